package com.neusoft.unieap.service.org.listener;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import servletunit.ServletConfigSimulator;
import servletunit.ServletContextSimulator;

import com.neusoft.unieap.service.toollistener.server.ToolListenerServlet;
import com.neusoft.unieap.test.EAPTestCase;

/**
 * The version operations of the tool listener's "org" command: the organisation (db/org.sql)
 * exported as a version, then listed and read back.
 */
public class OrgVersionCommandTest extends EAPTestCase {

	private static final String[] VERSION_TABLES = { "ORG_PERSON_VER", "ORG_ROLE_VER", "ORG_UNIT_VER",
			"ORG_ROLE_PSN_MAP_VER", "ORG_PERSON_EXT_VER", "ORG_ROLE_EXT_VER", "ORG_UNIT_EXT_VER" };

	private String data(String operation, String method, String property) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><org><data type=\"version\" operation=\"" + operation
				+ "\" method=\"" + method + "\">" + property + "</data></org>";
	}

	public void testExportListRead() throws Exception {
		getActionServlet();
		ToolListenerServlet listener = new ToolListenerServlet();
		ServletConfigSimulator config = new ServletConfigSimulator();
		ServletContextSimulator context = (ServletContextSimulator) config.getServletContext();
		context.setContextDirectory(new File("src/main/webapp"));
		listener.init(config);
		String version = "<property name=\"versionid\" value=\"t1\"/>";
		try {
			String answer = OrgCommandTest.call(listener, context, data("export", "exportDataByVerID", version));
			assertTrue(answer, answer.indexOf("t1") > 0);
			answer = OrgCommandTest.call(listener, context, data("query", "queryAllVerIDs", ""));
			assertTrue(answer, answer.indexOf("t1") > 0);
			answer = OrgCommandTest.call(listener, context, data("query", "queryDataByVerID", version));
			assertTrue(answer, answer.indexOf("Administrator") > 0);
		} finally {
			Connection c = DriverManager.getConnection("jdbc:mariadb://localhost:3306/unieap", "unieap", "unieap");
			try {
				for (int i = 0; i < VERSION_TABLES.length; i++) {
					PreparedStatement delete = c.prepareStatement("DELETE FROM " + VERSION_TABLES[i] + " WHERE VER_ID = ?");
					delete.setString(1, "t1");
					delete.executeUpdate();
				}
			} finally {
				c.close();
			}
		}
	}
}
