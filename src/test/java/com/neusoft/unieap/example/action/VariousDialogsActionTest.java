package com.neusoft.unieap.example.action;

import com.neusoft.unieap.test.EAPTestCase;

/**
 * The dialogs example: a found swordman is shown; one that cannot be shown is answered with a
 * confirm through the response proxy.
 */
public class VariousDialogsActionTest extends EAPTestCase {

	public void testShowsTheSwordmanFound() throws Exception {
		find("7");
		verifyForward("QueryResultset");
		assertEquals("7", getRequest().getAttribute("swordmanNo"));
		assertEquals("M", getRequest().getAttribute("swordmanSex"));
	}

	public void testAsksBeforeShowingThePrentice() throws Exception {
		find("1");
		verifyForward("Confirm");
		String script = getRequest().getAttribute("jsContent").toString();
		assertTrue(script, script.indexOf("findPrentice") > 0);
		// the confirm's "yes" goes to the action's class name beside the example's path
		assertTrue(script, script.indexOf("location.href=\"VariousDialogsAction.do?method=findPrentice\"") > 0);
		setRequestPathInfo("/example/VariousDialogsAction.do");
		addRequestParameter("method", "findPrentice");
		actionPerform();
		verifyForward("QueryResultset");
		assertEquals("100", getRequest().getAttribute("swordmanNo"));
	}

	private void find(String no) {
		setRequestPathInfo("/example/variousDialogs.do");
		addRequestParameter("method", "findSwordman");
		addRequestParameter("swordmanNo", no);
		addRequestParameter("swordmanSex", "M");
		actionPerform();
	}
}
