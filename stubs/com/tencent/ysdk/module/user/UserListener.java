/*
 * Stand-in for the Tencent YSDK sign-in SDK, which no registry serves: only the members this
 * project calls. It signs nobody in and calls no listener by itself.
 */
package com.tencent.ysdk.module.user;

public interface UserListener {
    void OnLoginNotify(UserLoginRet ret);

    void OnWakeupNotify(WakeupRet ret);

    void OnRelationNotify(UserRelationRet relationRet);
}
