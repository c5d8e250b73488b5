/*
 * Builds the cache filter with the init parameters web.xml gives it and checks the headers on one
 * request with and without publication mode. setUp parses web.xml, gathers the init-param pairs of
 * every filter element whose class is CacheFilter, and hands them over through an anonymous
 * FilterConfig on a simulated servlet context. RIAConfig.PUBLICATION is a static switch, so
 * tearDown sets it back to false and one test's value cannot reach the next.
 */
package com.neusoft.unieap.ria.filter;

import com.neusoft.unieap.ria.config.RIAConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.xml.parsers.DocumentBuilderFactory;

import junit.framework.TestCase;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import servletunit.FilterChainSimulator;
import servletunit.HttpServletRequestSimulator;
import servletunit.HttpServletResponseSimulator;
import servletunit.ServletContextSimulator;

/**
 * The cache filter as web.xml declares it for the rich client's scripts and styles.
 */
public class CacheFilterTest extends TestCase {
	private CacheFilter filter;
	private HttpServletResponseSimulator response;
	private FilterChainSimulator chain;

	protected void setUp() throws Exception {
		// A Hashtable, because keys() yields the Enumeration that getInitParameterNames must
		// return.
		final Hashtable params = new Hashtable();
		NodeList filters = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File("src/main/webapp/WEB-INF/web.xml")).getElementsByTagName("filter");
		for (int i = 0; i < filters.getLength(); i++) {
			Element f = (Element) filters.item(i);
			// Filters of other classes are skipped; the class name is compared with the trimmed
			// text of filter-class.
			if (!CacheFilter.class.getName().equals(text(f, "filter-class")))
				continue;
			NodeList ps = f.getElementsByTagName("init-param");
			for (int j = 0; j < ps.getLength(); j++)
				params.put(text((Element) ps.item(j), "param-name"), text((Element) ps.item(j), "param-value"));
		}
		// Fails at once when web.xml gives the filter no parameters.
		assertFalse(params.isEmpty());
		final ServletContext context = new ServletContextSimulator();
		filter = new CacheFilter();
		filter.init(new FilterConfig() {
			public String getFilterName() {
				return "riaCacheFilter";
			}

			public String getInitParameter(String name) {
				return (String) params.get(name);
			}

			public Enumeration getInitParameterNames() {
				return params.keys();
			}

			public ServletContext getServletContext() {
				return context;
			}
		});
		response = new HttpServletResponseSimulator();
		chain = new FilterChainSimulator();
	}

	private static String text(Element e, String tag) {
		// Takes the first element with the tag and the trimmed text of its first child; a missing
		// tag or an empty element ends in a NullPointerException.
		return e.getElementsByTagName(tag).item(0).getFirstChild().getNodeValue().trim();
	}

	protected void tearDown() {
		// Puts the static switch back so that the remaining tests start outside publication.
		RIAConfig.PUBLICATION = false;
	}

	public void testPublishedScriptsAreCachedForADay() throws Exception {
		RIAConfig.PUBLICATION = true;
		long before = System.currentTimeMillis();
		// A request with no servlet context is enough for the filter.
		filter.doFilter(new HttpServletRequestSimulator(null), response, chain);
		assertTrue(chain.doFilterCalled());
		assertEquals("public", response.getHeader("Cache-Control"));
		// The pattern of HTTP dates; Locale.US makes the English day and month names parse.
		long expires = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss zzz", Locale.US).parse(
				response.getHeader("Expires")).getTime();
		// Expires must lie one day after the request. The second of slack allows for the header's
		// whole seconds: before = 10:00:00.700 may give Expires 10:00:00 the next day, which is
		// 0.7 s short of before plus a day but within the slack.
		assertTrue(expires >= before - 1000 + 24L * 60 * 60 * 1000);
		assertTrue(expires <= System.currentTimeMillis() + 24L * 60 * 60 * 1000);
	}

	public void testNothingIsCachedBeforePublication() throws Exception {
		filter.doFilter(new HttpServletRequestSimulator(null), response, chain);
		assertTrue(chain.doFilterCalled());
		assertFalse(response.containsHeader("Cache-Control"));
		assertFalse(response.containsHeader("Expires"));
	}
}
