package com.brivavan.moegirlcafe2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.brivavan.restaurant.userdata.AnySdkBean;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

import java.util.Locale;

/**
 * The game's main activity. It registers the YSDK listener and offers the game's code login, and
 * the listener its dialog, toasts and logout.
 */
public class MGC2Activity extends Activity {
    private static MGC2Activity instance;
    /** Shown while a login is under way; YSDKUserListener dismisses it. */
    public Dialog infoDialog;
    public GameHandler gameHandler;
    /** Pending login callback, fired once by YSDKUserListener on a successful login. */
    public LoginCallback loginCallback;

    public static MGC2Activity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        gameHandler = new GameHandler();
        infoDialog = new AlertDialog.Builder(this).setMessage("正在登录…").create();
        YSDKUserListener listener = new YSDKUserListener(1);
        YSDKApi.setUserListener(listener);
        YSDKApi.setBuglyListener(listener);
        YSDKApi.setAntiAddictListener(listener);
        YSDKApi.setAntiRegisterWindowCloseListener(listener);
    }

    /**
     * platform: 1 QQ, 2 WeChat, as the login flags 1xxx and 2xxx. The result comes back through
     * YSDKUserListener.OnLoginNotify.
     */
    public void login(int platform, LoginCallback callback) {
        loginCallback = callback;
        infoDialog.show();
        YSDKUserListener.logintype = platform;
        YSDKApi.login(platform == 1 ? ePlatform.QQ : ePlatform.WX);
    }

    /** Safe from any thread: the toast is shown on the UI thread. */
    public void showToastTips(final String tips) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MGC2Activity.this, tips, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The device language as PromoteNotification reads it: simplified Chinese 0, traditional
     * Chinese 1, English and anything else 2, Japanese 3.
     */
    public int getSystemLanguage() {
        Locale locale = getResources().getConfiguration().locale;
        String country = locale.getCountry();
        if ("zh".equals(locale.getLanguage())) {
            boolean traditional = "Hant".equals(locale.getScript()) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
            return traditional ? 1 : 0;
        }
        return "ja".equals(locale.getLanguage()) ? 3 : 2;
    }

    /** Implemented by the game's code to receive the signed-in user. */
    public interface LoginCallback {
        void callback(AnySdkBean anySdkBean);
    }

    /** Runs its work on the main thread, whichever thread calls it. */
    public static class GameHandler extends Handler {
        GameHandler() {
            super(Looper.getMainLooper());
        }

        public void logout() {
            post(new Runnable() {
                @Override
                public void run() {
                    YSDKApi.logout();
                }
            });
        }
    }
}
