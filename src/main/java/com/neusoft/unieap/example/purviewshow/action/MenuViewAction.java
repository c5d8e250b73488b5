/*
 * Serves the permission-view menu tree. It uses the session's "menus" repository or else a copy of
 * the application's menus, puts a MenuTreeHelper with the role, role name and application name in
 * request attribute "helper", and forwards to "menutreeshow". Unlike the configuration page, it
 * applies no grading policy and never builds the MenuToJsp table.
 */
package com.neusoft.unieap.example.purviewshow.action;

import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuOperationException;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.example.menu.MenuRepositoryUtil;
import com.neusoft.unieap.example.purviewshow.proxy.JsContentPurviewMenu;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MenuViewAction extends Action {
	
	public ActionForward execute(ActionMapping map, ActionForm form, HttpServletRequest request, HttpServletResponse response)
            throws Exception {
    	String role = request.getParameter("role");
    	String roleName = request.getParameter("rolename");
		// Missing parameters become empty strings.
		role = role == null ? "":role;
		roleName = roleName == null ? "":roleName;
    	
    	String appname = EAPConfigHelper.getApplicationName(request.getSession());
    	MenuRepository repository = (MenuRepository)request.getSession().getAttribute("menus");
    	if(repository == null){
    		repository = getMenus(appname);
    	}
    	// Returning null ends the action without a forward.
    	if(repository == null){
    		return null;
    	}
    	MenuTreeHelper helper = new MenuTreeHelper(repository);
    	helper.setRole(role);
    	helper.setRoleName(roleName);
    	helper.setAppname(appname);
    	request.setAttribute("helper",helper);
    	
		return map.findForward("menutreeshow");
    }
    
    /**
     * Copies each menu of the application repository into a new repository built from the same
     * config, so the application's own repository receives no addMenu calls. Returns null when the
     * application has no repository.
     */
    private MenuRepository getMenus(String parm) throws MenuOperationException{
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
		MenuComponent[] menus = repository.getMenus();
		Vector vec = new Vector();
        for(i = 0; i < menus.length; i ++){
            vec.addElement(menus[i]);
        }
		repository = new MenuRepository(repository.getConfig()); // the view's own: the application's menus stay as they are
		len = vec.size();
		// With no menus, the empty new repository is returned.
		if(vec == null || vec.size() == 0){
            return repository;
        }
		for(i = 0; i < len; i ++){
			menu = (MenuComponent)vec.get(i);
			repository.addMenu(menu);
		}
		return repository;
    }
}
