package com.neusoft.unieap.service.org.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.test.EAPTestCase;
import com.neusoft.unieap.util.DBAccessHelper;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

/**
 * The database back end of the organisation service as the "org" component starts it
 * (ORGFACTORY DBOrgFactory, tables and rows of db/org.sql).
 */
public class DBOrgTest extends EAPTestCase {

	public void testPersonsRolesUnitsFromTheDatabase() throws Exception {
		getActionServlet();
		Org org = OrgFactory.getOrgFactory().getOrg();
		assertTrue(org instanceof DBOrg);
		assertEquals("Administrator", org.getPsnByAccount("admin").getFullName());
		assertTrue(org.isPsnInRole("admin", "admin"));
		assertEquals("admin", org.getLeaderRoleOfUnit("root").getID());
		assertNull(org.getPsnByAccount("nobody"));
	}

	/** The seeded top role "admin" has no parent role; its unit has no child units. */
	public void testChildUnitsOfTheTopRole() throws Exception {
		getActionServlet();
		Org org = OrgFactory.getOrgFactory().getOrg();
		assertEquals(0, org.getChildUnitsOfRole("admin", false, false).size());
	}

	/** A unit leader role whose ID holds a quote gets a member and loses him again (DBOrg's unit application logic). */
	public void testUnitLeaderRoleMemberWithQuoteInID() throws Exception {
		getActionServlet();
		Org org = OrgFactory.getOrgFactory().getOrg();
		CommonDataAccessApplogic agent = CommonDataAccessApplogic.getInstance();
		Connection c = DriverManager.getConnection("jdbc:mariadb://localhost:3306/unieap", "unieap", "unieap");
		String count = "SELECT COUNT(*) FROM ORG_ROLE_PSN_MAP WHERE ROLE_ID = 'o''lead' AND PSN_ID = 'admin'";
		try {
			String sessionID = agent.beginTran(DBAccessHelper.EAPSourceName);
			org.getUnitAppLogic().addPsn("o'lead", sessionID, "admin");
			agent.commitTran(sessionID);
			ResultSet rs = c.createStatement().executeQuery(count);
			rs.next();
			assertEquals(1, rs.getInt(1));
			sessionID = agent.beginTran(DBAccessHelper.EAPSourceName);
			org.getUnitAppLogic().removePsn("o'lead", sessionID, "admin");
			agent.commitTran(sessionID);
			rs = c.createStatement().executeQuery(count);
			rs.next();
			assertEquals(0, rs.getInt(1));
		} finally {
			c.createStatement().executeUpdate("DELETE FROM ORG_ROLE_PSN_MAP WHERE ROLE_ID = 'o''lead'");
			c.close();
		}
	}
}
