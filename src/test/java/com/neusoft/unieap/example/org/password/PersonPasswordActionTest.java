/*
 * Drives the password action's changePasswd method, using a PersonObj placed in the session as
 * "userinfo" as the signed-in person. A wrong old password must forward to "error" and leave the
 * stored password of "admin" as it was. For a correct old password the test inserts a user row
 * directly over JDBC, holding the MD5 digest of the old password. The change must then forward to
 * "success" and store the new password's digest. The inserted row is deleted in a finally block,
 * so a failing assertion leaves no extra user behind.
 */
package com.neusoft.unieap.example.org.password;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.PersonObj;
import com.neusoft.unieap.service.orgnization.util.CrytogramUtil;
import com.neusoft.unieap.test.EAPTestCase;

/**
 * The password example changes the signed-in person's password only once the old one is given.
 */
public class PersonPasswordActionTest extends EAPTestCase {

	public void testRefusesAWrongOldPassword() throws Exception {
		change("admin", "admin", "wrong", "other");
		verifyForward("error");
		assertEquals("admin", OrgFactory.getOrgFactory().getOrg().getPsnByID("admin").getPassword());
	}

	/** The organisation's users (sign-in's) keep their password's digest: the change takes the right old one. */
	public void testChangesTheSignInPassword() throws Exception {
		Connection c = DriverManager.getConnection("jdbc:mariadb://localhost:3306/unieap", "unieap", "unieap");
		try {
			update(c, "INSERT INTO UP_ORG_USER (USER_ID, USER_ACCOUNT, USER_PASSWORD) VALUES (?, ?, ?)",
					new String[] { "pwdTest", "pwdTest", CrytogramUtil.encrypt("old", "MD5") });
			getActionServlet();
			// The session person carries the stored digest as its password, while the request
			// carries the old and new passwords as plain text; the assertion below expects the new
			// one to end up stored as its MD5 digest.
			change("pwdTest", CrytogramUtil.encrypt("old", "MD5"), "old", "new");
			verifyForward("success");
			PreparedStatement q = c.prepareStatement("SELECT USER_PASSWORD FROM UP_ORG_USER WHERE USER_ID = 'pwdTest'");
			ResultSet rs = q.executeQuery();
			assertTrue(rs.next());
			assertEquals(CrytogramUtil.encrypt("new", "MD5"), rs.getString(1));
		} finally {
			// Runs even when an assertion above fails, so the next run can insert the same USER_ID
			// again.
			update(c, "DELETE FROM UP_ORG_USER WHERE USER_ID = ?", new String[] { "pwdTest" });
			c.close();
		}
	}

	private static void update(Connection c, String sql, String[] values) throws Exception {
		PreparedStatement s = c.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			s.setString(i + 1, values[i]);
		}
		s.executeUpdate();
		s.close();
	}

	private void change(String psnID, String password, String oldPassword, String newPassword) {
		// Clears parameters left by an earlier call, so each request carries only the three set
		// here.
		clearRequestParameters();
		getSession().setAttribute("userinfo", new PersonObj(psnID, psnID, password));
		setRequestPathInfo("/example/org/password.do");
		addRequestParameter("method", "changePasswd");
		addRequestParameter("oldpassword", oldPassword);
		addRequestParameter("newpassword", newPassword);
		actionPerform();
	}
}
