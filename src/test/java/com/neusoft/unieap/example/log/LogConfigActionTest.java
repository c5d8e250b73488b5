package com.neusoft.unieap.example.log;

import com.neusoft.unieap.test.EAPTestCase;

import servletunit.HttpServletResponseSimulator;

/**
 * The log configuration example lists the appenders of the log service as a table.
 */
public class LogConfigActionTest extends EAPTestCase {

	public void testListsTheAppenders() throws Exception {
		setRequestPathInfo("/example/log/logConfig.do");
		addRequestParameter("method", "getAppenders");
		actionPerform();
		String html = ((HttpServletResponseSimulator) getResponse()).getWriterBuffer().toString();
		assertTrue(html, html.startsWith("<table id='Appenders'"));
		assertTrue(html, html.indexOf("check('audit','0')") > 0);
	}

	/** Each logger of log4j.xml with its level. */
	public void testListsTheCategoriesWithTheirLevels() throws Exception {
		setRequestPathInfo("/example/log/logConfig.do");
		addRequestParameter("method", "GetCategorys");
		actionPerform();
		String html = ((HttpServletResponseSimulator) getResponse()).getWriterBuffer().toString();
		assertTrue(html, html.indexOf("<td class='main_table3_td1'>UniEAP_Platform_Audit</td>\n<td class='main_table3_td1'>\u6709\u7528\u4fe1\u606f</td>") > 0);
	}
}
