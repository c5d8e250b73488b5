/*
 * Builds a list of JavaScript tree.add(...) statements that describe a role hierarchy for a
 * client-side tree. Each public getRolesTree method installs a filter, then walks depth-first from
 * the given role through its child roles, adding one statement for each accepted role. Node ids
 * come from currentCount, and each child gets its nearest accepted ancestor's id as its parent.
 * unitTree and currentCount are never reset, so repeated calls on one instance add to the same
 * list.
 */
package com.neusoft.unieap.example.org.manager.role;

import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.Role;

import java.util.ArrayList;
import java.util.List;

public class DrawRolesTree {

	private List unitTree = new ArrayList();

	/**
	 * Next node id: the start role gets 2 and points at parent 1.
	 */
	private int currentCount = 2;

	private Org org = null;

	private RoleFilter filter = null;

	private boolean isRightKey = true;

	public DrawRolesTree(Org org) {
		this.org = org;
	}

	public void setIsRightKey(boolean is_Right_key) {
		this.isRightKey = is_Right_key;
	}

	public boolean isRightKey() {
		return this.isRightKey;
	}

	public List getRolesTree(String unitID) {
		this.filter = new RoleFilter() {
			public boolean accept(Role role) {
				return true;
			}
		};
		this.setRolesTree(unitID, 1);
		return unitTree;
	}

	public List getRolesTree(String unitID, RoleFilter filter) {
		this.filter = filter;
		this.setRolesTree(unitID, 1);
		return unitTree;
	}

	private void setRolesTree(String roleID, int parentCount) {
		Role role = org.getRoleByID(roleID);
		// Stays at parentCount when the filter rejects the role, so the role's children attach to
		// its nearest accepted ancestor.
		int conserve = parentCount;
		List list = org.getChildRolesOfRole(roleID, false, true);
		if (filter.accept(role)) {
			String params = "&";
			if (role.getOwnerUnitID() != null
					&& !"".equals(role.getOwnerUnitID())) {
				params = new StringBuffer(escapeJs(escapeJs(role.getOwnerUnitID()))).append("&")
						.append(escapeJs(escapeJs(org.getUnitByID(role.getOwnerUnitID()).getName())))
						.toString();
			}
			String roleName = escapeJs(role.getName());
			String nodeArgs = new StringBuffer(escapeJs(escapeJs(role.getID()))).append("&")
					.append(escapeJs(escapeJs(role.getName()))).toString();
			if (isRightKey()) {
				params = new StringBuffer("'").append(escapeJs(escapeJs(role.getID()))).append(
						"','").append(params).append("'").toString();
				// Roles with children get showParentMenu, and leaf roles get showMenu.
				String showMenu = list.size()>0 ? new StringBuffer("showParentMenu(")
						.append(params).append(")").toString()
						: new StringBuffer("showMenu(").append(params).append(
								");").toString();
				unitTree.add(new StringBuffer("tree.add(").append(
						currentCount).append(",").append(parentCount).append(",\"").append(
						roleName).append("\",\"javascript:clickOnNode('").append(nodeArgs)
						.append("&1')\",\"").append(showMenu).append(
						"\",null,Icon.root1.src)").toString());
			} else {
				unitTree.add(new StringBuffer("tree.add(").append(
						currentCount).append(",").append(parentCount).append(",\"").append(
						roleName).append("\",\"javascript:clickOnNode('").append(nodeArgs)
						.append("&1')\",").append(
						"null,null,Icon.root1.src)").toString());
			}
			// Post-increment: this node's id becomes the parent for its children, and the counter
			// moves on.
			conserve = currentCount++;
		}
		for (int i = 0; i < list.size(); i++) {
			role = (Role) list.get(i);
			setRolesTree(role.getID(), conserve);
		}
	}

	private static String escapeJs(Object value) {
		String s = String.valueOf(value);
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\') {
				sb.append("\\\\");
			} else if (c < 0x20 || c == '\'' || c == '"' || c == '<' || c == '>'
					|| c == '&' || c == '%' || c == '\u2028' || c == '\u2029') {
				// OR with 0x10000 forces five hex digits, and dropping the first pads the code to
				// four; for example, '<' gives 003c.
				sb.append("\\u").append(Integer.toHexString(c | 0x10000).substring(1));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

}
