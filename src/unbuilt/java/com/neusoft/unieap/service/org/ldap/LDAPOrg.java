package com.neusoft.unieap.service.org.ldap;

import com.neusoft.unieap.config.OrgConfig;
import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.OrgAppLogic;
import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.org.PersonAppLogic;
import com.neusoft.unieap.service.org.PersonObj;
import com.neusoft.unieap.service.org.Role;
import com.neusoft.unieap.service.org.RoleAppLogic;
import com.neusoft.unieap.service.org.RoleObj;
import com.neusoft.unieap.service.org.Unit;
import com.neusoft.unieap.service.org.UnitAppLogic;
import com.neusoft.unieap.service.org.UnitObj;
import com.neusoft.unieap.service.org.ldap.applogic.LDAPOrgAppLogic;
import com.neusoft.unieap.service.org.ldap.applogic.LDAPPersonAppLogic;
import com.neusoft.unieap.service.org.ldap.applogic.LDAPRoleAppLogic;
import com.neusoft.unieap.service.org.ldap.applogic.LDAPUnitAppLogic;
import com.neusoft.unieap.service.org.util.Encipher;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import netscape.ldap.LDAPAttribute;
import netscape.ldap.LDAPConnection;
import netscape.ldap.LDAPEntry;
import netscape.ldap.LDAPException;
import netscape.ldap.LDAPSearchResults;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LDAPOrg implements Org {
	
	public static LDAPConnection ldc = new LDAPConnection();
	
	private String orgName;
	private String orgDN;
	
	protected static LDAPOrg instance = null;
	protected static LDAPOrgAppLogic orgAppLogic = null;
	protected static LDAPPersonAppLogic psnAppLogic = null;
	protected static LDAPRoleAppLogic roleAppLogic = null;
	protected static LDAPUnitAppLogic unitAppLogic = null;
	
	public static String PERSON_BASE = null;
	public static String ROLE_BASE = null;
	public static String UNIT_BASE = null;
	
	private Log log = LogFactory.getLog("org");
	
	public LDAPOrg() {
		orgName = "iplanet";
		orgDN = new StringBuffer("dc=").append(orgName).toString();
		PERSON_BASE = new StringBuffer("ou=Persons,").append(orgDN).toString();
		ROLE_BASE = new StringBuffer("ou=Roles,").append(orgDN).toString();
		UNIT_BASE = new StringBuffer("ou=Units,").append(orgDN).toString();
	}
	
	public static LDAPOrg getInstance() {
		if (instance == null) {
			instance = new LDAPOrg();
		}
		return instance;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.org.Org#getOrgAppLogic()
	 */
	public OrgAppLogic getOrgAppLogic() {
		if (orgAppLogic == null) {
			orgAppLogic = new LDAPOrgAppLogic();
		}
		return orgAppLogic;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.org.Org#getPsnAppLogic()
	 */
	public PersonAppLogic getPsnAppLogic() {
		if (psnAppLogic == null) {
			psnAppLogic = new LDAPPersonAppLogic();
		}
		return psnAppLogic;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.org.Org#getRoleAppLogic()
	 */
	public RoleAppLogic getRoleAppLogic() {
		if (roleAppLogic == null) {
			roleAppLogic = new LDAPRoleAppLogic();
		}
		return roleAppLogic;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.org.Org#getUnitAppLogic()
	 */
	public UnitAppLogic getUnitAppLogic() {
		if (unitAppLogic == null) {
			unitAppLogic = new LDAPUnitAppLogic();
		}
		return unitAppLogic;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.org.Org#initialize(java.lang.String,
	 * java.lang.String, java.lang.String)
	 */
	public void initialize(String strConnString, String strUser, String strPassword) throws OrgException {
		try {
			close();
			ldc = new LDAPConnection();
			if (strConnString == null || strConnString.trim().length() <= 0) {
				throw new Exception("Invalid host name");
			}
			StringTokenizer stringtokenizer = new StringTokenizer(strConnString, ":");
			int i = 389;
			String hostname = null;
			if (stringtokenizer.hasMoreTokens()) {
				hostname = stringtokenizer.nextToken();
			}
			if (stringtokenizer.hasMoreTokens()) {
				i = Integer.parseInt(stringtokenizer.nextToken());
			}
			if (strUser != null && !(strUser.trim().length() <= 0) && strPassword != null) {
				ldc.connect(hostname, i, strUser, strPassword);
			} else {
				ldc.connect(hostname, i);
			}
		} catch (Exception exception) {
			log.error("初始化LDAP服务器异常");
			throw new OrgException(OrgException.ORG_OBJ_OTHER, OrgException.ORG_ACT_SELECT, strConnString);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.org.Org#getRoleByName(java.lang.String)
	 */
	public Role getRoleByName(String roleName) {
		try {
			if (roleName == null || roleName.length() <= 0) {
				return null;
			}
			String searchStr = new StringBuffer("(cn=").append(escapeFilterValue(roleName)).append(")").toString();
			LDAPSearchResults lsr = ldc.search(ROLE_BASE, LDAPConnection.SCOPE_ONE, searchStr, null, false);
			if (!lsr.hasMoreElements()) {
				return null;
			}
			LDAPEntry lentry = lsr.next();
			return makeRoleObj(lentry);
		} catch (Exception exception) {
			log.error("获取角色异常");
			return null;
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.org.Org#getRoleByID(java.lang.String)
	 */
	public Role getRoleByID(String roleID) {
		try {
			if (roleID == null || roleID.length() <= 0) {
				return null;
			}
			String searchStr = new StringBuffer("(uid=").append(escapeFilterValue(roleID)).append(")").toString();
			LDAPSearchResults lsr = ldc.search(ROLE_BASE, LDAPConnection.SCOPE_ONE, searchStr, null, false);
			if (!lsr.hasMoreElements()) {
				return null;
			}
			LDAPEntry lentry = lsr.next();
			return makeRoleObj(lentry);
		} catch (Exception exception) {
			log.error("获取角色异常");
			return null;
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.org.Org#getAllRoles()
	 */
	public Vector getAllRoles() {
		Vector vector = new Vector();
		try {
			String searchStr = "(objectClass=neurole)";
			LDAPSearchResults lsr = ldc.search(ROLE_BASE, LDAPConnection.SCOPE_SUB, searchStr, null, false);
			LDAPEntry lentry = null;
			while (lsr.hasMoreElements()) {
				lentry = lsr.next();
				Role role = makeRoleObj(lentry);
				vector.addElement(role);
			}
			return vector;
		} catch (Exception exception) {
			log.error("获取角色异常");
			return vector;
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.org.Org#getPsnByAccount(java.lang.String)
	 */
	public Person getPsnByAccount(String account) {
		try {
			if (account == null || account.length() <= 0) {
				return null;
			}
			String searchStr = new StringBuffer("(neuAccount=").append(escapeFilterValue(account)).append(")")
					.toString();
			LDAPSearchResults lsr = ldc.search(PERSON_BASE, LDAPConnection.SCOPE_ONE, searchStr, null, false);
			if (!lsr.hasMoreElements()) {
				return null;
			}
			LDAPEntry lentry = lsr.next();
			return makePsnObj(lentry);
		} catch (Exception exception) {
			log.error("获取人员异常");
			return null;
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.org.Org#getPsnByID(java.lang.String)
	 */
	public Person getPsnByID(String psnID) {
		try {
			if (psnID == null || psnID.length() <= 0) {
				return null;
			}
			String searchStr = new StringBuffer("(uid=").append(escapeFilterValue(psnID)).append(")").toString();
			LDAPSearchResults lsr = ldc.search(PERSON_BASE, LDAPConnection.SCOPE_ONE, searchStr, null, false);
			if (!lsr.hasMoreElements()) {
				return null;
			}
			LDAPEntry lentry = lsr.next();
			return makePsnObj(lentry);
		} catch (Exception exception) {
			log.error("获取人员异常");
			return null;
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.org.Org#getAllPsns()
	 */
	public Vector getAllPsns() {
		Vector vector = new Vector();
		try {
			String searchStr = "(objectClass=neuperson)";
			LDAPSearchResults lsr = ldc.search(PERSON_BASE, LDAPConnection.SCOPE_SUB, searchStr, null, false);
			LDAPEntry lentry = null;
			while (lsr.hasMoreElements()) {
				lentry = lsr.next();
				Person psn = makePsnObj(lentry);
				vector.addElement(psn);
			}
			Collections.sort(vector);
			return vector;
		} catch (Exception exception) {
			exception.printStackTrace();
			log.error("获取人员异常");
			return vector;
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.org.Org#getRolesByPsnID(java.lang.String)
	 */
	public Vector getRolesByPsnID(String psnID) {
		String psnDN = new StringBuffer("uid=").append(psnID).append(",").append(PERSON_BASE).toString();
		Vector vecRoles = new Vector();
		try {
			String searchStr = new StringBuffer("(&(objectClass=neurole)(uniquemember=")
					.append(escapeFilterValue(psnDN)).append("))").toString();
			LDAPSearchResults roleResult = ldc.search(ROLE_BASE, LDAPConnection.SCOPE_SUB, searchStr, null, false);
			while (roleResult.hasMoreElements()) {
				LDAPEntry roleEntry = roleResult.next();
				Role role = makeRoleObj(roleEntry);
				vecRoles.add(role);
			}
			return vecRoles;
		} catch (LDAPException e1) {
			log.error("获取角色异常");
			e1.printStackTrace();
		}
		return vecRoles;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.org.Org#getUnitsByPsnID(java.lang.String)
	 */
	public Vector getUnitsByPsnID(String psnID) {
		Vector vec = new Vector();
		Vector vecPsnOwnerRoles = getRolesByPsnID(psnID);
		if (vecPsnOwnerRoles == null || vecPsnOwnerRoles.size() == 0) {
			return vec;
		} else {
			Role role = null;
			String ownerUnitID = null;
			for (int i = 0; i < vecPsnOwnerRoles.size(); i++) {
				role = (Role) vecPsnOwnerRoles.get(i);
				ownerUnitID = role.getOwnerUnitID();
				vec.add(getUnitByID(ownerUnitID));
			}
			return vec;
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.org.Org#getPsnsByRoleID(java.lang.String)
	 */
	public Vector getPsnsByRoleID(String roleID) {
		String roleDN = new StringBuffer("uid=").append(roleID).append(",").append(ROLE_BASE).toString();
		Vector vecPsns = new Vector();
		try {
			String searchStr = new StringBuffer("(&(objectClass=neurole)(uid=").append(escapeFilterValue(roleID))
					.append("))").toString();
			LDAPSearchResults roleResult = ldc.search(ROLE_BASE, LDAPConnection.SCOPE_SUB, searchStr, null, false);
			if (!roleResult.hasMoreElements()) {
				return vecPsns;
			}
			LDAPEntry roleEntry = roleResult.next();
			LDAPAttribute attr = roleEntry.getAttribute("uniqueMember");
			if (attr != null) {
				Enumeration stringValues = attr.getStringValues();
				while (stringValues.hasMoreElements()) {
					String psnDN = stringValues.nextElement().toString();
					LDAPEntry psnEntry = ldc.read(psnDN);
					Person psn = makePsnObj(psnEntry);
					vecPsns.add(psn);
				}
				return vecPsns;
			} else {
				return null;
			}
		} catch (LDAPException e1) {
			log.error("获取人员异常");
			e1.printStackTrace();
			return vecPsns;
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.org.Org#isPsnInRole(java.lang.String,
	 * java.lang.String)
	 */
	public boolean isPsnInRole(String psnID, String roleID) {
		String psnDN = null;
		try {
			String searchStr = new StringBuffer("(&(objectClass=neurole)(uid=").append(escapeFilterValue(roleID))
					.append("))").toString();
			LDAPSearchResults roleResult = ldc.search(ROLE_BASE, LDAPConnection.SCOPE_SUB, searchStr, null, false);
			if (roleResult.hasMoreElements()) {
				LDAPEntry roleEntry = roleResult.next();
				int index;
				LDAPAttribute attr = roleEntry.getAttribute("uniquemember");
				if (attr == null) {
					return false;
				}
				Enumeration stringValues = attr.getStringValues();
				do {
					if (!stringValues.hasMoreElements()) {
						return false;
					}
					psnDN = stringValues.nextElement().toString();
					index = psnDN.indexOf(",");
				} while (!psnDN.substring(4, index).equalsIgnoreCase(psnID));
				return true;
			} else {
				return false;
			}
		} catch (LDAPException e1) {
			log.error("LDAP操作异常");
			e1.printStackTrace();
			return false;
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.org.Org#getPsns(int, int,
	 * java.lang.String)
	 */
	public Vector getPsns(int startLocation, int offset, String orderby) {
		return null;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.org.Org#getAllUnits()
	 */
	public Vector getAllUnits() {
		Vector vector = new Vector();
		try {
			String searchStr = "(objectClass=neuunit)";
			LDAPSearchResults lsr = ldc.search(UNIT_BASE, LDAPConnection.SCOPE_SUB, searchStr, null, false);
			LDAPEntry lentry = null;
			while (lsr.hasMoreElements()) {
				lentry = lsr.next();
				Unit unit = makeUnitObj(lentry);
				vector.addElement(unit);
			}
			return vector;
		} catch (Exception exception) {
			log.error("获取组织单元异常");
			return vector;
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.org.Org#getUnitByName(java.lang.String)
	 */
	public Unit getUnitByName(String unitName) {
		try {
			if (unitName == null || unitName.length() <= 0) {
				return null;
			}
			String searchStr = new StringBuffer("(cn=").append(escapeFilterValue(unitName)).append(")").toString();
			LDAPSearchResults lsr = ldc.search(UNIT_BASE, LDAPConnection.SCOPE_ONE, searchStr, null, false);
			if (!lsr.hasMoreElements()) {
				return null;
			}
			LDAPEntry lentry = lsr.next();
			return makeUnitObj(lentry);
		} catch (Exception exception) {
			log.error("获取组织单元异常");
			return null;
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.org.Org#getUnitByID(java.lang.String)
	 */
	public Unit getUnitByID(String unitID) {
		try {
			if (unitID == null || unitID.length() <= 0) {
				return null;
			}
			String searchStr = new StringBuffer("(uid=").append(escapeFilterValue(unitID)).append(")").toString();
			LDAPSearchResults lsr = ldc.search(UNIT_BASE, LDAPConnection.SCOPE_ONE, searchStr, null, false);
			if (!lsr.hasMoreElements()) {
				return null;
			}
			LDAPEntry lentry = lsr.next();
			return makeUnitObj(lentry);
		} catch (Exception exception) {
			log.error("获取组织单元异常");
			return null;
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.neusoft.unieap.service.org.Org#setOrgName(java.lang.String)
	 */
	public void setOrgName(String orgName) throws OrgException {
		this.orgName = orgName;
		orgDN = new StringBuffer("dc=").append(orgName).toString();
		PERSON_BASE = new StringBuffer("ou=Persons,").append(orgDN).toString();
		ROLE_BASE = new StringBuffer("ou=Roles,").append(orgDN).toString();
		UNIT_BASE = new StringBuffer("ou=Units,").append(orgDN).toString();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.org.Org#getOrphanRoles()
	 */
	public Vector getOrphanRoles() {
		Vector vecRoles = new Vector();
		try {
			String searchStr = "(&(objectClass=neurole)(neuOwnerUnitID=\"\")(neuParentRoleID=\"\"))";
			LDAPSearchResults roleResult = ldc.search(ROLE_BASE, LDAPConnection.SCOPE_SUB, searchStr, null, false);
			while (roleResult.hasMoreElements()) {
				LDAPEntry roleEntry = roleResult.next();
				vecRoles.add(makeRoleObj(roleEntry));
			}
		} catch (LDAPException e1) {
			log.error("获取组织机构中所有游离角色列表异常");
			e1.printStackTrace();
		}
		return vecRoles;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.org.Org#getAbsoluteRootRoles()
	 */
	public Vector getAbsoluteRootRoles() {
		Vector vecRoles = new Vector();
		try {
			String searchStr = "(&(objectClass=neurole)(|(neuParentRoleID=\"\")(neuParentRoleID=)))";
			LDAPSearchResults roleResult = ldc.search(ROLE_BASE, LDAPConnection.SCOPE_SUB, searchStr, null, false);
			while (roleResult.hasMoreElements()) {
				LDAPEntry roleEntry = roleResult.next();
				LDAPAttribute attr = roleEntry.getAttribute("uid");
				Enumeration stringValues = attr.getStringValues();
				if (stringValues.hasMoreElements()) {
					String roleID = stringValues.nextElement().toString();
					searchStr = new StringBuffer("(&(objectClass=neuunit)(neuLeaderRoleID=")
							.append(escapeFilterValue(roleID)).append("))").toString();
					LDAPSearchResults unitResult = ldc.search(UNIT_BASE, LDAPConnection.SCOPE_SUB, searchStr, null,
							false);
					if (unitResult.hasMoreElements()) {
						vecRoles.add(makeRoleObj(roleEntry));
					}
				}
			}
			return vecRoles;
		} catch (LDAPException e1) {
			log.error("获取所有根角色列表异常");
			e1.printStackTrace();
		}
		return vecRoles;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.org.Org#getRootUnits()
	 */
	public Vector getRootUnits() {
		return null;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.org.Org#getPsnNum()
	 */
	public long getPsnNum() {
		if (getAllPsns() != null) {
			return getAllPsns().size();
		} else {
			return 0L;
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.org.Org#getLeaderRoleOfUnit(java.lang.String)
	 */
	public Role getLeaderRoleOfUnit(String unitID) {
		try {
			if (unitID == null || unitID.length() <= 0) {
				return null;
			}
			String searchStr = new StringBuffer("(&(objectClass=neuunit)(uid=").append(escapeFilterValue(unitID))
					.append("))").toString();
			LDAPSearchResults lsr = ldc.search(UNIT_BASE, LDAPConnection.SCOPE_ONE, searchStr, null, false);
			if (!lsr.hasMoreElements()) {
				return null;
			}
			LDAPEntry unitEntry = lsr.next();
			LDAPAttribute attr = unitEntry.getAttribute("neuLeaderRoleID");
			Enumeration stringValues = attr.getStringValues();
			if (!stringValues.hasMoreElements()) {
				return null;
			}
			String leaderRoleID = stringValues.nextElement().toString();
			if (leaderRoleID == null || leaderRoleID.equals("")) {
				return null;
			} else {
				return getRoleByID(leaderRoleID);
			}
		} catch (Exception exception) {
			log.error("获取组织单元领导角色异常");
			return null;
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.org.Org#getParentRoleOfUnit(java.lang.String)
	 */
	public Role getParentRoleOfUnit(String unitID) {
		Role leaderRole = getLeaderRoleOfUnit(unitID);
		if (leaderRole == null) {
			return null;
		}
		return getParentRoleOfRole(leaderRole.getID());
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.org.Org#getSuperUnitOfUnit(java.lang.String)
	 */
	public Unit getSuperUnitOfUnit(String unitID) {
		Role parentRole = getParentRoleOfUnit(unitID);
		if (parentRole == null) {
			return null;
		}
		return getSuperUnitOfRole(parentRole.getID());
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.org.Org#getAllRolesOfUnit(java.lang.String,
	 * boolean)
	 */
	public Vector getAllRolesOfUnit(String unitID, boolean includeSub) {
		Role leaderRole = getLeaderRoleOfUnit(unitID);
		Vector v = new Vector();
		if (leaderRole == null) {
			return v;
		}
		v.addElement(leaderRole);
		if (includeSub) {
			v.addAll(getChildRolesOfRole(leaderRole.getID(), true, true));
			return v;
		} else {
			v.addAll(getChildRolesOfRole(leaderRole.getID(), true, false));
			return v;
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.org.Org#getAllUnitsOfUnit(java.lang.String,
	 * boolean)
	 */
	public Vector getAllUnitsOfUnit(String unitID, boolean includeSub) {
		Role leaderRole = getLeaderRoleOfUnit(unitID);
		if (leaderRole == null) {
			return new Vector();
		}
		if (includeSub) {
			return getChildUnitsOfRole(leaderRole.getID(), true, true);
		} else {
			return getChildUnitsOfRole(leaderRole.getID(), true, false);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.org.Org#getDirectUnitsOfUnit(java.lang.String)
	 */
	public Vector getDirectUnitsOfUnit(String unitID) {
		return null;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.org.Org#getAllPsnsOfUnit(java.lang.String,
	 * boolean)
	 */
	public Vector getAllPsnsOfUnit(String unitID, boolean includeSub) {
		return null;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.org.Org#open()
	 */
	public void open() throws OrgException {
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.org.Org#close()
	 */
	public void close() throws OrgException {
		try {
			if (ldc != null && ldc.isConnected()) {
				ldc.disconnect();
			}
		} catch (LDAPException e1) {
			log.error("断开LDAP服务器连接异常");
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.org.Org#save()
	 */
	public void save() throws OrgException {
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.org.Org#store()
	 */
	public void store() throws OrgException {
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.org.Org#restore()
	 */
	public void restore() throws OrgException {
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.org.Org#getParentRoleOfRole(java.lang.String)
	 */
	public Role getParentRoleOfRole(String roleID) {
		Role role = getRoleByID(roleID);
		String parentRoleID = role.getParentRoleID();
		if (parentRoleID == null || parentRoleID.equals("")) {
			return null;
		} else {
			return getRoleByID(parentRoleID);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.org.Org#getSuperUnitOfRole(java.lang.String)
	 */
	public Unit getSuperUnitOfRole(String roleID) {
		Role role = getRoleByID(roleID);
		String ownerUnitID = role.getOwnerUnitID();
		if (ownerUnitID == null || ownerUnitID.equals("")) {
			return null;
		} else {
			return getUnitByID(ownerUnitID);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.org.Org#getChildRolesOfRole(java.lang.String,
	 * boolean, boolean)
	 */
	public Vector getChildRolesOfRole(String roleID, boolean includeChildRole, boolean includeChildUnit) {
		Vector roles = new Vector();
		if (!includeChildRole && !includeChildUnit) {
			roles = getChildRoles1(roleID);
		}
		if (!includeChildRole && includeChildUnit) {
			roles = getChildRoles2(roleID);
		}
		if (includeChildRole && !includeChildUnit) {
			roles = getChildRoles3(roleID);
		}
		if (includeChildRole && includeChildUnit) {
			roles = getChildRoles4(roleID);
		}
		return roles;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.org.Org#getChildUnitsOfRole(java.lang.String,
	 * boolean, boolean)
	 */
	public Vector getChildUnitsOfRole(String roleID, boolean includeChildRole, boolean includeChildUnit) {
		Vector units = new Vector();
		if (!includeChildRole && !includeChildUnit) {
			units = getChildUnits1(roleID);
		}
		if (!includeChildRole && includeChildUnit) {
			units = getChildUnits2(roleID);
		}
		if (includeChildRole && !includeChildUnit) {
			units = getChildUnits3(roleID);
		}
		if (includeChildRole && includeChildUnit) {
			units = getChildUnits4(roleID);
		}
		return units;
	}
	
	/**
	 * 获取该roleid的直接子角色列表(不包括子角色组织单元) 级别： in in
	 * 
	 * @param roleID
	 * @return
	 */
	protected Vector getChildRoles1(String roleID) {
		Vector vecRoles = new Vector();
		try {
			if (roleID == null || roleID.length() <= 0) {
				return null;
			}
			String searchStr = new StringBuffer("(&(objectClass=neurole)(neuParentRoleID=").append(
					escapeFilterValue(roleID)).append(")(neuOwnerUnitID=").append(
					escapeFilterValue(getSuperUnitOfRole(roleID).getID())).append("))").toString();
			LDAPSearchResults lsr = ldc.search(ROLE_BASE, LDAPConnection.SCOPE_ONE, searchStr, null, false);
			while (lsr.hasMoreElements()) {
				LDAPEntry roleEntry = lsr.next();
				vecRoles.add(makeRoleObj(roleEntry));
			}
			return vecRoles;
		} catch (Exception exception) {
			log.error("获取角色异常");
		}
		return vecRoles;
	}
	
	/**
	 * 获取该roleid的直接子角色列表(包括子角色组织单元) 级别： in in
	 * 
	 * @param roleID
	 * @return
	 */
	protected Vector getChildRoles2(String roleID) {
		Vector vecRoles = new Vector();
		try {
			if (roleID == null || roleID.length() <= 0) {
				return null;
			}
			String searchStr = new StringBuffer("(&(objectClass=neurole)(neuParentRoleID=")
					.append(escapeFilterValue(roleID)).append("))").toString();
			LDAPSearchResults lsr = ldc.search(ROLE_BASE, LDAPConnection.SCOPE_ONE, searchStr, null, false);
			while (lsr.hasMoreElements()) {
				LDAPEntry roleEntry = lsr.next();
				vecRoles.add(makeRoleObj(roleEntry));
			}
			return vecRoles;
		} catch (Exception exception) {
			log.error("获取角色异常");
		}
		return vecRoles;
	}
	
	/**
	 * 获取该roleid的所有子角色列表(不包括子角色组织单元) 级别： in out
	 * 
	 * @param roleID
	 * @return
	 */
	protected Vector getChildRoles3(String roleID) {
		Role role = getRoleByID(roleID);
		Vector vec = new Vector();
		vec.add(role);
		Vector vecRoles = new Vector();
		Vector vecRtnRoles = new Vector();
		vecRoles = getChildRoleTree(roleID, false, vec, vecRtnRoles);
		return vecRoles;
	}
	
	/**
	 * 获取该roleid的所有子角色列表(包含子角色组织单元) 级别： in out
	 * 
	 * @param roleID
	 * @return
	 */
	protected Vector getChildRoles4(String roleID) {
		Role role = getRoleByID(roleID);
		Vector vec = new Vector();
		vec.add(role);
		Vector vecRoles = new Vector();
		Vector vecRtnRoles = new Vector();
		vecRoles = getChildRoleTree(roleID, true, vec, vecRtnRoles);
		return vecRoles;
	}
	
	protected Vector getChildRoleList(boolean includeSubUnit, Vector v) {
		Vector vecRoles = new Vector();
		for (int i = 0; i < v.size(); i++) {
			String roleID = ((Role) v.get(i)).getID();
			if (includeSubUnit) {
				try {
					if (roleID == null || roleID.length() <= 0) {
						return null;
					}
					String searchStr = new StringBuffer("(&(objectClass=neurole)(neuParentRoleID=")
							.append(escapeFilterValue(roleID)).append("))").toString();
					LDAPSearchResults lsr = ldc.search(ROLE_BASE, LDAPConnection.SCOPE_ONE, searchStr, null, false);
					while (lsr.hasMoreElements()) {
						LDAPEntry roleEntry = lsr.next();
						vecRoles.add(makeRoleObj(roleEntry));
					}
				} catch (Exception exception) {
					log.error("获取角色异常");
				}
			} else {
				try {
					if (roleID == null || roleID.length() <= 0) {
						return null;
					}
					String searchStr = new StringBuffer("(&(objectClass=neurole)(neuParentRoleID=")
							.append(escapeFilterValue(roleID)).append(")(neuOwnerUnitID=")
							.append(escapeFilterValue(getSuperUnitOfRole(roleID).getID())).append("))")
							.toString();
					LDAPSearchResults lsr = ldc.search(ROLE_BASE, LDAPConnection.SCOPE_ONE, searchStr, null, false);
					while (lsr.hasMoreElements()) {
						LDAPEntry roleEntry = lsr.next();
						vecRoles.add(makeRoleObj(roleEntry));
					}
				} catch (Exception exception) {
					log.error("获取角色异常");
				}
			}
		}
		return vecRoles;
	}
	
	protected Vector getChildRoleTree(String roleID, boolean includeSubUnit, Vector v, Vector vecRtn) {
		Vector v1 = new Vector();
		v1 = getChildRoleList(includeSubUnit, v);
		Vector v2 = new Vector();
		if (v1.size() > 0) {
			v2 = getChildRoleTree(roleID, includeSubUnit, v1, vecRtn);
		}
		v1.addAll(v2);
		return v1;
	}
	
	/**
	 * 获取该角色的所有直接子组织单元(不包括子角色子组织单元) 级别： out in
	 * 
	 * @param roleID
	 * @return
	 */
	protected Vector getChildUnits1(String roleID) {
		Vector vec = new Vector();
		Role role = getRoleByID(roleID);
		String ownerUnitID = role.getOwnerUnitID();
		try {
			String searchStr = new StringBuffer("(&(objectClass=neurole)(neuParentRoleID=").append(
					escapeFilterValue(roleID)).append(")(!(neuOwnerUnitID=").append(escapeFilterValue(ownerUnitID))
					.append(")))").toString();
			LDAPSearchResults lsr = ldc.search(ROLE_BASE, LDAPConnection.SCOPE_ONE, searchStr, null, false);
			while (lsr.hasMoreElements()) {
				LDAPEntry roleEntry = lsr.next();
				LDAPAttribute attr = roleEntry.getAttribute("neuOwnerUnitID");
				Enumeration stringValues = attr.getStringValues();
				if (stringValues.hasMoreElements()) {
					ownerUnitID = stringValues.nextElement().toString();
					if (ownerUnitID == null || ownerUnitID.equals("")) {
						continue;
					}
					Unit unit = getUnitByID(ownerUnitID);
					if (unit == null) {
						continue;
					}
					vec.add(unit);
				}
			}
			return vec;
		} catch (LDAPException e1) {
			log.error("获取组织单元异常");
			e1.printStackTrace();
		}
		return vec;
	}
	
	protected Vector getChildUnits2(String roleID) {
		return getChildUnits1(roleID);
	}
	
	protected Vector getChildUnits3(String roleID) {
		Vector vec = new Vector();
		Vector vecChildRoles = new Vector();
		vecChildRoles = getChildRolesOfRole(roleID, true, false);
		return vec;
	}
	
	protected Vector getChildUnits4(String roleID) {
		return null;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.org.Org#getDirectRolesOfRole(java.lang.String)
	 */
	public Vector getDirectRolesOfRole(String roleID) {
		return null;
	}
	
	private Person makePsnObj(LDAPEntry lde) {
		String psnID = getAttrStringValue("uid", lde);
		String account = getAttrStringValue("neuAccount", lde);
		String password = getAttrStringValue("neuPassword", lde);
		password = Encipher.DecodePasswd(password);
		
		String description = getAttrStringValue("description", lde);
		
		String fullName = getAttrStringValue("cn", lde);
		
		HashMap extInfo = new HashMap();
		
		Map extPsnTableMap = OrgConfig.extPsnTableMap;
		String objectClassExt = null;
		Iterator iterTable = extPsnTableMap.keySet().iterator();
		while (iterTable.hasNext()) {
			objectClassExt = iterTable.next().toString();
		}
		Map extPsnProperties = (Map) extPsnTableMap.get(objectClassExt);
		
		Iterator iter = extPsnProperties.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next().toString();
			String field = extPsnProperties.get(key).toString();
			if (!key.toString().equalsIgnoreCase("id")) { // 排除主键属性
				extInfo.put(key, getAttrStringValue(field, lde));
			}
		}
		
		Person psn = new PersonObj(psnID, account, password);
		psn.setFullName(fullName);
		psn.setDescription(description);
		psn.setExtInfo(extInfo);
		return psn;
	}
	
	private Role makeRoleObj(LDAPEntry lde) {
		String roleID = getAttrStringValue("uid", lde);
		String roleName = getAttrStringValue("cn", lde);
		String ownerUnitID = getAttrStringValue("neuOwnerUnitID", lde);
		String parentRoleID = getAttrStringValue("neuParentRoleID", lde);
		String description = getAttrStringValue("description", lde);
		
		HashMap extInfo = new HashMap();
		
		Map extRoleProperties = OrgConfig.extRoleProperties;
		Iterator iter = extRoleProperties.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next().toString();
			String field = extRoleProperties.get(key).toString();
			if (!key.toString().equalsIgnoreCase("id")) { // 排除主键属性
				extInfo.put(key, getAttrStringValue(field, lde));
			}
		}
		
		Role role = new RoleObj(roleID, roleName);
		role.setOwnerUnitID(ownerUnitID);
		role.setParentRoleID(parentRoleID);
		role.setDescription(description);
		role.setExtInfo(extInfo);
		return role;
	}
	
	private Unit makeUnitObj(LDAPEntry lde) {
		String unitID = getAttrStringValue("uid", lde);
		String unitName = getAttrStringValue("cn", lde);
		String leaderRoleID = getAttrStringValue("neuLeaderRoleID", lde);
		String description = getAttrStringValue("description", lde);
		
		HashMap extInfo = new HashMap();
		
		Map extUnitProperties = OrgConfig.extUnitProperties;
		Iterator iter = extUnitProperties.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next().toString();
			String field = extUnitProperties.get(key).toString();
			if (!key.toString().equalsIgnoreCase("id")) { // 排除主键属性
				extInfo.put(key, getAttrStringValue(field, lde));
			}
		}
		
		Unit unit = new UnitObj(unitID, unitName);
		unit.setLeaderRoleID(leaderRoleID);
		unit.setDescription(description);
		unit.setExtInfo(extInfo);
		return unit;
	}
	
	private String getAttrStringValue(String attrName, LDAPEntry lde) {
		LDAPAttribute attr = lde.getAttribute(attrName);
		if (attr == null) {
			return "";
		}
		Enumeration stringValues = attr.getStringValues();
		String s;
		if (stringValues.hasMoreElements()) {
			s = stringValues.nextElement().toString();
		} else {
			return "";
		}
		return s;
	}
	
	/**
	 * Escapes the characters that have a special meaning in an LDAP search filter value.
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
			case '\u0000':
				sb.append("\\00");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
	
}
