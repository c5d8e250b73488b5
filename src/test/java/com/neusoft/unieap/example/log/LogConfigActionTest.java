/*
 * Calls methods of the log configuration action and reads the HTML the action writes straight into
 * the response buffer. The appender test rewrites log4j.xml on the classpath. Its finally block
 * writes the saved bytes back, resets log4j and configures it again from the restored file, so
 * later tests log with the original setup.
 */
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
		// These methods write HTML to the response instead of forwarding, so the text is read from
		// the simulator's writer buffer.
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

	/** A new file appender gets the pattern of its own fields, and the appenders there keep theirs. */
	public void testAnAddedFileAppenderGetsItsOwnPattern() throws Exception {
		// Resolves log4j.xml from the classpath to a file. This works only while the resource is a
		// plain file and not inside a jar.
		java.io.File conf = new java.io.File(getClass().getClassLoader().getResource("log4j.xml").toURI());
		byte[] saved = java.nio.file.Files.readAllBytes(conf.toPath());
		try {
			setRequestPathInfo("/example/log/logConfig.do");
			addRequestParameter("method", "ReturnAppender");
			addRequestParameter("paraMethod", "AddAppender");
			// The expected pattern %d>>%m shows the fields log_date and log_message each becoming
			// one conversion, joined by >>. The > is written as &gt; inside the XML.
			addRequestParameter("Appender", "datefile~org.apache.log4j.FileAppender~ConversionPattern~log_date,log_message");
			actionPerform();
			String xml = new String(java.nio.file.Files.readAllBytes(conf.toPath()), "UTF-8");
			assertTrue(xml, xml.indexOf("value=\"%d&gt;&gt;%m\"") > 0);
			// An appender already in the file still has its own pattern after the new one is
			// added.
			assertTrue(xml, xml.indexOf("value=\"%d %-5p [%c] %m%n\"") > 0);
		} finally {
			java.nio.file.Files.write(conf.toPath(), saved);
			org.apache.log4j.LogManager.resetConfiguration();
			// Resetting first drops the appenders built from the rewritten file before the
			// restored one is read.
			org.apache.log4j.xml.DOMConfigurator.configure(conf.getPath());
		}
	}
}
