/*
 * Adapter for the "data" resource type. Its fixed permission list, access and disaccess, is built
 * in the constructor, and getPermissionByID searches that list.
 */
package com.neusoft.unieap.service.security.resource.adapters.data;

import com.neusoft.unieap.service.security.authorization.Permission;
import com.neusoft.unieap.service.security.resource.ResourceType;
import com.neusoft.unieap.service.security.resource.SecurityResource;
import com.neusoft.unieap.service.security.resource.adapters.ResourceAdapter;
import com.neusoft.unieap.service.security.resource.impl.PermissionImpl;
import com.neusoft.unieap.service.security.resource.impl.ResourceTypeImpl;

import java.util.Iterator;
import java.util.Vector;

public class DataResourceAdapter implements ResourceAdapter { 
	
	public String appname;
	public Vector vt;
	
	public ResourceType rt = new ResourceTypeImpl("data", "data");
	
	public DataResourceAdapter() {
		vt = new Vector();
		// Calling getResourceType here works because the field initializer for rt runs before the
		// constructor body. Each permission therefore carries the type ID "data".
		vt.add(new PermissionImpl(this.getResourceType().getID(),"access","可存取"));
		vt.add(new PermissionImpl(this.getResourceType().getID(),"disaccess","不可存取"));
	}

	public SecurityResource getResourceByID(String id) {

		return null;
	}

	public Vector getPermissions() {

		return vt;
	}

	public Permission getPermissionByID(String id) {

		// Scans in insertion order and returns the first permission whose ID equals id, or null. A
		// null id never matches, because equals(null) is false.
		for (Iterator iterator = vt.iterator(); iterator.hasNext();) {
			Permission element = (Permission) iterator.next();
			if (element.getID().equals(id))
				return element;
		}
		return null;
	}

	public ResourceType getResourceType() {

		return rt;
	}

	public Vector getResources() {

		return null;
	}

	public Vector getResources(String appName) {

		return null;
	}

	public Permission getRoleUsingPermission(String securityid) {

		return null;
	}
}
