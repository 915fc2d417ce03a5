package com.brivavan.moegirlcafe2.notification;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by PromoReceiver; posts the reminder for the type and lan extras.
 */
public class PromoService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PromoteNotification.init(this, intent.getIntExtra("type", 0), intent.getIntExtra("lan", 0));
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
