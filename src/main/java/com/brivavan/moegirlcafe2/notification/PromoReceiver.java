/*
 * Turns a fired alarm broadcast into a request to PromoService. The broadcast's action picks a
 * message type from 0 to 6, and its "lan" extra is passed on unchanged; both are packed in a
 * Bundle on an explicit service Intent. The action strings and their order match the ones
 * ServiceStarter schedules, so each type equals the matching ALARM_* constant there.
 */
package com.brivavan.moegirlcafe2.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PromoReceiver  extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("=========================PromoReceiver onReceive=========================");
		// Read before the action is checked, so every broadcast must carry extras. A missing "lan"
		// key gives 0 from getInt.
		int lan=intent.getExtras().getInt("lan");
		// The branches differ only in the type they send. Example: ALARM_COOKDONE sends type 3,
		// the same value as ServiceStarter.ALARM_COOKDONE.
		if("com.tencent.tmgp.catstudio.moegirlcafe2.alarm.action.ALARM_EXPLORE".equals(intent.getAction())){
			Intent serviceIntent = new Intent(context, PromoService.class); 
			Bundle bundle=new Bundle();
			bundle.putInt("type", 0);
			bundle.putInt("lan", lan);
			serviceIntent.putExtras(bundle);	
			// startService delivers each new Intent to the service, even while an earlier request
			// is still being handled.
			context.startService(serviceIntent); 
		}else if("com.tencent.tmgp.catstudio.moegirlcafe2.alarm.action.ALARM_SOLDOUT".equals(intent.getAction())){
			Intent serviceIntent = new Intent(context, PromoService.class); 
			Bundle bundle=new Bundle();
			bundle.putInt("type", 1);
			bundle.putInt("lan", lan);
			serviceIntent.putExtras(bundle);	
			context.startService(serviceIntent); 
		}else if("com.tencent.tmgp.catstudio.moegirlcafe2.alarm.action.ALARM_ENERGYFULL".equals(intent.getAction())){
			Intent serviceIntent = new Intent(context, PromoService.class); 
			Bundle bundle=new Bundle();
			bundle.putInt("type", 2);
			bundle.putInt("lan", lan);
			serviceIntent.putExtras(bundle);	
			context.startService(serviceIntent); 
		}else if("com.tencent.tmgp.catstudio.moegirlcafe2.alarm.action.ALARM_COOKDONE".equals(intent.getAction())){
			Intent serviceIntent = new Intent(context, PromoService.class); 
			Bundle bundle=new Bundle();
			bundle.putInt("type", 3);
			bundle.putInt("lan", lan);
			serviceIntent.putExtras(bundle);	
			context.startService(serviceIntent); 
		}else if("com.tencent.tmgp.catstudio.moegirlcafe2.alarm.action.ALARM_ALERT1".equals(intent.getAction())){
			Intent serviceIntent = new Intent(context, PromoService.class); 
			Bundle bundle=new Bundle();
			bundle.putInt("type", 4);
			bundle.putInt("lan", lan);
			serviceIntent.putExtras(bundle);	
			context.startService(serviceIntent); 
		}else if("com.tencent.tmgp.catstudio.moegirlcafe2.alarm.action.ALARM_ALERT2".equals(intent.getAction())){
			Intent serviceIntent = new Intent(context, PromoService.class); 
			Bundle bundle=new Bundle();
			bundle.putInt("type", 5);
			bundle.putInt("lan", lan);
			serviceIntent.putExtras(bundle);	
			context.startService(serviceIntent); 
		}else if("com.tencent.tmgp.catstudio.moegirlcafe2.alarm.action.ALARM_ALERT3".equals(intent.getAction())){
			Intent serviceIntent = new Intent(context, PromoService.class); 
			Bundle bundle=new Bundle();
			bundle.putInt("type", 6);
			bundle.putInt("lan", lan);
			serviceIntent.putExtras(bundle);	
			context.startService(serviceIntent); 
		}
		
	}
}
