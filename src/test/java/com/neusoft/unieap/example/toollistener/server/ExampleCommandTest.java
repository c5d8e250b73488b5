/*
 * Exercises the tool listener's "example" command three ways: in process through call, over real
 * HTTP from ExampleClient's main, and against a server that only ever reports a session timeout.
 * For the client test, a local HttpServer on a free port deserializes each request body, passes it
 * to call, and writes back the success code and the answer as two serialized objects. The client
 * finds that port because the thread's context class loader serves ServerDelegate's properties
 * file with the port replaced. The timeout test counts requests to show that ServerDelegate tries
 * once more before throwing.
 */
package com.neusoft.unieap.example.toollistener.server;

import com.neusoft.unieap.example.toollistener.CustomData;
import com.neusoft.unieap.example.toollistener.client.ExampleClient;
import com.neusoft.unieap.service.toollistener.client.ServerDelegate;
import com.neusoft.unieap.service.toollistener.server.ToolListenerServlet;
import com.neusoft.unieap.test.MainOutput;
import com.neusoft.unieap.test.ToolListenerTestCase;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.util.Properties;

/**
 * The "example" type of the tool listener's mapping, sent as ExampleClient sends it, and the
 * client's answer to a session that stays timed out.
 */
public class ExampleCommandTest extends ToolListenerTestCase {

	/**
	 * The example mapping is called with a null method name; only the parameter changes between
	 * calls.
	 */
	private Object call(Object param) throws Exception {
		return call("example", null, param);
	}

	public void testEchoesTheClientsDataWithItsMemo() throws Exception {
		assertEquals("Your memo is : This is a test", ((CustomData) call(new CustomData("This is a test"))).getMemo());
		// A parameter that is not a CustomData, and no parameter at all, each still get a
		// CustomData back, with a memo that names the problem.
		assertEquals("Your data is not instance of CustomData", ((CustomData) call("text")).getMemo());
		assertEquals("You must send data to server", ((CustomData) call(null)).getMemo());
	}

	/** ExampleClient's main over HTTP at the path of toollistener.properties (on a free port). */
	public void testTheClientPrintsTheAnswer() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/unieap/toollistener", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				try {
					// The request body is one serialized object, the client's parameter, and it
					// goes to the same in-process call the first test uses.
					Object answer = call(new ObjectInputStream(exchange.getRequestBody()).readObject());
					ObjectOutputStream out = new ObjectOutputStream(body);
					// The reply the client reads is two serialized objects: the return code first,
					// then the answer.
					out.writeObject(ToolListenerServlet.RTNCODE_SUCCESSFUL);
					out.writeObject(answer);
					out.close();
				} catch (Exception e) {
					// Wraps any failure of the call, because handle may throw only IOException.
					throw new IOException(e);
				}
				// The headers need the exact body length, which is why the reply is built in
				// memory before anything is sent.
				exchange.sendResponseHeaders(200, body.size());
				exchange.getResponseBody().write(body.toByteArray());
				exchange.close();
			}
		});
		server.start();
		final int port = server.getAddress().getPort();
		Thread thread = Thread.currentThread();
		final ClassLoader loader = thread.getContextClassLoader();
		// Only ServerDelegate's properties file is replaced. It is loaded through the original
		// loader, its port property is set to the free port, and it is stored into an in-memory
		// stream; every other resource goes to the parent loader.
		thread.setContextClassLoader(new ClassLoader(loader) {
			public InputStream getResourceAsStream(String name) {
				if (!name.equals(ServerDelegate.PROP_FILE))
					return super.getResourceAsStream(name);
				try {
					Properties settings = new Properties();
					settings.load(loader.getResourceAsStream(name));
					settings.setProperty(ServerDelegate.PROP_PORT, String.valueOf(port));
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					settings.store(out, null);
					return new ByteArrayInputStream(out.toByteArray());
				} catch (IOException e) {
					// A read failure answers null, as getResourceAsStream does for a missing
					// resource.
					return null;
				}
			}
		});
		String printed;
		try {
			printed = MainOutput.of(ExampleClient.class);
		} finally {
			// Restores the original loader and stops the server even if main throws, so later code
			// on this thread loads resources as before.
			thread.setContextClassLoader(loader);
			server.stop(0);
		}
		assertTrue(printed, printed.indexOf("memo: Your memo is : This is a test") >= 0);
	}

	/** A server that answers every request with the session timeout code: one new try, then the failure. */
	public void testASessionThatStaysTimedOutFails() throws Exception {
		// A one-element array lets the anonymous handler increment a count that the test reads
		// afterwards.
		final int[] requests = { 0 };
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/unieap/toollistener", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				requests[0]++;
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				ObjectOutputStream out = new ObjectOutputStream(body);
				out.writeObject(ToolListenerServlet.RTNCODE_SESSION_TIMEOUT);
				// A null answer follows the timeout code, so the reply still holds the two objects
				// the client reads.
				out.writeObject(null);
				out.close();
				exchange.sendResponseHeaders(200, body.size());
				exchange.getResponseBody().write(body.toByteArray());
				exchange.close();
			}
		});
		server.start();
		try {
			new ServerDelegate("localhost", String.valueOf(server.getAddress().getPort()), "/unieap/toollistener")
					.request("example", new CustomData("This is a test"));
			fail("answered");
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("session timeout and reconnect failure") >= 0);
		} finally {
			server.stop(0);
		}
		// Two requests: the first try and one reconnect, after which the delegate throws.
		assertEquals(2, requests[0]);
	}
}
