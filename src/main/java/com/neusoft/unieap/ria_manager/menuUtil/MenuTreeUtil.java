/*
 * Fills a DataStore with menu-tree rows, one level per call: started applications first, then an
 * application's top menus, then a menu's children. Every row has id, label, parentID, leaf,
 * hasExpand and nodeType, and each id carries the key the next level's call needs. All lookups go
 * through the servlet context held in ServletConfig.servlet, which must be set before any call.
 */
package com.neusoft.unieap.ria_manager.menuUtil;

import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.config.EAPApplicationConfig;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.config.ServletConfig;
import com.neusoft.unieap.ria.impl.DataStore;

import java.util.HashMap;
import java.util.Map;

/**
 * 菜单树工具类，将应用和菜单转换为树节点数据
 */
public class MenuTreeUtil {
	/**
	 * 初始化第一级树节点
	 */
	public static void getMenuTree_apps(DataStore ds)  {
		
		/** 获取所有应用的前缀 */
		String[] appname = EAPConfigHelper.getApplicationPrefixes(ServletConfig.servlet.getServletContext());	
		
		for ( int i = 0; i < appname.length; i++ ) {
			// Applications that are not started are skipped and add no row.
			if(!EAPConfigHelper.getApplicationConfig(ServletConfig.servlet.getServletContext(),appname[i]).isStart())
			continue;
			String title = EAPConfigHelper.getApplicationConfig(ServletConfig.servlet.getServletContext(),appname[i]).getTitle();
			// The prefix's first character is dropped, so /demo becomes id demo; getRepository
			// adds the slash back when that id comes in as appName.
			String str_appName=appname[i].substring(1);
			Map map = new HashMap();
			map.put("id", str_appName);//id
			map.put("label", title);//label
			// Application rows are roots, so parentID is null, and hasExpand starts false like
			// leaf.
			map.put("parentID", null);//parentID 
			map.put("nodeType","application");//nodeType
			map.put("leaf", new Boolean("false"));
			map.put("hasExpand", new Boolean("false"));
			ds.addRowData(map);
         }	 
	}
	
	public static void getMenuTreeByAppID(String appName, DataStore ds) {
		MenuComponent[] menuComponents = getRepository(appName).getMenus();
		for (int i = 0; i < menuComponents.length; i++) {
			Map map = new HashMap();
			// Menu ids join application and menu name with a colon, e.g. demo:sales, which
			// getChildrenOfMenu splits apart again.
			String resourceID=appName+":"+menuComponents[i].getName();	
			map.put("id", resourceID);
			map.put("label", menuComponents[i].getTitle());
			map.put("parentID",appName);
			map.put("leaf", new Boolean(menuComponents[i].isLeaf()));
			map.put("hasExpand", new Boolean(menuComponents[i].isLeaf()));
			map.put("nodeType", "menu");
			ds.addRowData(map);
		}

	}
	public static void getChildrenOfMenu(String parentID,DataStore ds){
		// For demo:sales the application is demo and the menu sales; child ids keep only the
		// application prefix, e.g. demo:orders, not the full path.
		String appName=parentID.split(":")[0];
		String menuName=parentID.split(":")[1];
		MenuComponent menuComponent = getRepository(appName).getMenuFromAll(menuName);
		// An unknown menu name adds no rows.
		if(menuComponent==null)
		 return;
		MenuComponent[] menuComponents = menuComponent.getMenuComponents();
		for(int i=0;i<menuComponents.length;i++)
		{
			Map map = new HashMap();
			String resourceID=appName+":"+menuComponents[i].getName();
			map.put("id", resourceID);
			map.put("label", menuComponents[i].getTitle());
			map.put("parentID", parentID);
			map.put("leaf", new Boolean(menuComponents[i].isLeaf()));
		    map.put("hasExpand", new Boolean(menuComponents[i].isLeaf()));
			map.put("nodeType", "menu");
			ds.addRowData(map);
		}

	}

	private static MenuRepository getRepository(String appname) {
		EAPApplicationConfig config = EAPConfigHelper.getApplicationConfig(
				ServletConfig.servlet.getServletContext(), "/" + appname);
		// Returns null when no configuration exists for the prefix.
		if (config == null)
			return null;
		return config.menuRepository;
	}
}
