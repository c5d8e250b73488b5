/*
 * Maps a menu name to the controlled resources of its JSP pages, using a properties file of
 * menu=path[,path...] lines. initMenuToJsp must run first: it fixes the static application path
 * and name and loads the map. getIDFromJsp then parses each listed page through MenuToJsp.parse.
 */
package com.neusoft.unieap.manager.permissionconf.pagepermission;

import com.neusoft.unieap.config.PageAuthConfig;
import com.neusoft.unieap.config.SystemConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.commons.logging.LogFactory;

/**
 * 按菜单名取JSP页面：PageAuthConfig.MENUNAME_JSP_MAP 指向（相对于应用根目录的）属性文件，
 * 每行为 菜单名=页面路径[,页面路径...]
 */
public class MenuNameToJsp {

	private static Properties menuJspMap = null;

	private static String appPath = null;

	private static String appName = null;

	public static Properties initMenuToJsp(String appPath, String appName) {
		// For example, /srv/web and crm give /srv/web/crm on Unix, and the mapping file is
		// resolved beneath that directory.
		MenuNameToJsp.appPath = new StringBuffer(appPath).append(File.separator).append(appName).toString();
		MenuNameToJsp.appName = appName;
		menuJspMap = new Properties();
		try {
			InputStream in = new FileInputStream(new File(MenuNameToJsp.appPath, PageAuthConfig.MENUNAME_JSP_MAP));
			try {
				menuJspMap.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
		}
		return menuJspMap;
	}

	public static boolean hasJspMap(String menuName) {
		return getIDFromJsp(menuName).size() > 0;
	}

	/**
	 * 该菜单对应的各JSP中定义的受控资源
	 */
	public static List getIDFromJsp(String menuName) {
		if (menuJspMap == null)
			throw new IllegalArgumentException("方法initMenuToJsp()还没有运行");
		List idlist = new ArrayList();
		if (menuName == null || menuJspMap.getProperty(menuName) == null)
			return idlist;
		// Paths are trimmed, so "a.jsp, b.jsp" yields two pages; a page listed twice adds its
		// resources twice.
		StringTokenizer jsps = new StringTokenizer(menuJspMap.getProperty(menuName), ",");
		while (jsps.hasMoreTokens())
			idlist.addAll(getSecurityIDOfJsp(jsps.nextToken().trim()));
		return idlist;
	}

	public static List getSecurityIDOfJsp(String webpath) {
		return MenuToJsp.parse(appPath, appName, webpath);
	}
}
