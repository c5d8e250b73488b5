/*
 * Puts the given content on the request as attribute jsContentPurviewMenu, then returns the
 * mapping's PurviewMenuProxy forward; the attribute lasts only for that request.
 */
package com.neusoft.unieap.example.purview.proxy;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PurviewMenuProxy {

	public static ActionForward execute(ActionMapping actionMapping,
			HttpServletRequest request, JsContentPurviewMenu content) {
		request.setAttribute("jsContentPurviewMenu", content);
		return actionMapping.findForward("PurviewMenuProxy");
	}
}
