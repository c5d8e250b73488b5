/*
 * Holds one login authority as a role ID plus a type string. UniEAPOrgDaoImpl creates one per
 * role, station, unit or user, using types such as businessRole, station, unit or user. The class
 * is Serializable and can be filled through the two-argument constructor or through the setters.
 */
package com.neusoft.unieap.service.orgnization.security.dao.impl;

import com.neusoft.unieap.service.orgnization.security.dao.UniEAPGrantedAuthority;

import java.io.Serializable;

/**
 * UniEAPOrgnization安全子系统使用的默认UniEAPGrantedAuthority接口实现
 */
public class UniEAPGrantedAuthorityImpl
    implements UniEAPGrantedAuthority, Serializable
{
    private static final long serialVersionUID = 5685935054296922351L;

    private String roleID;

    private String roleType;

    /**
     * Leaves both roleID and roleType null until the setters are called.
     */
    public UniEAPGrantedAuthorityImpl()
    {
        super();
    }

    public UniEAPGrantedAuthorityImpl(String roleID, String roleType)
    {
        this.roleID = roleID;
        this.roleType = roleType;
    }

    public void setRoleID(String roleID)
    {
        this.roleID = roleID;
    }

    public void setRoleType(String roleType)
    {
        this.roleType = roleType;
    }

    public String getRoleID()
    {
        return roleID;
    }

    public String getRoleType()
    {
        return roleType;
    }

    /**
     * Returns null for every instance; an authority is identified only by roleID and roleType.
     */
    public String getAuthority()
    {
        return null;
    }
}
