package com.neusoft.unieap.example.dataauth;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.service.org.PersonObj;
import com.neusoft.unieap.test.EAPTestCase;

import java.util.Vector;

/**
 * The data authority example runs the given query as the signed-in user: the column names, then
 * one list per row.
 */
public class DataAuthExamActionTest extends EAPTestCase {

	public void testRunsTheQuery() throws Exception {
		getSession().setAttribute("userinfo", new PersonObj("admin", "admin", "admin"));
		setRequestPathInfo("/example/dataauth/dataAuthExam.do");
		addRequestParameter("method", "process");
		addRequestParameter("inputSql", "select ENAME, DEPTNO from EMP order by ENAME");
		actionPerform();
		verifyForward("begin");
		Vector rows = (Vector) getRequest().getAttribute("result");
		assertEquals(2, ((Vector) rows.get(0)).size());
		assertEquals("ALLEN", ((Vector) rows.get(1)).get(0));
	}

	/** A statement other than a query is not run: the row stays as it was. */
	public void testAnUpdateIsNotRun() throws Exception {
		getSession().setAttribute("userinfo", new PersonObj("admin", "admin", "admin"));
		setRequestPathInfo("/example/dataauth/dataAuthExam.do");
		addRequestParameter("method", "process");
		addRequestParameter("inputSql", "update EMP set DEPTNO = 20 where ENAME = 'ALLEN'");
		DBPersistenceManager pm = DrmSysManager.getInstance().getDBPersistenceManager("UNIEAP");
		try {
			actionPerform();
			DataSet ds = (DataSet) pm.executeQuery("select DEPTNO from EMP where ENAME = 'ALLEN'");
			ds.next();
			assertEquals("10", ds.getString("DEPTNO"));
		} finally {
			pm.executeUpdate("update EMP set DEPTNO = 10 where ENAME = 'ALLEN'");
			pm.close();
		}
	}
}
