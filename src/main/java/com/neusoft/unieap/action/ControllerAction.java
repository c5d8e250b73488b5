/*
 * Records the menu a user picked and sends the browser to that menu's page: the menu name goes
 * into the session under FindMenuPath.MENULOCATION for the menuPath tag, then the location is
 * redirected to under the context path.
 */
package com.neusoft.unieap.action;

import com.neusoft.unieap.comp.menu.FindMenuPath;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 菜单的跳转（菜单树的链接 <应用>/controller.do?location=...&menuName=...，菜单栏的
 * <应用>/controller.do?location=...?menuName=...）：记下所选菜单（menuPath标签读取），
 * 再转到菜单的页面
 */
public class ControllerAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		String location = request.getParameter("location");
		String menuName = request.getParameter("menuName");
		// The menu bar puts menuName inside location itself, e.g. location "/a.do?menuName=X"
		// yields menuName "X" while location keeps its query.
		if (menuName == null && location.indexOf("menuName=") != -1)
			menuName = location.substring(location.indexOf("menuName=") + "menuName=".length());
		request.getSession().setAttribute(FindMenuPath.MENULOCATION, menuName);
		if (location != null)
			location = location.replaceFirst("^[/\\\\]+", "/");
		response.sendRedirect(request.getContextPath() + location);
		return null;
	}
}
