/*
 * Shows the menu tree for viewing one role's permission settings. execute reads the role
 * parameters, gets the application's menus through getMenus, initializes MenuToJsp from the
 * application's config file, and passes a MenuTreeHelper over those menus to the "menutree"
 * forward as the request attribute "helper". When getMenus finds no menus, execute returns null
 * and no forward follows.
 */
package com.neusoft.unieap.example.purview.action;

import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuOperationException;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.comp.menu.RolesPermissionsAdapter;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.example.menu.MenuGrading;
import com.neusoft.unieap.example.menu.MenuRepositoryUtil;
import com.neusoft.unieap.example.permissionconf.pagepermission.MenuToJsp;
import com.neusoft.unieap.example.purview.proxy.JsContentPurviewMenu;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.providers.dao.SecurityUser;

import java.io.FileInputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 权限配置信息的查看
 */
public class MenuGradingViewAction extends Action {

	protected Log logger = LogFactory.getLog(MenuGradingViewAction.class);

	public ActionForward execute(ActionMapping map, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		if (logger.isDebugEnabled()) {
			logger.debug("execute(ActionMapping, ActionForm, HttpServletRequest, HttpServletResponse) - start");
		}

		// Missing parameters become empty strings, so the helper never receives a null role or
		// role name.
		String role = request.getParameter("role");
		String roleName = request.getParameter("rolename");
		if (role == null)
			role = "";
		if (roleName == null)
			roleName = "";

		String appName = EAPConfigHelper
				.getApplicationName(request.getSession());

		MenuRepository repository = getMenus(appName);
		// Null means getMenus found no repository or no menus for this user, so the action ends
		// without a forward.
		if (repository == null)
			return null;

		String prefix = EAPConfigHelper.getApplicationPrefix(request.getSession());
		String appPath = EAPConfigHelper.getRealContextPath(request
				.getSession().getServletContext());
		String appConfig = EAPConfigHelper
				.getApplicationConfig(request.getSession().getServletContext(),
						prefix).getConfig();
		// appConfig is appended to the real context path as is, with no separator added between
		// them.
		FileInputStream appConfigFile = new FileInputStream(appPath + appConfig);
		MenuToJsp.initMenuToJsp(appConfigFile, appPath, appName);
		repository.getAllMenu();
		MenuTreeHelper helper = new MenuTreeHelper(repository, true);
		helper.setRole(role);
		helper.setRoleName(roleName);
		helper.setAppname(appName);
		request.setAttribute("helper", helper);
		ActionForward returnActionForward = map.findForward("menutree");
		if (logger.isDebugEnabled()) {
			logger.debug("execute(ActionMapping, ActionForm, HttpServletRequest, HttpServletResponse) - end");
		}
		return returnActionForward;
	}

	private MenuRepository getMenus(String parm) throws MenuOperationException {
		if (logger.isDebugEnabled()) {
			logger.debug("getMenus(String) - start");
		}

		Object resultMenu = null;
		int len = 0;
		MenuComponent menu = null;
		JsContentPurviewMenu jsContent = new JsContentPurviewMenu();
		// Both failure cases below return null instead of throwing, so the caller has to check the
		// result.
		MenuRepository repository = MenuRepositoryUtil.getRepository(parm);
		if (repository == null) {
			jsContent.addModifiedValue("fail");
			return null;
		}

		MenuRepository mrr = new MenuRepository();
		
		MenuGrading mg = new MenuGrading();
		MenuComponent[] menus = null;
		SecurityUser su = SecurityFactory.getInstance().getSecurityUser();
		// A user named admin gets every menu in the repository; any other user gets only what
		// MenuGrading.getAllowedMenus returns for this application.
		if(su.getUsername().equals("admin")){
			menus = repository.getMenus();
		}else
			menus = mg.getAllowedMenus(parm);
		// An empty menu list is handled the same way as a missing repository.
		if (menus.length <= 0) {
			jsContent.addModifiedValue("fail");
			return null;
		}
				
		// The result is a new repository that holds only the chosen menus and uses
		// RolesPermissionsAdapter as its default permission.
		mrr.clearAll();
		for(int i = 0; i < menus.length; i++)
			mrr.addMenu(menus[i]);
		
		mrr.setDefaultPermission(new RolesPermissionsAdapter());
		
		
		if (logger.isDebugEnabled()) {
			logger.debug("getMenus(String) - end");
		}
		return mrr;
	}
}
