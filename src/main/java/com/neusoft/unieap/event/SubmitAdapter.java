/*
 * Dispatches a submit to a method of the wrapped SubmitAction. The method is looked up in the
 * platform event configuration by the mapping path joined with a request parameter name. If no
 * parameter yields a method, the call falls back to defaults.
 */
package com.neusoft.unieap.event;

import com.neusoft.unieap.action.SubmitAction;
import com.neusoft.unieap.common.PlatStore;

import java.lang.reflect.Method;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;

/**
 * 该类主要实现初步的事件委派
 */
public class SubmitAdapter implements ActionListener {
	SubmitAction submitAction = null;
	
	public SubmitAdapter(SubmitAction action){
		submitAction = action;
	}
	
	public ActionForward actionPerformed(ActionEvent event)
			throws Exception {
			String path = event.getActionMapping().getPath();
			// Drops the first character, the leading slash, so path "/save" with parameter "btnOk"
			// gives key "savebtnOk".
			path = path.substring(1);
		HttpServletRequest request = event.getRequest();
		Enumeration names = request.getParameterNames();
		String key =  null;
        String method = null;
		// Parameters are tried in the order the request enumerates them, and the first key with a
		// configured method wins.
		while (names.hasMoreElements()) {
			key = path.concat(names.nextElement().toString());	
			method = PlatStore.eventConfig.getMethod(key);
			if (method != null)
				break;
		}
	    Class clsAction = submitAction.getClass();		
		if (method != null) {
			Class[] parameter = new Class[1];
			parameter[0] = event.getClass();
			// The target must be a public method taking one parameter of the event's exact runtime
			// class, or getMethod throws NoSuchMethodException.
			Method mthd = clsAction.getMethod(method,parameter);		
			Object[] obj = new Object[1];
			obj[0] = event;
			ActionForward actionforward = (ActionForward)mthd.invoke(submitAction,obj);
			return actionforward;
		} else {
			return submitAction.defaults(event);
		}
	}

}
