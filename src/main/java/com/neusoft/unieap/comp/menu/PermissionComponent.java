package com.neusoft.unieap.comp.menu;

import java.io.Serializable;

/**
 * 菜单权限: a name and the PermissionsAdapter class (type) that filters menus for it.
 */
public class PermissionComponent implements Serializable {

    private String name;

    private String type;

    public PermissionComponent() {
    }

    public PermissionComponent(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
