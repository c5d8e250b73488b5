package com.neusoft.unieap.service.security.authorization;

/**
 * 权限接口<br/>
 * 
 * @see java.security.acl.Permission
 */
public interface Permission {
    /**
     * 权限对应的资源类型ID
     */
    public String getResourceTypeID();

    /**
     * 权限的ID
     */
    public String getID();
    
    /**
     * 实现equals方法,在判断授权和删除授权时要判断权限是否相同 
     * @param permission Object
     * @return boolean
     */
    public boolean equals(Object permission);
    
    /**
     * 实现hashCode方法
     * @return int
     */
    public int hashCode();
}
