/*
 * Stand-in for the Tencent YSDK sign-in SDK, which no registry serves: only the members this
 * project calls. It signs nobody in and calls no listener by itself.
 */
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
    public int ret;
    public String ruleFamily;
    /** 1: the user is logged out after the window is closed. */
    public int modal;
    /** 1 and 2: a text dialog; 3: a web page at url. */
    public int type;
    public String title;
    public String content;
    public String url;
}
