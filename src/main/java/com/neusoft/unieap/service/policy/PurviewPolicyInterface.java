/*
 * Declares the purview policy contract. impPurviewPolicy resets a role's permissions in one
 * application from a policy string and reports success as a boolean. expPurviewPolicy returns that
 * role's current policy as a string. The four constants are fully qualified string keys for policy
 * collections, identified by tag label name, role ID, application name and permission tag.
 */
package com.neusoft.unieap.service.policy;

public interface PurviewPolicyInterface {
	
	/**
	 * 定义授权策略的集合（唯一标识为<b>标识标签名</b>）
	 */
	public static final String POLICYCONTENT = "com.neusoft.unieap.service.policy.PurviewPolicyInterface.content";

	/**
	 * 定义授权策略的集合（唯一标识为<b>权限拥有者（角色ID）</b>）
	 */
	public static final String ROLEID = "com.neusoft.unieap.service.policy.PurviewPolicyInterface.roleID";

	/**
	 * 定义授权策略的集合（唯一标识为<b>应用系统名称</b>）
	 */
	public static final String APPNAME = "com.neusoft.unieap.service.policy.PurviewPolicyInterface.appName";
	
	/**
	 * 定义授权策略的集合（唯一标识为<b>权限标签</b>）
	 */
	public static final String TAGNAME = "com.neusoft.unieap.service.policy.PurviewPolicyInterface.tagName";

	/**
	 * 按权限策略重新设定角色的权限
	 * @param <code>purviewPolicy</code>权限策略
	 * @param <code>roleID</code>角色ID
	 * @param <code>appName</code>应用系统名称
	 * @return 是否导入成功
	 */
	public boolean impPurviewPolicy(String purviewPolicy, String roleID, String appName);

	/**
	 * 获取角色当前的权限策略
	 * @param <code>roleID</code>角色ID
	 * @param <code>appName</code>应用系统名称
	 * @return 权限策略
	 */
	public String expPurviewPolicy(String roleID , String appName);

}
