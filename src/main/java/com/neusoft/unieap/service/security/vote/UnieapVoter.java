/*
 * A base acegi voter that claims only config attributes starting with a configurable prefix,
 * "UNIEAP" by default. It accepts every secured object class, and subclasses supply vote.
 */
package com.neusoft.unieap.service.security.vote;

import net.sf.acegisecurity.ConfigAttribute;
import net.sf.acegisecurity.vote.AccessDecisionVoter;

/**
 * UniEAP投票器基类：只对以rolePrefix开头的配置属性投票，vote由子类实现
 */
public abstract class UnieapVoter implements AccessDecisionVoter {

	private String rolePrefix = "UNIEAP";

	public void setRolePrefix(String rolePrefix) {
		this.rolePrefix = rolePrefix;
	}

	public String getRolePrefix() {
		return rolePrefix;
	}

	/**
	 * With the default prefix, "UNIEAP_ADMIN" is supported, and a null attribute string is not.
	 */
	public boolean supports(ConfigAttribute attribute) {
		return attribute.getAttribute() != null
				&& attribute.getAttribute().startsWith(getRolePrefix());
	}

	public boolean supports(Class clazz) {
		return true;
	}
}
