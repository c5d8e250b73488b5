/*
 * Wraps a role ID as an acegi granted authority, so getAuthority() returns that ID.
 */
package com.neusoft.unieap.service.security.providers.dao;

import net.sf.acegisecurity.GrantedAuthorityImpl;

/**
 * 安全角色实现，以角色ID作为authority
 */
public class SecurityRoleImpl extends GrantedAuthorityImpl implements SecurityRole {

	public SecurityRoleImpl(String roleID) {
		super(roleID);
	}
}
