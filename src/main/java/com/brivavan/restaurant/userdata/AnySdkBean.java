package com.brivavan.restaurant.userdata;

/**
 * The signed-in user handed to the game's login callback.
 */
public class AnySdkBean {
    private final String openId;

    public AnySdkBean(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }
}
