/*
 * Contract for deciding whether a menu is visible to a request or a role, holding a reference to
 * its MenuRepository, which getPermission sets.
 */
package com.neusoft.unieap.comp.menu;

import javax.servlet.http.HttpServletRequest;

public interface PermissionsAdapter {
	public boolean isAllowed(HttpServletRequest request,
			MenuComponent menuComponent);

	public boolean isAllowedByRole(String roleName,
			MenuComponent menuComponent);

	public String[] getAllowedMenuIDs(HttpServletRequest request,
			String[] allMenuIDs);

	public MenuRepository getMenuRepository();

	public void setMenuRepository(MenuRepository repository);
}
