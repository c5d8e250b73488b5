/*
 * Posts a store that names the codelist statement and checks that dataLoadDrm fills it with at
 * least three records, as counted by getRecordCount.
 */
package com.neusoft.unieap.ria_manager.orgnization.util;

import com.neusoft.unieap.ria.RiaTestCase;

/**
 * The management screens load their lists through a named statement, counted.
 */
public class StatementActionTest extends RiaTestCase {

	public void testLoadsTheStatementsRows() throws Exception {
		setRequestPathInfo("/ria_manager/statement");
		addRequestParameter("method", "dataLoadDrm");
		post("{header:{code:0},body:{parameters:{},dataStores:{codes:{name:'codes',statementName:'codelist',"
				+ "rowSet:{primary:[],filter:[],delete:[]}}}}}");
		actionPerform();
		assertTrue(responseDataCenter().getDataStore("codes").getRecordCount() >= 3);
	}
}
