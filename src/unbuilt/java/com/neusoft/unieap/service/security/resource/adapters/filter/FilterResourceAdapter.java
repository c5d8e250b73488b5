/*
 * Adapter for the "filter" resource type. It holds a single fixed permission, accessable, and
 * getPermissionByID looks permissions up in that list.
 */
package com.neusoft.unieap.service.security.resource.adapters.filter;

import com.neusoft.unieap.service.security.authorization.Permission;
import com.neusoft.unieap.service.security.resource.ResourceType;
import com.neusoft.unieap.service.security.resource.SecurityResource;
import com.neusoft.unieap.service.security.resource.adapters.ResourceAdapter;
import com.neusoft.unieap.service.security.resource.impl.PermissionImpl;
import com.neusoft.unieap.service.security.resource.impl.ResourceTypeImpl;

import java.util.Iterator;
import java.util.Vector;

public class FilterResourceAdapter implements ResourceAdapter { 
	
	public String appname;
	public Vector vt;
	
	public ResourceType rt = new ResourceTypeImpl("filter", "filter");
	
	public FilterResourceAdapter() {
		vt = new Vector();
		// The field initializer for rt has already run, so the permission is tagged with the type
		// ID "filter".
		vt.add(new PermissionImpl(this.getResourceType().getID(),"accessable","可存取"));
	}

	public SecurityResource getResourceByID(String id) {

		return null;
	}

	public Vector getPermissions() {

		return vt;
	}

	public Permission getPermissionByID(String id) {

		// Returns the first permission whose ID equals id, or null. With one entry, only
		// "accessable" matches.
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
