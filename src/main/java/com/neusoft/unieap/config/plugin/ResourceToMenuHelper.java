/*
 * Struts plug-in that, for one application, builds a lookup from the security IDs found in JSP
 * pages to the name of the menu that reaches those pages. It publishes the lookup in a static map
 * keyed by application name. At init, getMenuToJspMap collects the JSP paths each action path
 * forwards to. getSecurityIdMenuMap then matches each menu's ".do" location against those action
 * paths and parses every matching JSP under the application's directory with JSPParser.
 * getMenuFromResourceID reads the published map for any caller, and destroy removes the
 * application's entry. appName must be set before init, because it names both the directory and
 * the menu repository.
 */
package com.neusoft.unieap.config.plugin;

import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.comp.menu.MenuRepositoryUtil;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.service.security.resource.adapters.page.JSPParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;

import org.apache.struts.action.ActionServlet;
import org.apache.struts.action.PlugIn;
import org.apache.struts.config.ActionConfig;
import org.apache.struts.config.ForwardConfig;
import org.apache.struts.config.ModuleConfig;

public class ResourceToMenuHelper implements PlugIn {
    /**
     * Shared by all instances and by the static lookup; each application's init replaces only its
     * own entry.
     */
    private static Map appMap = new HashMap();
    private String appName;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /* (non-Javadoc)
     * @see org.apache.struts.action.PlugIn#destroy()
     */
    public void destroy() {
        appMap.remove(appName);
    }

    /* (non-Javadoc)
     * @see org.apache.struts.action.PlugIn#init(org.apache.struts.action.ActionServlet, org.apache.struts.config.ModuleConfig)
     */
    public void init(ActionServlet servlet, ModuleConfig moduleConfig)
            throws ServletException {
        String appPath = EAPConfigHelper.getRealContextPath(servlet.getServletContext());
        // Example: context path "/srv/web", separator "/" and appName "crm" give "/srv/web/crm",
        // the directory that JSP web paths are appended to.
        appPath = new StringBuffer(String.valueOf(appPath)).append(System.getProperty("file.separator")).append(appName).toString();
        Map map = this.getSecurityIdMenuMap(appPath, moduleConfig);
        appMap.put(appName, map);
    }

    /**
     * Returns null when the application has no map or the resource ID was never found. Keys are
     * built as "/" + appName + JSP web path + ":" + security ID.
     */
    public static String getMenuFromResourceID(String appName, String resourceID) {
        Map map = (Map) appMap.get(appName);
        if (map != null && map.containsKey(resourceID))
            return (String)map.get(resourceID);

        return null;
    }

    /**
     * Maps "/appName/jsp:securityId" keys to the name of the menu whose action leads to that JSP.
     * @param appPath
     * @param moduleConfig
     * @return
     */
    private Map getSecurityIdMenuMap(String appPath, ModuleConfig moduleConfig) {
        Map securityIDMenuMap = new HashMap();
        Map menuJspMap = this.getMenuToJspMap(moduleConfig);
        MenuRepository menuRepository = MenuRepositoryUtil.getRepository(this.appName);
        Set menusName = menuRepository.getAllMenu().keySet();
        for (Iterator iter = menusName.iterator(); iter.hasNext();) {
            String menuName = (String) iter.next();
            MenuComponent menu = menuRepository.getMenuFromAll(menuName);
            String location = menu.getLocation();
            if (location == null) {
                continue;
            }
            // A location of four characters or fewer is skipped before "/" and ".do" are searched
            // for.
            if (location.length() <= 4) {
                continue;
            }
            // Example: "app/emp/list.do" has "/" at 3 and ".do" at 12, so the substring is
            // "/emp/list", the form of a Struts action path.
            int begin = location.indexOf("/");
            int end = location.indexOf(".do");
            if (begin == -1 || end == -1) {
                continue;
            }
            location = location.substring(begin, end);
            // Only menus whose action has at least one JSP path are mapped.
            if (menuJspMap.get(location) != null && menuJspMap.containsKey(location)) {
                List jsp = (List) menuJspMap.get(location);
                JSPParser jspParser = new JSPParser();
                for (Iterator it = jsp.iterator(); it.hasNext();) {
                    String temp_webpath = (String) it.next();
                    String temp_jsppath = new StringBuffer(String.valueOf(appPath)).append(temp_webpath).toString();
                    // Each JSP is read from disk at appPath plus its web path, and only the values
                    // of the parsed map are used as security IDs.
                    Map idmap = jspParser.parse(temp_jsppath);
                    if (idmap.size() == 0) {
                        continue;
                    }
                    Collection idCollection = idmap.values();
                    for (Iterator j = idCollection.iterator(); j.hasNext();) {
                        String temp = (String) j.next();
                        // If two menus lead to the same JSP, the menu iterated last keeps those
                        // IDs.
                        securityIDMenuMap.put(new StringBuffer("/").append(appName).append(temp_webpath).append(":").append(temp).toString(), menuName);
                    }
                }
            }
        }

        return securityIDMenuMap;
    }

    private Map getMenuToJspMap(ModuleConfig moduleConfig) {
        Map menuJspMap = new HashMap();
        ActionConfig[] actionConfig = moduleConfig.findActionConfigs();
        for (int i = 0; i < actionConfig.length; i++) {
            String path = actionConfig[i].getPath();
            if (path != null) {
                String forward = actionConfig[i].getForward();
                // An action with its own forward attribute maps to that single path. Otherwise all
                // its named forwards are collected, and an action with none is left out.
                if (forward == null) {
                    ForwardConfig[] forwardConfigs = actionConfig[i].findForwardConfigs();
                    List forwardpaths = new ArrayList();
                    for (int j = 0; j < forwardConfigs.length; j++) {
                        forwardpaths.add(forwardConfigs[j].getPath());
                    }
                    if (forwardpaths.size() != 0) {
                        menuJspMap.put(path, forwardpaths);
                    }
                } else {
                    List paths = new ArrayList();
                    paths.add(forward);
                    menuJspMap.put(path, paths);
                }
            }
        }
        return menuJspMap;
    }
}
