package com.neusoft.unieap.riaclient.action;

import com.neusoft.unieap.test.EAPTestCase;

import servletunit.HttpServletResponseSimulator;

/**
 * The rich client's code lists: one kind of the code list component with its version.
 */
public class CodeListActionTest extends EAPTestCase {

	public void testAnswersOneKindWithItsVersion() throws Exception {
		setRequestPathInfo("/riaclient/codeList");
		addRequestParameter("method", "loadCodeList");
		addRequestParameter("category", "AAC004");
		actionPerform();
		String json = ((HttpServletResponseSimulator) getResponse()).getWriterBuffer().toString();
		assertTrue(json, json.indexOf("codelist_version") > 0);
		assertTrue(json, json.indexOf("女") > 0);
	}

	public void testAnswersNothingForAnUnknownKind() throws Exception {
		setRequestPathInfo("/riaclient/codeList");
		addRequestParameter("method", "loadCodeList");
		addRequestParameter("category", "NOSUCHKIND");
		actionPerform();
		String json = ((HttpServletResponseSimulator) getResponse()).getWriterBuffer().toString();
		assertTrue(json, json.indexOf("parameters:{}") > 0);
	}
}
