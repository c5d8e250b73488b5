/*
 * Posts a store naming the statement codelist with a page of two rows, then checks the page, its
 * first code kind and the total.
 */
package com.neusoft.unieap.ria33demo.action.form;

import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.RiaTestCase;

import java.util.Map;

/**
 * The form demo fills a store from a named statement (WEB-INF/conf/unieap/statement) and counts it.
 */
public class DCGet4FormTest extends RiaTestCase {

	public void testFillsTheStoreFromTheStatement() throws Exception {
		setRequestPathInfo("/ria33demo/form");
		addRequestParameter("method", "getData");
		post("{header:{code:0},body:{parameters:{},dataStores:{codes:{name:'codes',statementName:'codelist',"
				+ "pageNumber:1,pageSize:2,rowSet:{primary:[],filter:[],delete:[]}}}}}");
		actionPerform();
		IDataStore store = responseDataCenter().getDataStore("codes");
		assertEquals(2, store.getRowDatas().size());
		assertEquals("AAC004", ((Map) store.getRowDatas().get(0)).get("CODEKIND"));
		// The record count is the full total, so the statement must yield more rows than the page
		// of 2.
		assertTrue(store.getRecordCount() > 2);
	}
}
