/*
 * Decides whether a menu may be shown, based on the role entries stored on the menu.
 * isAllowedByRole tests one role name against a menu and, recursively, its descendants. isAllowed
 * tests the current request by the user's ID, then by that person's organization roles, then by
 * the authorities granted through the security service.
 */
package com.neusoft.unieap.comp.menu;

import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.org.Role;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.providers.dao.SecurityRole;
import com.neusoft.uniecs.ExcAct;

import java.io.Serializable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

public class RolesPermissionsAdapter implements PermissionsAdapter, Serializable {

	/**
	 * A role is allowed if the menu's whitespace-separated roles list contains it or if any
	 * descendant allows it, so a parent stays reachable when only a child is granted. A leaf with
	 * no match gives false.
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
				if (isAllowedByRole(roleName, children[i]))
					return true;
			}
		} else {
			return false;
		}

		return false;
	}

	public boolean isAllowed(HttpServletRequest request, MenuComponent menu) {
		Person usr = EAPConfigHelper.getUserInfo(request);
		SecurityRole[] sr = SecurityFactory.getInstance().getSecurityUser().getGrantedRoles();
		if ((usr == null) && (sr == null))
			return false;

		String roles = menu.getRoles();

		// A menu with a null or empty roles string is denied to everyone.
		if (roles == null || roles.equals(""))
			return false;

		// Splits on single spaces, unlike the whitespace split in isAllowedByRole. An entry may
		// match a user ID, an organization role ID or a security authority.
		String[] ids = roles.split(" ");
		if (usr != null) {
			for (int i = 0; i < ids.length; i++) {
				if (ids[i].equals(usr.getID())) {
					return true;
				}
			}
		}
		Org org = null;
		try {
			org = OrgFactory.getOrgFactory().getOrg();
		} catch (Exception e) {
			ExcAct.doHandle(e);
		}
		// If no Org is obtained, after ExcAct has handled any exception, access is denied before
		// the granted security roles are ever checked.
		if (org == null)
			return false;
		if (usr != null) {
			Vector vec = org.getRolesByPsnID(usr.getID());
			Vector roleVec = new Vector();
			for (int i = 0; i < vec.size(); i++) {
				roleVec.addElement(((Role) vec.get(i)).getID());
			}
			for (int i = 0; i < vec.size(); i++) {
				Role role = (Role) vec.get(i);

			}
			for (int i = 0; i < ids.length; i++) {
				if (roleVec.contains(ids[i]))
					return true;
			}
		}
		if (sr != null) {
			Vector secroleVec = new Vector();

			for (int i = 0; i < sr.length; i++) {
				secroleVec.addElement(sr[i].getAuthority());
			}
			for (int i = 0; i < ids.length; i++) {
				if (secroleVec.contains(ids[i]))
					return true;
			}
			return false;
		}

		return false;
	}

}
