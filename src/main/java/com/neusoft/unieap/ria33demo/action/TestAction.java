/*
 * Minimal dispatch action: begin forwards to the mapping's forward named begin, while rpc does
 * nothing and returns null, so no forward follows.
 */
package com.neusoft.unieap.ria33demo.action;

import com.neusoft.unieap.action.EAPDispatchAction;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TestAction extends EAPDispatchAction {

	public ActionForward begin(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws IOException {
		// findForward gives null if the mapping defines no begin forward.
		return mapping.findForward("begin");
	}

	public ActionForward rpc(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws IOException {
		return null;
	}

}
