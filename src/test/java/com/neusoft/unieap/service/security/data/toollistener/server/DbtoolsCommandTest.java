/*
 * Calls the "dbtools" commands through a private call that fixes the type, and checks the nested
 * collections they answer: a vector of data source names, a map keyed by table name, and a map
 * from column name to a map of that column's attributes.
 */
package com.neusoft.unieap.service.security.data.toollistener.server;

import com.neusoft.unieap.test.ToolListenerTestCase;

import java.util.HashMap;
import java.util.Vector;

/**
 * The tool listener's "dbtools" commands (mapping.xml): the data sources, their tables and columns.
 */
public class DbtoolsCommandTest extends ToolListenerTestCase {

	/**
	 * Fixes the type to dbtools, so each test passes only the command and its parameter.
	 */
	private Object call(String command, Object params) throws Exception {
		return call("dbtools", command, params);
	}

	public void testDataSourcesTablesAndColumns() throws Exception {
		Vector names = (Vector) call("getAllDataSources", null);
		assertEquals("UNIEAP", names.get(0));
		HashMap tables = (HashMap) call("getTabView", "UNIEAP");
		assertTrue(tables.containsKey("up_security_permission"));
		HashMap query = new HashMap();
		query.put("dsName", "UNIEAP");
		query.put("tabName", "up_security_permission");
		HashMap columns = (HashMap) call("getColView", query);
		// Each column maps to its own attribute map, where fieldType holds the type name.
		assertEquals("VARCHAR", ((java.util.Map) columns.get("ROLE_ID")).get("fieldType"));
		assertFalse(columns.containsKey("NO_SUCH_COLUMN"));
	}

	public void testColumnsWithoutATableAreEmpty() throws Exception {
		// A null parameter names no data source or table, and the answer is an empty map rather
		// than an error.
		assertTrue(((HashMap) call("getColView", null)).isEmpty());
	}
}
