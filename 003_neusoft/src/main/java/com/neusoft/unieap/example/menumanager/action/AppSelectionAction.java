package com.neusoft.unieap.example.menumanager.action;

import com.neusoft.unieap.action.EAPDispatchAction;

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
        return mapping.findForward("menumanager_index");
    }

}
