/*
 * Serves the permission-configuration menu tree. The repository is the session attribute "menus"
 * if present; otherwise it is built from the application's menus, limited by the grading policy
 * when that is on. It is wrapped in a MenuTreeHelper with the role, role name and application
 * name, stored as request attribute "helper", and the action forwards to "menutree". When
 * pagepurview is "true" it first rebuilds the shared MenuToJsp table from this action's Struts
 * mapping, so page-level ID lookups work for that tree.
 */
package com.neusoft.unieap.example.purview.action;

import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuOperationException;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.comp.menu.RolesPermissionsAdapter;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.config.OrgConfig;
import com.neusoft.unieap.example.menu.MenuGrading;
import com.neusoft.unieap.example.menu.MenuRepositoryUtil;
import com.neusoft.unieap.example.permissionconf.pagepermission.MenuToJsp;
import com.neusoft.unieap.example.purview.proxy.JsContentPurviewMenu;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.providers.dao.SecurityUser;

import java.util.Vector;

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
public class MenuViewAction extends Action {

	protected Log log = LogFactory
			.getLog("com.neusoft.unieap.example.purview.action");

	public ActionForward execute(ActionMapping map, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String isPagePurview = request.getParameter("pagepurview");
		String role = request.getParameter("role");
		String roleName = request.getParameter("rolename");
		// Missing parameters become empty strings, so the helper never holds null role text.
		if (role == null)
			role = "";
		if (roleName == null)
			roleName = "";

		String appName = EAPConfigHelper
				.getApplicationName(request.getSession());
		String appPath = EAPConfigHelper.getRealContextPath(request
				.getSession().getServletContext());
		MenuRepository repository = (MenuRepository) request.getSession()
				.getAttribute("menus");
		// A repository already in the session takes precedence, and the grading policy is
		// consulted only when none is there.
		if (repository == null){
			if (OrgConfig.isGradePolicy) {
				repository = getGradeMenus(appName);
			} else {
				repository = getMenus(appName);
			}
		}
		// Returning null ends the action without a forward.
		if (repository == null)
			return null;
		MenuTreeHelper helper = null;
		// An absent or "false" parameter gives a plain tree, while "true" also initialises
		// MenuToJsp before the helper is built.
		if (isPagePurview == null || "false".equals(isPagePurview))
			helper = new MenuTreeHelper(repository);
		else if ("true".equals(isPagePurview)) {
			MenuToJsp.initMenuToJsp(map, appPath, appName);
			helper = new MenuTreeHelper(repository, true);
		}
		helper.setRole(role);
		helper.setRoleName(roleName);
		helper.setAppname(appName);
		request.setAttribute("helper", helper);
		return map.findForward("menutree");
	}

	/**
	 * Copies the application's menus into a new repository built from the same config, so the
	 * addMenu calls touch only the view's repository; returns null when the application has no
	 * repository.
	 */
	private MenuRepository getMenus(String parm) throws MenuOperationException {
		int len = 0;
		MenuComponent menu = null;
		JsContentPurviewMenu jsContent = new JsContentPurviewMenu();
		MenuRepository repository = MenuRepositoryUtil.getRepository(parm);
		if (repository == null) {
			jsContent.addModifiedValue("fail");
			return null;
		}

		MenuComponent[] menus = repository.getMenus();
		Vector<MenuComponent> vec = new Vector<MenuComponent>();
		for(int i=0;i<menus.length;i++){
			vec.addElement(menus[i]);
		}
		repository = new MenuRepository(repository.getConfig()); // the view's own: the application's menus stay as they are
	
		if (vec != null || vec.size() != 0) {
			len = vec.size();
			for (int i = 0; i < len; i++) {
				menu = vec.get(i);
				repository.addMenu(menu);
			}
		}
		return repository;
	}
	
	/**
	 * Builds a new repository holding the menus the current user may grant, with a
	 * RolesPermissionsAdapter as default permission; returns null when the application has no
	 * repository or the chosen menu array is empty.
	 */
	private MenuRepository getGradeMenus(String parm) throws MenuOperationException {
		if (log.isDebugEnabled()) {
			log.debug("getMenus(String) - start");
		}

		Object resultMenu = null;
		int len = 0;
		MenuComponent menu = null;
		JsContentPurviewMenu jsContent = new JsContentPurviewMenu();
		MenuRepository repository = MenuRepositoryUtil.getRepository(parm);
		if (repository == null) {
			jsContent.addModifiedValue("fail");
			return null;
		}

		MenuRepository mrr = new MenuRepository();
		
		MenuGrading mg = new MenuGrading();
		MenuComponent[] menus = null;
		SecurityUser su = SecurityFactory.getInstance().getSecurityUser();
		// The user named "admin" gets every menu of the application, and any other user gets only
		// what MenuGrading.getAllowedMenus returns for this application.
		if(su.getUsername().equals("admin")){
			menus = repository.getMenus();
		}else
			menus = mg.getAllowedMenus(parm);
		if (menus.length <= 0) {
			jsContent.addModifiedValue("fail");
			return null;
		}
				
		mrr.clearAll();
		for(int i = 0; i < menus.length; i++)
			mrr.addMenu(menus[i]);
		
		mrr.setDefaultPermission(new RolesPermissionsAdapter());
		
		if (log.isDebugEnabled()) {
			log.debug("getMenus(String) - end");
		}
		return mrr;
	}
}
