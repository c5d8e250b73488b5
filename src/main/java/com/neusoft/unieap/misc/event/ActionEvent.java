/*
 * Wraps a map built by ActionEventFactory as a java.util.EventObject, and exposes its Struts
 * mapping, form, request and response through typed getters that look up fixed keys.
 */
package com.neusoft.unieap.misc.event;

import java.util.EventObject;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class ActionEvent extends EventObject {
	HashMap hm = new HashMap();

	public ActionEvent(Object source) {
		super(source);
		// The source must be a HashMap, or this cast throws ClassCastException.
		hm = (HashMap) source;
	}

	public ActionMapping getActionMapping() {
		return (ActionMapping) hm.get("actionMapping");
	}

	public ActionForm getActionForm() {
		return (ActionForm) hm.get("actionForm");
	}

	public HttpServletRequest getRequest() {
		return (HttpServletRequest) hm.get("httpServletRequest");
	}

	public HttpServletResponse getResponse() {
		return (HttpServletResponse) hm.get("httpServletResponse");
	}
}
