/*
 * Writes AjaxAnywhere answers as a UTF-8 XML document wrapped in AAResponse. Every answer goes to
 * the unwrapped response, so the buffered page output is not sent. A zone answer carries each
 * requested zone's content, taken from request attributes. The other answers carry the whole
 * buffered page, the recorded redirect target, or an exception stack trace.
 */
package com.neusoft.unieap.comp.ajaxanywhere;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 以XML回答AjaxAnywhere请求:
 * &lt;AAResponse&gt; 中为 &lt;zone name=".."&gt;, &lt;html&gt;, &lt;redirect&gt; 或 &lt;exception&gt;.
 */
public class XMLHandler {

	public static void sendZones(BufferResponseWrapper bufferResponseWrapper, HttpServletRequest request, Set zones)
			throws IOException {
		StringBuffer xml = new StringBuffer();
		for (Iterator it = zones.iterator(); it.hasNext();) {
			String name = (String) it.next();
			String content = (String) request.getAttribute("AjaxAnywhere.zoneContent." + name);
			// Zones with no stored content are left out, so an empty set gives an empty
			// AAResponse.
			if (content == null)
				continue;
			xml.append("<zone name=\"").append(escape(name)).append("\">").append(cdata(content)).append("</zone>");
		}
		send(bufferResponseWrapper.getOriginalResponse(), xml.toString());
	}

	public static void sendCompleteReponse(BufferResponseWrapper bufferResponseWrapper) throws IOException {
		send(bufferResponseWrapper.getOriginalResponse(), "<html>" + cdata(bufferResponseWrapper.getContent())
				+ "</html>");
	}

	public static void sendRedirect(BufferResponseWrapper bufferResponseWrapper) throws IOException {
		send(bufferResponseWrapper.getOriginalResponse(), "<redirect>" + escape(bufferResponseWrapper.getRedirect())
				+ "</redirect>");
	}

	public static void handleError(HttpServletResponse response, Throwable e) throws IOException {
		StringWriter trace = new StringWriter();
		e.printStackTrace(new PrintWriter(trace));
		send(response, "<exception type=\"" + escape(e.getClass().getName()) + "\">" + cdata(trace.toString())
				+ "</exception>");
	}

	private static void send(HttpServletResponse response, String body) throws IOException {
		response.setContentType("text/xml;charset=UTF-8");
		response.setHeader("Cache-Control", "no-cache");
		PrintWriter out = response.getWriter();
		out.print("<?xml version=\"1.0\" encoding=\"UTF-8\"?><AAResponse>");
		out.print(body);
		out.print("</AAResponse>");
		out.flush();
	}

	private static String cdata(String s) {
		// A "]]>" in the text would close the section early, so it is split across two sections.
		// For example, a]]>b becomes <![CDATA[a]]]]><![CDATA[>b]]>.
		return "<![CDATA[" + s.replaceAll("]]>", "]]]]><![CDATA[>") + "]]>";
	}

	private static String escape(String s) {
		// The & is replaced first so the entities added afterwards are not escaped twice. This
		// output fits element text and double-quoted attributes. A null argument throws
		// NullPointerException.
		return s.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll("\"", "&quot;");
	}
}
