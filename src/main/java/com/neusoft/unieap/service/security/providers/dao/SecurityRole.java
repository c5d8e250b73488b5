package com.neusoft.unieap.service.security.providers.dao;

import net.sf.acegisecurity.GrantedAuthority;

/**
 * 安全角色：授予用户的角色，getAuthority()即角色ID
 */
public interface SecurityRole extends GrantedAuthority {
}
