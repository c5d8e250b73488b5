/*
 * Handles the application navigation click. It stores the current application's name in the HTTP
 * session under "appName" and forwards to the menu manager index page. The popup menu actions use
 * that name to choose the menu repository.
 */
package com.neusoft.unieap.example.menumanager.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.config.EAPConfigHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/***
 * 点击应用导航，进行应用系统选择
 * 
 *  
 */
public class AppSelectionAction extends EAPDispatchAction {

    public ActionForward startApp(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        // 菜单管理的应用：用户进入的应用（TreeMenuAction、PopupMenuAction读取，RemoveSession移除）
        request.getSession().setAttribute("appName", EAPConfigHelper.getApplicationName(request.getSession()));
        // The forward name must be defined in the Struts mapping; this method writes nothing to
        // the response itself.
        return mapping.findForward("menumanager_index");
    }

}
