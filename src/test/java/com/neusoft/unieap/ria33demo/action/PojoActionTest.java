/*
 * Posts one dept store naming the entity class, ordered by deptno with a page of one row, then
 * checks the answered page and the total.
 */
package com.neusoft.unieap.ria33demo.action;

import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.RiaTestCase;

import java.util.Map;

/**
 * The pojo data-center demo: "BusinessMgrPoJo" (applicationContext-ria33-bl.xml) queries a
 * store's entity through Hibernate and counts it.
 */
public class PojoActionTest extends RiaTestCase {

	public void testQueriesTheStoresEntityAndCountsIt() throws Exception {
		setRequestPathInfo("/ria33demo/pojo");
		addRequestParameter("method", "testLoadPoJo");
		// rowSetName carries the entity class name; order and paging are read from the same store.
		post("{header:{code:0},body:{parameters:{},dataStores:{dept:{name:'dept',"
				+ "rowSetName:'com.neusoft.unieap.ria33demo.pojo.entities.Dept',order:'deptno',"
				+ "pageNumber:1,pageSize:1,rowSet:{primary:[],filter:[],delete:[]}}}}}");
		actionPerform();
		IDataStore store = responseDataCenter().getDataStore("dept");
		assertEquals(1, store.getRowDatas().size());
		assertEquals("ACCOUNTING", ((Map) store.getRowDatas().get(0)).get("dname"));
		// The record count is the total of matching rows, 2, not the size of the one-row page.
		assertEquals(2, store.getRecordCount());
	}
}
