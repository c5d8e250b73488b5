package com.neusoft.unieap.ria33demo.action.server.drm.action;

import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.RiaTestCase;

import java.util.Map;

/**
 * The drm employee demo: the employees of the DataSet "emp", one page and their count.
 */
public class EmpActionTest extends RiaTestCase {

	public void testAnswersThePageAndTheCount() throws Exception {
		setRequestPathInfo("/ria33demo/drmEmp");
		addRequestParameter("method", "queryAll");
		actionPerform();
		IDataStore store = responseDataCenter().getDataStore("empDataStore");
		assertEquals(10, store.getPageSize());
		assertEquals("ALLEN", ((Map) store.getRowDatas().get(0)).get("ename"));
		assertEquals(store.getRowDatas().size(), store.getRecordCount());
	}
}
