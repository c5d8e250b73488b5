/*
 * Keeps the whole organization (roles, persons, units and the role-person and role-unit links) in
 * static in-memory maps and answers structure queries from them: lookups by ID or name, who holds
 * a role, which units a role leads or manages, and parent, child and root walks over the role
 * tree. open() clears the maps, refills them through the creation factories and snapshots them
 * with store(); restore() copies the snapshot back, and close() saves and then clears. Units are
 * linked only through roles: a unit names a leader role, and a role names an owner unit and a
 * parent role, so unit walks go through roles. Several queries change behaviour on
 * OrgConfig.Enabled_NEW_MODULE, adding a time window and ignoring links whose value ends in
 * ",false". Methods that lock more than one map nest the locks as units, roles, persons, then the
 * role-person map.
 */
package com.neusoft.unieap.service.org.db;

import com.neusoft.unieap.config.OrgConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.OrgAppLogic;
import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.org.PersonAppLogic;
import com.neusoft.unieap.service.org.PersonObj;
import com.neusoft.unieap.service.org.Role;
import com.neusoft.unieap.service.org.RoleAppLogic;
import com.neusoft.unieap.service.org.RoleObj;
import com.neusoft.unieap.service.org.Unit;
import com.neusoft.unieap.service.org.UnitAppLogic;
import com.neusoft.unieap.service.org.UnitObj;
import com.neusoft.unieap.service.org.communication.NotifyUtil;
import com.neusoft.unieap.service.org.interaction.OrgInteractionObject;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.logging.LogFactory;

public class DBOrg implements Org {

	/**
	 * False while open() reloads the maps and true once it finishes; setIsOpen also lets callers
	 * set it directly.
	 */
	protected boolean isOpen = false;

	/**
	 * Holds whatever OrgException a caller stores through setException; only the setter and getter
	 * touch it.
	 */
	protected OrgException exception = null;
	
	// 当前数据库中保存的所有角色
	protected static HashMap roles = new HashMap();

	/**
	 * Deep copy of the live role map taken by store() and copied back by restore(); oldpsns,
	 * oldunits, oldRoleUnitMap and oldRolePsnMap play the same part for their live maps.
	 */
	protected static HashMap oldroles = new HashMap();

	// 当前数据库中保存的所有用户
	protected static HashMap psns = new HashMap();

	protected static HashMap oldpsns = new HashMap();

	// 当前数据库中保存的所有单位
	protected static HashMap units = new HashMap();

	protected static HashMap oldunits = new HashMap();

	/**
	 * Role-person links, with keys read as "roleID,psnID". A value ending in ",false" marks a link
	 * that the new-module checks ignore, and getAllPsnsOfUnit reads the text before that suffix as
	 * the person ID. Example: the value "p7,false" gives person p7.
	 */
	protected static HashMap rolePsnMap = new HashMap();

	/**
	 * Role-unit links for getRoleManagedUnits, whose keys are read as "roleID,unitID".
	 */
	protected static HashMap roleUnitMap = new HashMap();

	protected static HashMap oldRoleUnitMap = new HashMap();

	protected static HashMap oldRolePsnMap = new HashMap();

	/**
	 * Created on the first getInstance() call; the private constructor leaves that as the only way
	 * to get one, and the data itself lives in the static maps.
	 */
	protected static DBOrg instance = null;

	/**
	 * Logic objects injected by the setters below and handed back by the getters; the queries in
	 * this class read the static maps directly.
	 */
	private OrgAppLogic orgAppLogic;

	private PersonAppLogic psnAppLogic;

	private RoleAppLogic roleAppLogic;

	private UnitAppLogic unitAppLogic;
	
	/*OrgInteractionObject对象*/
	private OrgInteractionObject orgInteractionObject;

	private DBOrg() {
		super();
	}

	/**
	 * get DBOrg singleton instance
	 * 
	 * @return
	 */
	public static DBOrg getInstance() {
		// Lazy creation: the instance is built only when it is first requested.
		if (instance == null) {
			instance = new DBOrg();
		}
		return instance;
	}

	
	public void setOrgAppLogic(OrgAppLogic orgAppLogic) {
		this.orgAppLogic = orgAppLogic;
	}

	public void setPsnAppLogic(PersonAppLogic psnAppLogic) {
		this.psnAppLogic = psnAppLogic;
	}

	public void setRoleAppLogic(RoleAppLogic roleAppLogic) {
		this.roleAppLogic = roleAppLogic;
	}

	public void setUnitAppLogic(UnitAppLogic unitAppLogic) {
		this.unitAppLogic = unitAppLogic;
	}

	
	public OrgAppLogic getOrgAppLogic() {
		return orgAppLogic;
	}

	
	public PersonAppLogic getPsnAppLogic() {
		return psnAppLogic;
	}

	
	public RoleAppLogic getRoleAppLogic() {
		return roleAppLogic;
	}

	
	public UnitAppLogic getUnitAppLogic() {
		return unitAppLogic;
	}
	
	public OrgInteractionObject getOrgInteractionObject() {
		return orgInteractionObject;
	}
	public void setOrgInteractionObject(OrgInteractionObject orgInteractionObject) {
		this.orgInteractionObject = orgInteractionObject;
	}

	public Unit getUnitByID(String unitID) {
		// Reads under the live unit map's lock; an unknown ID gives null.
		synchronized (units) {
			Unit unit = (Unit) units.get(unitID);
			return unit;
		}
	}

	public Unit getUnitByName(String unitName) {
		// Linear, case-insensitive scan of a copy of all units; the first match in hash-map order
		// wins, and null comes back when nothing matches.
		Vector vec = getAllUnits();
		for (int i = 0; i < vec.size(); i++) {
			Unit unit = (Unit) vec.get(i);
			if (unit.getName().equalsIgnoreCase(unitName)) {
				return unit;
			}
		}
		return null;
	}

	
	public void setException(OrgException exception) {
		
		this.exception = exception;
	}

	
	public OrgException getException() {
		
		return this.exception;
	}

	/**
	 * 获取所有角色对象
	 * 
	 */
	public Vector getAllRoles() {
		Vector vec = new Vector();
		// Copies the values under the lock and sorts them, so the stored role objects must be
		// Comparable; callers get a new Vector they may change freely.
		synchronized (roles) {
			Object[] arr = roles.values().toArray();
			for (int i = 0; i < arr.length; i++) {
				vec.add(arr[i]);
			}
			Collections.sort(vec);
			return vec;
		}
	}

	public Vector getAllPsns() {
		Vector vec = new Vector();
		// Same copy-and-sort as for roles, so persons come back in their natural order.
		synchronized (psns) {
			Object[] arr = psns.values().toArray();
			for (int i = 0; i < arr.length; i++) {
				vec.add(arr[i]);
			}
			Collections.sort(vec);
			return vec;
		}
	}

	public Vector getAllUnits() {
		Vector vec = new Vector();
		// Unlike roles and persons, units come back unsorted, in hash-map order.
		synchronized (units) {
			Object[] arr = units.values().toArray();
			for (int i = 0; i < arr.length; i++) {
				vec.add(arr[i]);
			}
			return vec;
		}
	}

	public Vector getRolesByPsnID(String psnID) {
		Vector vec = new Vector();
		// Chooses the variant by the module flag: the new path adds the time constraint and
		// ignores links flagged ",false".
		if("true".equals(OrgConfig.Enabled_NEW_MODULE)){
			vec = getRolesByPsnID_new(psnID);
		}else{
			vec = getRolesByPsnID_old(psnID);
		}
		return vec;
	}
	
	private Vector getRolesByPsnID_old(String psnID){
		Vector vec = new Vector();
		// Walks every role-person key, splits it at the comma into role ID and person ID, and
		// keeps the role when the person part matches psnID ignoring case.
		HashMap roles = getRoles();
		HashMap roleUserMap = getRolePsnMap();
		synchronized (roles) {
			synchronized (roleUserMap) {
				Iterator iterMap = roleUserMap.keySet().iterator();
				String strRoleUserMap = null;
				String[] strs = null;
				Role role = null;
				while (iterMap.hasNext()) {
					strRoleUserMap = iterMap.next().toString();
					strs = strRoleUserMap.split(",");
					if (strs == null || strs.length == 0) {
						continue;
					}
					role = (Role) roles.get(strs[0]);
					if (strs[1].equalsIgnoreCase(psnID)) {
						vec.add(role);
					}
				}
			}
		}
		return vec;
	}
	
	private Vector getRolesByPsnID_new(String psnID){
		Vector vec = new Vector();
		HashMap roles = getRoles();
		HashMap roleUserMap = getRolePsnMap();
		synchronized (roles) {
			synchronized (roleUserMap) {
				Iterator iterMap = roleUserMap.keySet().iterator();
				String strRoleUserMap = null;
				String[] strs = null;
				Role role = null;
				while (iterMap.hasNext()) {
					strRoleUserMap = iterMap.next().toString();
					strs = strRoleUserMap.split(",");
					if (strs == null || strs.length == 0) {
						continue;
					}
					role = (Role) roles.get(strs[0]);
					// All three must hold: the person part of the key matches, the role is inside
					// its timebegin/timeend window (or the time check is off), and the link's
					// value does not end in ",false".
					if (/*需要比较psnID*/strs[1].equalsIgnoreCase(psnID)
							/*&& 符合角色时间约束*/ && checkTimeConstraint(role)
							/*&& 人员非临时角色 “false”，/人员临时角色 “true” */ && !roleUserMap.get(strRoleUserMap).toString().endsWith(",false")
							) {
						vec.add(role);
					}
				}
			}
		}
		return vec;
	}

	public Vector getUnitsByPsnID(String psnID) {
		Vector vec = new Vector();
		// Always uses the old role lookup, so ",false" links and time windows do not change which
		// units are found here.
		Vector vecPsnOwnerRoles = getRolesByPsnID_old(psnID);
		if (vecPsnOwnerRoles == null || vecPsnOwnerRoles.size() == 0) {
			return vec;
		}
		Role role = null;

		String ownerUnitID = null;
		// A set, so a unit reached through several of the person's roles appears once.
		Set unitSet = new HashSet();
		for (int i = 0; i < vecPsnOwnerRoles.size(); i++) {
			role = (Role) vecPsnOwnerRoles.get(i);
			if (role != null) {
				ownerUnitID = role.getOwnerUnitID();
			}
			if (ownerUnitID != null) {
				// In new mode a role counts only when it is the leader role of its owner unit; in
				// old mode any owned role adds its unit.
				if("true".equals(OrgConfig.Enabled_NEW_MODULE)){
					if(role.getID().equals(getLeaderRoleOfUnit(ownerUnitID).getID())){
						unitSet.add(getUnitByID(ownerUnitID));
					}
				}else{
					unitSet.add(getUnitByID(ownerUnitID));
				}
				
			}
		}
		if (unitSet.size() > 0) {
			// Result order follows the HashSet, not any sort.
			vec = new Vector(unitSet);
		}
		return vec;
	}

	public Vector getPsnsByRoleID(String roleID) {
		Vector vec = new Vector();
		// Chooses the variant by the module flag, matching how isPsnInRole decides membership.
		if("true".equals(OrgConfig.Enabled_NEW_MODULE)){
			vec = getPsnsByRoleID_new(roleID);
		}else{
			vec = getPsnsByRoleID_old(roleID);
		}
		return vec;
	}
	
	private Vector getPsnsByRoleID_old(String roleID){
		Vector results = new Vector();
		// get all users
		Vector users = this.getAllPsns();
		Person user;
		for (int i = 0; i < users.size(); i++) {
			user = (Person) users.elementAt(i);
			// check whether user is in role
			if (isPsnInRole(user.getID(), roleID)) {
				results.add(user);
			}
		}
		return results;
	}
	
	private Vector getPsnsByRoleID_new(String roleID){
		Vector results = new Vector();
		// get all users
		Vector users = this.getAllPsns();
		Person user;
		for (int i = 0; i < users.size(); i++) {
			user = (Person) users.elementAt(i);
			// check whether user is in role
			if (isPsnInRole_new(user.getID(), roleID)) {
				results.add(user);
			}
		}
		return results;
	}

	public boolean isPsnInRole(String psnID, String roleID) {
		if("true".equals(OrgConfig.Enabled_NEW_MODULE)){
			return isPsnInRole_new(psnID, roleID);
		}else{
			return isPsnInRole_old(psnID, roleID);
		}
	}
	/**
	 * Exact key lookup on "roleID,psnID", so the IDs are matched case-sensitively here, unlike the
	 * comma-split scan in getRolesByPsnID; a link whose value ends in ",false" does not count.
	 */
	private boolean isPsnInRole_new(String psnID, String roleID){
		HashMap roles = DBOrg.getInstance().getRoles();
		HashMap roleUserMap = DBOrg.getInstance().getRolePsnMap();
		synchronized (roles) {
			synchronized (roleUserMap) {
				if (roleUserMap.containsKey(roleID + "," + psnID)
						&& !roleUserMap.get(roleID + "," + psnID).toString()
						//非临时授权的判断
								.endsWith(",false")) {
					return true;
				}
				return false;
			}
		}
	
	}
	/**
	 * Old mode: any link with the exact key counts, whatever its value.
	 */
	private boolean isPsnInRole_old(String psnID, String roleID){
		HashMap roles = DBOrg.getInstance().getRoles();
		HashMap roleUserMap = DBOrg.getInstance().getRolePsnMap();
		synchronized (roles) {
			synchronized (roleUserMap) {
				if (roleUserMap.containsKey(roleID + "," + psnID)) {
					return true;
				}
				return false;
			}
		}
	}

	public boolean isOpen() {
		return this.isOpen;
	}

	public void setIsOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	
	public Role getRoleByName(String roleName) {
		// Case-insensitive name match over the sorted list, so with duplicate names the first in
		// sort order is returned.
		Vector vec = getAllRoles();
		for (int i = 0; i < vec.size(); i++) {
			Role role = (Role) vec.get(i);
			if (role.getName().equalsIgnoreCase(roleName)) {
				return role;
			}
		}
		return null;
	}

	
	public Role getRoleByID(String roleID) {
		synchronized (roles) {
			Role role = (Role) roles.get(roleID);
			return role;
		}
	}

	
	public Person getPsnByID(String psnID) {
		synchronized (psns) {
			Person person = (Person) psns.get(psnID);
			return person;
		}
	}

	
	public Person getPsnByAccount(String account) {
		// Account match ignores case; with duplicates the first person in sorted order wins.
		Vector vec = getAllPsns();
		Person user;
		for (int i = 0; i < vec.size(); i++) {
			user = (Person) vec.get(i);
			if (user.getAccount().equalsIgnoreCase(account)) {
				return user;
			}
		}
		return null;
	}

	
	public String toString() {
		// Reports only the sizes of the three live object maps.
		StringBuffer sb = new StringBuffer("DBUserDatabase[");
		sb.append("unitCount=").append(units.size());
		sb.append(",roleCount=").append(roles.size());
		sb.append(",userCount=").append(psns.size());
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Builds a RoleObj and puts it in the live map under its ID, replacing any role stored there;
	 * the snapshot is unchanged until store() runs.
	 */
	protected Role addRoleToMemory(String roleID, String rolename,
			String ownerUnitID, String parentRoleID, String description,
			HashMap extinfo) {
		Role role = new RoleObj(roleID, rolename);
		((RoleObj) role).setOwnerUnitID(ownerUnitID);
		((RoleObj) role).setParentRoleID(parentRoleID);
		((RoleObj) role).setDescription(description);
		((RoleObj) role).setExtInfo(extinfo);
		synchronized (roles) {
			roles.put(roleID, role);
		}
		return role;
	}

	/**
	 * Builds a PersonObj and puts it in the live map under its ID, replacing any person stored
	 * there.
	 */
	protected Person addPsnToMemory(String userID, String username, String password,
			String fullName, String description, HashMap extInfo) {
		Person user = new PersonObj(userID, username, password);
		((PersonObj) user).setFullName(fullName);
		((PersonObj) user).setDescription(description);
		((PersonObj) user).setExtInfo(extInfo);
		synchronized (psns) {
			psns.put(userID, user);
		}
		return user;
	}

	/**
	 * Units are stored as DBUnit objects carrying the leader role ID that links each unit into the
	 * role tree.
	 */
	protected Unit addUnitToMemory(String unitID, String unitName,
			String leaderRoleID, String description, HashMap extInfo) {
		Unit unit = new DBUnit(unitID, unitName);
		((DBUnit) unit).setDescription(description);
		((DBUnit) unit).setLeaderRoleID(leaderRoleID);
		((DBUnit) unit).setExtInfo(extInfo);
		synchronized (units) {
			units.put(unitID, unit);
		}
		return unit;
	}

	/**
	 * 把没有跨级的用户角色映射对象入驻内存
	 * 
	 * @param roleID
	 *            角色ID
	 * @param userID
	 *            用户ID
	 * 
	 */
	protected void addRoleUserMapToMemory(String roleID, String userID) {
		// As with any HashMap, a later put with the same key replaces the earlier value.
		synchronized (rolePsnMap) {
			rolePsnMap.put(roleID, userID);
		}
	}

	/**
	 * 添加角色与可管理的单位之间的关系
	 * 
	 * @param roleID
	 * @param unitID
	 */
	protected void addRoleUnitMapToMemory(String roleID, String unitID) {
		// Written to both the live map and the snapshot, so a restore() keeps this link even when
		// store() has not run since.
		synchronized (roleUnitMap) {
			roleUnitMap.put(roleID, unitID);
		}
		synchronized (oldRoleUnitMap) {
			oldRoleUnitMap.put(roleID, unitID);
		}
	}

	public Vector getPsns(int startLocation, int offset, String orderby) {
		return null;
	}

	public void setOrgName(String strOrgName) {

	}
	
	/**
	 * Copies the map's values into a new Vector in map order without locking; the caller must hold
	 * any lock it needs.
	 */
	protected Vector hashToVec(HashMap hm){
		
		Vector vec = new Vector();
		Object[] arr = hm.values().toArray();
		for (int i = 0; i < arr.length; i++) {
			vec.add(arr[i]);
		}
		
		return vec;
	}
	
	/**
	 * Doubles every single quote, as SQL string literals require; null or empty input gives an
	 * empty string.
	 */
	static String replaceString(String str)
	{
		if(str==null||str.equals(""))
			return "";
		else
			{
			//charactor that will be replaced 
			String sep = "'";
			//new charactor
			String rep = "''";
			StringBuffer retVal = new StringBuffer();
			int idx=0;
			// idx marks the first character not yet copied; each pass copies up to the quote and
			// appends two quotes. Example: "a'b" copies "a", appends "''", then the tail "b",
			// giving "a''b".
			for (int jdx = str.indexOf(sep); jdx>=0; jdx = str.indexOf(sep,idx))
			{
				retVal.append(str.substring(idx,jdx)).append(rep);
				idx = jdx + sep.length();
			}
			retVal.append(str.substring(idx));
			return retVal.toString();
		}
	}

	public HashMap getUnits() {
		return units;
	}

	/**
	 * Replaces the static reference, so later lookups and locks use the new map object rather than
	 * the old one.
	 */
	public void setUnits(HashMap units) {
		DBOrg.units = units;
	}

	public HashMap getPsns() {
		return psns;
	}

	public void setPsns(HashMap users) {
		DBOrg.psns = users;
	}

	public HashMap getRoles() {
		return roles;
	}

	public void setRoles(HashMap roles) {
		DBOrg.roles = roles;
	}

	public HashMap getRolePsnMap() {
		return rolePsnMap;
	}

	public void setRolePsnMap(HashMap rolePsnMap) {
		DBOrg.rolePsnMap = rolePsnMap;
	}

	public HashMap getOldUnits() {
		return oldunits;
	}

	public void setOldUnits(HashMap oldunits) {
		DBOrg.oldunits = oldunits;
	}

	public HashMap getOldPsns() {
		return oldpsns;
	}

	public void setOldPsns(HashMap oldusers) {
		this.oldpsns = oldusers;
	}

	public HashMap getOldRoles() {
		return oldroles;
	}

	public void setOldRoles(HashMap oldroles) {
		DBOrg.oldroles = oldroles;
	}

	public HashMap getOldRolePsnMap() {
		return oldRolePsnMap;
	}
	public void setOldRolePsnMap(HashMap oldRolePsnMap) {
		this.oldRolePsnMap = oldRolePsnMap;
	}

	/**
	 * A role is an orphan when it has neither an owner unit nor a parent role, with null and empty
	 * treated alike.
	 */
	public Vector getOrphanRoles() {
		HashMap roles = DBOrg.getInstance().getRoles();
		Vector vec = new Vector();
		synchronized (roles) {
			Object[] arr = roles.values().toArray();
			Role role = null;
			for (int i = 0; i < arr.length; i++) {
				role = (Role) arr[i];
				if ((role.getOwnerUnitID() == null || role.getOwnerUnitID()
						.equals(""))
						&& (role.getParentRoleID() == null || role
								.getParentRoleID().equals(""))) {
					vec.add(arr[i]);
				}
			}
			return vec;
		}
	}

	/**
	 * Roles that lead some unit and have no parent role; a role leading two units is added once
	 * per unit it leads.
	 */
	public Vector getAbsoluteRootRoles() {
		HashMap roles = DBOrg.getInstance().getRoles();
		HashMap units = DBOrg.getInstance().getUnits();
		Vector vec = new Vector();
		synchronized (units) {
			synchronized (roles) {
				Object[] arrRole = roles.values().toArray();
				Object[] arrUnit = units.values().toArray();
				Role role = null;
				Unit unit = null;
				for (int i = 0; i < arrRole.length; i++) {
					role = (Role) arrRole[i];
					for (int j = 0; j < arrUnit.length; j++) {
						unit = (Unit) arrUnit[j];
						if (role.getID().equals(unit.getLeaderRoleID())
								&& (role.getParentRoleID() == null || role
										.getParentRoleID().equals(""))) {
							vec.add(arrRole[i]);
						}
					}
				}
			}
		}
		return vec;
	}

	/**
	 * Units with no leader role ID are not linked into the role tree, so no role walk reaches
	 * them.
	 */
	public Vector getOrphanUnits() {
		HashMap units = DBOrg.getInstance().getUnits();
		Vector vec = new Vector();
		synchronized (units) {
			Object[] arr = units.values().toArray();
			Unit unit = null;
			for (int i = 0; i < arr.length; i++) {
				unit = (Unit) arr[i];
				if (unit.getLeaderRoleID() == null
						|| unit.getLeaderRoleID().equals("")) {
					vec.add(arr[i]);
				}
			}
			return vec;
		}
	}

	/**
	 * A unit is a root when its leader role is loaded and has no parent role; units whose leader
	 * role is not in the map are left out.
	 */
	public Vector getRootUnits() {
		HashMap roles = DBOrg.getInstance().getRoles();
		HashMap units = DBOrg.getInstance().getUnits();
		Vector vec = new Vector();
		synchronized (units) {
			synchronized (roles) {
				Object[] arrUnit = units.values().toArray();
				Unit unit = null;
				Role role = null;
				String leaderRoleID = null;
				for (int i = 0; i < arrUnit.length; i++) {
					unit = (Unit) arrUnit[i];
					leaderRoleID = unit.getLeaderRoleID();
					role = (Role) roles.get(leaderRoleID);
					if (role != null) {
						if (role.getParentRoleID() == null
								|| role.getParentRoleID().equals("")) {
							vec.add(unit);
						}
					}
				}
			}
		}
		return vec;
	}

	public long getPsnNum() {
		// Reads the live map size without taking its lock.
		HashMap psns = DBOrg.getInstance().getPsns();
		return psns.size();
	}

	/**
	 * read org structure data from created database
	 */
	public synchronized void open() throws OrgException {
		// Marks the data as unavailable for the length of the reload.
		setIsOpen(false);

		HashMap units = this.getUnits();
		HashMap roles = this.getRoles();
		HashMap users = this.getPsns();
		HashMap roleUserMap = this.getRolePsnMap();

		synchronized (units) {
			synchronized (roles) {
				synchronized (users) {
					synchronized (roleUserMap) {
						// clear all exist data in memory
						users.clear();
						roles.clear();
						units.clear();
						roleUserMap.clear();
						roleUnitMap.clear();

						// 加载角色、用户和单位
						new DBRoleCreationFactory().createObject();
						new DBUserCreationFactory().createObject();
						new DBUnitCreationFactory().createObject();
						// 创建所有单位的角色，用户映射关系
						new DBRoleUserMapCreationFactory().createObject();
						new DBRoleUnitMapCreationFactory().createObject();
						// 存储当前对象到内存中
						store();

					}
				}
			}
		}

		// Reached only when every factory and store() succeed; an exception leaves isOpen false.
		setIsOpen(true);
	}

	private void copyObject(HashMap from, HashMap to) throws OrgException {
		try {
			to = (HashMap) deepClone(from);
		} catch (java.lang.Exception e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			OrgException exp = new OrgException(3, 4, null);
			throw exp;
		}
	}

	/**
	 * 实现对所有类型对象的深拷贝，返回类型为Object，需使用类型强制转换，向下转型 对实现了Serializable接口的类对象有效
	 * 
	 * @param obj
	 *            要拷贝的源对象，如果该对象的成员变量较多或者成员对象较多，其成员变量及对象也要实现Serializable接口
	 * @return Object 返回源对象的一个镜像
	 */
	private Object deepClone(Object obj) throws OrgException {
		// Round-trips the object through Java serialization in memory, giving a copy that shares
		// no objects with the source; every object reached must be Serializable. Any failure is
		// logged and raised as OrgException(3, 4, null).
		try {
			// 将该对象序列化成流,因为写在流里的是对象的一个拷贝，
			// 而原对象仍然存在于JVM里面。所以利用这个特性可以实现对象的深拷贝
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ObjectOutputStream oo = new ObjectOutputStream(bo);
			oo.writeObject(obj);

			// 将流序列化成对象
			ByteArrayInputStream bi = new ByteArrayInputStream(bo
					.toByteArray());
			ObjectInputStream oi = new ObjectInputStream(bi);
			return (oi.readObject());
		} catch (java.lang.Exception e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			OrgException exp = new OrgException(3, 4, null);
			throw exp;
		}
	}

	/**
	 * snapshot all in memory objects into the old maps
	 */
	public synchronized void store() throws OrgException {
		synchronized (units) {
			oldunits = (HashMap)deepClone(getUnits());
		}
		synchronized (roles) {
			oldroles = (HashMap)deepClone(getRoles());
		}
		synchronized (psns) {
			oldpsns = (HashMap)deepClone(getPsns());
		}
		synchronized (rolePsnMap) {
			oldRolePsnMap = (HashMap)deepClone(getRolePsnMap());
		}
		synchronized (roleUnitMap) {
			oldRoleUnitMap = (HashMap)deepClone(getRoleUnitMap());
		}
	}

	/**
	 * 出错或者关闭时使用上次执行store()的对象将对象还原
	 * 
	 * @throws OrgException
	 */
	public synchronized void restore() throws OrgException {
		// The rollback notice goes out before the live maps are replaced.
		NotifyUtil.rollbackNotify();

		// Copies the snapshot again rather than sharing it, so the snapshot stays intact for later
		// restore() calls. The live maps become new objects, so a lock taken on an earlier map no
		// longer guards the current data.
		roles = (HashMap) deepClone(oldroles);
		psns = (HashMap) deepClone(oldpsns);
		units = (HashMap) deepClone(oldunits);
		rolePsnMap = (HashMap) deepClone(oldRolePsnMap);
		roleUnitMap = (HashMap) deepClone(oldRoleUnitMap);
	}

	
	/**
	 * Snapshots first through save(), then empties the live maps; the old* snapshots keep the
	 * data, so restore() can bring it back.
	 */
	public void close() throws OrgException {
		this.save();
		HashMap units = this.getUnits();
		HashMap roles = this.getRoles();
		HashMap users = this.getPsns();
		HashMap roleUserMap = this.getRolePsnMap();
		HashMap roleUnitMap = this.getRoleUnitMap();
		synchronized (units) {
			synchronized (roles) {
				synchronized (users) {
					synchronized (roleUserMap) {
						// clear all exist data in memory
						users.clear();
						roles.clear();
						units.clear();
						roleUserMap.clear();
						roleUnitMap.clear();
					}
				}
			}
		}
	}

	
	public void save() throws OrgException {
		// When taking the snapshot throws, restore() copies the snapshot maps back into the live
		// maps before OrgException(3, 4, null) is raised.
		try {
			this.store();
		} catch (Exception ex) {
			this.restore();
			OrgException exp = new OrgException(3, 4, null);
			throw exp;
		}
	}

	
	public CommonDataAccessApplogic getAgent() {
		return CommonDataAccessApplogic.getInstance();
	}

	/**
	 * 由单位获取其负责人角色
	 * 
	 * @param unitID
	 *            单位ID
	 * @return Role 角色
	 */
	public Role getLeaderRoleOfUnit(String unitID) {
		// unitID must name a loaded unit, since the looked-up unit is used without a null check; a
		// unit with no leader role ID gives null.
		HashMap units = DBOrg.getInstance().getUnits();
		HashMap roles = DBOrg.getInstance().getRoles();
		synchronized (units) {
			synchronized (roles) {
				Unit unit = (Unit) units.get(unitID);
				if (unit.getLeaderRoleID() != null) {
					return (Role) roles.get(unit.getLeaderRoleID());
				}
				return null;
			}
		}
	}

	/**
	 * 返回一给定单位上的角色的parent
	 * 
	 * @param unitID
	 *            单位ID
	 * @return Role 父角色
	 * 
	 */
	public Role getParentRoleOfUnit(String unitID) {
		// The unit must have a leader role; returns that role's parent, or null when the parent ID
		// is null.
		HashMap roles = DBOrg.getInstance().getRoles();
		Role role = this.getLeaderRoleOfUnit(unitID);
		synchronized (roles) {
			if (role.getParentRoleID() != null) {
				return (Role) roles.get(role.getParentRoleID());
			}
			return null;
		}
	}

	/**
	 * 返回一给定单位的上级单位
	 * 
	 * @param unitID
	 *            单位ID
	 * @return Unit 父单位
	 * 
	 */
	public Unit getSuperUnitOfUnit(String unitID) {
		// The parent unit is the owner unit of the leader role's parent role. Example: unit U is
		// led by role R, R's parent is P, and P is owned by unit V, so V is returned.
		Role role = this.getParentRoleOfUnit(unitID);
		if (role == null) {
			return null;
		}
		return this.getSuperUnitOfRole(role.getID());
	}

	/**
	 * 获取单位的负责人角色及其下级角色
	 * 
	 * @param unitID
	 *            单位ID
	 */
	public Vector getAllRolesOfUnit(String unitID, boolean includeSub) {
		// Leader role first, then its descendants: descendants in every unit when includeSub is
		// true, only those inside the same unit otherwise; empty when the unit has no leader role.
		Vector v = new Vector();
		Role leaderRole = this.getLeaderRoleOfUnit(unitID);
		if (leaderRole == null)
			return v;
		// 向量包含领导角色
		v.addElement(leaderRole);
		if (includeSub) {
			v.addAll(getChildRolesOfRole(leaderRole.getID(), true, true));
			return v;
		} else {
			// 向量不包含子单位的角色
			v.addAll(getChildRolesOfRole(leaderRole.getID(), true, false));
			return v;
		}

	}

	/**
	 * 获取单位的下级单位
	 * 
	 * @param unitID
	 *            单位ID
	 */
	public Vector getAllUnitsOfUnit(String unitID, boolean includeSub) {
		// Sub-units come from the leader role's descendants: with includeSub, every unit led by
		// some descendant; otherwise units whose roles hang under this unit's inner roles.
		Role leaderRole = this.getLeaderRoleOfUnit(unitID);
		if (leaderRole == null)
			return new Vector();
		if (includeSub) {
			return getChildUnitsOfRole(leaderRole.getID(), true, true);
		} else {
			return getChildUnitsOfRole(leaderRole.getID(), true, false);
		}
	}

	/**
	 * 通过单位ID，和是否包含直属子单位参数，来获得相应单位对应的用户
	 */
	public Vector getAllPsnsOfUnit(String unitID, boolean includeSub) {
		HashMap roles;
		//判断模式：是否为新模式、单位是否为adminUnit
		if("true".equals(OrgConfig.Enabled_NEW_MODULE) &&  !"adminUnit".equalsIgnoreCase(unitID) ){
			// In new mode, except for the unit "adminUnit", only roles that lead their owner unit
			// are considered, so persons holding only other roles in a unit are not counted.
			HashMap allRoles =  DBOrg.getInstance().getRoles();
			roles = new HashMap();
			Object[] arr = allRoles.values().toArray();
			for (int i = 0; i < arr.length; i++) {
				Role tempRole = (Role) arr[i];
				// Each role's owner unit must be loaded and have a leader role here, as the leader
				// lookup's result is used directly.
				if(tempRole.getID().equals(getLeaderRoleOfUnit(tempRole.getOwnerUnitID()).getID())){
					roles.put(tempRole.getID(), tempRole);
				}
				
			}
		}else{
			roles = DBOrg.getInstance().getRoles();
		}

		HashMap rolePsnMap = getRolePsnMap();
		Vector vecPsns = new Vector();
		HashMap hashUnitUser = new HashMap();

		// 包括所有下级单位对象
		Vector vecUnits = null;

		// Without includeSub the list holds one UnitObj built from unitID, so the second pass
		// checks just the unit itself.
		if (includeSub) {
			vecUnits = getAllUnitsOfUnit(unitID, includeSub);
		} else {
			vecUnits = new Vector();
			Unit unitObj = new UnitObj(unitID, null);
			vecUnits.add(unitObj);
		}
		synchronized (roles) {
			synchronized (rolePsnMap) {
				Iterator iterRolesKey = roles.keySet().iterator();
				Iterator iterRolePsnKey = null;
				String strRolePsn = null;
				String roleID = null;
				String psnID = null;
				Role role = null;
				String strUnitID = null;

				// A set of person IDs, so a person holding several matching roles is listed once.
				HashSet hs = new HashSet();
				// 遍历所有角色对象
				while (iterRolesKey.hasNext()) {
					// 得到角色对象
					role = (Role) roles.get(iterRolesKey.next().toString());
					if (role.getOwnerUnitID() == null) {
						continue;
					}

					// First pass: persons linked to roles that the unit itself owns.
					if (role.getOwnerUnitID().equals(unitID)) {
						// 得到所有角色-用户映射 
						iterRolePsnKey = rolePsnMap.keySet().iterator();
						while (iterRolePsnKey.hasNext()) {
							strRolePsn = iterRolePsnKey.next().toString();
							// 得到角色ID
							roleID = strRolePsn.substring(0, strRolePsn
									.indexOf(","));

							// The key text before the first comma is the role ID; the value is the
							// person ID, with any ",false" suffix (six characters) cut off, so
							// flagged links still count here. Example: "p3,false" becomes "p3".
							if (roleID.equals(role.getID())) {
								psnID = rolePsnMap.get(strRolePsn).toString();
								if(psnID.endsWith(",false"))
									psnID = psnID.substring(0,psnID.length()-6);
								hs.add(psnID);
							}
						}
					}

					// 得到所有角色-用户映射 
					iterRolePsnKey = rolePsnMap.keySet().iterator();

					// Second pass over the units in vecUnits. The key iterator is made once per
					// role and used up by the first matching unit; a role has a single owner unit,
					// so at most one unit matches it.
					for (int i = 0; i < vecUnits.size(); i++) {
						strUnitID = ((Unit) vecUnits.get(i)).getID();
						if(role.getOwnerUnitID()!=null&&role.getOwnerUnitID().equals(strUnitID)){
							while (iterRolePsnKey.hasNext()) {
								strRolePsn = iterRolePsnKey.next().toString();
								// 得到角色ID
								roleID = strRolePsn.substring(0, strRolePsn.indexOf(","));
	
								if (roleID.equals(role.getID())) {
									psnID = rolePsnMap.get(strRolePsn).toString();
									if(psnID.endsWith(",false"))
										psnID = psnID.substring(0,psnID.length()-6);
									hs.add(psnID);
								}
							}							
						}

					}
				}
				// Turns the collected IDs into Person objects; the order follows the HashSet.
				Iterator iter = hs.iterator();
				while (iter.hasNext()) {
					vecPsns.add(getPsnByID(iter.next().toString()));
				}
			}
		}
		return vecPsns;

	}

	/**
	 * 返回一给定角色的直属父角色
	 * 
	 * @param roleID
	 *            角色ID
	 * @return Role 父角色
	 * 
	 */
	public Role getParentRoleOfRole(String roleID) {
		// Null when the role is unknown or its parent ID is not in the map.
		HashMap roles = DBOrg.getInstance().getRoles();
		synchronized (roles) {
			Role role = (Role) roles.get(roleID);
			if (role != null) {
				return (Role) roles.get(role.getParentRoleID());
			}
			return null;
		}
	}

	/**
	 * Picks one of four helpers from the two flags: includeChildRole looks past direct child roles
	 * into the whole subtree, and includeChildUnit crosses unit borders; the two cases with
	 * includeChildRole false share one result.
	 */
	public Vector getChildUnitsOfRole(String roleID, boolean includeChildRole,
			boolean includeChildUnit) {
		Vector units = new Vector();
		// false false
		if (includeChildRole == false
				&& includeChildUnit == false)
			units = getChildUnits1(roleID);
		// false true
		if (includeChildRole == false
				&& includeChildUnit == true)
			units = getChildUnits2(roleID);
		// true false
		if (includeChildRole == true
				&& includeChildUnit == false)
			units = getChildUnits3(roleID);
		// true true
		if (includeChildRole == true
				&& includeChildUnit == true)
			units = getChildUnits4(roleID);
		return units;
	}

	/**
	 * 由角色获取所属单位
	 * 
	 * @param roleID
	 *            角色ID
	 * @return 单位对象
	 */
	public Unit getSuperUnitOfRole(String roleID) {
		// The role must be loaded; its owner unit ID is looked up directly, giving null when no
		// such unit is stored.
		HashMap units = DBOrg.getInstance().getUnits();
		HashMap roles = DBOrg.getInstance().getRoles();
		synchronized (units) {
			synchronized (roles) {
				Role currRole = (Role) roles.get(roleID);
				String ownerUnitID = currRole.getOwnerUnitID();
				return (Unit) units.get(ownerUnitID);
			}
		}
	}

	/**
	 * Picks one of four helpers: includeChildRole widens direct children to all descendants, and
	 * includeChildUnit allows children owned by other units.
	 */
	public Vector getChildRolesOfRole(String roleID, boolean includeChildRole,
			boolean includeChildUnit) {
		Vector roles = new Vector();
		// false false
		if (includeChildRole == false
				&& includeChildUnit == false)
			roles = getChildRoles1(roleID);
		// false true
		if (includeChildRole == false
				&& includeChildUnit == true)
			roles = getChildRoles2(roleID);
		// true false
		if (includeChildRole == true
				&& includeChildUnit == false)
			roles = getChildRoles3(roleID);
		// true true
		if (includeChildRole == true
				&& includeChildUnit == true)
			roles = getChildRoles4(roleID);

		return roles;
	}

	/*
	 * false false 获取同一单位内的直接子角色
	 */
	protected Vector getChildRoles1(String roleID) {
		// Direct children that share the role's owner unit; the role must be loaded and have an
		// owner unit.
		HashMap units = DBOrg.getInstance().getUnits();
		HashMap roles = DBOrg.getInstance().getRoles();
		Vector vec = new Vector();
		synchronized (units) {
			synchronized (roles) {
				Object obj = null;
				Role currRole = (Role) roles.get(roleID);
				Iterator iterRoles = roles.values().iterator();
				while (iterRoles.hasNext()) {
					Role role = (Role) iterRoles.next();
					if (roleID.equals(role.getParentRoleID())
							&& currRole.getOwnerUnitID().equals(
									role.getOwnerUnitID())) {
						obj = roles.get(role.getID());
						if (obj != null) {
							vec.addElement(obj);
						}
					}
				}
				return vec;
			}
		}
	}

	/*
	 * false true 获取所有直接子角色
	 */
	protected Vector getChildRoles2(String roleID) {
		// Direct children in any unit, found by matching each role's parent ID.
		HashMap units = DBOrg.getInstance().getUnits();
		HashMap roles = DBOrg.getInstance().getRoles();
		Vector vec = new Vector();
		synchronized (units) {
			synchronized (roles) {
				Object obj = null;
				Iterator iterRoles = roles.values().iterator();
				while (iterRoles.hasNext()) {
					Role role = (Role) iterRoles.next();
					if (roleID.equals(role.getParentRoleID())) {
						obj = roles.get(role.getID());
						if (obj != null) {
							vec.addElement(obj);
						}
					}
				}
				return vec;
			}
		}
	}

	/*
	 * true false 获取同一单位内的所有下级角色
	 */
	protected Vector getChildRoles3(String roleID) {
		// Seeds the walk with the role itself; the result holds its same-unit descendants level by
		// level, without the role. Example: A is parent of B and B of C, all in one unit, giving
		// [B, C].
		HashMap roles = DBOrg.getInstance().getRoles();
		Vector vec = new Vector();
		Vector vecRoles = new Vector();
		synchronized (roles) {
			Object obj = roles.get(roleID);
			if (obj != null) {
				vec.addElement(obj);
			}

		}
		Vector vecRtnRoles = new Vector();
		vecRoles = getChildRoleTree(roleID, false, vec, vecRtnRoles);
		return vecRoles;
	}

	/*
	 * true true 获取所有下级角色
	 */
	protected Vector getChildRoles4(String roleID) {
		// Same walk as getChildRoles3, but children in other units are followed too.
		HashMap roles = DBOrg.getInstance().getRoles();
		Vector vec = new Vector();
		Vector vecRoles = new Vector();
		synchronized (roles) {
			Object obj = roles.get(roleID);
			if (obj != null) {
				vec.addElement(obj);
			}
		}
		Vector vecRtn = new Vector();
		vecRoles = getChildRoleTree(roleID, true, vec, vecRtn);
		return vecRoles;

	}

	/**
	 * 递归获取下级角色树
	 * 
	 * @param roleID
	 *            角色ID
	 * @param includeSubUnit
	 *            是否包括下级单位的角色
	 * @param v
	 * @param vecRtn
	 * @return
	 * 
	 */
	protected Vector getChildRoleTree(String roleID, boolean includeSubUnit,
			Vector v, Vector vecRtn) {
		// Each call finds the children of every role in v and recurses on them, appending deeper
		// levels after this one; roleID and vecRtn are passed down unchanged. Parent links must
		// not form a loop, since the recursion stops only when a level has no children.
		Vector v1 = new Vector();

		v1 = getChildRoleList(roleID, includeSubUnit, v);
		Vector v2 = new Vector();
		if (v1.size() > 0) {
			v2 = getChildRoleTree(roleID, includeSubUnit, v1, vecRtn);
		}
		v1.addAll(v2);
		return v1;
	}

	/**
	 * 获取源向量中各角色的直接子角色
	 * 
	 * @param roleID
	 *            角色ID
	 * @param includeSubUnit
	 *            是否包括下级单位的角色
	 * @param v
	 *            源向量
	 * 
	 * @return 向量
	 */
	protected Vector getChildRoleList(String roleID, boolean includeSubUnit,
			Vector v) {
		// For each role in v, scans every role for those whose parent ID equals it; without
		// includeSubUnit a child must also share the parent's owner unit, so children need a
		// non-null owner unit ID on that path.
		HashMap roles = DBOrg.getInstance().getRoles();
		Vector vec = new Vector();
		synchronized (roles) {
			Role currRole = (Role) roles.get(roleID);
			if (includeSubUnit) {
				Role tmpRole = null;
				for (int i = 0; i < v.size(); i++) {
					Role role = (Role) v.elementAt(i);
					Iterator iter = roles.values().iterator();
					while (iter.hasNext()) {
						tmpRole = (Role) iter.next();
						if (tmpRole.getParentRoleID() != null) {
							if (tmpRole.getParentRoleID().equals(role.getID())) {
								vec.add(tmpRole);
							}
						}

					}
				}
			} else {
				Role tmpRole = null;
				for (int i = 0; i < v.size(); i++) {
					Role role = (Role) v.elementAt(i);
					Iterator iter = roles.values().iterator();
					while (iter.hasNext()) {
						tmpRole = (Role) iter.next();
						if (tmpRole.getParentRoleID() != null) {
							if (tmpRole.getParentRoleID().equals(role.getID())) {
								if (tmpRole.getOwnerUnitID().equals(
										role.getOwnerUnitID())) {
									vec.add(tmpRole);
								}
							}
						}

					}
				}
			}
			return vec;
		}
	}

	// false false
	/**
	 * 获取直属单位的方法
	 * 
	 */
	protected Vector getChildUnits1(String roleID) {
		HashMap units = DBOrg.getInstance().getUnits();
		HashMap roles = DBOrg.getInstance().getRoles();
		Vector vec = new Vector();
		synchronized (units) {
			synchronized (roles) {
				Role role;
				Role currRole = (Role) roles.get(roleID);
				Iterator iterRoles = roles.values().iterator();
				while (iterRoles.hasNext()) {
					role = (Role) iterRoles.next();
					// A direct child role in another unit marks that unit as a child unit. Several
					// such roles in one unit add it more than once. Roles with no parent role are
					// skipped.
					if (roleID.equals(role.getParentRoleID())) {
						if (!(role.getOwnerUnitID().equals(currRole
								.getOwnerUnitID()))) {
							vec.add(units.get(role.getOwnerUnitID()));
						}
					}
				}

				return vec;
			}
		}
	}

	/**
	 * 获取所有单位的方法
	 * 
	 */
	protected Vector getChildUnits2(String roleID) {
		// Same result as the direct case.
		return getChildUnits1(roleID);
	}

	/**
	 * 获取本单位各角色的直接下级单位
	 * 
	 */
	protected Vector getChildUnits3(String roleID) {
		HashMap units = DBOrg.getInstance().getUnits();
		HashMap roles = DBOrg.getInstance().getRoles();
		Vector vec = new Vector();
		Vector vecChildRoles = new Vector();
		HashSet hs = new HashSet();

		synchronized (units) {
			synchronized (roles) {
				Role role = null;
				Role currRole = (Role) roles.get(roleID);
				Role childRole = null;
				Iterator iterRoles = roles.values().iterator();
				while (iterRoles.hasNext()) {
					role = (Role) iterRoles.next();
					// The same-unit descendant list is rebuilt for every role in the map; a role
					// whose parent is one of those descendants and whose unit differs from the
					// starting role's marks that unit.
					vecChildRoles = getChildRolesOfRole(roleID, true, false);
					for (int i = 0; i < vecChildRoles.size(); i++) {
						childRole = (Role) vecChildRoles.elementAt(i);

						if (childRole.getID().equals(role.getParentRoleID())) {
							if ((!role.getOwnerUnitID().equals(currRole
									.getOwnerUnitID()))) {
								// Unit IDs go into a set, so a unit reached through several roles
								// is added once.
								hs.add(role.getOwnerUnitID());
							}
						}
					}
				}

				Iterator iterSet = hs.iterator();
				while (iterSet.hasNext()) {
					vec.add(units.get(iterSet.next().toString()));
				}

				return vec;
			}
		}
	}

	/**
	 * 获取当前所有子单位的方法
	 * 
	 */
	protected Vector getChildUnits4(String roleID) {
		HashMap units = DBOrg.getInstance().getUnits();
		HashMap roles = DBOrg.getInstance().getRoles();
		Role childRole = null;
		Vector vec = new Vector();
		Vector vecChildRoles = new Vector();

		synchronized (units) {
			synchronized (roles) {
				Role currRole = (Role) roles.get(roleID);
				// All descendants across units; a unit counts only when the descendant is that
				// unit's leader role (IDs compared ignoring case), so ordinary roles inside a
				// sub-unit do not add it again.
				vecChildRoles = getChildRolesOfRole(roleID, true, true);
				HashSet hs = new HashSet();

				for (int i = 0; i < vecChildRoles.size(); i++) {
					childRole = (Role) vecChildRoles.elementAt(i);
					// Roles without an owner unit are skipped before the leader lookup.
					if(childRole.getOwnerUnitID()!=null&&!childRole.getOwnerUnitID().equals(""))
						if (getLeaderRoleOfUnit(childRole.getOwnerUnitID()).getID().equalsIgnoreCase(childRole.getID())) {	
							hs.add(childRole.getOwnerUnitID());
						}
				}

				Iterator iterSet = hs.iterator();
				while (iterSet.hasNext()) {
					vec.add(units.get(iterSet.next().toString()));
				}
			}
		}
		return vec;
	}

	public Vector getDirectUnitsOfUnit(String unitID) {
		// From all sub-units, keeps those whose leader role's parent role is owned by unitID
		// (ignoring case), giving units one level down; each sub-unit needs a leader role present
		// in the map.
		Vector units = getInstance().getAllUnitsOfUnit(unitID, true);
		HashMap roles = DBOrg.getInstance().getRoles();
		Unit unit = null;
		Role leaderRole = null;
		Role parentRole = null;

		String leaderRoleID = null;
		String parentRoleID = null;
		String ownerUnitID = null;

		Vector vecChildUnits = new Vector();
		Vector vec = new Vector();

		synchronized (units) {
			synchronized (roles) {
				Iterator iterUnits = units.iterator();

				while (iterUnits.hasNext()) {
					unit = (Unit) iterUnits.next();
					leaderRoleID = unit.getLeaderRoleID();
					leaderRole = (Role) roles.get(leaderRoleID);
					parentRoleID = leaderRole.getParentRoleID();
					if (parentRoleID != null) {
						parentRole = (Role) roles.get(parentRoleID);
					}
					if (parentRole != null) {
						ownerUnitID = parentRole.getOwnerUnitID();
					}
					if (ownerUnitID != null) {
						if (ownerUnitID.equalsIgnoreCase(unitID)) {
							vecChildUnits.add(unit);
						}
					}
				}
				return vecChildUnits;
			}
		}
	}

	public Vector getDirectRolesOfRole(String roleID) {
		// Candidates are the leader role of the role's owner unit plus all its descendants; kept
		// are those whose parent ID equals roleID ignoring case, giving direct children in that
		// unit or units below.
		Role role = getInstance().getRoleByID(roleID);
		String ownerUnitID = role.getOwnerUnitID();
		Vector roles = getInstance().getAllRolesOfUnit(ownerUnitID, true);
		Role role_tmp = null;
		String parentRoleID = null;
		Vector vecRoles = new Vector();
		synchronized (roles) {
			Iterator iterRoles = roles.iterator();
			while (iterRoles.hasNext()) {
				role_tmp = (Role) iterRoles.next();
				parentRoleID = role_tmp.getParentRoleID();
				if (parentRoleID != null) {
					if (parentRoleID.equalsIgnoreCase(roleID)) {
						vecRoles.add(role_tmp);
					}
				}
			}
			return vecRoles;
		}
	}

	public boolean isAdmin(Person psn) throws OrgException {
		// Asks the Org from OrgFactory rather than this instance; admin means holding a role whose
		// ID is exactly "adminRole".
		Org org = OrgFactory.getOrgFactory().getOrg();
		List l = org.getRolesByPsnID(psn.getID());
		for (int i = 0; i < l.size(); i++) {
			if ("adminRole".equals(((Role) (l.get(i))).getID())) {
				return true;
			}
		}
		return false;
	}

	public boolean isLeaderRole(Role role) throws OrgException {
		// The role's owner unit must be known to that Org; true when the unit names this role as
		// its leader.
		Org org = OrgFactory.getOrgFactory().getOrg();
		String ownerUnitID = role.getOwnerUnitID();
		String leaderRoleID = org.getUnitByID(ownerUnitID).getLeaderRoleID();
		if (role.getID().equals(leaderRoleID)) {
			return true;
		}
		return false;
	}
	
	/**
	 * checkTimeConstraint
	 * 判断角色是否在有效期内
	 * 
	 */
	private boolean checkTimeConstraint(Role role){
		// With TIME_CONSTRAINT off every role passes; a missing, blank or "null" bound leaves that
		// side open.
		boolean v=true;
		if(!OrgConfig.TIME_CONSTRAINT)
			return v;
		// 获取当前时间
		Date now = new Date();
	    boolean a=true;
		boolean b=true;
	    if(role.getExtInfo().get("timebegin")!=null&&
	    		!"".equals(role.getExtInfo().get("timebegin").toString().trim())
	    		&&
    		!"null".equals(role.getExtInfo().get("timebegin").toString().trim())){
	      String bb = role.getExtInfo().get("timebegin").toString();
	      // Reads year, month and day from characters 0-3, 5-6 and 8-9, so the text needs at least
	      // ten characters in that layout; the Date constructor takes year minus 1900 and a
	      // zero-based month and gives local midnight. now.after is therefore true for the whole
	      // start day.
	      Date beginTime = new Date(new Integer(bb.substring(0, 4)).intValue()-1900, new Integer(bb.substring(5, 7)).intValue()-1, new Integer(bb.substring(8, 10)).intValue());
	      a = now.after(beginTime);
	    }
	    if(role.getExtInfo().get("timeend")!=null&&
	    		!"".equals(role.getExtInfo().get("timeend").toString().trim())&&
	    		!"null".equals(role.getExtInfo().get("timeend").toString().trim())){
	      String b2 = role.getExtInfo().get("timeend").toString();
	      Date endTime = new Date(new Integer(b2.substring(0, 4)).intValue()-1900, new Integer(b2.substring(5, 7)).intValue()-1, new Integer(b2.substring(8, 10)).intValue());
	      // now.before the end day's midnight means the role lapses as the end day begins.
	      b = now.before(endTime);
	    }
	    if(a&&b)
	    	v=true;
		else 
			v=false;
		return v;
	}
	/**
	 * Counts only the listed persons not already in the role and fails when the total would pass
	 * the "number" limit; a blank limit means none. Example: limit 3, two holders and two new
	 * persons give 4 > 3, so false.
	 */
	private boolean checkNumberConstraint(String roleID,
			String[] persons) {
		boolean v=true;
		Role role = this.getRoleByID(roleID);
		int account;
		if(role.getExtInfo().get("number")!=null&&
				!"".equals(role.getExtInfo().get("number").toString().trim()))
			account = new Integer(role.getExtInfo().get("number").toString()).intValue();
		else
			account=-1;
		
		Vector psnVector = this.getPsnsByRoleID(roleID);
		
		Vector addPsn = new Vector();
		for(int i = 0;i<persons.length;i++){
			if(!psnVector.contains(getPsnByID(persons[i]))){
				addPsn.add(persons[i]);
			}
		}
		int add = addPsn.size();
	
		if(account!=-1&&psnVector.size()+add>account)
		{
			v=false;
			return v;
		}
		else
			v=true;
		return v;
	}
	/**
	 * checkNumberConstraint
	 * 检查角色是否满足人数约束
	 */
	public boolean checkNumberConstraint(Role role){
		boolean v=true;
		
		// 获取人员列表
		List psnList = role.getPersons();
		int account = -1;
		//获取角色类型
		HashMap roleExt = role.getExtInfo();
		// Admin role types take their limits from OrgConfig and apply even with NUMBER_CONSTRAINT
		// off; other roles, defaulting to "userRole", use their own "number" entry.
		String roletype = (String)roleExt.get("roletype");
		if(roletype==null)
			roletype = "userRole";

		if("superAdminRole".equalsIgnoreCase(roletype))
			account = OrgConfig.SUPER_ADMIN_NUMBER;
		else if("securityAdminRole".equalsIgnoreCase(roletype)||
				"userAdminRole".equalsIgnoreCase(roletype)	)
			account = OrgConfig.COMMON_ADMIN_NUMBER;
		else{
		  if(!OrgConfig.NUMBER_CONSTRAINT)
			return v;
		  if(role.getExtInfo().get("number")!=null&&
				!"".equals(role.getExtInfo().get("number").toString().trim()))
			  account = new Integer(role.getExtInfo().get("number").toString()).intValue();
		  else
			  account=-1;
	    }
		
		// Checks the persons already attached to the role object; -1 means unlimited. Example:
		// limit 2 with three persons fails.
		if(account!=-1&&psnList.size()>account)
		{
			v=false;
			return v;
		}
		else
			v=true;
			
		return v;
	}
	/**
	 * 判断人员是否满足人员约束
	 */
	public boolean checkNumberConstraint(Person psn){
		boolean v=true;
		if(!OrgConfig.NUMBER_CONSTRAINT)
			return v;
		// For each role the person holds, fails when that role is already full. Setting the limit
		// to size plus one for a current holder makes the test pass for roles the person already
		// counts in. Example: limit 2 and two other holders give 2 >= 2, so false.
		List roleList = psn.getRoles();
		
		for(int i = 0;i<roleList.size();i++){
			Role role = (Role)roleList.get(i);
			int account;
			if(role.getExtInfo().get("number")!=null&&
					!"".equals(role.getExtInfo().get("number").toString().trim())){
				account = new Integer(role.getExtInfo().get("number").toString()).intValue();
			}
			else
				account=-1;
			
			Vector psnVec = this.getPsnsByRoleID(role.getID());
			if(psnVec.contains(psn))
				account = psnVec.size()+1;
			
			if(account!=-1&&psnVec.size()>=account)
			{
				v=false;
				return v;
			}
			else
				v=true;
		}
		return v;
	}
	/**
	 * 用于检查人员是否满足互斥约束
	 */
	public boolean checkExclusionConstraint(Person psn){
		boolean v=true;
		
		// 互斥角色判断
		if(!OrgConfig.EXCLUSION_CONSTRAINT)
			return v;
		
		//获取该人员已存在的角色
		List roleList = psn.getRoles();
		// Collects the person's role IDs so they can be tested against each other pairwise.
		int size = roleList.size();
		String[] roles = new String[size];
		for(int i = 0;i<size;i++){
			Role role = (Role)roleList.get(i);
			roles[i] = role.getID();
		}
		
		v = this.checkExclusionConstraint(roles);
		
		return v;
	}
	public boolean checkExclusionConstraint(Role role){
		boolean v=true;
		
		// 互斥角色判断
		if(!OrgConfig.EXCLUSION_CONSTRAINT)
			return v;
		
		// 获取人员列表
		List psnList = role.getPersons();
		
		//获取互斥角色
		String exclusion = (String) role.getExtInfo().get("exclusion");
		// The text "null" is treated as an empty exclusion list.
		if("null".equals(exclusion)){
			exclusion="";
		}
		if(exclusion!=null&&!"".equals(exclusion.trim())){
			//判断人员已有角色是否包含互斥角色
			
			for(int i  = 0;i<psnList.size();i++){
				String psdID = ((Person)psnList.get(i)).getID();
				
				// Uses the mode-dependent role lookup, so in new mode roles outside their time
				// window or linked with ",false" do not cause a clash.
				Vector psnRoles = getRolesByPsnID(psdID);

				// Comma-separated role IDs; any holder who already has one of them fails the whole
				// check.
				String[] roles_ex = exclusion.split(",");
				
				for(int j = 0;j<roles_ex.length;j++){
					if(psnRoles.contains(getRoleByID(roles_ex[j]))){
						v=false;
						return v;
					}
				}
			}
		}

		return v;
	}
	/**
	 * 用于加入角色时候验证互斥角色
	 */
	private boolean checkExclusionConstraint(String roleID,String psdID){
		// Fails when psdID already holds any role named in roleID's exclusion entry.
		boolean v=true;
		Vector psnRoles = this.getRolesByPsnID(psdID);
		Role role = getRoleByID(roleID);
		String exclusion = (String) role.getExtInfo().get("exclusion");
		if("null".equals(exclusion)){
			exclusion="";
		}
		if(exclusion!=null&&!"".equals(exclusion.trim())){
			
			String[] roles_ex = exclusion.split(",");
			
			for(int j = 0;j<roles_ex.length;j++){
				if(psnRoles.contains(getRoleByID(roles_ex[j]))){
					v=false;
					return v;
				}
			}
		}
		return v;
	}
	private boolean checkExclusionConstraint(String []roles){
		boolean v=true;
		Role role = null;
		// Every ordered pair is checked, including each role against itself.
		for(int i = 0;i<roles.length;i++){
			role = this.getRoleByID(roles[i]);
			for(int j = 0;j<roles.length;j++){	
				if(!checkExclusionConstraint(role,roles[j])){
					v=false;
					return v;
				}
			}
		}
		return v;
	}
	private boolean checkExclusionConstraint(Role role,String roleID){
		boolean v=true;
		String ex = (String) role.getExtInfo().get("exclusion");
		// Matches when roleID occurs anywhere in the exclusion text; a null entry means no
		// exclusions.
		if(ex!=null&&ex.indexOf(roleID)!=-1){
			v = false;
			return v;
		}
		return v;
	}

	public HashMap getRoleUnitMap() {
		return roleUnitMap;
	}

	/**
	 * Splits each key at the comma into role ID and unit ID and collects the units whose role part
	 * matches roleID ignoring case.
	 */
	public Vector getRoleManagedUnits(String roleID) {
		Vector vec = new Vector();
		HashMap units = DBOrg.getInstance().getUnits();
		HashMap roleUnitMap = this.getRoleUnitMap();
		synchronized (units) {
			synchronized (roleUnitMap) {
				Iterator iterMap = roleUnitMap.keySet().iterator();
				String strRoleUnitMap = null;
				String[] strs = null;
				Unit unit = null;
				while (iterMap.hasNext()) {
					strRoleUnitMap = iterMap.next().toString();
					strs = strRoleUnitMap.split(",");
					if (strs == null || strs.length == 0) {
						continue;
					}
					unit = (Unit) units.get(strs[1]);

					if (strs[0].equalsIgnoreCase(roleID)) {
						vec.add(unit);
					}
				}
			}
		}
		return vec;
	}

	public void setRoleUnitMap(HashMap roleUnitMap) {
		DBOrg.roleUnitMap = roleUnitMap;

	}
}
