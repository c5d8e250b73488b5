package com.neusoft.unieap.example.action;

import com.neusoft.unieap.test.EAPTestCase;

import servletunit.HttpServletResponseSimulator;

/**
 * The data window built in code: three columns and two rows, written as a whole page.
 */
public class CreateDWActionTest extends EAPTestCase {

	public void testWritesTheWindowAndItsRows() throws Exception {
		setRequestPathInfo("/example/createDW.do");
		addRequestParameter("method", "newPage");
		actionPerform();
		String out = ((HttpServletResponseSimulator) getResponse()).getWriterBuffer().toString();
		assertTrue(out, out.indexOf("<headers xmlns:ns=") > 0 && out.indexOf("<header  attrIndex=\"3\"") > 0);
		assertTrue(out, out.indexOf("value=\"222\"") > 0 && out.endsWith("</html>\n"));
	}
}
