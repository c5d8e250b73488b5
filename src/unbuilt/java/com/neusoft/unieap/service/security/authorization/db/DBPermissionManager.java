/*
 * Caches role-permission lookups and role-ID lookups in the shared cache manager, and passes every
 * grant and revoke through to ACLApplogic. Each write first clears the cached entries it could
 * make stale and only then changes the store. Reads build a string key, return the cached Vector
 * when present, and otherwise load it from ACLApplogic and cache it. All cache entries live in one
 * region, grouped by resource type ID. Every method except getExtPermissionInfo is synchronized on
 * the instance.
 */
package com.neusoft.unieap.service.security.authorization.db;

import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.service.cache.ICacheManager;
import com.neusoft.unieap.service.cache.exception.CachingException;
import com.neusoft.unieap.service.security.authorization.Permission;
import com.neusoft.unieap.service.security.authorization.PermissionManager;
import com.neusoft.unieap.service.security.authorization.db.applogic.ACLApplogic;
import com.neusoft.unieap.service.security.providers.dao.SecurityRole;
import com.neusoft.unieap.service.security.resource.SecurityResource;

import java.util.Vector;

/**
 * @see PermissionManager
 */
public class DBPermissionManager implements PermissionManager {
	/**
	 * Region holding every entry this class caches; clearing the region with no group drops all of
	 * them at once.
	 */
	private String security_RegionName="UniSecurity";
	private ICacheManager manager = CacheConfig.manager;	
	public synchronized void grant(SecurityRole sr, SecurityResource rs, Permission ps, Object obj) {
		try {
			// The cache is cleared before the store changes; if clearing fails, the exception is
			// rethrown unchecked and the grant is never applied, so nothing is left stale.
			manager.clear(ps.getResourceTypeID(),security_RegionName);
		} catch (CachingException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		ACLApplogic.getInstance().grant(sr, rs, ps, obj);
	}
	
	public synchronized void revoke(SecurityRole sr, SecurityResource rs, Permission ps) {
		try {
			manager.clear(ps.getResourceTypeID(),security_RegionName);
		} catch (CachingException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		ACLApplogic.getInstance().revoke(sr, rs, ps);
	}
	
	public synchronized void revoke(SecurityRole sr) {
		try {
			// A role's permissions can span every resource type, so the whole region is cleared
			// instead of a single resource-type group.
			manager.clear(security_RegionName);
		} catch (CachingException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		ACLApplogic.getInstance().revoke(sr);
	}
	
	public synchronized Vector getRolePermissionsByResourceID(SecurityRole sr, String resourceTypeID,
			String resourceID) throws Exception {
		if (sr == null)
			return null;
		 // For authority 5, type "menu" and resource "m1" the key is "5_menu_m1".
		 String cachekey=new StringBuffer(String.valueOf(sr.getAuthority())).append("_").append(resourceTypeID).append("_").append(resourceID).toString();
		 try {
			// The resource type ID is used as the cache group, which is what lets grant and revoke
			// clear just that type's entries.
			if(manager.isPresent(cachekey,resourceTypeID,security_RegionName)){
				return (Vector)manager.peek(cachekey,resourceTypeID,security_RegionName);
			}else{
				Vector permission=ACLApplogic.getInstance().getRolePermissionsByResourceID(sr, resourceTypeID, resourceID);
				manager.putCacheObject(cachekey,permission,resourceTypeID,security_RegionName);
				return permission;
			}			
		} catch (CachingException e) {//缓冲异常处理
			e.printStackTrace();
			// When the cache fails, the result is read straight from ACLApplogic and is not
			// cached.
			return ACLApplogic.getInstance().getRolePermissionsByResourceID(sr, resourceTypeID, resourceID);
		}    	
	}
	
	/**
	 * Not synchronized and not cached, so every call goes to ACLApplogic.
	 */
	public Object getExtPermissionInfo(SecurityRole sr, Permission ps, String resourceID) throws Exception {
		if (sr == null || ps == null)
			return null;
			return ACLApplogic.getInstance().getExtPermissionInfo(sr, ps, resourceID);
	}

	public synchronized Vector getRolesIDByPermissionInfo(Permission ps, String resourceID)
			throws Exception {
		if (ps == null)
			return null;
		 // Key is permission ID, resource type and resource ID, joined by underscores, for example
		 // "7_menu_m1".
		 String cachekey=new StringBuffer(String.valueOf(ps.getID())).append("_").append(ps.getResourceTypeID()).append("_").append(resourceID).toString();
		 try {
			if(manager.isPresent(cachekey,ps.getResourceTypeID(),security_RegionName)){
				return (Vector)manager.peek(cachekey,ps.getResourceTypeID(),security_RegionName);
			}else{
				Vector permission=ACLApplogic.getInstance().getRolesIDByPermissionInfo(ps, resourceID);
				manager.putCacheObject(cachekey,permission,ps.getResourceTypeID(),security_RegionName);
				return permission;
			}			
		} catch (CachingException e) {
			e.printStackTrace();
			return ACLApplogic.getInstance().getRolesIDByPermissionInfo(ps, resourceID);
		}
	}
}
