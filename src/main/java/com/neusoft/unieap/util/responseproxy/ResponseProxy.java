/*
 * Hands a JsContent to a Struts view: each method stores it as the request attribute "jsContent"
 * and returns the mapping's forward of a fixed name.
 */
package com.neusoft.unieap.util.responseproxy;

import com.neusoft.unieap.comp.responseproxy.JsContent;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ResponseProxy {
	public static ActionForward execute(ActionMapping mapping,HttpServletRequest request,JsContent jsContent){
		request.setAttribute("jsContent",jsContent);
		// Struts looks the name up in this mapping, then in the global forwards, and returns null
		// if neither defines it.
		return mapping.findForward("ProxyResponse") ;
	}
	
	public static ActionForward showAlert(ActionMapping mapping,HttpServletRequest request,JsContent jsContent){
		request.setAttribute("jsContent",jsContent);
		return mapping.findForward("Alert");
	}
	
	public static ActionForward showConfirm(ActionMapping mapping,HttpServletRequest request,JsContent jsContent){
		request.setAttribute("jsContent",jsContent);
		return mapping.findForward("Confirm");
	}
}
