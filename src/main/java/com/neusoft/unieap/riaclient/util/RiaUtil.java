package com.neusoft.unieap.riaclient.util;

import com.neusoft.unieap.service.exception.EAPException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Reads the JSON text that the rich client posts and writes the JSON text it reads back.
 */
public class RiaUtil {

	/**
	 * @return the request body, read as UTF-8
	 */
	public static String getFromRequest(HttpServletRequest request) throws EAPException {
		try {
			InputStream in = request.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) != -1;)
				buf.write(b, 0, n);
			return buf.toString("UTF-8");
		} catch (IOException e) {
			throw new EAPException(e);
		}
	}

	public static void writerJsonText2Page(HttpServletResponse response, String json)
			throws IOException {
		response.setContentType("text/plain;charset=UTF-8");
		PrintWriter out = response.getWriter();
		out.write(json);
		out.flush();
	}
}
