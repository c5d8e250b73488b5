/*
 * Grants a menu when a role appears in the whitespace-separated roles list of that menu or of any
 * descendant, so a branch stays visible if any item under it is visible. Request checks try the
 * user's own roles first and then each group's roles, stopping at the first match.
 */
package com.neusoft.unieap.plugin.menu;

import com.neusoft.unieap.common.Util;
import com.neusoft.unieap.users.Group;
import com.neusoft.unieap.users.Role;
import com.neusoft.unieap.users.User;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

public class RolesPermissionsAdapter implements PermissionsAdapter {

    /**
     * Depth-first: the menu's own list is checked before its children, and the comparison is exact
     * and case-sensitive. Example: roles "admin clerk" with roleName "clerk" matches at once. A
     * menu with null roles whose child lists "clerk" also returns true.
     */
    public boolean isAllowedByRole(String roleName, MenuComponent menu) {
        if (menu.getRoles() != null) {
            String[] allowedRoles = StringUtils.split(menu.getRoles());
            for (int i = 0; i < allowedRoles.length; i++) {
                if (allowedRoles[i].equals(roleName)) {
                    return true;
                }
            }

        }
        MenuComponent[] children = menu.getMenuComponents();
        if (children != null && children.length > 0) {
            for (int i = 0; i < children.length; i++) {
                if (isAllowedByRole(roleName, children[i])) {
                    return true;
                }
            }
            return false;
        }
        else {
            return false;
        }
    }

    /**
     * Util.getUserInfo must return a user for this request, because its role and group iterators
     * are used without null checks.
     */
    public boolean isAllowed(HttpServletRequest request, MenuComponent menu) {
        User usr = Util.getUserInfo(request);
        Iterator iter = usr.getRoles();
        Role role = null;

   //user-role
        while (iter.hasNext()) {
            role = (Role)iter.next();
            if (isAllowedByRole(role.getRolename(), menu)) {
                return true;
            }
        }
   //user-group-role
        Iterator itergrp = usr.getGroups();
        Group grp = null;
        while (itergrp.hasNext()) {
            grp = (Group)itergrp.next();
            iter = grp.getRoles();
            while (iter.hasNext()) {
                role = (Role)iter.next();
                if (isAllowedByRole(role.getRolename(), menu)) {
                    return true;
                }
            }
        }

        return false;
    }

}
