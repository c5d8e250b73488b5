package com.neusoft.unieap.example.action;

import fr.improve.struts.taglib.layout.util.LayoutUtils;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Demo action that sets the layout skin in the session and forwards to "change". Only the first
 * branch can run while the skin is a fixed null.
 */
public class LayoutTestAction extends Action{

	/* (non-Javadoc)
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		// Only skin1, skin2 and skin3 are accepted; anything else falls back to the default skin.
		// The skin is not read from the request here, so the default skin is always set.
		String skin = null;
		if(skin == null){
			LayoutUtils.setSkin(request.getSession(), "default");
		}else if(skin.equals("skin1") || skin.equals("skin2") || skin.equals("skin3")){
			LayoutUtils.setSkin(request.getSession(), skin);
		}else{
			LayoutUtils.setSkin(request.getSession(), "default");
		}
		
		// The "change" forward must be declared in this action's mapping. Otherwise findForward
		// returns no forward.
		return mapping.findForward("change");
	}

}
