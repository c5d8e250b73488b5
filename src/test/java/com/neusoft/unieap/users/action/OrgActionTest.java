/*
 * Adds a role through /users/org.do, reads it back from the configured user database, then deletes
 * it and checks it is gone. The store file named by userdatabase-config is saved first and written
 * back in finally, so the test leaves the file as it found it even when a step fails.
 */
package com.neusoft.unieap.users.action;

import com.neusoft.unieap.test.EAPTestCase;
import com.neusoft.unieap.users.UserDatabaseFactory;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ResourceBundle;

/**
 * Roles of the configured user store (userdatabase-config) added and deleted through /users/org.do.
 */
public class OrgActionTest extends EAPTestCase {

	private void perform(String[][] params) {
		// Parameters are cleared so one request's values do not carry into the next.
		clearRequestParameters();
		setRequestPathInfo("/users/org.do");
		for (int i = 0; i < params.length; i++)
			addRequestParameter(params[i][0], params[i][1]);
		actionPerform();
		// Each request must forward to org_result.
		verifyForward("org_result");
	}

	public void testInsertAndDeleteRole() throws Exception {
		// The store's file path is the pathname key of the userdatabase-config bundle.
		Path store = Paths.get(ResourceBundle.getBundle("userdatabase-config").getString("pathname"));
		byte[] saved = Files.readAllBytes(store);
		try {
			perform(new String[][] { { "obj", "role" }, { "act", "insert" }, { "org_name", "auditor" },
					{ "org_s_memo", "audits" } });
			assertEquals("audits", UserDatabaseFactory.getUserDBFactory().getUserDatabase().findRole("auditor")
					.getDescription());
			// The chk parameter names the parameter that lists the roles to delete, here names,
			// which holds auditor.
			perform(new String[][] { { "obj", "role" }, { "act", "delete" }, { "chk", "names" }, { "names", "auditor" } });
			assertNull(UserDatabaseFactory.getUserDBFactory().getUserDatabase().findRole("auditor"));
		} finally {
			Files.write(store, saved);
		}
	}
}
