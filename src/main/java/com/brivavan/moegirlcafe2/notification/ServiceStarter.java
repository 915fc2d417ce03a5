/*
 * Schedules the game's reminder alarms with AlarmManager. start takes four countdowns in
 * milliseconds and drops any that are zero or negative. It moves each remaining due time out of
 * the 22:00 to 10:00 window and sets one RTC_WAKEUP broadcast per event. Three idle reminders are
 * always set, for one, two and three days ahead. Every broadcast carries the current language as
 * "lan" and an action string that PromoReceiver turns into a message type, while cancel only
 * clears notifications already posted.
 */
package com.brivavan.moegirlcafe2.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe2.MGC2Activity;

import java.util.Date;

public class ServiceStarter {
	
	/**
	 * These numbers follow the order of the types PromoReceiver assigns to each action, and of the
	 * columns of PromoteNotification.push.
	 */
	public static final int ALARM_EXPLORE=0;
	public static final int ALARM_SOLDOUT=1;
	public static final int ALARM_ENERGYFULL=2;
	public static final int ALARM_COOKDONE=3;
	public static final int ALARM_ALERT1=4;
	public static final int ALARM_ALERT2=5;
	public static final int ALARM_ALERT3=6;
	
	public static void start(Context context,long exploreRemainTime,long soldoutRemainTime,long energyFullRemainTime,long cookDoneRemainTime){
		// Requires MGC2Activity's instance to exist. The language is fixed when the alarms are
		// set, not when they fire.
		int lan = MGC2Activity.getInstance().getSystemLanguage();
		System.out.println("=============================================激活推送");
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// These flags choose which of the four event alarms get set. The Dates below are still
		// built for all four.
		boolean et=true,st=true,ft=true,ct=true;
		if(exploreRemainTime<=0){
			et=false;
		}
		if(soldoutRemainTime<=0){
			st=false;
		}
		if(energyFullRemainTime<=0){
			ft=false;
		}
		if(cookDoneRemainTime<=0){
			ct=false;
		}
		// alarms falling between 22:00 and 10:00 are moved to 10:00
		Date explore = new Date(System.currentTimeMillis()+exploreRemainTime);
		// Uses the default time zone. Example: at 20:00, a 3 h countdown lands at 23:00 and moves
		// to 10:00 the next day, while one landing at 03:30 moves to 10:00 the same day. Seconds
		// and milliseconds are kept, and setDate past the end of a month rolls into the next
		// month.
		if(explore.getHours()>=22){
			explore.setDate(explore.getDate()+1);
			explore.setHours(10);
			explore.setMinutes(0);
		}else if(explore.getHours()<10){
			explore.setHours(10);
			explore.setMinutes(0);
		}
		Date soldout = new Date(System.currentTimeMillis()+soldoutRemainTime);
		if(soldout.getHours()>=22){
			soldout.setDate(soldout.getDate()+1);
			soldout.setHours(10);
			soldout.setMinutes(0);
		}else if(soldout.getHours()<10){
			soldout.setHours(10);
			soldout.setMinutes(0);
		}
		Date energyfull= new Date(System.currentTimeMillis()+energyFullRemainTime);
		if(energyfull.getHours()>=22){
			energyfull.setDate(energyfull.getDate()+1);
			energyfull.setHours(10);
			energyfull.setMinutes(0);
		}else if(energyfull.getHours()<10){
			energyfull.setHours(10);
			energyfull.setMinutes(0);
		}
		Date cookdone= new Date(System.currentTimeMillis()+cookDoneRemainTime);
		if(cookdone.getHours()>=22){
			cookdone.setDate(cookdone.getDate()+1);
			cookdone.setHours(10);
			cookdone.setMinutes(0);
		}else if(cookdone.getHours()<10){
			cookdone.setHours(10);
			cookdone.setMinutes(0);
		}
		// 24*60*60*1000 is 86,400,000, and times 3 is 259,200,000. Both stay within int range
		// before widening to long. These idle times are not moved out of the quiet hours.
		long alert1Time=System.currentTimeMillis()+24*60*60*1000; 
		long alert2Time=System.currentTimeMillis()+24*60*60*1000*2; 
		long alert3Time=System.currentTimeMillis()+24*60*60*1000*3; 
		// One Bundle is put into every Intent, so all alarms carry the same lan.
		Bundle bundle = new Bundle();
		bundle.putInt("lan", lan);
		
		if(et){
			System.out.println("ServiceStarter.start(explore done alarm)"+Tool.mmToTimeHHMMSS(explore.getTime()-System.currentTimeMillis(),false));
			Intent exploreIt = new Intent("com.tencent.tmgp.catstudio.moegirlcafe2.alarm.action.ALARM_EXPLORE"); 
			exploreIt.putExtras(bundle);
			// Request code 0 is shared, but the actions differ, so each event has its own
			// PendingIntent. FLAG_UPDATE_CURRENT refreshes its extras, and set replaces any alarm
			// already pending for it, so calling start again reschedules rather than duplicates.
			PendingIntent exploredPendIt = PendingIntent.getBroadcast(context, 0, exploreIt, PendingIntent.FLAG_UPDATE_CURRENT);
			am.set(AlarmManager.RTC_WAKEUP, explore.getTime(), exploredPendIt);
		}
		if(st){
			System.out.println("ServiceStarter.start(dish sold alarm)"+Tool.mmToTimeHHMMSS(soldout.getTime()-System.currentTimeMillis(),false));
			Intent soldoutIt = new Intent("com.tencent.tmgp.catstudio.moegirlcafe2.alarm.action.ALARM_SOLDOUT"); 
			soldoutIt.putExtras(bundle);
			PendingIntent soldoutPendIt = PendingIntent.getBroadcast(context, 0, soldoutIt, PendingIntent.FLAG_UPDATE_CURRENT);
			am.set(AlarmManager.RTC_WAKEUP, soldout.getTime(), soldoutPendIt);
		}
		if(ft){
			System.out.println("ServiceStarter.start(energy full alarm)"+Tool.mmToTimeHHMMSS(energyfull.getTime()-System.currentTimeMillis(),false));
			Intent energyFullIt = new Intent("com.tencent.tmgp.catstudio.moegirlcafe2.alarm.action.ALARM_ENERGYFULL"); 
			energyFullIt.putExtras(bundle);
			PendingIntent energyFullPendIt = PendingIntent.getBroadcast(context, 0, energyFullIt, PendingIntent.FLAG_UPDATE_CURRENT);
			am.set(AlarmManager.RTC_WAKEUP, energyfull.getTime(), energyFullPendIt);
		}
		if(ct){
			System.out.println("ServiceStarter.start(cook done alarm)"+Tool.mmToTimeHHMMSS(cookdone.getTime()-System.currentTimeMillis(),false));
			Intent cookIt = new Intent("com.tencent.tmgp.catstudio.moegirlcafe2.alarm.action.ALARM_COOKDONE"); 
			cookIt.putExtras(bundle);
			PendingIntent cookPendIt = PendingIntent.getBroadcast(context, 0, cookIt, PendingIntent.FLAG_UPDATE_CURRENT);
			// Cancels any pending cook-done alarm before the new time is set.
			am.cancel(cookPendIt);
			am.set(AlarmManager.RTC_WAKEUP, cookdone.getTime(), cookPendIt);
		}
		
		// Always set, whatever the countdowns. Each call to start pushes the three idle reminders
		// forward from the current time.
		Intent alert1It = new Intent("com.tencent.tmgp.catstudio.moegirlcafe2.alarm.action.ALARM_ALERT1"); 
		alert1It.putExtras(bundle);
		PendingIntent alert1PendIt = PendingIntent.getBroadcast(context, 0, alert1It, PendingIntent.FLAG_UPDATE_CURRENT);
		am.set(AlarmManager.RTC_WAKEUP, alert1Time, alert1PendIt);
		Intent alert2It = new Intent("com.tencent.tmgp.catstudio.moegirlcafe2.alarm.action.ALARM_ALERT2"); 
		alert2It.putExtras(bundle);
		PendingIntent alert2PendIt = PendingIntent.getBroadcast(context, 0, alert2It, PendingIntent.FLAG_UPDATE_CURRENT);
		am.set(AlarmManager.RTC_WAKEUP, alert2Time, alert2PendIt);
		Intent alert3It = new Intent("com.tencent.tmgp.catstudio.moegirlcafe2.alarm.action.ALARM_ALERT3"); 
		alert3It.putExtras(bundle);
		PendingIntent alert3PendIt = PendingIntent.getBroadcast(context, 0, alert3It, PendingIntent.FLAG_UPDATE_CURRENT);
		am.set(AlarmManager.RTC_WAKEUP, alert3Time, alert3PendIt);
	}
	
	/**
	 * Removes posted notifications only. Alarms already set by start stay scheduled and can still
	 * fire.
	 */
	public static void cancel(Context context){
		System.out.println("=============================================关闭推送");
		PromoteNotification.cancelNotification(context);
	}
}
