/*
 * Checks the demo's eXtremeTable list and the employee queries. init reads the ec_ filter and sort
 * parameters and puts one page of rows, totalRows and pageCount on the request. query puts the
 * matching Employee objects in the session under "optrs". The doModify test changes employee
 * zhaoliu and, in a finally block, sets the name and area back so the database ends as it started.
 */
package com.neusoft.unieap.example.demo.action;

import java.util.List;
import java.util.Map;

import com.neusoft.unieap.example.demo.domain.Employee;
import com.neusoft.unieap.test.EAPTestCase;

/**
 * The demo's eXtremeTable list: one page of the rows, filtered by the table's filter parameters.
 */
public class ExtremeTableTest extends EAPTestCase {

	public void testFirstPageOfAllRows() throws Exception {
		setRequestPathInfo("/example/demo/extremeTable.do");
		addRequestParameter("method", "init");
		actionPerform();
		verifyForward("query");
		assertEquals(new Integer(6), getRequest().getAttribute("totalRows"));
		// Six rows with five on the first page give two pages, as 6 / 5 rounded up is 2.
		assertEquals(new Integer(2), getRequest().getAttribute("pageCount"));
		assertEquals(5, ((List) getRequest().getAttribute("pres")).size());
	}

	public void testFilterKeepsTheRowsContainingTheValue() throws Exception {
		setRequestPathInfo("/example/demo/extremeTable.do");
		addRequestParameter("method", "init");
		// With ec_f_a set, ec_f_name "John" keeps the two rows whose name contains "John".
		addRequestParameter("ec_f_a", "fa");
		addRequestParameter("ec_f_name", "John");
		actionPerform();
		assertEquals(new Integer(2), getRequest().getAttribute("totalRows"));
		List rows = (List) getRequest().getAttribute("pres");
		assertEquals("John Adams", ((Map) rows.get(0)).get("name"));
		assertEquals("John Adams1", ((Map) rows.get(1)).get("name"));
	}

	/** a click on the name column's header asks for the rows in that order */
	public void testSortOrdersTheRows() throws Exception {
		setRequestPathInfo("/example/demo/extremeTable.do");
		addRequestParameter("method", "init");
		// Sorting the name column in descending order puts Thomas Jefferson first and James
		// Madison fifth on the page.
		addRequestParameter("ec_s_name", "desc");
		actionPerform();
		List rows = (List) getRequest().getAttribute("pres");
		assertEquals("Thomas Jefferson", ((Map) rows.get(0)).get("name"));
		assertEquals("James Madison", ((Map) rows.get(4)).get("name"));
	}

	public void testTabShowsTheNamedRow() throws Exception {
		setRequestPathInfo("/example/demo/queryResult.do");
		addRequestParameter("method", "processTab2");
		// The name is given in lower case.
		addRequestParameter("name", "james madison");
		actionPerform();
		verifyForward("tab2");
		assertEquals("1809-17", ((Map) getRequest().getAttribute("president")).get("term"));
	}

	public void testQueryByWorkNoReadsTheEmployees() throws Exception {
		setRequestPathInfo("/example/demo/extremeTable.do");
		addRequestParameter("method", "query");
		addRequestParameter("queryType", "account");
		addRequestParameter("workNo", "8801");
		actionPerform();
		verifyForward("query");
		// query keeps its result in the session, not in the request.
		List optrs = (List) getSession().getAttribute("optrs");
		assertEquals(1, optrs.size());
		assertEquals("Wang Wu", ((Employee) optrs.get(0)).getName());
	}

	/**
	 * Always changes account zhaoliu, then queries work number 8802 and expects exactly that one
	 * employee. The query request keeps doModify's other parameters, and method is set again to
	 * query.
	 */
	private Employee modify(String name, String area) {
		clearRequestParameters();
		setRequestPathInfo("/example/demo/extremeTable.do");
		addRequestParameter("method", "doModify");
		addRequestParameter("name", "zhaoliu");
		addRequestParameter("nickname", name);
		addRequestParameter("Area", area);
		actionPerform();
		addRequestParameter("method", "query");
		addRequestParameter("queryType", "account");
		addRequestParameter("workNo", "8802");
		actionPerform();
		List optrs = (List) getSession().getAttribute("optrs");
		assertEquals(1, optrs.size());
		return (Employee) optrs.get(0);
	}

	/** employee.jsp posts the account number, the key of updateOptrById, with the new name and area. */
	public void testDoModifyUpdatesTheEmployeeOfTheAccount() throws Exception {
		try {
			Employee changed = modify("Zhao Six", "02402");
			assertEquals("zhaoliu", changed.getAccountNo());
			assertEquals("Zhao Six", changed.getName());
			assertEquals("02402", changed.getAreaId());
		} finally {
			// Runs even if the checks above fail, putting the name and area back to "Zhao Liu" and
			// 02401.
			assertEquals("Zhao Liu", modify("Zhao Liu", "02401").getName());
		}
	}

	public void testQueryByRoleReadsTheEmployeesOfTheRole() throws Exception {
		setRequestPathInfo("/example/demo/extremeTable.do");
		addRequestParameter("method", "query");
		addRequestParameter("queryType", "role");
		// Role query on storeValue 02401 with select 2 must find one employee, whose role is
		// Manager.
		addRequestParameter("storeValue", "02401");
		addRequestParameter("select", "2");
		actionPerform();
		verifyForward("query");
		List optrs = (List) getSession().getAttribute("optrs");
		assertEquals(1, optrs.size());
		assertEquals("Manager", ((Employee) optrs.get(0)).getRoles().getRoleName());
	}

	public void testBasicTabShowsTheEmployee() throws Exception {
		setRequestPathInfo("/example/demo/queryResult.do");
		addRequestParameter("method", "processTab1");
		addRequestParameter("name", "zhaoliu");
		actionPerform();
		verifyForward("tab1");
		assertEquals("Zhao Liu", ((Employee) getRequest().getAttribute("optr")).getName());
		// The basic tab also needs the area collection for its view.
		assertNotNull(getRequest().getAttribute("AreaColl"));
	}
}
