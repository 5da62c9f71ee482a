/*
 * Public-field record of one payment, copied from the game's pay parameters and read directly with
 * no accessors; unset Strings stay null and ints stay 0.
 */
package com.fz.sdk;

/**
 * The order a game asks to pay, filled by FzGameSdk.pay from FzPayParam. amount is in fen.
 */
public class OrderInfo {
    public String openId;
    public String roleName;
    public String roleId;
    public int roleLevel;
    public String areaId;
    public String areaName;
    public String productDesc;
    public String productId;
    public String productName;
    public String productType;
    public int amount;
    public String extension;
    public String timestamp;
    public String gameOrderNo;
    public int vipGrade;
    public String sign;
    public String gameNotifyUrl;
    public String playId;
}
