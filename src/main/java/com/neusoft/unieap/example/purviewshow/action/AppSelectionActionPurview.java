/*
 * Dispatch action whose startApp does no work of its own: it ignores form, request and response
 * and returns the forward the mapping defines under purview_show.
 */
package com.neusoft.unieap.example.purviewshow.action;

import com.neusoft.unieap.action.EAPDispatchAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AppSelectionActionPurview extends EAPDispatchAction {
	
	private static final String APP_STARTUP = "purview_show";
    
    
    public ActionForward startApp(
    		ActionMapping actionMapping,
			ActionForm actionForm,
			HttpServletRequest request,
			HttpServletResponse response) {

		// Struts gives null here if the mapping has no forward named purview_show.
		return actionMapping.findForward(APP_STARTUP);
	}	

}
