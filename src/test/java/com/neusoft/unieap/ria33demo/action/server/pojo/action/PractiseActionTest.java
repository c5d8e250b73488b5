/*
 * Posts store unionDS with a page of one row and checks that the row carries its company's name
 * and that the count covers all rows.
 */
package com.neusoft.unieap.ria33demo.action.server.pojo.action;

import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.RiaTestCase;

import java.util.Map;

/**
 * The practice demo joins a page of practice rows with their companies' names into "unionDS".
 */
public class PractiseActionTest extends RiaTestCase {

	public void testJoinsThePageWithTheCompanyNames() throws Exception {
		setRequestPathInfo("/ria33demo/practise");
		addRequestParameter("method", "query");
		post("{header:{code:0},body:{parameters:{},dataStores:{unionDS:{name:'unionDS',"
				+ "pageNumber:1,pageSize:1,rowSet:{primary:[],filter:[],delete:[]}}}}}");
		actionPerform();
		IDataStore store = responseDataCenter().getDataStore("unionDS");
		assertEquals(1, store.getRowDatas().size());
		Map row = (Map) store.getRowDatas().get(0);
		assertEquals("Neu Bank", row.get("name"));
		// A record count of 2 against a page of one row shows the total is counted beyond the
		// page.
		assertEquals(2, store.getRecordCount());
	}
}
