/*
 * Starts one of several applications on first entry. begin normalizes the welcome page, refuses
 * protected paths, and records the application named by the name parameter in the session. The
 * page filter then checks the page, and begin forwards to it only if the filter passes it on.
 */
package com.neusoft.unieap.action;

import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.security.FilterServlet;

import java.net.URI;
import java.util.Locale;

import javax.servlet.FilterChain;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 多应用时的首次Action
 */
public class EAPMultiAppAction extends EAPDispatchAction {

	/**
	 * 启动应用的请求参数名称
	 */
	public final static String PARAM_APPLICATION_NAME = "name";

	/**
	 * 启动应用的欢迎界面请求参数名称
	 */
	public final static String PARAM_APPLICATION_WELCOME = "welcome";

	/**
	 * 在第一次进入系统时用来启动具体应用
	 */
	public ActionForward begin(ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Both parameters are required; name loses its first character for the application names
		// but is stored whole as the latest prefix, e.g. "/crm" gives "crm".
		String name = request.getParameter(PARAM_APPLICATION_NAME);
		String welcome = request.getParameter(PARAM_APPLICATION_WELCOME);
		// the page as the container finds it: decoded, its dot segments resolved, from "/" when relative
		URI uri = new URI(welcome);
		// E.g. welcome "pages/../main.jsp?x=1" gets a leading "/" and is normalized to page
		// "/main.jsp", with query "x=1" added back for the forward.
		final String page = new URI(null, null, (uri.getPath().startsWith("/") ? "" : "/") + uri.getPath(), null).normalize().getRawPath();
		if (isProtectedPath(page)) {
			response.sendError(HttpServletResponse.SC_FORBIDDEN);
			return null;
		}
		EAPConfigHelper.setApplicationName(request.getSession(), name.substring(1));
		EAPConfigHelper.setCurrentApplicationName(request.getSession(), name.substring(1));
		EAPConfigHelper.setLastestPrefix(request.getSession(), name);
		// a forward passes no filter: the page filter (web.xml "pagesecurity") answers for the page first
		final boolean[] open = {false};
		new FilterServlet().doFilter(new HttpServletRequestWrapper(request) {
			public String getRequestURI() {
				return getContextPath() + page;
			}
		}, response, new FilterChain() {
			public void doFilter(ServletRequest req, ServletResponse res) {
				open[0] = true;
			}
		});
		// The stub chain only sets open[0], so the forward happens only when FilterServlet passes
		// the wrapped request on; otherwise nothing is forwarded.
		if (open[0])
			request.getRequestDispatcher(uri.getRawQuery() == null ? page : page + "?" + uri.getRawQuery()).forward(request, response);
		return null;
	}

	private static boolean isProtectedPath(String path) {
		int q = path.indexOf('?');
		// The check ignores case and any query part and treats backslashes as slashes, e.g.
		// "/web-inf/x" and "\META-INF\y" both match.
		String p = (q >= 0 ? path.substring(0, q) : path).replace('\\', '/').toUpperCase(Locale.ENGLISH);
		return p.indexOf("..") >= 0 || p.indexOf("/WEB-INF") >= 0 || p.indexOf("/META-INF") >= 0
				|| p.startsWith("WEB-INF") || p.startsWith("META-INF");
	}
}
