/*
 * Mutable record of the game's payment request, filled by setters before pay(). Nothing checks the
 * fields, so an unset String stays null and an unset int stays 0. toPay reads only a subset of
 * them into the fz pay parameters.
 */
package com.dorratia.cdk;

/**
 * 游戏请求支付参数。familyId, familyName and rolePower are optional: pay() sends them only when
 * set.
 */
public class PayOrder {
    /**
     * Not among the fields toPay copies to fz.
     */
    private String openId;
    private String areaId;
    private String areaName;
    private String familyId;
    private String familyName;
    private String roleId;
    private String roleName;
    /**
     * Ints default to 0, so roleLevel and vipGrade reach fz as 0 if the game never sets them.
     */
    private int roleLevel;
    private int vipGrade;
    /**
     * Boxed so that "not set" can be null, which is what lets pay() leave it out; a primitive long
     * could not tell 0 from absent.
     */
    private Long rolePower;
    private String productId;
    private String productName;
    private String productDescribe;
    /**
     * The game's own order number. toPay sends the platform's orderNo to fz in its place.
     */
    private String gameOrderNo;
    /**
     * No unit is enforced here; toPay copies the value unchanged into FzPayParam, and OrderInfo
     * documents fz amounts in fen, so 6 yuan is 600.
     */
    private int amount;
    /**
     * Not copied into the fz pay parameters by toPay.
     */
    private String callbackUrl;
    /**
     * Forwarded to fz exactly as given.
     */
    private String extension;
    /**
     * Kept as a String, unlike LoginParams' int timestamp; toPay passes the text through
     * unchanged.
     */
    private String timestamp;
    /**
     * This class neither computes nor checks the signature; toPay forwards it unchanged alongside
     * timestamp.
     */
    private String sign;

    public String getOpenId() {
        return openId;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getFamilyId() {
        return familyId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public int getVipGrade() {
        return vipGrade;
    }

    public Long getRolePower() {
        return rolePower;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDescribe() {
        return productDescribe;
    }

    public String getGameOrderNo() {
        return gameOrderNo;
    }

    public int getAmount() {
        return amount;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getExtension() {
        return extension;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVipGrade(int vipGrade) {
        this.vipGrade = vipGrade;
    }

    public void setRolePower(Long rolePower) {
        this.rolePower = rolePower;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDescribe(String productDescribe) {
        this.productDescribe = productDescribe;
    }

    public void setGameOrderNo(String gameOrderNo) {
        this.gameOrderNo = gameOrderNo;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
