/*
 * Struts dispatch action whose process handler does no work and always forwards to the "begin"
 * mapping.
 */
package com.neusoft.unieap.example.cewolf;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.config.SystemConfig;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CewolfAction extends EAPDispatchAction {

        private Log log = LogFactory.getLog(SystemConfig.logCatagroy);
        public ActionForward process(ActionMapping mapping,
                        ActionForm form, HttpServletRequest request,
                        HttpServletResponse response) throws Exception {
                // The form and request are ignored, so the page shown depends only on how "begin"
                // is configured in the mapping.
                return mapping.findForward("begin");
        }
}
