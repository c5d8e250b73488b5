/*
 * Example dispatch action for a DataWindow link click. deal reads the DataStore kept in the
 * session under the "dwid" parameter and the clicked row and column indexes, then forwards to
 * "begin".
 */
package com.neusoft.unieap.example.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.util.RequestUtil;
import com.neusoft.unieap.util.datastore.DataStore;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DWLinkAction extends EAPDispatchAction {
    
    public ActionForward deal(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response){
        RequestUtil requestUtil = new RequestUtil(request);
        try {
            DataStore ds = (DataStore)request.getSession().getAttribute(request.getParameter("dwid"));
            // A missing or non-numeric index makes the Integer constructor throw. The exception is
            // logged and deal returns null, so Struts gets no forward.
            int rowIndex  = new Integer(requestUtil.getParameter("rowIndex")).intValue();
            int columnIndex  = new Integer(requestUtil.getParameter("columnIndex")).intValue();
            return actionMapping.findForward("begin");
        } catch (Exception e) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
        }
        return null;
    }
}
