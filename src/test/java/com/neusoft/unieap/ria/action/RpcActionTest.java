package com.neusoft.unieap.ria.action;

import com.neusoft.unieap.ria.RiaTestCase;

/**
 * The rich client's RPC entry: the grid's own rows exported as CSV.
 */
public class RpcActionTest extends RiaTestCase {

	public void testExportsTheClientsRowsAsCsv() throws Exception {
		setRequestPathInfo("/ria/rpc");
		addRequestParameter("method", "doExport");
		addRequestParameter("data", "{header:{code:0},body:{parameters:{type:'client',dsName:'emp',"
				+ "layout:[[[{name:'empno',label:'No'},{name:'ename',label:'Name',decoder:{S:'Smith'}}]]]},"
				+ "dataStores:{emp:{rowSet:{primary:[{empno:7369,ename:'S',_t:2}],filter:[],delete:[]}}}}}");
		actionPerform();
		assertEquals("text/csv", getResponse().getContentType());
		String csv = new String(responseText().getBytes("UTF-8"), "UTF-8");
		assertTrue(csv, csv.startsWith("No,Name\r\n"));
		assertTrue(csv, csv.indexOf("Smith") > 0);
	}
}
