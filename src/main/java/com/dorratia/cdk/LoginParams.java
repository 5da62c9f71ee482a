/*
 * Plain holder for the values the platform returns after verifying a login, filled through setters
 * and read through getters. Nothing is validated: unset Strings stay null and the timestamp stays
 * 0.
 */
package com.dorratia.cdk;

/**
 * 平台验证登录后交给游戏的参数
 */
public class LoginParams {
    private String openId;
    private String snOpenId;
    /**
     * An int tops out at 2147483647, which epoch seconds fit but epoch milliseconds do not.
     */
    private int timestamp;
    private String sign;
    private String snKey;
    /**
     * Held as raw text and never parsed here; the getter returns it exactly as it was set.
     */
    private String snUserInfoJson;

    public String getOpenId() {
        return openId;
    }

    public String getSnOpenId() {
        return snOpenId;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getSnKey() {
        return snKey;
    }

    public String getSnUserInfoJson() {
        return snUserInfoJson;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setSnOpenId(String snOpenId) {
        this.snOpenId = snOpenId;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSnKey(String snKey) {
        this.snKey = snKey;
    }

    public void setSnUserInfoJson(String snUserInfoJson) {
        this.snUserInfoJson = snUserInfoJson;
    }
}
