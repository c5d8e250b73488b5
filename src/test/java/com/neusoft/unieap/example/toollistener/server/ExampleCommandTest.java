package com.neusoft.unieap.example.toollistener.server;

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

import com.neusoft.unieap.example.toollistener.CustomData;
import com.neusoft.unieap.service.toollistener.server.ToolListenerServlet;
import com.neusoft.unieap.test.EAPTestCase;

/**
 * The "example" type of the tool listener's mapping, sent as ExampleClient sends it.
 */
public class ExampleCommandTest extends EAPTestCase {

	private Object call(Object param) throws Exception {
		ToolListenerServlet listener = new ToolListenerServlet();
		ServletConfigSimulator config = new ServletConfigSimulator();
		ServletContextSimulator context = (ServletContextSimulator) config.getServletContext();
		context.setContextDirectory(new File("src/main/webapp"));
		listener.init(config);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(body);
		out.writeObject(param);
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
		request.addParameter("type", "example");
		HttpServletResponseSimulator response = new HttpServletResponseSimulator();
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		response.setOutputStream(answer);
		listener.service(request, response);
		ObjectInputStream result = new ObjectInputStream(new ByteArrayInputStream(answer.toByteArray()));
		assertEquals(ToolListenerServlet.RTNCODE_SUCCESSFUL, result.readObject());
		return result.readObject();
	}

	public void testEchoesTheClientsDataWithItsMemo() throws Exception {
		getActionServlet();
		assertEquals("Your memo is : This is a test", ((CustomData) call(new CustomData("This is a test"))).getMemo());
		assertEquals("Your data is not instance of CustomData", ((CustomData) call("text")).getMemo());
		assertEquals("You must send data to server", ((CustomData) call(null)).getMemo());
	}
}
