/*
 * Static helper that stores the given JsContentPopupMenu as request attribute "jsContentPopupMenu"
 * and returns the "PopupMenuProxy" forward, the same steps TreeMenuAction performs inline on
 * failure.
 */
package com.neusoft.unieap.example.menumanager.proxy;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PopupMenuProxy {
	public static ActionForward execute(
			ActionMapping mapping,
			HttpServletRequest request,
			JsContentPopupMenu jsContentPopupMenu) {

		request.setAttribute("jsContentPopupMenu",jsContentPopupMenu);
		return mapping.findForward("PopupMenuProxy");
	}
}
