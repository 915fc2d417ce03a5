/*
 * Stand-in for the Tencent YSDK sign-in SDK, which no registry serves: only the members this
 * project calls. It signs nobody in and calls no listener by itself.
 */
package com.tencent.ysdk.module.antiaddiction.listener;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

public interface AntiAddictListener {
    void onLoginLimitNotify(AntiAddictRet ret);

    void onTimeLimitNotify(AntiAddictRet ret);
}
