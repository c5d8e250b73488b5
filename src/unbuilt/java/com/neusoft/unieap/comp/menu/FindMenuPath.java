/*
 * Builds a breadcrumb for a named menu by looking it up in the current application's repository
 * and prefixing each ancestor's title while walking parent links upward. The singleton keeps the
 * partial string in a field, so findPath is synchronized to keep concurrent calls from mixing
 * results.
 */
package com.neusoft.unieap.comp.menu;

import com.neusoft.unieap.config.EAPApplicationConfig;
import com.neusoft.unieap.config.EAPConfigHelper;

import javax.servlet.http.HttpSession;

public class FindMenuPath {
	private FindMenuPath() {}
	private static FindMenuPath menuPath = new FindMenuPath();
	public static FindMenuPath getInstance() {
		return menuPath;
	}
	
	private String menuName = null;
		
	public synchronized String findPath(HttpSession session, String menuNameT) {
		menuName = menuNameT;
		EAPApplicationConfig config = EAPConfigHelper.getApplicationConfig(
			session.getServletContext(),
			new StringBuffer(
				"/").append(
					EAPConfigHelper.getApplicationName(session)).toString());
		  
		MenuRepository repository = config.menuRepository;
		
		MenuComponent comp = repository.getMenuFromAll(menuName);
		menuName = comp.title;
		renderString(comp);
	
		return menuName;
	}
	
	private void renderString(MenuComponent comp) {
		
		MenuComponent farther = comp.parentMenu;
		if (farther==null)
			return;
		
		// For leaf "Users" under "Admin" under parentless "Main", this gives ">>Admin>>Users" and
		// then ">>Main>>>>Admin>>Users".
		menuName = new StringBuffer(">>").append(farther.title).append(">>").append(menuName).toString();
		renderString(farther);
		
	}
}
