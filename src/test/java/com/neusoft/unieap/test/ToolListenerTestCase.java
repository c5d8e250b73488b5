/*
 * Calls a ToolListenerServlet directly, after EAPTestCase has started the web app. The servlet is
 * initialized against its own simulated context on the webapp directory. call serializes params as
 * one object in the request body and passes type and command as request parameters. It then runs
 * service and reads two objects back from the response: a return code, which must be success, and
 * then the answer.
 */
package com.neusoft.unieap.test;

import com.neusoft.unieap.service.toollistener.server.ToolListenerServlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.servlet.ServletInputStream;

import servletunit.HttpServletRequestSimulator;
import servletunit.HttpServletResponseSimulator;
import servletunit.ServletConfigSimulator;
import servletunit.ServletContextSimulator;

/**
 * Calls tool-listener commands as a client does: after the web app start, the ToolListenerServlet
 * (mapping.xml) gets the serialized argument and answers a return code and an object.
 */
public abstract class ToolListenerTestCase extends EAPTestCase {

	/**
	 * A new servlet is created in each setUp.
	 */
	private ToolListenerServlet listener;

	private ServletContextSimulator context;

	protected void setUp() throws Exception {
		super.setUp();
		// Getting the ActionServlet starts the web app from web.xml before the listener is
		// initialized.
		getActionServlet();
		listener = new ToolListenerServlet();
		ServletConfigSimulator config = new ServletConfigSimulator();
		// This context is separate from the Struts test's context; only its directory is set.
		context = (ServletContextSimulator) config.getServletContext();
		context.setContextDirectory(new File("src/main/webapp"));
		listener.init(config);
	}

	/** The command's answer; fails unless the listener reports success. */
	protected Object call(String type, String command, Object params) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(body);
		out.writeObject(params);
		// The stream is closed before its bytes are taken, so the serialized object is complete.
		out.close();
		final ByteArrayInputStream in = new ByteArrayInputStream(body.toByteArray());
		HttpServletRequestSimulator request = new HttpServletRequestSimulator(context) {
			// The simulator's input stream is replaced so the servlet reads the serialized params
			// one byte at a time.
			public ServletInputStream getInputStream() {
				return new ServletInputStream() {
					public int read() {
						return in.read();
					}
				};
			}
		};
		request.setContextPath("/unieap");
		request.addParameter("type", type);
		request.addParameter("command", command);
		HttpServletResponseSimulator response = new HttpServletResponseSimulator();
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		response.setOutputStream(answer);
		listener.service(request, response);
		// The response must hold the return code first and then the answer, in that order.
		ObjectInputStream result = new ObjectInputStream(new ByteArrayInputStream(answer.toByteArray()));
		assertEquals(ToolListenerServlet.RTNCODE_SUCCESSFUL, result.readObject());
		return result.readObject();
	}
}
