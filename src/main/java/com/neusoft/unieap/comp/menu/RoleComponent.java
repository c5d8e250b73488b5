/*
 * Serializable pair that ties a menu name to a role ID; DatabaseMenu fills it from permission rows
 * when reading and reads it back when writing new ones.
 */
package com.neusoft.unieap.comp.menu;

import java.io.Serializable;

/**
 * 菜单与角色的对应
 */
public class RoleComponent implements Serializable {

    private String menuName;

    private String roleID;

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }
}
