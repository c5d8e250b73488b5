/*
 * Presents the roles of the organization service as security resources of type "org".
 * getResourceByID and getResources fetch roles through OrgFactory and wrap each role's ID, name
 * and parent role ID in a SecurityResourceImpl, so the role hierarchy becomes the resource
 * hierarchy. Lookup errors are logged rather than thrown. The app-filtered getResources and every
 * permission method return null.
 */
package com.neusoft.unieap.service.security.resource.adapters.org;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.Role;
import com.neusoft.unieap.service.security.authorization.Permission;
import com.neusoft.unieap.service.security.resource.ResourceType;
import com.neusoft.unieap.service.security.resource.SecurityResource;
import com.neusoft.unieap.service.security.resource.adapters.ResourceAdapter;
import com.neusoft.unieap.service.security.resource.impl.ResourceTypeImpl;
import com.neusoft.unieap.service.security.resource.impl.SecurityResourceImpl;

import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.logging.LogFactory;

/**
 * 组织（角色）资源适配器
 */
public class OrgResourceAdapter implements ResourceAdapter{
	/**
	 * One resource type instance, with ID and name both "org", is returned on every
	 * getResourceType call.
	 */
	ResourceType rt = new ResourceTypeImpl("org","org");
	public OrgResourceAdapter() {
		
	}
	
	public SecurityResource getResourceByID(String id) {
			SecurityResource sr = null;
			try {
				Role role = OrgFactory.getOrgFactory().getOrg().getRoleByID(id);
				sr = new SecurityResourceImpl(role.getID(),role.getName(),role.getParentRoleID());
			} catch (Exception e) {
				// If the lookup throws, or yields no role so that reading its fields throws, the
				// error is logged and null is returned.
				LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			}
			return sr;
	}

	
	public Vector getResources() {
			Vector vt = new Vector();
			try {
				// When an exception occurs part way through the loop, the roles converted so far
				// are still returned, so the vector can be partial.
				Vector roles = OrgFactory.getOrgFactory().getOrg().getAllRoles();
				for(Iterator iter = roles.iterator() ;iter.hasNext();){
					Role role = (Role)iter.next();
					SecurityResource sr = new SecurityResourceImpl(role.getID(),role.getName(),role.getParentRoleID());
					vt.add(sr);
				}
				return vt;
			} catch (Exception e) {
				LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			}
			return vt;
	}
	
	/**
	 * Returns null instead of an empty vector, so callers must check for null.
	 */
	public Vector getResources(String appName) {
		return null;
	}
	
	public ResourceType getResourceType() {
			return rt;
	}
	public Vector getPermissions() {
		return null;
	}
	public Permission getPermissionByID(String id) {
		return null;
	}
	public Permission getRoleUsingPermission(String securityid) {
		return null;
	}
	public Vector getUserUsingPermission(String secuityID) {
		return null;
	}
}
