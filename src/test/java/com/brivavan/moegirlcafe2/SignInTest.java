/*
 * Tests the sign-in side of the game under Robolectric. Each test builds MGC2Activity, which
 * registers one YSDKUserListener with YSDKApi. The test then calls that listener's notify methods
 * directly and checks the dialog, the toasts and the counters YSDKApi records. YSDKApi and
 * YSDKUserListener keep their state in static fields that outlive a test, so startApp resets them
 * before the activity is built. The listener is read back from YSDKApi.userListener rather than
 * created here. Logout work is posted to the main looper and runs only when a test idles it, so
 * logout counts are checked after idle().
 */
package com.brivavan.moegirlcafe2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.brivavan.restaurant.userdata.AnySdkBean;
import com.tencent.tmgp.catstudio.moegirlcafe2.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private MGC2Activity activity;
    private YSDKUserListener listener;

    @Before
    public void startApp() {
        // Static fields survive from one test to the next in the same JVM, so a flag or count left
        // by an earlier test would otherwise change this test's result.
        YSDKUserListener.mAntiAddictExecuteState = false;
        YSDKApi.logoutCount = 0;
        YSDKApi.antiAddictReports.clear();
        YSDKApi.antiAddictReportTimes.clear();
        // setup() runs onCreate, which sets the static instance and registers the listener read on
        // the next line.
        activity = Robolectric.buildActivity(MGC2Activity.class).setup().get();
        // The cast holds because onCreate passes a YSDKUserListener to setUserListener.
        listener = (YSDKUserListener) YSDKApi.userListener;
    }

    @Test
    public void startRegistersOneListenerForEverything() {
        assertSame(activity, MGC2Activity.getInstance());
        assertSame(listener, YSDKApi.buglyListener);
        assertSame(listener, YSDKApi.antiAddictListener);
        assertSame(listener, YSDKApi.antiRegisterWindowCloseListener);
        System.out.println("Registered with YSDK: " + listener);
    }

    @Test
    public void loginHandsTheOpenIdToThePendingCallbackOnce() {
        final List<String> received = new ArrayList<String>();
        MGC2Activity.LoginCallback callback = new MGC2Activity.LoginCallback() {
            @Override
            public void callback(AnySdkBean anySdkBean) {
                received.add(anySdkBean.getOpenId());
            }
        };
        activity.login(2, callback);
        assertTrue(activity.infoDialog.isShowing());
        assertEquals(2, YSDKUserListener.logintype);
        assertEquals(ePlatform.WX, YSDKApi.loginPlatform);

        // Two successes in a row: only the first reaches the callback, because the pending
        // callback fires once. The static openid still takes the newer value, "open-2".
        listener.OnLoginNotify(loginRet(0, "open-1"));
        listener.OnLoginNotify(loginRet(0, "open-2"));
        assertEquals(1, received.size());
        assertEquals("open-1", received.get(0));
        assertEquals("open-2", YSDKUserListener.openid);
        assertFalse(activity.infoDialog.isShowing());
        // A successful login does not log the user out.
        assertEquals(0, YSDKApi.logoutCount);

        // login maps 1 to QQ and any other value to WX.
        activity.login(1, callback);
        assertEquals(ePlatform.QQ, YSDKApi.loginPlatform);
    }

    @Test
    public void infoDialogStaysOnlyFor3100And1004And1005And2001() {
        // The first four flags keep the dialog up. The rest, including success 0 and the unknown
        // 4242, dismiss it.
        for (int flag : new int[]{3100, 1004, 1005, 2001, 1002, 3101, 0, 4242}) {
            activity.infoDialog.show();
            listener.OnLoginNotify(loginRet(flag, "x"));
            boolean kept = flag == 3100 || flag == 1004 || flag == 1005 || flag == 2001;
            assertEquals("flag " + flag, kept, activity.infoDialog.isShowing());
        }
    }

    @Test
    public void errorFlagsToastAndOnlyTheLoginStateFlagsLogOut() {
        int[] toastOnly = {1001, 1002, 1003, 1004, 1005, 2000, 2001, 2002, 2003, 2004};
        int[] logout = {3101, 3103, 3104, 3105};
        for (int flag : toastOnly) {
            int toasts = ShadowToast.shownToastCount();
            // Each flag in toastOnly must add exactly one toast, counted against the total taken
            // just before.
            listener.OnLoginNotify(loginRet(flag, "x"));
            assertEquals("flag " + flag, toasts + 1, ShadowToast.shownToastCount());
        }
        // Idle first, so that a logout posted by a toastOnly flag would run before the zero count
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, YSDKApi.logoutCount);
        for (int flag : logout) {
            listener.OnLoginNotify(loginRet(flag, "x"));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Each of the four login-state flags logs out once, so the count goes from 0 to 4.
        assertEquals(4, YSDKApi.logoutCount);
        assertEquals("您已退出登录，请重新登录", ShadowToast.getTextOfLatestToast());

        int toasts = ShadowToast.shownToastCount();
        // The unknown flag 4242 also logs out, taking the count from 4 to 5, but it shows no
        // toast.
        listener.OnLoginNotify(loginRet(4242, "x"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, YSDKApi.logoutCount);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void logoutFromAWorkerThreadSignsOutOfYsdk() throws InterruptedException {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                MGC2Activity.getInstance().gameHandler.logout();
            }
        });
        // join makes sure the post has been queued before idle() runs it on the main looper.
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, YSDKApi.logoutCount);
    }

    @Test
    public void wakeupAndRelationAreLogged() {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The listener logs with println, so System.out is captured here and put back in the
        // finally block.
        System.setOut(new PrintStream(log, true));
        try {
            WakeupRet wakeup = new WakeupRet();
            wakeup.flag = 3302;
            listener.OnWakeupNotify(wakeup);
            UserRelationRet relation = new UserRelationRet();
            relation.persons = new Vector<PersonInfo>();
            PersonInfo first = new PersonInfo();
            first.nickName = "first";
            PersonInfo second = new PersonInfo();
            second.nickName = "second";
            relation.persons.add(first);
            relation.persons.add(second);
            listener.OnRelationNotify(relation);
            // A null persons list takes the branch that logs the bad-list message.
            relation.persons = null;
            listener.OnRelationNotify(relation);
        } finally {
            System.setOut(out);
        }
        String printed = log.toString();
        assertTrue(printed.contains("唤醒回调OnWakeupNotify:3302"));
        assertTrue(printed.contains("nick_name: first"));
        // Only the first person's nickname is printed. "second" must not appear anywhere in the
        // log.
        assertFalse(printed.contains("second"));
        assertTrue(printed.contains("relationRet.persons is bad"));
    }

    @Test
    public void textLimitShowsOneNonCancelableDialogAndModal1LogsOutAfterTheClick() throws InterruptedException {
        // ret 0 means the notification is handled. Type 1 shows a text dialog, and modal 1 logs
        // the user out after the window closes.
        listener.onLoginLimitNotify(antiAddict(0, 1, 1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(1, YSDKApi.antiAddictReports.size());
        assertTrue(YSDKApi.antiAddictReportTimes.get(0) > 0);

        // A second notification while the dialog is up shows no new dialog and sends no second
        // report.
        listener.onTimeLimitNotify(antiAddict(0, 2, 1));
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, YSDKApi.antiAddictReports.size());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The logout after the click arrives on another thread. The loop polls up to 200 times at
        // 10 ms, about 2 s, idling the main looper each time, and stops once a logout is counted.
        for (int i = 0; i < 200 && YSDKApi.logoutCount == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, YSDKApi.logoutCount);
        // The execute state is cleared once the window has been handled.
        assertFalse(YSDKUserListener.mAntiAddictExecuteState);
    }

    @Test
    public void webLimitShowsThePageAndModal0ClosesWithoutLogout() throws InterruptedException {
        // Type 3 shows ret.url in a popup WebView. Modal 0 means closing it must not log out.
        listener.onTimeLimitNotify(antiAddict(0, 3, 0));
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        WebView page = popup.getContentView().findViewById(R.id.pop_window_webview);
        assertEquals("https://example.com/rule", shadowOf(page).getLastLoadedUrl());
        assertEquals(1, YSDKApi.antiAddictReports.size());

        popup.getContentView().findViewById(R.id.pop_window_close).performClick();
        // Wait, then idle, so the dismissal and state reset posted by the close button have run.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        assertFalse(YSDKUserListener.mAntiAddictExecuteState);
        assertEquals(0, YSDKApi.logoutCount);
    }

    @Test
    public void nonzeroRetShowsNothing() {
        // Any nonzero ret shows neither a dialog nor a popup, and sends no report, for both text
        // and web types.
        listener.onLoginLimitNotify(antiAddict(1, 1, 1));
        listener.onTimeLimitNotify(antiAddict(1, 3, 1));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(activity.getApplication()).getLatestPopupWindow());
        assertEquals(0, YSDKApi.antiAddictReports.size());
    }

    @Test
    public void registerWindowClosedAsksToLogInAgain() {
        listener.onWindowClose();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请重新登录游戏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void crashExtrasAreEmpty() {
        // The crash hooks supply an empty byte array and a null message.
        assertEquals(0, YSDKApi.buglyListener.OnCrashExtDataNotify().length);
        assertNull(YSDKApi.buglyListener.OnCrashExtMessageNotify());
    }

    /**
     * Only flag and open_id are set; the other login fields stay null.
     */
    private static UserLoginRet loginRet(int flag, String openId) {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = flag;
        ret.open_id = openId;
        return ret;
    }

    /**
     * Title, content, url and ruleFamily are fixed. Only ret, type and modal vary between tests.
     */
    private static AntiAddictRet antiAddict(int retCode, int type, int modal) {
        AntiAddictRet ret = new AntiAddictRet();
        ret.ret = retCode;
        ret.ruleFamily = "xg_work_tip";
        ret.type = type;
        ret.modal = modal;
        ret.title = "健康游戏";
        ret.content = "今日游戏时间已用完";
        ret.url = "https://example.com/rule";
        return ret;
    }
}
