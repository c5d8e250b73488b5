/*
 * Adds, checks and removes business roles through the action. setUp sets the static
 * SUPERADMINISTRATOR_MODE flag and tearDown clears it, so other tests see it off. Whether admin
 * holds a role is read from the user service's list of admin's business roles.
 */
package com.neusoft.unieap.service.orgnization.action;

import java.util.List;

import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.service.orgnization.model.BusinessRole;
import com.neusoft.unieap.service.orgnization.service.IUserService;
import com.neusoft.unieap.test.EAPTestCase;

/**
 * Creating a business role with its operators and deleting it through /orgnization/businessRole.do
 * in super administrator mode.
 */
public class BusinessRoleActionTest extends EAPTestCase {

	protected void setUp() throws Exception {
		super.setUp();
		OrgnizationConfig.SUPERADMINISTRATOR_MODE = true;
	}

	protected void tearDown() throws Exception {
		OrgnizationConfig.SUPERADMINISTRATOR_MODE = false;
		super.tearDown();
	}

	private String perform(String[][] params) {
		// Parameters are cleared first, so those of the previous call never carry over.
		clearRequestParameters();
		setRequestPathInfo("/orgnization/businessRole.do");
		for (int i = 0; i < params.length; i++)
			addRequestParameter(params[i][0], params[i][1]);
		actionPerform();
		return takeWritten();
	}

	/**
	 * Scans admin's business roles for a matching ID.
	 */
	private boolean adminHolds(String roleID) {
		List roles = ((IUserService) OrgnizationConfig.ctx.getBean("userService")).getBusinessRoles("admin");
		for (int i = 0; i < roles.size(); i++)
			if (roleID.equals(((BusinessRole) roles.get(i)).getId()))
				return true;
		return false;
	}

	public void testAddAndRemoveRole() {
		String[] added = perform(new String[][] { { "method", "add" }, { "name", "Cashier" }, { "desc", "pays" },
				{ "startTime", "2020-01-01" }, { "endTime", "" }, { "maxCounts", "2" },
				{ "usersHidden", "admin" }, { "ownerUnitsHidden", "rootUnit" } }).split("&");
		// The add answer, split on '&', has the new ID first and the name second.
		assertEquals("Cashier", added[1]);
		try {
			assertTrue(adminHolds(added[0]));
		} finally {
			// Removed in finally, so a failed assertion leaves no role behind.
			perform(new String[][] { { "method", "remove" }, { "roleIDs", added[0] } });
		}
		assertFalse(adminHolds(added[0]));
	}

	public void testExclusionAndNameChecks() {
		String cashier = perform(new String[][] { { "method", "add" }, { "name", "Cashier" }, { "desc", "" },
				{ "usersHidden", "admin" } }).split("&")[0];
		try {
			// admin holds Cashier, so a role exclusive with Cashier may not take admin
			assertEquals("false&false", perform(new String[][] { { "method", "check" }, { "exRoleIDs", cashier },
					{ "userIDs", "admin" }, { "name", "cashier" }, { "isSupportExRoles", "true" },
					{ "operType", "add" } }));
			// A new name and a user who holds no role pass both checks.
			assertEquals("true&true", perform(new String[][] { { "method", "check" }, { "exRoleIDs", cashier },
					{ "userIDs", "nobody" }, { "name", "Auditor" }, { "isSupportExRoles", "true" },
					{ "operType", "add" } }));
			// renaming a role to its own name is no clash
			assertEquals("true&true", perform(new String[][] { { "method", "check" }, { "name", "Cashier" },
					{ "isSupportExRoles", "false" }, { "roleID", cashier }, { "operType", "update" } }));
		} finally {
			perform(new String[][] { { "method", "remove" }, { "roleIDs", cashier } });
		}
	}
}
