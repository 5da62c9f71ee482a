/*
 * Mutable bean carrying a role report: the report kind in dataType, role identity and level,
 * server, currency, VIP, gender, profession, power, family and family master, plus signature,
 * report time and extra text. Several ID fields start as "0", and their getters replace null or
 * empty with a default and store it back. The four TYPE_ constants name report kinds, but
 * setDataType accepts any string and nothing here checks it against them. toString uses its own
 * key names, so its output does not mirror the field names.
 */
package com.quarivik.api;

import android.text.TextUtils;

/**
 * 角色信息类
 * 游戏请求上报角色信息参数
 */
public class FzPlayInfo {
    public static final String TYPE_ENTER_GAME = "login";
    public static final String TYPE_LEVEL_UP = "level";
    public static final String TYPE_CREATE_ROLE = "create";
    public static final String TYPE_EXIT_GAME = "exit";
    private String dataType;
    /**
     * The ID defaults apply only at construction; a setter can still store null or empty, which
     * the matching getter then turns back into a default.
     */
    private String roleID = "0";
    private String roleName;
    private int roleLevel;
    /**
     * Starts as "0", but getAreaID maps null or empty to "" instead, so after setAreaID("") the
     * getter returns "" rather than "0".
     */
    private String areaID = "0";
    private String areaName;
    private int moneyNum;
    private String sign;
    private String reportTime;
    private String cpId = "0";
    private int vipGrade = 0;
    private int roleGender;
    private String professionID = "0";
    private String professionName;
    /**
     * The only long field; the other numeric fields are int.
     */
    private long rolePower = 0;
    private String familyID = "0";
    private String familyName;
    private String familyMasterID = "0";
    private String familyMasterName;
    /**
     * Has no default, so getExt can return null.
     */
    private String ext;

    public String getAreaID() {
        // Unlike most ID getters, a null or empty area ID becomes "" rather than "0", and that
        // replacement is stored in the field.
        if (TextUtils.isEmpty(areaID)) {
            areaID = "";
        }
        return areaID;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getCpId() {
        // The same "" rule as getAreaID applies to cpId, even though the field starts as "0".
        if (TextUtils.isEmpty(cpId)) {
            cpId = "";
        }
        return cpId;
    }

    public String getDataType() {
        return dataType;
    }

    public String getExt() {
        return ext;
    }

    public String getFamilyID() {
        // Null or empty becomes "0" and is written back; familyMasterID, professionID and roleID
        // follow the same rule.
        if (TextUtils.isEmpty(familyID)) {
            familyID = "0";
        }
        return familyID;
    }

    public String getFamilyMasterID() {
        if (TextUtils.isEmpty(familyMasterID)) {
            familyMasterID = "0";
        }
        return familyMasterID;
    }

    public String getFamilyMasterName() {
        return familyMasterName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public int getMoneyNum() {
        return moneyNum;
    }

    public String getProfessionID() {
        if (TextUtils.isEmpty(professionID)) {
            professionID = "0";
        }
        return professionID;
    }

    public String getProfessionName() {
        return professionName;
    }

    public String getReportTime() {
        return reportTime;
    }

    public int getRoleGender() {
        return roleGender;
    }

    public String getRoleID() {
        // For example, after setRoleID(null) this returns "0", and toString prints roleID='0' only
        // once this getter has run.
        if (TextUtils.isEmpty(roleID)) {
            roleID = "0";
        }
        return roleID;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public long getRolePower() {
        return rolePower;
    }

    public String getSign() {
        return sign;
    }

    public int getVipGrade() {
        return vipGrade;
    }

    public void setAreaID(String areaID) {
        this.areaID = areaID;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setFamilyID(String familyID) {
        this.familyID = familyID;
    }

    public void setFamilyMasterID(String familyMasterID) {
        this.familyMasterID = familyMasterID;
    }

    public void setFamilyMasterName(String familyMasterName) {
        this.familyMasterName = familyMasterName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setProfessionID(String professionID) {
        this.professionID = professionID;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public void setRoleGender(int roleGender) {
        this.roleGender = roleGender;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRolePower(long rolePower) {
        this.rolePower = rolePower;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setVipGrade(int vipGrade) {
        this.vipGrade = vipGrade;
    }


    @Override
    public String toString() {
        // Reads fields directly, so a null ID set through a setter prints as null unless its
        // getter ran first. Keys are renamed: areaID and areaName become serverID and serverName,
        // reportTime becomes updateTime, vipGrade vip, rolePower power, and the family fields
        // partyID, partyName, partyMasterID and partyMasterName. dataType is the only value
        // printed without quotes.
        return "FusionPlayInfo{" +
                "dataType=" + dataType +
                ", roleID='" + roleID + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", serverID='" + areaID + '\'' +
                ", serverName='" + areaName + '\'' +
                ", moneyNum='" + moneyNum + '\'' +
                ", sign='" + sign + '\'' +
                ", updateTime='" + reportTime + '\'' +
                ", cpId='" + cpId + '\'' +
                ", vip='" + vipGrade + '\'' +
                ", roleGender='" + roleGender + '\'' +
                ", professionID='" + professionID + '\'' +
                ", professionName='" + professionName + '\'' +
                ", power='" + rolePower + '\'' +
                ", partyID='" + familyID + '\'' +
                ", partyName='" + familyName + '\'' +
                ", partyMasterID='" + familyMasterID + '\'' +
                ", partyMasterName='" + familyMasterName + '\'' +
                ", ext='" + ext + '\'' +
                '}';
    }
}
