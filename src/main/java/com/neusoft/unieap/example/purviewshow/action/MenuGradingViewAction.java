/*
 * Builds the menu tree view for a role. execute reads role and rolename from the request, turning
 * absent ones into empty strings. It uses the session's menus repository when there is one;
 * otherwise getMenus builds a repository from the menus MenuGrading allows for the application.
 * The repository, role, role name and application name go into a MenuTreeHelper, stored as request
 * attribute helper before forwarding to menutreeshow.
 */
package com.neusoft.unieap.example.purviewshow.action;

import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuOperationException;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.example.menu.MenuGrading;
import com.neusoft.unieap.example.menu.MenuRepositoryUtil;
import com.neusoft.unieap.example.purviewshow.proxy.JsContentPurviewMenu;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MenuGradingViewAction extends Action {
	
	public ActionForward execute(ActionMapping map, ActionForm form, HttpServletRequest request, HttpServletResponse response)
            throws Exception {
    	String role = request.getParameter("role");
    	String roleName = request.getParameter("rolename");
		role = role == null ? "":role;
		roleName = roleName == null ? "":roleName;
    	
    	String appname = EAPConfigHelper.getApplicationName(request.getSession());
    	// A repository built by getMenus is never stored in the session, so without a session copy
    	// every request builds it again.
    	MenuRepository repository = (MenuRepository)request.getSession().getAttribute("menus");
    	if(repository == null){
    		repository = getMenus(appname);
    	}
    	if(repository == null){
    		// Reached when getMenus found no repository or no allowed menus; a null forward ends
    		// the request without forwarding to a view.
    		return null;
    	}
    	MenuTreeHelper helper = new MenuTreeHelper(repository);
    	helper.setRole(role);
    	helper.setRoleName(roleName);
    	helper.setAppname(appname);
    	request.setAttribute("helper",helper);
    	
		return map.findForward("menutreeshow");
    }
    
    private MenuRepository getMenus(String parm) throws MenuOperationException{
		MenuComponent[] menus;//保存实际的菜单组件数组
		Object resultMenu = null;//用来存放过程中生成的结果菜单
		int len = 0;
		int i;
		MenuComponent menu = null;
		
		JsContentPurviewMenu jsContent = new JsContentPurviewMenu();
		MenuRepository repository = MenuRepositoryUtil.getRepository(parm);
		if(repository == null){
			jsContent.addModifiedValue("fail");
			return null;
		}
		//如果内存中没有存放菜单数据则读取菜单资源文件
		repository.load();
		MenuGrading mg = new MenuGrading();
		menus = mg.getAllowedMenus(parm);
		// An empty allowed list gives null, so execute also returns no forward.
		if(menus.length <= 0){
			jsContent.addModifiedValue("fail");
			return null;
		}
		repository = new MenuRepository(repository.getConfig()); // the view's own: the application's menus stay as they are
		//------------由组件生成所需结果-----------------
		for(i = 0; i < menus.length; i ++){
		    
		    // Menus are added in the order MenuGrading returned them.
		    repository.addMenu(menus[i]);
		}
		return repository;
    }
}
