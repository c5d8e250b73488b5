/*
 * Every method here updates unit and role entries through the ldc connection, addressing them as
 * uid=<escaped id> under UNIT_BASE or ROLE_BASE. addLeaderRole links a unit and a role both ways:
 * neuLeaderRoleID goes on the unit and neuOwnerUnitID on the role. split cuts a unit's leader role
 * loose by blanking its parent and owner. removeAllRoles first clears the unit's leader, then
 * blanks the parent of every child of the unit's roles, then blanks parent and owner on the unit's
 * own roles. LDAPRoleAppLogic.split calls split here when a role leads a unit.
 */
package com.neusoft.unieap.service.org.ldap.applogic;

import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.service.org.Role;
import com.neusoft.unieap.service.org.UnitAppLogic;
import com.neusoft.unieap.service.org.ldap.LDAPOrg;

import java.util.Enumeration;

import netscape.ldap.LDAPAttribute;
import netscape.ldap.LDAPConnection;
import netscape.ldap.LDAPEntry;
import netscape.ldap.LDAPException;
import netscape.ldap.LDAPModification;
import netscape.ldap.LDAPModificationSet;
import netscape.ldap.LDAPSearchResults;

public class LDAPUnitAppLogic implements UnitAppLogic {

	/**
	 * Read from LDAPOrg.ldc once, when the instance is created.
	 */
	LDAPConnection ldc = LDAPOrg.ldc;
	//单位新增相关角色
	@SuppressWarnings("deprecation")
	public void addLeaderRole(String unitID, String sessionID, Role role)
			throws OrgException {
		// The id is escaped only to build the DN; the attribute values store the raw ids, so unit
		// a,b is stored as neuOwnerUnitID a,b.
		String unitDN = new StringBuffer().append("uid=")
				.append(escapeDNValue(unitID)).append(",")
				.append(LDAPOrg.UNIT_BASE).toString();
		LDAPModificationSet mods = new LDAPModificationSet();
		LDAPAttribute attrMember = new LDAPAttribute("neuLeaderRoleID",
				role.getID());
		// REPLACE keeps exactly one leader per unit. The unit and role updates are separate
		// requests; a failure of either is passed to the caller and stops the rest.
		mods.add(LDAPModification.REPLACE, attrMember);
		try {
			ldc.modify(unitDN, mods);
		} catch (LDAPException e) {
			// An LDAP failure here leaves the method as an unchecked RuntimeException, with the
			// LDAPException as its cause, rather than as the declared OrgException.
			throw new RuntimeException("Failed to set leader role of unit " + unitID, e);
		}
		//置角色的所属单位
		String roleDN = new StringBuffer().append("uid=").append(
				escapeDNValue(role.getID())).append(",").append(LDAPOrg.ROLE_BASE)
				.toString();
		mods = new LDAPModificationSet();
		attrMember = new LDAPAttribute("neuOwnerUnitID", unitID);
		mods.add(LDAPModification.REPLACE, attrMember);
		try {
			ldc.modify(roleDN, mods);
		} catch (LDAPException e) {
			throw new RuntimeException("Failed to set owner unit of role " + role.getID(), e);
		}
	}

	//单位拆分
	@SuppressWarnings("deprecation")
	public void split(String unitID, String sessionID) throws OrgException {
		// Only the leader role entry is written; the unit keeps its neuLeaderRoleID, and the
		// unit's other roles keep their owner.
		Role leaderRole = LDAPOrg.getInstance().getLeaderRoleOfUnit(unitID);
		String roleDN = new StringBuffer().append("uid=").append(
				escapeDNValue(leaderRole.getID())).append(",").append(LDAPOrg.ROLE_BASE)
				.toString();
		LDAPModificationSet mods = new LDAPModificationSet();
		// Both blanks go in one request, as the same "" value that LDAPRoleAppLogic.split reads as
		// having no parent.
		LDAPAttribute attrMember = new LDAPAttribute("neuParentRoleID", "");
		mods.add(LDAPModification.REPLACE, attrMember);
		attrMember = new LDAPAttribute("neuOwnerUnitID", "");
		mods.add(LDAPModification.REPLACE, attrMember);
		try {
			ldc.modify(roleDN, mods);
		} catch (LDAPException e) {
			e.printStackTrace();
			throw new OrgException(OrgException.ORG_OBJ_UNIT, OrgException.ORG_ACT_UPDATE, unitID);
		}

	}

	//单位删除所有角色
	@SuppressWarnings("deprecation")
	public int removeAllRoles(String unitID, String sessionID)
			throws OrgException {
		String unitDN = new StringBuffer().append("uid=")
				.append(escapeDNValue(unitID)).append(",")
				.append(LDAPOrg.UNIT_BASE).toString();
		LDAPModificationSet mods = new LDAPModificationSet();
		LDAPAttribute attrMember = new LDAPAttribute("neuLeaderRoleID", "");
		mods.add(LDAPModification.REPLACE, attrMember);
		try {
			// A failure to clear the leader is only printed, and both role passes below still run.
			ldc.modify(unitDN, mods);
		} catch (LDAPException e) {
			e.printStackTrace();
		}
		String roleDN;
		LDAPAttribute attrMember1 = null;
		String roleID = null;
		try {
			//查找该单位所有角色
			String parentRoleID = null;
			// In the first pass, each role whose neuParentRoleID names a role owned by this unit
			// has that field blanked, so children that belong to other units are cut loose as
			// well.
			String searchStr = new StringBuffer().append(
					"(&(objectClass=neurole)(neuOwnerUnitID=").append(
					escapeFilterValue(unitID)).append("))").toString();
			LDAPSearchResults lsr = ldc.search(LDAPOrg.ROLE_BASE, 2,
					searchStr, null, false);
			while (lsr.hasMoreElements()) {
				LDAPEntry parentRoleEntry = lsr.next();
				LDAPAttribute attr = parentRoleEntry.getAttribute("uid");
				Enumeration enumParentRole = attr.getStringValues();
				if (enumParentRole.hasMoreElements()) {
					parentRoleID = enumParentRole.nextElement().toString();
				}
				if (parentRoleID == null) {
					break;
				}
				//查找该角色的所有子角色
				searchStr = new StringBuffer().append(
						"(&(objectClass=neurole)(neuParentRoleID=").append(
						escapeFilterValue(parentRoleID)).append("))").toString();
				LDAPSearchResults roleResult = ldc.search(
						LDAPOrg.ROLE_BASE, 2, searchStr, null, false);
				while (roleResult.hasMoreElements()) {
					LDAPEntry roleEntry = roleResult.next();
					attr = roleEntry.getAttribute("uid");
					Enumeration stringValues = attr.getStringValues();
					if (stringValues.hasMoreElements()) {
						roleID = stringValues.nextElement().toString();
					}
					if (roleID == null) {
						break;
					}
					roleDN = new StringBuffer().append("uid=").append(
							escapeDNValue(roleID)).append(",").append(
							LDAPOrg.ROLE_BASE).toString();
					mods = new LDAPModificationSet();
					attrMember1 = new LDAPAttribute("neuParentRoleID", "");
					mods.add(LDAPModification.REPLACE, attrMember1);
					ldc.modify(roleDN, mods);
				}
			}
		} catch (Exception e) {
			// Any error in the first pass is only printed and ends that pass; the second pass runs
			// anyway.
			e.printStackTrace();
		}
		try {
			// In the second pass the owner search is repeated, and each role it finds has both
			// neuParentRoleID and neuOwnerUnitID blanked in one request.
			String searchStr = new StringBuffer().append(
					"(&(objectClass=neurole)(neuOwnerUnitID=").append(
					escapeFilterValue(unitID)).append("))").toString();
			LDAPSearchResults roleResult = ldc.search(LDAPOrg.ROLE_BASE,
					2, searchStr, null, false);
			while (roleResult.hasMoreElements()) {
				LDAPEntry roleEntry = roleResult.next();
				LDAPAttribute attr = roleEntry.getAttribute("uid");
				Enumeration stringValues = attr.getStringValues();
				if (stringValues.hasMoreElements()) {
					roleID = stringValues.nextElement().toString();
				}
				if (roleID == null) {
					return 0;
				}
				roleDN = new StringBuffer().append("uid=").append(escapeDNValue(roleID))
						.append(",").append(LDAPOrg.ROLE_BASE).toString();
				mods = new LDAPModificationSet();
				attrMember1 = new LDAPAttribute("neuParentRoleID", "");
				mods.add(LDAPModification.REPLACE, attrMember1);
				attrMember1 = new LDAPAttribute("neuOwnerUnitID", "");
				mods.add(LDAPModification.REPLACE, attrMember1);
				ldc.modify(roleDN, mods);
			}
			// The result is 0 on every path, not the number of roles changed.
			return 0;
		} catch (LDAPException e1) {
			e1.printStackTrace();
			// Only LDAP errors from the second pass become OrgException for the unit.
			throw new OrgException(OrgException.ORG_OBJ_UNIT, OrgException.ORG_ACT_UPDATE, unitID);
		}
	}

	/**
	 * Uses the same filter escaping as the role class: for example (x) becomes \28x\29, and a NUL
	 * character becomes \00.
	 */
	private static String escapeFilterValue(String value) {
		if (value == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '\\':
				sb.append("\\5c");
				break;
			case '*':
				sb.append("\\2a");
				break;
			case '(':
				sb.append("\\28");
				break;
			case ')':
				sb.append("\\29");
				break;
			case '\0':
				sb.append("\\00");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Uses the same DN escaping as the role class: for example an id a=b gives uid=a\=b,<base>.
	 */
	private static String escapeDNValue(String value) {
		if (value == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == ',' || c == '+' || c == '"' || c == '\\' || c == '<'
					|| c == '>' || c == ';' || c == '='
					|| (i == 0 && (c == '#' || c == ' '))
					|| (i == value.length() - 1 && c == ' ')) {
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.toString();
	}

}
