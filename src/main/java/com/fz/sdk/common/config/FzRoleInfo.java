/*
 * Keeps the player's role data as a JSON string in shared preferences under "fz_role". saveData
 * stores raw JSON supplied by the caller, and getData parses it back into an FzRoleInfo with Gson,
 * matching JSON keys to field names. getData never returns null: when nothing valid was saved,
 * callers get an empty object with null strings and zero numbers.
 */
package com.fz.sdk.common.config;

import android.text.TextUtils;

import com.fz.sdk.SdkApplication;
import com.fz.sdk.announcement.SdkUtils;
import com.caltetro.sdk.utils.JsonHelper;
import com.caltetro.sdk.utils.SharedPrefsHelper;

public class FzRoleInfo {

    /**
     * Preference key shared by getData and saveData; changing it makes previously saved role data
     * unreachable.
     */
    private static final String FZ_ROLE = "fz_role";

    private String areaId;
    private String areaName;
    private String dataType;
    private String extension;
    private String familyID;
    private String familyName;
    private int moneyNum;
    private String openId;
    private String reportTime;
    private String roleId;
    private int roleLevel;
    private String roleName;
    /**
     * Held as a long, so values above Integer.MAX_VALUE (2147483647) fit, unlike the int fields.
     */
    private long rolePower;
    private int vipGrade;

    /**
     * Gson builds instances through this no-argument constructor, and getData uses it for the
     * empty fallback; every field starts at null or zero.
     */
    public FzRoleInfo() {
    }

    public static FzRoleInfo getData() {
        FzRoleInfo roleInfo = null;
        try {
            // Defaults to an empty string when nothing was saved; Gson returns null for empty
            // input rather than throwing, and the final check turns that into a blank object.
            String value = (String) SharedPrefsHelper.getInstance(SdkApplication.getApplication()).get(FZ_ROLE, "");
            roleInfo = JsonHelper.gson.fromJson(value, FzRoleInfo.class);
        } catch (Exception e) {
            SdkUtils.log("角色信息解析失败：" + e.getMessage());
            e.printStackTrace();
        }
        return roleInfo == null ? new FzRoleInfo() : roleInfo;
    }

    public static void saveData(String value) {
        // Null or empty input is ignored, so this method can never clear a previously saved value.
        if (TextUtils.isEmpty(value)) return;
        SharedPrefsHelper.getInstance(SdkApplication.getApplication()).put(FZ_ROLE, value);
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getFamilyID() {
        return familyID;
    }

    public void setFamilyID(String familyID) {
        this.familyID = familyID;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public int getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getReportTime() {
        return reportTime;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public long getRolePower() {
        return rolePower;
    }

    public void setRolePower(long rolePower) {
        this.rolePower = rolePower;
    }

    public int getVipGrade() {
        return vipGrade;
    }

    public void setVipGrade(int vipGrade) {
        this.vipGrade = vipGrade;
    }

    @Override
    public String toString() {
        return JsonHelper.toJson(this);
    }
}
