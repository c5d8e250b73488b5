/*
 * Presents organisation roles as resources of the "org" type, reading them from the org service
 * reached through OrgFactory. Each role's ID, name and parent role ID become the resource's ID,
 * text and parent. Exceptions are printed and swallowed, not thrown.
 */
package com.neusoft.unieap.service.security.resource.adapters.org;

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

public class OrgResourceAdapter implements ResourceAdapter {

	ResourceType rt = new ResourceTypeImpl("org", "org");

	public SecurityResource getResourceByID(String id) {
		SecurityResource sr = null;
		// sr stays null if the lookup throws. If getRoleByID returns null, the role.getID() call
		// throws, is caught, and null is returned as well.
		try {
			Role role = OrgFactory.getOrgFactory().getOrg().getRoleByID(id);
			sr = new SecurityResourceImpl(role.getID(), role.getName(), role
					.getParentRoleID());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sr;
	}

	public Vector getResources() {
		// Roles converted before an exception stay in this Vector. A failure partway through gives
		// a partial list, and a failure in getAllRoles gives an empty one.
		Vector vt = new Vector();
		try {

			Vector roles = OrgFactory.getOrgFactory().getOrg().getAllRoles();
			Iterator iter = roles.iterator();

			while (iter.hasNext()) {
				Role role = (Role) iter.next();
				SecurityResource sr = new SecurityResourceImpl(role.getID(),
						role.getName(), role.getParentRoleID());
				vt.add(sr);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return vt;
	}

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

}
