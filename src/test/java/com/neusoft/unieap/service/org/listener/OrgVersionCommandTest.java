/*
 * Exports the organisation in the live database as a version through the tool listener's "org"
 * command, then lists the versions and reads one back. It also checks that an extra person
 * extension table does not drop rows saved from the first one. Each test deletes its version ID
 * from every version table in finally, so a run can repeat with the same ID.
 */
package com.neusoft.unieap.service.org.listener;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import com.neusoft.unieap.config.OrgConfig;

import com.neusoft.unieap.misc.zip.Zip;
import com.neusoft.unieap.test.ToolListenerTestCase;

/**
 * The version operations of the tool listener's "org" command: the organisation (db/org.sql)
 * exported as a version, then listed and read back.
 */
public class OrgVersionCommandTest extends ToolListenerTestCase {

	/**
	 * The tables the cleanup clears; rows that export writes to any table not listed here stay
	 * behind.
	 */
	private static final String[] VERSION_TABLES = { "ORG_PERSON_VER", "ORG_ROLE_VER", "ORG_UNIT_VER",
			"ORG_ROLE_PSN_MAP_VER", "ORG_PERSON_EXT_VER", "ORG_ROLE_EXT_VER", "ORG_UNIT_EXT_VER" };

	/**
	 * Builds a version message from the given operation, method and property XML, compresses it,
	 * calls the listener and decompresses the reply.
	 */
	private String org(String operation, String method, String property) throws Exception {
		return Zip.readCompressObject((byte[]) call("org", "", Zip.writeCompressObject("<?xml version=\"1.0\" encoding=\"UTF-8\"?><org><data type=\"version\" operation=\"" + operation
				+ "\" method=\"" + method + "\">" + property + "</data></org>")));
	}

	/** With a second person extension table holding admin alone, the others' rows of the first one are saved too. */
	public void testExportKeepsAPersonMissingFromAnotherExtensionTable() throws Exception {
		// Kept so that finally restores the original map whatever happens.
		Map tables = OrgConfig.extPsnTableMap;
		Connection c = DriverManager.getConnection("jdbc:mariadb://localhost:3306/unieap", "unieap", "unieap");
		try {
			c.createStatement().executeUpdate("CREATE TABLE ORG_PERSON_EXT2 (PSN_ID VARCHAR(64) PRIMARY KEY, PHONE VARCHAR(32))");
			c.createStatement().executeUpdate("CREATE TABLE ORG_PERSON_EXT2_VER (VER_ID VARCHAR(64) NOT NULL, PSN_ID VARCHAR(64) NOT NULL, "
					+ "PHONE VARCHAR(32), PRIMARY KEY (VER_ID, PSN_ID))");
			c.createStatement().executeUpdate("INSERT INTO ORG_PERSON_EXT2 (PSN_ID, PHONE) VALUES ('admin', '110')");
			Map phone = new HashMap();
			phone.put("phone", "PHONE");
			// The map is copied, so the added entry does not change the map that was in place
			// before.
			OrgConfig.extPsnTableMap = new HashMap(tables);
			OrgConfig.extPsnTableMap.put("ORG_PERSON_EXT2", phone);
			// Export copies the current rows into the version tables under version ID t2.
			org("export", "exportDataByVerID", "<property name=\"versionid\" value=\"t2\"/>");
			PreparedStatement query = c.prepareStatement("SELECT PSN_ID, SEX FROM ORG_PERSON_EXT_VER WHERE VER_ID = ? ORDER BY PSN_ID");
			query.setString(1, "t2");
			ResultSet rows = query.executeQuery();
			StringBuffer saved = new StringBuffer();
			while (rows.next())
				saved.append(rows.getString(1)).append('=').append(rows.getString(2)).append(' ');
			// Each row prints as PSN_ID=SEX and a space, ordered by PSN_ID. The two numeric IDs
			// come first with sex 1 and 2, then admin with 1, so persons absent from
			// ORG_PERSON_EXT2 are still saved.
			assertEquals("010000=1 010100=2 admin=1 ", saved.toString());
		} finally {
			OrgConfig.extPsnTableMap = tables;
			try {
				for (int i = 0; i < VERSION_TABLES.length; i++) {
					PreparedStatement delete = c.prepareStatement("DELETE FROM " + VERSION_TABLES[i] + " WHERE VER_ID = ?");
					delete.setString(1, "t2");
					delete.executeUpdate();
				}
				// The extra tables are dropped after the version rows are deleted, and the
				// connection is closed even if a delete fails.
				c.createStatement().executeUpdate("DROP TABLE IF EXISTS ORG_PERSON_EXT2, ORG_PERSON_EXT2_VER");
			} finally {
				c.close();
			}
		}
	}

	public void testExportListRead() throws Exception {
		String version = "<property name=\"versionid\" value=\"t1\"/>";
		try {
			String answer = org("export", "exportDataByVerID", version);
			// Each step checks only that the text appears after the start of the answer.
			assertTrue(answer, answer.indexOf("t1") > 0);
			answer = org("query", "queryAllVerIDs", "");
			assertTrue(answer, answer.indexOf("t1") > 0);
			answer = org("query", "queryDataByVerID", version);
			// Reading version t1 back gives the seeded administrator's full name.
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
