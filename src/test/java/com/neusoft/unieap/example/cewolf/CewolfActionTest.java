/*
 * The process method must forward to the chart JSP's path.
 */
package com.neusoft.unieap.example.cewolf;

import com.neusoft.unieap.test.EAPTestCase;

/**
 * The chart example opens its page.
 */
public class CewolfActionTest extends EAPTestCase {

	public void testOpensTheChartPage() throws Exception {
		setRequestPathInfo("/example/cewolf.do");
		addRequestParameter("method", "process");
		actionPerform();
		verifyForwardPath("/example/cewolf/chart.jsp");
	}
}
