package com.neusoft.unieap.example.dataauth;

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
}
