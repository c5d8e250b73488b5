/*
 * Keeps lookup results in a plain in-memory HashMap in front of ACLApplogic. Any grant or revoke
 * empties the whole map before the store changes. The two read methods load a result on a miss and
 * store it under a tagged list key. Every method that touches the map is synchronized on the
 * instance.
 */
package com.neusoft.unieap.service.security.authorization.db;

import com.neusoft.unieap.service.security.authorization.Permission;
import com.neusoft.unieap.service.security.authorization.PermissionManager;
import com.neusoft.unieap.service.security.authorization.db.applogic.ACLApplogic;
import com.neusoft.unieap.service.security.providers.dao.SecurityRole;
import com.neusoft.unieap.service.security.resource.SecurityResource;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

/**
 * @see PermissionManager
 */
public class SimpleDBPermissionManager implements PermissionManager {
	/**
	 * Holds results of both read methods, told apart by the tag at the start of each key.
	 */
	private HashMap cache=new HashMap();
	public synchronized void grant(SecurityRole sr, SecurityResource rs, Permission ps, Object obj) {
		// Emptied entirely, since entries for other roles or resources could also depend on this
		// change.
		cache.clear();
		ACLApplogic.getInstance().grant(sr, rs, ps, obj);
	}
	
	public synchronized void revoke(SecurityRole sr, SecurityResource rs, Permission ps) {
		cache.clear();
		ACLApplogic.getInstance().revoke(sr, rs, ps);
	}
	
	public synchronized void revoke(SecurityRole sr) {
		cache.clear();
		ACLApplogic.getInstance().revoke(sr);
	}
	
	public synchronized Vector getRolePermissionsByResourceID(SecurityRole sr, String resourceTypeID,
			String resourceID) throws Exception {
		if (sr == null)
			return null;
		 // A list compares by its elements, so equal values find the same entry; the
		 // "rolePermissions" tag keeps these keys apart from the "rolesID" keys.
		 Object cachekey=Arrays.asList(new Object[]{"rolePermissions", String.valueOf(sr.getAuthority()), resourceTypeID, resourceID});
		// A cached null counts as a miss, so a null result is fetched from ACLApplogic again on
		// every call.
		if(cache.get(cachekey)==null){
			Vector permission=ACLApplogic.getInstance().getRolePermissionsByResourceID(sr, resourceTypeID, resourceID);
			// keep the cache small by dropping everything once it grows past 100 entries
			if(cache.size()>100)
			cache.clear();
			cache.put(cachekey,permission);
			return permission;
		}else{
			// Return the Vector stored in the map.
			return (Vector)cache.get(cachekey);
		}    	
	}
	
	/**
	 * Not synchronized and not cached; always delegates.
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
		 Object cachekey=Arrays.asList(new Object[]{"rolesID", String.valueOf(ps.getID()), ps.getResourceTypeID(), resourceID});
		 if(cache.get(cachekey)==null){
				Vector permission=ACLApplogic.getInstance().getRolesIDByPermissionInfo(ps, resourceID);
				// The map is checked before the put, so it can hold at most 101 entries: at 100
				// entries one more is added, and at 101 it is emptied first.
				if(cache.size()>100)
					cache.clear();
				cache.put(cachekey,permission);
				return permission;
			}else{
				return (Vector)cache.get(cachekey);
			}    			
	}
}
