/*
 * Carries one role's identity and progress for report, which copies all six fields into FzPlayInfo
 * and chooses the event code separately.
 */
package com.dorratia.cdk;

/**
 * 角色信息，游戏上报角色时传入
 */
public class RoleInfo {
    private String roleId;
    private String roleName;
    /**
     * Unset ints are reported as 0.
     */
    private int roleLevel;
    /**
     * Area id and name are read separately, so setting only one leaves the other null in the
     * report.
     */
    private String areaId;
    private String areaName;
    private int vipGrade;

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getVipGrade() {
        return vipGrade;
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

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setVipGrade(int vipGrade) {
        this.vipGrade = vipGrade;
    }
}
