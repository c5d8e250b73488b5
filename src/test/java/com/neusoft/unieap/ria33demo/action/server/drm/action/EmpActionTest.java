/*
 * Queries the drm employee action: queryAll without a body, queryWithCondition with an employee
 * number or empty fields, and checkExist, whose answer title says whether a number is in use. call
 * resets the test case so that several requests can run in one test.
 */
package com.neusoft.unieap.ria33demo.action.server.drm.action;

import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.RiaTestCase;

import java.util.Map;

/**
 * The drm employee demo: the employees of the DataSet "emp" (UP_DEMO_EMP), one page and their count;
 * an employee found by number, and a number told taken or free.
 */
public class EmpActionTest extends RiaTestCase {

	private IDataCenter call(String method, String parameters) throws Exception {
		// tearDown then setUp start a new request each time, so the method parameter and body of
		// an earlier call are not reused.
		tearDown();
		setUp();
		setRequestPathInfo("/ria33demo/drmEmp");
		addRequestParameter("method", method);
		post("{header:{code:0},body:{parameters:{" + parameters + "},dataStores:{}}}");
		actionPerform();
		return responseDataCenter();
	}

	public void testAnswersThePageAndTheCount() throws Exception {
		setRequestPathInfo("/ria33demo/drmEmp");
		addRequestParameter("method", "queryAll");
		actionPerform();
		IDataStore store = responseDataCenter().getDataStore("empDataStore");
		// queryAll answers with a page size of 10.
		assertEquals(10, store.getPageSize());
		assertEquals("SMITH", ((Map) store.getRowDatas().get(0)).get("ename"));
		// The number of answered rows equals the record count here.
		assertEquals(store.getRowDatas().size(), store.getRecordCount());
	}

	public void testFindsAnEmployeeByNumberAndTellsWhetherANumberIsTaken() throws Exception {
		IDataStore store = call("queryWithCondition", "empNo:'7698'").getDataStore("empDataStore");
		assertEquals(1, store.getRecordCount());
		assertEquals("BLAKE", ((Map) store.getRowDatas().get(0)).get("ename"));
		// 7698 exists and gets the taken message; 9903 gets the free message.
		assertEquals("该ID已经存在，请更换。", call("checkExist", "empNo:'7698'").getTitle());
		assertEquals("该ID可用。", call("checkExist", "empNo:'9903'").getTitle());
	}

	public void testAnEmptySearchAnswersEveryEmployee() throws Exception {
		// Empty number and name apply no filter: the count matches queryAll's and the first row is
		// the same.
		IDataStore store = call("queryWithCondition", "empNo:'',empName:''").getDataStore("empDataStore");
		assertEquals(call("queryAll", "").getDataStore("empDataStore").getRecordCount(), store.getRecordCount());
		assertEquals("SMITH", ((Map) store.getRowDatas().get(0)).get("ename"));
	}
}
