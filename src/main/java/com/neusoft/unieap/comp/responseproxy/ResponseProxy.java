/*
 * Each method stores the given JsContent as the request attribute "jsContent" and returns the
 * mapping's forward of a fixed name. execute returns "ProxyResponse", showAlert returns "Alert"
 * and showConfirm returns "Confirm", so those forwards must exist in the action mapping.
 */
package com.neusoft.unieap.comp.responseproxy;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ResponseProxy {

    public static ActionForward execute(ActionMapping actionMapping, HttpServletRequest request, JsContent content) {
        request.setAttribute("jsContent", content);

        return actionMapping.findForward("ProxyResponse");
    }

    public static ActionForward showAlert(ActionMapping actionMapping, HttpServletRequest request, JsContent content) {
        request.setAttribute("jsContent", content);
        return actionMapping.findForward("Alert");
    }

    public static ActionForward showConfirm(ActionMapping actionMapping, HttpServletRequest request, JsContent content) {
        request.setAttribute("jsContent", content);
        return actionMapping.findForward("Confirm");
    }

}
