/*
 * Derives menu-to-JSP mappings from the Struts module config of one application and extracts the
 * controlled IDs declared in those JSPs. initMenuToJsp must run first: it records the application
 * path and name in static fields and maps every action path to its forward targets. getIDFromJsp
 * turns a menu location into an action path. parse then runs JSPParser over each target file and
 * wraps every ID in a SecurityIDBean.
 */
package com.neusoft.unieap.manager.permissionconf.pagepermission;

import com.neusoft.unieap.service.security.resource.adapters.page.JSPParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.config.ActionConfig;
import org.apache.struts.config.ForwardConfig;
import org.apache.struts.config.ModuleConfig;
import org.apache.struts.util.ModuleUtils;

/**
 * 由应用的Struts模块配置得出菜单（action路径）与JSP页面的对应关系
 */
public class MenuToJsp {

	private static Map menuJspMap = null;

	private static String appPath = null;

	private static String appName = null;

	/**
	 * 读取应用appName的模块配置，把action路径作为key，其转向的JSP页面列表作为value
	 */
	public static Map initMenuToJsp(HttpServletRequest request, String appPath, String appName) {
		MenuToJsp.appPath = new StringBuffer(appPath).append(File.separator).append(appName).toString();
		MenuToJsp.appName = appName;
		menuJspMap = new HashMap();
		ModuleConfig config = ModuleUtils.getInstance().getModuleConfig("/" + appName, request,
				request.getSession().getServletContext());
		ActionConfig[] actionConfigs = config.findActionConfigs();
		for (int i = 0; i < actionConfigs.length; i++) {
			List paths = new ArrayList();
			// An action's own forward attribute wins. Otherwise all its named forwards are
			// collected, and actions with neither are left out of the map.
			if (actionConfigs[i].getForward() != null) {
				paths.add(actionConfigs[i].getForward());
			} else {
				ForwardConfig[] forwards = actionConfigs[i].findForwardConfigs();
				for (int j = 0; j < forwards.length; j++)
					paths.add(forwards[j].getPath());
			}
			if (paths.size() > 0)
				menuJspMap.put(actionConfigs[i].getPath(), paths);
		}
		return menuJspMap;
	}

	/**
	 * 该菜单location（如 "crm/x/list.do"）对应的JSP中是否定义了受控ID
	 */
	public static boolean hasJspMap(String location) {
		return getIDFromJsp(location).size() > 0;
	}

	/**
	 * 该菜单location对应的各JSP中定义的受控资源
	 */
	public static List getIDFromJsp(String location) {
		if (menuJspMap == null)
			throw new IllegalArgumentException("方法initMenuToJsp()还没有运行");
		List idlist = new ArrayList();
		if (location == null || location.indexOf("/") == -1)
			return idlist;
		int end = location.indexOf(".do");
		// The key runs from the first / up to .do, or to the end when there is no .do:
		// crm/x/list.do gives /x/list. An unmapped action yields an empty list.
		List jsps = (List) menuJspMap.get(location.substring(location.indexOf("/"), end == -1 ? location
				.length() : end));
		for (int i = 0; jsps != null && i < jsps.size(); i++)
			idlist.addAll(getSecurityIDOfJsp((String) jsps.get(i)));
		return idlist;
	}

	/**
	 * 应用下一个JSP页面（如 "/pages/a.jsp"）中定义的受控资源
	 */
	public static List getSecurityIDOfJsp(String webpath) {
		return parse(appPath, appName, webpath);
	}

	static List parse(String appPath, String appName, String webpath) {
		List idlist = new ArrayList();
		// The file read is appPath plus webpath, e.g. /srv/web/crm/pages/a.jsp, while the bean url
		// is appName plus webpath, e.g. crm/pages/a.jsp. Each map value becomes the bean's module
		// type.
		Map idmap = new JSPParser().parse1(new StringBuffer(String.valueOf(appPath)).append(webpath).toString());
		for (Iterator it = idmap.keySet().iterator(); it.hasNext();) {
			String id = (String) it.next();
			idlist.add(new SecurityIDBean(id, new StringBuffer(String.valueOf(appName)).append(webpath)
					.toString(), (String) idmap.get(id)));
		}
		return idlist;
	}
}
