/*
 * Exercises the "resource" commands through the inherited call, with keys made of fields joined by
 * the backspace character \b. The fields are application, role, resource type and resource id,
 * plus a permission id for changes. Grants go only to the roles SEC_RC_ROLE and SEC_RC_ROLE2,
 * whose permissions tearDown revokes through the permission manager. Commands that change data
 * answer null, and refusals come back as ErrorString objects rather than exceptions.
 */
package com.neusoft.unieap.service.security.resource.listener;

import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.authorization.Permission;
import com.neusoft.unieap.service.security.providers.dao.SecurityRoleImpl;
import com.neusoft.unieap.service.security.resource.SecurityResource;
import com.neusoft.unieap.service.toollistener.util.ErrorString;
import com.neusoft.unieap.test.ToolListenerTestCase;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The tool listener's "resource" commands (mapping.xml): a resource type's permissions and a
 * role's permissions on a resource, granted, read and revoked.
 */
public class ResourceCommandTest extends ToolListenerTestCase {

	/**
	 * Revokes the permissions of both roles the tests use, including the one copyauth copies to
	 * the second role, so each test starts without them.
	 */
	protected void tearDown() throws Exception {
		SecurityFactory.getInstance().getPermissionManager().revoke(new SecurityRoleImpl("SEC_RC_ROLE"));
		SecurityFactory.getInstance().getPermissionManager().revoke(new SecurityRoleImpl("SEC_RC_ROLE2"));
		super.tearDown();
	}

	public void testResourceTypePermissions() throws Exception {
		Vector permissions = (Vector) call("resource", "getResourceTypePermissions", "filter");
		// The first permission of the filter type is accessable, the same id the role tests below
		// grant.
		assertEquals("accessable", ((Permission) permissions.get(0)).getID());
	}

	public void testChangeReadAndDeleteARolePermission() throws Exception {
		// Four \b-separated fields name one role's permission on one resource. Appending
		// \baccessable turns the key into a change or delete request.
		String key = "app\bSEC_RC_ROLE\bfilter\bfilter:f1";
		assertNull(call("resource", "changeRolePermission", key + "\baccessable"));
		Vector permissions = (Vector) call("resource", "getRolePermission", key);
		assertEquals("accessable", ((Permission) permissions.get(0)).getID());

		assertNull(call("resource", "delRolePermission", key + "\baccessable"));
		Object answer = call("resource", "getRolePermission", key);
		// After the delete, either answer counts as no permission: an ErrorString or an empty
		// vector.
		assertTrue(answer instanceof ErrorString || ((Vector) answer).isEmpty());
	}

	public void testCopyARolesPermissionsToAnother() throws Exception {
		assertNull(call("resource", "changeRolePermission", "app\bSEC_RC_ROLE\bfilter\bfilter:f1\baccessable"));
		Map roles = new HashMap();
		// copyauth reads the source role and the target role from these two map keys.
		roles.put("Authcopy.role", "SEC_RC_ROLE");
		roles.put("Authcopy.aimRole", "SEC_RC_ROLE2");
		assertNull(call("resource", "copyauth", roles));
		// The copy is proved by reading the target role's permission on the same resource.
		Vector permissions = (Vector) call("resource", "getRolePermission", "app\bSEC_RC_ROLE2\bfilter\bfilter:f1");
		assertEquals("accessable", ((Permission) permissions.get(0)).getID());
	}

	/** The resources of an application by type, from the adapters of security-context.xml. */
	public void testResourcesOfTheAdapters() throws Exception {
		// the desktop's modules (desktop-module.xml)
		Vector modules = (Vector) call("resource", "getResources", "demo\bdeskmodule");
		// The check relies on the modules coming in their configured order, with infotip first.
		assertEquals("infotip", ((SecurityResource) modules.get(0)).getID());
		// the demo application's menus under its root, each top menu before its items (menu-config.xml)
		Vector menus = (Vector) call("resource", "getResources", "demo\bmenu");
		// Element 0 is the root and has no parent. Element 1 has the parent /demo, element 2 has
		// the parent demo, and element 4 is the help menu.
		assertNull(((SecurityResource) menus.get(0)).getParentID());
		assertEquals("/demo", ((SecurityResource) menus.get(1)).getParentID());
		assertEquals("demo", ((SecurityResource) menus.get(2)).getParentID());
		assertEquals("help", ((SecurityResource) menus.get(4)).getID());
		// the org adapter keeps no resource tree
		assertTrue(call("resource", "getResources", "demo\borg") instanceof ErrorString);
	}

	public void testMalformedDataIsRefused() throws Exception {
		// A key with two fields instead of four is refused with an ErrorString rather than an
		// exception.
		assertTrue(call("resource", "getRolePermission", "app\bSEC_RC_ROLE") instanceof ErrorString);
	}
}
