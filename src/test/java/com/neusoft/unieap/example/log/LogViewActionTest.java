package com.neusoft.unieap.example.log;

import com.neusoft.unieap.test.EAPTestCase;

import java.util.Map;

/**
 * The log view example opens the database log page with the log categories of the log service.
 */
public class LogViewActionTest extends EAPTestCase {

	public void testListsTheCategories() throws Exception {
		setRequestPathInfo("/example/log/logView.do");
		addRequestParameter("method", "logViewDB");
		actionPerform();
		verifyForward("DB");
		Map categories = (Map) getRequest().getAttribute("Categorys");
		assertTrue(categories.keySet().toString(), categories.containsKey("root"));
	}
}
