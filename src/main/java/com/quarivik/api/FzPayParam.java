/*
 * Mutable bean carrying a game's payment request: product, price and coin fields, server and role
 * identity, notify URL, order number, signature, timestamp, package ID and open ID. Setters store
 * values unchanged. Only getAreaId, getRoleId and getExtension substitute defaults, and they write
 * the default back into the field, so toString shows it only after one of those getters has run.
 * toString also labels several fields with keys that differ from the field names.
 */
package com.quarivik.api;

import android.text.TextUtils;

/**
 * 游戏请求支付参数
 */
public class FzPayParam {
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * An int with no unit or range check; toString prints it under the key price.
     */
    private int amount;
    /**
     * No relation among amount, ratio and coinNum is computed or checked here; each value is only
     * stored.
     */
    private int ratio;
    private int coinNum;
    /**
     * Printed by toString as serverId, and areaName as serverName.
     */
    private String areaId;
    private String areaName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String gameNotifyUrl;
    private int vipGrade;
    private String gameOrderNo;
    private String extension;
    /**
     * sign and timestamp are stored as given; nothing in this class computes or verifies the
     * signature.
     */
    private String sign;
    private String timestamp;
    private int gamePackageId;
    private String openId;


    public int getAmount() {
        return amount;
    }

    public String getAreaId() {
        // A null or empty area ID becomes "0" and is saved into the field, so after this call
        // toString prints 0 instead of null.
        if (TextUtils.isEmpty(areaId)) {
            areaId = "0";
        }
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public String getExtension() {
        // Only null is replaced; an empty string passes through unchanged, and the replacement ""
        // is stored back.
        if (extension == null) {
            extension = "";
        }
        return extension;
    }

    public String getGameNotifyUrl() {
        return gameNotifyUrl;
    }

    public String getGameOrderNo() {
        return gameOrderNo;
    }

    public int getGamePackageId() {
        return gamePackageId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getRatio() {
        return ratio;
    }

    public String getRoleId() {
        // Same rule as getAreaId: null or empty becomes "0", written back into the field.
        if (TextUtils.isEmpty(roleId)) {
            roleId = "0";
        }
        return roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public int getVipGrade() {
        return vipGrade;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setGameNotifyUrl(String gameNotifyUrl) {
        this.gameNotifyUrl = gameNotifyUrl;
    }


    public void setGameOrderNo(String gameOrderNo) {
        this.gameOrderNo = gameOrderNo;
    }

    public void setGamePackageId(int gamePackageId) {
        this.gamePackageId = gamePackageId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setVipGrade(int vipGrade) {
        this.vipGrade = vipGrade;
    }

    @Override
    public String toString() {
        // Reads fields directly and renames several: amount as price, gameNotifyUrl as
        // payNotifyUrl, vipGrade as vip, gameOrderNo as orderID, timestamp as time. gamePackageId
        // and openId are not printed at all.
        return "FzPayParams{" +
                "productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", price='" + amount + '\'' +
                ", ratio=" + ratio +
                ", coinNum=" + coinNum +
                ", serverId='" + areaId + '\'' +
                ", serverName='" + areaName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", payNotifyUrl='" + gameNotifyUrl + '\'' +
                ", vip='" + vipGrade + '\'' +
                ", orderID='" + gameOrderNo + '\'' +
                ", extension='" + extension + '\'' +
                ", sign='" + sign + '\'' +
                ", time=" + timestamp +
                '}';
    }
}
