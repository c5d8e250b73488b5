/*
 * Removes a person from all their roles, both in the shared DBOrg cache and in the
 * ORG_ROLE_PSN_MAP table. removeRoles edits the cached role-person map first, then runs the delete
 * inside the caller's transaction named by sessionID. If the delete fails it calls dbOrg.restore()
 * and throws; if it succeeds it calls dbOrg.store(). insertExtInfo has an empty body.
 */
package com.neusoft.unieap.service.org.db.applogic;

import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.service.org.PersonAppLogic;
import com.neusoft.unieap.service.org.db.DBOrg;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.util.HashMap;
import java.util.Iterator;

public class DBPersonAppLogic implements PersonAppLogic {

	protected static DBPersonAppLogic instance =null;
	protected static DBOrg dbOrg =DBOrg.getInstance();
	protected static DBOrgAppLogic userDBObjApplogic =
		DBOrgAppLogic.getInstance();

	/**
	 * Builds the single instance on the first call and hands back the same object on later calls.
	 */
	public static DBPersonAppLogic getInstance() {
		if (instance == null) {
			instance = new DBPersonAppLogic();
		}
		return instance;
	}

	public void removeRoles(String psnID, String sessionID) throws OrgException {

		HashMap roles= dbOrg.getRoles();
		HashMap roleUserMap = dbOrg.getRolePsnMap();
		 
		// Both maps are locked, roles first, so that no other thread changes them while this
		// person's entries are removed.
		synchronized(roles){
			synchronized(roleUserMap){
			// Keys have the form roleID,psnID, as addPsn in DBRoleAppLogic builds them. The text
			// after the first comma is the person, so key R1,p7 gives p7, which matches psnID P7
			// because case is ignored.
			Iterator iterator = roleUserMap.keySet().iterator();
			while(iterator.hasNext()) {
				String strRoleUserMap = iterator.next().toString();
				String strUserID = 
					strRoleUserMap.substring(strRoleUserMap.indexOf(",")+1);
				if(psnID.equalsIgnoreCase(strUserID)) {
					String strRoleID = 
						strRoleUserMap.substring(0,strRoleUserMap.indexOf(","));
					// Removing through the iterator lets entries drop out while the loop is still
					// running.
					iterator.remove();
				}
			}

			String sql = "delete from ORG_ROLE_PSN_MAP where PSN_ID='".concat(escapeSql(psnID)).concat("'");

			try {
				getAgent().executeUpdateInTran(sessionID, sql);
			} catch (Exception ex) {
				dbOrg.restore();
				OrgException exp = new OrgException(0, 0, null);
				throw exp;
			}
			}
		}

		 dbOrg.store();
	}

	public void insertExtInfo(String sessionID, HashMap extInfo) throws OrgException {
		
	}
	private CommonDataAccessApplogic getAgent(){
		return CommonDataAccessApplogic.getInstance();
	}

	// Doubles single quotes so a value cannot end the SQL string literal.
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
