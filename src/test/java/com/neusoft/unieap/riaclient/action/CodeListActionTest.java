/*
 * Calls the code list action and reads its JSON as text from the simulated response's writer
 * buffer. loadCodeList takes one category name. loadCodeLists takes a JSON object that maps each
 * category to a value filter. The tests check substrings of the text rather than parsing it.
 */
package com.neusoft.unieap.riaclient.action;

import com.neusoft.unieap.test.EAPTestCase;

import servletunit.HttpServletResponseSimulator;

/**
 * The rich client's code lists: one kind of the code list component with its version, or the codes of
 * a kind that a value filter names.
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

	public void testAnswersTheFilteredCodesOfAKind() throws Exception {
		setRequestPathInfo("/riaclient/codeList");
		addRequestParameter("method", "loadCodeLists");
		// The filter keeps only code value 2 of AAC004, so the answer holds that single row and
		// the kind's other label must be absent.
		addRequestParameter("category", "{\"AAC004\":{\"value\":\"2\"}}");
		actionPerform();
		String json = ((HttpServletResponseSimulator) getResponse()).getWriterBuffer().toString();
		assertTrue(json, json.indexOf("\"AAC004\":{pageSize:-1,pageNumber:1,") > 0 && json.indexOf("primary:[{CODEVALUE:\"2\",CODENAME:\"女\"}") > 0);
		assertTrue(json, json.indexOf("男") < 0);
	}

	public void testAnswersNothingForAnUnknownKind() throws Exception {
		setRequestPathInfo("/riaclient/codeList");
		addRequestParameter("method", "loadCodeList");
		addRequestParameter("category", "NOSUCHKIND");
		actionPerform();
		String json = ((HttpServletResponseSimulator) getResponse()).getWriterBuffer().toString();
		// An unknown category still gets an answer, with an empty parameters object.
		assertTrue(json, json.indexOf("parameters:{}") > 0);
	}
}
