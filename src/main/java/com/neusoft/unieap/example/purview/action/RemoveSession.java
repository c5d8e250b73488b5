/*
 * Dispatch action that drops the "menus" and "appName" session attributes; RemoveSess returns
 * void, so it chooses no forward and writes nothing to the response.
 */
package com.neusoft.unieap.example.purview.action;

import com.neusoft.unieap.action.EAPDispatchAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class RemoveSession extends EAPDispatchAction {
	
	/**
	 * 删除session缓存的 appName 和menu
	 * @param map
	 * @param form
	 * @param request
	 * @param response 
	 */
	public void RemoveSess(ActionMapping map, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		request.getSession().removeAttribute("menus");
		request.getSession().removeAttribute("appName");
	}

}
