/*
 * Collects the names of all menus in the current application's repository whose roles contain the
 * role parameter, as decided by MenuComponent.isContainRole. It stores that Vector as request
 * attribute "roledmenus" and returns null, so no forward is taken.
 */
package com.neusoft.unieap.example.purview.action;

import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.example.menu.MenuRepositoryUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 从所进入应用的菜单库中查询指定角色的菜单信息
 */
public class RoledMenusAction extends Action {

	public ActionForward execute(ActionMapping map, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String role = request.getParameter("role");
		Hashtable menus = MenuRepositoryUtil.getRepository(EAPConfigHelper.getApplicationName(request.getSession())).getAllMenu();
		if (menus == null)
			return null;
		Vector<String> roledMenus = new Vector<String>();
		MenuComponent menu = null;
		// Hashtable enumeration order is unspecified, so the order of names in the Vector is not
		// defined.
		for (Enumeration enumeration = menus.elements(); enumeration.hasMoreElements();) {
			menu = (MenuComponent) enumeration.nextElement();

			if (menu.isContainRole(role))
				roledMenus.addElement(menu.getName());
		}
		request.setAttribute("roledmenus", roledMenus);
		return null;

	}
}
