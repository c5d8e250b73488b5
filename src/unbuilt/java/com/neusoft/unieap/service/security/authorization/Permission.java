package com.neusoft.unieap.service.security.authorization;

/**
 * <p>权限类接口<p>
 * <p>唯一字条串id,还有资源类型id属性<p> 
 * @see PermissionType
 */
public interface Permission extends java.security.acl.Permission{
	/**
	 * permission的资源类型id
	 * @return permission的资源类型id
	 */
	public abstract String getResourceTypeID();
	/**
	 * permission的 id
	 * @return permission的 id
	 */
	public abstract String getID();
}
