/*
 * Two dispatch methods edit the roles of a menu found by the "menuName" parameter. setPermission
 * answers with a JavaScript call carrying the menu's roles, while savePermission applies a
 * backspace-separated role list, updates and saves the repository, and writes "success" or "fail"
 * straight to the response.
 */
package com.neusoft.unieap.example.menurole.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.comp.responseproxy.JsContent;
import com.neusoft.unieap.comp.responseproxy.ResponseProxy;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.example.menu.MenuRepositoryUtil;
import com.neusoft.unieap.util.RequestUtil;
import com.neusoft.uniecs.ExcAct;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p>设置角色权限的Action</p>
 */
public class ModifyRolePermissionAction extends EAPDispatchAction {

	/**
	 * 设置权限的逻辑
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward setPermission(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {

		RequestUtil requestUtil = new RequestUtil(request);
		String menuName = requestUtil.getParameter("menuName");

		String appName = EAPConfigHelper
				.getApplicationName(request.getSession());
		MenuRepository repository = MenuRepositoryUtil
				.getRepository(appName);
		
		MenuComponent menu = repository.getMenuFromAll(menuName);

		JsContent jsContent = new JsContent();
		// If getRoles() renders as X, the script is setRolePermission("X"), with the value
		// concatenated as is between double quotes.
		jsContent.setCallingFunction(new StringBuffer("setRolePermission(\"")
				.append(menu.getRoles()).append("\"").append(")").toString());

		return ResponseProxy.execute(mapping, request, jsContent);
	}

	/**
	 * 保存权限逻辑
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward savePermission(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		// The session attribute "appName" takes precedence, and EAPConfigHelper is used only when
		// it is absent.
		String appname = (String) request.getSession().getAttribute("appName");

		if(appname == null){
		    appname = EAPConfigHelper
		    .getApplicationName(request.getSession());
		}

		RequestUtil requestUtil = new RequestUtil(request);

		String menuName = requestUtil.getParameter("menuName");

		// Example: "A\bB", with \b being the backspace character, splits to ["A","B"]; text
		// without a backspace gives one element, and String.split drops trailing empty pieces.
		String roles = requestUtil.getParameter("roleInfo");
		
		// 角色信息以退格符分隔
		String[] roleArray = roles.split("\b");
		
		try {
			MenuRepository repository = MenuRepositoryUtil
			.getRepository(appname);
			
			MenuComponent menu = repository.getMenuFromAll(menuName);
			
            // changePurview runs once per element, in order, on the same menu object before
            // anything is persisted.
            for (int i = 0; i < roleArray.length; i++) {
                menu.changePurview(roleArray[i]);
            }
            
            // An exception from update or save lands in the catch and yields "fail".
            repository.update(menu);
            repository.save();
            response.getWriter().print("success");

        } catch (Exception e) {
            ExcAct.doHandle(e);
            response.getWriter().print("fail");
        }
		// Returning null means Struts forwards nowhere, because the reply text was already written
		// to the response.
		return null;
	}
}
