/*
 * Drives the pojo employee action through call, which resets the test case and posts one data
 * center per request. One test walks employee 9901 through checkExist, insert, update, query and
 * delete, using the answer titles as the signal. The other tests check a query on a numeric column
 * and that an empty search answers the same count as query.
 */
package com.neusoft.unieap.ria33demo.action.server.pojo.action;

import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.RiaTestCase;

import java.util.Map;

/**
 * The pojo employee demo: its interaction comes from applicationContext-ria33-bl.xml through the
 * "spring" provider of provider_map.xml; an employee is inserted, changed, found and deleted again;
 * employees are queried by a numeric column.
 */
public class EmpActionTest extends RiaTestCase {

	private IDataCenter call(String method, String dataCenter) throws Exception {
		tearDown();
		setUp();
		setRequestPathInfo("/ria33demo/pojoEmp");
		addRequestParameter("method", method);
		post(dataCenter);
		actionPerform();
		return responseDataCenter();
	}

	/**
	 * Saves one emp store of the Emp entity and returns the answer title, so callers can compare
	 * it with the success text.
	 */
	private String save(String rowSet) throws Exception {
		return call("save", "{header:{code:0},body:{parameters:{},dataStores:{emp:{name:'emp',"
				+ "rowSetName:'com.neusoft.unieap.ria33demo.pojo.entities.Emp',rowSet:" + rowSet + "}}}}").getTitle();
	}

	/**
	 * Asks whether 9901 is taken; the title is either the free or the taken message.
	 */
	private String check() throws Exception {
		return call("checkExist", "{header:{code:0},body:{parameters:{empNo:'9901'},dataStores:{}}}").getTitle();
	}

	public void testInsertsChangesFindsAndDeletesAnEmployee() throws Exception {
		assertEquals("该ID可用。", check());
		// _t 1 inserts the row, and the title must be the success text.
		assertEquals("提交成功", save("{primary:[{empno:9901,ename:'POJO',deptno:20,_t:1}],filter:[],delete:[]}"));
		// From here on the row exists, so finally deletes it even if a check fails.
		try {
			assertEquals("该ID已经存在，请更换。", check());
			// _t 3 updates ename, with _o holding the old value.
			save("{primary:[{empno:9901,ename:'POJO2',deptno:20,_t:3,_o:{ename:'POJO'}}],filter:[],delete:[]}");
			IDataStore store = call("queryWithCondition", "{header:{code:0},body:{parameters:{empNo:'9901'},dataStores:{}}}")
					.getDataStore("emp");
			assertEquals("POJO2", ((Map) store.getRowDatas().get(0)).get("ename"));
			assertEquals(1, store.getRecordCount());
		} finally {
			save("{primary:[],filter:[],delete:[{empno:9901,ename:'POJO',deptno:20,_t:2}]}");
		}
		// After the delete the number is free again.
		assertEquals("该ID可用。", check());
	}

	public void testQueriesByANumericColumn() throws Exception {
		// The store's parameters give deptno the operator = and the value as text '10'.
		IDataStore store = call("empQuery", "{header:{code:0},body:{parameters:{},dataStores:{empDS:{name:'empDS',"
				+ "rowSetName:'com.neusoft.unieap.ria33demo.pojo.entities.Emp',pageNumber:1,pageSize:10,"
				+ "parameters:{deptno:['=','10']},rowSet:{primary:[],filter:[],delete:[]}}}}}").getDataStore("empDS");
		assertEquals(2, store.getRecordCount());
		// Two employees are in department 10, and deptno comes back as an Integer, so the text was
		// converted to the column's numeric type.
		assertEquals(new Integer(10), ((Map) store.getRowDatas().get(0)).get("deptno"));
	}

	public void testAnEmptySearchAnswersEveryEmployee() throws Exception {
		IDataStore store = call("queryWithCondition", "{header:{code:0},body:{parameters:{empNo:'',empName:''},dataStores:{}}}")
				.getDataStore("emp");
		// query answers in empDataStore, while queryWithCondition answers in emp.
		assertEquals(call("query", "{header:{code:0},body:{parameters:{},dataStores:{}}}").getDataStore("empDataStore")
				.getRecordCount(), store.getRecordCount());
	}

}
