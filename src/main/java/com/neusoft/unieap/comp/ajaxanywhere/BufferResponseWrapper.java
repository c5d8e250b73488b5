/*
 * Captures everything a page writes, through the writer or the output stream, into one in-memory
 * byte buffer instead of the client response. It also records a redirect instead of sending it.
 * The caller later reads getContent or getRedirect and answers through getOriginalResponse.
 */
package com.neusoft.unieap.comp.ajaxanywhere;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * 缓存页面输出与重定向, 由过滤器在之后决定发送什么.
 */
public class BufferResponseWrapper extends HttpServletResponseWrapper {
	private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	private PrintWriter writer;

	private ServletOutputStream stream;

	private String redirect;

	public BufferResponseWrapper(HttpServletResponse response) {
		super(response);
	}

	public HttpServletResponse getOriginalResponse() {
		return (HttpServletResponse) getResponse();
	}

	public PrintWriter getWriter() throws IOException {
		if (writer == null)
			writer = new PrintWriter(new OutputStreamWriter(buffer, getCharacterEncoding()));
		return writer;
	}

	public ServletOutputStream getOutputStream() {
		if (stream == null)
			stream = new ServletOutputStream() {
				public void write(int b) {
					buffer.write(b);
				}
			};
		return stream;
	}

	public void sendRedirect(String location) {
		redirect = location;
	}

	public String getRedirect() {
		return redirect;
	}

	public void flushBuffer() {
		// Only the writer holds pending text, because the stream writes each byte straight into
		// the buffer. Nothing here reaches the real response.
		if (writer != null)
			writer.flush();
	}

	public void resetBuffer() {
		flushBuffer();
		buffer.reset();
	}

	/** 缓存的页面内容. */
	public String getContent() throws UnsupportedEncodingException {
		// Flushing first moves any text still held by the writer into the buffer before the bytes
		// are decoded.
		flushBuffer();
		return buffer.toString(getCharacterEncoding());
	}
}
