/*
 * Wraps a map that holds the Struts mapping, the form and the servlet request and response for one
 * action, as built by ActionEventFactory, and reads them back by fixed string keys.
 */
package com.neusoft.unieap.event;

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
        // The source must be a HashMap, or this cast throws ClassCastException. Keys missing from
        // it make the getters return null.
        hm = (HashMap)source;
    }
    //返回ActionMapping
    public ActionMapping getActionMapping() {
        return (ActionMapping)hm.get("actionMapping");
    }
    //返回ActionForm
    public ActionForm getActionForm() {
        return (ActionForm)hm.get("actionForm");
    }
    //返回 HttpServletRequest
    public HttpServletRequest getRequest() {
        return (HttpServletRequest)hm.get("httpServletRequest");
    }
    //返回HttpServletResponse
    public HttpServletResponse getResponse() {
        return (HttpServletResponse)hm.get("httpServletResponse");
    }
}
