package com.neusoft.unieap.example.purview.action;

import com.neusoft.unieap.comp.menu.MenuComponent;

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
 * 从session缓存中查询指定角色的菜单信息
 */
public class RoledMenusAction extends Action {

	public ActionForward execute(ActionMapping map, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String role = request.getParameter("role");
		Hashtable menus = (Hashtable) request.getSession().getAttribute("menus");
		if (menus == null)
			return null;
		Vector<String> roledMenus = new Vector<String>();
		MenuComponent menu = null;
		for (Enumeration enumeration = menus.keys(); enumeration.hasMoreElements();) {
			menu = (MenuComponent) enumeration.nextElement();

			if (menu.isContainRole(role))
				roledMenus.addElement(menu.getName());
		}
		request.setAttribute("roledmenus", roledMenus);
		return null;

	}
}
