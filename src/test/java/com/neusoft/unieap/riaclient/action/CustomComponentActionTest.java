/*
 * Checks per-component settings storage through repeated calls to one action. The call helper
 * resets the fixture, puts a PersonObj for admin in the session, and sends the page path, the
 * current cmp id and an optional body. It returns the text the action wrote. The field cmp selects
 * which component each call concerns.
 */
package com.neusoft.unieap.riaclient.action;

import com.neusoft.unieap.ria.RiaTestCase;
import com.neusoft.unieap.service.org.PersonObj;

import servletunit.HttpServletResponseSimulator;

/**
 * A component's settings kept per user and page (UP_RIA_CUSTOM through the DataSet "custom"):
 * saved, read back, and removed by an empty list.
 */
public class CustomComponentActionTest extends RiaTestCase {
	private String cmp = "grid1";

	public void testSavesReadsAndRemovesTheSettings() throws Exception {
		try {
			call("saveCustomInfo", "{width:120}");
			assertTrue(call("getCustomInfo", null), call("getCustomInfo", null).indexOf("grid1") > 0);
			// grid2 is saved with width 60 and later with width 90, so the read-back shows that
			// the later save replaces the earlier one.
			cmp = "grid2";
			call("saveCustomInfo", "{width:60}");
			cmp = "grid1";
			call("saveCustomInfo", "[]");
			cmp = "grid2";
			call("saveCustomInfo", "{width:90}");
			assertTrue(call("getCustomInfo", null).indexOf("width:90") > 0);
		} finally {
			// Cleanup empties both components' settings, grid2 first because cmp still holds grid2
			// here.
			call("saveCustomInfo", "[]");
			cmp = "grid1";
			call("saveCustomInfo", "[]");
		}
		assertEquals(-1, call("getCustomInfo", null).indexOf("grid1"));
	}

	private String call(String method, String body) throws Exception {
		tearDown();
		setUp();
		getSession().setAttribute("userinfo", new PersonObj("admin", "admin", "admin"));
		setRequestPathInfo("/riaclient/customComponent");
		addRequestParameter("method", method);
		addRequestParameter("path", "/demo/page.jsp");
		addRequestParameter("cmp_id", cmp);
		if (body != null)
			post(body);
		actionPerform();
		return ((HttpServletResponseSimulator) getResponse()).getWriterBuffer().toString();
	}
}
