package com.neusoft.unieap.users.action;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import com.neusoft.example.users.MemoryUserDatabase;
import com.neusoft.unieap.test.EAPTestCase;
import com.neusoft.unieap.users.User;
import com.neusoft.unieap.users.UserDatabase;
import com.neusoft.unieap.users.UserDatabaseFactory;

/**
 * Adding a role and a user to the user database through /users/org.do; the database is a copy of
 * the configured store.
 */
public class OrgActionTest extends EAPTestCase {

	private File copy;

	private MemoryUserDatabase database;

	protected void setUp() throws Exception {
		super.setUp();
		copy = File.createTempFile("userdatabase", ".xml");
		FileOutputStream out = new FileOutputStream(copy);
		out.write(Files.readAllBytes(new File("src/main/webapp/WEB-INF/conf/unieap/users/userdatabase.xml").toPath()));
		out.close();
		database = new MemoryUserDatabase("test", copy.getPath());
		database.open();
		new UserDatabaseFactory() {
			{
				factory = this;
			}

			protected UserDatabase getObjectInstance() {
				return database;
			}
		};
	}

	protected void tearDown() throws Exception {
		new UserDatabaseFactory() {
			{
				factory = null;
			}

			protected UserDatabase getObjectInstance() {
				return null;
			}
		};
		copy.delete();
		super.tearDown();
	}

	public void testAddRoleAndUser() throws Exception {
		setRequestPathInfo("/users/org.do");
		addRequestParameter("obj", "role");
		addRequestParameter("act", "insert");
		addRequestParameter("org_name", "auditor");
		addRequestParameter("org_s_memo", "Auditors");
		actionPerform();
		verifyForward("org_result");

		clearRequestParameters();
		addRequestParameter("obj", "user");
		addRequestParameter("act", "insert");
		addRequestParameter("org_account", "zhang");
		addRequestParameter("org_name", "Zhang San");
		addRequestParameter("org_password", "pw");
		addRequestParameter("org_email", "zs@example.org");
		addRequestParameter("field_roles", "auditor");
		actionPerform();
		verifyForward("org_result");

		MemoryUserDatabase saved = new MemoryUserDatabase("check", copy.getPath());
		saved.open();
		User user = saved.findUser("zhang");
		assertEquals("Zhang San", user.getFullName());
		assertEquals("zs@example.org", user.getExtInfo().get("email"));
		assertTrue(user.isInRole(saved.findRole("auditor")));
		assertEquals("Auditors", saved.findRole("auditor").getDescription());
	}
}
