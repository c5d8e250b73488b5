/*
 * Loads the filter class web.xml declares under the name orgnizationContext, after checking that
 * it is mapped to *.do, and wraps requests in it by hand. The test first signs admin in inside one
 * filtered call and checks the holder is empty once the filter returns. It then sends two
 * passwordChange requests through the filter: a wrong old password must answer no and the right
 * one yes. Both answers need the signed-in user remembered across the session's requests.
 */
package com.neusoft.unieap.service.orgnization.context;

import com.neusoft.unieap.service.orgnization.security.dao.impl.UniEAPOrgDaoImpl;
import com.neusoft.unieap.test.EAPTestCase;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * The filter web.xml puts before every action: the user signed in (UniEAPOrgDaoImpl) on one
 * request is the current user of the session's later requests, e.g. for a password change.
 */
public class OrgnizationContextFilterTest extends EAPTestCase {

	private Filter filter;

	protected void setUp() throws Exception {
		super.setUp();
		getActionServlet();
		String webXml = new String(java.nio.file.Files.readAllBytes(new File(
				"src/main/webapp/WEB-INF/web.xml").toPath()), "UTF-8");
		// \s* allows any whitespace between the name and class elements; group 1 captures the
		// class name.
		Matcher m = Pattern.compile("<filter-name>orgnizationContext</filter-name>\\s*<filter-class>([^<]+)</filter-class>")
				.matcher(webXml);
		assertTrue(m.find());
		// (?s) lets .* span lines, so the mapping may sit anywhere in the file.
		assertTrue(webXml.matches("(?s).*<filter-name>orgnizationContext</filter-name>\\s*<url-pattern>\\*\\.do</url-pattern>.*"));
		filter = (Filter) Class.forName(m.group(1)).newInstance();
	}

	private String changePassword(String oldPass) throws Exception {
		clearRequestParameters();
		setRequestPathInfo("/orgnization/user.do");
		addRequestParameter("method", "passwordChange");
		addRequestParameter("oldPass", oldPass);
		addRequestParameter("newPass", "admin");
		// The action runs inside the filter chain so it sees whatever the filter prepares for the
		// request.
		filter.doFilter(getRequest(), getResponse(), new FilterChain() {
			public void doFilter(ServletRequest request, ServletResponse response) {
				actionPerform();
			}
		});
		return takeWritten();
	}

	public void testSignedInUserStaysForTheSession() throws Exception {
		filter.doFilter(getRequest(), getResponse(), new FilterChain() {
			public void doFilter(ServletRequest request, ServletResponse response) {
				new UniEAPOrgDaoImpl().loadUserByUsername("admin");
			}
		});
		// Outside the filtered call the holder is empty, so the later successful change can only
		// rest on what the session kept.
		assertNull(OrgnizationContextHolder.getContext());
		assertEquals("no", changePassword("wrong"));
		// newPass is also admin, so the password is the same after the successful call and the
		// test can run again.
		assertEquals("yes", changePassword("admin"));
	}
}
