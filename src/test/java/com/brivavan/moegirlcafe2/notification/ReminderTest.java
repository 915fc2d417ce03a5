/*
 * Tests the reminder path. ServiceStarter.start schedules one AlarmManager alarm for each pending
 * event, with the event name in its action. A fired alarm starts PromoService, which calls
 * PromoteNotification.init to post the reminder. Tapping the reminder opens NotificationActivity,
 * which starts MGC2Activity. Each test pins the default time zone to UTC and the locale to
 * Japanese, so trigger hours and the lan extra are predictable, and the zone is restored
 * afterwards.
 */
package com.brivavan.moegirlcafe2.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brivavan.moegirlcafe2.MGC2Activity;
import com.tencent.tmgp.catstudio.moegirlcafe2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * Each alarm's action is this prefix plus its event name, for example ACTION +
     * "ALARM_SOLDOUT".
     */
    private static final String ACTION = "com.tencent.tmgp.catstudio.moegirlcafe2.alarm.action.";
    private Application app;
    private NotificationManager notificationManager;
    private TimeZone timeZone;

    @Before
    public void startApp() {
        timeZone = TimeZone.getDefault();
        // Calendar.getInstance in nextAt and calendarAt now works in UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // With the "ja" qualifier, getSystemLanguage returns 3, which the startup test expects in
        // every alarm's lan extra.
        RuntimeEnvironment.setQualifiers("ja");
        Robolectric.buildActivity(MGC2Activity.class).setup();
        app = RuntimeEnvironment.getApplication();
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(timeZone);
    }

    @Test
    public void startSetsAnAlarmForEachPendingEventAndTheThreeAbsenceAlerts() {
        // The first and fourth delays give EXPLORE and COOKDONE. The second is 0 and the third is
        // -5, and neither gives an alarm (no SOLDOUT, no ENERGYFULL). Adding the three absence
        // alerts makes five.
        ServiceStarter.start(app, 60000, 0, -5, 120000);
        Map<String, ShadowAlarmManager.ScheduledAlarm> alarms = alarmsByAction();
        assertEquals(5, alarms.size());
        for (String name : new String[]{"ALARM_EXPLORE", "ALARM_COOKDONE", "ALARM_ALERT1", "ALARM_ALERT2", "ALARM_ALERT3"}) {
            Intent intent = shadowOf(alarms.get(ACTION + name).operation).getSavedIntent();
            assertEquals(name, 3, intent.getIntExtra("lan", -1));
        }
        long day = 24 * 60 * 60 * 1000L;
        long alert1 = alarms.get(ACTION + "ALARM_ALERT1").triggerAtTime;
        // The alerts are one and two days after ALERT1. The 1000 ms tolerance allows for separate
        // clock reads.
        assertEquals(day, alarms.get(ACTION + "ALARM_ALERT2").triggerAtTime - alert1, 1000);
        assertEquals(2 * day, alarms.get(ACTION + "ALARM_ALERT3").triggerAtTime - alert1, 1000);
    }

    @Test
    public void nightTimesMoveTo10() {
        long now = System.currentTimeMillis();
        // 23:30 and 03:15 fall in the night range; 15:00 is a daytime control.
        long lateEvening = nextAt(now, 23, 30) - now;
        long earlyMorning = nextAt(now, 3, 15) - now;
        long afternoon = nextAt(now, 15, 0) - now;
        ServiceStarter.start(app, lateEvening, earlyMorning, afternoon, 0);
        Map<String, ShadowAlarmManager.ScheduledAlarm> alarms = alarmsByAction();

        Calendar explore = calendarAt(alarms.get(ACTION + "ALARM_EXPLORE").triggerAtTime);
        assertEquals(10, explore.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, explore.get(Calendar.MINUTE));
        // The 23:30 event moves to 10:00 on the following day, one day after its own date.
        assertEquals(calendarAt(now + lateEvening + 24 * 60 * 60 * 1000L).get(Calendar.DAY_OF_YEAR), explore.get(Calendar.DAY_OF_YEAR));

        Calendar soldout = calendarAt(alarms.get(ACTION + "ALARM_SOLDOUT").triggerAtTime);
        assertEquals(10, soldout.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, soldout.get(Calendar.MINUTE));
        // The 03:15 event moves to 10:00 on that same day.
        assertEquals(calendarAt(now + earlyMorning).get(Calendar.DAY_OF_YEAR), soldout.get(Calendar.DAY_OF_YEAR));

        // A daytime event keeps its own time, within one second.
        assertEquals(now + afternoon, alarms.get(ACTION + "ALARM_ENERGYFULL").triggerAtTime, 1000);
    }

    @Test
    public void firedAlarmPostsTheEventsReminder() throws Exception {
        ServiceStarter.start(app, 0, 60000, 0, 0);
        // Firing the PendingIntent and idling delivers the alarm, which leads to a PromoService
        // start being recorded.
        alarmsByAction().get(ACTION + "ALARM_SOLDOUT").operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PromoService.class.getName(), started.getComponent().getClassName());
        // The service runs with the saved intent, so its type and lan extras come from the alarm.
        Robolectric.buildService(PromoService.class, started).create().startCommand(0, 1);

        Notification notification = awaitNotification(1);
        assertEquals("游戏", notification.extras.getString(Notification.EXTRA_TITLE));
        // SOLDOUT posts under id 1. With lan 3 its text is push[3][1]: row 3, column 1.
        assertEquals(PromoteNotification.push[3][1], notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(PromoteNotification.subTitle[3], notification.extras.getString(Notification.EXTRA_SUB_TEXT));
        assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());
    }

    @Test
    public void eachLanguageCodeChoosesItsRow() throws Exception {
        // The rows do not follow the lan order. For example, lan 0 reads row 1 and lan 1 reads row
        // 0, while 2 and 3 map to themselves and the unknown 7 falls back to row 2.
        int[][] lanToRow = {{0, 1}, {1, 0}, {2, 2}, {3, 3}, {7, 2}};
        for (int[] pair : lanToRow) {
            PromoteNotification.init(app, 4, pair[0]);
            Notification notification = awaitNotification(4);
            assertEquals("lan " + pair[0], PromoteNotification.push[pair[1]][4], notification.extras.getString(Notification.EXTRA_TEXT));
            // Clearing all notifications keeps the next awaitNotification(4) from finding the
            // previous language's reminder.
            notificationManager.cancelAll();
        }
    }

    @Test
    public void deviceLocaleGivesTheLanguageCode() {
        String[][] qualifiersToCode = {{"zh-rCN", "0"}, {"zh-rTW", "1"}, {"zh-rHK", "1"}, {"b+zh+Hant", "1"}, {"ja", "3"}, {"en-rUS", "2"}, {"fr", "2"}};
        for (String[] pair : qualifiersToCode) {
            RuntimeEnvironment.setQualifiers(pair[0]);
            // A fresh activity is built for each pair, so getSystemLanguage reads the qualifiers
            // just set.
            MGC2Activity activity = Robolectric.buildActivity(MGC2Activity.class).setup().get();
            assertEquals(pair[0], Integer.parseInt(pair[1]), activity.getSystemLanguage());
        }
    }

    @Test
    public void tappingTheReminderOpensTheGame() throws Exception {
        PromoteNotification.showNotification(app, "sub", R.drawable.icon, "tip", 2);
        shadowOf(notificationManager).getNotification(2).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent tap = shadowOf(app).getNextStartedActivity();
        // The activity is built with the tap's intent. It must start MGC2Activity and be
        // finishing.
        NotificationActivity opened = Robolectric.buildActivity(NotificationActivity.class, tap).setup().get();
        assertEquals(MGC2Activity.class.getName(), shadowOf(opened).getNextStartedActivity().getComponent().getClassName());
        assertTrue(opened.isFinishing());
    }

    @Test
    public void cancelClearsThePostedReminders() {
        PromoteNotification.showNotification(app, "sub", R.drawable.icon, "tip", 5);
        // cancel also removes a reminder that is already shown, leaving none.
        ServiceStarter.cancel(app);
        assertEquals(0, shadowOf(notificationManager).getAllNotifications().size());
    }

    private Map<String, ShadowAlarmManager.ScheduledAlarm> alarmsByAction() {
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarmManager).getScheduledAlarms();
        Map<String, ShadowAlarmManager.ScheduledAlarm> byAction = new HashMap<String, ShadowAlarmManager.ScheduledAlarm>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            // The map is keyed by action, so if an action were scheduled twice the later alarm
            // would replace the earlier.
            byAction.put(shadowOf(alarm.operation).getSavedIntent().getAction(), alarm);
        }
        return byAction;
    }

    /** The notification posted under id, once the worker threads and the handler have run. */
    private Notification awaitNotification(int id) throws InterruptedException {
        // 500 tries at 10 ms give about 5 s before the test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Notification notification = shadowOf(notificationManager).getNotification(id);
            if (notification != null) {
                return notification;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no notification " + id);
    }

    private static long nextAt(long now, int hour, int minute) {
        Calendar calendar = calendarAt(now);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // If the time has passed or equals now, use tomorrow. For example, at 16:00 a target of
        // 15:00 gives 15:00 on the next day.
        if (calendar.getTimeInMillis() <= now) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        return calendar.getTimeInMillis();
    }

    private static Calendar calendarAt(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }
}
