package com.neusoft.unieap.comp.menu;

import javax.servlet.http.HttpServletRequest;

/**
 * 菜单权限设计接口。 该接口定义了判断某一个菜单项在一个用户请求情况下是否可以操作。
 * 你可以把权限放在session上，也可以在数据库里进行查找。
 * 
 */
public interface PermissionsAdapter {

	/**
	 * 根据请求request。可以从中提取session，然后取得session上的数据进行判断。<br>
	 * 也可以取得id或用户名，然后在数据库里查找。
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @param menu
	 *            MenuComponent
	 * @return boolean
	 */
	public boolean isAllowed(HttpServletRequest request, MenuComponent menu);

	/**
	 * 根据roleID。进行判断。
	 * 
	 * @param roleID
	 *            角色id
	 * @param menu
	 *            MenuComponent
	 * @return boolean
	 */
	public boolean isAllowedByRole(String roleID, MenuComponent menu);

}
