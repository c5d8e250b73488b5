/*
 * Posts three rows, two new and one with _t 2, then checks what comes back in empDataStore.
 */
package com.neusoft.unieap.ria33demo.action.server.pojo.action;

import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.RiaTestCase;

import java.util.Map;

/**
 * The write-back demo saves the new rows and answers with the keys the store gave them.
 */
public class WriteBackActionTest extends RiaTestCase {

	public void testAnswersTheKeysOfTheNewRows() throws Exception {
		setRequestPathInfo("/ria33demo/writeBack");
		addRequestParameter("method", "save");
		post("{header:{code:0},body:{parameters:{},dataStores:{empDataStore:{name:'empDataStore',"
				+ "rowSet:{primary:[{attr_job:'CLERK',_t:1},{attr_job:'MANAGER',_t:1},"
				+ "{attr_empno:'7369',attr_job:'ANALYST',_t:2}],filter:[],delete:[]}}}}}");
		actionPerform();
		IDataStore store = responseDataCenter().getDataStore("empDataStore");
		// Only two rows are answered, matching the two new rows rather than all three posted.
		assertEquals(2, store.getRowDatas().size());
		String key = ((Map) store.getRowDatas().get(0)).get("attr_empno").toString();
		// The written-back attr_empno must parse as a non-negative integer.
		assertTrue(key, Integer.parseInt(key) >= 0);
	}
}
