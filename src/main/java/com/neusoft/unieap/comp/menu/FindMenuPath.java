/*
 * Builds a breadcrumb string for the menu named by the session attribute "menuLocation", and finds
 * the name of that menu's top-level ancestor. Both public methods look up the current
 * application's menu repository using "/" plus the application name. Both return an empty string
 * when the repository or the session attribute is missing or empty. The breadcrumb walks parent
 * links recursively and puts ">>" before each non-root title, so the root title comes first.
 */
package com.neusoft.unieap.comp.menu;

import com.neusoft.unieap.config.EAPApplicationConfig;
import com.neusoft.unieap.config.EAPConfigHelper;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;

public class FindMenuPath {
	public static final String MENULOCATION = "menuLocation";
	private FindMenuPath() {

	}

	/**
	 * Single shared instance, created when the class loads; the private constructor keeps other
	 * code from making more.
	 */
	private static FindMenuPath menuPath = new FindMenuPath();

	public static FindMenuPath getInstance() {
		return menuPath;
	}

	public String findPath(HttpSession session, PageContext pageContext) {
		String activemenu = null;
		activemenu = (String) session.getAttribute(MENULOCATION);
		EAPApplicationConfig config = EAPConfigHelper.getApplicationConfig(
				session.getServletContext(), new StringBuffer()
						.append("/").append(
								EAPConfigHelper.getCurrentApplicationName(
										session)).toString());
		MenuRepository repository = config.menuRepository;
		if (repository == null || activemenu == null
				|| activemenu.equalsIgnoreCase("")) {
			return "";
		}
		MenuComponent comp = repository.getMenuFromAll(activemenu);
		// Example: current menu C, whose parent is B, whose parent is the root A, renders as
		// "A>>B>>C".
		return renderString(comp, "", pageContext);
	}

	public String getRootMenu(HttpSession session) {
		String activemenu = (String) session.getAttribute(MENULOCATION);
		EAPApplicationConfig config = EAPConfigHelper.getApplicationConfig(
				session.getServletContext(), new StringBuffer()
						.append("/").append(
								EAPConfigHelper.getCurrentApplicationName(
										session)).toString());
		MenuRepository repository = config.menuRepository;
		if (repository == null || activemenu == null
				|| activemenu.equalsIgnoreCase("")) {
			return "";
		}
		MenuComponent comp = repository.getMenuFromAll(activemenu);
		MenuComponent tempmenu = null;
		tempmenu = comp;
		if (tempmenu.getParent() == null) {
			return tempmenu.getName();
		} else {
			// Follows parent links until it reaches a node with no parent; that node's name is the
			// result.
			while (tempmenu.getParent() != null) {
				tempmenu = tempmenu.getParent();
			}
			return tempmenu.getName();
		}
	}

	/**
	 * Builds the result from the current node up to the root. Each non-root level puts ">>" plus
	 * its title in front of the result. The root puts only its title in front and ends the
	 * recursion. With a page context the localized title is used, otherwise the plain title.
	 */
	private String renderString(MenuComponent comp, String result,
			PageContext pageContext) {
		MenuComponent parent = comp.getParent();
		if (parent == null) {
			if (pageContext != null) {
				return new StringBuffer().append(comp.getTitle(pageContext))
						.append(result).toString();
			} else {
				return new StringBuffer().append(comp.getTitle()).append(
						result).toString();
			}

		} else {
			if (pageContext != null) {
				result = new StringBuffer().append(">>").append(
						comp.getTitle(pageContext)).append(result).toString();
			} else {
				result = new StringBuffer().append(">>").append(comp.getTitle())
						.append(result).toString();
			}

			return renderString(parent, result, pageContext);
		}
	}
}
