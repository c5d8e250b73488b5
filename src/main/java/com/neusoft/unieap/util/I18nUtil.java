/*
 * Looks up localized text and locale-specific script paths for the web layer. Locales come from
 * the session attribute under the Struts LOCALE_KEY, and some methods fall back to the request's
 * own locale. Message bundles are MessageResources objects stored as servlet-context attributes
 * and reached through the static servlet held by ServletConfig. The getInternationalContent and
 * getSystemInternationalContent variants resolve a locale and delegate to
 * getPublicInternationContent, which returns the caller's default whenever the bundle, key or
 * message is missing or blank; two ResourceBundles loaded at class initialisation serve log and
 * exception texts by key.
 */
package com.neusoft.unieap.util;

import com.neusoft.unieap.bl.context.AppContextContainer;
import com.neusoft.unieap.config.ServletConfig;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;

import org.apache.struts.config.ModuleConfig;
import org.apache.struts.taglib.TagUtils;
import org.apache.struts.util.MessageResources;
import org.apache.struts.util.ModuleUtils;
import org.apache.struts.util.RequestUtils;

/**
 * 功能： 获得本地化信息的工具类
 * 
 */
public class I18nUtil {
	public final static String JSCONSTANTSMAINPATH="/unieap/js/constants/";
	public static final String DATAWINDOW_ATTRIBUTE_TITLE_NAME_PREFIX = ".datawindow.attributes.titles.";

	public static final String DATAWINDOW_TITLE = ".datawindow.title";

	public static final String DATAWINDOW_EDITOR_PROMPT_PREFIX = ".datawindow.editors.prompts.";

	public static final String DATAWINDOW_FIlTER_TITILE_PREFIX = ".datawindow.filters.titles.";

	public static final String DATAWINDOW_FIlTER_VALUE_PREFIX = ".datawindow.filters.values.";

	public static final String DATAWINDOW_FIlTER_LOGICALMEAN = ".datawindow.filters.logicalmean";

	public static final String DATAWINDOW_DWMGR_CONFIGURE_ERR_TYPE_NOT_MATCH = "platform.component.datawindow.save.configure_type_not_match";

	public static final String DATAWINDOW_DWMGR_SAVE_ERR_UPDATE_DATAWINDOW = "platform.component.datawindow.save.err.update_datawindow";

	public static final String DATAWINDOW_DWMGR_SAVE_SUCCESS = "platform.component.datawindow.save.tip.success";

	public static final String DATAWINDOW_DWMGR_ERR_DATA_LOST = "platform.component.datawindow.err.data_lost";

	public static final String APPLICATIONS_PREFIX = "platform.applications.name.";

	public static final String MENU_PREFIX = "unieap.menu.names.";

	private I18nUtil() {

	}

	/**
	 * Loaded when the class initialises; if the bundle cannot be found, MissingResourceException
	 * makes class initialisation fail and every member of this class becomes unusable.
	 */
	public static final ResourceBundle rbexp = ResourceBundle
			.getBundle("com.neusoft.unieap.resources.platform.exception.exception");

	public static final ResourceBundle rblog = ResourceBundle
			.getBundle("com.neusoft.unieap.resources.platform.log.log");
	/**
	 * 获得指定组件和locale对应的本地化JS资源路径
	 * 
	 * @param component
	 *            组件名称，如UniEAP,Flex,Diwork等
	 * @return 组件JS文件路径
	 */
	public static String getPlatformComponetJSURL(String component, Locale loc) {

		if (component == null || loc == null)
			throw new IllegalArgumentException("\u6e23\u662b\u7d71\u6745\u3110component\u777flocale\u98f2\u7965\u5914\u5cc8\u8afe");

		// For component "Demo" and Locale.US the full result is
		// "/unieap/js/constants/demo/demo_constants_en_US.js"; the component is lower-cased in
		// both places, but the locale keeps its own case.
		String comURL = new StringBuffer(I18nUtil.JSCONSTANTSMAINPATH).append(component.toLowerCase()).
                         append("/").append(component.toLowerCase()).toString();

		String suffix = new StringBuffer("_constants_").append(loc.toString()).
                         append(".js").toString();

		comURL = comURL + suffix;
		return comURL;
	}

	/**
	 * 获得指定组件和请求locale对应的本地化JS资源路径，带应用上下文路径
	 * 
	 * @param component
	 *            组件名称，如UniEAP,Flex,Diwork等
	 * @return 组件JS文件路径
	 */
	public static String getPlatformComponetJSURL(String component,
			HttpServletRequest request) {
		// A locale stored in the session takes precedence over the request's locale, and
		// getSession() creates a session if none exists. With context path "/app", the path gains
		// "/app" in front.
		Object locale = request.getSession().getAttribute(
				org.apache.struts.Globals.LOCALE_KEY);
		if (locale == null) {
			locale = request.getLocale();
		}
		return new StringBuffer(String.valueOf(request.getContextPath())).append(getPlatformComponetJSURL(component, (Locale) locale)).toString();
	}

	/**
	 * 获得平台管器器使用的JS locale字符串，这是标准的locale字符串，但是需要交给平台管理器进行解析后使用
	 * 
	 * @return 平台管理器使用的，String型是的locale标识
	 */
	public static String getPlatformManagerJSURL(HttpServletRequest request) {
		// Returns only the locale's text such as "en_US", not a path; the session locale is
		// preferred and the request locale is the fallback.
		Object locale = request.getSession().getAttribute(
				org.apache.struts.Globals.LOCALE_KEY);
		if (locale == null) {
			locale = request.getLocale();
		}
		if (locale == null)
			throw new IllegalArgumentException("\u6e23\u662b\u7d71\u6745\u3110locale\u7965\u5914\u5cc8\u8afe");
		return locale.toString();
	}

	/**
	 * 
	 * @param daulftString
	 *            当无法获得对应的国际化信息的时候，返回的默认值
	 */
	public static String getInternationalContent(String bundle, String key,
			PageContext pageContext, String daulftString) {
		// A null or blank key returns the default before any lookup. Struts TagUtils resolves the
		// message with the locale stored under LOCALE_KEY; a blank message or a JspException also
		// gives the default.
		if (key == null || key.trim().equalsIgnoreCase(""))
			return daulftString;
		try {

			String msg = TagUtils.getInstance().message(pageContext, bundle,
					org.apache.struts.Globals.LOCALE_KEY, key, null);
			if ((msg == null) || (msg.trim().equalsIgnoreCase("")))
				return daulftString;
			else
				return msg;
		} catch (javax.servlet.jsp.JspException e) {
			e.printStackTrace();
			return daulftString;
		}

	}

	public static Locale getLocale(HttpServletRequest request) {
		// A null attribute name makes Struts use its default session locale key.
		return RequestUtils.getUserLocale(request, null);
	}

	public static MessageResources getResources(HttpServletRequest request) {
		return (MessageResources) request
				.getAttribute(org.apache.struts.Globals.MESSAGES_KEY);
	}

	public static MessageResources getResources(HttpServletRequest request,
			String key) {
		ServletContext context = getServletContext();
		ModuleConfig moduleConfig = ModuleUtils.getInstance()
				.getModuleConfig(request, context);
		// The context attribute name is key followed by the current module's prefix, so key "msgs"
		// in module "/admin" gives "msgs/admin"; a null key becomes the text "null".
		return (MessageResources) context.getAttribute(new StringBuffer(String.valueOf(key))
				.append(moduleConfig.getPrefix()).toString());
	}

	/**
	 * 公用方法
	 */
	public static String getPublicInternationContent(String bundle,
			String key, Locale locale, String daulftString,
			String applicationName) {
		// The application name becomes a suffix of the attribute name, so bundle
		// "unieap.platform.system" and application "hr" look up "unieap.platform.system/hr".
		bundle += ("/" + applicationName);
		return getPublicInternationContent(bundle, key, locale, daulftString);
	}

	public static String getPublicInternationContent(String bundle,
			String key, Locale locale, String daulftString) {
		// bundle is the servlet-context attribute name of a MessageResources; the checks below
		// return the default for a missing bundle, a blank key and a null or blank message, in
		// that order.
		MessageResources mr = (MessageResources) getServletContext()
				.getAttribute(bundle);
		if (mr == null) {
			return daulftString;
		}
		if (key == null || key.trim().equalsIgnoreCase("")) {
			return daulftString;
		}
		String msg = mr.getMessage(locale, key);
		if (msg == null || msg.trim().equalsIgnoreCase("")) {
			return daulftString;
		} else {
			return msg;
		}
	}

	public static String getPublicInternationContent(String bundle,
			String key, Locale locale, String daulftString, Object[] objs) {
		MessageResources mr = (MessageResources) getServletContext()
				.getAttribute(bundle);
		if (mr == null) {
			return daulftString;
		}
		if (key == null || key.trim().equalsIgnoreCase("")) {
			return daulftString;
		}
		// objs fill the message's numbered placeholders; otherwise this behaves like the overload
		// above.
		String msg = mr.getMessage(locale, key, objs);
		if (msg == null || msg.trim().equalsIgnoreCase("")) {
			return daulftString;
		} else {
			return msg;
		}
	}

	public static String getSystemInternationalContent(String key,
			Locale locale, String daulftString) {
		return I18nUtil
				.getPublicInternationContent("unieap.platform.system", key,
						locale, daulftString);
	}

	public static String getInternationalContent(String key,
			HttpServletRequest request, String daulftString) {
		// Passes a null bundle name through to the context-attribute lookup.
		return I18nUtil.getInternationalContent(null, key, request,
				daulftString);
	}

	public static String getSystemInternationalContent(String key,
			HttpServletRequest request, String daulftString) {
		return I18nUtil.getInternationalContent("unieap.platform.system", key,
				request, daulftString);
	}

	public static String getInternationalContent(String bundle, String key,
			HttpServletRequest request, String daulftString) {
		// Only the session locale is used; with none stored, the default is returned at once, with
		// no fallback to the request locale.
		Object obj = request.getSession().getAttribute(
				org.apache.struts.Globals.LOCALE_KEY);
		if (obj == null) {
			return daulftString;
		}
		Locale lo = (Locale) obj;
		return getPublicInternationContent(bundle, key, lo, daulftString);
	}

	public static String getInternationalContent(String bundle, String key,
			HttpServletRequest request, String daulftString,
			String applicationName) {
		Object obj = request.getSession().getAttribute(
				org.apache.struts.Globals.LOCALE_KEY);
		if (obj == null) {
			return daulftString;
		}
		Locale lo = (Locale) obj;
		return getPublicInternationContent(bundle, key, lo, daulftString,
				applicationName);
	}

	private static ServletContext getServletContext() {
		// Depends on ServletConfig.servlet having been set; every context-based lookup in this
		// class goes through here.
		return ServletConfig.servlet.getServletContext();
	}

	public static final String KEY_IN_APPCONTEXT = "unieap.i18n.appcontext";

	/**
	 * 获得应用范围内的国际化对象
	 */
	public static Locale getCurrentLocale() {
		// Any exception during the lookup yields null, the same as an absent property, so callers
		// must handle null.
		try {

			Object lo = AppContextContainer.getAppContext().getProperty(
					KEY_IN_APPCONTEXT);
			if (lo == null) {
				return null; // 系统错误，未建立应用范围
			}
			return (Locale) lo;
		} catch (Exception err) { // 避免出异常--
			return null;
		}
	}

	public static Locale getLocale(HttpSession session) {
		// Returns null when no locale is stored, with no fallback to a request.
		Object obj = session.getAttribute(org.apache.struts.Globals.LOCALE_KEY);
		if (obj == null) {
			return null;
		} else {
			return (Locale) obj;
		}
	}

	public static String getLogMessage(String key) {
		// ResourceBundle.getString throws MissingResourceException for an unknown key.
		return rblog.getString(key);
	}

	public static String getExceptionMessage(String key) {
		return rbexp.getString(key);
	}
}
