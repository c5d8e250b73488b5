/*
 * When RIAConfig.ENCRYPT is on, copies a non-empty "digest" value from the request header, and
 * then from the request parameter, into the shared application context under the key "digest". It
 * then hands the request to the inherited execute.
 */
package com.neusoft.unieap.ria.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.bl.context.impl.AppContextImpl;
import com.neusoft.unieap.ria.config.RIAConfig;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public abstract class RpcDispathAction extends EAPDispatchAction {
	
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// When encryption is off, the context is left untouched and dispatch goes straight to the
		// superclass.
		if (RIAConfig.ENCRYPT) {
			String digest = request.getHeader("digest");
			if (digest != null && !"".equals(digest)) {
				if (AppContextImpl.getInstance().getProperty("digest") != null) {
					AppContextImpl.getInstance().removeProperty("digest");
				}
				AppContextImpl.getInstance().setProperty("digest",digest);
			}
			// Checked after the header, so a non-empty parameter replaces a header value stored
			// just above; any earlier value is removed before the new one is set.
			String formDigest =request.getParameter("digest");
			if (formDigest != null && !"".equals(formDigest)) {
				if (AppContextImpl.getInstance().getProperty("digest") != null) {
					AppContextImpl.getInstance().removeProperty("digest");
				}
				AppContextImpl.getInstance().setProperty("digest", formDigest);
			}
		}
		return super.execute(mapping, form, request, response);		 
	}	
}
