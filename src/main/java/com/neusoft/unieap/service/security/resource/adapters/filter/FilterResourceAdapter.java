/*
 * Registers the resource type "filter" with a single permission and no resources. Each instance
 * builds a one-entry permission list that getPermissions and getPermissionByID read, while every
 * resource and subject lookup returns null.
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
	public ResourceType rt = new ResourceTypeImpl("filter", "filter");
	public Vector vt ;
	public String appname ;
	public FilterResourceAdapter(){
		vt = new Vector();
		// The only permission ID is "accessable", so getPermissionByID returns null for any other
		// ID, including "access".
		vt.add(new PermissionImpl(getResourceType().getID(), "accessable", "可存取"));
	}
	public SecurityResource getResourceByID(String id) {
		return null;
	}
	public Vector getPermissions() {
		return vt;
	}
	public Permission getPermissionByID(String id) {
		for (Iterator iter = vt.iterator(); iter.hasNext();) {
			Permission element = (Permission) iter.next();
			if (element.getID().equals(id)) {
				return element;
			}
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
	/**
	 * Returns null for any security ID, so callers find no permission of this type.
	 */
	public Permission getRoleUsingPermission(String securityid) {
		return null;
	}
	public Vector getUserUsingPermission(String secuityID) {
		return null;
	}
}
