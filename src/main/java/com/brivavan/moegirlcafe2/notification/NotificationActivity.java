package com.brivavan.moegirlcafe2.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brivavan.moegirlcafe2.MGC2Activity;

/**
 * Opened by a tap on a reminder: opens the game and finishes.
 */
public class NotificationActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, MGC2Activity.class));
		finish();
	}
}
