/*
 * Reads the AjaxAnywhere request flags and keeps the per-request set of zones to refresh as a
 * request attribute. getZonesToRefresh creates and stores the set on first use. Zones named in the
 * URL and zones added by an action therefore end up in the same set. A refresh-all value set on
 * the request takes precedence over the URL parameter.
 */
package com.neusoft.unieap.comp.ajaxanywhere;

import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * AjaxAnywhere请求的参数与刷新区域. 页面的脚本以参数 ajaxAnywhereRequest=true 发出请求,
 * ajaxAnywhereZones 为逗号分隔的区域名, ajaxAnywhereRefreshAll=true 时返回整个页面.
 */
public class AAUtils {
	public static final String PARAM_REQUEST = "ajaxAnywhereRequest";

	public static final String PARAM_ZONES = "ajaxAnywhereZones";

	public static final String PARAM_REFRESH_ALL = "ajaxAnywhereRefreshAll";

	private static final String ATTR_ZONES = "AjaxAnywhere.refreshZones";

	private static final String ATTR_REFRESH_ALL = "AjaxAnywhere.refreshAll";

	public static boolean isAjaxRequest(ServletRequest request) {
		// Only the exact lower-case value "true" counts. A missing parameter, or "TRUE", gives
		// false.
		return "true".equals(request.getParameter(PARAM_REQUEST));
	}

	public static void setZonesToRefresh(HttpServletRequest request, Set zones) {
		request.setAttribute(ATTR_ZONES, zones);
	}

	/** 需刷新的区域, action也可向其中加入区域. */
	public static Set getZonesToRefresh(HttpServletRequest request) {
		Set zones = (Set) request.getAttribute(ATTR_ZONES);
		if (zones == null) {
			zones = new HashSet();
			setZonesToRefresh(request, zones);
		}
		return zones;
	}

	/** 把URL中列出的区域加入需刷新的区域. */
	public static Set getRefreshZonesFromURL(HttpServletRequest request) {
		Set zones = getZonesToRefresh(request);
		String names = request.getParameter(PARAM_ZONES);
		if (names != null) {
			// Names are split on commas and trimmed, so "a, b" adds a and b. Empty runs such as
			// ",," are skipped, and duplicates collapse in the set.
			StringTokenizer st = new StringTokenizer(names, ",");
			while (st.hasMoreTokens())
				zones.add(st.nextToken().trim());
		}
		return zones;
	}

	public static void setRefreshAll(HttpServletRequest request, boolean refreshAll) {
		request.setAttribute(ATTR_REFRESH_ALL, Boolean.valueOf(refreshAll));
	}

	public static boolean getRefreshAll(HttpServletRequest request) {
		// A value set by setRefreshAll wins, so false set here overrides a URL value of true.
		Boolean all = (Boolean) request.getAttribute(ATTR_REFRESH_ALL);
		if (all != null)
			return all.booleanValue();
		return "true".equals(request.getParameter(PARAM_REFRESH_ALL));
	}
}
