/*
 * Performs /example/testExtremeTable.do with various method values through the Struts test harness
 * and checks the forwards and the request attributes each one sets. The show2 tests seed the
 * session with codes chosen on earlier pages and post new ones, then expect the two sets merged, a
 * repeated code shown once, and the session list removed. The last test performs several methods
 * one after another and ends with a doModify on the president chosen before.
 */
package com.neusoft.unieap.example.action;

import com.neusoft.unieap.example.extremeTable.SelectedCell;
import com.neusoft.unieap.test.EAPTestCase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The extremeTable example: the goods table, and the goods chosen on several pages shown together.
 */
public class TestExtremeTableActionTest extends EAPTestCase {

	public void testListsTheGoods() throws Exception {
		setRequestPathInfo("/example/testExtremeTable.do");
		addRequestParameter("method", "index");
		actionPerform();
		verifyForward("index");
		List goods = (List) getRequest().getAttribute("goodss");
		// The index page lists 100 goods, and the seventh, at index 6, has the code A007.
		assertEquals(100, goods.size());
		assertEquals("A007", ((Map) goods.get(6)).get("code"));
	}

	public void testShowsTheGoodsChosenOnEarlierPagesToo() throws Exception {
		// chosen on an earlier page, kept in the session
		List chosen = new ArrayList();
		// The earlier page's code A0042 is expected first in the result and the posted a007
		// second, with the names unieap42 and unieap7.
		chosen.add("A0042");
		getSession().setAttribute(SelectedCell.NAME, chosen);
		setRequestPathInfo("/example/testExtremeTable.do");
		addRequestParameter("method", "show2");
		addRequestParameter(SelectedCell.NAME, new String[] { "a007" });
		actionPerform();
		verifyForward("show2");
		List goods = (List) getRequest().getAttribute("goodss");
		assertEquals(2, goods.size());
		assertEquals("unieap42", ((Map) goods.get(0)).get("name"));
		assertEquals("unieap7", ((Map) goods.get(1)).get("name"));
		// After show2, the list of chosen codes is no longer in the session.
		assertNull(getSession().getAttribute(SelectedCell.NAME));
	}

	public void testAGoodChosenAgainIsShownOnce() throws Exception {
		List chosen = new ArrayList();
		// The same code in the session and in the request must give one row, not two.
		chosen.add("a007");
		getSession().setAttribute(SelectedCell.NAME, chosen);
		setRequestPathInfo("/example/testExtremeTable.do");
		addRequestParameter("method", "show2");
		addRequestParameter(SelectedCell.NAME, new String[] { "a007" });
		actionPerform();
		assertEquals(1, ((List) getRequest().getAttribute("goodss")).size());
	}

	/** a click on the name column's header of the presidents' page asks for the rows in that order */
	public void testSortOrdersThePresidents() throws Exception {
		setRequestPathInfo("/example/testExtremeTable.do");
		addRequestParameter("method", "test");
		// ec_s_name=asc asks for the rows ordered by the name column, and both the first and the
		// fifth rows are checked.
		addRequestParameter("ec_s_name", "asc");
		actionPerform();
		List pres = (List) getRequest().getAttribute("pres");
		assertEquals("George Washington", ((Map) pres.get(0)).get("name"));
		assertEquals("John Adams", ((Map) pres.get(4)).get("name"));
	}

	public void testModifyWithNoPresidentChosenShowsAnEmptyForm() throws Exception {
		setRequestPathInfo("/example/testExtremeTable.do");
		addRequestParameter("method", "modify");
		actionPerform();
		verifyForward("modify");
		assertNull(getRequest().getAttribute("president"));
	}

	public void testEachMethodShowsItsView() throws Exception {
		setRequestPathInfo("/example/testExtremeTable.do");
		String[][] views = {{"customize", "customstyle"}, {"nextPage", "customstyle"}, {"test", "test"},
				{"chooseData", "chooseData"}};
		// Each method is performed in turn and must forward to its JSP under
		// /example/extremeTable, with customize and nextPage sharing customstyle.jsp.
		for (int i = 0; i < views.length; i++) {
			addRequestParameter("method", views[i][0]);
			actionPerform();
			verifyForwardPath("/example/extremeTable/" + views[i][1] + ".jsp");
		}
		// After the loop, pres in the request holds five entries.
		assertEquals(5, ((List) getRequest().getAttribute("pres")).size());
		// the nickname of the president chosen on the test page is changed on the modify page
		addRequestParameter("method", "doModify");
		addRequestParameter("name", "James Madison");
		addRequestParameter("nickname", "Father of the Constitution");
		actionPerform();
		verifyForwardPath("/example/extremeTable/modify.jsp");
		// doModify forwards to modify.jsp with the changed president's map, whose term is checked
		// here.
		assertEquals("1809-17", ((Map) getRequest().getAttribute("president")).get("term"));
	}
}
