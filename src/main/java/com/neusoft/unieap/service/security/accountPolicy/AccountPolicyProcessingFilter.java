/*
 * Wraps acegi's form login with account-policy checks kept by the operator from
 * AccountPolicyManager. Before the credentials are checked, the remote address and the submitted
 * user name are looked up. A locked pair fails with LockedException and never reaches the
 * superclass. Success and failure are each reported to the operator.
 */
package com.neusoft.unieap.service.security.accountPolicy;

import com.neusoft.unieap.config.EAPConfigHelper;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.acegisecurity.Authentication;
import net.sf.acegisecurity.AuthenticationException;
import net.sf.acegisecurity.LockedException;
import net.sf.acegisecurity.ui.webapp.AuthenticationProcessingFilter;

/**
 * 登录（表单j_username/j_password提交到j_acegi_security_check）并执行帐户策略：
 * 锁定中的帐户不予认证，成败交给AccountPolicyOperator记录，成功后把登录人员存入会话（userinfo）
 */
public class AccountPolicyProcessingFilter extends AuthenticationProcessingFilter {

	public Authentication attemptAuthentication(HttpServletRequest request)
			throws AuthenticationException {
		if (AccountPolicyManager.getOperatorInstance().isLockedForCurrentLogin(
				request.getRemoteAddr(), request.getParameter("j_username"))) {
			throw new LockedException("account locked");
		}
		return super.attemptAuthentication(request);
	}

	protected void onSuccessfulAuthentication(HttpServletRequest request,
			HttpServletResponse response, Authentication authResult) throws IOException {
		// The success is recorded before the user info is read, and the value getUserInfo returns
		// is not kept.
		AccountPolicyManager.getOperatorInstance().successfulAuthentication(request);
		EAPConfigHelper.getUserInfo(request);
	}

	protected void onUnsuccessfulAuthentication(HttpServletRequest request,
			HttpServletResponse response) throws IOException {
		AccountPolicyManager.getOperatorInstance().unsuccessfulAuthentication(request);
	}
}
