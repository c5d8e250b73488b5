package com.neusoft.unieap.service.security.authorization.db;

import com.neusoft.unieap.service.security.authorization.Permission;
import com.neusoft.unieap.service.security.authorization.PermissionManager;
import com.neusoft.unieap.service.security.authorization.db.applogic.ACLApplogic;
import com.neusoft.unieap.service.security.providers.dao.SecurityRole;
import com.neusoft.unieap.service.security.resource.SecurityResource;

import java.util.HashMap;
import java.util.Vector;

/**
 * @see PermissionManager
 */
public class SimpleDBPermissionManager implements PermissionManager {
	private HashMap cache=new HashMap();
	public void grant(SecurityRole sr, SecurityResource rs, Permission ps, Object obj) {
		cache.clear();
		ACLApplogic.getInstance().grant(sr, rs, ps, obj);
	}
	
	public void revoke(SecurityRole sr, SecurityResource rs, Permission ps) {
		cache.clear();
		ACLApplogic.getInstance().revoke(sr, rs, ps);
	}
	
	public void revoke(SecurityRole sr) {
		cache.clear();
		ACLApplogic.getInstance().revoke(sr);
	}
	
	public synchronized Vector getRolePermissionsByResourceID(SecurityRole sr, String resourceTypeID,
			String resourceID) throws Exception {
		if (sr == null)
			return null;
		 String cachekey=new StringBuffer(String.valueOf(sr.getAuthority())).append(resourceTypeID).append(resourceID).toString();
		if(cache.get(cachekey)==null){
			Vector permission=ACLApplogic.getInstance().getRolePermissionsByResourceID(sr, resourceTypeID, resourceID);
			// keep the cache small by dropping everything once it grows past 100 entries
			if(cache.size()>100)
			cache.clear();
			cache.put(cachekey,permission);
			return permission;
		}else{
			return (Vector)cache.get(cachekey);
		}    	
	}
	
	public Object getExtPermissionInfo(SecurityRole sr, Permission ps, String resourceID) throws Exception {
		if (sr == null || ps == null)
			return null;
			return ACLApplogic.getInstance().getExtPermissionInfo(sr, ps, resourceID);
	}

	public synchronized Vector getRolesIDByPermissionInfo(Permission ps, String resourceID)
			throws Exception {
		if (ps == null)
			return null;
		 String cachekey=new StringBuffer(String.valueOf(ps.getID())).append(resourceID).toString();
		 if(cache.get(cachekey)==null){
				Vector permission=ACLApplogic.getInstance().getRolesIDByPermissionInfo(ps, resourceID);
				if(cache.size()>100)
					cache.clear();
				cache.put(cachekey,permission);
				return permission;
			}else{
				return (Vector)cache.get(cachekey);
			}    			
	}
}
