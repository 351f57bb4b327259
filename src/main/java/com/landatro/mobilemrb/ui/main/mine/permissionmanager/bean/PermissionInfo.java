/*
 * Holds one row of the permission manager: the Android permission names granted together as a
 * group, a short description, the reason shown to the user, and whether the group is currently
 * granted.
 */
package com.landatro.mobilemrb.ui.main.mine.permissionmanager.bean;

/**
 * 权限管理的一行：权限组、名称、申请说明、是否已授权
 */
public class PermissionInfo {
    /**
     * Several permission strings can form one row and are requested together.
     */
    private String[] permissionNames;
    private String permissionDes;
    private String permissionDeclaration;
    /**
     * Plain flag set by the caller; it is not checked against the system here.
     */
    private boolean grantPermission;

    public String[] getPermissionNames() {
        return permissionNames;
    }

    public void setPermissionNames(String[] permissionNames) {
        this.permissionNames = permissionNames;
    }

    public String getPermissionDes() {
        return permissionDes;
    }

    public void setPermissionDes(String permissionDes) {
        this.permissionDes = permissionDes;
    }

    public String getPermissionDeclaration() {
        return permissionDeclaration;
    }

    public void setPermissionDeclaration(String permissionDeclaration) {
        this.permissionDeclaration = permissionDeclaration;
    }

    public boolean isGrantPermission() {
        return grantPermission;
    }

    public void setGrantPermission(boolean grantPermission) {
        this.grantPermission = grantPermission;
    }
}
