/*
 * Stand-in for the Tencent YSDK sign-in SDK, which no registry serves: only the members this
 * project calls. It signs nobody in and calls no listener by itself.
 */
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    /** 0 on success, else the error flag. */
    public int flag;
    public String nick_name;
    public String open_id;
    public String pf;
    public String pf_key;
    public String token;
}
