package com.neusoft.unieap.example.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.util.RequestUtil;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DWQueryAction extends EAPDispatchAction {

	/**
	 * Exposes the filter values of the "emp" DataWindow to the page as the request attribute
	 * "dwFilterValues". Any exception is logged and passed on to Struts' exception handling.
	 */
	public ActionForward deal(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response){
		RequestUtil requestUtil = new RequestUtil(request);
		try {
			Vector filterV = requestUtil.getFilterValueArray("emp");
			request.setAttribute("dwFilterValues", filterV );
			return actionMapping.findForward("success");
		} catch (Exception e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			throw new RuntimeException(e);
		}
	}
    /**
     * Plain entry to the query page.
     */
    public ActionForward begin(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        return mapping.findForward("begin");
    }

}
