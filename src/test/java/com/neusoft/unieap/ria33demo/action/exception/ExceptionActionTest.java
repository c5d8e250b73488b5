/*
 * Calls the same failing method with and without the ajaxRequest header, and a succeeding method,
 * checking the code reported in each case.
 */
package com.neusoft.unieap.ria33demo.action.exception;

import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.RiaTestCase;

import servletunit.HttpServletRequestSimulator;

/**
 * The exception demo: AppExceptionHandler answers the rich client's failed request with a data
 * center, and other requests with the error page.
 */
public class ExceptionActionTest extends RiaTestCase {

	public void testAFailedAjaxRequestGetsTheErrorAsADataCenter() throws Exception {
		setRequestPathInfo("/ria33demo/exception");
		addRequestParameter("method", "testHandleException");
		((HttpServletRequestSimulator) getRequest()).setHeader("ajaxRequest", "true");
		// With the header set, the failure comes back in the response body instead of a forward.
		actionPerform();
		IDataCenter dc = responseDataCenter();
		// Code -1 marks the failure; the title holds the expected message and the detail is not
		// empty.
		assertEquals(-1, dc.getCode());
		assertEquals("这是一个错误处理的测试。", dc.getTitle());
		assertTrue(dc.getDetail().length() > 0);
	}

	public void testAFailedPageRequestGoesToTheErrorPage() throws Exception {
		setRequestPathInfo("/ria33demo/exception");
		addRequestParameter("method", "testHandleException");
		actionPerform();
		// Without the header the handler forwards, leaving the data center in the request
		// attribute exceptionInfo.
		verifyForwardPath("/ria/error.jsp");
		assertEquals(-1, ((IDataCenter) getRequest().getAttribute("exceptionInfo")).getCode());
	}

	public void testSuccessIsReportedWithCodeOne() throws Exception {
		setRequestPathInfo("/ria33demo/exception");
		addRequestParameter("method", "testSuccessInfo");
		actionPerform();
		assertEquals(1, responseDataCenter().getCode());
	}
}
