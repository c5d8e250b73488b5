/*
 * Decides whether a menu is visible, either for a request's user or for one role name.
 */
package com.neusoft.unieap.plugin.menu;

import javax.servlet.http.HttpServletRequest;

public interface PermissionsAdapter {
    public boolean isAllowed(HttpServletRequest request, MenuComponent menu);
    public boolean isAllowedByRole(String roleName, MenuComponent menu);
}
