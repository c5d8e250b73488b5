/*
 * Handles a link click in a data window: it reads the DataStore stored in the session under the
 * dwid parameter, parses the rowIndex and columnIndex parameters, and then forwards to "begin".
 */
package com.neusoft.unieap.example.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.util.RequestUtil;
import com.neusoft.unieap.util.datastore.DataStore;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DWLinkAction extends EAPDispatchAction{
    public ActionForward deal(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {
        RequestUtil requestUtil = new RequestUtil(request);
        try{
            DataStore ds = (DataStore)request.getSession().getAttribute((String)request.getParameter("dwid"));
            // A non-numeric index makes the Integer constructor throw; the catch then returns
            // null, so Struts performs no forward.
            int rowIndex = new Integer(requestUtil.getParameter("rowIndex")).intValue();
            int columnIndex = new Integer(requestUtil.getParameter("columnIndex")).intValue();
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
        return actionMapping.findForward("begin");
    }
}
