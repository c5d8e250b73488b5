/*
 * Two entry points: deal reads the filter values of the "emp" data window through RequestUtil,
 * exposes them as the request attribute dwFilterValues and forwards to "success", while begin
 * forwards to "begin" without touching the request.
 */
package com.neusoft.unieap.example.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.util.RequestUtil;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DWQueryAction extends EAPDispatchAction {
    public ActionForward deal(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {
        RequestUtil requestUtil = new RequestUtil(request);
        try{
            Vector filterV = requestUtil.getFilterValueArray("emp");
            request.setAttribute("dwFilterValues",filterV);
        }catch(Exception e){
            e.printStackTrace();
            // Any failure is passed on to Struts' exception handling.
            throw new RuntimeException(e);
        }

        // This line is reached only when reading the filter values succeeded, since every failure
        // leaves through the thrown RuntimeException.
        return actionMapping.findForward("success");
    }

    public ActionForward begin(ActionMapping mapping, ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response) throws Exception {
        return mapping.findForward("begin");
    }
}
