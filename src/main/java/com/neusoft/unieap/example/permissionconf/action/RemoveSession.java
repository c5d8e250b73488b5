/*
 * Removes the "appName" entry from the user's HTTP session so that the next request no longer sees
 * the selected application.
 */
package com.neusoft.unieap.example.permissionconf.action;

import com.neusoft.unieap.action.EAPDispatchAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class RemoveSession extends EAPDispatchAction {

    /**
     * Returns void rather than an ActionForward, so the dispatch produces no page forward of its
     * own.
     */
    public void removeSess(ActionMapping map, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) {

        request.getSession().removeAttribute("appName");

    }

}
