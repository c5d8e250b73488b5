/*
 * Builds a shared lookup from page location to allowed roles while menus are registered. Each
 * added menu tree is first stored by the parent repository and then walked. Every leaf with both a
 * location and roles adds its roles to PlatStore.jspRoleMap. When a location is already mapped,
 * only role names not already present are appended, compared without regard to case.
 */
package com.neusoft.unieap.comp.menu;

import com.neusoft.unieap.config.EAPApplicationConfig;
import com.neusoft.unieap.util.PlatStore;

import org.apache.commons.lang.StringUtils;

/**
 * 构造jsp-roles对照表
 */

public class JSPRolesMap extends MenuRepository {
	
	/**
	 * 构造函数
	 * @param config
	 */
	public JSPRolesMap(EAPApplicationConfig config) {
		super(config);
	}
	
	public void addMenu(MenuComponent menu) {
		super.addMenu(menu);
		
		// Only the children of the added menu are walked, so the top menu's own location and roles
		// never reach the map.
		GenMap(menu);
	}
	
	private void GenMap(MenuComponent menu) {
		//递归|递推该menu和其子，构造jsp rolesMap
		MenuComponent[] mc = menu.getMenuComponents();
		String location = null;
		String roles = null;
		String rolesOld = null;
		String rolesTmp = null;
		String[] allowedRoles = null;
		String[] allowedRolesOld = null;
		
		boolean flag;
		String all = null;
		for (int i = 0; i < mc.length; i++) {
				//递归
				if (mc[i].getMenuComponents().length > 0) {
					// A child that has children of its own is recursed into, and its own location
					// and roles are skipped, so only leaves feed the map.
					GenMap(mc[i]);
				} else {
					//递推
					location = mc[i].getLocation();
					roles = mc[i].getRoles();
					if (location == null || roles == null)
						continue;
					
					rolesOld = (String)PlatStore.jspRoleMap.get(location);
					if (rolesOld == null) {
						PlatStore.jspRoleMap.put(location, roles);
					} else {
						
						//check：只追加尚未存在的角色
						flag = false;
						rolesTmp = rolesOld;
						// Both strings are split on whitespace. For example, stored "admin user"
						// plus new "USER guest" gives "admin user guest": USER matches user
						// ignoring case, and guest is appended.
						allowedRolesOld = StringUtils.split(rolesOld);
						allowedRoles = StringUtils.split(roles);
						for (int k = 0; k < allowedRoles.length; k++) {
							flag = true;
							for (int j = 0; j < allowedRolesOld.length; j++) {
								if(allowedRolesOld[j].equalsIgnoreCase(allowedRoles[k])){
									flag = false;
									break;
								}
							}
							if(flag){
								rolesTmp = rolesTmp.concat(" ").concat(allowedRoles[k]);
							}
						}
						PlatStore.jspRoleMap.put(location, rolesTmp);
					}
						
				}
		}
	}


}
