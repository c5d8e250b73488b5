/*
 * Dispatch action that hands a rich editor upload, with both request and response, to the
 * RichEditorUpload interaction object for this request's application context.
 */
package com.neusoft.unieap.ria33demo.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.ria.richeditor.IRichEditorUpload;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RichEditorAction extends EAPDispatchAction {
	
	/**
	 * rich editor上传的业务方法。
	 */
	public ActionForward upload(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception{
		IRichEditorUpload richEditorUpload = (IRichEditorUpload)InteractionObjectFactory.getInstance().getInteractionObject("RichEditorUpload",getAppContext(request));
		richEditorUpload.upload(request, response);
		// The null forward means no page is rendered after the upload call, so whatever response
		// the upload object produced stands.
		return null;
	}
}
