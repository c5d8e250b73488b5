/*
 * Checks the individuation action's output through the action test harness. The first test writes
 * desktop rows straight into the database and expects only the signed-in person's desktop back.
 * The second asks for two named menus and expects only one of them in the written list. Both tests
 * put the signed-in person in the session attribute userinfo before the request.
 */
package com.neusoft.unieap.example.individuation;

import com.neusoft.unieap.comp.individuation.impl.desktop.DeskTop;
import com.neusoft.unieap.service.org.PersonObj;
import com.neusoft.unieap.test.EAPTestCase;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.List;

/**
 * The individuation example lists the signed-in person's desktops of the application.
 */
public class IndividualActionTest extends EAPTestCase {

	public void testListsThePersonsDesktops() throws Exception {
		// Opens its own connection to the local database so it can seed the table and clear it
		// afterwards.
		Connection c = DriverManager.getConnection("jdbc:mariadb://localhost:3306/unieap", "unieap", "unieap");
		try {
			PreparedStatement s = c.prepareStatement("INSERT INTO UP_INDIVIDUAL_DESKTOP (DESKTOPID, APPNAME, PSNID, TITLE, LAYOUT,"
					+ " STATE, DESCRIBTION) VALUES (?, ?, ?, ?, ?, ?, ?)");
			// Values follow the column order of the insert, and each goes to parameters 1 to 7 in
			// turn. dt2 belongs to another person and carries a null description.
			String[][] rows = { { "dt1", "", "admin", "Work", "1#2", "1", "daily" }, { "dt2", "", "other", "Other", "1#1", "1", null } };
			for (int i = 0; i < rows.length; i++) {
				for (int j = 0; j < rows[i].length; j++)
					s.setString(j + 1, rows[i][j]);
				s.executeUpdate();
			}
			// The person account admin matches the PSNID of dt1 only, so exactly one desktop is
			// expected.
			getSession().setAttribute("userinfo", new PersonObj("admin", "admin", "admin"));
			setRequestPathInfo("/example/individuation/individual.do");
			addRequestParameter("method", "desktop");
			actionPerform();
			verifyForward("begin");
			List desktops = (List) getRequest().getAttribute("arraylist");
			assertEquals(1, desktops.size());
			assertEquals("Work", ((DeskTop) desktops.get(0)).getTitle());
			// LAYOUT keeps "position#layout"
			assertEquals("2", ((DeskTop) desktops.get(0)).getLayout());
		} finally {
			// Deletes every row of the table, not just the two inserted, and runs even when an
			// assertion fails.
			c.createStatement().executeUpdate("DELETE FROM UP_INDIVIDUAL_DESKTOP");
			c.close();
		}
	}

	/** The menus named on the desktop, of the application the user entered, as far as the person's roles hold them. */
	public void testTheMenusOfTheEnteredApplication() throws Exception {
		getSession().setAttribute("userinfo", new PersonObj("admin", "admin", "admin"));
		com.neusoft.unieap.config.EAPConfigHelper.setApplicationName(getSession(), "demo");
		setRequestPathInfo("/example/individuation/individual.do");
		addRequestParameter("method", "makeMenus");
		// The menus value names demo.users and help. The assertion expects the link for demo.users
		// and no text Help in what is written.
		addRequestParameter("menus", "demo.users#help");
		actionPerform();
		String list = takeWritten();
		assertTrue(list, list.indexOf("navigation(['demo.users','demo','/demo/users.jsp']);>Users</a>") > 0 && list.indexOf("Help") < 0);
	}
}
