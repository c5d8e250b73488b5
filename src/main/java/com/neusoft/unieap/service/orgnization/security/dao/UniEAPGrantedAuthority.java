/*
 * Extends SecurityRole with a role ID and a role type string, the pair that
 * UniEAPGrantedAuthorityImpl carries for each login authority.
 */
package com.neusoft.unieap.service.orgnization.security.dao;

import com.neusoft.unieap.service.security.providers.dao.SecurityRole;

/**
 * 如果您希望处理SecurityRole和GrantedAuthority不同的地方，可以实现该接口
 */
public interface UniEAPGrantedAuthority extends SecurityRole{
    public String getRoleID();
    public String getRoleType(); 
}
