/*
 * Static helpers that find Struts module configurations stored as servlet-context attributes under
 * "org.apache.struts.action.MODULE" plus a module prefix, and narrow them to EAPApplicationConfig.
 * Per-user state lives in the HTTP session: the application name and the last visited prefix, from
 * which context paths and the current application config are derived. The bare key, set as a
 * request attribute, carries the config for the current request. It also caches the logged-in
 * Person in the session and handles login and logout.
 */
package com.neusoft.unieap.config;

import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.security.SecurityFactory;

import java.util.ArrayList;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.config.ModuleConfig;
import org.apache.struts.util.ModuleUtils;

/**
 * 存放EAP的LOG等
 */

public class EAPConfigHelper {
	
	protected static Log log =
			LogFactory.getLog("com.neusoft.unieap.config.EAPConfigHelper");
	
	/**
	 * Session attribute key holding the prefix last recorded by getLastestPrefix or
	 * setLastestPrefix.
	 */
	private static final String LATEST_PREFIX = "com.neusoft.unieap.config.prefix";
	
	/**
	 * Session attribute key for the application name; getApplicationName stores "" under it when
	 * it is absent.
	 */
	private static final String APPLICATION_NAME = "com.neusoft.unieap.config.application";

	/**
	 * Struts keeps each module config under the key followed by its prefix; the default module has
	 * the empty prefix, so "" looks up the bare key.
	 */
	public static ModuleConfig getModuleConfig(ServletContext context, String prefix){
		return (ModuleConfig)context.getAttribute(new StringBuffer(
				"org.apache.struts.action.MODULE").append(prefix).toString());
	}
	
	/**
	 * Returns null both when no module is registered for the prefix and when it is a plain
	 * ModuleConfig.
	 */
	public static EAPApplicationConfig getApplicationConfig(ServletContext context, String prefix){
		ModuleConfig config = getModuleConfig(context, prefix);
		if(config instanceof EAPApplicationConfig){
			return (EAPApplicationConfig)config;
		}
		return null;
	}	
	
	
	public static ModuleConfig getModuleConfig(PageContext context, String prefix){
		return getModuleConfig(context.getServletContext(), prefix);
	}
	
	public static String[] getApplicationPrefixes(ServletContext context) {
		return ModuleUtils.getInstance().getModulePrefixes(context);
	}
	
	/**
	 * True when Struts reports at most one module prefix, zero included.
	 */
	public static boolean isSingleApplication(ServletContext context) {
		return ModuleUtils.getInstance().getModulePrefixes(context).length <= 1;
	}
	
	public static EAPApplicationConfig getApplicationConfig(PageContext context, String prefix){
		return getApplicationConfig(context.getServletContext(), prefix);
	}	
	
	public static String[] getApplicationPrefixes(PageContext context) {
		return ModuleUtils.getInstance().getModulePrefixes(context.getServletContext());
	}

	public static String[] getStartedApplicationPrefixes(PageContext context) {
		return getStartedApplicationPrefixes(context.getServletContext());
	}

    /**  
     * Filter the prefixes of the started EAPApplications.
     */
	public static String[] getStartedApplicationPrefixes(ServletContext context) {
		// Example: prefixes {"", "/a", "/b"} where only /a maps to a started EAPApplicationConfig
		// yields {"/a"}, in the order ModuleUtils returns them.
		String[] prefixes = ModuleUtils.getInstance().getModulePrefixes(context);
		EAPApplicationConfig config = null;
		ArrayList list = new ArrayList();

		for (int i=0; i<prefixes.length; i++){
			config = getApplicationConfig(context, prefixes[i]);
			if (config != null && config.isStart()){
				list.add(prefixes[i]);
			}
		}
		prefixes = (String[]) list.toArray(new String[list.size()]);
		return prefixes;
	}

	public static boolean isSingleApplication(PageContext context) {
		return ModuleUtils.getInstance().getModulePrefixes(context.getServletContext()).length <= 1;
	}
	

    /**
     * get the latest visited prefix.
     */
    public static String getLastestPrefix(HttpServletRequest request){
    	// A config that is not an EAPApplicationConfig is treated as no config.
    	EAPApplicationConfig config = getConfigFromRequest(request);
    	String prefix = null;
    	// With no EAP config on the request, falls back to the session value, giving "" rather
    	// than null if none was stored.
    	if(config == null){
    		prefix = (String) request.getSession().getAttribute(LATEST_PREFIX);
    		return (prefix==null) ? "" : prefix;
    	}
    	prefix = config.getPrefix();
		// Storing the request's prefix lets later requests without a config still answer with it.
		request.getSession().setAttribute(LATEST_PREFIX,prefix);
		return prefix;
    }
    
	public static void setLastestPrefix(HttpSession session, String prefix){
		// A null prefix is ignored, so any stored prefix is kept.
		if(prefix == null) return;
		session.setAttribute(LATEST_PREFIX,prefix);
	}
	
	/**
	 * Example: context path /web and application name crm give /web/crm; with no name the result
	 * is /web/ with a trailing slash.
	 */
	public static String getApplicationContextPath(HttpServletRequest request) {

		return getContextPath(request).concat("/").concat(getApplicationName(
				request.getSession()));
	}	
	
	public static String getApplicationName(HttpSession session){
		String name = (String)session.getAttribute(APPLICATION_NAME);
		// A missing name is stored as "" so later reads find it in the session.
		if(name == null) {
			name = "";
			setApplicationName(session, name);
		}
		return name;
	}
	
	
	public static String getApplicationPrefix(HttpSession session){
		String name = getApplicationName(session);
		// The empty name maps to the empty prefix, matching the default module; any other name
		// gains a leading slash, so crm becomes /crm.
		if (name.equals("")) return name;
		return ("/").concat(name);
	}
	
	public static void setApplicationName(HttpSession session, String name){
		// A null name is ignored, leaving the stored name unchanged.
		if(name == null) return;
		session.setAttribute(APPLICATION_NAME, name);
	}
	
	
	/**
	 * If successful, set the config into Request
	 */
	public static void setConfigIntoRequest(PageContext context, String prefix) {
		// Does nothing for a null prefix or a module that is not an EAPApplicationConfig, leaving
		// any earlier request attribute in place.
		if(prefix == null) return;
		ModuleConfig conf = getModuleConfig(context.getServletContext(), prefix);
		if(conf instanceof EAPApplicationConfig) {
			setConfigIntoRequest((HttpServletRequest)context.getRequest(), (EAPApplicationConfig)conf);
		}
	}
	
	public static void setConfigIntoRequest(HttpServletRequest request, EAPApplicationConfig config){
		if(config == null) return;
		// Uses the bare module key, the same key getConfigFromRequest reads.
		request.setAttribute("org.apache.struts.action.MODULE", config);
	}

	public static String getContextPath(HttpServletRequest request){
		return request.getContextPath();
	}	
	

	public static EAPApplicationConfig getConfigFromRequest(HttpServletRequest request){
		ModuleConfig config = (ModuleConfig)request.getAttribute("org.apache.struts.action.MODULE");
		if(config instanceof EAPApplicationConfig){
			return (EAPApplicationConfig)config;
		}
		return null;
	}

	public static String getRealContextPath(ServletContext context){
		return context.getRealPath("");
	}	
	
	/**
	 * Example: real path /srv/app and name crm give /srv/app/crm; with no name the real context
	 * path is returned unchanged.
	 */
	public static String getRealApplicationPath(HttpSession session){
		return getRealContextPath(session.getServletContext()).concat(getApplicationPrefix(session));
	}	
	
	
	public static EAPApplicationConfig getCurrentApplicationConfig(PageContext context) {
		String appName = getApplicationName(context.getSession());
		// An empty name gives the prefix "", as getApplicationPrefix does.
		return getApplicationConfig(context, "".equals(appName) ? appName : new StringBuffer().append("/").append(appName).toString());
	}

	/**
	 * Same lookup as the PageContext overload, with the context and session passed in.
	 */
	public static EAPApplicationConfig getCurrentApplicationConfig(ServletContext context, HttpSession session) {
		String appName = getApplicationName(session);
		return getApplicationConfig(context, "".equals(appName) ? appName : new StringBuffer("/").append(appName).toString());
	}

	/**
	 * Get the userinfo of a Person by the account in SecurityUser.
	 * And set it into Session named "userinfo"
	 */
	public static Person getUserInfo(HttpServletRequest request){
		// The session copy is reused; only on a miss is the account name from SecurityFactory
		// resolved to a Person through OrgFactory.
		Person userinfo = (Person)request.getSession().getAttribute("userinfo");
		Org memoryUserDatabase = null;
		
		if(userinfo == null){
			String username = SecurityFactory.getInstance().getSecurityUser().getUsername();
			// With no authenticated name there is no lookup and nothing is cached.
			if(username == null) return null;
			
			try	{
				memoryUserDatabase = OrgFactory.getOrgFactory().getOrg();
				userinfo = memoryUserDatabase.getPsnByAccount(username);
			} catch (Exception e) {
				log.error(e.getMessage(),e);
				userinfo = null;
			}

			if (userinfo != null ){
				request.getSession().setAttribute("userinfo",userinfo);
			}
		}
		return userinfo;
	}
	
	

	/**
	 * Maps null to "" and returns any other value unchanged.
	 */
	public static String getString(String value){
		if(value == null) return "";
		return value;
	}	
	
	/**
	 * specially for login
	 */
	public static void login(HttpServletRequest request,Object userinfo){
		// Sets the same "userinfo" attribute that getUserInfo reads, so later calls return this
		// object without a lookup.
		request.getSession().setAttribute("userinfo",userinfo);
	}
	
	/**
	 * do invalidate and create a new session
	 */
	public static void logout(HttpServletRequest request){
		// Invalidating first drops every session attribute, including application name, prefix and
		// userinfo; getSession(true) then starts an empty session for the rest of the request.
		request.getSession().invalidate();
		request.getSession(true);
	}
		
}
