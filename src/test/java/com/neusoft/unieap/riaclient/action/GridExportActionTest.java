package com.neusoft.unieap.riaclient.action;

import com.neusoft.unieap.ria.RiaTestCase;

/**
 * The rich client's grid export: the client's rows as CSV, numbers kept as text.
 */
public class GridExportActionTest extends RiaTestCase {

	public void testExportsTheClientsRowsAsCsv() throws Exception {
		setRequestPathInfo("/riaclient/gridExport");
		addRequestParameter("method", "csvExport");
		addRequestParameter("data", "{header:{code:0},body:{parameters:{type:'client',custStoreName:'emp',"
				+ "printLayout:{empno:{label:'No'},ename:{label:'Name'}},lockedDataStore:{rowSet:{primary:[]}}},"
				+ "dataStores:{emp:{rowSet:{primary:[{empno:'007',ename:'Bond'}],filter:[],delete:[]}}}}}");
		actionPerform();
		assertEquals("text/csv", getResponse().getContentType());
		String csv = responseText();
		assertTrue(csv, csv.startsWith("No,Name\r\n"));
		assertTrue(csv, csv.indexOf("=\"007\",Bond\r\n") > 0);
	}
}
