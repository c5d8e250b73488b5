/*
 * Declares the storage operations a menu store provides: inserting, updating and deleting single
 * menus, loading and saving the whole set, and keeping menu-role entries by role ID. Every method
 * reports failure as MenuOperationException.
 */
package com.neusoft.unieap.comp.menu.access;

import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuOperationException;

import java.util.List;

public interface MenuAcceptable {
    public void update(MenuComponent menu) throws MenuOperationException;

    public void insert(MenuComponent menu) throws MenuOperationException;

    public void delete(MenuComponent menu) throws MenuOperationException;

    public void load() throws MenuOperationException;

    public void save() throws MenuOperationException;

    public void deleteRole(String roleID) throws MenuOperationException;

    public void deleteAllRole() throws MenuOperationException;

    public List queryMenuRoles(String roleID) throws MenuOperationException;

    public List queryAllMenuRoles() throws MenuOperationException;

    public void insertMenuRoles(List list) throws MenuOperationException;

    /**
     * Takes the source role ID first and the target second.
     */
    public void copyRole(String sourceRoleID, String targetRoleID)
            throws MenuOperationException;
}
