/*
 * Every method here edits role entries through the ldc connection, addressing each role as
 * uid=<escaped id>,ROLE_BASE and sending its changes as LDAPModificationSet requests. addPsn,
 * removePsn and removeAllPsns change the person DNs stored on one role. addChildRole hands
 * creation to the org's createRole. addChildUnit points a unit's leader role at this role. split
 * either hands off to the unit split, when the role leads a unit, or blanks the parent and owner
 * fields of the role and its children. removeAllChildren runs split once for each child role.
 */
package com.neusoft.unieap.service.org.ldap.applogic;

import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.Role;
import com.neusoft.unieap.service.org.RoleAppLogic;
import com.neusoft.unieap.service.org.Unit;
import com.neusoft.unieap.service.org.ldap.LDAPOrg;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import netscape.ldap.LDAPAttribute;
import netscape.ldap.LDAPConnection;
import netscape.ldap.LDAPEntry;
import netscape.ldap.LDAPException;
import netscape.ldap.LDAPModification;
import netscape.ldap.LDAPModificationSet;
import netscape.ldap.LDAPSearchResults;

/**
 * Role-side operations on the LDAP tree. Person membership is kept as uniquemember values on the
 * role entry, and the hierarchy as neuParentRoleID and neuOwnerUnitID. addPsn, removePsn,
 * removeAllPsns, addChildUnit and split throw LDAP errors as OrgException.
 */
public class LDAPRoleAppLogic implements RoleAppLogic {

	/**
	 * Read from LDAPOrg.ldc once, when the instance is created, so a later reassignment of
	 * LDAPOrg.ldc does not reach this field; getLDAPConnection reads it anew on each call.
	 */
	LDAPConnection ldc = LDAPOrg.ldc;

	//角色添加相关用户
	@SuppressWarnings("deprecation")
	public void addPsn(String roleID, String sessionID, String psnID)
			throws OrgException {

		try {
			// Each id goes through escapeDNValue, so an id such as a,b gives uid=a\,b,<base> and
			// cannot add an extra RDN.
			String psnDN = new StringBuffer().append("uid=")
					.append(escapeDNValue(psnID)).append(",")
					.append(LDAPOrg.PERSON_BASE).toString();
			String roleDN = new StringBuffer().append(
					"uid=").append(escapeDNValue(roleID)).append(",").append(
					LDAPOrg.ROLE_BASE).toString();
			// The person is read first, so a missing person fails with NO_SUCH_OBJECT before the
			// role is changed; the value stored is the DN string built above, not the entry read.
			ldc.read(psnDN);

			LDAPModificationSet mods = new LDAPModificationSet();

			// Add "uniquemember" attribute
			LDAPAttribute attrMember = new LDAPAttribute("uniquemember",
					psnDN);
			// ADD appends one value to uniquemember; a server error, such as a duplicate value or
			// a missing role, lands in the catch below.
			mods.add(LDAPModification.ADD, attrMember);
			ldc.modify(roleDN, mods);

		} catch (LDAPException e) {
			// The switch and the check after it only print; whatever the result code, the method
			// ends by throwing OrgException for the insert with psnID.
			switch (e.getLDAPResultCode()) {
			case LDAPException.NO_SUCH_OBJECT:
				System.out.println("The specified user does not exist.");
				break;
			case LDAPException.INVALID_CREDENTIALS:
				System.out.println("Invalid password.");
				break;
			default:
				System.out.println("Error number: "
						+ e.getLDAPResultCode());
				System.out.println("Failed to connect to localhost at port 389");
				break;
			}
			// 插入的数据在LDAP服务器上已经存在
			if (e.getLDAPResultCode() == LDAPException.ENTRY_ALREADY_EXISTS) {
				System.out.println("Error: Entry already present");
			} else {
				System.out.println("Error: " + e.toString());
			}
			e.printStackTrace();
			throw new OrgException(OrgException.ORG_OBJ_ROLE, OrgException.ORG_ACT_INSERT, psnID);
		} catch (Exception e) {
		}

	}

	//角色删除相关用户
	@SuppressWarnings("deprecation")
	public void removePsn(String roleID, String sessionID, String psnID)
			throws OrgException {
		try {
			String psnDN = new StringBuffer().append("uid=")
					.append(escapeDNValue(psnID)).append(",")
					.append(LDAPOrg.PERSON_BASE).toString();
			String roleDN = new StringBuffer().append(
					"uid=").append(escapeDNValue(roleID)).append(",").append(
					LDAPOrg.ROLE_BASE).toString();

			LDAPModificationSet mods = new LDAPModificationSet();

			// Delete "uniquemember" attribute value
			LDAPAttribute attrMember = new LDAPAttribute("uniquemember",
					psnDN);
			// A DELETE that carries a value removes only that value, so the role's other members
			// stay.
			mods.add(LDAPModification.DELETE, attrMember);
			ldc.modify(roleDN, mods);

		} catch (LDAPException e) {
			// NO_SUCH_ATTRIBUTE, the result when the role does not hold this value, is ignored, so
			// removing a non-member does nothing; any other LDAP error becomes OrgException.
			if (e.getLDAPResultCode() != LDAPException.NO_SUCH_ATTRIBUTE) {
				throw new OrgException(OrgException.ORG_OBJ_ROLE, OrgException.ORG_ACT_DELETE, psnID);
			}
		} catch (Exception e) {

		}

	}

	//角色删除所有相关用户
	@SuppressWarnings("deprecation")
	public int removeAllPsns(String roleID, String sessionID)
			throws OrgException {
		try {
			String roleDN = new StringBuffer().append(
					"uid=").append(escapeDNValue(roleID)).append(",").append(
					LDAPOrg.ROLE_BASE).toString();

			// A missing role fails here, and the outer catch wraps that failure as OrgException
			// with roleID.
			LDAPEntry roleEntry = ldc.read(roleDN);
			LDAPAttribute ldattr = roleEntry.getAttribute("uniquemember");
			// A role with no uniquemember attribute is left unchanged.
			if (ldattr == null) {
				return 0;
			}
			// Each value is used as a person DN. A failing modify, or a read failing other than for
			// a missing person, ends the loop and is thrown as OrgException.
			Enumeration stringValues = ldattr.getStringValues();
			while (stringValues.hasMoreElements()) {
				String psnDN = stringValues.nextElement().toString();
				try {
					// NO_SUCH_OBJECT is swallowed, so the DN of a person who no longer exists is
					// still removed from the role.
					ldc.read(psnDN);
				} catch (LDAPException e) {
					if (e.getLDAPResultCode() != LDAPException.NO_SUCH_OBJECT) {
						throw e;
					}
				}

				LDAPModificationSet mods = new LDAPModificationSet();

				// Delete "uniquemember" attribute value
				LDAPAttribute attrMember = new LDAPAttribute(
						"uniquemember", psnDN);
				mods.add(LDAPModification.DELETE, attrMember);
				// Each value is removed in its own modify request, so a failure part way leaves
				// the earlier values already removed.
				ldc.modify(roleDN, mods);
			}
			// The result is 0 whether or not any values were removed.
			return 0;
		} catch (Exception e) {
			throw new OrgException(OrgException.ORG_OBJ_ROLE, OrgException.ORG_ACT_DELETE, roleID);
		}
	}

	//添加子角色
	@SuppressWarnings("deprecation")
	public void addChildRole(String roleID, String sessionID, Role role)
			throws OrgException {
		// 获取父角色的所在单位
		Unit ownerUnit = LDAPOrg.getInstance().getSuperUnitOfRole(roleID);
		String roleDN = new StringBuffer().append(
				"uid=").append(escapeDNValue(role.getID())).append(",").append(
				LDAPOrg.ROLE_BASE).toString();
		// The child takes its parent role's unit: the owner comes from getSuperUnitOfRole(roleID),
		// and roleID becomes the child's parent id.
		String childRoleID = role.getID();
		String childRoleName = role.getName();
		String childOwnerUnitID = ownerUnit.getID();
		String childParentRoleID = roleID;
		String childDescription = role.getDescription();
		HashMap childExtInfo = role.getExtInfo();
		LDAPOrg org = (LDAPOrg) OrgFactory.getOrgFactory().getOrg();
		// Creation goes to the OrgAppLogic of the factory's org, cast to LDAPOrg, and any
		// OrgException from createRole passes straight to the caller.
		org.getOrgAppLogic().createRole(null, childRoleID, childRoleName,
				childOwnerUnitID, childParentRoleID, childDescription,
				childExtInfo);

	}

	//添加子单位
	@SuppressWarnings("deprecation")
	public void addChildUnit(String roleID, String sessionID, Unit unit)
			throws OrgException {
		// 通过单位获取该单位的leaderRole
		Role leaderRole = LDAPOrg.getInstance().getLeaderRoleOfUnit(
				unit.getID());
		// The unit is placed under roleID by setting its leader role's neuParentRoleID to roleID;
		// the unit entry itself is not modified.
		String leaderRoleID = leaderRole.getID();
		String roleDN = new StringBuffer().append(
				"uid=").append(escapeDNValue(leaderRoleID)).append(",").append(
				LDAPOrg.ROLE_BASE).toString();

		LDAPModificationSet mods;
		try {
			// Reading the leader role first turns a missing role into an LDAPException, which is
			// reported as an OrgException for the unit.
			ldc.read(roleDN);
			mods = new LDAPModificationSet();
			// REPLACE sets the single parent value, overwriting any existing one, as split does.
			LDAPAttribute attrMember = new LDAPAttribute("neuParentRoleID",
					roleID);
			mods.add(LDAPModification.REPLACE, attrMember);
			ldc.modify(roleDN, mods);
		} catch (LDAPException e) {
			e.printStackTrace();
			throw new OrgException(OrgException.ORG_OBJ_UNIT, OrgException.ORG_ACT_UPDATE, unit.getID());
		}

	}

	//角色拆分
	@SuppressWarnings("deprecation")
	public void split(String roleID, String sessionID) throws OrgException {
		/** 若角色是某单位的领导角色，则拆分该单位；
		   否则置该角色及其子角色的父角色ID和所属单位ID为空 */

		String roleDN = new StringBuffer().append(
				"uid=").append(escapeDNValue(roleID)).append(",").append(
				LDAPOrg.ROLE_BASE).toString();
		try {
			// Only the first neuParentRoleID value counts. A missing attribute or an empty value
			// leaves parentRoleID null or "", and then nothing is written.
			LDAPEntry roleEntry = ldc.read(roleDN);
			LDAPAttribute attr = roleEntry.getAttribute("neuParentRoleID");
			Enumeration stringValues = attr == null ? null : attr.getStringValues();
			String parentRoleID = null;
			if (stringValues != null && stringValues.hasMoreElements()) {
				parentRoleID = stringValues.nextElement().toString();
			}
			//查找该角色所关联的单位
			if (parentRoleID != null && !parentRoleID.equals("")) {
				String searchStr = new StringBuffer().append(
						"(&(objectClass=neuunit)(neuLeaderRoleID=").append(
						escapeFilterValue(roleID)).append("))").toString();
				// Scope 2 searches the whole subtree under UNIT_BASE; only the first matching unit
				// is used, and its first uid value is taken as the unit id.
				LDAPSearchResults lsr = ldc.search(LDAPOrg.UNIT_BASE, 2,
						searchStr, null, false);
				if (lsr.hasMoreElements()) {
					LDAPEntry unitEntry = lsr.next();
					LDAPAttribute attrUID = unitEntry.getAttribute("uid");
					Enumeration enumUID = attrUID.getStringValues();
					if (enumUID.hasMoreElements()) {
						String unitID = enumUID.nextElement().toString();
						if (unitID != null) {
							LDAPOrg org = (LDAPOrg) OrgFactory
									.getOrgFactory().getOrg();
							// The method returns right after the unit split, so on this path the
							// child roles below are not touched by this method.
							org.getUnitAppLogic().split(unitID, sessionID);
							return;
						}
					}
				}
				// Child roles are collected before the role itself is modified.
				Vector vecChildRoles = LDAPOrg.getInstance()
						.getChildRolesOfRole(roleID, true, false);
				//置父角色为空
				LDAPModificationSet mods = new LDAPModificationSet();
				// Both fields are set to "" in a single request; "" is the same blank value that
				// the parent check above reads as having no parent.
				LDAPAttribute attrMember = new LDAPAttribute(
						"neuParentRoleID", "");
				mods.add(LDAPModification.REPLACE, attrMember);
				//置所属单位ID为空
				attrMember = new LDAPAttribute("neuOwnerUnitID", "");
				mods.add(LDAPModification.REPLACE, attrMember);
				ldc.modify(roleDN, mods);
				//置子角色的父角色ID和所属单位ID为空
				for (int i = 0; i < vecChildRoles.size(); i++) {
					Role role = (Role) vecChildRoles.get(i);
					roleDN = new StringBuffer().append(
							"uid=").append(escapeDNValue(role.getID())).append(",")
							.append(LDAPOrg.ROLE_BASE).toString();
					mods = new LDAPModificationSet();
					attrMember = new LDAPAttribute("neuParentRoleID", "");
					mods.add(LDAPModification.REPLACE, attrMember);
					attrMember = new LDAPAttribute("neuOwnerUnitID", "");
					mods.add(LDAPModification.REPLACE, attrMember);
					ldc.modify(roleDN, mods);
				}
			}
		} catch (LDAPException e) {
			e.printStackTrace();
			throw new OrgException(OrgException.ORG_OBJ_ROLE, OrgException.ORG_ACT_UPDATE, roleID);
		}
	}

	@SuppressWarnings("deprecation")
	public int removeAllChildren(String roleID, String sessionID)
			throws OrgException {
		// A split that throws stops the loop, leaving the earlier children already split; the
		// result is the number of children found, for example 3 children give 3.
		Vector vecChildRoles = LDAPOrg.getInstance().getChildRolesOfRole(
				roleID, false, true);
		for (int i = 0; i < vecChildRoles.size(); i++) {
			Role role = (Role) vecChildRoles.get(i);
			split(role.getID(), sessionID);
		}
		if (vecChildRoles.size() > 0)
			return vecChildRoles.size();
		else
			return 0;
	}

	private LDAPConnection getLDAPConnection() {
		return LDAPOrg.ldc;
	}

	/**
	 * Hex-escapes the characters that are special in a filter value, so a*b becomes a\2ab and
	 * matches literally rather than as a wildcard; null returns null.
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
	 * Puts a backslash before DN special characters, before a leading # or space, and before a
	 * trailing space: " a,b " becomes "\ a\,b\ ". A single space gets only one backslash; null
	 * returns null.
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
