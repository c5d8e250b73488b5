package com.neusoft.unieap.security;

import com.neusoft.unieap.common.PlatStore;
import com.neusoft.unieap.test.EAPTestCase;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.Filter;

import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

/**
 * The page filter as web.xml declares it: a signed-in user reaches the pages whose roles
 * (PlatStore.jspRoleMap) he holds, directly or through a group; others are turned away.
 */
public class FilterServletTest extends EAPTestCase {

	private Filter filter;

	protected void setUp() throws Exception {
		super.setUp();
		getActionServlet();
		String webXml = new String(java.nio.file.Files.readAllBytes(new File(
				"src/main/webapp/WEB-INF/web.xml").toPath()), "UTF-8");
		Matcher m = Pattern.compile("<filter-name>pagesecurity</filter-name>\\s*<filter-class>([^<]+)</filter-class>")
				.matcher(webXml);
		assertTrue(m.find());
		assertTrue(webXml.matches("(?s).*<filter-name>pagesecurity</filter-name>\\s*<url-pattern>\\*\\.jsp</url-pattern>.*"));
		filter = (Filter) Class.forName(m.group(1)).newInstance();
		filter.init(new MockFilterConfig(new MockServletContext()));
		PlatStore.jspRoleMap.put("/unieap/admin.jsp", "admin");
		PlatStore.jspRoleMap.put("/unieap/staff.jsp", "guest user");
		PlatStore.jspRoleMap.put("/unieap/audit.jsp", "auditor");
	}

	protected void tearDown() throws Exception {
		PlatStore.jspRoleMap.clear();
		super.tearDown();
	}

	private MockFilterChain request(String uri, boolean signedIn, MockHttpServletResponse response)
			throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", uri);
		request.setContextPath("/unieap");
		if (signedIn) {
			request.getSession().setAttribute("userinfo", "admin");
			request.setRemoteUser("admin");
		}
		MockFilterChain chain = new MockFilterChain();
		filter.doFilter(request, response, chain);
		return chain;
	}

	public void testSignInFirst() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		assertNull(request("/unieap/admin.jsp", false, response).getRequest());
		assertTrue(response.getContentAsString().indexOf("/unieap/html/login.html") > 0);
	}

	public void testPagesOfTheUsersRoles() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		assertNotNull(request("/unieap/admin.jsp", true, response).getRequest());
		// "user" through the group staff
		assertNotNull(request("/unieap/staff.jsp", true, response).getRequest());
		// a page no role names
		assertNotNull(request("/unieap/free.jsp", true, response).getRequest());
		assertEquals("", response.getContentAsString());
	}

	public void testOtherPagesAreTurnedAway() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		assertNull(request("/unieap/audit.jsp", true, response).getRequest());
		assertTrue(response.getContentAsString().indexOf("you are not authenticated") > 0);
	}
}
