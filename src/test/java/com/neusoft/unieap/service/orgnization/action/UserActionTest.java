package com.neusoft.unieap.service.orgnization.action;

import com.neusoft.unieap.test.EAPTestCase;

/**
 * Creating and deleting users through /orgnization/user.do.
 */
public class UserActionTest extends EAPTestCase {

	private String perform(String[][] params) {
		clearRequestParameters();
		setRequestPathInfo("/orgnization/user.do");
		for (int i = 0; i < params.length; i++)
			addRequestParameter(params[i][0], params[i][1]);
		actionPerform();
		return takeWritten();
	}

	private String[] add() {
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
			assertEquals("yes", add()[4]);
		} finally {
			perform(new String[][] { { "method", "remove" }, { "userid", added[3] } });
		}
		assertEquals("no", perform(new String[][] { { "method", "hasSameAccount" }, { "account", "lisi" } }));
	}
}
