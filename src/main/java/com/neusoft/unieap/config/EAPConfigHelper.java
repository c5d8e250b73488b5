/*
 * Static helpers that look up Struts module configurations by prefix in the servlet context and
 * keep the current module config in a request attribute. Per-user state lives in session
 * attributes: the latest prefix, the application name, the current application name and the user
 * info. Application names are stored without a leading slash and become prefixes by adding one,
 * which is the form used as the key suffix for module lookup. Other helpers resolve the logged-in
 * person from the security and organization services, fill global web app constants on the first
 * request, and list the application prefixes a user may open.
 */
package com.neusoft.unieap.config;

import com.neusoft.unieap.misc.StrTool;
import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.org.PersonObj;
import com.neusoft.unieap.service.orgnization.context.OrgnizationContextHolder;
import com.neusoft.unieap.service.orgnization.model.User;
import com.neusoft.unieap.service.orgnization.service.IAuthorityService;
import com.neusoft.unieap.service.security.SecurityFactory;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.config.ModuleConfig;
import org.apache.struts.util.ModuleUtils;
import org.springframework.web.context.WebApplicationContext;

public class EAPConfigHelper {

	protected static Log log = LogFactory
			.getLog("com.neusoft.unieap.config.EAPConfigHelper");

	/**
	 * Session key under which getLastestPrefix remembers the last prefix seen on a request.
	 */
	private static final String LATEST_PREFIX = "com.neusoft.unieap.config.prefix";

	/**
	 * Session key for the application name, read by getApplicationName and written by
	 * setApplicationName.
	 */
	private static final String APPLICATION_NAME = "com.neusoft.unieap.config.application";

	/**
	 * Session key for the current application name, stored separately from APPLICATION_NAME.
	 */
	private static final String CURRENT_APPLICATION_NAME = "com.neusoft.unieap.config.currentApplication";

	/**
	 * 根据prefix获得ModuleConfig对象
	 * 
	 * @param context
	 * @param prefix
	 * @return ModuleConfig
	 */
	public static ModuleConfig getModuleConfig(ServletContext context,
			String prefix) {
		// Each module config sits under this key plus its prefix: prefix "/sales" looks up
		// "org.apache.struts.action.MODULE/sales", and the empty prefix looks up the bare key.
		return (ModuleConfig) context
				.getAttribute(new StringBuffer(
						"org.apache.struts.action.MODULE").append(prefix)
						.toString());
	}

	/**
	 * 根据prefix获得ApplicationConfig对象
	 * 
	 * @param context
	 * @param prefix
	 * @return EAPApplicationConfig
	 */
	public static EAPApplicationConfig getApplicationConfig(
			ServletContext context, String prefix) {
		ModuleConfig mc = getModuleConfig(context, prefix);
		// A missing attribute and a plain ModuleConfig both give null.
		if (mc instanceof EAPApplicationConfig) {
			return (EAPApplicationConfig) mc;
		} else {
			return null;
		}
	}

	public static ModuleConfig getModuleConfig(PageContext context,
			String prefix) {
		return getModuleConfig(context.getServletContext(), prefix);
	}

	/**
	 * 获得全部应用模块的prefix
	 * 
	 * @param context
	 * @return String[]
	 */
	public static String[] getApplicationPrefixes(ServletContext context) {
		return ModuleUtils.getInstance().getModulePrefixes(context);
	}

	/**
	 * 判断是否是单应用
	 * 
	 * @param context
	 * @return true:是单应用 false:是多应用
	 */
	public static boolean isSingleApplication(ServletContext context) {
		String[] prefix = ModuleUtils.getInstance()
				.getModulePrefixes(context);
		// True when ModuleUtils reports zero or one prefix.
		return prefix.length <= 1;
	}

	/**
	 * 根据prefix获得ApplicationConfig对象
	 * 
	 * @param context
	 * @param prefix
	 * @return EAPApplicationConfig
	 */
	public static EAPApplicationConfig getApplicationConfig(
			PageContext context, String prefix) {
		return getApplicationConfig(context.getServletContext(), prefix);
	}

	/**
	 * 获得全部应用模块的prefix
	 * 
	 * @param context
	 * @return String[]
	 */
	public static String[] getApplicationPrefixes(PageContext context) {
		return ModuleUtils.getInstance().getModulePrefixes(
				context.getServletContext());
	}

	/**
	 * 获得工程全部已启动的应用模块的prefix
	 * 
	 * @param context
	 * @return String[]
	 */
	public static String[] getStartedApplicationPrefixes(PageContext context) {
		return getStartedApplicationPrefixes(context.getServletContext());
	}

	/**
	 * 获得工程全部已启动的应用模块的prefix
	 * 
	 * @param context
	 * @return String[]
	 */
	public static String[] getStartedApplicationPrefixes(ServletContext context) {
		String[] prefixes = ModuleUtils.getInstance().getModulePrefixes(
				context);
		EAPApplicationConfig config = null;
		ArrayList startedApplicationPrefixes = new ArrayList();
		// Keeps only modules whose config is an EAPApplicationConfig that reports itself started,
		// in the order ModuleUtils returns them. The result can be empty but is not null.
		for (int i = 0; i < prefixes.length; i++) {
			config = getApplicationConfig(context, prefixes[i]);
			if (config != null && config.isStart()) {
				startedApplicationPrefixes.add(prefixes[i]);
			}
		}
		prefixes = (String[]) startedApplicationPrefixes
				.toArray(new String[startedApplicationPrefixes.size()]);
		return prefixes;
	}

	/**
	 * 判断是否是单应用
	 * 
	 * @param context
	 * @return true:是单应用 false:是多应用
	 */
	public static boolean isSingleApplication(PageContext context) {
		String[] prefix = ModuleUtils.getInstance().getModulePrefixes(
				context.getServletContext());
		return prefix.length <= 1;
	}

	/**
	 * 从最后一个Action的Prefix，如果从一个不属于任何Action的jsp请求进来的，可能会是旧的Prefix
	 * @return lastestPrefix
	 */
	public static String getLastestPrefix(HttpServletRequest request) {
		EAPApplicationConfig config = getConfigFromRequest(request);
		String prefix = null;
		// With no EAP config on the request, as on a plain page request outside any action, the
		// prefix saved by an earlier request is returned, or "" if none was saved.
		if (config == null) {
				prefix = (String) request.getSession().getAttribute(LATEST_PREFIX);
				return prefix == null ? "" : prefix;		
		} 
			prefix = config.getPrefix();
			// Storing the prefix here is what lets later requests without a config fall back to
			// it.
			request.getSession().setAttribute(LATEST_PREFIX, prefix);
				return prefix;
	}

	public static void setLastestPrefix(HttpSession session, String prefix) {
		// A null prefix leaves the stored value as it was.
		if (prefix == null) {
			return;
		}
		session.setAttribute(LATEST_PREFIX, prefix);
	}

	/**
	 * 获得EAPContextPath
	 * 
	 * @param req
	 * @return EAPContextPath
	 */
	public static String getApplicationContextPath(HttpServletRequest req) {
		// For example, context path "/app" and application name "sales" give "/app/sales"; with no
		// name the result is "/app/".
		return getContextPath(req).concat("/").concat(
				getApplicationName(req.getSession()));
	}

	/**
	 * 获得当前应用名称
	 * 
	 * @param session
	 * @return ApplicationName
	 */
	public static String getApplicationName(HttpSession session) {
		String name = (String) session.getAttribute(APPLICATION_NAME);
		// Storing "" on the first read means the attribute exists from then on, and later calls
		// return it directly.
		if (name == null) {
			name = "";
			setApplicationName(session, name);
		}
		return name;
	}

	/**
	 * 获得当前应用名称
	 * 
	 * @param session
	 * @return ApplicationName
	 */
	public static String getCurrentApplicationName(HttpSession session) {
		String name = (String) session.getAttribute(CURRENT_APPLICATION_NAME);
		if (name == null) {
			name = "";
			setCurrentApplicationName(session, name);
		}
		return name;
	}

	/**
	 * 获得当前应用prefix
	 * 
	 * @param session
	 * @return ApplicationPrefix
	 */
	public static String getApplicationPrefix(HttpSession session) {
		String name = getApplicationName(session);
		// An empty name gives the empty prefix; otherwise "sales" becomes "/sales", the same form
		// of prefix that getModuleConfig takes.
		if (name.equals("")) {
			return name;
		}
		return "/".concat(name);
	}

	/**
	 * 获得当前应用prefix
	 * 
	 * @param session
	 * @return ApplicationPrefix
	 */
	public static String getCurrentApplicationPrefix(HttpSession session) {
		String name = getCurrentApplicationName(session);
		if (name.equals("")) {
			return name;
		}
		return "/".concat(name);
	}

	/**
	 * 设置当前应用
	 * 
	 * @param session
	 * @param name
	 *            ApplicationName
	 */
	public static void setApplicationName(HttpSession session, String name) {
		if (name == null) {
			return;
		}
		session.setAttribute(APPLICATION_NAME, name);
	}

	/**
	 * 设置当前应用
	 * 
	 * @param session
	 * @param name
	 *            ApplicationName
	 */
	public static void setCurrentApplicationName(HttpSession session,
			String name) {
		if (name == null) {
			return;
		}
		session.setAttribute(CURRENT_APPLICATION_NAME, name);
	}

	/**
	 * 把Config对象设置到Request之中
	 * 
	 * @param context
	 * @param prefix
	 */
	public static void setConfigIntoRequest(PageContext context,
			String prefix) {
		// A null prefix, or a module whose config is not an EAPApplicationConfig, leaves the
		// request unchanged.
		if (prefix == null) {
			return;
		}
		
		ModuleConfig conf = getModuleConfig(context.getServletContext(), prefix);
		if (conf instanceof EAPApplicationConfig) {
			setConfigIntoRequest((HttpServletRequest) context.getRequest(),
					(EAPApplicationConfig) conf);
		}
	}

	/**
	 * 把Config对象设置到Request之中
	 * 
	 * @param request
	 * @param config
	 */
	public static void setConfigIntoRequest(HttpServletRequest request,
			EAPApplicationConfig config) {
		if (config == null) {
			return;
		}
		// This is the attribute that getConfigFromRequest reads back and that getLastestPrefix
		// relies on.
		request.setAttribute("org.apache.struts.action.MODULE", config);
	}

	public static String getContextPath(HttpServletRequest request) {
		return request.getContextPath();
	}

	public static EAPApplicationConfig getConfigFromRequest(HttpServletRequest request) {
		ModuleConfig config = (ModuleConfig) request
				.getAttribute("org.apache.struts.action.MODULE");
		if (config instanceof EAPApplicationConfig) {
			return (EAPApplicationConfig) config;
		} else {
			return null;
		}
	}

	public static String getRealContextPath(ServletContext context) {
		return context.getRealPath("");
	}

	public static String getRealApplicationPath(HttpSession session) {
		// For example, real path "/srv/web" and name "sales" give "/srv/web/sales"; with no name
		// the bare real path is returned.
		return getRealContextPath(session.getServletContext()).concat(
				getApplicationPrefix(session));
	}

	public static EAPApplicationConfig getCurrentApplicationConfig(
			PageContext context) {
		String appName = getApplicationName(context.getSession());
		// Builds the same prefix as getApplicationPrefix: "" stays "", and any other name gets a
		// leading slash.
		return getApplicationConfig(context, "".equals(appName) ? appName
				: new StringBuffer("/").append(appName).toString());
	}

	public static EAPApplicationConfig getCurrentApplicationConfig(
			ServletContext servletContext, HttpSession session) {
		String appName = getApplicationName(session);
		return getApplicationConfig(servletContext, "".equals(appName) ? appName
				: new StringBuffer("/").append(appName).toString());
	}

	public static Person getUserInfo(HttpServletRequest request) {
		return getUserInfo(request.getSession());
	}

	public static Person getUserInfo(HttpSession session) {
		// A person already cached in the session is returned without asking any service.
		Person userinfo = (Person) session.getAttribute("userinfo");
		Org memoryUserDatabase = null;
		String username = null;
		if (userinfo == null) {
			// Without a security user, or with a null username, there is no one to look up, so
			// null is returned and nothing is cached.
			if(SecurityFactory.getInstance().getSecurityUser() == null){
				return null;
			}
			username = SecurityFactory.getInstance().getSecurityUser().getUsername();
			if(username == null){
				return null;
			}
			try {
				// With the organization subsystem enabled, the person is built from its current
				// user, and the username only guards entry. Otherwise the Org from OrgFactory is
				// searched with the username as the account.
				if(OrgnizationConfig.isEnabled) {				
					User user = OrgnizationContextHolder.getContext().getCurrentUser();
					Person p = new PersonObj(user.getId(), user.getAccount(),user.getPassword());
					p.setFullName(user.getFullName());
					userinfo  = p;
				} else {
					memoryUserDatabase = OrgFactory.getOrgFactory().getOrg();
					userinfo = memoryUserDatabase.getPsnByAccount(username);
				}						
			} catch (Exception ex) {
				log.error(ex.getMessage(), ex);
				userinfo = null;
			}
			// Only a found person is cached, so a failed lookup is tried again on the next call.
			if (userinfo != null) {
				session.setAttribute("userinfo", userinfo);
			}
		}
		return userinfo;
	}

	public static String getString(String str) {
		if (str == null) {
			return "";
		}
		return str;
	}

	public static void login(HttpServletRequest request, Object userinfo) {
		request.getSession().setAttribute("userinfo", userinfo);
	}
	
	public static void logout(HttpServletRequest request) {
		// After invalidating, getSession(true) gives the request a fresh empty session, so later
		// session calls in the same request do not meet the invalidated one.
		request.getSession().invalidate();
		request.getSession(true);
	}
	
	public static void loadConstants(HttpServletRequest request){
		// Locking on the class means only the first request fills the constants; later ones find
		// webAppName set and skip.
		synchronized (EAPConfigHelper.class) {
		if(SystemConfig.webAppName == null){
			String contextPath = request.getContextPath();
			// The placeholder is replaced with the context path including its slash, e.g. "/app",
			// before the slash is stripped, so webAppName becomes "app"; the root context "" stays
			// "".
			BaseConfig.baseRoot = StrTool.replace(BaseConfig.baseRoot, "$WEB_APP_NAME", contextPath);
			if(!"".equals(contextPath)){
				contextPath = contextPath.substring(1);
			}
			SystemConfig.webAppName = contextPath;
		}
		}
	}
	
	/**
	 * 获取该用户所有有权限访问的应用模块名的名称集合。
	 * @return 所有有权限访问的应用模块名的名称集合。
	 */
	public static String[] getAvailableApplicationNames() {
		String[] applicationNames = null;
		
		// Per-user names come from the authority service bean only when both switches are on; an
		// empty list from it gives an empty array rather than null.
		if(EAPConfig.menuAccessControl && OrgnizationConfig.isEnabled) {
			User user = OrgnizationContextHolder.getContext().getCurrentUser();
			WebApplicationContext ctx = OrgnizationConfig.ctx;
			IAuthorityService authorityService = (IAuthorityService) ctx.getBean("authorityService");
			List list = authorityService.getAvailableApplicationNames(user.getAccount());
			applicationNames  = new String[list.size()];
			for(int i = 0; i < list.size(); i++ ) {				
				applicationNames[i] =  (String) list.get(i);
			}
		} else {
			// A non-empty configured value loses its first character and is split on ":", so
			// ":sales:hr" gives "sales" and "hr".
			String applicationName = "".equals(ApplicationNameConfig.applicationName)?ApplicationNameConfig.applicationName : ApplicationNameConfig.applicationName.substring(1);
			
			if(null != applicationName && !applicationName.equals("")) {
				applicationNames = applicationName.split(":");
			}
			
		}
		// Each name gets a leading slash, so the example above yields "/sales" and "/hr"; null is
		// returned when no names were found.
		if(null != applicationNames) {
			String[] names = new String[applicationNames.length];
			for(int i = 0; i < applicationNames.length; i++) {
				names[i] = new StringBuffer("/").append(applicationNames[i]).toString();
			}
			return names;
		}
		return null;
	}
}
