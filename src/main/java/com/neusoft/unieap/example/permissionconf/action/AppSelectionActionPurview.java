/*
 * Startup action for the permission-configuration management screen: its dispatch method does
 * nothing but send the browser to the configured index page.
 */
package com.neusoft.unieap.example.permissionconf.action;

import com.neusoft.unieap.action.EAPDispatchAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 描述：此类用于框架中默认管理界面的启动.
 * 
 */
public class AppSelectionActionPurview extends EAPDispatchAction {

	/**
	 * Reads nothing from the request, form or session, so every call ends at the same forward.
	 */
	public ActionForward startApp(
			ActionMapping actionMapping,
			ActionForm actionForm,
			HttpServletRequest request,
			HttpServletResponse response) {

		return actionMapping.findForward("permissionconf_index");
	}
}
