package com.neusoft.unieap.example.user;

import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.org.PersonObj;
import com.neusoft.unieap.test.EAPTestCase;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Vector;

/**
 * The user example lists the persons whose account (two digits a level) lies in the signed-in
 * user's group: "010000" is the head of group "01".
 */
public class UserBodyActionTest extends EAPTestCase {

	public void testListsThePersonsOfTheGroup() throws Exception {
		Connection c = DriverManager.getConnection("jdbc:mariadb://localhost:3306/unieap", "unieap", "unieap");
		try {
			update(c, "INSERT INTO ORG_PERSON (PSN_ID, PSN_ACCOUNT, PSN_NAME) VALUES (?, ?, ?)", new String[] { "ub1", "010203", "In group" });
			update(c, "INSERT INTO ORG_PERSON (PSN_ID, PSN_ACCOUNT, PSN_NAME) VALUES (?, ?, ?)", new String[] { "ub2", "020203", "Other group" });
			update(c, "INSERT INTO ORG_PERSON_EXT (PSN_ID) VALUES (?)", new String[] { "ub1" });
			update(c, "INSERT INTO ORG_PERSON_EXT (PSN_ID) VALUES (?)", new String[] { "ub2" });
			getActionServlet();
			OrgFactory.getOrgFactory().createOrg();
			list("010000");
			verifyForward("begin");
			Vector persons = (Vector) getRequest().getAttribute("tPersons");
			assertEquals(1, persons.size());
			assertEquals("ub1", ((Person) persons.get(0)).getID());
			// an account too short for the groups
			list("admin");
			verifyForward("error");
		} finally {
			update(c, "DELETE FROM ORG_PERSON_EXT WHERE PSN_ID IN (?, ?)", new String[] { "ub1", "ub2" });
			update(c, "DELETE FROM ORG_PERSON WHERE PSN_ID IN (?, ?)", new String[] { "ub1", "ub2" });
			c.close();
			OrgFactory.getOrgFactory().createOrg();
		}
	}

	private void list(String account) {
		getSession().setAttribute("userinfo", new PersonObj(account, account, "secret"));
		setRequestPathInfo("/example/user/userBody.do");
		addRequestParameter("method", "begin");
		actionPerform();
	}

	private static void update(Connection c, String sql, String[] values) throws Exception {
		PreparedStatement s = c.prepareStatement(sql);
		for (int i = 0; i < values.length; i++)
			s.setString(i + 1, values[i]);
		s.executeUpdate();
		s.close();
	}
}
