/*
 * Stand-in for the Tencent YSDK sign-in SDK, which no registry serves: only the members this
 * project calls. It signs nobody in and calls no listener by itself.
 */
package com.tencent.ysdk.module.user;

public class PersonInfo {
    public String nickName;
    public String openId;
    public String userId;
    public String gender;
    public String pictureSmall;
    public String pictureMiddle;
    public String pictureLarge;
    public String province;
    public String city;
    public String country;
}
