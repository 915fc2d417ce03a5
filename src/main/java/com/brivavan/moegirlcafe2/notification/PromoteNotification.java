/*
 * Posts one local notification whose text comes from a language-by-message table. init stores the
 * Context and the request in static fields, then a short-lived thread posts a message to the
 * class's Handler. handleMessage copies type and lan back into the statics and calls
 * startNotificationPromote, which picks the row and hands the posting to another thread.
 * showNotification clears every notification of the app before posting, so each call leaves only
 * the new one showing.
 */
package com.brivavan.moegirlcafe2.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tencent.tmgp.catstudio.moegirlcafe2.R;

public class PromoteNotification {
	/**
	 * Shared by every request. A later init can overwrite it before the handler runs, so the
	 * message also carries its own copy.
	 */
	public static int type;
	/**
	 * Holds the Context from the most recent init, and the posting thread reads it when that
	 * thread runs. It must be set before any message reaches the handler.
	 */
	public static Context context;
	private static final int SHOW_NOTIFICATION	 = 1;
	private static final int SHOW_UNLOCK_DIALOG	 = 2;
	public static NotificationManager   	notificationManager;
	/**
	 * Built with the no-argument constructor, so it binds to the Looper of the thread that first
	 * loads this class. That thread needs a Looper, or handleMessage will never run.
	 */
	private static Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case SHOW_NOTIFICATION:
				PromoteNotification.type = msg.arg1;
				PromoteNotification.lan = msg.arg2;
				startNotificationPromote();
				break;
			}
		};
	};
	/**
	 * Row indices into push and subTitle. Their order differs from the game's lan codes, and
	 * startNotificationPromote translates between the two.
	 */
	public static int TYPE_TW = 0;
	public static int TYPE_CN = 1;
	public static int TYPE_EN = 2;
	public static int TYPE_JP = 3;
	// rows: traditional Chinese, simplified Chinese, English, Japanese
	public static String[][] push = new String[][]{
		{
			"店長大人~宣傳結束啦，快去看看這次都有什麼收穫吧~",
			"店長大人~菜品馬上就要全部賣完了，趕快回來做新的料理吧~",
			"店長大人~休息室的店員的體力都回滿啦，快去給他們安排工作吧~",
			"店長大人~菜品全部烹飪完畢，可以開始做新的料理啦~",
			"店長大人今天還沒有來過店裡呢，快回來管理您的餐廳吧！",
			"店長大人已經兩天沒回來了，人家超寂寞的說……",
			"店長大人就算再忙，也要記得常回餐廳看看呀~",
		},
		{
			"店长大人~宣传结束啦，快去看看这次都有什么收获吧~",
			"店长大人~菜品马上就要全部卖完了，赶快回来做新的料理吧~",
			"店长大人~休息室的店员体力回满啦，快去给他们安排工作吧~",
			"店长大人~菜品全部烹饪完毕，可以开始做新的料理啦~",
			"店长大人今天还没有来过店里呢，快回来管理您的餐厅吧！",
			"店长大人已经两天没回来了，人家超寂寞的说……",
			"店长大人就算再忙，也要记得常回餐厅看看呀~",
		},
		{
			"Explore complete! Time to see what you gained!",
			"All dishes will be sold out soon! Now you can make new dishes!",
			"Your resting employees have fully recovered! Put them back to work!",
			"All cooking tasks are completed! Try cooking something else!",
			"You haven't been to your cafe today, why not stop by and give us some work to do?",
			"Two days in a row without seeing you? What torture is this?",
			"Manager SAMA, have you forgotten us?",
		},
		{
			"店長さん～、宣伝終了です、収穫を見に行きましょう～",
			"店長さん～、料理は売り切れています、早く新しいのを作りましょう～",
			"店長さん～、休憩室の店員はすでに体力全快です、仕事をさせましょう～",
			"店長さん～、全ての料理は調理完了です、新しいのを作りましょう～",
			"店長さん、今日はまだ一度も店に来ていませんんよ～",
			"店長さんはもう二日来てないです…、寂しいよ～",
			"店長さんはいくら忙しくても、たまには店に来てくださいね～",
		},
	};
	/**
	 * One entry per push row, in the same row order.
	 */
	public static String subTitle[]={
		"開始遊戲！","开始游戏！","Start Game!","Start Game!",
	};
	/**
	 * Stores the request in static fields and returns at once. The new thread only posts a
	 * message that carries type and lan, so startNotificationPromote runs on the handler's thread
	 * with this request's values.
	 */
	public static void init(Context context,int type,int lan){
		System.out.println("PromoteNotification.init()");
		PromoteNotification.context =context;
		PromoteNotification.type = type;
		PromoteNotification.lan = lan;
		Runnable delayRun = new Runnable() {
			@Override
			public void run() {
				handler.obtainMessage(SHOW_NOTIFICATION, type, lan).sendToTarget();
			}
		};
		new Thread(delayRun).start();
	}
	public static int lan;
	private static void startNotificationPromote(){
		System.out.println("PromoteNotification.startNotificationPromote()");
		int lan=PromoteNotification.lan;
		final int type=PromoteNotification.type;
		final int lanId;
		// maps the game language to a row of push; unknown languages use English
		if(lan==0){
			lanId = TYPE_CN;
		}else if(lan==1){
			lanId = TYPE_TW;
		}else if(lan==2){
			lanId = TYPE_EN;
		}else if(lan==3){
			lanId = TYPE_JP;
		}else{
			lanId = TYPE_EN;
		}
		final String[] tips = push[lanId];
		Runnable delayRun = new Runnable() {
			@Override
			public void run() {
				System.out.println("PromoteNotification.startNotificationPromote(thread)");
				// type is the value this message carried and must be 0 to 6, or the index throws
				// inside the thread. The subTitle entry is passed as the subText argument; tips
				// gives the content text.
				showNotification(context, subTitle[lanId], R.drawable.icon, tips[type],type);
			}
		};
		// Posting runs on a new thread, not the handler's thread. The Context used is the static
		// field as it stands when that thread runs.
		new Thread(delayRun).start();
	}
	@SuppressWarnings("deprecation")
	public static void showNotification(Context context, String subText,int iconId, String tips,int requestCode) {
		try {
			// Looked up on every call and cached in the static field, which cancelNotification
			// also overwrites.
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			if(notificationManager==null){
				return;
			}
			// Clears every notification this app has posted, so a new reminder replaces the
			// previous one instead of stacking.
			notificationManager.cancelAll();
			// Every type uses request code 0, so all notifications share one PendingIntent that
			// opens NotificationActivity. FLAG_UPDATE_CURRENT keeps that PendingIntent current.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, NotificationActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);	
			Notification.Builder builder = new Notification.Builder(context);
			builder.setContentText(tips);
			builder.setSubText(subText);
			// The title comes from the app_name string resource. The language-specific subTitle
			// appears as the subtext.
			builder.setContentTitle(context.getString(com.tencent.ysdkshell.R.string.app_name));
			builder.setSmallIcon(iconId);
			builder.setTicker("新消息");
			builder.setAutoCancel(true);
			builder.setWhen(System.currentTimeMillis());
			builder.setContentIntent(contentIntent);
			Notification notification = builder.build();
			// requestCode serves as the notification id, so types 0 to 6 get ids 0 to 6.
			notificationManager.notify(requestCode, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void cancelNotification(Context context) {
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if(notificationManager == null) {
			return;
		}
		notificationManager.cancelAll();
	}
}
