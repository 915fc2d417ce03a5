/*
 * Stand-in for the Tencent YSDK sign-in SDK, which no registry serves: only the members this
 * project calls. It signs nobody in and calls no listener by itself.
 */
package com.tencent.ysdk.api;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.UserListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps what the app hands it in public fields, where a run or a test can read it.
 */
public class YSDKApi {
    public static UserListener userListener;
    public static BuglyListener buglyListener;
    public static AntiAddictListener antiAddictListener;
    public static AntiRegisterWindowCloseListener antiRegisterWindowCloseListener;
    /** The platform of the last login request; null until one is made. */
    public static ePlatform loginPlatform;
    public static int logoutCount;
    /** Each reported anti-addiction notification, with its time at the same index. */
    public static final List<AntiAddictRet> antiAddictReports = new ArrayList<AntiAddictRet>();
    public static final List<Long> antiAddictReportTimes = new ArrayList<Long>();

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        antiRegisterWindowCloseListener = listener;
    }

    public static void login(ePlatform platform) {
        loginPlatform = platform;
    }

    public static void logout() {
        logoutCount++;
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        antiAddictReports.add(ret);
        antiAddictReportTimes.add(time);
    }
}
