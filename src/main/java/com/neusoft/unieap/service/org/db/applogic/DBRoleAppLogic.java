/*
 * Applies role changes to the database and to the in-memory maps of the shared DBOrg: detaching a
 * role from its parent, adding and removing persons, splitting off child roles, and attaching
 * child units or roles. Each SQL statement runs through executeUpdateInTran with the caller's
 * session ID. A failure calls dbOrg.restore() and throws OrgException, and success ends with
 * dbOrg.save(). Person membership uses keys "roleID,psnID" in the role-person map.
 * OrgConfig.Enabled_NEW_MODULE chooses between two ways of adding and removing persons.
 */
package com.neusoft.unieap.service.org.db.applogic;

import com.neusoft.unieap.comp.cacheSynchronize.CacheTaskUtil;
import com.neusoft.unieap.config.CacheSynchronizeConfig;
import com.neusoft.unieap.config.OrgConfig;
import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.service.org.Role;
import com.neusoft.unieap.service.org.RoleAppLogic;
import com.neusoft.unieap.service.org.Unit;
import com.neusoft.unieap.service.org.db.DBOrg;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class DBRoleAppLogic implements RoleAppLogic {
  protected static DBRoleAppLogic instance = null;
  protected static DBOrg dbOrg = DBOrg.getInstance();
  protected static DBOrgAppLogic userDBObjApplogic = DBOrgAppLogic.getInstance();

  private CommonDataAccessApplogic getAgent() {
		return CommonDataAccessApplogic.getInstance();
  }

  /**
   * The single shared instance is created by the first call.
   */
  public static DBRoleAppLogic getInstance() {
    if (instance == null) {
      instance = new DBRoleAppLogic();
    }
    return instance;
  }

  //拆分Role
  public void split(String roleID, String sessionID)
      throws OrgException {
        HashMap units = dbOrg.getUnits();
        HashMap roles = dbOrg.getRoles();
       Role currRole;
       synchronized (roles) {
        currRole = (Role)roles.get(roleID);
        // The role must be in the roles map; an unknown roleID throws NullPointerException here.
        if ( currRole.getParentRoleID()==null || currRole.getParentRoleID().equals("")) return;  //为顶级role,无需拆分
        }

       //查看该role是否为处长,如果是则拆分该unit
    Unit currUnit;
    synchronized (units) {
      Iterator iterUnits = units.values().iterator();
      while(iterUnits.hasNext()){
        currUnit = (Unit)iterUnits.next();
         // Leader role IDs are compared ignoring case. The first matching unit is handed to
         // DBUnitAppLogic.split, and the method then returns without changing any role itself.
         if (currUnit.getLeaderRoleID()!=null && currUnit.getLeaderRoleID().equalsIgnoreCase(roleID))
            { DBUnitAppLogic.getInstance().split(currUnit.getID(),sessionID);
              return;
            }
         }
    }
    //取得所有子Unit
    Vector childUnits = DBOrg.getInstance().getChildUnitsOfRole(roleID, true, false);
    //拆分所有子Unit
    for (int i=0; i< childUnits.size(); i++)
    { Unit unit = (Unit)childUnits.elementAt(i);
      DBUnitAppLogic.getInstance().split(unit.getID(),sessionID);
    }
    Vector childRoles = DBOrg.getInstance().getChildRolesOfRole(roleID, true, false);

    synchronized (roles) {
      Iterator iterRoles = roles.values().iterator();
      while(iterRoles.hasNext()){
        Role role = (Role)iterRoles.next();
        // Roles are matched by ID, and the role and each child role are cleared. This keeps the
        // cache in line with the UPDATE built below.
        if (role.getID().equals(roleID))
          {role.setOwnerUnitID(null);
           role.setParentRoleID(null);
           }
        for (int i=0; i< childRoles.size(); i++)
        {
         if (role.getID().equals(((Role)childRoles.get(i)).getID()))
          {role.setOwnerUnitID(null);
           role.setParentRoleID(null);
           }
        }
      }
    }

    String allChildRoleStr = this.getRoleIDsStr(childRoles);
    StringBuffer sb = new StringBuffer();
    sb.append("update ORG_ROLE set OWNER_UNIT_ID=NULL , PARENT_ROLE_ID=NULL");
    sb.append(" where ROLE_ID in(");
    // For example, children C1 and C2 of role R give the string 'C1','C2', and the clause ends as
    // in('C1','C2','R'). With no children it is in('R').
    if (allChildRoleStr != null && allChildRoleStr != "") {
      sb.append(allChildRoleStr);
      sb.append(",'");
    } else {
      sb.append("'");
    }
      sb.append(escapeLiteral(roleID));
      sb.append("')");

    try {
		getAgent().executeUpdateInTran(sessionID,sb.toString());
     // The cache notification runs only after the UPDATE succeeds.
     if (CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")) {
			CacheTaskUtil.updateCache("org",sessionID);
     }
    } catch (Exception ex) {
      OrgException exp = new OrgException(-1, -1, "split");
      // A failure in either the UPDATE or the cache notification reaches this catch. save() runs
      // only when both succeed.
      dbOrg.restore();
      throw exp;
    }
    dbOrg.save();
  }

  /**
   * Enabled_NEW_MODULE must be exactly "true" to take the new path. Any other value, including
   * null, uses the old one.
   */
  public void addPsn(String roleID, String sessionID, String psnID)
			throws OrgException {
    if("true".equals(OrgConfig.Enabled_NEW_MODULE)){
      addPsn_new(roleID,sessionID,psnID);
    }else{
      addPsn_old(roleID,sessionID,psnID);
    }
  }

  /**
   * A pair that is already mapped returns early, with no SQL and no save. Otherwise the INSERT
   * runs first, and the "roleID,psnID" → psnID entry is added only after it succeeds.
   */
  private void addPsn_old(String roleID, String sessionID, String psnID)
		throws OrgException {
    HashMap roleUserMap = dbOrg.getRolePsnMap();

    if (roleUserMap.get(new StringBuffer(String.valueOf(roleID))
        .append(",")
        .append(psnID)
        .toString()) != null) {
        return;
    }
    StringBuffer sb = new StringBuffer();
    sb.append("insert into ORG_ROLE_PSN_MAP(ROLE_ID,PSN_ID) values('");
    sb.append(escapeLiteral(roleID));
    sb.append("','");
    sb.append(escapeLiteral(psnID));
    sb.append("')");

    try {
		getAgent().executeUpdateInTran(sessionID,sb.toString());
    } catch (Exception ex) {
      dbOrg.restore();
      OrgException exp = new OrgException(-1, -1, "addUser");
      throw exp;
    }
    synchronized (roleUserMap) {
      roleUserMap.put(new StringBuffer(String.valueOf(roleID))
                      .append(",")
                      .append(psnID)
                      .toString(),
                      psnID);
    }
    dbOrg.save();
  }

  /**
   * Adds a person to a role, or grants a withdrawn membership again. An existing key, including
   * one whose value is "psnID,false", becomes an UPDATE that sets got_permission to an empty
   * string, which the loader reads as granted. A new pair becomes an INSERT. The role's owner unit
   * must resolve to a Unit, because its leader role ID is read before any check.
   */
  private void addPsn_new(String roleID, String sessionID, String psnID)
		throws OrgException {
    HashMap roleUserMap = dbOrg.getRolePsnMap();
    StringBuffer sb = new StringBuffer();
    String ownerUnitID=dbOrg.getRoleByID(roleID).getOwnerUnitID();
    String leaderRoleID = dbOrg.getUnitByID(ownerUnitID).getLeaderRoleID();
    if (roleUserMap.get(new StringBuffer(String.valueOf(roleID))
        .append(",")
        .append(psnID)
        .toString()) != null) {
    	sb.append("update ORG_ROLE_PSN_MAP set got_permission='' where ROLE_ID ='");
    	sb.append(escapeLiteral(roleID));
    	sb.append("' and PSN_ID ='");
    	sb.append(escapeLiteral(psnID));
    	sb.append("'");
    }else{
	    sb.append("insert into ORG_ROLE_PSN_MAP(ROLE_ID,PSN_ID) values('");
	    sb.append(escapeLiteral(roleID));
	    sb.append("','");
	    sb.append(escapeLiteral(psnID));
	    sb.append("')");
    }



    try{
    	getAgent().executeUpdateInTran(sessionID,sb.toString());
    } catch (Exception ex) {
      dbOrg.restore();
      OrgException exp = new OrgException(-1, -1, "addUser");
      throw exp;
    }

    synchronized (roleUserMap) {
	  // After this block the value is the plain psnID. It replaces any "psnID,false" marker that
	  // removePsn_new left for the leader role.
	  if(roleID.equals(leaderRoleID)){
	  	roleUserMap.remove(new StringBuffer(String.valueOf(roleID)).append(",").append(psnID).toString());
	  }
      roleUserMap.put(new StringBuffer(String.valueOf(roleID))
                      .append(",")
                      .append(psnID)
                      .toString(),
                      psnID);
    }
    dbOrg.save();
  }

  /**
   * Removes every key for this role from the map, then deletes all of the role's rows whatever
   * their got_permission. It returns the row count from executeUpdateInTran. Unlike addPsn_old,
   * the map changes before the SQL runs.
   */
  public int removeAllPsns(String roleID,
                           String sessionID
                          )
      throws OrgException {
		HashMap roleUserMap = dbOrg.getRolePsnMap();
      synchronized (roleUserMap) {
        java.util.Iterator iterMap = roleUserMap.keySet().iterator();
        String strMap;
        while(iterMap.hasNext())
        { strMap = iterMap.next().toString();
          // Every key must contain a comma, since indexOf returning -1 would make substring throw.
          // The match uses the text before the first comma.
          if (strMap.substring(0,strMap.indexOf(",")).equals(roleID))
          { iterMap.remove();
          }
        }
      }

    StringBuffer sb = new StringBuffer();
    sb.append("delete from ORG_ROLE_PSN_MAP where ROLE_ID ='");
    sb.append(escapeLiteral(roleID));
    sb.append("'");

    int ret ;
    try {
		ret = getAgent().executeUpdateInTran(sessionID,sb.toString());
		if (CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")) {
				CacheTaskUtil.updateCache("org",sessionID);
    	}

    } catch (Exception ex) {
      OrgException exp = new OrgException(-1, -1, "removeAllUsers");
      dbOrg.restore();
      throw exp;
    }

    dbOrg.save();
    return ret;
  }

  /**
   * Calls split on each role from getChildRolesOfRole(roleID, false, true), and each split runs
   * its own SQL and save. Returns the number of roles found. An exception from one split ends the
   * loop at that role.
   */
  public int removeAllChildren(String roleID,
                               String sessionID
                              )

      throws OrgException {
    Vector childRoles = DBOrg.getInstance().getChildRolesOfRole(roleID, false,true); ;
     for (int i=0; i<childRoles.size(); i++ )
     { Role role = (Role)childRoles.elementAt(i);
       split(role.getID(),sessionID);
     }

     return childRoles.size();
  }
    // 增加该role的子部门
  public void addChildUnit(String roleID,
                         String sessionID,
                           Unit unit
                          )

      throws OrgException{
        HashMap roles = dbOrg.getRoles();
        Role leaderRole = DBOrg.getInstance().getLeaderRoleOfUnit(unit.getID());
        Role currRole;

        synchronized(roles)
        {
        	currRole = (Role)roles.get(roleID);
        	Iterator iterRoles=roles.values().iterator();
        	while(iterRoles.hasNext()){
        		Role role = (Role)iterRoles.next();
        		if(role.getID().equals(leaderRole.getID())) role.setParentRoleID(roleID);
        	}
        }
        StringBuffer sb = new StringBuffer();
    sb.append("update ORG_ROLE set PARENT_ROLE_ID='");;
    sb.append(escapeLiteral(roleID));
    sb.append("' where ROLE_ID ='");
    sb.append(escapeLiteral(DBOrg.getInstance().getLeaderRoleOfUnit(unit.getID()).getID()));
    sb.append("'");

    try {
		getAgent().executeUpdateInTran(sessionID,sb.toString());
    } catch (Exception ex) {
      dbOrg.restore();
      throw new OrgException(0, 1, currRole.getName());
    }
    dbOrg.save();
  }
  //增加该role的子角色
  public void addChildRole(String roleID,
                           String sessionID,
                           Role childRole
                          )
      throws OrgException {
        HashMap roles = dbOrg.getRoles();
        Unit superUnit = DBOrg.getInstance().getSuperUnitOfRole(roleID);
        Role currRole;

        synchronized(roles)
        {
        currRole = (Role)roles.get(roleID);
        Iterator iterRoles=roles.values().iterator();
          while(iterRoles.hasNext()){
            Role role = (Role)iterRoles.next();
            // Matching by ID updates the cached Role instance even when childRole is a different
            // object with the same ID.
            if(role.getID().equals(childRole.getID())){ role.setParentRoleID(roleID);
                                                        if (superUnit!=null) role.setOwnerUnitID(superUnit.getID());
                                                       }
          }
        }

    StringBuffer sb = new StringBuffer();
    sb.append("update ORG_ROLE set PARENT_ROLE_ID='");;
    sb.append(escapeLiteral(roleID));
    if (superUnit!=null) { sb.append("',OWNER_UNIT_ID='");
                           sb.append(escapeLiteral(superUnit.getID()));
                          }
    sb.append("' where ROLE_ID ='");
    sb.append(escapeLiteral(childRole.getID()));
    sb.append("'");

    try {
		getAgent().executeUpdateInTran(sessionID,sb.toString());
    } catch (Exception ex) {
      dbOrg.restore();
      throw new OrgException(0, 1, currRole.getName());
    }
    dbOrg.save();
  }

  public void removePsn(String roleID, String sessionID, String psnID)
			throws OrgException {
    if("true".equals(OrgConfig.Enabled_NEW_MODULE)){
      removePsn_new(roleID,sessionID,psnID);
    }else{
      removePsn_old(roleID,sessionID,psnID);
    }
  }

  /**
   * Removes the matching key from the map. It then deletes only rows whose got_permission is null
   * or not 'false', so withdrawn rows stay in the table.
   */
  private void removePsn_old(String roleID, String sessionID, String psnID)
		throws OrgException {
  HashMap roleUserMap = dbOrg.getRolePsnMap();
      java.util.Iterator iterMap = null;
      java.lang.String strMap=null;
    synchronized (roleUserMap) {
      iterMap = roleUserMap.keySet().iterator();
      while(iterMap.hasNext()){
      strMap=iterMap.next().toString();
    if(strMap.substring(0,strMap.indexOf(",")).equals(roleID) &&
    strMap.substring(strMap.indexOf(",")+1).equals(psnID)){
      roleUserMap.remove(strMap);
      // Stopping right after map.remove means the iterator is never advanced over the changed map,
      // which would throw ConcurrentModificationException.
      break;
    }
    }
    }
    StringBuffer sb = new StringBuffer();
    sb.append("delete from ORG_ROLE_PSN_MAP where ROLE_ID ='");
    sb.append(escapeLiteral(roleID));
    sb.append("' and PSN_ID ='");
    sb.append(escapeLiteral(psnID));
    sb.append("'");
	// The explicit null test is needed because in SQL a comparison with NULL is never true, so
	// got_permission!='false' alone would skip null rows.
	sb.append(" and (got_permission is null or got_permission!='false')");
    try {
		getAgent().executeUpdateInTran(sessionID,sb.toString());
		if (CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")) {
					CacheTaskUtil.updateCache("org",sessionID);
		}
    } catch (Exception ex) {
      dbOrg.restore();
      throw new OrgException(0, 1, roleID);
    }
    dbOrg.save();
  }

  /**
   * For the leader role of the role's owner unit, membership is kept but marked withdrawn: the map
   * value becomes "psnID,false" and the row gets got_permission='false', matching what
   * DBRoleUserMapCreationFactory loads. For other roles the key and the row are deleted. The SQL
   * runs even when no key was found in the map.
   */
  private void removePsn_new(String roleID, String sessionID, String psnID)
		throws OrgException {
  HashMap roleUserMap = dbOrg.getRolePsnMap();
      java.util.Iterator iterMap = null;
      java.lang.String strMap=null;
     String ownerUnitID=dbOrg.getRoleByID(roleID).getOwnerUnitID();
     String leaderRoleID = dbOrg.getUnitByID(ownerUnitID).getLeaderRoleID();

    synchronized (roleUserMap) {
      iterMap = roleUserMap.keySet().iterator();
      while(iterMap.hasNext()){
      strMap=iterMap.next().toString();
    if(strMap.substring(0,strMap.indexOf(",")).equals(roleID) &&
    strMap.substring(strMap.indexOf(",")+1).equals(psnID)){

      roleUserMap.remove(strMap);
	  if(roleID.equals(leaderRoleID)){
 		roleUserMap.put(strMap , new StringBuffer(String.valueOf(psnID)).append(",false").toString());
	  }
      // The break also covers the put on the same key, so the iteration ends before the changed
      // map could be walked further.
      break;
    }
    }
    }
    StringBuffer sb = new StringBuffer();
	if(roleID.equals(leaderRoleID)){
		sb.append("update ORG_ROLE_PSN_MAP set got_permission='false' where ROLE_ID ='");
	    sb.append(escapeLiteral(roleID));
    	sb.append("' and PSN_ID ='");
    	sb.append(escapeLiteral(psnID));
    	sb.append("'");
	}else{
	    sb.append("delete from ORG_ROLE_PSN_MAP where ROLE_ID ='");
	    sb.append(escapeLiteral(roleID));
	    sb.append("' and PSN_ID ='");
	    sb.append(escapeLiteral(psnID));
	    sb.append("'");
	}
    try {
		getAgent().executeUpdateInTran(sessionID,sb.toString());
		if (CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")) {
					CacheTaskUtil.updateCache("org",sessionID);
		}
    } catch (Exception ex) {
      dbOrg.restore();
      throw new OrgException(0, 1, roleID);
    }
    dbOrg.save();
  }


  /**
   * Returns null and quote-free input unchanged. Otherwise it doubles every single quote, e.g. a'b
   * becomes a''b.
   */
  private static String escapeLiteral(String value) {
    if (value == null || value.indexOf('\'') < 0) return value;
    StringBuffer sb = new StringBuffer(value.length() + 8);
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (c == '\'') sb.append('\'');
      sb.append(c);
    }
    return sb.toString();
  }

  /**
   * Joins the escaped IDs in vector order, each quoted, with commas between them for an SQL IN
   * list. For example, C1 and C2 give 'C1','C2'. An empty vector gives the literal "", which split
   * tests for.
   */
  private  String getRoleIDsStr(java.util.Vector v)
  {
    if (v.size()<1) return "";
    StringBuffer sb = new StringBuffer();
    Role role = null;
    for (int i = 0; i < v.size(); i++) {
      role = (Role)v.elementAt(i);
      String s = escapeLiteral(role.getID());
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

}
