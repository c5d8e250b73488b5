package com.neusoft.unieap.service.org.listener;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import com.neusoft.unieap.misc.zip.Zip;
import com.neusoft.unieap.test.ToolListenerTestCase;

/**
 * The version operations of the tool listener's "org" command: the organisation (db/org.sql)
 * exported as a version, then listed and read back.
 */
public class OrgVersionCommandTest extends ToolListenerTestCase {

	private static final String[] VERSION_TABLES = { "ORG_PERSON_VER", "ORG_ROLE_VER", "ORG_UNIT_VER",
			"ORG_ROLE_PSN_MAP_VER", "ORG_PERSON_EXT_VER", "ORG_ROLE_EXT_VER", "ORG_UNIT_EXT_VER" };

	private String org(String operation, String method, String property) throws Exception {
		return Zip.readCompressObject((byte[]) call("org", "", Zip.writeCompressObject("<?xml version=\"1.0\" encoding=\"UTF-8\"?><org><data type=\"version\" operation=\"" + operation
				+ "\" method=\"" + method + "\">" + property + "</data></org>")));
	}

	public void testExportListRead() throws Exception {
		String version = "<property name=\"versionid\" value=\"t1\"/>";
		try {
			String answer = org("export", "exportDataByVerID", version);
			assertTrue(answer, answer.indexOf("t1") > 0);
			answer = org("query", "queryAllVerIDs", "");
			assertTrue(answer, answer.indexOf("t1") > 0);
			answer = org("query", "queryDataByVerID", version);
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
