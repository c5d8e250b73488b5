/*
 * Struts dispatch actions that let the logged-in user check or change their own password,
 * answering each request with a JSON envelope written straight to the response. Both methods take
 * the current user from the organization context and reload that user through the userService
 * bean. They encrypt the submitted password with the configured algorithm and compare it
 * case-insensitively with the stored value. App code 1 signals a mismatch and 0 success, and each
 * method returns null so Struts performs no forward.
 */
package com.neusoft.unieap.riaclient.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.riaclient.util.DataCenterUtil;
import com.neusoft.unieap.riaclient.util.RiaUtil;
import com.neusoft.unieap.service.orgnization.context.OrgnizationContextHolder;
import com.neusoft.unieap.service.orgnization.model.User;
import com.neusoft.unieap.service.orgnization.service.IUserService;
import com.neusoft.unieap.service.orgnization.util.CrytogramUtil;
import com.neusoft.unieap.util.ResponseEnvelope;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ChangePassWordAction extends EAPDispatchAction {
	/**
	 * Looked up once per action instance from the context held by OrgnizationConfig, so that
	 * context must already be set when the action is created.
	 */
	private IUserService userService = (IUserService) OrgnizationConfig.ctx
			.getBean("userService");

	public ActionForward passwordChange(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String oldPass = request.getParameter("oldPass");
		String newPass = request.getParameter("newPass");
		 User currentUser = OrgnizationContextHolder.getContext().getCurrentUser();
		 // The user is reloaded by ID rather than used as held in the context, so the comparison
		 // runs against the password the user service currently stores.
		 User user = this.userService.getUserByID(currentUser.getId());
		String password = user.getPassword();
		// The stored password is compared in its encrypted form, so the typed old password is
		// encrypted with the same algorithm first; letter case is ignored in the comparison.
		oldPass = CrytogramUtil.encrypt(oldPass, OrgnizationConfig.CRYPTOGRAM_ALGORITHM);
		// On a mismatch nothing is updated and the client gets app code 1 with the
		// incorrect-password message.
		if (!password.equalsIgnoreCase(oldPass)) {
			ResponseEnvelope rsev = new ResponseEnvelope();
			rsev.getHeader().setAppCode(1);
			rsev.getHeader().setMsg("输入密码不正确");
			String json = DataCenterUtil.unwrapped(rsev);
			RiaUtil.writerJsonText2Page(response, json);
			return null;
		}
		// This action does not encrypt newPass itself; it hands the value to updatePassword
		// exactly as received.
		this.userService.updatePassword(user.getId(), newPass);
		ResponseEnvelope rsev = new ResponseEnvelope();
		rsev.getHeader().setAppCode(0);
		rsev.getHeader().setMsg("修改密码成功");
		String json = DataCenterUtil.unwrapped(rsev);
		RiaUtil.writerJsonText2Page(response, json);
		return null;
	  }

	public ActionForward confimPass(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		String password = request.getParameter("password");
		 User currentUser = OrgnizationContextHolder.getContext().getCurrentUser();
		 // Same lookup and encryption as passwordChange; the operands of equalsIgnoreCase are
		 // swapped, which gives the same result because that comparison is symmetric.
		 User user = this.userService.getUserByID(currentUser.getId());
		String truepass = user.getPassword();
		password = CrytogramUtil.encrypt(password, OrgnizationConfig.CRYPTOGRAM_ALGORITHM);
		if (!password.equalsIgnoreCase(truepass)) {
			ResponseEnvelope rsev = new ResponseEnvelope();
			rsev.getHeader().setAppCode(1);
			rsev.getHeader().setMsg("输入密码不正确");
			String json = DataCenterUtil.unwrapped(rsev);
			RiaUtil.writerJsonText2Page(response, json);
			return null;
		}
		// The success reply carries only app code 0 and no message, and no data is changed by this
		// method.
		ResponseEnvelope rsev = new ResponseEnvelope();
		rsev.getHeader().setAppCode(0);
		String json = DataCenterUtil.unwrapped(rsev);
		RiaUtil.writerJsonText2Page(response, json);
		return null;
	  }
 
}
