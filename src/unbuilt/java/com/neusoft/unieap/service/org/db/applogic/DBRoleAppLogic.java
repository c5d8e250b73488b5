package com.neusoft.unieap.service.org.db.applogic;

import com.neusoft.unieap.comp.cacheSynchronize.CacheTaskUtil;
import com.neusoft.unieap.config.CacheSynchronizeConfig;
import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.service.org.Role;
import com.neusoft.unieap.service.org.RoleAppLogic;
import com.neusoft.unieap.service.org.Unit;
import com.neusoft.unieap.service.org.db.DBOrg;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class DBRoleAppLogic
		implements RoleAppLogic {

	protected static DBRoleAppLogic instance =
		null;

	protected static DBOrg dbOrg =
		DBOrg.getInstance();

	protected static DBOrgAppLogic userDBObjApplogic =
		DBOrgAppLogic.getInstance();

	private CommonDataAccessApplogic getAgent(){
		return CommonDataAccessApplogic.getInstance();
	}
	
	/**
	 * Builds the single instance on the first call and returns the same object after that.
	 */
	public static DBRoleAppLogic getInstance() {
		if (instance == null) {
			instance =
				new DBRoleAppLogic();
		}
		return instance;
	}

	/**
	 * A role whose parent ID is null or empty is already detached, so the method returns at once
	 * with nothing changed. The role must be in the cached roles map, because its parent is read
	 * without a null check.
	 */
	public void split(String roleID, String sessionID) throws OrgException {


		HashMap units = dbOrg.getUnits();
		HashMap roles = dbOrg.getRoles();

		synchronized(roles){
			Role currRole =
				(Role) (roles.get(roleID));
			if (currRole.getParentRoleID() == null || currRole.getParentRoleID().equals("")) { 
				return;
			}
		}
		
		// A role leading a unit is split by splitting that unit.
		synchronized(units) {
			Unit unit =
				null;
			Iterator iterUnits =
				units.values().iterator();
			// Only the first unit whose leader role matches roleID (case ignored) is split, and
			// then the method returns. The unit split takes care of the leader role's parent link,
			// so none of the role-level steps below run.
			while (iterUnits.hasNext()){
				unit =
					(Unit) iterUnits.next();
				if (unit.getLeaderRoleID() != null
					&& unit.getLeaderRoleID().equalsIgnoreCase(roleID)) {
					DBUnitAppLogic.getInstance().split(unit.getID(), sessionID);
					return;
				}
			}
		}
		 
		Vector childUnits =
			DBOrg.getInstance().getChildUnitsOfRole(roleID, true, false);
		Unit currentUnit =
			null;
		// Each unit below this role is split before the roles are detached, so those units' leader
		// roles also lose their parent links.
		for (int i = 0; i < childUnits.size(); i++) {
			currentUnit =
				(Unit) childUnits.elementAt(i);
			DBUnitAppLogic.getInstance().split(currentUnit.getID(), sessionID);
		}

		Vector childRoles =
			DBOrg.getInstance().getChildRolesOfRole(roleID, true, false);

		synchronized(roles){
			Role role =
				null;
			Iterator iterRoles =
				roles.values().iterator();
			while (iterRoles.hasNext()){
				role =
					(Role) iterRoles.next();
				// In the cache, the role itself and every child role returned above have both
				// their owner unit and parent cleared.
				if (role.getID().equals(roleID)) {
					role.setOwnerUnitID(null);
					role.setParentRoleID(null);
				}
				for (int i = 0; i < childRoles.size(); i++) {
					if (role.getID().equals(((Role) childRoles.get(i)).getID())) {
						role.setOwnerUnitID(null);
						role.setParentRoleID(null);
					}
				}
			}
		}

		String allChildRoleStr =
			getRoleIDsStr(childRoles);

		StringBuffer sb =
			new StringBuffer();
		sb.append("update ORG_ROLE set OWNER_UNIT_ID=NULL , PARENT_ROLE_ID=NULL");
		sb.append(" where ROLE_ID in(");
		// With child roles R2 and R3, the list reads 'R2','R3' and the statement ends
		// in('R2','R3','R1') for roleID R1. With no children, getRoleIDsStr returns an empty
		// string and the statement ends in('R1').
		if (allChildRoleStr != null && allChildRoleStr != "") {
			sb.append(allChildRoleStr);
			sb.append(",'");
		} else
			sb.append("'");

		sb.append(escapeSql(roleID));
		sb.append("')");
		try {
			getAgent().executeUpdateInTran(sessionID, sb.toString());
			// The cache sync runs only when the config flag equals "true" (case ignored). Because
			// it sits inside the try, a failure there also causes a restore and an OrgException.
			if(CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true"))
				CacheTaskUtil.updateCache("org",sessionID);
		} catch (Exception ex) {
			OrgException exp = new OrgException(-1, -1, "split");
			dbOrg.restore();
			throw exp;
		}

		dbOrg.save();
	}

	public void addPsn(String roleID, String sessionID, String psnID)
		throws OrgException {

		HashMap roleUserMap = dbOrg.getRolePsnMap();
		// The key roleID,psnID matches the format the other methods parse. If the pair is already
		// mapped, the method returns without touching the database.
		if (roleUserMap.get(new StringBuffer(String.valueOf(roleID)).append(",").append(psnID).toString()) != null)
			return;

		StringBuffer sb =
			new StringBuffer();
		sb.append("insert into ORG_ROLE_PSN_MAP(ROLE_ID,PSN_ID) values('");
		sb.append(escapeSql(roleID));
		sb.append("','");
		sb.append(escapeSql(psnID));
		sb.append("')");
		 
		try {
			getAgent().executeUpdateInTran(sessionID, sb.toString());
		} catch (Exception ex) {
			dbOrg.restore();
			OrgException exp = new OrgException(-1, -1, "addUser");
			throw exp;
		}

	
		// The cache is updated only after the insert succeeds, so a failed insert leaves no stale
		// mapping. The stored value is the person ID.
		synchronized(roleUserMap){
			roleUserMap.put(new StringBuffer(String.valueOf(roleID)).append(",").append(psnID).toString(), psnID );
		}

		dbOrg.save();
	}

	/**
	 * Returns the int that executeUpdateInTran gives for the delete. Cache matching compares the
	 * role part exactly, case included.
	 */
	public int removeAllPsns(String roleID, String sessionID)
		throws OrgException {

		HashMap roleUserMap = dbOrg.getRolePsnMap();
		synchronized(roleUserMap){
			Iterator iterMap =
				roleUserMap.keySet().iterator();
			String strMap =
				null;
			while (iterMap.hasNext()) {
				strMap =
					iterMap.next().toString();
				// Every key must contain a comma; without one, substring(0, -1) throws
				// StringIndexOutOfBoundsException.
				if (strMap.substring(0, strMap.indexOf(",")).equals(roleID)) {
					iterMap.remove();
				}
			}
		}
		
		StringBuffer sb =
			new StringBuffer();
		sb.append("delete from ORG_ROLE_PSN_MAP where ROLE_ID ='");
		sb.append(escapeSql(roleID));
		sb.append("'");
		
		int ret = 0;
		try {
			ret=getAgent().executeUpdateInTran(sessionID, sb.toString());
			if(CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true"))
				CacheTaskUtil.updateCache("org",sessionID);
		} catch (Exception ex) {
			OrgException exp = new OrgException(-1, -1, "removeAllUsers");
			dbOrg.restore();
			throw exp;
		}

		dbOrg.save();

		return ret;
	}

	/**
	 * Each child role is detached through split, which runs its own update and save, so one
	 * failure partway through leaves the earlier splits already applied. Returns how many child
	 * roles were found.
	 */
	public int removeAllChildren(String roleID, String sessionID)
		throws OrgException {
		Vector childRoles =
			DBOrg.getInstance().getChildRolesOfRole(roleID, false, true);

		Role childRole = null;
		for (int i = 0; i < childRoles.size(); i++) {
			childRole =
				(Role) childRoles.elementAt(i);
			this.split(childRole.getID(), sessionID);
		}

		return childRoles.size();
	}

	/**
	 * The unit is attached by giving its leader role a parent of roleID. The unit must have a
	 * leader role, and roleID must be in the roles map, because its name is used in the error.
	 */
	public void addChildUnit(String roleID, String sessionID, Unit unit)
		throws OrgException {

		HashMap roles = dbOrg.getRoles();

		Role leaderRole = DBOrg.getInstance().getLeaderRoleOfUnit(unit.getID());
		Role currRole = null;
		 
		synchronized(roles){
			currRole=
				(Role) roles.get(roleID);
			Iterator iterRoles =
				roles.values().iterator();
			while (iterRoles.hasNext()){
				Role role =
					(Role) iterRoles.next();
				if (role.getID().equals(leaderRole.getID()))
					role.setParentRoleID(roleID);
			}
		}
		
		StringBuffer sb =
			new StringBuffer();
		sb.append("update ORG_ROLE set PARENT_ROLE_ID='");
		sb.append(escapeSql(roleID));

		sb.append("' where ROLE_ID ='");
		sb.append(escapeSql(DBOrg.getInstance().getLeaderRoleOfUnit(unit.getID()).getID()));
		sb.append("'");
		 
		try {
			getAgent().executeUpdateInTran(sessionID, sb.toString());
		} catch (Exception ex) {
			dbOrg.restore();
			throw new OrgException(0, 1, currRole.getName());

		}
		dbOrg.save();
	}

	/**
	 * The child takes roleID as its parent. When getSuperUnitOfRole finds a unit, the child also
	 * takes that unit as its owner.
	 */
	public void addChildRole(String roleID, String sessionID, Role childRole)
		throws OrgException {

		HashMap roles = dbOrg.getRoles();
		Unit superUnit = DBOrg.getInstance().getSuperUnitOfRole(roleID);
		 
		Role currRole = null;
		synchronized(roles){
			currRole=
				(Role) roles.get(roleID);
			Iterator iterRoles =
				roles.values().iterator();
			while (iterRoles.hasNext()){
				Role role =
					(Role) iterRoles.next();
				if (role.getID().equals(childRole.getID())) {
					role.setParentRoleID(roleID);
					if (superUnit != null)
						role.setOwnerUnitID(superUnit.getID());
				}

			}
		}

		StringBuffer sb =
			new StringBuffer();
		sb.append("update ORG_ROLE set PARENT_ROLE_ID='");
		sb.append(escapeSql(roleID));
		// With super unit U1, the statement becomes update ORG_ROLE set
		// PARENT_ROLE_ID='R1',OWNER_UNIT_ID='U1' where ROLE_ID ='R2'. Without one, the
		// OWNER_UNIT_ID part is left out, and the closing quote comes from "' where".
		if (superUnit != null) {
			sb.append("',OWNER_UNIT_ID='");
			sb.append(escapeSql(superUnit.getID()));
		}
		sb.append("' where ROLE_ID ='");
		sb.append(escapeSql(childRole.getID()));
		sb.append("'");
		 
		try {
			getAgent().executeUpdateInTran(sessionID, sb.toString());
		} catch (Exception ex) {
			dbOrg.restore();
			throw new OrgException(0, 1, currRole.getName());

		}

		dbOrg.save();
	}

	public void removePsn(String roleID, String sessionID, String psnID)
		throws OrgException {
		HashMap roleUserMap =
			dbOrg.getRolePsnMap();

		String strMap =
			null;
		synchronized(roleUserMap){
			Iterator iterMap =
				roleUserMap.keySet().iterator();
			while (iterMap.hasNext()){
				strMap =
					iterMap.next().toString();
				if (strMap.substring(0, strMap.indexOf(",")).equals(roleID)
					&& strMap.substring(strMap.indexOf(",") + 1).equals(psnID)) {
					// The entry is removed from the map directly rather than through the iterator.
					// The break right after it is needed, because calling next() again on a
					// changed HashMap would throw ConcurrentModificationException.
					roleUserMap.remove(strMap);
					break;
				}
			}
		}
		
		StringBuffer sb =
			new StringBuffer();
		sb.append("delete from ORG_ROLE_PSN_MAP where ROLE_ID ='");
		sb.append(escapeSql(roleID));
		sb.append("' and PSN_ID ='");
		sb.append(escapeSql(psnID));
		sb.append("'");
		 
		try {
			getAgent().executeUpdateInTran(sessionID, sb.toString());
			if(CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true"))
				CacheTaskUtil.updateCache("org",sessionID);
		} catch (Exception ex) {
			dbOrg.restore();
			throw new OrgException(0, 1, roleID);

		}
		dbOrg.save();

	}

	/**
	 * Joins escaped role IDs as quoted, comma-separated SQL literals, so [R2, R3] gives 'R2','R3'.
	 * An empty vector gives an empty string, and split treats that as having no children.
	 */
	private String getRoleIDsStr(Vector v) {
		if (v.size() < 1)
			return "";
		StringBuffer sb =
			new StringBuffer();
		Role role =
			null;
		for (int i = 0; i < v.size(); i++) {
			role =
				(Role) v.elementAt(i);
			String s =
				escapeSql(role.getID());
			if (i == v.size() - 1) {
				sb.append("'");
				sb.append(s);
				sb.append("'");
			} else {
				sb.append("'");
				sb.append(s);
				sb.append("',");
			}
		}
		return sb.toString();
	}

	// Doubles single quotes so a value cannot end the SQL string literal.
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

}
