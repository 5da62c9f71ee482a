package com.fz.sdk;

/**
 * timestamp is an Integer and may be null, while age is an int that defaults to 0.
 */
public class LoginResult {
    public String sign;
    public Integer timestamp;
    public String gameUrl;
    public String openId;
    public int age;
}
