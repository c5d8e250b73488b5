/*
 * Runs three saves of employee 9904 as separate requests: insert, rename, delete. The table is
 * checked through its own JDBC connection after the second and third saves.
 */
package com.neusoft.unieap.ria33demo.action.model;

import com.neusoft.unieap.ria.RiaTestCase;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

/**
 * The model demo saves a store's new, changed and deleted entities through "BusinessMgrPoJo"
 * (DataCenterPOJOImpl.update, HibernatePojoMgr).
 */
public class ModelPojoActionTest extends RiaTestCase {

	public void testSavesNewChangedAndDeletedEntities() throws Exception {
		Connection c = DriverManager.getConnection("jdbc:mariadb://localhost:3306/unieap", "unieap", "unieap");
		try {
			// rows is spliced between primary:[ and ],filter:[], so this text closes primary after
			// the new row and opens delete: the body becomes primary:[{...}],delete:[],filter:[].
			save("{empno:9904,ename:'MODEL',deptno:20,_t:1}],delete:[");
			// _t 3, with _o holding the old ename, changes MODEL to MODEL2.
			save("{empno:9904,ename:'MODEL2',deptno:20,_t:3,_o:{ename:'MODEL'}}],delete:[");
			ResultSet rs = c.createStatement().executeQuery("SELECT ENAME FROM UP_DEMO_POJO_EMP WHERE EMPNO = 9904");
			assertTrue(rs.next());
			assertEquals("MODEL2", rs.getString(1));
			// Here primary is empty and the row goes into delete with _t 2.
			save("],delete:[{empno:9904,ename:'MODEL2',deptno:20,_t:2}");
			assertFalse(c.createStatement().executeQuery("SELECT 1 FROM UP_DEMO_POJO_EMP WHERE EMPNO = 9904").next());
		} finally {
			// Removes 9904 even if a step failed, so a rerun can insert it again.
			c.createStatement().executeUpdate("DELETE FROM UP_DEMO_POJO_EMP WHERE EMPNO = 9904");
			c.close();
		}
	}

	private void save(String rows) throws Exception {
		// tearDown then setUp let each save run as its own request.
		tearDown();
		setUp();
		setRequestPathInfo("/ria33demo/modelPojo");
		addRequestParameter("method", "savePojo");
		post("{header:{code:0},body:{parameters:{},dataStores:{emp:{name:'emp',"
				+ "rowSetName:'com.neusoft.unieap.ria33demo.pojo.entities.Emp',rowSet:{primary:[" + rows + "],filter:[]}}}}}");
		actionPerform();
	}
}
