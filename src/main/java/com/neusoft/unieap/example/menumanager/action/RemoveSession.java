/*
 * Removes the "appName" session attribute set by AppSelectionAction, so the popup menu actions no
 * longer find an application name. It writes nothing and returns null, so Struts forwards nowhere.
 */
package com.neusoft.unieap.example.menumanager.action;

import com.neusoft.unieap.action.EAPDispatchAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RemoveSession extends EAPDispatchAction {
    public ActionForward remove(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        request.getSession().removeAttribute("appName");
        return null;
    }
}
