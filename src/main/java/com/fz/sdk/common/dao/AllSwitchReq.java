/*
 * Gson target for the switch config response parsed by SwitchConfigCallback. Each private field is
 * filled from the JSON key with the same name, so renaming a field stops Gson from filling it.
 * String fields stay null and int fields stay 0 when the response omits their keys.
 */
package com.fz.sdk.common.dao;

public class AllSwitchReq {

    /**
     * Landscape image URL; SwitchConfigCallback downloads it into FzConfig.acrossImage only when
     * it is non-null.
     */
    private String acrossImage;
    private String customSwitchs;
    /**
     * Icon URL, requested by SwitchConfigCallback only when non-null.
     */
    private String floatingIcon;
    private int gamePackageId;
    private String loginMode;
    private int paySwitch;
    private String payType;
    private String suspensionSwitchs;
    /**
     * Portrait image URL, downloaded into FzConfig.verticalImage only when non-null.
     */
    private String verticalImage;
    private int wxXyxPay;

    public String getAcrossImage() {
        return acrossImage;
    }

    public void setAcrossImage(String acrossImage) {
        this.acrossImage = acrossImage;
    }

    public String getCustomSwitchs() {
        return customSwitchs;
    }

    public void setCustomSwitchs(String customSwitchs) {
        this.customSwitchs = customSwitchs;
    }

    public String getFloatingIcon() {
        return floatingIcon;
    }

    public void setFloatingIcon(String floatingIcon) {
        this.floatingIcon = floatingIcon;
    }

    public int getGamePackageId() {
        return gamePackageId;
    }

    public void setGamePackageId(int gamePackageId) {
        this.gamePackageId = gamePackageId;
    }

    public String getLoginMode() {
        return loginMode;
    }

    public void setLoginMode(String loginMode) {
        this.loginMode = loginMode;
    }

    public int getPaySwitch() {
        return paySwitch;
    }

    public void setPaySwitch(int paySwitch) {
        this.paySwitch = paySwitch;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getSuspensionSwitchs() {
        return suspensionSwitchs;
    }

    public void setSuspensionSwitchs(String suspensionSwitchs) {
        this.suspensionSwitchs = suspensionSwitchs;
    }

    public String getVerticalImage() {
        return verticalImage;
    }

    public void setVerticalImage(String verticalImage) {
        this.verticalImage = verticalImage;
    }

    public int getWxXyxPay() {
        return wxXyxPay;
    }

    public void setWxXyxPay(int wxXyxPay) {
        this.wxXyxPay = wxXyxPay;
    }
}
