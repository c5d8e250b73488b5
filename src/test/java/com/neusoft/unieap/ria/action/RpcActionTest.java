/*
 * Exercises the RPC actions by posting data centers written in relaxed JSON (unquoted keys, single
 * quotes) and parsing the one written back. Query tests name a store by rowSetName or
 * statementName and check its rows and record count. The save test reads the row back on a JDBC
 * connection of its own and deletes it. Export tests send the data center as the request parameter
 * data rather than as the body, and read CSV text. The individual helper starts a fresh request
 * for each call, as the user admin, so several set and get calls can follow one another in a
 * single test.
 */
package com.neusoft.unieap.ria.action;

import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.RiaTestCase;
import com.neusoft.unieap.service.org.PersonObj;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Map;

/**
 * The rich client's RPC entry: a store's rows queried from and saved to its DataSet, a code kind of the
 * code list cache (and one converted to a store), the grid's own rows exported as CSV, and a user's
 * settings of each grid of a page kept.
 */
public class RpcActionTest extends RiaTestCase {

	public void testQueriesTheStoresDataSetAndCountsIt() throws Exception {
		setRequestPathInfo("/ria/rpc");
		addRequestParameter("method", "doQuery");
		// Empty primary, filter and delete arrays: the store brings no rows in, only the name that
		// chooses what to query.
		post("{header:{code:0},body:{parameters:{},dataStores:{emp:{name:'emp',rowSetName:'emp',"
				+ "rowSet:{primary:[],filter:[],delete:[]}}}}}");
		actionPerform();
		IDataStore store = responseDataCenter().getDataStore("emp");
		assertEquals("SMITH", ((Map) store.getRowDatas().get(0)).get("ename"));
		// Without paging, the record count equals the number of rows returned.
		assertEquals(store.getRowDatas().size(), store.getRecordCount());
	}

	public void testQueriesOneRowForAPageOfOne() throws Exception {
		setRequestPathInfo("/ria/rpc");
		addRequestParameter("method", "doQuery");
		// Page 1 with pageSize 1 returns one row while the record count still counts every
		// matching row, so it exceeds 1.
		post("{header:{code:0},body:{parameters:{},dataStores:{codes:{name:'codes',statementName:'codelist',"
				+ "pageNumber:1,pageSize:1,rowSet:{primary:[],filter:[],delete:[]}}}}}");
		actionPerform();
		IDataStore store = responseDataCenter().getDataStore("codes");
		assertEquals(1, store.getRowDatas().size());
		assertTrue(store.getRecordCount() > 1);
	}

	public void testAnswersACodeKindOfTheCodeListCache() throws Exception {
		setRequestPathInfo("/ria/rpc");
		addRequestParameter("method", "getCodeList");
		// The code kind is named by the parameter store; the answer carries it both as a parameter
		// and as a store of the same name.
		post("{header:{code:0},body:{parameters:{store:'AAC004'},dataStores:{}}}");
		actionPerform();
		IDataCenter dc = responseDataCenter();
		assertNotNull(dc.getParameter("AAC004"));
		assertTrue(dc.getDataStore("AAC004").getRowDatas().toString().indexOf("女") > 0);
	}

	public void testSavesANewRowOfTheStoresDataSet() throws Exception {
		setRequestPathInfo("/ria/rpc");
		addRequestParameter("method", "doUpdate");
		// The one primary row carries the status _t:1 and no empno, so the action must insert it.
		post("{header:{code:0},body:{parameters:{},dataStores:{emp:{name:'emp',rowSetName:'emp',"
				+ "rowSet:{primary:[{ename:'RPCSAVE',deptno:'20',_t:1}],filter:[],delete:[]}}}}}");
		actionPerform();
		// A response code of 1 is what a successful save must give.
		assertEquals(1, responseDataCenter().getCode());
		// read on a connection of its own, so only a committed row is seen
		Connection c = DriverManager.getConnection("jdbc:mariadb://localhost:3306/unieap", "unieap", "unieap");
		try {
			ResultSet rs = c.createStatement().executeQuery("SELECT DEPTNO FROM UP_DEMO_EMP WHERE ENAME = 'RPCSAVE'");
			assertTrue(rs.next());
			assertEquals("20", rs.getString(1));
		} finally {
			// The delete runs in finally on the same connection, so the inserted row goes even
			// when an assertion fails.
			c.createStatement().executeUpdate("DELETE FROM UP_DEMO_EMP WHERE ENAME = 'RPCSAVE'");
			c.close();
		}
	}

	public void testExportsTheClientsRowsAsCsv() throws Exception {
		setRequestPathInfo("/ria/rpc");
		addRequestParameter("method", "doExport");
		// The header line comes from the labels No and Name, and the decoder maps the raw value S
		// to Smith, so the CSV must show Smith.
		addRequestParameter("data", "{header:{code:0},body:{parameters:{type:'client',dsName:'emp',"
				+ "layout:[[[{name:'empno',label:'No'},{name:'ename',label:'Name',decoder:{S:'Smith'}}]]]},"
				+ "dataStores:{emp:{rowSet:{primary:[{empno:7369,ename:'S',_t:2}],filter:[],delete:[]}}}}}");
		actionPerform();
		assertEquals("text/csv", getResponse().getContentType());
		String csv = new String(responseText().getBytes("UTF-8"), "UTF-8");
		assertTrue(csv, csv.startsWith("No,Name\r\n"));
		assertTrue(csv, csv.indexOf("Smith") > 0);
	}

	public void testExportsLargeAmountsAndQuotedTextUnchanged() throws Exception {
		setRequestPathInfo("/ria/rpc");
		addRequestParameter("method", "doExport");
		// dataFormat #.00 gives the amount two decimals, so 123456789 is expected as 123456789.00.
		addRequestParameter("data", "{header:{code:0},body:{parameters:{type:'client',dsName:'emp',"
				+ "layout:[[[{name:'ename',label:'Name'},{name:'sal',label:'Sal',dataFormat:'#.00'}]]]},"
				+ "dataStores:{emp:{rowSet:{primary:[{ename:'Smith, \"Jr\"',sal:123456789,_t:2}],filter:[],delete:[]}}}}}");
		actionPerform();
		String csv = responseText();
		// The name holding a comma and quotes is wrapped in quotes with its inner quotes doubled,
		// "Smith, ""Jr""", and the amount is written as ="123456789.00".
		assertTrue(csv, csv.indexOf("\r\n\"Smith, \"\"Jr\"\"\",=\"123456789.00\"\r\n") > 0);
	}

	public void testKeepsAUsersGridSettingsUntilAnEmptyListRemovesThem() throws Exception {
		try {
			// Settings are kept per grid id under the same page path.
			individual("setIndividual", "grid1", "[{name:'ename',width:80}]");
			individual("setIndividual", "grid2", "[{name:'deptno',width:60}]");
			// Reading grid1 must return text that holds the settings of both grids.
			String settings = individual("getIndividual", "grid1", null);
			assertTrue(settings, settings.indexOf("ename") > 0 && settings.indexOf("deptno") > 0);
			// An empty list removes grid1's settings while grid2 gets a new width, which the next
			// read must show as 90.
			individual("setIndividual", "grid1", "[]");
			individual("setIndividual", "grid2", "[{name:'deptno',width:90}]");
			settings = individual("getIndividual", "grid2", null);
			assertTrue(settings, settings.indexOf("90") > 0);
		} finally {
			// Both grids are cleared in finally, so the stored settings are removed even if an
			// assertion fails.
			individual("setIndividual", "grid1", "[]");
			individual("setIndividual", "grid2", "[]");
		}
		// Once cleared, grid1's settings no longer mention ename.
		assertEquals(-1, individual("getIndividual", "grid1", null).indexOf("ename"));
	}

	public void testConvertsACodeKindToAStore() throws Exception {
		setRequestPathInfo("/ria/convertUtil");
		addRequestParameter("method", "test_codelistToDS");
		actionPerform();
		Map code = (Map) responseDataCenter().getDataStore("AAC012").getRowDatas().get(0);
		// The first row of the converted store AAC012 has CODEVALUE 1.
		assertEquals("1", code.get("CODEVALUE"));
		assertEquals("干部", code.get("CODENAME"));
	}

	/**
	 * tearDown and setUp give each call a new request and an empty response buffer; the user admin
	 * is placed on the session as userinfo, and the page path is the same for every grid.
	 */
	private String individual(String method, String id, String settings) throws Exception {
		tearDown();
		setUp();
		getSession().setAttribute("userinfo", new PersonObj("admin", "admin", "admin"));
		setRequestPathInfo("/ria/rpc");
		addRequestParameter("method", method);
		addRequestParameter("path", "/demo/grid.jsp");
		addRequestParameter("id", id);
		// Settings are embedded inside double quotes; a null settings value is concatenated as the
		// text null.
		post("{header:{code:0},body:{parameters:{individual:\"" + settings + "\"},dataStores:{}}}");
		actionPerform();
		// String.valueOf turns a missing parameter into "null", so indexOf checks on the result
		// still work.
		return String.valueOf(responseDataCenter().getParameter("individual"));
	}
}
