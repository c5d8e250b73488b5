/*
 * Base for tests that exchange a raw body with an action. setUp wraps the response so every
 * getOutputStream call returns one stream that copies bytes into out; post wraps the request so
 * getInputStream reads the given bytes. The readers then give that buffer as bytes, as UTF-8 text
 * or parsed as a data center.
 */
package com.neusoft.unieap.ria;

import com.neusoft.unieap.ria.io.impl.DataCenterReaderImpl;
import com.neusoft.unieap.test.EAPTestCase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * Posts a data center to an action as the rich client does and reads the one it writes back.
 */
public abstract class RiaTestCase extends EAPTestCase {
	/**
	 * Holds everything the action writes; each setUp renews it, so a test that calls tearDown and
	 * setUp starts with an empty response.
	 */
	private ByteArrayOutputStream out;

	protected void setUp() throws Exception {
		super.setUp();
		// Created before the wrapper, whose stream writes into it.
		out = new ByteArrayOutputStream();
		final ServletOutputStream stream = new ServletOutputStream() {
			// Only the single-byte write is overridden; OutputStream's array writes pass through
			// it byte by byte.
			public void write(int b) {
				out.write(b);
			}
		};
		// one stream for the whole response, as a container gives
		setResponseWrapper(new HttpServletResponseWrapper(getResponse()) {
			public ServletOutputStream getOutputStream() {
				return stream;
			}
		});
	}

	protected void post(String dataCenter) throws IOException {
		// The text is sent as UTF-8 bytes.
		post(dataCenter.getBytes("UTF-8"));
	}

	protected void post(byte[] body) {
		// The input stream is made once, so every ServletInputStream returned reads from the same
		// position, and a second reader continues where the first stopped.
		final ByteArrayInputStream in = new ByteArrayInputStream(body);
		setRequestWrapper(new HttpServletRequestWrapper(getRequest()) {
			public ServletInputStream getInputStream() {
				return new ServletInputStream() {
					// Returns -1 once the body is used up.
					public int read() {
						return in.read();
					}
				};
			}
		});
	}

	protected byte[] responseBytes() {
		return out.toByteArray();
	}

	protected String responseText() throws IOException {
		return out.toString("UTF-8");
	}

	protected IDataCenter responseDataCenter() throws Exception {
		// Parses a copy of the bytes written so far.
		return new DataCenterReaderImpl(new ByteArrayInputStream(out.toByteArray())).parse();
	}
}
