/*
 * Stores the given JsContentPurviewMenu as request attribute jsContentPurviewMenu, then returns
 * the mapping's PurviewMenuProxyshow forward, whose target can read that attribute.
 */
package com.neusoft.unieap.example.purviewshow.proxy;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PurviewMenuProxy {

    public static ActionForward execute(ActionMapping mapping,
            HttpServletRequest request, JsContentPurviewMenu aJsContent) {
        request.setAttribute("jsContentPurviewMenu", aJsContent);
        ActionForward forward = mapping.findForward("PurviewMenuProxyshow");
        return forward;
    }
}
