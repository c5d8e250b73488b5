/*
 * Checks a user database two ways. The first test uses the factory-configured store, where the
 * admin user reaches the user role only through a group. The second builds a memory database in a
 * temporary file with a role, a group, a role group and a user with extended info, then saves it.
 * A second instance reopens the file so the test can confirm that the values and links survived.
 * It also checks that a duplicate role name raises an OrgException naming the role object kind,
 * and that removing a role detaches it from its group.
 */
package com.neusoft.example.users;

import java.io.File;
import java.util.Hashtable;

import junit.framework.TestCase;

import com.neusoft.unieap.users.Group;
import com.neusoft.unieap.users.OrgException;
import com.neusoft.unieap.users.Role;
import com.neusoft.unieap.users.User;
import com.neusoft.unieap.users.UserDatabase;
import com.neusoft.unieap.users.UserDatabaseFactory;

/**
 * Users and roles read from the configured store (userdatabase-config: the shipped userdatabase.xml).
 */
public class MemoryUserDatabaseTest extends TestCase {

	public void testConfiguredStore() throws Exception {
		UserDatabase database = UserDatabaseFactory.getUserDBFactory().getUserDatabase();
		User admin = database.findUser("admin");
		assertEquals("Administrator", admin.getFullName());
		Role user = database.findRole("user");
		// through the group staff
		assertTrue(admin.isInRole(user));
		// The first role getRoles yields is not the user role, so isInRole has to reach it by the
		// group path rather than by the user's own role list.
		assertFalse(admin.getRoles().next() == user);
		assertSame(admin, user.getUsers().next());
	}

	public void testSaveAndReopen() throws Exception {
		File file = File.createTempFile("users", ".xml");
		// createTempFile only reserves a unique name; deleting the file lets open start from an
		// absent store, which save then writes.
		file.delete();
		MemoryUserDatabase database = new MemoryUserDatabase("t", file.getPath());
		database.open();
		// The description holds quotes, so the reopen below checks that they survive being saved
		// and read back.
		Role role = database.createRole("auditor", "Audits \"all\"", new Hashtable());
		Group group = database.createGroup("audit", "", new Hashtable());
		group.addRole(role);
		role.setRoleGroup(database.createRoleGroup("control", "", new Hashtable()));
		Hashtable ext = new Hashtable();
		ext.put("email", "zs@example.org");
		User user = database.createUser("zhang", "pw", "Zhang San", ext);
		user.addGroup(group);
		try {
			database.createRole("auditor", "", new Hashtable());
			fail("name taken");
		} catch (OrgException e) {
			assertEquals(OrgException.ORG_OBJ_ROLE, e.getObject());
		}
		database.save();

		MemoryUserDatabase again = new MemoryUserDatabase("t", file.getPath());
		again.open();
		User read = again.findUser("zhang");
		assertEquals("zs@example.org", read.getExtInfo().get("email"));
		assertEquals("Audits \"all\"", again.findRole("auditor").getDescription());
		// assertSame: the reopened database must resolve the role's group link to the RoleGroup
		// instance it holds itself, not to an equal copy.
		assertSame(again.findRoleGroup("control"), again.findRole("auditor").getRoleGroup());
		assertTrue(read.isInRole(again.findRole("auditor")));
		again.removeRole(again.findRole("auditor"));
		assertFalse(again.findGroup("audit").getRoles().hasNext());
		file.delete();
	}
}
