package com.neusoft.unieap.service.org.db;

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
import com.neusoft.unieap.service.org.db.applogic.DBOrgAppLogic;
import com.neusoft.unieap.service.org.db.applogic.DBPersonAppLogic;
import com.neusoft.unieap.service.org.db.applogic.DBRoleAppLogic;
import com.neusoft.unieap.service.org.db.applogic.DBUnitAppLogic;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * This class holds the organisation data in static maps keyed by ID. The old* maps hold
 * deep-copied backups that are used by restore().
 */
public class DBOrg implements Org {
	protected boolean isOpen = false;

	protected OrgException exception = null;

	/**
	 * All maps are static, so every DBOrg object shares the same data.
	 */
	protected static HashMap roles = new HashMap();

	protected static HashMap oldroles = new HashMap();

	protected static HashMap psns = new HashMap();

	protected static HashMap oldpsns = new HashMap();

	protected static HashMap units = new HashMap();

	protected static HashMap oldunits = new HashMap();

	// keys are "roleID,psnID", values are person IDs
	protected static HashMap rolePsnMap = new HashMap();

	protected static HashMap oldRolePsnMap = new HashMap();

	protected static DBOrg instance = null;

	protected static DBOrgAppLogic orgAppLogic = null;

	protected static DBPersonAppLogic psnAppLogic = null;

	protected static DBRoleAppLogic roleAppLogic = null;

	protected static DBUnitAppLogic unitAppLogic = null;

	private DBOrg() {
	}

	/**
	 * The single instance is created on the first call.
	 */
	public static DBOrg getInstance() {
		if (instance == null) {
			instance = new DBOrg();
		}
		return (instance);
	}

	/**
	 * The app logic object is created on first use and then reused.
	 */
	public OrgAppLogic getOrgAppLogic() {
		if (orgAppLogic == null) {
			orgAppLogic = new DBOrgAppLogic();
		}
		return orgAppLogic;
	}

	public PersonAppLogic getPsnAppLogic() {
		if (psnAppLogic == null) {
			psnAppLogic = new DBPersonAppLogic();
		}
		return psnAppLogic;
	}

	public RoleAppLogic getRoleAppLogic() {
		if (roleAppLogic == null) {
			roleAppLogic = new DBRoleAppLogic();
		}
		return roleAppLogic;
	}

	public UnitAppLogic getUnitAppLogic() {
		if (unitAppLogic == null) {
			unitAppLogic = new DBUnitAppLogic();
		}
		return unitAppLogic;
	}

	public Unit getUnitByID(String unitID) {
		// Each access to a map synchronizes on that map object itself.
		synchronized (units) {
			return (Unit) units.get(unitID);
		}
	}

	// Finds a unit by name, ignoring case; returns null if there is none
	public Unit getUnitByName(String unitName) {
		// Every unit name must be non-null. A null unitName never matches, so the method returns
		// null.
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
		return exception;
	}

	public Vector getAllRoles() {
		Vector vec = new Vector();
		synchronized (roles) {
			Object[] arr = roles.values().toArray();
			for (int i = 0; i < arr.length; i++) {
				vec.add(arr[i]);
			}
		}
		// Roles must be mutually Comparable for the sort. getAllUnits does not sort, so unit order
		// follows the HashMap.
		Collections.sort(vec);
		return vec;
	}

	public Vector getAllPsns() {
		Vector vec = new Vector();
		synchronized (psns) {
			Object[] arr = psns.values().toArray();
			for (int i = 0; i < arr.length; i++) {
				vec.add(arr[i]);
			}
		}
		Collections.sort(vec);
		return vec;
	}

	public Vector getAllUnits() {
		Vector vec = new Vector();
		synchronized (units) {
			Object[] arr = units.values().toArray();
			for (int i = 0; i < arr.length; i++) {
				vec.add(arr[i]);
			}
		}
		return vec;
	}

	/***********************************************************************
	 * Returns the roles the given person belongs to.
	 * 
	 * @param psnID
	 *            person ID
	 * @return roles of the person
	 */
	public Vector getRolesByPsnID(String psnID) {
		Vector vec = new Vector();

		HashMap roles = getRoles();
		HashMap roleUserMap = getRolePsnMap();

		synchronized (roles) {
			synchronized (roleUserMap) {
				Iterator iterMap = roleUserMap.keySet().iterator();
				String strUserID = null;
				while (iterMap.hasNext()) {
					String strRoleUserMap = iterMap.next().toString();

					// Keys in rolePsnMap have the form "roleID,psnID" and are split at the first
					// comma, so a role ID must not contain a comma. For the key "R1,P7" the person
					// part is "P7" and the role part is "R1". The person ID is compared ignoring
					// case.
					strUserID = strRoleUserMap.substring(strRoleUserMap.indexOf(",") + 1);

					if (strUserID.equalsIgnoreCase(psnID)) {
						vec.add(roles.get(strRoleUserMap.substring(0, strRoleUserMap.indexOf(","))));
					}
				}
			}
		}

		return vec;
	} // getRolesByPsnID

	/***********************************************************************
	 * Returns the units owning the roles of the given person.
	 * 
	 * @param psnID
	 *            person ID
	 * @return units of the person
	 */
	public Vector getUnitsByPsnID(String psnID) {
		Vector vec = new Vector();

		Vector vecPsnOwnerRoles = getRolesByPsnID(psnID);
		// A person with no roles gets an empty vector, never null.
		if (vecPsnOwnerRoles == null || vecPsnOwnerRoles.size() == 0)
			return vec;

		com.neusoft.unieap.service.org.Role role = null;
		String ownerUnitID = null;
		Set unitSet = new HashSet();
		for (int i = 0; i < vecPsnOwnerRoles.size(); i++) {
			role = (com.neusoft.unieap.service.org.Role) vecPsnOwnerRoles.get(i);
			if (role != null) {
				ownerUnitID = role.getOwnerUnitID();
			}

			if (ownerUnitID != null) {
				// The HashSet collapses units owned by several of the person's roles, so the
				// result order is undefined.
				unitSet.add(this.getUnitByID(ownerUnitID));
			}
		}

		if (unitSet.size() > 0) {
			vec = new Vector(unitSet);
		}

		return vec;
	} // getUnitsByPsnID

	public Vector getPsnsByRoleID(String roleID) {
		Vector results = new Vector();
		Vector users = getAllPsns();
		for (int i = 0; i < users.size(); i++) {
			Person user = (Person) users.elementAt(i);
			if (isPsnInRole(user.getID(), roleID)) {
				results.add(user);
			}
		}
		return results;
	}

	public boolean isPsnInRole(String psnID, String roleID) {

		HashMap roles = getInstance().getRoles();
		HashMap roleUserMap = getInstance().getRolePsnMap();
		synchronized (roles) {
			synchronized (roleUserMap) {
				// This is an exact, case-sensitive lookup of the composite key, so "R1,p7" does
				// not match person "P7", although getRolesByPsnID would treat them as equal.
				if (roleUserMap.containsKey(roleID + "," + psnID)) {
					return true;
				} else {
					return false;
				}
			}
		}
	}

	public boolean isOpen() {
		return isOpen;
	}

	public void setIsOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public Role getRoleByName(String roleName) {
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
			return (Role) roles.get(roleID);
		}
	}

	public Person getPsnByID(String psnID) {
		synchronized (psns) {
			return (Person) psns.get(psnID);
		}
	}

	public Person getPsnByAccount(String account) {
		Vector vec = getAllPsns();

		for (int i = 0; i < vec.size(); i++) {
			Person user = (Person) vec.get(i);
			// Every person's account must be non-null. Matching ignores case and returns the first
			// hit in sorted order.
			if (user.getAccount().equalsIgnoreCase(account)) {
				return user;
			}
		}

		return null;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("DBUserDatabase[");
		sb.append("unitCount=");
		sb.append(units.size());
		sb.append(",roleCount=");
		sb.append(roles.size());
		sb.append(",userCount=");
		sb.append(psns.size());
		sb.append("]");
		return sb.toString();
	}

	protected Role addRoleToMemory(String roleID, String rolename, String ownerUnitID, String parentRoleID,
			String description, HashMap extinfo) {
		RoleObj role = new RoleObj(roleID, rolename);

		role.setOwnerUnitID(ownerUnitID);

		role.setParentRoleID(parentRoleID);

		role.setDescription(description);

		role.setExtInfo(extinfo);

		synchronized (roles) {
			roles.put(roleID, role);
		}

		return role;
	}

	protected Person addPsnToMemory(String userID, String username, String password, String fullName,
			String description, HashMap extInfo) {
		PersonObj user = new PersonObj(userID, username, password);
		user.setFullName(fullName);
		user.setDescription(description);
		user.setExtInfo(extInfo);
		synchronized (psns) {
			psns.put(userID, user);
		}

		return user;
	}

	protected Unit addUnitToMemory(String unitID, String unitName, String leaderRoleID, String description,
			HashMap extInfo) {
		DBUnit unit = new DBUnit(unitID, unitName);

		unit.setDescription(description);
		unit.setLeaderRoleID(leaderRoleID);
		unit.setExtInfo(extInfo);

		synchronized (units) {
			units.put(unitID, unit);
		}

		return unit;
	}

	protected void addRoleUserMapToMemory(String roleID, String userID) {
		synchronized (rolePsnMap) {
			rolePsnMap.put(roleID, userID);
		}
	}

	public Vector getPsns(int startLocation, int offset, String orderby) {
		return null;
	}

	public void setOrgName(String strOrgName) {

	}

	/**
	 * Copies the values of a map into a vector.
	 * 
	 * @param hm
	 *            source map
	 * @return vector of the map's values
	 */
	protected Vector hashToVec(HashMap hm) {
		Vector vec = new Vector();
		Object[] arr = hm.values().toArray();
		for (int i = 0; i < arr.length; i++) {
			vec.add(arr[i]);
		}
		return vec;
	}

	// Doubles single quotes for use in SQL literals; null or empty gives ""
	static String replaceString(String str) {

		// An example of the escaping: "O'Neil" becomes "O''Neil", and "''" becomes "''''".
		if (null == str || str.equals("")) {
			return "";
		}

		String sep = "'";
		String rep = "''";

		StringBuffer retVal = new StringBuffer();
		int idx = 0;
		// idx marks the start of the text not yet copied. Each quote found is written as two
		// quotes.
		for (int jdx = str.indexOf(sep); (jdx >= 0); jdx = str.indexOf(sep, idx)) {
			retVal.append(str.substring(idx, jdx));
			retVal.append(rep);
			idx = jdx + sep.length();
		}
		retVal.append(str.substring(idx));
		return (retVal.toString());
	}

	public HashMap getUnits() {
		return units;
	}

	/**
	 * The static field is swapped for every user of the class. Threads locking the old map do not
	 * exclude those using the new one.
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
		DBOrg.oldpsns = oldusers;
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
		DBOrg.oldRolePsnMap = oldRolePsnMap;
	}

	/***********************************************************************
	 * Returns roles that have neither an owner unit nor a parent role.
	 * 
	 * @return java.util.Vector
	 */
	public Vector getOrphanRoles() {
		HashMap roles = getInstance().getRoles();

		Vector vec = new Vector();
		synchronized (roles) {
			Object[] arr = roles.values().toArray();
			for (int i = 0; i < arr.length; i++) {

				Role role = (Role) arr[i];
				// A null and an empty ID both count as absent.
				if ((role.getOwnerUnitID() == null || role.getOwnerUnitID().equals(""))
						&& (role.getParentRoleID() == null || role.getParentRoleID().equals(""))) {
					vec.add(arr[i]);
				}

			}
		}

		return vec;
	}// getOrphanRoles

	/***********************************************************************
	 * Returns unit leader roles that have no parent role.
	 * 
	 * @return java.util.Vector
	 */
	public Vector getAbsoluteRootRoles() {
		HashMap roles = getInstance().getRoles();
		HashMap units = getInstance().getUnits();

		Vector vec = new Vector();
		synchronized (roles) {
			synchronized (units) {
				Object[] arrRole = roles.values().toArray();
				Object[] arrUnit = units.values().toArray();

				for (int i = 0; i < arrRole.length; i++) {
					Role role = (Role) arrRole[i];

					// A role is added once for every unit that names it as leader, so a role
					// leading two units appears twice.
					for (int j = 0; j < arrUnit.length; j++) {
						Unit unit = (Unit) arrUnit[j];

						if (role.getID().equals(unit.getLeaderRoleID())
								&& (role.getParentRoleID() == null || role.getParentRoleID().equals(""))) {
							vec.add(arrRole[i]);
						}
					}
				}
			}
		}

		return vec;
	}// getAbsoluteRootRoles

	/***********************************************************************
	 * Returns units without a leader role.
	 * 
	 * @return java.util.Vector
	 */
	public Vector getOrphanUnits() {
		HashMap units = getInstance().getUnits();

		Vector vec = new Vector();
		synchronized (units) {
			Object[] arr = units.values().toArray();
			for (int i = 0; i < arr.length; i++) {

				Unit unit = (Unit) arr[i];
				// A null and an empty leader ID both mark a unit as orphaned.
				if (unit.getLeaderRoleID() == null || unit.getLeaderRoleID().equals("")) {
					vec.add(arr[i]);
				}

			}
		}

		return vec;
	}// getOrphanUnits

	/***********************************************************************
	 * Returns units whose leader role has no parent role.
	 * 
	 * @return java.util.Vector
	 */
	public Vector getRootUnits() {
		HashMap roles = getInstance().getRoles();
		HashMap units = getInstance().getUnits();

		Vector vec = new Vector();
		synchronized (roles) {
			synchronized (units) {
				Object[] arrUnit = units.values().toArray();

				String leaderRoleID = null;

				for (int i = 0; i < arrUnit.length; i++) {
					Unit unit = (Unit) arrUnit[i];

					leaderRoleID = unit.getLeaderRoleID();
					// Units with no leader role, or with a leader ID missing from roles, are
					// skipped.
					Role role = (Role) roles.get(leaderRoleID);

					if (role != null && (role.getParentRoleID() == null || role.getParentRoleID().equals(""))) {
						vec.add(unit);
					}
				}
			}
		} // endsynchronized

		return vec;
	}// getRootUnits

	public long getPsnNum() {
		HashMap psns = getInstance().getPsns();

		return psns.size();
	}

	/**
	 * Reloads roles, persons, units and role-person mappings into memory and
	 * keeps a backup copy.
	 * 
	 * @exception OrgException
	 */
	public void open() throws OrgException {
		// isOpen stays false from here until the reload and the backup both succeed. If any step
		// throws, it remains false.
		setIsOpen(false);

		HashMap units = getUnits();
		HashMap roles = getRoles();
		HashMap users = getPsns();
		HashMap roleUserMap = getRolePsnMap();

		// Lock order is units, roles, persons, mappings. Other methods that take two of these
		// locks use the same order, units before roles and roles before rolePsnMap. Keep it that
		// way so two threads cannot deadlock.
		synchronized (units) {
			synchronized (roles) {
				synchronized (users) {
					synchronized (roleUserMap) {
						// All four maps are cleared and refilled while every lock is held. Readers
						// that synchronize on a map therefore wait for the reload to finish and
						// never see a half-filled set.
						users.clear();
						roles.clear();
						units.clear();
						roleUserMap.clear();

						new DBRoleCreationFactory().createObject();

						new DBUserCreationFactory().createObject();

						new DBUnitCreationFactory().createObject();

						new DBRoleUserMapCreationFactory().createObject();

						// The freshly loaded data becomes the backup that restore() returns to.
						store();
					}
				}
			}
		}

		setIsOpen(true);

	}

	private void copyObject(HashMap from, HashMap to) throws OrgException {
		try {
			to = (HashMap) deepClone(from);
		} catch (Exception e) {
			e.printStackTrace();
			OrgException exp = new OrgException(3, 4, null);
			throw exp;
		}
	}

	// Deep copy through serialization
	private Object deepClone(Object obj) throws OrgException {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ObjectOutputStream oo = new ObjectOutputStream(bo);
			oo.writeObject(obj);

			ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
			ObjectInputStream oi = new ObjectInputStream(bi);

			return oi.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			OrgException exp = new OrgException(3, 4, null);
			throw exp;
		}
	}

	/**
	 * Saves a backup copy of the in-memory data.
	 * 
	 * @exception OrgException
	 */
	public synchronized void store() throws OrgException {
		// The backup is a serialized deep copy, so later changes to live objects do not reach it.
		// Every map and every value in it must be Serializable, or deepClone throws
		// OrgException(3, 4). The method synchronizes on this DBOrg object, not on the maps
		// themselves.
		oldroles = (HashMap) deepClone(getRoles());
		oldpsns = (HashMap) deepClone(getPsns());
		oldunits = (HashMap) deepClone(getUnits());
		oldRolePsnMap = (HashMap) deepClone(getRolePsnMap());

	}

	/**
	 * Restores the in-memory data from the backup copy.
	 * 
	 * @exception OrgException
	 */
	public synchronized void restore() throws OrgException {
		// Each static field is replaced by a new map. Callers that fetched a map through
		// getRoles() or a similar getter before this call keep the replaced object, and locks held
		// on it do not guard the new one.
		roles = (HashMap) deepClone(oldroles);
		psns = (HashMap) deepClone(oldpsns);
		units = (HashMap) deepClone(oldunits);
		rolePsnMap = (HashMap) deepClone(oldRolePsnMap);

	}

	/**
	 * Saves and then clears the in-memory data.
	 * 
	 * @exception OrgException
	 */
	public void close() throws OrgException {
		// The data is saved before the maps are cleared, so the backup still holds the contents
		// after close.
		save();

		HashMap units = getUnits();
		HashMap roles = getRoles();
		HashMap users = getPsns();
		HashMap roleUserMap = getRolePsnMap();

		synchronized (units) {
			synchronized (roles) {
				synchronized (users) {
					synchronized (roleUserMap) {
						users.clear();
						roles.clear();
						units.clear();
						roleUserMap.clear();
					}
				}
			}
		}

	}

	/**
	 * Stores the data; on failure restores the backup and throws.
	 * 
	 * @exception OrgException
	 */
	public void save() throws OrgException {
		try {
			store();
		} catch (Exception ex) {
			// If the snapshot fails, the live maps are replaced by the previous backup before the
			// exception is thrown.
			restore();

			OrgException exp = new OrgException(3, 4, null);
			throw exp;
		}

	}

	public CommonDataAccessApplogic getAgent() {
		return CommonDataAccessApplogic.getInstance();
	}

	/**
	 * Returns the leader role of a unit.
	 * 
	 * @param unitID
	 * @return leader role, or null if the unit has none
	 */
	public Role getLeaderRoleOfUnit(String unitID) {
		HashMap units = getInstance().getUnits();
		HashMap roles = getInstance().getRoles();

		synchronized (units) {
			synchronized (roles) {
				Unit unit = (Unit) units.get(unitID);
				// The unit must exist; an unknown unit ID fails here with NullPointerException.
				if (unit.getLeaderRoleID() != null) {
					return (Role) roles.get(unit.getLeaderRoleID());
				} else {
					return null;
				}
			}
		}
	}

	/**
	 * Returns the parent role of a unit's leader role.
	 * 
	 * @param unitID
	 * @return parent role, or null if there is none
	 */
	public Role getParentRoleOfUnit(String unitID) {
		HashMap roles = getInstance().getRoles();

		Role role = getLeaderRoleOfUnit(unitID);

		synchronized (roles) {
			// The unit must have a leader role in the roles map.
			if (role.getParentRoleID() != null) {
				return (Role) roles.get(role.getParentRoleID());
			} else {
				return null;
			}
		}

	}

	/**
	 * Returns the unit above the given unit.
	 * 
	 * @param unitID
	 * @return superior unit, or null if there is none
	 */
	public Unit getSuperUnitOfUnit(String unitID) {
		Role role = getParentRoleOfUnit(unitID);
		if (role == null)
			return null;

		return getSuperUnitOfRole(role.getID());

	}

	/**
	 * Returns the leader role of a unit followed by its child roles.
	 * 
	 * @param unitID
	 * @return roles of the unit
	 */
	public Vector getAllRolesOfUnit(String unitID, boolean includeSub) {
		Role leaderRole = getLeaderRoleOfUnit(unitID);
		Vector v = new Vector();
		if (leaderRole == null)
			return v;
		// The leader role comes first, followed by its descendants. includeSub decides whether
		// roles in sub-units are included.
		v.addElement(leaderRole);

		if (includeSub) {
			v.addAll(getChildRolesOfRole(leaderRole.getID(), true, true));
		} else {
			v.addAll(getChildRolesOfRole(leaderRole.getID(), true, false));
		}
		return v;
	}

	/**
	 * Returns the units below a unit.
	 * 
	 * @param unitID
	 * @return units below the unit
	 */
	public Vector getAllUnitsOfUnit(String unitID, boolean includeSub) {
		Role leaderRole = getLeaderRoleOfUnit(unitID);
		if (leaderRole == null)
			return new Vector();

		if (includeSub) {
			return getChildUnitsOfRole(leaderRole.getID(), true, true);
		} else {
			return getChildUnitsOfRole(leaderRole.getID(), true, false);
		}

	}

	/**
	 * Returns the persons holding roles owned by the unit (and, if requested,
	 * by its sub-units).
	 * 
	 * @param unitID
	 * @return persons of the unit
	 */
	public Vector getAllPsnsOfUnit(String unitID, boolean includeSub) {
		HashMap roles = getInstance().getRoles();
		HashMap rolePsnMap = getRolePsnMap();

		Vector vecPsns = new Vector();
		HashMap hs = new HashMap();

		Vector vecUnits = null;
		if (includeSub) {
			vecUnits = getAllUnitsOfUnit(unitID, includeSub);
		} else {
			vecUnits = new Vector();
			// A UnitObj holding only the ID is enough, because only getID() is read from the
			// entries below.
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
				String strUnitID = null;
				// A person reached through several roles or units is stored once.
				HashSet hs1 = new HashSet();
				while (iterRolesKey.hasNext()) {
					Role role = (Role) roles.get(iterRolesKey.next().toString());

					if (role.getOwnerUnitID() == null)
						continue;

					// roles owned directly by the unit
					if (role.getOwnerUnitID().equals(unitID)) {
						iterRolePsnKey = rolePsnMap.keySet().iterator();

						while (iterRolePsnKey.hasNext()) {
							strRolePsn = iterRolePsnKey.next().toString();

							// This is the role part of the "roleID,psnID" key. The map value is
							// the person ID.
							roleID = strRolePsn.substring(0, strRolePsn.indexOf(","));

							if (roleID.equals(role.getID())) {
								psnID = rolePsnMap.get(strRolePsn).toString();

								hs1.add(psnID);
							}
						}
					}

					// roles owned by the collected units
					iterRolePsnKey = rolePsnMap.keySet().iterator();

					for (int i = 0; i < vecUnits.size(); i++) {
						strUnitID = ((Unit) vecUnits.get(i)).getID();

						if (role.getOwnerUnitID() != null && role.getOwnerUnitID().equals(strUnitID)) {
							while (iterRolePsnKey.hasNext()) {
								strRolePsn = iterRolePsnKey.next().toString();

								roleID = strRolePsn.substring(0, strRolePsn.indexOf(","));

								if (roleID.equals(role.getID())) {
									psnID = rolePsnMap.get(strRolePsn).toString();

									hs1.add(psnID);
								}
							}
						}
					}
				}

				// Result order is undefined. An ID with no matching person adds null.
				Iterator iter = hs1.iterator();
				while (iter.hasNext()) {
					vecPsns.add(this.getPsnByID(iter.next().toString()));
				}
			}
		}

		return vecPsns;
	}

	/**
	 * Returns the parent role of a role.
	 * 
	 * @param roleID
	 *            role ID
	 * @return parent role, or null if the role is unknown
	 */
	public Role getParentRoleOfRole(String roleID) {
		HashMap roles = getInstance().getRoles();

		synchronized (roles) {
			Role role = (Role) roles.get(roleID);
			if (role != null) {
				// A role with no parent passes null to HashMap.get, which gives null unless a null
				// key was stored.
				return (Role) roles.get(role.getParentRoleID());
			} else {
				return null;
			}
		}
	}

	/**
	 * Returns units below a role.
	 * 
	 * @param roleID
	 *            role ID
	 * @param includeChildRole
	 *            whether to descend through child roles
	 * @param includeChildUnit
	 *            whether to descend into child units
	 * @return units below the role
	 */
	public java.util.Vector getChildUnitsOfRole(String roleID, boolean includeChildRole, boolean includeChildUnit) {

		Vector units = new Vector();

		// Each of the four flag combinations maps to exactly one helper.
		if (includeChildRole == false && includeChildUnit == false) {
			units = getChildUnits1(roleID);
		}
		if (includeChildRole == false && includeChildUnit == true) {
			units = getChildUnits2(roleID);
		}
		if (includeChildRole == true && includeChildUnit == false) {
			units = getChildUnits3(roleID);
		}
		if (includeChildRole == true && includeChildUnit == true) {
			units = getChildUnits4(roleID);
		}
		return units;
	}

	/**
	 * Returns the unit owning a role.
	 * 
	 * @param roleID
	 *            role ID
	 * @return owner unit
	 */
	public Unit getSuperUnitOfRole(String roleID) {
		HashMap units = getInstance().getUnits();
		HashMap roles = getInstance().getRoles();

		synchronized (units) {
			synchronized (roles) {
				Role currRole = (Role) roles.get(roleID);
				// The role must exist. A null owner ID yields null unless the map has a null key.
				String ownerUnitID = currRole.getOwnerUnitID();
				return (Unit) units.get(ownerUnitID);
			}
		}
	}

	/**
	 * Returns roles below a role.
	 * 
	 * @param roleID
	 *            role ID
	 * @param includeChildRole
	 *            whether to descend through child roles
	 * @param includeChildUnit
	 *            whether to descend into child units
	 * @return roles below the role
	 */
	public Vector getChildRolesOfRole(String roleID, boolean includeChildRole, boolean includeChildUnit) {

		Vector roles = new Vector();

		if (includeChildRole == false && includeChildUnit == false) {
			roles = getChildRoles1(roleID);
		}
		if (includeChildRole == false && includeChildUnit == true) {
			roles = getChildRoles2(roleID);
		}
		if (includeChildRole == true && includeChildUnit == false) {
			roles = getChildRoles3(roleID);
		}
		if (includeChildRole == true && includeChildUnit == true) {
			roles = getChildRoles4(roleID);
		}
		return roles;
	}

	/**
	 * Direct child roles in the same unit as the given role.
	 * 
	 * @param roleID
	 *            role ID
	 * @return child roles
	 */
	protected Vector getChildRoles1(String roleID) {
		HashMap units = getInstance().getUnits();
		HashMap roles = getInstance().getRoles();

		Vector vec = new Vector();
		synchronized (units) {
			synchronized (roles) {
				Role currRole = (Role) roles.get(roleID);

				Iterator iterRoles = roles.values().iterator();
				while (iterRoles.hasNext()) {
					Role role = (Role) iterRoles.next();
					// The starting role must exist and have an owner unit.
					if (roleID.equals(role.getParentRoleID()) && currRole.getOwnerUnitID().equals(role.getOwnerUnitID())) {
						vec.add(roles.get(role.getID()));
					}
				}
			}
		}
		return vec;

	}

	/**
	 * Direct child roles in any unit.
	 * 
	 * @param roleID
	 *            role ID
	 * @return child roles
	 */
	protected Vector getChildRoles2(String roleID) {
		HashMap units = getInstance().getUnits();
		HashMap roles = getInstance().getRoles();

		Vector vec = new Vector();
		synchronized (units) {
			synchronized (roles) {
				Iterator iterRoles = roles.values().iterator();
				while (iterRoles.hasNext()) {
					Role role = (Role) iterRoles.next();
					if (roleID.equals(role.getParentRoleID())) {
						vec.add(roles.get(role.getID()));
					}
				}
			}
		}
		return vec;
	}

	/**
	 * All descendant roles within the same unit.
	 * 
	 * @param roleID
	 *            role ID
	 * @return descendant roles
	 */
	protected Vector getChildRoles3(String roleID) {
		HashMap roles = getInstance().getRoles();

		Vector vec = new Vector();
		Vector vecRoles = new Vector();
		synchronized (roles) {
			vec.addElement(roles.get(roleID));
		}

		Vector vecRtnRoles = new Vector();
		// The starting role seeds the first level, and the descent stays within its owner unit.
		vecRoles = getChildRoleTree(roleID, false, vec, vecRtnRoles);
		return vecRoles;
	}

	/**
	 * All descendant roles, including those of sub-units.
	 * 
	 * @param roleID
	 *            role ID
	 * @return descendant roles
	 */
	protected Vector getChildRoles4(String roleID) {
		HashMap roles = getInstance().getRoles();

		Vector vec = new Vector();
		Vector vecRoles = new Vector();
		synchronized (roles) {
			vec.addElement(roles.get(roleID));
		}
		Vector vecRtn = new Vector();
		// The starting role seeds the first level, and the descent also crosses into other units.
		vecRoles = getChildRoleTree(roleID, true, vec, vecRtn);

		return vecRoles;
	}

	/**
	 * Recursively collects the children of the roles in v, level by level.
	 * 
	 * @param roleID
	 *            role ID
	 * @param includeSubUnit
	 *            whether roles of other units are included
	 * @param v
	 *            roles of the current level
	 * @param vecRtn
	 *            unused
	 */
	protected Vector getChildRoleTree(String roleID, boolean includeSubUnit, Vector v, Vector vecRtn) {

		Vector v1 = new Vector();

		v1 = getChildRoleList(roleID, includeSubUnit, v);

		Vector v2 = new Vector();
		// The recursion ends when a level has no children. Parent links must form no cycle, or
		// this never terminates.
		if (v1.size() > 0) {
			v2 = getChildRoleTree(roleID, includeSubUnit, v1, vecRtn);
		}

		// The result lists direct children first, then deeper levels in order. The starting role
		// is not included.
		v1.addAll(v2);
		return v1;
	}

	/**
	 * Returns the direct children of all roles in v.
	 * 
	 * @param roleID
	 *            role ID
	 * @param includeSubUnit
	 *            whether children in other units are included
	 * @param v
	 *            parent roles
	 */
	protected Vector getChildRoleList(String roleID, boolean includeSubUnit, Vector v) {
		HashMap roles = getInstance().getRoles();
		Vector vec = new Vector();
		synchronized (roles) {

			Role currRole = (Role) roles.get(roleID);

			if (includeSubUnit == true) {
				for (int i = 0; i < v.size(); i++) {
					Role role = (Role) v.elementAt(i);
					Iterator iter = roles.values().iterator();
					while (iter.hasNext()) {
						Role tmpRole = (Role) iter.next();
						if (tmpRole.getParentRoleID() != null && tmpRole.getParentRoleID().equals(role.getID())) {
							vec.add(tmpRole);
						}
					}
				}
			} else {
				for (int i = 0; i < v.size(); i++) {
					Role role = (Role) v.elementAt(i);
					Iterator iter = roles.values().iterator();
					while (iter.hasNext()) {
						Role tmpRole = (Role) iter.next();
						// In same-unit mode every child candidate must have a non-null owner unit
						// ID.
						if (tmpRole.getParentRoleID() != null && tmpRole.getParentRoleID().equals(role.getID())
								&& tmpRole.getOwnerUnitID().equals(role.getOwnerUnitID())) {
							vec.add(tmpRole);
						}
					}
				}
			}
		}
		return vec;
	}

	/**
	 * Units owning direct child roles that belong to a different unit.
	 * 
	 * @param roleID
	 *            role ID
	 * @return child units
	 */
	protected Vector getChildUnits1(String roleID) {
		HashMap units = getInstance().getUnits();
		HashMap roles = getInstance().getRoles();

		Vector vec = new Vector();
		synchronized (units) {
			synchronized (roles) {
				Role currRole = (Role) roles.get(roleID);

				Iterator iterRoles = roles.values().iterator();
				while (iterRoles.hasNext()) {
					Role role = (Role) iterRoles.next();
					// Roles with no parent role are skipped. A unit appears once for
					// each child role it owns, with no de-duplication.
					if (roleID.equals(role.getParentRoleID())) {

						if (!role.getOwnerUnitID().equals(currRole.getOwnerUnitID())) {
							vec.add(units.get(role.getOwnerUnitID()));
						}
					}
				}
			}
		}

		return vec;

	}

	protected Vector getChildUnits2(String roleID) {
		Vector vec = getChildUnits1(roleID);
		return vec;
	}

	/**
	 * Units directly below the descendant roles of the given role within its
	 * unit.
	 * 
	 * @param roleID
	 *            role ID
	 * @return child units
	 */
	protected Vector getChildUnits3(String roleID) {
		HashMap units = getInstance().getUnits();
		HashMap roles = getInstance().getRoles();

		Vector vec = new Vector();
		Vector vecChildRoles = new Vector();
		HashSet hs = new HashSet();

		synchronized (units) {
			synchronized (roles) {
				Role currRole = (Role) roles.get(roleID);

				Iterator iterRoles = roles.values().iterator();
				while (iterRoles.hasNext()) {
					Role role = (Role) iterRoles.next();

					// The same-unit descendants of roleID are used to find roles in other units
					// whose parent is one of them.
					vecChildRoles = getChildRolesOfRole(roleID, true, false);
					for (int i = 0; i < vecChildRoles.size(); i++) {
						Role childRole = (Role) vecChildRoles.elementAt(i);

						if (childRole.getID().equals(role.getParentRoleID())) {

							if (!role.getOwnerUnitID().equals(currRole.getOwnerUnitID())) {
								// The HashSet keeps each unit ID once, so the result has no
								// duplicates and no defined order.
								hs.add(role.getOwnerUnitID());
							}
						}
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

	/**
	 * Units owning any descendant role of the given role.
	 * 
	 * @param roleID
	 *            role ID
	 * @return descendant units
	 */
	protected Vector getChildUnits4(String roleID) {
		HashMap units = getInstance().getUnits();
		HashMap roles = getInstance().getRoles();

		Vector vec = new Vector();
		Vector vecChildRoles = new Vector();

		synchronized (units) {
			synchronized (roles) {
				Role currRole = (Role) roles.get(roleID);

				vecChildRoles = getChildRolesOfRole(roleID, true, true);

				HashSet hs = new HashSet();
				for (int i = 0; i < vecChildRoles.size(); i++) {
					Role childRole = (Role) vecChildRoles.elementAt(i);

					// Roles with a null or empty owner are skipped. The set removes duplicate unit
					// IDs.
					if (childRole.getOwnerUnitID() != null && !childRole.getOwnerUnitID().equals("")) {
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

	/**
	 * Returns units whose leader role's parent role is owned by the given
	 * unit.
	 * 
	 * @param unitID
	 *            unit ID
	 * @return direct sub-units
	 */
	public Vector getDirectUnitsOfUnit(String unitID) {
		// The candidates are all units below unitID. A unit is kept only if its leader role's
		// parent role is owned by unitID, compared ignoring case.
		Vector units = getInstance().getAllUnitsOfUnit(unitID, true);

		HashMap roles = getInstance().getRoles();

		Unit unit = null;
		Role leaderRole = null;
		Role parentRole = null;
		String leaderRoleID = null;
		String parentRoleID = null;
		String ownerUnitID = null;
		Vector vecChildUnits = new Vector();
		Vector tmpVecChildUnits = new Vector();

		synchronized (units) {
			synchronized (roles) {
				Iterator iterUnits = units.iterator();

				while (iterUnits.hasNext()) {
					unit = (Unit) iterUnits.next();
					parentRole = null;
					ownerUnitID = null;
					leaderRoleID = unit.getLeaderRoleID();
					// Every candidate unit must have a leader role present in the roles map.
					leaderRole = (Role) roles.get(leaderRoleID);

					parentRoleID = leaderRole.getParentRoleID();

					if (parentRoleID != null)
						parentRole = (Role) roles.get(parentRoleID);

					if (parentRole != null)
						ownerUnitID = parentRole.getOwnerUnitID();

					if (ownerUnitID != null && ownerUnitID.equalsIgnoreCase(unitID))
						vecChildUnits.add(unit);
				}
			}
		}

		return vecChildUnits;
	}

	/**
	 * Returns roles whose parent is the given role, looked up among the roles
	 * of the role's owner unit and its sub-units.
	 * 
	 * @param roleID
	 *            role ID
	 * @return direct child roles
	 */
	public Vector getDirectRolesOfRole(String roleID) {
		Role role = getInstance().getRoleByID(roleID);
		String ownerUnitID = role.getOwnerUnitID();
		// Only roles of the owner unit and its sub-units are searched. The parent ID is matched
		// ignoring case.
		Vector roles = getInstance().getAllRolesOfUnit(ownerUnitID, true);
		Role iterRole = null;
		String parentRoleID = null;
		Vector vecRoles = new Vector();

		synchronized (roles) {
			Iterator iterRoles = roles.iterator();
			while (iterRoles.hasNext()) {
				iterRole = (Role) iterRoles.next();
				parentRoleID = iterRole.getParentRoleID();
				if (parentRoleID != null && parentRoleID.equalsIgnoreCase(roleID))
					vecRoles.add(iterRole);
			}
		}

		return vecRoles;
	}


}
