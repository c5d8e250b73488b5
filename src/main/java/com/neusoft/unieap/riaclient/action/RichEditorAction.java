/*
 * Passes rich text editor file uploads to the IRichEditorUpload object that
 * InteractionObjectFactory resolves by the name RichEditorUpload for the request's application
 * context. That object reads the request and writes the response itself, so the action returns no
 * forward.
 */
package com.neusoft.unieap.riaclient.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.ria.richeditor.IRichEditorUpload;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 提供富文本框（RichEditor）的文件上传服务
 *
 */
public class RichEditorAction extends EAPDispatchAction {
	
    public ActionForward upload(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception {
    	IRichEditorUpload richEditorUpload = (IRichEditorUpload) InteractionObjectFactory.getInstance().getInteractionObject("RichEditorUpload",getAppContext(request));
    	richEditorUpload.upload(request, response);
        return null;
    }
    
}
