package com.neusoft.unieap.service.security.data.toollistener.server;

import com.neusoft.unieap.service.toollistener.server.ToolListenerServlet;
import com.neusoft.unieap.test.EAPTestCase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.ServletInputStream;

import servletunit.HttpServletRequestSimulator;
import servletunit.HttpServletResponseSimulator;
import servletunit.ServletConfigSimulator;
import servletunit.ServletContextSimulator;

/**
 * The tool listener's "dbtools" commands (mapping.xml): the data sources, their tables and columns.
 */
public class DbtoolsCommandTest extends EAPTestCase {

	private ToolListenerServlet listener;

	private ServletContextSimulator context;

	protected void setUp() throws Exception {
		super.setUp();
		getActionServlet();
		listener = new ToolListenerServlet();
		ServletConfigSimulator config = new ServletConfigSimulator();
		context = (ServletContextSimulator) config.getServletContext();
		context.setContextDirectory(new File("src/main/webapp"));
		listener.init(config);
	}

	private Object call(String command, Object params) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(body);
		out.writeObject(params);
		out.close();
		final ByteArrayInputStream in = new ByteArrayInputStream(body.toByteArray());
		HttpServletRequestSimulator request = new HttpServletRequestSimulator(context) {
			public ServletInputStream getInputStream() {
				return new ServletInputStream() {
					public int read() {
						return in.read();
					}
				};
			}
		};
		request.addParameter("type", "dbtools");
		request.addParameter("command", command);
		HttpServletResponseSimulator response = new HttpServletResponseSimulator();
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		response.setOutputStream(answer);
		listener.service(request, response);
		ObjectInputStream result = new ObjectInputStream(new ByteArrayInputStream(answer.toByteArray()));
		assertEquals(ToolListenerServlet.RTNCODE_SUCCESSFUL, result.readObject());
		return result.readObject();
	}

	public void testDataSourcesTablesAndColumns() throws Exception {
		Vector names = (Vector) call("getAllDataSources", null);
		assertEquals("UNIEAP", names.get(0));
		HashMap tables = (HashMap) call("getTabView", "UNIEAP");
		assertTrue(tables.containsKey("up_security_permission"));
		HashMap query = new HashMap();
		query.put("dsName", "UNIEAP");
		query.put("tabName", "up_security_permission");
		HashMap columns = (HashMap) call("getColView", query);
		assertEquals("VARCHAR", ((java.util.Map) columns.get("ROLE_ID")).get("fieldType"));
		assertFalse(columns.containsKey("NO_SUCH_COLUMN"));
	}

	public void testColumnsWithoutATableAreEmpty() throws Exception {
		assertTrue(((HashMap) call("getColView", null)).isEmpty());
	}
}
