/*
 * Keeps unit–role links and role–person links in the in-memory maps held by `DBOrg` in step with
 * the `ORG_UNIT`, `ORG_ROLE` and `ORG_ROLE_PSN_MAP` tables. Each change first edits the shared
 * maps under their locks, taking `units` before `roles` where both are needed. It then runs the
 * SQL through `executeUpdateInTran` in the caller's session. On any failure it calls
 * `dbOrg.restore()` and throws `OrgException`; on success it calls `dbOrg.save()`. `split`,
 * `removeAllRoles`, `addLeaderRole` and `removePsn` also ask `CacheTaskUtil` to refresh the "org"
 * cache when `CacheSynchronizeConfig.isEnabled` equals "true" in any letter case.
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

/**
 * 数据库方式的UnitAppLogic
 */
public class DBUnitAppLogic implements UnitAppLogic{
	
    /**
     * Created lazily by `getInstance` without locking, so two threads arriving together may each
     * build an instance.
     */
    protected static DBUnitAppLogic instance = null;
    /**
     * Shared by every method below; its role, unit and role-person maps are edited in place.
     */
    protected static DBOrg dbOrg = DBOrg.getInstance();
    protected static DBOrgAppLogic userDBObjApplogic = DBOrgAppLogic.getInstance();
    /**
     * 获取实例
     * @return DBUnitAppLogic 其实例
     */
    public static DBUnitAppLogic getInstance(){
        if(instance == null){
        	instance = new DBUnitAppLogic();
        }
        return instance;
    }
    
    /**
     * 撤销某个单位：取消该单位领导角色的上级角色,单位中的其他角色不变
     *
     * @param unitID 被撤销单位ID
     * @param sessionID 会话id
     */
    public void split(String unitID, String sessionID) throws OrgException{
		// A unit with no leader role returns without touching the map, the database or the cache.
		// Precondition: the leader role's ID must also be a key in `roles`, otherwise the cached
		// lookup is null and `setParentRoleID` throws.
		HashMap roles = dbOrg.getRoles();
		
		Role leaderRole = DBOrg.getInstance().getLeaderRoleOfUnit(unitID);
		if(leaderRole == null) return ;
		synchronized(roles){
			Role role = (Role)roles.get(leaderRole.getID());
			role.setParentRoleID(null);

		}
		if(leaderRole != null){
			StringBuffer sb2 = new StringBuffer();
			sb2.append("update ORG_ROLE set PARENT_ROLE_ID=NULL where ROLE_ID=?");
			try {
				// The role's ID is the only bound parameter; the session ID ties the update to the
				// caller's transaction.
				getAgent().executeUpdateInTran(sessionID, sb2.toString(), new Object[] { leaderRole.getID() });
				if(CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true"))
			    	CacheTaskUtil.updateCache("org",sessionID);
			} catch (Exception ex) {
				dbOrg.restore();
				throw new OrgException(0, 2, unitID);
			}
		}
		dbOrg.save();
    }


    /**
     * 删除某个单位下的所有角色(只将这些角色的所属单位ID和上级角色置为空)。
     * @param unitID 单位id
     * @param sessionID 会话id
     *
     * @return int 最后一条更新语句影响的行数
     */
    public int removeAllRoles(String unitID,String sessionID) throws OrgException{
        HashMap roles = dbOrg.getRoles();
        HashMap units = dbOrg.getUnits();
        Vector vecRoleID = new Vector();
		// Both maps are locked for the whole in-memory edit so no reader sees the unit cleared
		// while its roles still point at it. Precondition: `unitID` must be a key in `units`, or
		// `currUnit` is null and the next call throws.
		synchronized(units){
		    synchronized(roles){
		        Unit currUnit = (Unit)units.get(unitID);
		        currUnit.setLeaderRoleID(null);
		        // The IDs of all roles owned by the unit are gathered first. The second pass then
		        // needs the full list, because a child role may be visited before its parent.
		        // Example: A owned by U and B with parent A owned by V; the second pass clears B's
		        // parent and then clears A's parent and owner.
		        for(Iterator iterRoles = roles.values().iterator();iterRoles.hasNext();){
		        	Role role = (Role)iterRoles.next();
		        	if(unitID.equals(role.getOwnerUnitID())){
		        		vecRoleID.add(role.getID());
		        	}
		        }
		        for(Iterator iterRoles = roles.values().iterator();iterRoles.hasNext();){
		        	Role role = (Role)iterRoles.next();
		        	for(int i=0;i< vecRoleID.size();i++){
		        		if(vecRoleID.get(i).toString().equals(role.getParentRoleID())){
		        			role.setParentRoleID(null);
		        		}
		        	}
		            if(unitID.equals(role.getOwnerUnitID())){
		            	role.setParentRoleID(null);
		                role.setOwnerUnitID(null);
		            }
		        }
		    }
		}

        StringBuffer sb = new StringBuffer();
        sb.append("update ORG_UNIT set LEADER_ROLE_ID=NULL where UNIT_ID=?");
	    StringBuffer sb2 = new StringBuffer();
	    // This statement must run before the next one: its subquery finds the unit's roles by
	    // `OWNER_UNIT_ID`, which the next statement sets to NULL.
	    sb2.append("update ORG_ROLE set PARENT_ROLE_ID=NULL where PARENT_ROLE_ID in(select ROLE_ID from ORG_ROLE where OWNER_UNIT_ID=?)");
        StringBuffer sb1 = new StringBuffer();
        sb1.append("update ORG_ROLE set PARENT_ROLE_ID=NULL,OWNER_UNIT_ID=NULL where OWNER_UNIT_ID=?");
		int ret;
		try {
		    ret = getAgent().executeUpdateInTran(sessionID,sb.toString(),new Object[] { unitID });
		    // The returned count comes from this parent-clearing statement; the count from the
		    // final statement is discarded.
		    ret = getAgent().executeUpdateInTran(sessionID,sb2.toString(),new Object[] { unitID });
		    getAgent().executeUpdateInTran(sessionID,sb1.toString(),new Object[] { unitID });
		    if(CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true"))
		    	CacheTaskUtil.updateCache("org",sessionID);
		} catch (Exception ex) {			
		    dbOrg.restore();
			OrgException exp = new OrgException(0, 2, unitID);
			throw exp;
		}
		dbOrg.save();
        return ret;
    }
    
    /**
     *  给某个单位添加一个领导角色，改变单位和角色的属性
     * @param unitID 需要设置领导角色的单位的id
     * @param sessionID 会话id
     * @param role 需要设置成领导角色的角色
     */
    public void addLeaderRole(String unitID,String sessionID, Role role) throws OrgException{
        HashMap roles = dbOrg.getRoles();
        HashMap units = dbOrg.getUnits();
		synchronized(units){
		    synchronized(roles){
		        // The role object changed is the one cached under `role`'s ID, not the argument
		        // itself. Both the unit and that role must already be in the maps, or a null
		        // lookup throws. A previous leader role keeps its owner unit.
		        Unit currUnit = (Unit)units.get(unitID);
		        currUnit.setLeaderRoleID(role.getID());
		        Role parentRole = (Role)roles.get(role.getID());
		        parentRole.setOwnerUnitID(unitID);
		    }
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append("update ORG_UNIT set LEADER_ROLE_ID=? where UNIT_ID=?");
		
		StringBuffer sb1 = new StringBuffer();
		sb1.append("update ORG_ROLE set OWNER_UNIT_ID=? where ROLE_ID =?");
		String leaderRoleID = role.getID();
		int ret = -1;
		try {
			// Bind order follows the placeholders: leader role ID then unit ID, and then unit ID
			// followed by role ID for the second statement.
			ret = getAgent().executeUpdateInTran(sessionID,sb.toString(),new Object[] { role.getID(), unitID });
			ret = getAgent().executeUpdateInTran(sessionID,sb1.toString(),new Object[] { unitID, leaderRoleID });
			if(CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true"))
		    	CacheTaskUtil.updateCache("org",sessionID);
		} catch (Exception ex) {			
		    dbOrg.restore();
			OrgException exp = new OrgException(0, 2, unitID);
			throw exp;
		}
		dbOrg.save();

    }

	/**
	 * Fetches the shared data-access object on each call.
	 */
	private CommonDataAccessApplogic getAgent() {
		return CommonDataAccessApplogic.getInstance();
	}

    /**
     * 给角色添加一个人员
     * @param roleID 角色ID
     * @param sessionID 会话ID
     * @param psnID 将被添加到角色中的人员ID
     */
    public void addPsn(String roleID,String sessionID, String psnID) throws OrgException{
        // Links are keyed "roleID,psnID" with the value "psnID,false"; for role "r1" and person
        // "p7" the key is "r1,p7". An existing key returns early with no insert.
        HashMap roleUserMap = dbOrg.getRolePsnMap();

        if(roleUserMap.get(new StringBuffer(String.valueOf(roleID)).append(",").append(psnID).toString())!=null){
            return;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("insert into ORG_ROLE_PSN_MAP(ROLE_ID,PSN_ID,got_permission) values(?,?,'false')");
        try {
            getAgent().executeUpdateInTran(sessionID,sb.toString(),new Object[] { roleID, psnID });
        } catch (Exception ex) {			
            dbOrg.restore();
            OrgException exp = new OrgException(-1, -1, "addUser");
            throw exp;
        }

        // The cache entry is added only when the person's role list does not already hold this
        // role and the role is not "adminRole". The row has already been inserted either way.
        if(!(dbOrg.getRolesByPsnID(psnID).contains(dbOrg.getRoleByID(roleID))) && !"adminRole".equals(roleID)){
            synchronized(roleUserMap){
                roleUserMap.put(new StringBuffer(String.valueOf(roleID)).append(",").append(psnID).toString(),new StringBuffer(String.valueOf(psnID)).append(",false").toString());
            }
        }
        dbOrg.save();
        
    }

    /**
     * 从领导角色中删除一个人员。
     * @param leaderRoleID 领导角色ID
     * @param sessionID 会话ID
     * @param psnID 将被删除的人员的ID
     */
    public void removePsn(String leaderRoleID, String sessionID, String psnID) throws OrgException{
        HashMap roleUserMap = dbOrg.getRolePsnMap();
        String strMap = null;
        synchronized(roleUserMap){
		    // Each key is split at its first comma, so "r1,p7" gives role "r1" and person "p7". A
		    // key with no comma makes `indexOf` return -1, and `substring` then throws.
		    for(Iterator iterMap = roleUserMap.keySet().iterator();iterMap.hasNext();){
		        strMap = iterMap.next().toString();
		        if(strMap.substring(0,strMap.indexOf(",")).equals(leaderRoleID) && strMap.substring(strMap.indexOf(",")+1).equals(psnID)){
		            roleUserMap.remove(strMap);
		            // Leaving the loop right after `remove` is required; advancing this key-set
		            // iterator after a direct map removal would throw
		            // `ConcurrentModificationException`.
		            break;
		        }
		    }
        }

        StringBuffer sb = new StringBuffer();
        sb.append("delete from ORG_ROLE_PSN_MAP where ROLE_ID =? and PSN_ID =?");
        try {
			getAgent().executeUpdateInTran(sessionID, sb.toString(), new Object[] { leaderRoleID, psnID });
			if(CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true"))
		    	CacheTaskUtil.updateCache("org",sessionID);
		} catch (Exception ex) {			
		    dbOrg.restore();
			throw new OrgException(0, 1, leaderRoleID);
		}
		dbOrg.save();
    }
}
