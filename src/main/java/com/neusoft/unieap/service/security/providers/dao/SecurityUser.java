/*
 * An acegi user that keeps the standard user data and can also report its authorities as
 * SecurityRole objects, one role ID per authority.
 */
package com.neusoft.unieap.service.security.providers.dao;

import com.neusoft.unieap.service.orgnization.security.dao.UniEAPGrantedAuthority;

import net.sf.acegisecurity.GrantedAuthority;
import net.sf.acegisecurity.providers.dao.User;

/**
 * 登录用户：acegi的用户信息，加上其被授予的角色
 */
public class SecurityUser extends User {

	public SecurityUser(String username, String password, boolean enabled,
			boolean accountNonExpired, boolean credentialsNonExpired,
			boolean accountNonLocked, GrantedAuthority[] authorities) {
		super(username, password, enabled, accountNonExpired,
				credentialsNonExpired, accountNonLocked, authorities);
	}

	/**
	 * 用户被授予的角色，authority为角色ID：机构的授权以其getRoleID()为角色ID，
	 * 其它authority以其名称为角色ID
	 */
	public SecurityRole[] getGrantedRoles() {
		GrantedAuthority[] auths = getAuthorities();
		// The result has one role per authority, in the same order; an empty authority array gives
		// an empty role array.
		SecurityRole[] roles = new SecurityRole[auths.length];
		for (int i = 0; i < auths.length; i++) {
			// The UniEAPGrantedAuthority test comes first, so such an authority becomes a new role
			// from getRoleID() even if it also implements SecurityRole.
			if (auths[i] instanceof UniEAPGrantedAuthority)
				roles[i] = new SecurityRoleImpl(((UniEAPGrantedAuthority) auths[i]).getRoleID());
			else if (auths[i] instanceof SecurityRole)
				roles[i] = (SecurityRole) auths[i];
			else
				roles[i] = new SecurityRoleImpl(auths[i].getAuthority());
		}
		return roles;
	}
}
