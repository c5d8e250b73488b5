/*
 * Stores and removes role-to-resource permission grants in the UP_SECURITY_PERMISSION table and
 * keeps the permission cache and a cache-synchronization step in line with those rows. Every write
 * method runs its SQL first, through the shared data-access agent, either alone or inside the
 * caller's transaction named by a session id. It then updates the cache in one of three ways: it
 * edits the cached Permission vector for each role, type and resource key; it clears a cache group
 * or the whole region; or it reloads the resource type through SecurityConfig.loadPermission.
 * Every write except the whole-role revoke ends with cacheSynchronize, passing the same session.
 * The read methods use parameterized queries and return permissions, resource ids, role ids or the
 * extension text.
 */
package com.neusoft.unieap.service.security.authorization.db.applogic;

import com.neusoft.unieap.comp.cacheSynchronize.CacheTaskUtil;
import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.config.CacheSynchronizeConfig;
import com.neusoft.unieap.config.SecurityConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.cache.ICacheManager;
import com.neusoft.unieap.service.cache.exception.CachingException;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.authorization.Permission;
import com.neusoft.unieap.service.security.providers.dao.SecurityRole;
import com.neusoft.unieap.service.security.providers.dao.SecurityRoleImpl;
import com.neusoft.unieap.service.security.resource.SecurityResource;
import com.neusoft.unieap.util.DBAccessHelper;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Callers reach the class through getInstance, and all methods work on the single shared cache
 * manager and data-access agent.
 */
public class ACLApplogic {
	private static final Log logger = LogFactory.getLog(SystemConfig.logCatagroy);
	private static ACLApplogic instance = null;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static ACLApplogic getInstance() {
		if(instance == null) {
			instance = new ACLApplogic();
		}		
		return instance;
	}

	/**
	 * The cache manager is taken from CacheConfig when the instance is built. Every cache call in
	 * the class targets the region SecurityConfig.UNI_SECURITY_REGION_NAME and uses the resource
	 * type id as the group.
	 */
	private ICacheManager manager = CacheConfig.manager;
	/**
	 * Looked up on each call rather than stored, so all SQL in this class goes through the agent's
	 * own singleton.
	 */
	public CommonDataAccessApplogic getAgent() {
		return CommonDataAccessApplogic.getInstance();
	}

	/**
	 * 转义SQL字符串字面量中的单引号, null 原样返回.
	 */
	private static String escapeSql(String value) {
		// Doubling each quote keeps a value inside the surrounding '...' literal, so a'b becomes
		// a''b. Where the result is passed to StringBuffer.append, a null becomes the text null.
		// Where it is passed to String.concat, a null throws NullPointerException.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * With a null session, grantInTran runs a standalone executeUpdate, and cacheSynchronize opens
	 * and commits its own transaction.
	 */
	public void grant(SecurityRole sr, SecurityResource rs, Permission ps, Object ext){
		this.grantInTran(null,sr,rs,ps,ext);
	}
	
	/**
	 * @param sr		-	要撤销授权的角色
	 * @param rs		-	被授权的资源
	 * @param ps		-	权限
	 * 该方法将撤销授予角色某个受保护资源的操作许可
	 */
	public void revoke(SecurityRole sr, SecurityResource rs, Permission ps) {
		if (logger.isDebugEnabled()) {
			logger.debug("revoke(SecurityRole, SecurityResource, Permission) - start");
		}

		// A missing argument ends the call quietly, with no SQL and no cache change.
		if(sr == null || rs == null || ps == null) {
			if (logger.isDebugEnabled()) {
				logger.debug("revoke(SecurityRole, SecurityResource, Permission) - end, but failed");
			}
			return;
		}

		// The role is identified by getAuthority, which is also the first part of the cache key.
		String roleid = sr.getAuthority();
		String permissionid = ps.getID();
		String resourceid = rs.getID();
		String resourcetypeid = ps.getResourceTypeID();		
	
		// All four columns must match, so only this exact grant is removed; other permissions on
		// the same resource stay.
		StringBuffer sq = new StringBuffer();
		sq.append("delete from UP_SECURITY_PERMISSION where ROLE_ID ='");
		sq.append(escapeSql(roleid));
		sq.append("' and PERMISSION_ID ='");
		sq.append(escapeSql(permissionid));
		sq.append("' and RESOURCE_ID ='");
		sq.append(escapeSql(resourceid));
		sq.append("' and RESOURCETYPE_ID ='");
		sq.append(escapeSql(resourcetypeid));
		sq.append("'");	
		try {
			// The row is deleted before the cache is touched, so a failed statement leaves the
			// cache unchanged. Errors are logged and rethrown unchecked, as in the grant methods.
			getAgent().executeUpdate(null, sq.toString());
			//从缓存中删除撤销的权限
			removeFromCache(sr, resourceid, permissionid, resourcetypeid);
			// A null session makes cacheSynchronize start, commit or roll back a transaction of
			// its own.
			cacheSynchronize(resourcetypeid,null);
		} catch (Exception ex) {
			logger.error("revoke(SecurityRole, SecurityResource, Permission)", ex);
			throw new RuntimeException(ex);
		}
		
		if (logger.isDebugEnabled()) {
			logger.debug("revoke(SecurityRole, SecurityResource, Permission) - end");
		}					
	}

	/**
	 * 当角色被删除时清除该角色的全部权限及权限缓存
	 */
	public void revoke(SecurityRole sr) {
		// A null role is ignored, with nothing logged.
		if (sr == null) {
			return;
		}
		try {
			// Removes the role's rows across every resource type, so no single cache group covers
			// the change.
			getAgent().executeUpdate(null, "delete from UP_SECURITY_PERMISSION where ROLE_ID = ?",
					new Object[] { sr.getAuthority() });
			// Clears the whole security region instead of one type's group, because rows of any
			// type may be gone. This overload does not call cacheSynchronize.
			manager.clear(SecurityConfig.UNI_SECURITY_REGION_NAME);
		} catch (Exception ex) {
			logger.error("revoke(SecurityRole)", ex);
			throw new RuntimeException(ex);
		}
	}

	/**
	 * @param sr			-	要撤销授权的角色
	 * @param resourceType	-	资源类型
	 * 该方法将删除sr在该资源类型下的所有权限
	 */
	public void revoke(SecurityRole sr,String resourceType) {
		if (logger.isDebugEnabled()) {
			logger.debug("revoke(SecurityRole) - start");
		}

		if(sr == null) {
			if (logger.isDebugEnabled()) {
				logger.debug("revoke(SecurityRole) - end, but failed");
			}
			return;
		}

		String roleid = sr.getAuthority();
		
		StringBuffer sq = new StringBuffer();
		sq.append("delete from UP_SECURITY_PERMISSION where ROLE_ID ='");
		sq.append(escapeSql(roleid));
		// A null resourceType is appended as the literal text null, so the statement then matches
		// resourcetype_id='null'.
		sq.append("' and resourcetype_id='").append(escapeSql(resourceType)).append("'");
		try {
			getAgent().executeUpdate(null, sq.toString());
			
			//清空该资源类型的权限缓存
			manager.clear(resourceType, SecurityConfig.UNI_SECURITY_REGION_NAME);
			cacheSynchronize(resourceType,null);
		} catch (Exception ex) {
			logger.error("revoke(SecurityRole)", ex);
		}
		if (logger.isDebugEnabled()) {
			logger.debug("revoke(SecurityRole) - end");
		}
	}

	/**
	 * @param sr					-	SecurityRole
	 * @param resourceTypeID		-	资源类型
	 * @param resourceID			-	资源ID
	 * @return java.util.Vector
	 * @throws Exception 
	 *该方法依据资源类型及资源ID，获取该角色对该资源拥有的许可
	 */	
	public Vector getRolePermissionsByResourceID(SecurityRole sr, String resourceTypeID, String resourceID) throws Exception {
		
		if (logger.isDebugEnabled()) {
			logger.debug("getRolePermissionsByResourceID(SecurityRole, String, String) - start");
		}

		// Stays empty when no row matches. A null role throws NullPointerException at getAuthority
		// before the query runs.
		Vector vec = new Vector();
		Object[] paraValues = new Object[3];
		paraValues[0] = resourceID;
		paraValues[1] = sr.getAuthority();
		paraValues[2] = resourceTypeID;
		String sql = "select PERMISSION_ID from UP_SECURITY_PERMISSION where RESOURCE_ID=? and ROLE_ID = ? and RESOURCETYPE_ID = ?";
		ValueDataSet ds = getAgent().executeQuery(new SQLQueryPara(null,sql,paraValues,1,-1));
		ds.moveFirst();
		while(ds.next()) {
			// Each PERMISSION_ID is turned into a Permission through the type's resource adapter.
			// putIntoCache and removeFromCache use the same lookup, so cached entries and these
			// results come from one source.
			vec.add(SecurityFactory.getInstance().getResourceAdapterFactory().getAdapter(resourceTypeID).getPermissionByID(ds.getString("PERMISSION_ID")));
		}
		if (logger.isDebugEnabled()) {
			logger.debug("getRolePermissionsByResourceID(SecurityRole, String, String) - end");
		}
		return vec;
	}

	/**
	 * @param sr			-	SecurityRole
	 * @param permission	-	Permission
	 * @return java.util.List
	 * 该方法依据角色及许可，获取授权的资源ID列表
	 */
	public List getResourcesByRoleAndPermission(SecurityRole sr, Permission permission) throws Exception {
		
		if (logger.isDebugEnabled()) {
			logger.debug("getResourcesByRoleAndPermission(SecurityRole sr,  Permission permission) - start");
		}

		Object[] paraValues = new Object[3];
		paraValues[0] = sr.getAuthority();
		paraValues[1] = permission.getID();
		paraValues[2] = permission.getResourceTypeID();
		String sql1 = "select RESOURCE_ID from UP_SECURITY_PERMISSION where ROLE_ID = ? and PERMISSION_ID=?  and RESOURCETYPE_ID = ?";
		ValueDataSet ds = getAgent().executeQuery(new SQLQueryPara(null,sql1,paraValues,1,-1));
		// Holds raw RESOURCE_ID strings, not resource objects, and is empty when the role has no
		// grant of this permission.
		List result = new ArrayList();
		ds.moveFirst();
		while(ds.next()) {
			result.add(ds.getString("RESOURCE_ID"));
		}
		
		if (logger.isDebugEnabled()) {
			logger.debug("etResourcesByRoleAndPermission(SecurityRole sr,  Permission permission) - end");
		}
		
		return result;
	}
	
	/**
	 * @param sr			-	SecurityRole
	 * @param ps			-	Permission
	 * @param resourceID	-	资源ID
	 * @return java.lang.Object
	 * 该方法依据角色、许可及资源ID，获取该授权的扩展描述(EXT_DESC)
	 */
	public Object getExtPermissionInfo(SecurityRole sr, Permission ps, String resourceID) throws Exception {

		if (logger.isDebugEnabled()) {
			logger.debug("getExtPermissionInfo(SecurityRole, Permission, String) - start");
		}

		// Starts as a bare Object, so when no row matches the caller gets that placeholder rather
		// than null. When several rows match, the last row read is returned.
		Object obj = new Object();
		Object[] paraValues = new Object[4];
		paraValues[0] = sr.getAuthority();
		paraValues[1] = ps.getID();
		paraValues[2] = resourceID;
		paraValues[3] = ps.getResourceTypeID();
		String sql1 = "select EXT_DESC from UP_SECURITY_PERMISSION where ROLE_ID=? and PERMISSION_ID=? and RESOURCE_ID=? and RESOURCETYPE_ID = ?";
		ValueDataSet ds = getAgent().executeQuery(new SQLQueryPara(null,sql1,paraValues,1,-1));
		ds.moveFirst();
		while(ds.next()) {
			obj = ds.getString("EXT_DESC");
		}
		if (logger.isDebugEnabled()) {
			logger.debug("getExtPermissionInfo(SecurityRole, Permission, String) - end");
		}
		
		return obj;

	}

	/**
	 * @param ps			-	Permission
	 * @param resourceID	-	资源ID
	 * @return java.util.Vector
	 * 该方法依据许可及资源ID，获取拥有该授权的角色ID
	 */
	public Vector getRolesIDByPermissionInfo(Permission ps, String resourceID) throws Exception {
		if (logger.isDebugEnabled()) {
			logger.debug("getRolesIDByPermissionInfo(Permission, String) - start");
		}

		// Collects role ids as plain strings; the vector is empty when no role holds the grant.
		Vector vec = new Vector();
		Object[] paraValues = new Object[3];
		paraValues[0] = resourceID;
		paraValues[1] = ps.getID();
		paraValues[2] = ps.getResourceTypeID();
		String sql1 = "select ROLE_ID from UP_SECURITY_PERMISSION where RESOURCE_ID=? and PERMISSION_ID= ? and RESOURCETYPE_ID = ?";
		ValueDataSet ds = getAgent().executeQuery(new SQLQueryPara(null,sql1,paraValues,1,-1));
		ds.moveFirst();
		while(ds.next()) {
			vec.add(ds.getString("ROLE_ID"));
		}
		if (logger.isDebugEnabled()) {
			logger.debug("getRolesIDByPermissionInfo(Permission, String) - end");
		}
		
		return vec;
	}
	
	/**
	 * Inserts one grant row, then appends the permission to the cached vector and signals
	 * synchronization. The session decides whether the insert joins an open transaction.
	 */
	public void grantInTran(String sessionID,SecurityRole sr, SecurityResource rs, Permission ps, Object ext) {
		if (logger.isDebugEnabled()) {
			logger.debug("grant(SecurityRole, SecurityResource, Permission, Object) - start");
		}

		if(sr == null || rs == null || ps == null) {
			if (logger.isDebugEnabled()) {
				logger.debug("grant(SecurityRole, SecurityResource, Permission, Object) - end, but failed");
			}
			return;
		}
		// A null extension is stored as an empty EXT_DESC, which also keeps ext.toString() below
		// from failing.
		if(ext == null){
		    ext = "";
		}
		String roleid = sr.getAuthority();
		String resourceid = rs.getID();
		String permissionid = ps.getID();
		String resourcetypeid = ps.getResourceTypeID();	
		String ext_desc = ext.toString();
		// For role R1, permission P, resource 42, type menu and empty ext, the full text is:
		// insert into
		// UP_SECURITY_PERMISSION(ROLE_ID,PERMISSION_ID,RESOURCE_ID,RESOURCETYPE_ID,EXT_DESC)
		// values('R1', 'P', '42', 'menu', '').
		String sql1 = "insert into UP_SECURITY_PERMISSION(ROLE_ID,PERMISSION_ID,RESOURCE_ID,RESOURCETYPE_ID,EXT_DESC";
		String sql2 = "values('".concat(escapeSql(roleid)).concat("', '").concat(escapeSql(permissionid)).concat("', '").concat(escapeSql(resourceid)).concat("', '").concat(escapeSql(resourcetypeid)).concat("', '").concat(escapeSql(ext_desc)).concat("'");
		sql1 = sql1.concat(") ");
		sql2 = sql2.concat(")");

		try {
			// A null or blank session falls back to a standalone update. Otherwise the insert runs
			// inside the caller's transaction.
			if (sessionID!=null&&!"".equals(sessionID.trim())){
				getAgent().executeUpdateInTran(sessionID,sql1.concat(sql2));
			} else{
				getAgent().executeUpdate(null, sql1.concat(sql2));
			}
			//把新赋予的权限放到缓存中
			putIntoCache(sr, resourceid, permissionid, resourcetypeid);
			// The original sessionID is passed unchanged, so a blank session id reaches
			// cacheSynchronize as it is, not as null.
			cacheSynchronize(resourcetypeid,sessionID);
		} catch (Exception e) {
			logger.error("grant(SecurityRole, SecurityResource, Permission, Object)", e);
			// A failed grant is rethrown unchecked so the caller's
			// transaction can roll back. The database row may already exist when only the cache
			// step failed.
			throw new RuntimeException(e);
		}
		
		if (logger.isDebugEnabled()) {
			logger.debug("grant(SecurityRole, SecurityResource, Permission, Object) - end");
		}
	}
	/**
	 * Removes this permission on the resource for every role at once. Since the affected role keys
	 * are not known, the type's cache is reloaded as a whole instead of edited key by key.
	 */
	public void revokeAllByResourceInTran(String sessionID,SecurityResource rs, Permission ps) {
		if (logger.isDebugEnabled()) {
			logger.debug("revoke(SecurityRole, SecurityResource, Permission) - start");
		}

		if(rs == null || ps == null) {
			if (logger.isDebugEnabled()) {
				logger.debug("revoke(SecurityResource, Permission) - end, but failed");
			}
			return;
		}

		String resourceid = rs.getID();
		String resourcetypeid = ps.getResourceTypeID();
		String permissionid = ps.getID();
		StringBuffer sq = new StringBuffer();
		sq.append("delete from UP_SECURITY_PERMISSION where  RESOURCE_ID ='");
		sq.append(escapeSql(resourceid));
		sq.append("' and RESOURCETYPE_ID ='");
		sq.append(escapeSql(resourcetypeid));
		sq.append("' and permission_id='");
		sq.append(escapeSql(permissionid));
		sq.append("'");	
		try {
			getAgent().executeUpdateInTran(sessionID, sq.toString());
			// Reloads after the delete and passes the same session to the reload, so the type's
			// cached permissions are rebuilt from the table.
			SecurityConfig.loadPermission(resourcetypeid,sessionID);
			cacheSynchronize(resourcetypeid,sessionID);
		} catch (Exception ex) {
			logger.error("revoke(SecurityRole, SecurityResource, Permission)", ex);
			// Rethrown unchecked, so a failure here reaches the caller's transaction handling.
			throw new RuntimeException(ex);
		}
		
		if (logger.isDebugEnabled()) {
			logger.debug("revoke(SecurityRole, SecurityResource, Permission) - end");
		}					
	}
	/**
	 * Runs the same delete and reload without a caller session. Unlike the transactional form, it
	 * only logs failures and does not rethrow them.
	 */
	public void revokeAllByResource(SecurityResource rs, Permission ps) {
		if (logger.isDebugEnabled()) {
			logger.debug("revoke(SecurityRole, SecurityResource, Permission) - start");
		}

		if(rs == null || ps == null) {
			if (logger.isDebugEnabled()) {
				logger.debug("revoke(SecurityResource, Permission) - end, but failed");
			}
			return;
		}

		String resourceid = rs.getID();
		String resourcetypeid = ps.getResourceTypeID();
		String permissionid = ps.getID();
		StringBuffer sq = new StringBuffer();
		sq.append("delete from UP_SECURITY_PERMISSION where  RESOURCE_ID ='");
		sq.append(escapeSql(resourceid));
		sq.append("' and RESOURCETYPE_ID ='");
		sq.append(escapeSql(resourcetypeid));
		sq.append("' and permission_id='");
		sq.append(escapeSql(permissionid));
		sq.append("'");	
		try {
			getAgent().executeUpdate(null, sq.toString());
			SecurityConfig.loadPermission(resourcetypeid,null);
			cacheSynchronize(resourcetypeid,null);
		} catch (Exception ex) {
			logger.error("revoke(SecurityRole, SecurityResource, Permission)", ex);
		}
		
		if (logger.isDebugEnabled()) {
			logger.debug("revoke(SecurityRole, SecurityResource, Permission) - end");
		}					
	}

	/**
	 * @param sr
	 * @param resourceid
	 * @param permissionid
	 * @throws CachingException 
	 * 把新赋予的权限放到缓存中.
	 */
	private void putIntoCache(SecurityRole sr, String resourceid, String permissionid, String resourcetypeid) throws CachingException{
		// The key is role, type and resource joined by underscores: role R1, type menu and
		// resource 42 give R1_menu_42. String.valueOf turns a null authority into null.
		String cacheKey = new StringBuffer(String.valueOf(sr.getAuthority())).append("_").append(resourcetypeid).append("_").append(resourceid).toString();
		Vector permissionVector = new Vector();
		
		// Starts from the cached vector when one exists, otherwise from a new empty one. The
		// result is always written back with putCacheObject.
		if(manager.isPresent(cacheKey, resourcetypeid, SecurityConfig.UNI_SECURITY_REGION_NAME)) {
    		permissionVector = (Vector)manager.peek(cacheKey, resourcetypeid, SecurityConfig.UNI_SECURITY_REGION_NAME);
		}
		Permission permission = SecurityFactory.getInstance().getResourceAdapterFactory().getAdapter(resourcetypeid).getPermissionByID(permissionid);
		permissionVector.add(permission);
		manager.putCacheObject(cacheKey, permissionVector, resourcetypeid, SecurityConfig.UNI_SECURITY_REGION_NAME);
	}
	/**
	 * Applies the single-resource steps to each id in the array, with one cache read and write per
	 * id. The adapter lookup is repeated on every pass.
	 */
	private void putIntoCache(SecurityRole sr, String[] resourceids, String permissionid, String resourcetypeid) throws CachingException{
		for(int i=0;i<resourceids.length;i++){
			String resourceid = resourceids[i];
			String cacheKey = new StringBuffer(String.valueOf(sr.getAuthority())).append("_").append(resourcetypeid).append("_").append(resourceid).toString();
			Vector permissionVector = new Vector();
			
			if(manager.isPresent(cacheKey, resourcetypeid, SecurityConfig.UNI_SECURITY_REGION_NAME)) {
	    		permissionVector = (Vector)manager.peek(cacheKey, resourcetypeid, SecurityConfig.UNI_SECURITY_REGION_NAME);
			}
			Permission permission = SecurityFactory.getInstance().getResourceAdapterFactory().getAdapter(resourcetypeid).getPermissionByID(permissionid);
			permissionVector.add(permission);
			manager.putCacheObject(cacheKey, permissionVector, resourcetypeid, SecurityConfig.UNI_SECURITY_REGION_NAME);
		}
	}
	
	/**
	 * 把撤销的权限从缓存中删除.
	 * @param sr
	 * @param resourceid
	 * @param permissionid
	 * @throws CachingException
	 */
	private void removeFromCache(SecurityRole sr,String resourceid,String permissionid,String resourcetypeid) throws CachingException {
		// Uses the same key format as putIntoCache, so it reaches the entry that a grant created.
		String cacheKey = new StringBuffer(String.valueOf(sr.getAuthority())).append("_").append(resourcetypeid).append("_").append(resourceid).toString();
			Vector permissionVector = new Vector();
			
			if(manager.isPresent(cacheKey, resourcetypeid, SecurityConfig.UNI_SECURITY_REGION_NAME)) {
	    		permissionVector = (Vector)manager.peek(cacheKey, resourcetypeid, SecurityConfig.UNI_SECURITY_REGION_NAME);
			}
			Permission permission = SecurityFactory.getInstance().getResourceAdapterFactory().getAdapter(resourcetypeid).getPermissionByID(permissionid);
			// Vector.remove drops only the first equal entry. When nothing was cached under the
			// key, an empty vector is stored there.
			permissionVector.remove(permission);
			manager.putCacheObject(cacheKey, permissionVector, resourcetypeid, SecurityConfig.UNI_SECURITY_REGION_NAME);
	}
	
	/**
	 * 将更新的类型与事务会话id传给缓存同步中间件.
	 * @param resourcetypeid
	 * @param sessionid
	 */
	private void cacheSynchronize(String resourcetypeid,String sessionid){
		// Acts only when CacheConfig.isSynchronize is false and CacheSynchronizeConfig.isEnabled
		// equals true, ignoring case; otherwise the method does nothing.
		if(!CacheConfig.isSynchronize&&CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")){
			// Maps the type to the update name, ignoring case: data (or DATA) becomes
			// datasecurity, and menu and page stay the same. Any other type sends an empty update
			// type.
			String updateType = "";
			if(resourcetypeid.equalsIgnoreCase("data")){
				updateType="datasecurity";
			}else if(resourcetypeid.equalsIgnoreCase("menu")){
				updateType="menu";
			}else if(resourcetypeid.equalsIgnoreCase("page")){
				updateType="page";
			}
			
		    // With no session, a transaction is opened on DBAccessHelper.EAPSourceName around the
		    // update. It is rolled back and the exception rethrown on a RuntimeException, and
		    // committed otherwise.
		    if(sessionid==null){
		       sessionid=CommonDataAccessApplogic.getInstance().beginTran(DBAccessHelper.EAPSourceName);
		       try {
		          CacheTaskUtil.updateCache(updateType,sessionid);
		       } catch (RuntimeException e) {
		          CommonDataAccessApplogic.getInstance().rollbackTran(sessionid);
		          throw e;
		       }
		       CommonDataAccessApplogic.getInstance().commitTran(sessionid);
		    }else{
		       // With a session, the update joins the caller's transaction, and commit or rollback
		       // is left to the caller.
		       CacheTaskUtil.updateCache(updateType,sessionid);
		    }
	    }
	}

	/**
	 * Removes one permission of one role from several resources with a single delete, then edits
	 * each resource's cache entry. The role is not checked for null: a null role throws
	 * NullPointerException while the SQL is built, before the try block.
	 */
	public void revokeResourcesInTran(String sessionID, SecurityRole srole,
			String[] deleteResource, Permission ps) {
		if (logger.isDebugEnabled()) {
			logger.debug("revoke(SecurityRole, SecurityResource, Permission) - start");
		}
		if((deleteResource == null) || (deleteResource.length==0) || (ps == null)) {
			if (logger.isDebugEnabled()) {
				logger.debug("revoke(SecurityResource, Permission) - end, but failed");
			}
			return;
		}
		String resourcetypeid = ps.getResourceTypeID();
		String permissionid = ps.getID();
		StringBuffer sq = new StringBuffer();
		sq.append("delete from UP_SECURITY_PERMISSION where ");
		sq.append("RESOURCETYPE_ID ='");
		sq.append(escapeSql(resourcetypeid));
		sq.append("' and permission_id='");
		sq.append(escapeSql(permissionid));
		sq.append("' and ROLE_ID='");
		sq.append(escapeSql(srole.getAuthority()));
		// For ids 1 and 2, temp grows to '1','2', and is cut at its last comma, giving RESOURCE_ID
		// in('1','2'). The length check above ensures that comma exists.
		sq.append("' and RESOURCE_ID in(");
		String temp ="";
		for(int i=0;i<deleteResource.length;i++){
			temp+="'"+escapeSql(deleteResource[i])+"',";
		}
		temp =temp.substring(0,temp.lastIndexOf(","));
		sq.append(temp+")");
		try {
			getAgent().executeUpdateInTran(sessionID, sq.toString());
			// Cache edits follow the delete, one key per resource, all under the same role.
			for(int i=0;i<deleteResource.length;i++){
			 removeFromCache(srole,deleteResource[i],permissionid,resourcetypeid);
			}
			cacheSynchronize(resourcetypeid,sessionID);
		} catch (Exception ex) {
			logger.error("revoke(SecurityRole, SecurityResource, Permission)", ex);
			throw new RuntimeException(ex);
		}
		if (logger.isDebugEnabled()) {
			logger.debug("revoke(SecurityRole, SecurityResource, Permission) - end");
		}	
	}

	/**
	 * Builds one insert per resource id, all with the same role, permission and extension text,
	 * and runs them as one batch before caching each new grant.
	 */
	public void grantResouceInTran(String sessionID, SecurityRole sr,
			String[] rs, Permission ps, Object ext) {
		if (logger.isDebugEnabled()) {
			logger.debug("grant(SecurityRole, SecurityResource, Permission, Object) - start");
		}
		if(sr == null || rs == null || ps == null) {
			if (logger.isDebugEnabled()) {
				logger.debug("grant(SecurityRole, SecurityResource, Permission, Object) - end, but failed");
			}
			return;
		}
		if(ext == null){
		    ext = "";
		}
		String roleid = sr.getAuthority();
		String permissionid = ps.getID();
		String resourcetypeid = ps.getResourceTypeID();	
		String ext_desc = ext.toString();
		
		String resourceid="";
		String sql1="";
		String sql2="";
		String[] sqls = new String[rs.length];
		for(int i=0;i<rs.length;i++){
		  resourceid = rs[i];
		  sql1 = "insert into UP_SECURITY_PERMISSION(ROLE_ID,PERMISSION_ID,RESOURCE_ID,RESOURCETYPE_ID,EXT_DESC";
		  sql2 = "values('".concat(escapeSql(roleid)).concat("', '").concat(escapeSql(permissionid)).concat("', '").concat(escapeSql(resourceid)).concat("', '").concat(escapeSql(resourcetypeid)).concat("', '").concat(escapeSql(ext_desc)).concat("'");
		  sql1 = sql1.concat(") ");
		  sql2 = sql2.concat(")");
		  sqls[i]=sql1.concat(sql2);
		}
		try {
			// Both branches call the batch method; a null or blank session becomes null, and any
			// other value is passed through.
			if (sessionID!=null&&!"".equals(sessionID.trim())){
				getAgent().executeUpdateBatchInTran(sessionID,sqls);
			} else{
				getAgent().executeUpdateBatchInTran(null, sqls);
			}
			//把新赋予的权限放到缓存中
			putIntoCache(sr, rs, permissionid, resourcetypeid);
			cacheSynchronize(resourcetypeid,sessionID);
		} catch (Exception e) {
			logger.error("grant(SecurityRole, SecurityResource, Permission, Object)", e);
			throw new RuntimeException(e);
		}
		if (logger.isDebugEnabled()) {
			logger.debug("grant(SecurityRole, SecurityResource, Permission, Object) - end");
		}	
	}

	/**
	 * Takes a map from role id to a List of resource id Strings and inserts one row per pair. For
	 * example, {R1:[a,b], R2:[c]} gives three inserts in one batch. Map values must be Lists of
	 * Strings, or the casts throw ClassCastException.
	 */
	public void grantMenuRoleInTran(String sessionID, Map addResourceIDList,
			Permission ps, Object ext) {
		if (logger.isDebugEnabled()) {
			logger.debug("grant(SecurityRole, SecurityResource, Permission, Object) - start");
		}
		if(addResourceIDList == null || addResourceIDList.size()==0 || ps == null) {
			if (logger.isDebugEnabled()) {
				logger.debug("grant(SecurityRole, SecurityResource, Permission, Object) - end, but failed");
			}
			return;
		}
		if(ext == null){
		    ext = "";
		}
		String permissionid = ps.getID();
		String resourcetypeid = ps.getResourceTypeID();	
		String ext_desc = ext.toString();
		String sql1="";
		String sql2="";
		Iterator iter = addResourceIDList.keySet().iterator();
		List sqlList = new ArrayList();
		
		while(iter.hasNext()){
			String roleid = iter.next().toString();
			// The value is fetched by the key's toString, so keys must be Strings, or equal to
			// their string form, for the lookup to find the list.
			List resourceidList = (List)addResourceIDList.get(roleid);
		    for(int j=0;j<resourceidList.size();j++){
		    	String resourceid =(String) resourceidList.get(j);
		        sql1 = "insert into UP_SECURITY_PERMISSION(ROLE_ID,PERMISSION_ID,RESOURCE_ID,RESOURCETYPE_ID,EXT_DESC";
		        sql2 = "values('".concat(escapeSql(roleid)).concat("', '").concat(escapeSql(permissionid)).concat("', '").concat(escapeSql(resourceid)).concat("', '").concat(escapeSql(resourcetypeid)).concat("', '").concat(escapeSql(ext_desc)).concat("'");
		        sql1 = sql1.concat(") ");
		        sql2 = sql2.concat(")");
		        sqlList.add(sql1.concat(sql2));
		    }
		}	
		
		// Copies the collected statements into the array form that the batch call takes.
		String[] sqls = new String[sqlList.size()];
		for(int i=0;i<sqlList.size();i++){
			sqls[i]=(String)sqlList.get(i);
		}
		
		try {
			if (sessionID!=null&&!"".equals(sessionID.trim())){
				getAgent().executeUpdateBatchInTran(sessionID,sqls);
			} else{
				getAgent().executeUpdateBatchInTran(null, sqls);
			}
			// Walks the map a second time only after the batch succeeds, so the cache is not
			// touched when the inserts fail.
			iter = addResourceIDList.keySet().iterator();
			
			while(iter.hasNext()){
				String roleid = iter.next().toString();
				// Wraps the plain role id in a SecurityRoleImpl because putIntoCache builds its
				// key from getAuthority.
				SecurityRole srole = new SecurityRoleImpl(roleid);
				List resourceids = (List)addResourceIDList.get(roleid);
			    for(int i=0;i<resourceids.size();i++){
			    	String resourceid =(String) resourceids.get(i);
			        putIntoCache(srole, resourceid, permissionid, resourcetypeid);
			    }
			}	
			cacheSynchronize(resourcetypeid,sessionID);
		} catch (Exception e) {
			logger.error("grant(SecurityRole, SecurityResource, Permission, Object)", e);
			throw new RuntimeException(e);
		}
		if (logger.isDebugEnabled()) {
			logger.debug("grant(SecurityRole, SecurityResource, Permission, Object) - end");
		}	
	}

	/**
	 * Builds one delete per resource id, each covering every given role through an IN list. For
	 * roles R1 and R2 and resources a and b, it runs two statements ending ROLE_ID in('R1','R2'),
	 * then four cache removals.
	 */
	public void revokeMenuRoleInTran(String sessionID,SecurityRole[] sroles, List deleteResourceIDList, Permission ps) {
		if (logger.isDebugEnabled()) {
			logger.debug("revoke(SecurityRole, SecurityResource, Permission) - start");
		}
		if((sroles == null || sroles.length <=0) || (deleteResourceIDList==null) ||(deleteResourceIDList.size()==0) || (ps == null)) {
			if (logger.isDebugEnabled()) {
				logger.debug("revoke(SecurityResource, Permission) - end, but failed");
			}
			return;
		}
		String resourcetypeid = ps.getResourceTypeID();
		String permissionid = ps.getID();
		StringBuffer sq;
		String[] sqls = new String[deleteResourceIDList.size()];
		// Each resource id is taken with toString, so a null element throws NullPointerException
		// here.
		for(int i=0;i<deleteResourceIDList.size();i++){
		    sq = new StringBuffer();
		    sq.append("delete from UP_SECURITY_PERMISSION where ");
		    sq.append("RESOURCETYPE_ID ='");
		    sq.append(escapeSql(resourcetypeid));
		    sq.append("' and permission_id='");
		    sq.append(escapeSql(permissionid));
		    sq.append("' and RESOURCE_ID='");
		    sq.append(escapeSql(deleteResourceIDList.get(i).toString()));
		    sq.append("' and  ROLE_ID in(");
		    String temp ="";
		    for(int j=0;j<sroles.length;j++){
		       temp+="'"+escapeSql(sroles[j].getAuthority())+"',";
		    }
		    // The non-empty roles check above ensures the trailing comma being cut is present.
		    temp =temp.substring(0,temp.lastIndexOf(","));
		    sq.append(temp+")");
		    sqls[i]=sq.toString();
		}
		try {
			if (sessionID!=null&&!"".equals(sessionID.trim())){
			    getAgent().executeUpdateBatchInTran(sessionID,sqls);
			} else{
				getAgent().executeUpdateBatchInTran(null,sqls);
			}
			// Removes the permission from every role and resource pair's cached vector, matching
			// the rows the batch deleted.
			for(int i=0;i<sroles.length;i++){
			  for(int j=0;j<deleteResourceIDList.size();j++){
			     removeFromCache(sroles[i], deleteResourceIDList.get(j).toString(),permissionid,resourcetypeid);
			  }
			}
			cacheSynchronize(resourcetypeid,sessionID);
		} catch (Exception ex) {
			logger.error("revoke(SecurityRole, SecurityResource, Permission)", ex);
			throw new RuntimeException(ex);
		}
		if (logger.isDebugEnabled()) {
			logger.debug("revoke(SecurityRole, SecurityResource, Permission) - end");
		}	
	}
}
