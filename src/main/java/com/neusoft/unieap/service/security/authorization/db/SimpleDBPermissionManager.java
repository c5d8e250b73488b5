/*
 * Puts a small in-memory store in front of ACLApplogic for the two role/permission lookups. Every
 * method that reads or empties the map is synchronized on the instance, so a clear cannot
 * interleave with a lookup. Lookups store whatever ACLApplogic returns under a list key, and they
 * drop the whole map once it grows past 100 entries.
 */
package com.neusoft.unieap.service.security.authorization.db;

import com.neusoft.unieap.service.security.authorization.Permission;
import com.neusoft.unieap.service.security.authorization.PermissionManager;
import com.neusoft.unieap.service.security.authorization.db.applogic.ACLApplogic;
import com.neusoft.unieap.service.security.providers.dao.SecurityRole;
import com.neusoft.unieap.service.security.resource.SecurityResource;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Keeps query results in a private HashMap owned by this instance. grant, revoke,
 * revokeAllByResourceType and revokeResourcesInTran empty the map before they write.
 */
public class SimpleDBPermissionManager implements PermissionManager {

	/**
	 * Keys are four-element Lists and values are the Vectors returned by ACLApplogic, which may be
	 * null.
	 */
	private HashMap cache = new HashMap();

	/**
	 * @see com.neusoft.unieap.service.security.authorization.PermissionManager#grant(SecurityRole,
	 *      SecurityResource, Permission, Object)
	 */
	public synchronized void grant(SecurityRole sr, SecurityResource rs, Permission ps,
			Object ext) {
		// The map is cleared before the write, so the next lookup goes to ACLApplogic even if the
		// grant then throws.
		cache.clear();
		ACLApplogic.getInstance().grant(sr, rs, ps, ext);
	}

	/**
	 * @see com.neusoft.unieap.service.security.authorization.PermissionManager#revoke(SecurityRole,
	 *      SecurityResource, Permission)
	 */
	public synchronized void revoke(SecurityRole sr, SecurityResource rs, Permission ps) {
		cache.clear();
		ACLApplogic.getInstance().revoke(sr, rs, ps);
	}

	/**
	 * Deleting one role empties the entire map, not just that role's entries.
	 */
	public synchronized void revoke(SecurityRole sr) {
		cache.clear();
		ACLApplogic.getInstance().revoke(sr);
	}

	/**
	 * @see com.neusoft.unieap.service.security.authorization.PermissionManager#revokeAllByResourceType(SecurityRole,
	 *      String)
	 */
	public synchronized void revokeAllByResourceType(SecurityRole sr, String ResourceType) {
		cache.clear();
		ACLApplogic.getInstance().revoke(sr, ResourceType);
	}

	/**
	 * @see com.neusoft.unieap.service.security.authorization.PermissionManager#getRolePermissionsByResourceID(SecurityRole,
	 *      String, String)
	 */
	public synchronized Vector getRolePermissionsByResourceID(SecurityRole sr,
			String resourceTypeID, String resourceID) throws Exception {
		if (sr == null)
			return null;

		// The parts are kept apart in a list, tagged with the lookup they belong to.
		Object cachekey = Arrays.asList(new Object[] { "rolePermissions",
				sr.getAuthority(), resourceTypeID, resourceID });
		// A stored null result is not served from the map, because the check is get()==null.
		// ACLApplogic is asked again each time.
		if (cache.get(cachekey) == null) {
			Vector permission = ACLApplogic.getInstance()
					.getRolePermissionsByResourceID(sr, resourceTypeID,
							resourceID);
			// Once the map holds more than 100 entries, it is emptied before the put. This caps it
			// at 101 entries, and afterwards it starts again from 1.
			if (cache.size() > 100) {
				cache.clear();
			}
			// The map keeps the same Vector the caller receives, so changes the caller makes to it
			// show up in later hits.
			cache.put(cachekey, permission);
			return permission;
		} else {
			return (Vector) cache.get(cachekey);
		}
	}

	/**
	 * @see com.neusoft.unieap.service.security.authorization.PermissionManager#getExtPermissionInfo(SecurityRole,
	 *      Permission, String)
	 */
	public Object getExtPermissionInfo(SecurityRole sr, Permission ps,
			String resourceID) throws Exception {
		// Neither null check nor the call below uses the map.
		if (sr == null || ps == null)
			return null;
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

		// The key holds permission ID, resource type and resource ID, tagged with this lookup.
		Object cachekey = Arrays.asList(new Object[] { "rolesID", ps.getID(),
				ps.getResourceTypeID(), resourceID });
		if (cache.get(cachekey) == null) {
			Vector permission = ACLApplogic.getInstance()
					.getRolesIDByPermissionInfo(ps, resourceID);
			// Uses the same limit of 100 entries and shares the map with the role-permission
			// lookup.
			if (cache.size() > 100) {
				cache.clear();
			}
			cache.put(cachekey, permission);
			return permission;
		} else {
			return (Vector) cache.get(cachekey);
		}
	}

	public void grantInTran(String sessionID, SecurityRole securityRole,
			SecurityResource securityResource, Permission permission,
			Object ext) {

	}

	public void revokeAllByResourceInTran(String sessionID,
			SecurityResource rs, Permission ps) {

	}

	public void revokeAllByResource(SecurityResource rs, Permission ps) {

	}

	/**
	 * Not memoised, and not synchronized.
	 */
	public List getResourcesByRoleAndPermission(SecurityRole sr,
			Permission permission) throws Exception {
		return ACLApplogic.getInstance().getResourcesByRoleAndPermission(sr,
				permission);
	}

	public synchronized void revokeResourcesInTran(String sessionID, SecurityRole srole,
			String[] deleteResource, Permission ps) {
		// Clears the map like the other synchronized write methods, then forwards with the
		// sessionID.
		cache.clear();
		ACLApplogic.getInstance().revokeResourcesInTran(sessionID, srole,
				deleteResource, ps);
	}

	public void grantResouceInTran(String sessionID, SecurityRole sr,
			String[] rs, Permission ps, Object ext) {

	}

	public void grantMenuRoleInTran(String sessionID, Map addResourceIDList,
			Permission ps, Object ext) {

	}

	public void revokeMenuRoleInTran(String sessionID, SecurityRole[] sroles,
			List deleteResourceIDList, Permission ps) {

	}
}
