/*
 * Struts action that loads the menu repository of the session's application and forwards to the
 * "tree" view with its root menus in a Vector stored as request attribute "menuVector". execute
 * delegates to initializeTree, so both entry points behave the same. On any exception a fixed
 * error text is put in a JsContentPopupMenu, stored as "jsContentPopupMenu", and the
 * "PopupMenuProxy" forward is returned instead.
 */
package com.neusoft.unieap.example.menumanager.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.example.menu.MenuRepositoryUtil;
import com.neusoft.unieap.example.menumanager.proxy.JsContentPopupMenu;
import com.neusoft.uniecs.ExcAct;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TreeMenuAction extends EAPDispatchAction {

	/*************************************************************************
	 * 构建以若干个根节点作为元素的Vector
	 ************************************************************************/
	public ActionForward initializeTree(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {

		// The name is read from the session attribute "appName" and passed unchecked to the
		// repository lookup.
		String appName = (String) request.getSession().getAttribute("appName");

		Vector menuVector = new Vector();
		JsContentPopupMenu jsContentPopupMenu = new JsContentPopupMenu();

		try {
			MenuRepository repository = MenuRepositoryUtil
					.getRepository(appName);
			// 如果repository为null,说明菜单仓储中并没有创建菜单
			if (repository == null) {
				// A null forward makes Struts render no view for this request.
				return null;
			}
			// 初始化，这个函数读取了菜单仓储管理器中存储的菜单信息.
			// 菜单信息读取到内存中，以菜单节点对象的形式保存为根节点的子节点
			repository.load();
			// 获得树的根节点
			MenuComponent[] menus = repository.getMenus();

			// Roots keep repository order; an empty array still forwards to "tree" with an empty
			// Vector.
			for (int i = 0; i < menus.length; i++) {
				menuVector.addElement(menus[i]);
			}

		} catch (Exception e) {
			ExcAct.doHandle(e);
			jsContentPopupMenu.addModifiedValue("构建树失败！");
			request.setAttribute("jsContentPopupMenu", jsContentPopupMenu);
			return actionMapping.findForward("PopupMenuProxy");
		}

		if (menuVector == null) {
			jsContentPopupMenu.addModifiedValue("没有菜单数据,构建树失败！");
			request.setAttribute("jsContentPopupMenu", jsContentPopupMenu);
			return actionMapping.findForward("PopupMenuProxy");
		}

		request.setAttribute("menuVector", menuVector);

		return actionMapping.findForward("tree");
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		return initializeTree(mapping, form, request, response);
	}

}
