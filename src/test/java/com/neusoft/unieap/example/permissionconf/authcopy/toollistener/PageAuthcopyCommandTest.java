/*
 * Calls the tool listener's pageauthcopy commands in process through call, using the permission
 * manager pm both to set up grants on the page resource RES and to read the results. grant looks
 * up a page permission by ID and grants it to a role on RES. permissionOf returns the ID of the
 * first permission a role holds there, or null. The copy test grants two different permissions,
 * copies one role's over the other's, then runs undo from a second thread and expects the target's
 * old permission back. The failure test leaves out the target roles and expects an ErrorString.
 * tearDown revokes both roles.
 */
package com.neusoft.unieap.example.permissionconf.authcopy.toollistener;

import com.neusoft.unieap.example.permissionconf.authcopy.AuthcopyInterface;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.authorization.Permission;
import com.neusoft.unieap.service.security.authorization.PermissionManager;
import com.neusoft.unieap.service.security.providers.dao.SecurityRoleImpl;
import com.neusoft.unieap.service.security.resource.impl.SecurityResourceImpl;
import com.neusoft.unieap.test.ToolListenerTestCase;

import java.util.HashMap;
import java.util.Vector;

/**
 * The tool listener's "pageauthcopy" commands (mapping.xml): one role's page permissions under a
 * menu are copied to other roles, and the copy is undone.
 */
public class PageAuthcopyCommandTest extends ToolListenerTestCase {

	private static final String RES = "demo:/example/a.jsp:ACT1";

	private PermissionManager pm;

	protected void setUp() throws Exception {
		super.setUp();
		pm = SecurityFactory.getInstance().getPermissionManager();
	}

	protected void tearDown() throws Exception {
		pm.revoke(new SecurityRoleImpl("AC_FROM"));
		pm.revoke(new SecurityRoleImpl("AC_TO"));
		super.tearDown();
	}

	private void grant(String role, String permission) throws Exception {
		Permission ps = SecurityFactory.getInstance().getResourceAdapterFactory().getAdapter("page")
				.getPermissionByID(permission);
		pm.grant(new SecurityRoleImpl(role), new SecurityResourceImpl(RES, "/example/a.jsp", "demo"), ps, "");
	}

	private String permissionOf(String role) throws Exception {
		Vector v = pm.getRolePermissionsByResourceID(new SecurityRoleImpl(role), "page", RES);
		// Both a null and an empty Vector come back as null, so the assertions can compare against
		// a single ID or against nothing.
		return v == null || v.isEmpty() ? null : ((Permission) v.get(0)).getID();
	}

	public void testCopyAndUndo() throws Exception {
		grant("AC_FROM", "readonly");
		grant("AC_TO", "hidden");
		final HashMap args = new HashMap();
		// The source and target activity are both ACT1, the element part of RES, so the copy stays
		// on the same page element.
		args.put(AuthcopyInterface.activityID, "ACT1");
		args.put(AuthcopyInterface.actor, "AC_FROM");
		args.put(AuthcopyInterface.aimActivityID, "ACT1");
		args.put(AuthcopyInterface.aimActors, new String[] { "AC_TO" });
		call("pageauthcopy", "copyauth", args);
		assertEquals("readonly", permissionOf("AC_TO"));
		assertEquals("readonly", permissionOf("AC_FROM"));
		// undo comes in a later request, on another of the server's threads
		final Throwable[] failed = new Throwable[1];
		// An exception inside run would not fail the test on its own, so it is stored in failed
		// and asserted null after the join.
		Thread later = new Thread() {
			public void run() {
				try {
					call("pageauthcopy", "undo", args);
				} catch (Throwable e) {
					failed[0] = e;
				}
			}
		};
		later.start();
		// join makes the undo call finish before failed and AC_TO's permission are read.
		later.join();
		assertNull(failed[0]);
		assertEquals("hidden", permissionOf("AC_TO"));
	}

	/** A copy that cannot run (no target roles given) answers an error, not the success reply. */
	public void testACopyThatFailsIsReported() throws Exception {
		grant("AC_FROM", "readonly");
		HashMap args = new HashMap();
		args.put(AuthcopyInterface.activityID, "ACT1");
		args.put(AuthcopyInterface.actor, "AC_FROM");
		args.put(AuthcopyInterface.aimActivityID, "ACT1");
		assertTrue(call("pageauthcopy", "copyauth", args) instanceof com.neusoft.unieap.service.toollistener.util.ErrorString);
	}
}
