/*
 * Drives the user action as the signed-in administrator, with the method sent as one parameter
 * among the others. add creates user lisi under rootUnit. The tests read index 1 of its answer as
 * the account, index 3 as the id and index 4 as a yes/no flag that is yes when the account already
 * existed. Lock state and password are checked against the userService bean directly, and every
 * created user is removed in finally.
 */
package com.neusoft.unieap.service.orgnization.action;

import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.service.orgnization.service.IUserService;

/**
 * Creating, updating, locking, listing and deleting users through /orgnization/user.do.
 */
public class UserActionTest extends SignedInAdminTestCase {

	private String perform(String[][] params) {
		clearRequestParameters();
		setRequestPathInfo("/orgnization/user.do");
		for (int i = 0; i < params.length; i++)
			addRequestParameter(params[i][0], params[i][1]);
		actionPerform();
		return takeWritten();
	}

	private String[] add() {
		// Limit -1 keeps trailing empty strings, so the field indexes stay fixed even when the
		// last fields are empty.
		return perform(new String[][] { { "method", "add" }, { "userName", "Li Si" }, { "userPassword", "pw" },
				{ "userAccount", "lisi" }, { "userDesc", "clerk" }, { "superUnitsIDs", "rootUnit" },
				{ "superStationIDs", "" }, { "user_email", "ls@example.org" } }).split("&", -1);
	}

	public void testAddAndRemoveUser() {
		String[] added = add();
		assertEquals("lisi", added[1]);
		assertEquals("no", added[4]);
		try {
			assertEquals("yes", perform(new String[][] { { "method", "hasSameAccount" }, { "account", "lisi" } }));
			// A second add with the same account must report yes in field 4.
			assertEquals("yes", add()[4]);
		} finally {
			perform(new String[][] { { "method", "remove" }, { "userid", added[3] } });
		}
		// Once the user is removed the account must be free again.
		assertEquals("no", perform(new String[][] { { "method", "hasSameAccount" }, { "account", "lisi" } }));
	}

	/** An update that keeps the user's business role saves the link the update first removed. */
	public void testUpdateKeepsBusinessRole() {
		// Creates a business role owned by rootUnit through the business-role action; its id is
		// the text before the first '&'.
		String role = perform("/orgnization/businessRole.do", "add", new String[][] { { "name", "Clerks" },
				{ "desc", "" }, { "maxCounts", "" }, { "ownerUnitsHidden", "rootUnit" } }).split("&")[0];
		// busid links the new user to that role, and index 3 of the answer is the user's id.
		String id = perform(new String[][] { { "method", "add" }, { "userName", "Li Si" }, { "userPassword", "pw" },
				{ "userAccount", "lisi" }, { "userDesc", "" }, { "superUnitsIDs", "rootUnit" },
				{ "superStationIDs", "" }, { "busid", role } }).split("&")[3];
		try {
			String[] updated = perform(new String[][] { { "method", "update" }, { "user_id", id },
					{ "userName", "Li Si 2" }, { "userPassword", "pw" }, { "userAccount", "lisi" },
					{ "userDesc", "" }, { "superUnitsIDs", "rootUnit" }, { "flag", "false" }, { "busRole", role } })
					.split("&", -1);
			// Field 5 of the update answer must still be the role's name after the update posted
			// the same role.
			assertEquals("no", updated[4]);
			assertEquals("Clerks", updated[5]);
		} finally {
			// The user is removed before the role, the reverse of creation order.
			perform(new String[][] { { "method", "remove" }, { "userid", id } });
			perform("/orgnization/businessRole.do", "remove", new String[][] { { "roleIDs", role } });
		}
	}

	/** lockedUsers locks, unLockedUsers unlocks. */
	public void testLockAndUnlock() throws Exception {
		String id = add()[3];
		IUserService users = (IUserService) OrgnizationConfig.ctx.getBean("userService");
		try {
			// Both lists are always sent; the empty one names no user.
			perform(new String[][] { { "method", "updateLocked" }, { "lockedUsers", id }, { "unLockedUsers", "" } });
			assertTrue(users.getUserByID(id).isLocked());
			perform(new String[][] { { "method", "updateLocked" }, { "lockedUsers", "" }, { "unLockedUsers", id } });
			assertFalse(users.getUserByID(id).isLocked());
		} finally {
			perform(new String[][] { { "method", "remove" }, { "userid", id } });
		}
	}

	/** admin (role superAdmin, managing rootUnit) lists the users of rootUnit. */
	public void testGetUsersOfManagedUnits() {
		String list = perform(new String[][] { { "method", "getUsers" }, { "start", "0" }, { "limit", "10" } });
		// The expected text has a space after the colon, so this check depends on how the listing
		// formats its JSON.
		assertTrue(list, list.indexOf("\"account\": \"admin\"") > 0);
	}

	/** The selected user comes without his stored password, and an update that leaves it unchanged keeps it. */
	public void testThePasswordStaysOnTheServer() throws Exception {
		String id = add()[3];
		IUserService users = (IUserService) OrgnizationConfig.ctx.getBean("userService");
		// The stored value is read before any update so it can be compared afterwards.
		String stored = users.getUserByID(id).getPassword();
		try {
			// Field 1 of the getSelectedUser answer must be empty, so the stored password is not
			// sent to the page.
			assertEquals("", perform(new String[][] { { "method", "getSelectedUser" }, { "userid", id } }).split("&", -1)[1]);
			perform(new String[][] { { "method", "update" }, { "user_id", id }, { "userName", "Li Si 2" },
					{ "userPassword", "" }, { "userAccount", "lisi" }, { "userDesc", "" }, { "superUnitsIDs", "rootUnit" },
					{ "flag", "false" }, { "busRole", "" } });
			assertEquals(stored, users.getUserByID(id).getPassword());
		} finally {
			perform(new String[][] { { "method", "remove" }, { "userid", id } });
		}
	}
}
