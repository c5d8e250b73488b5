package com.neusoft.unieap.example.org.password;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.PersonObj;
import com.neusoft.unieap.service.org.util.Encipher;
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

	/** DBOrgAppLogic.updatePsn writes ORG_PERSON in the action's transaction and the DB org's cache. */
	public void testChangesThePasswordInTheStoreAndTheCache() throws Exception {
		Connection c = DriverManager.getConnection("jdbc:mariadb://localhost:3306/unieap", "unieap", "unieap");
		try {
			update(c, "INSERT INTO ORG_PERSON (PSN_ID, PSN_ACCOUNT, PSN_PWD, PSN_NAME) VALUES (?, ?, ?, 'Password test')",
					new String[] { "pwdTest", "pwdTest", Encipher.EncodePasswd("old") });
			update(c, "INSERT INTO ORG_PERSON_EXT (PSN_ID) VALUES (?)", new String[] { "pwdTest" });
			getActionServlet();
			OrgFactory.getOrgFactory().createOrg();
			change("pwdTest", "old", "old", "new");
			verifyForward("success");
			assertEquals("new", OrgFactory.getOrgFactory().getOrg().getPsnByID("pwdTest").getPassword());
			PreparedStatement q = c.prepareStatement("SELECT PSN_PWD FROM ORG_PERSON WHERE PSN_ID = 'pwdTest'");
			ResultSet rs = q.executeQuery();
			assertTrue(rs.next());
			assertEquals(Encipher.EncodePasswd("new"), rs.getString(1));
		} finally {
			update(c, "DELETE FROM ORG_PERSON_EXT WHERE PSN_ID = ?", new String[] { "pwdTest" });
			update(c, "DELETE FROM ORG_PERSON WHERE PSN_ID = ?", new String[] { "pwdTest" });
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
		clearRequestParameters();
		getSession().setAttribute("userinfo", new PersonObj(psnID, psnID, password));
		setRequestPathInfo("/example/org/password.do");
		addRequestParameter("method", "changePasswd");
		addRequestParameter("oldpassword", oldPassword);
		addRequestParameter("newpassword", newPassword);
		actionPerform();
	}
}
