/*
 * Applies one purview to several menus of the current application and saves them, answering
 * success or fail as plain response text instead of forwarding. The menuInfo parameter is split on
 * backspace characters: the first part is the purview, and each later part is a key looked up
 * among all menus, changed and updated before a single save.
 */
package com.neusoft.unieap.example.purviewshow.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.example.menu.MenuRepositoryUtil;
import com.neusoft.unieap.util.RequestUtil;
import com.neusoft.uniecs.ExcAct;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 该类用于权限修改后，点击菜单保存按钮后，修改菜单权限
 */
public class SaveMenuAction extends EAPDispatchAction {
	
	public ActionForward save(
			ActionMapping map,
			ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)throws IOException
	    {
		RequestUtil requestUtil = new RequestUtil(request);
		Object resultMenu = null;//用来存放过程中生成的结果菜单
		int i;
		MenuComponent menu = null;
		
		String appname = EAPConfigHelper.getApplicationName(request.getSession());
		String menuInfo = requestUtil.getParameter("menuInfo");
		try{
			
			// For P, m1 and m2 joined by backspaces, strs is [P, m1, m2], so m1 and m2 receive
			// purview P; with no key after the purview, fail is printed.
			String[] strs = menuInfo.split("\b");
			if(strs == null || strs.length < 2){
			    response.getWriter().print("fail");
			    return null;
			}
			MenuRepository repository = MenuRepositoryUtil.getRepository(appname);
			for(i = 1; i < strs.length; i ++){
				menu = repository.getMenuFromAll(strs[i]);
				menu.changePurview(strs[0]);
				repository.update(menu);
			}
			// Reached only when every lookup and update succeeded; any exception skips the save,
			// goes to ExcAct.doHandle and answers fail.
			repository.save();
			response.getWriter().print("success");
		}catch(Exception e){
			ExcAct.doHandle(e);
		    response.getWriter().print("fail");
		}
		return null;
	}
}
