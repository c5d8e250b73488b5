/*
 * Example dispatch action whose process step ignores the form and request and always sends the
 * request to the mapping's "begin" forward.
 */
package com.neusoft.unieap.example;

import com.neusoft.unieap.action.EAPDispatchAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EntranceAction extends EAPDispatchAction {

    /* (non-Javadoc)
     * @see com.neusoft.unieap.action.EAPDispatchAction#process(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public ActionForward process(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        return mapping.findForward("begin");
    }
}
