/*
 * Keeps units and their leader roles in step between the shared DBOrg cache and the ORG_UNIT and
 * ORG_ROLE tables. Each method changes the cached units and roles under lock, then runs the
 * matching updates in the caller's transaction named by sessionID. If a statement fails, it calls
 * dbOrg.restore() and throws OrgException(0, 2, unitID); on success it calls dbOrg.save().
 * DBRoleAppLogic.split calls split here to detach a unit.
 */
package com.neusoft.unieap.service.org.db.applogic;

import com.neusoft.unieap.comp.cacheSynchronize.CacheTaskUtil;
import com.neusoft.unieap.config.CacheSynchronizeConfig;
import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.service.org.Role;
import com.neusoft.unieap.service.org.Unit;
import com.neusoft.unieap.service.org.UnitAppLogic;
import com.neusoft.unieap.service.org.db.DBOrg;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class DBUnitAppLogic implements UnitAppLogic {

	protected static DBUnitAppLogic instance = null;

	protected static DBOrg dbOrg = DBOrg.getInstance();

	protected static DBOrgAppLogic userDBObjApplogic = DBOrgAppLogic.getInstance();

	/**
	 * Builds the single instance on the first call and returns the same object after that.
	 */
	public static DBUnitAppLogic getInstance() {
		if (instance == null) {
			instance = new DBUnitAppLogic();
		}
		return instance;
	}

	/**
	 * A unit is split by clearing its leader role's parent link, in the cache and then in
	 * ORG_ROLE. A unit with no leader role returns at once with nothing changed.
	 */
	public void split(String unitID, String sessionID) throws OrgException {


		HashMap roles = dbOrg.getRoles();

		Role leaderRole = DBOrg.getInstance().getLeaderRoleOfUnit(unitID);
		if (leaderRole == null)
			return;

		synchronized (roles) {
			
			Role role = (Role) roles.get(leaderRole.getID());
			role.setParentRoleID(null);
		}

		if (leaderRole != null) {
			StringBuffer sb1 = new StringBuffer();
			sb1.append("update ORG_ROLE set PARENT_ROLE_ID=NULL where ROLE_ID='");
			sb1.append(escapeSql(leaderRole.getID()));
			sb1.append("'");
			try {

				getAgent().executeUpdateInTran(sessionID, sb1.toString(), null);
				if (CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true"))
					CacheTaskUtil.updateCache("org", sessionID);
			} catch (Exception ex) {
				dbOrg.restore();
				throw new OrgException(0, 2, unitID);
			}

		}


		dbOrg.save();

	}


	/**
	 * The unit loses its leader, every role it owns loses its parent and owner, and any role whose
	 * parent is one of those owned roles loses that parent as well. The unit ID must be in the
	 * cached units map.
	 */
	public int removeAllRoles(String unitID, String sessionID) throws OrgException {
		HashMap roles = dbOrg.getRoles();
		HashMap units = dbOrg.getUnits();

		Vector vecRoleID = new Vector();
		// Units are locked before roles, the same order addLeaderRole uses.
		synchronized (units) {
			synchronized (roles) {
				Unit currUnit = (Unit) units.get(unitID);
				
				currUnit.setLeaderRoleID(null);
				Role role = null;
				Iterator iterRoles = roles.values().iterator();
				// Owned role IDs are collected in a first pass because the second pass clears
				// OWNER_UNIT_ID. A single pass could null a role's owner before its children were
				// checked against it.
				while (iterRoles.hasNext()) {
					role = (Role) iterRoles.next();
					if (unitID.equals(role.getOwnerUnitID())) {
						vecRoleID.add(role.getID());
					}
				}
				iterRoles = roles.values().iterator();
				while (iterRoles.hasNext()) {
					role = (Role) iterRoles.next();
					for (int i = 0; i < vecRoleID.size(); i++)
						if (vecRoleID.get(i).toString().equals(role.getParentRoleID())) {
							role.setParentRoleID(null);
						}
					if (unitID.equals(role.getOwnerUnitID())) {
						role.setParentRoleID(null);
						role.setOwnerUnitID(null);
					}
				}

			}
		}

		StringBuffer sb = new StringBuffer();
		sb.append("update ORG_UNIT set LEADER_ROLE_ID=NULL where UNIT_ID='");
		sb.append(escapeSql(unitID));
		sb.append("'");

		// This statement must run before the one in sb1, because its subquery picks roles by
		// OWNER_UNIT_ID, which sb1 sets to NULL. In the other order, no child role would be
		// detached.
		StringBuffer sb2 = new StringBuffer();
		sb2
				.append("update ORG_ROLE set PARENT_ROLE_ID=NULL where PARENT_ROLE_ID in(select ROLE_ID from ORG_ROLE where OWNER_UNIT_ID='");
		sb2.append(escapeSql(unitID));
		sb2.append("')");


		StringBuffer sb1 = new StringBuffer();
		sb1
				.append("update ORG_ROLE set PARENT_ROLE_ID=NULL,OWNER_UNIT_ID=NULL where OWNER_UNIT_ID='");
		sb1.append(escapeSql(unitID));
		sb1.append("'");

		int ret = 0;
		try {
			ret = getAgent().executeUpdateInTran(sessionID, sb.toString());
			// The returned count comes from the child-role statement only.
			ret = getAgent().executeUpdateInTran(sessionID, sb2.toString());
			getAgent().executeUpdateInTran(sessionID, sb1.toString());

			if (CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true"))
				CacheTaskUtil.updateCache("org", sessionID);
		} catch (Exception ex) {
			dbOrg.restore();
			OrgException exp = new OrgException(0, 2, unitID);
			throw exp;
		}
		dbOrg.save();
		return ret;
	}

	/**
	 * The given role becomes the unit's leader and is also recorded as owned by that unit. The
	 * unit and the role must both already be in the cached maps.
	 */
	public void addLeaderRole(String unitID, String sessionID, Role role) throws OrgException {
		HashMap roles = dbOrg.getRoles();
		HashMap units = dbOrg.getUnits();

		synchronized (units) {
			synchronized (roles) {
				Unit currUnit = (Unit) units.get(unitID);
				currUnit.setLeaderRoleID(role.getID());
				Role currRole = (Role) roles.get(role.getID());
				currRole.setOwnerUnitID(unitID);
			}
		}

		StringBuffer sb = new StringBuffer();
		sb.append("update ORG_UNIT set LEADER_ROLE_ID='");
		sb.append(escapeSql(role.getID()));
		sb.append("' where UNIT_ID='");
		sb.append(escapeSql(unitID));
		sb.append("'");

		StringBuffer sb1 = new StringBuffer();
		sb1.append("update ORG_ROLE set OWNER_UNIT_ID='");
		sb1.append(escapeSql(unitID));
		sb1.append("' where ROLE_ID ='");

		String leaderRoleID = role.getID();

		sb1.append(escapeSql(leaderRoleID));
		sb1.append("'");

		// Both updates run in the same caller transaction: the unit's leader first, then the
		// role's owner. A failure in either one, or in the cache sync, restores the cache.
		try {
			int ret = getAgent().executeUpdateInTran(sessionID, sb.toString());
			ret = getAgent().executeUpdateInTran(sessionID, sb1.toString());
			if (CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true"))
				CacheTaskUtil.updateCache("org", sessionID);

		} catch (Exception ex) {
			dbOrg.restore();

			OrgException exp = new OrgException(0, 2, unitID);
			throw exp;
		}
		dbOrg.save();
	}

	private CommonDataAccessApplogic getAgent() {
		return CommonDataAccessApplogic.getInstance();
	}

	// Doubles single quotes so a value cannot end the SQL string literal.
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
