/*
 * A dispatch action whose process method ignores the request and form and always forwards to the
 * "begin" mapping.
 */
package com.neusoft.unieap.example.cewolf;

import com.neusoft.unieap.action.EAPDispatchAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CewolfAction extends EAPDispatchAction {
    private Log log = LogFactory.getLog(this.getClass().getName());

    public ActionForward process(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        // The forward name must exist in this action's Struts mapping, or the returned forward is
        // whatever findForward gives for an unknown name.
        return mapping.findForward("begin");
    }

}
