package com.neusoft.unieap.security;

import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuRepositoryUtil;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.plugin.EAPConfig;
import com.neusoft.unieap.service.org.PersonObj;
import com.neusoft.unieap.taglib.TldTags;
import com.neusoft.unieap.test.EAPTestCase;
import com.neusoft.unieap.users.User;
import com.neusoft.unieap.users.UserDatabase;
import com.neusoft.unieap.users.UserDatabaseFactory;
import com.neusoft.unieap.util.PlatStore;
import com.neusoft.util.DOMTool;

import java.io.File;
import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.Filter;

import net.sf.acegisecurity.context.ContextHolder;

import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;
import org.w3c.dom.Document;

/**
 * The page filter as web.xml declares it, after the web app's start, on the menus of the
 * application "demo" (conf/example/menu/menu-config.xml: Code lists, /demo/codelist.jsp, for the
 * role admin): a signed-in user reaches the pages whose roles he holds; others are turned away.
 * The tag "filter" on such a page does the same.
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
	}

	private static MockHttpServletRequest request(String page, String user) {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/unieap" + page);
		request.setContextPath("/unieap");
		if (user != null) {
			EAPConfigHelper.login(request, new PersonObj(user, user, user));
			request.setRemoteUser(user);
		}
		return request;
	}

	/** Whether the page was reached: the chain went on. */
	private boolean request(String page, String user, MockHttpServletResponse response) throws Exception {
		MockFilterChain chain = new MockFilterChain();
		filter.doFilter(request(page, user), response, chain);
		return chain.getRequest() != null;
	}

	public void testSignInFirst() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		assertFalse(request("/demo/codelist.jsp", null, response));
		assertTrue(response.getContentAsString().indexOf("/unieap/html/login.html") > 0);
	}

	public void testPagesOfTheMenusRoles() throws Exception {
		UserDatabase users = UserDatabaseFactory.getUserDBFactory().getUserDatabase();
		User guest = users.createUser("guest", "guest", "Guest", null);
		try {
			MockHttpServletResponse response = new MockHttpServletResponse();
			assertTrue(request("/demo/codelist.jsp", "admin", response));
			// a page no menu names
			assertTrue(request("/free.jsp", "guest", response));
			assertEquals("", response.getContentAsString());
			assertFalse(request("/demo/codelist.jsp", "guest", response));
			assertTrue(response.getContentAsString().indexOf("you are not authenticated") > 0);
			assertEquals("", filterTag("admin"));
			assertTrue(filterTag("guest").indexOf("you are not authenticated") > 0);
		} finally {
			users.removeUser(guest);
		}
	}

	/** A page asked for with a rewritten session id in its path is kept to its roles too. */
	public void testPageWithASessionIdInItsPath() throws Exception {
		UserDatabase users = UserDatabaseFactory.getUserDBFactory().getUserDatabase();
		User guest = users.createUser("guest", "guest", "Guest", null);
		try {
			assertTrue(request("/demo/codelist.jsp;jsessionid=0123", "admin", new MockHttpServletResponse()));
			MockHttpServletResponse response = new MockHttpServletResponse();
			assertFalse(request("/demo/codelist.jsp;jsessionid=0123", "guest", response));
			assertTrue(response.getContentAsString().indexOf("you are not authenticated") > 0);
		} finally {
			users.removeUser(guest);
		}
	}

	/** The page of a submenu's only item is kept to the item's roles too. */
	public void testPageOfASubmenusOnlyItem() throws Exception {
		MenuComponent menu = new MenuComponent("single");
		MenuComponent submenu = new MenuComponent("single.sub");
		MenuComponent item = new MenuComponent("single.sub.item");
		item.setLocation("/demo/single.jsp");
		item.setRoles("admin");
		submenu.addMenuComponent(item);
		menu.addMenuComponent(submenu);
		MenuRepositoryUtil.getRepository("demo").addMenu(menu);
		UserDatabase users = UserDatabaseFactory.getUserDBFactory().getUserDatabase();
		User guest = users.createUser("guest", "guest", "Guest", null);
		try {
			MockHttpServletResponse response = new MockHttpServletResponse();
			assertTrue(request("/demo/single.jsp", "admin", response));
			assertFalse(request("/demo/single.jsp", "guest", response));
			assertTrue(response.getContentAsString().indexOf("you are not authenticated") > 0);
		} finally {
			users.removeUser(guest);
			PlatStore.jspRoleMap.remove("/demo/single.jsp");
		}
	}

	/** A user of the organisation alone (sign-in's users) holds the roles his sign-in grants. */
	public void testOrganisationUsersHoldTheirSignInsRoles() throws Exception {
		try {
			MockHttpServletResponse response = new MockHttpServletResponse();
			signIn("orgUser", "admin");
			assertTrue(request("/demo/codelist.jsp", "orgUser", response));
			signIn("orgUser", "superAdmin");
			assertFalse(request("/demo/codelist.jsp", "orgUser", response));
			assertTrue(response.getContentAsString().indexOf("you are not authenticated") > 0);
		} finally {
			ContextHolder.setContext(null);
		}
	}

	/**
	 * The tag "filter" (unieap.tld) on the page: it filters only as JSP_FILTER_FLG of
	 * WEB-INF/conf/EAPConfig.xml says, which the earlier plug-in plugin.EAPConfig reads after its
	 * licence check; the test begins behind the check and sets it as that init does.
	 */
	private String filterTag(String user) throws Exception {
		Document doc = DOMTool.loadDocumentFromFile(new File("src/main/webapp/WEB-INF/conf/EAPConfig.xml"));
		Field flag = EAPConfig.class.getDeclaredField("jspFilterFlg");
		flag.setAccessible(true);
		flag.set(null, DOMTool.getSingleNodeValue(doc, "JSP_FILTER_FLG"));
		try {
			return TldTags.run("filter", TldTags.attrs(new String[0]), new MockPageContext(new MockServletContext(),
					request("/demo/codelist.jsp", user), new MockHttpServletResponse()));
		} finally {
			flag.set(null, null);
		}
	}
}
