/*
 * A menu repository that also fills the static PlatStore.jspRoleMap whenever a top-level menu is
 * added. It walks that menu's subtree and merges each leaf's space-separated roles under the
 * leaf's location. Roles already listed for a location are kept and only new ones are appended,
 * compared without regard to case. For example, existing "admin user" plus "USER guest" gives
 * "admin user guest".
 */
package com.neusoft.unieap.plugin.menu;

import com.neusoft.unieap.common.PlatStore;

import org.apache.commons.lang.StringUtils;

public class JSPRolesMap extends MenuRepository {

	public void addMenu(MenuComponent menu) {
		super.addMenu(menu);
		GenMap(menu);
	}

	/**
	 * Runs when addMenu is called, so only children already attached at that moment are visited.
	 * The menu passed in is not itself recorded, and leaves lacking a location or roles are
	 * skipped.
	 */
	private void GenMap(MenuComponent menu) {
		MenuComponent[] mc = menu.getMenuComponents();
		String location = null;
		String roles = null;
		String rolesOld = null;
		String rolesTmp = null;
		String[] allowedRoles = null;
		String[] allowedRolesOld = null;
		String all = null;
		for (int i = 0; i < mc.length; i++) {
			// Entries with children are descended into. An entry without children has its own
			// location and roles recorded.
			if (mc[i].getMenuComponents().length > 0) {
				GenMap(mc[i]);
			} else {
				location = mc[i].getLocation();
				roles = mc[i].getRoles();
				if(location != null && roles != null){
						rolesOld = (String) PlatStore.jspRoleMap.get(location);
						if (rolesOld != null) {
							rolesTmp = rolesOld;
							allowedRolesOld = StringUtils.split(rolesOld);
							allowedRoles = StringUtils.split(roles);
							boolean flag = false;
							// flag ends true only when none of the old roles matches this new
							// role.
							for (int k = 0; k < allowedRoles.length; k++) {
								flag = true;
								for(int j = 0; j < allowedRolesOld.length; j++){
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
						} else {
							PlatStore.jspRoleMap.put(location, roles);
						}
				}
			}
		}
	}
}
