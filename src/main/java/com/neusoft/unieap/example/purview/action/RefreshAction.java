/*
 * Removes the "menus" attribute from the user's session and then forwards to "purview", so that
 * page is reached with no menus stored in the session.
 */
package com.neusoft.unieap.example.purview.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 刷新菜单缓存的Action
 */
public class RefreshAction extends Action {

    public ActionForward execute(ActionMapping map, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
            throws Exception {
        request.getSession().removeAttribute("menus");
        return map.findForward("purview");
    }
}
