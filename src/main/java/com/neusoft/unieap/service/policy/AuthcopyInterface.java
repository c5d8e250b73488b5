package com.neusoft.unieap.service.policy;

/**
 * Implementations save the affected role's permissions before copyauth or deleteauth changes them,
 * so that undo can restore that saved state.
 */
public interface AuthcopyInterface {

	/**
	 * 将源角色的权限拷贝给目标角色
	 * @param roleID	要拷贝的原始权限角色ID
	 * @param sourceType	源角色类型
	 * @param aimRoleID	目标角色ID
	 * @param aimType	目标角色类型
	 * @throws Exception
	 */
	public void copyauth(String roleID,String sourceType,String aimRoleID,String aimType) throws Exception;

	/**
	 * 将拷贝权限所做的操作撤销，亦即恢复之前的权限数据，这就意味着撤销之前的数据删除操作
	 * @throws Exception
	 */
	public void undo() throws Exception;

	/**
	 * 删除指定角色的名下所有权限
	 * @param roleID	权限的角色ID
	 * @param type	角色类型
	 * @throws Exception
	 */
	public void deleteauth(String roleID, String type) throws Exception;

}
