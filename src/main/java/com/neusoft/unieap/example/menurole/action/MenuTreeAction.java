/*
 * Struts action that builds the menu tree for the current application: the name comes from
 * EAPConfigHelper, the repository from MenuRepositoryUtil, and MenuTreeHelper turns that
 * repository into an ITree. The tree is stored as request attribute "menutree" and the "menutree"
 * forward is returned, so the view must read that exact attribute name.
 */
package com.neusoft.unieap.example.menurole.action;

import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.example.menu.MenuRepositoryUtil;
import com.neusoft.unieap.example.menurole.helper.MenuTreeHelper;
import com.neusoft.unieap.taglib.commontree.tree.itf.ITree;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p>菜单目录树的action</p>
 */
public class MenuTreeAction  extends Action{

	/* （非 Javadoc）
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)throws Exception {
		
		String appName=EAPConfigHelper.getApplicationName(request.getSession());
		MenuRepository repository = MenuRepositoryUtil
		.getRepository(appName);
		// A new helper is made for each request, so no helper instance is shared between requests.
		MenuTreeHelper menuTree=new MenuTreeHelper();
		ITree tree = menuTree.createMenuTree(repository);
		request.setAttribute("menutree",tree);
		return mapping.findForward("menutree");
	}

}
