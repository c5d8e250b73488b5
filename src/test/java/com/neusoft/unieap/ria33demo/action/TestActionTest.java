/*
 * Checks that begin forwards to the demo page and that rpc writes an empty body.
 */
package com.neusoft.unieap.ria33demo.action;

import com.neusoft.unieap.ria.RiaTestCase;

/**
 * The demo's start page and its empty RPC.
 */
public class TestActionTest extends RiaTestCase {

	public void testBeginOpensTheDemoPage() {
		setRequestPathInfo("/ria33demo/test");
		addRequestParameter("method", "begin");
		actionPerform();
		verifyForwardPath("/ria33demo/begin.jsp");
	}

	public void testRpcAnswersNothing() throws Exception {
		setRequestPathInfo("/ria33demo/test");
		addRequestParameter("method", "rpc");
		actionPerform();
		// The rpc method must write no text at all.
		assertEquals("", responseText());
	}
}
