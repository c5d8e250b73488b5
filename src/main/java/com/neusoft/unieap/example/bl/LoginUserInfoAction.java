/*
 * Shows the logged-in user: it asks the interaction-object factory for the object registered as
 * loginUserInfo, reads the application name and Person from it, copies them into request
 * attributes and forwards to logininfo.
 */
package com.neusoft.unieap.example.bl;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.service.org.Person;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**获取登录用户信息Action
 */
public class LoginUserInfoAction extends EAPDispatchAction{
	public ActionForward main(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response)
		throws Exception{
		//获取InteractionObject "loginUserInfo"
		InteractionObjectFactory factory = InteractionObjectFactory.getInstance();
		// The cast requires the object registered under this name to implement
		// LoginInfoInteractionObject.
		LoginInfoInteractionObject obj=(LoginInfoInteractionObject)factory.getInteractionObject("loginUserInfo",super.getAppContext(request));
		//显示登录用户信息
    String appName=obj.getApplicationName();
		Person person=obj.getPerson();
		String personID=person.getID();
		String personAccount=person.getAccount();
		// The password attribute is always set to null, so the page receives no password value.
		String password=null;
		request.setAttribute("appName",appName);
		request.setAttribute("personID",personID);
		request.setAttribute("personAccount",personAccount);
		request.setAttribute("password",password);
		return mapping.findForward("logininfo");
	}
}
