/*
 * Runs the filter class that web.xml maps to ajaxAnywhere against mock requests and hand-written
 * filter chains. The ajax() helper builds requests carrying the ajaxAnywhere parameters. The
 * page() chain writes HTML and stores each zone's content as a request attribute. The tests check
 * the XML the filter answers: only the requested zones, the whole page on refresh-all, a redirect
 * element, an exception element, and unchanged HTML for a plain request. A last test builds the
 * TLD's zone tag and checks its output and the parser reading a zone back.
 */
package com.neusoft.unieap.comp.ajaxanywhere;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import junit.framework.TestCase;

import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

import com.neusoft.unieap.comp.ajaxanywhere.parser.ResponseBean;
import com.neusoft.unieap.comp.ajaxanywhere.parser.ResponseParserFactory;

/**
 * The AjaxAnywhere filter as web.xml declares it, with pages that mark their zones by the TLD's zone tag.
 */
public class AAFilterTest extends TestCase {
	private Filter filter;

	protected void setUp() throws Exception {
		String webXml = new String(java.nio.file.Files.readAllBytes(new File("src/main/webapp/WEB-INF/web.xml").toPath()), "UTF-8");
		// The class is read from web.xml, so the test follows whatever class the deployment maps.
		// The pattern needs the filter-class element right after filter-name, with only whitespace
		// between them.
		Matcher m = Pattern.compile("<filter-name>ajaxAnywhere</filter-name>\\s*<filter-class>([^<]+)</filter-class>").matcher(webXml);
		assertTrue(m.find());
		filter = (Filter) Class.forName(m.group(1)).newInstance();
		filter.init(new MockFilterConfig());
	}

	/** A page with zones "grid" and "total"; the zone contents are what ZoneTag keeps on ajax requests. */
	private FilterChain page(final String redirect) {
		// Given a redirect target, the chain only redirects and writes nothing. Otherwise it
		// prints both zones' spans and sets the zoneContent attributes for grid and total.
		return new FilterChain() {
			public void doFilter(ServletRequest req, ServletResponse res) throws IOException {
				if (redirect != null) {
					((HttpServletResponse) res).sendRedirect(redirect);
					return;
				}
				res.getWriter().print("<html><span id=\"aazone.grid\" auto=\"false\"><b>rows</b></span>"
						+ "<span id=\"aazone.total\" auto=\"false\">3</span></html>");
				req.setAttribute("AjaxAnywhere.zoneContent.grid", "<b>rows</b>");
				req.setAttribute("AjaxAnywhere.zoneContent.total", "3");
			}
		};
	}

	/**
	 * Builds a POST with the ajax flag and a form name. A null zones argument leaves out
	 * ajaxAnywhereZones, which the refresh-all test relies on.
	 */
	private MockHttpServletRequest ajax(String zones) {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/list.do");
		request.addParameter("ajaxAnywhereRequest", "true");
		request.addParameter("ajaxAnywherePostFormName", "form1");
		if (zones != null)
			request.addParameter("ajaxAnywhereZones", zones);
		return request;
	}

	public void testAjaxRequestGetsOnlyTheZonesAsked() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		filter.doFilter(ajax("grid"), response, page(null));
		String xml = response.getContentAsString();
		assertTrue(response.getContentType().startsWith("text/xml"));
		assertTrue(xml.indexOf("<zone name=\"grid\"><![CDATA[<b>rows</b>]]></zone>") > 0);
		// Neither the unrequested zone nor the page's html tag may appear, so the page output must
		// not pass through.
		assertEquals(-1, xml.indexOf("total"));
		assertEquals(-1, xml.indexOf("<html>"));
	}

	public void testRefreshAllAndRedirect() throws Exception {
		MockHttpServletRequest request = ajax(null);
		request.addParameter("ajaxAnywhereRefreshAll", "true");
		MockHttpServletResponse response = new MockHttpServletResponse();
		filter.doFilter(request, response, page(null));
		// On refresh-all, the whole page from its html tag onward comes back inside a CDATA
		// section of an html element.
		assertTrue(response.getContentAsString().indexOf("<html><![CDATA[<html><span id=\"aazone.grid\"") > 0);

		response = new MockHttpServletResponse();
		filter.doFilter(ajax("grid"), response, page("login.do"));
		assertTrue(response.getContentAsString().indexOf("<redirect>login.do</redirect>") > 0);
	}

	public void testPlainRequestPassesUnbuffered() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		filter.doFilter(new MockHttpServletRequest("GET", "/list.do"), response, page(null));
		assertTrue(response.getContentAsString().startsWith("<html>"));
	}

	public void testErrorInThePageIsAnswered() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		filter.doFilter(ajax("grid"), response, new FilterChain() {
			public void doFilter(ServletRequest req, ServletResponse res) {
				throw new IllegalStateException("broken page");
			}
		});
		// The exception thrown by the chain must end up in the response as an element naming its
		// class; doFilter itself must not throw.
		assertTrue(response.getContentAsString().indexOf("<exception type=\"java.lang.IllegalStateException\">") > 0);
	}

	public void testZoneTagMarksItsZoneAndParserFindsIt() throws Exception {
		MockHttpServletRequest request = ajax("grid");
		MockHttpServletResponse response = new MockHttpServletResponse();
		MockPageContext pageContext = new MockPageContext(null, request, response);
		String tld = new String(java.nio.file.Files.readAllBytes(new File("src/main/webapp/WEB-INF/unieap.tld").toPath()), "UTF-8");
		Matcher m = Pattern.compile("<name>zone</name>\\s*<tag-class>([^<]+)</tag-class>").matcher(tld);
		assertTrue(m.find());
		ZoneTag tag = (ZoneTag) Class.forName(m.group(1)).newInstance();
		tag.setPageContext(pageContext);
		tag.setName("grid");
		// The auto value is passed in upper case and expected in lower case in the span's
		// attribute.
		tag.setAuto("TRUE");
		tag.doStartTag();
		tag.doAfterBody();
		tag.doEndTag();
		pageContext.getOut().flush();
		String html = response.getContentAsString();
		assertEquals("<span id=\"aazone.grid\" auto=\"true\"></span>", html);
		// No body was evaluated, so the content stored for the zone is the empty string.
		assertEquals("", request.getAttribute("AjaxAnywhere.zoneContent.grid"));
		ResponseBean bean = ResponseParserFactory.getInstance().getParser()
				.parse("<p><span id=\"aazone.grid\" auto=\"true\">a<span>b</span></span></p>");
		assertEquals("a<span>b</span>", bean.getZone("grid"));
	}
}
