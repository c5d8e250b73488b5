/*
 * Servlet filter that guards page requests with the logged-in user's roles. A session without
 * "userinfo" gets a script that sends the top window to the login page. Otherwise the request URI
 * is normalized and looked up in the shared page-to-roles map. Unmapped pages go straight down the
 * chain. Mapped pages go on only if the user, or one of the user's groups, holds one of the listed
 * roles; if not, doGet writes a refusal page. init must run first, since doFilter uses the
 * filterConfig and roleMap it sets.
 */
package com.neusoft.unieap.security;

import com.neusoft.udolink.OPSysManager;
import com.neusoft.unieap.common.Util;
import com.neusoft.unieap.users.Group;
import com.neusoft.unieap.users.User;
import com.neusoft.unieap.users.UserDatabase;
import com.neusoft.unieap.users.UserDatabaseFactory;
import com.neusoft.unieap.util.PlatStore;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**每个页面的拦截器
 */
public class FilterServlet extends HttpServlet implements Filter {
	/**
	 * Content type shared by the login redirect script and the refusal page from doGet.
	 */
	private static final String CONTENT_TYPE = "text/html; charset=GBK";

	private FilterConfig filterConfig;

	private static HashMap roleMap = new HashMap();

	private Log log = LogFactory.getLog(this.getClass().getName());

	public void init(FilterConfig filterConfig) {
		this.filterConfig = filterConfig;
		// The map built at declaration is replaced by the shared PlatStore.jspRoleMap (filled from
		// the menus' locations), so every instance reads the same page-to-roles map.
		roleMap = PlatStore.jspRoleMap;

	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain filterChain) throws IOException, ServletException {
		try {

			HttpServletRequest httpRequest = (HttpServletRequest) request;
			HttpServletResponse httpResponse = (HttpServletResponse) response;
			// getSession() creates a session when none exists, so a first request also lands here.
			// The method returns without calling the chain, so the target page never runs.
			if (httpRequest.getSession().getAttribute("userinfo") == null) {
				httpResponse.setContentType(CONTENT_TYPE);
				PrintWriter out = response.getWriter();

				out
						.println("<script language=\"JavaScript\">  top.location=\""
								+ httpRequest.getContextPath()
								+ "/html/login.html\"</script>"
								+ "<html><head><title>Login</title><body bgcolor=\"white\" ></body></html>");

				return;
			}
			// Path parameters are cut up to the next slash. '+' becomes "%2B" so that decoding
			// keeps a literal plus instead of a space. Runs of slashes are collapsed, then the
			// context path is removed. Example with context "/app":
			// "/app//p;jsessionid=x/a%20b.jsp" gives "/app//p/a%20b.jsp", then "/app/p/a b.jsp",
			// then "/p/a b.jsp".
			String requestUri = URLDecoder.decode(httpRequest.getRequestURI().replaceAll(";[^/]*", "").replace("+", "%2B"),
					"UTF-8").replaceAll("/{2,}", "/").substring(httpRequest.getContextPath().length());
			// A page missing from the map has no role requirement and passes through unchecked.
			if (!roleMap.containsKey(requestUri)) {
				filterChain.doFilter(request, response);
				return;
			}
			String roles = (String) roleMap.get(requestUri);
			boolean allowed = false;
			String tempRoles[] = null;
			// 首先判断用户是否拥有配置文件中配置的角色
			User user = Util.getUserInfo(httpRequest);
			UserDatabase userDb = null;
			try {
				userDb = UserDatabaseFactory.getUserDBFactory()
						.getUserDatabase();
			} catch (Exception e) {
				log.error(e.getMessage(), e);
			}
			if (roles != null) {
				// With no separator, StringUtils.split splits on whitespace, so "admin audit"
				// yields two roles. Each name is resolved through the user database, and the loop
				// stops at the first role the user holds.
				tempRoles = StringUtils.split(roles);
				for (int i = 0; i < tempRoles.length; i++) {
					allowed = user.isInRole(userDb.findRole(tempRoles[i]));
					if (allowed)
						break;
				}

			}
			// 如果用户没有则判断该用户所在的组是否配置该角色
			if (!allowed) {
				// Groups are checked only when the user's own roles failed. The while condition
				// stops at the first group that holds any listed role.
				Iterator groupIter = user.getGroups();
				Group group = null;
				while (!allowed && groupIter.hasNext()) {
					group = (Group) groupIter.next();

					for (int i = 0; i < tempRoles.length; i++) {
						allowed = group.isInRole(userDb
								.findRole(tempRoles[i]));
						if (allowed)
							break;
					}
				}
			}

			// On refusal the chain is not called, so the response holds only the refusal page.
			if (allowed == false) {
				doGet(httpRequest, httpResponse);
				return;
			}
			filterChain.doFilter(request, response);
		} catch (ServletException sx) {
			// Servlet and I/O errors are logged and passed on to the container.
			filterConfig.getServletContext().log(sx.getMessage());
			throw sx;
		} catch (IOException iox) {
			filterConfig.getServletContext().log(iox.getMessage());
			throw iox;
		}

	}

	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		response.setContentType(CONTENT_TYPE);
		PrintWriter out = response.getWriter();
		out.println("<html>");
		out.println("<head><title>ExtFilterServlet</title></head>");
		out.println("<body bgcolor=\"#ffffff\">");
		out.println("<p>you are not authenticated.</p>");
		out.println("</body></html>");
	}

	public void destroy() {
		// Closes the shared OPSysManager instance when the container takes the filter out of
		// service.
		OPSysManager.getInstance().close();
	}

}
