/*
 * Struts dispatch actions for the password-change page. begin only forwards to the form.
 * changePasswd compares the entered old password with the signed-in person's stored one, then
 * hands the change to PersonPassword. The outcome text goes into the request attribute message,
 * and the forward is success or error.
 */
package com.neusoft.unieap.example.org.password;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.orgnization.util.CrytogramUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PersonPasswordAction extends EAPDispatchAction{

	public ActionForward begin(ActionMapping mapping,
							   ActionForm actionform,
							   HttpServletRequest request,
   							   HttpServletResponse response)
	throws Exception{		
		
		return mapping.findForward("begin");
	}
	
	public ActionForward changePasswd(ActionMapping mapping,
									  ActionForm actionform,
									  HttpServletRequest request,
									  HttpServletResponse response)
	throws Exception{
		
		Person psn = EAPConfigHelper.getUserInfo(request);
		
		String psnID = null;
		String password = null;
		String oldPassword = null;
		String newPassword = null;
		psnID = psn.getID();
		password = psn.getPassword();
		// getParameter returns null when a field is absent, so toString then throws a
		// NullPointerException that escapes the action instead of reaching the error forward.
		oldPassword = request.getParameter("oldpassword").toString();		
		newPassword = request.getParameter("newpassword").toString();
		PersonPassword psnPassword = null;	
		// with the organisation (sign-in's users) the person carries its password's digest (EAPConfigHelper.getUserInfo)
		if(password.equals(OrgnizationConfig.isEnabled ? CrytogramUtil.encrypt(oldPassword, OrgnizationConfig.CRYPTOGRAM_ALGORITHM) : oldPassword)){
			// Only a matching old password reaches this point. Any exception from
			// modifyPsnPassword becomes the error forward with a failure message instead of
			// propagating.
			psnPassword = new PersonPassword();	
			try{
				psnPassword.modifyPsnPassword(psnID,oldPassword,newPassword);
				request.setAttribute("message","密码修改成功。");
				return mapping.findForward("success");
			}catch(Exception e){
				request.setAttribute("message","密码修改失败。");
				LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
				return mapping.findForward("error");
			}
		}else{
			request.setAttribute("message","原密码有误。");
			return mapping.findForward("error");
		}		
	}
}
