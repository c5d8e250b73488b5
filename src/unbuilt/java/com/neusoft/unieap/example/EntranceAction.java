/*
 * Entry action whose process method forwards straight to the "begin" mapping without reading the
 * request.
 */
package com.neusoft.unieap.example;

import com.neusoft.unieap.action.EAPDispatchAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 使用UniEAP的入口
 * @see EAPDispatchAction
 */
public class EntranceAction extends EAPDispatchAction {

    /**
     * The logger is named after the runtime class, so a subclass logs under its own name.
     */
    private Log log = LogFactory.getLog(this.getClass().getName());

    public ActionForward process(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception{
        // If the mapping defines no "begin" forward, Struts' findForward returns null.
        return mapping.findForward("begin");
    }
}
