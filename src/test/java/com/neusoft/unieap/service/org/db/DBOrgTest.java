package com.neusoft.unieap.service.org.db;

import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.test.EAPTestCase;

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
}
