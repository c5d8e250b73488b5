/*
 * Asks the quick query action for the emp DataSet's metadata and checks that the JSON answer
 * begins with a body holding parameters and that it mentions the deptno column.
 */
package com.neusoft.unieap.riaclient.action;

import com.neusoft.unieap.test.EAPTestCase;

import servletunit.HttpServletResponseSimulator;

/**
 * The quick query's first step: the metadata of the named DataSets (WEB-INF/conf/unieap/udolink/metadata).
 */
public class QuickQueryActionTest extends EAPTestCase {

	public void testAnswersTheDataSetsMetadata() throws Exception {
		setRequestPathInfo("/riaclient/quickQuery");
		addRequestParameter("method", "getMetaDatas");
		addRequestParameter("dataSetName", "emp");
		actionPerform();
		String json = ((HttpServletResponseSimulator) getResponse()).getWriterBuffer().toString();
		assertTrue(json, json.startsWith("{body:{parameters:{"));
		assertTrue(json, json.indexOf("deptno") > 0);
	}
}
