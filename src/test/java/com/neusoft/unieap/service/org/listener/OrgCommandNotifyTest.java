/*
 * Drives the tool listener's "org" command and the notifiers directly against a live database. One
 * role, ROLE, is seeded with a role row, an extension row, a page template node mapping and a data
 * filter permission. setUp opens a JDBC connection, clears leftovers, inserts those rows and then
 * calls super.setUp. tearDown turns org auditing off, clears the same tables and closes the
 * connection. Every check counts rows through the shared connection with ROLE bound as the only
 * parameter, and finds audit rows by the role ID inside the message text.
 */
package com.neusoft.unieap.service.org.listener;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.config.SecurityConfig;
import com.neusoft.unieap.example.menu.MenuRepositoryUtil;
import com.neusoft.unieap.service.security.data.newdata.DataFilterInterationImpl;
import com.neusoft.unieap.misc.zip.Zip;
import com.neusoft.unieap.notify.MenuNotify;
import com.neusoft.unieap.notify.PageTemplateNotify;
import com.neusoft.unieap.test.ToolListenerTestCase;

/**
 * A role of the database back end deleted (or given a member) through the tool listener's "org" command: the notifiers
 * of org-notify.properties take its page template nodes (UP_APP_TEMPLATE_ROLE_MAP), data filters and
 * menu rights (MenuNotify, saved into the demo application's menu file) with it, and the DBOrg's
 * application logic runs through the audit interceptors.
 */
public class OrgCommandNotifyTest extends ToolListenerTestCase {

	/**
	 * Every SQL string passed to update or count must have exactly one ? placeholder, which takes
	 * this value.
	 */
	private static final String ROLE = "notifyRole";

	/**
	 * The connection is opened in setUp and closed in tearDown; update and count need setUp to
	 * have run.
	 */
	private Connection c;

	/**
	 * Binds ROLE to the statement's single placeholder and runs it as an update.
	 */
	private void update(String sql) throws Exception {
		PreparedStatement s = c.prepareStatement(sql);
		s.setString(1, ROLE);
		s.executeUpdate();
		s.close();
	}

	/**
	 * Reads the first column of the first row, so it is meant for COUNT(*) queries, which always
	 * return one row.
	 */
	private int count(String sql) throws Exception {
		PreparedStatement s = c.prepareStatement(sql);
		s.setString(1, ROLE);
		ResultSet rs = s.executeQuery();
		rs.next();
		int n = rs.getInt(1);
		s.close();
		return n;
	}

	/**
	 * Deletes every row this class may leave for ROLE, including audit messages that contain
	 * "roleID: " followed by the ID. setUp can therefore start from a known state even after a
	 * failed run.
	 */
	private void clean() throws Exception {
		update("DELETE FROM ORG_ROLE WHERE ROLE_ID = ?");
		update("DELETE FROM ORG_ROLE_EXT WHERE ROLE_ID = ?");
		update("DELETE FROM UP_APP_TEMPLATE_ROLE_MAP WHERE ROLEID = ?");
		update("DELETE FROM UP_SECURITY_PERMISSION WHERE ROLE_ID = ?");
		update("DELETE FROM ORG_ROLE_PSN_MAP WHERE ROLE_ID = ?");
		update("DELETE FROM UP_SECURITY_AUDIT WHERE AUDIT_MESSAGE LIKE CONCAT('%roleID: ', ?, '%')");
	}

	/** The tool listener's answer to one org command. */
	private String command(String data) throws Exception {
		// The org message is wrapped in an org root and compressed with Zip; the byte-array reply
		// is decompressed back into the answer text.
		return Zip.readCompressObject((byte[]) call("org", "", Zip.writeCompressObject("<?xml version=\"1.0\" encoding=\"UTF-8\"?><org>" + data + "</org>")));
	}

	protected void setUp() throws Exception {
		c = DriverManager.getConnection("jdbc:mariadb://localhost:3306/unieap", "unieap", "unieap");
		// clean runs before the inserts so they cannot clash with rows left behind by an
		// interrupted earlier run.
		clean();
		update("INSERT INTO ORG_ROLE (ROLE_ID, ROLE_NAME, OWNER_UNIT_ID) VALUES (?, 'Notified', 'root')");
		update("INSERT INTO ORG_ROLE_EXT (ROLE_ID, ROLETYPE) VALUES (?, 'commonRole')");
		update("INSERT INTO UP_APP_TEMPLATE_ROLE_MAP (ROLEID, TREENODEID, TEMPLATEID) VALUES (?, 'n1', 't1')");
		update("INSERT INTO UP_SECURITY_PERMISSION (ROLE_ID, PERMISSION_ID, RESOURCE_ID, RESOURCETYPE_ID)"
				+ " VALUES (?, 'available', 'f1', 'data')");
		super.setUp();
	}

	protected void tearDown() throws Exception {
		// Reset before clean, so a failure in the test body cannot leave auditing on for later
		// tests.
		SecurityConfig.ORG_AUDIT_ENABLED = "false";
		try {
			clean();
		} finally {
			c.close();
		}
		super.tearDown();
	}

	public void testDeleteRole() throws Exception {
		// Precondition: the permission row from setUp shows up as filter f1 for the role before
		// the delete.
		assertTrue(DataFilterInterationImpl.getInstance().getFiltersByRoleID(ROLE).contains("f1"));
		MenuComponent help = MenuRepositoryUtil.getRepository("demo").getMenuFromAll("help");
		// The help menu is given the role so the menu notifier has a right to take away;
		// afterwards only "clerk" must remain.
		help.addRole(ROLE);
		SecurityConfig.ORG_AUDIT_ENABLED = "true";
		String answer = command("<data type=\"role\" operation=\"delete\" method=\"delByRoleID\"><property name=\"id\" value=\""
				+ ROLE + "\"/></data>");
		// The answer echoes the deleted role's ID as a property value; the answer starts with the
		// XML declaration, so the match can never be at position 0.
		assertTrue(answer, answer.indexOf("value=\"" + ROLE + "\"") > 0);
		assertEquals(0, count("SELECT COUNT(*) FROM ORG_ROLE WHERE ROLE_ID = ?"));
		// the notifiers
		assertEquals(0, count("SELECT COUNT(*) FROM UP_APP_TEMPLATE_ROLE_MAP WHERE ROLEID = ?"));
		assertTrue(DataFilterInterationImpl.getInstance().getFiltersByRoleID(ROLE).isEmpty());
		assertEquals("clerk", help.getRoles());
		// the audit interceptor (OrgAppLogicInterceptor) around DBOrgAppLogic.removeRole
		assertEquals(1, count("SELECT COUNT(*) FROM UP_SECURITY_AUDIT WHERE AUDIT_MESSAGE LIKE CONCAT('%roleID: ', ?)"));
	}

	/** A version import fails after MenuNotify took every menu right: undo() gives them back. */
	public void testMenuRightsBackAfterUndoOfVersionImport() throws Exception {
		// The notifier saves rights into the demo menu file, so the file's bytes are kept here and
		// written back in finally.
		File file = new File("src/main/webapp/WEB-INF/conf/example/menu/menu-config.xml");
		byte[] saved = Files.readAllBytes(file.toPath());
		try {
			command("<data type=\"version\" operation=\"query\" method=\"queryAllVerIDs\"/>");
			MenuNotify notify = new MenuNotify();
			notify.notify("<?xml version=\"1.0\" encoding=\"UTF-8\"?><org><data type=\"version\" operation=\"import\""
					+ " method=\"importDataByVerID\"><property name=\"versionid\" value=\"v1\"/></data></org>");
			// After notify, help no longer holds clerk; undo must give back both that right and
			// admin's right on demo.users.
			assertFalse(MenuRepositoryUtil.getRepository("demo").getMenuFromAll("help").isContainRole("clerk"));
			notify.undo();
			assertTrue(MenuRepositoryUtil.getRepository("demo").getMenuFromAll("help").isContainRole("clerk"));
			assertTrue(MenuRepositoryUtil.getRepository("demo").getMenuFromAll("demo.users").isContainRole("admin"));
		} finally {
			// Restores the menu file even when an assertion fails.
			Files.write(file.toPath(), saved);
		}
	}

	/** A deleted role's nodes under two templates: undo() puts each node back under its own template. */
	public void testTemplateNodesBackUnderTheirTemplatesAfterUndo() throws Exception {
		// A second node under a second template, so undo is checked to put each node back with its
		// own template ID.
		update("INSERT INTO UP_APP_TEMPLATE_ROLE_MAP (ROLEID, TREENODEID, TEMPLATEID) VALUES (?, 'n2', 't2')");
		PageTemplateNotify notify = new PageTemplateNotify();
		notify.notify("<?xml version=\"1.0\" encoding=\"UTF-8\"?><org><data type=\"role\" operation=\"delete\""
				+ " method=\"delByRoleID\"><property name=\"id\" value=\"" + ROLE + "\"/></data></org>");
		// notify itself deletes both template mappings of the role.
		assertEquals(0, count("SELECT COUNT(*) FROM UP_APP_TEMPLATE_ROLE_MAP WHERE ROLEID = ?"));
		notify.undo();
		assertEquals(1, count("SELECT COUNT(*) FROM UP_APP_TEMPLATE_ROLE_MAP WHERE ROLEID = ? AND TREENODEID = 'n1' AND TEMPLATEID = 't1'"));
		assertEquals(1, count("SELECT COUNT(*) FROM UP_APP_TEMPLATE_ROLE_MAP WHERE ROLEID = ? AND TREENODEID = 'n2' AND TEMPLATEID = 't2'"));
	}

	/** A member added through the role's application logic (DBOrg's roleAppLogic), audited by RoleAppLogicAuditImpl. */
	public void testAddMemberAudited() throws Exception {
		// Auditing is switched on just before the command; tearDown switches it off again.
		SecurityConfig.ORG_AUDIT_ENABLED = "true";
		String answer = command("<data type=\"role\" operation=\"update\" method=\"updateRole\"><property name=\"id\" value=\""
				+ ROLE + "\"/><property name=\"addmembers\" value=\"admin\"/></data>");
		assertTrue(answer, answer.indexOf("value=\"" + ROLE + "\"") > 0);
		assertEquals(1, count("SELECT COUNT(*) FROM ORG_ROLE_PSN_MAP WHERE ROLE_ID = ?"));
		// The LIKE pattern ends with the member ID, so only an audit message that ends with this
		// exact role and person pair counts.
		assertEquals(1, count("SELECT COUNT(*) FROM UP_SECURITY_AUDIT WHERE AUDIT_MESSAGE LIKE CONCAT('%RoleAppLogic.addPsn roleID: ', ?, ' psnID: admin')"));
	}
}
