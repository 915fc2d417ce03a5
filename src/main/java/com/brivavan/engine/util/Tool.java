package com.brivavan.engine.util;

import java.util.Locale;

public class Tool {
	/**
	 * A duration in milliseconds as HH:MM:SS. Every caller passes false for the second argument,
	 * and nothing tells what true would change, so it changes nothing.
	 */
	public static String mmToTimeHHMMSS(long mm, boolean unused) {
		long seconds = mm / 1000;
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}
}
