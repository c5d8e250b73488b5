/*
 * Signs in through the filter that web.xml declares. setUp reads web.xml for the "acegi" filter
 * class and its targetClass, then builds and initializes it. signIn posts the login form through
 * OrgnizationContextFilter into that filter. Each request in a test shares one mock session, so
 * the user stored at sign-in is seen by later requests. tearDown clears the security context, the
 * "admin" rows of both account tables and the account policy cache region, so fail counts and
 * locks from one test do not reach the next.
 */
package com.neusoft.unieap.service.security.accountPolicy;

import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.service.orgnization.context.OrgnizationContextFilter;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.test.EAPTestCase;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import net.sf.acegisecurity.context.ContextHolder;

import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/**
 * Sign-in as web.xml joins it: the "acegi" filter (FilterToBeanProxy on the security component's
 * filterChainProxy) takes the login form, checks the account against the organization model and
 * the account policy, and keeps the signed-in user in the session.
 */
public class AccountPolicyProcessingFilterTest extends EAPTestCase {

	/**
	 * Not hard-wired: the class and its target come from web.xml, so the test follows what the
	 * deployment declares.
	 */
	private Filter acegi;

	/**
	 * Wraps the acegi filter in signIn, so the login runs inside the organization context filter.
	 */
	private Filter orgContext = new OrgnizationContextFilter();

	/**
	 * JUnit 3 makes a new test instance for each test method, so each test starts with an empty
	 * session.
	 */
	private MockHttpSession session = new MockHttpSession();

	protected void setUp() throws Exception {
		super.setUp();
		getActionServlet();
		// The path is relative, so the test must run from the project root; the file is read as
		// UTF-8.
		String webXml = new String(java.nio.file.Files.readAllBytes(new java.io.File(
				"src/main/webapp/WEB-INF/web.xml").toPath()), "UTF-8");
		// Expects filter-name, filter-class and an init-param named targetClass in that order,
		// with only whitespace between them. Group 1 is the filter class and group 2 the target
		// class. If web.xml orders them otherwise, find fails on the assertion below.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile(
				"<filter-name>acegi</filter-name>\\s*<filter-class>([^<]+)</filter-class>\\s*<init-param>\\s*"
						+ "<param-name>targetClass</param-name>\\s*<param-value>([^<]+)</param-value>").matcher(webXml);
		assertTrue(m.find());
		MockFilterConfig config = new MockFilterConfig(getActionServlet().getServletContext());
		config.addInitParameter("targetClass", m.group(2));
		// newInstance needs a public no-argument constructor. init receives the config that
		// carries targetClass and the servlet's context.
		acegi = (Filter) Class.forName(m.group(1)).newInstance();
		acegi.init(config);
	}

	protected void tearDown() throws Exception {
		ContextHolder.setContext(null);
		CommonDataAccessApplogic.getInstance().executeUpdate(null,
				"delete from UP_LOGIN_ACCOUNTLIST where username = ?", new Object[] { "admin" });
		CommonDataAccessApplogic.getInstance().executeUpdate(null,
				"delete from UP_LOGIN_ACCOUNT_BACKUP where username = ?", new Object[] { "admin" });
		// The account policy operator's cache region is cleared as well as the tables, so no
		// cached fail count or lock outlives the rows.
		CacheConfig.manager.clear(AccountPolicyOperator.REGIONNAME);
		super.tearDown();
	}

	private MockHttpServletResponse signIn(String password) throws Exception {
		// The context path "/unieap" and the servlet path "/j_acegi_security_check" together
		// rebuild the request URI.
		final MockHttpServletRequest request = new MockHttpServletRequest("POST", "/unieap/j_acegi_security_check");
		request.setContextPath("/unieap");
		request.setServletPath("/j_acegi_security_check");
		request.setRemoteAddr("127.0.0.1");
		request.setSession(session);
		request.addParameter("j_username", "admin");
		request.addParameter("j_password", password);
		final MockHttpServletResponse response = new MockHttpServletResponse();
		// The chain handed to orgContext runs the acegi filter inside it. Its exceptions are
		// wrapped because the anonymous doFilter declares none.
		orgContext.doFilter(request, response, new FilterChain() {
			public void doFilter(ServletRequest req, ServletResponse res) {
				try {
					acegi.doFilter(req, res, new MockFilterChain());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		return response;
	}

	public void testSignInKeepsTheUserInTheSession() throws Exception {
		// The right password redirects to the context root "/unieap/" and leaves "userinfo" in the
		// session.
		assertEquals("/unieap/", signIn("admin").getRedirectedUrl());
		assertNotNull(session.getAttribute("userinfo"));

		// An array, because the anonymous chain can only reach final locals, yet has to hand two
		// values back.
		final String[] seen = new String[2];
		MockHttpServletRequest page = new MockHttpServletRequest("GET", "/unieap/a.jsp");
		page.setContextPath("/unieap");
		page.setServletPath("/a.jsp");
		page.setSession(session);
		// A second request carries no credentials, only the shared session. Inside the chain, both
		// the request's remote user and the factory's user are "admin", so the session restores
		// the sign-in.
		acegi.doFilter(page, new MockHttpServletResponse(), new FilterChain() {
			public void doFilter(ServletRequest req, ServletResponse res) {
				seen[0] = ((HttpServletRequest) req).getRemoteUser();
				seen[1] = SecurityFactory.getInstance().getSecurityUser().getUsername();
			}
		});
		assertEquals("admin", seen[0]);
		assertEquals("admin", seen[1]);
	}

	public void testAWrongPasswordIsRefusedAndCounted() throws Exception {
		// A wrong password redirects to the login page, stores no "userinfo", and leaves exactly
		// one account row for "admin".
		assertEquals("/unieap/html/login.html", signIn("wrong").getRedirectedUrl());
		assertNull(session.getAttribute("userinfo"));
		assertEquals(1, CommonDataAccessApplogic.getInstance().executeQuery(
				new com.neusoft.unieap.util.datastore.SQLQueryPara(null,
						"select failCount from UP_LOGIN_ACCOUNTLIST where username = ?", new Object[] { "admin" }, 1, -1))
				.getRowCount());
	}

	public void testAfterFailCountWrongPasswordsTheAccountIsLocked() throws Exception {
		// Three wrong passwords; after them the right password is refused too, so the account
		// locks at three failures or fewer.
		for (int i = 0; i < 3; i++)
			signIn("wrong");
		assertEquals("/unieap/html/login.html", signIn("admin").getRedirectedUrl());
		assertNull(session.getAttribute("userinfo"));
	}
}
