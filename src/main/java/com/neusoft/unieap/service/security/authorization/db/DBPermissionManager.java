/*
 * Every write and most reads go straight to the ACLApplogic singleton. The two role/permission
 * lookups read from a shared cache region first. They load a resource type's permissions into it
 * on first use, and go to ACLApplogic when the cache throws CachingException. Both lookups are
 * synchronized on the instance, so they run one at a time per manager.
 */
package com.neusoft.unieap.service.security.authorization.db;

import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.config.SecurityConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.cache.ICacheManager;
import com.neusoft.unieap.service.cache.exception.CachingException;
import com.neusoft.unieap.service.security.authorization.Permission;
import com.neusoft.unieap.service.security.authorization.PermissionManager;
import com.neusoft.unieap.service.security.authorization.db.applogic.ACLApplogic;
import com.neusoft.unieap.service.security.providers.dao.SecurityRole;
import com.neusoft.unieap.service.security.resource.SecurityResource;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.logging.LogFactory;

public class DBPermissionManager implements PermissionManager {

	/**
	 * The cache region that both lookups use, read from SecurityConfig when the instance is built.
	 */
	private String security_RegionName = SecurityConfig.UNI_SECURITY_REGION_NAME;

	/**
	 * Held by reference from CacheConfig. This class only calls isPresent and peek on it and never
	 * writes entries itself.
	 */
	private ICacheManager manager = CacheConfig.manager;

	/**
	 * @see com.neusoft.unieap.service.security.authorization.PermissionManager#grant(SecurityRole,
	 *      SecurityResource, Permission, Object)
	 */
	public void grant(SecurityRole sr, SecurityResource rs, Permission ps,
			Object ext) {
		// No write method here touches the cache. Entries already loaded for a resource type are
		// not updated by this class after a grant or revoke.
		ACLApplogic.getInstance().grant(sr, rs, ps, ext);
	}

	/**
	 * @see com.neusoft.unieap.service.security.authorization.PermissionManager#revoke(SecurityRole,
	 *      SecurityResource, Permission)
	 */
	public void revoke(SecurityRole sr, SecurityResource rs, Permission ps) {
		ACLApplogic.getInstance().revoke(sr, rs, ps);
	}

	public void revoke(SecurityRole sr) {
		ACLApplogic.getInstance().revoke(sr);
	}

	/**
	 * @see com.neusoft.unieap.service.security.authorization.PermissionManager#revokeAllByResourceType(SecurityRole,
	 *      String)
	 */
	public void revokeAllByResourceType(SecurityRole sr, String ResourceType) {
		ACLApplogic.getInstance().revoke(sr, ResourceType);
	}

	/**
	 * @see com.neusoft.unieap.service.security.authorization.PermissionManager#getRolePermissionsByResourceID(SecurityRole,
	 *      String, String)
	 */
	public synchronized Vector getRolePermissionsByResourceID(SecurityRole sr,
			String resourceTypeID, String resourceID) throws Exception {
		// A null role returns null before any cache access.
		if (sr == null)
			return null;

		// Example: authority "ROLE_A", type "menu" and resource "42" give the key
		// "ROLE_A_menu_42".
		String cachekey = sr.getAuthority() + "_" + resourceTypeID + "_"
				+ resourceID;
		try {
			// 该资源类型的权限组尚未缓存时先加载
			if (!this.manager.isPresent(new StringBuffer().append("eapGroup:").append(
							resourceTypeID).toString(), this.security_RegionName)) {
				// This runs only when the region has no "eapGroup:<type>" entry, for example
				// "eapGroup:menu". The peek below runs in either case, and the second argument
				// passed here is null.
				SecurityConfig.loadPermission(resourceTypeID, null);
			}
			// The key is looked up inside the group named by the resource type. Anything stored
			// there must be a Vector or null, or the cast throws, and that exception is not caught
			// below.
			return (Vector) this.manager.peek(cachekey, resourceTypeID,
					this.security_RegionName);
		} catch (CachingException e) {
			// A cache failure is logged and the permissions are read from the database instead.
			// Any other exception propagates to the caller.
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			// The database result is returned without being put into the cache, so the next call
			// tries the cache again.
			return ACLApplogic.getInstance().getRolePermissionsByResourceID(sr,
					resourceTypeID, resourceID);
		}
	}

	/**
	 * @see com.neusoft.unieap.service.security.authorization.PermissionManager#getExtPermissionInfo(SecurityRole,
	 *      Permission, String)
	 */
	public Object getExtPermissionInfo(SecurityRole sr, Permission ps,
			String resourceID) throws Exception {
		// Only the role and permission are checked. A null resourceID is passed on.
		if (sr == null || ps == null)
			return null;
		// Not cached: every call reaches ACLApplogic.
		return ACLApplogic.getInstance().getExtPermissionInfo(sr, ps,
				resourceID);
	}

	/**
	 * @see com.neusoft.unieap.service.security.authorization.PermissionManager#getRolesIDByPermissionInfo(Permission,
	 *      String)
	 */
	public synchronized Vector getRolesIDByPermissionInfo(Permission ps,
			String resourceID) throws Exception {
		if (ps == null)
			return null;

		// Example: permission ID "read", type "menu" and resource "42" give "read_menu_42", looked
		// up in the "menu" group.
		String cachekey = ps.getID() + "_" + ps.getResourceTypeID() + "_"
				+ resourceID;
		try {
			// 该资源类型的权限组尚未缓存时先加载
			if (!this.manager.isPresent(new StringBuffer().append("eapGroup:").append(
							ps.getResourceTypeID()).toString(), this.security_RegionName)) {
				SecurityConfig.loadPermission(ps.getResourceTypeID(), null);
			}
			return (Vector) this.manager.peek(cachekey, ps.getResourceTypeID(),
					this.security_RegionName);
		} catch (CachingException e) {
			// Logged with an empty message, like the other lookup, before the database is read.
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			return ACLApplogic.getInstance().getRolesIDByPermissionInfo(ps,
					resourceID);
		}
	}

	/**
	 * Not cached. This method and the InTran methods below forward their arguments unchanged,
	 * sessionID included.
	 */
	public List getResourcesByRoleAndPermission(SecurityRole sr,
			Permission permission) throws Exception {
		return ACLApplogic.getInstance().getResourcesByRoleAndPermission(sr,
				permission);
	}

	public void grantInTran(String sessionID, SecurityRole sr,
			SecurityResource rs, Permission ps, Object ext) {
		ACLApplogic.getInstance().grantInTran(sessionID, sr, rs, ps, ext);
	}

	public void revokeAllByResourceInTran(String sessionID,
			SecurityResource rs, Permission ps) {
		ACLApplogic.getInstance().revokeAllByResourceInTran(sessionID, rs, ps);
	}

	public void revokeAllByResource(SecurityResource rs, Permission ps) {
		ACLApplogic.getInstance().revokeAllByResource(rs, ps);
	}

	public void revokeResourcesInTran(String sessionID, SecurityRole srole,
			String[] deleteResource, Permission ps) {
		ACLApplogic.getInstance().revokeResourcesInTran(sessionID, srole,
				deleteResource, ps);
	}

	public void grantResouceInTran(String sessionID, SecurityRole sr,
			String[] rs, Permission ps, Object ext) {
		ACLApplogic.getInstance().grantResouceInTran(sessionID, sr, rs, ps, ext);
	}

	public void grantMenuRoleInTran(String sessionID, Map addResourceIDList,
			Permission ps, Object ext) {
		ACLApplogic.getInstance().grantMenuRoleInTran(sessionID,
				addResourceIDList, ps, ext);
	}

	public void revokeMenuRoleInTran(String sessionID, SecurityRole[] sroles,
			List deleteResourceIDList, Permission ps) {
		ACLApplogic.getInstance().revokeMenuRoleInTran(sessionID, sroles,
				deleteResourceIDList, ps);
	}
}
