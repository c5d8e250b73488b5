package com.neusoft.unieap.service.security.authorization;

/**
 * @功能：提供机构用户角色体系与UniEAP角色之间对照接口，实现基于角色权限的判断
 */
public interface AuthorityManager {

	/**
	 * 取登录用户对指定的资源拥有某类的权限的资源IDs
	 * 
	 * @参数：resourceIDs
	 * @参数：resourceType
	 * @参数：authorityType
	 */
	public String[] getResourceIDs(String[] resourceIDs, String resourceType,
			String authorityType);

	/**
	 * 取登录用户对某类型资源拥有某类权限的资源IDs
	 * 
	 * @参数：resourceType
	 * @参数：authorityType
	 */
	public String[] getResourceIDs(String resourceType, String authorityType);

	/**
	 * 取登录用户指定资源的权限类型
	 * 
	 * @param resourceID
	 * @param resourceType
	 */
	public String[] getAuthorityType(String resourceID, String resourceType);

	/**
	 * 取登录用户中拥有角色ID
	 */
	public String[] getRoleIDsByLoginUser();
	
	/**
	 * 取登录用户中拥有的指定角色类型的角色ID
	 * 
	 * @参数：roleTypes
	 */
	public String[] getRoleIDsByLoginUser(String[] roleTypes);
}
