package com.neusoft.unieap.service.security.authorization;

import com.neusoft.unieap.service.security.providers.dao.SecurityRole;
import com.neusoft.unieap.service.security.resource.SecurityResource;

import java.util.Vector;

/**
 * <p />
 * PermissionManager用于资源的授权以及资源的权限的访问。但在 PermissionManager中不会检查资源、权限、角色是否存在. <br>
 * 你可以给某个角色授权任何资源，但是在使用时，你需要确保你的授权正确,如:permission属于类型是资源类 型就不对.
 */
public interface PermissionManager {
	/**
	 * 将sr,rs和ps中包含的sr,rs和ps的单方面或联合规则添加到规则dataset中
	 *
	 * @param sr
	 * @param rs
	 * @param ps
	 * @param obj
	 */
	public abstract void grant(SecurityRole sr, SecurityResource rs,
			Permission ps, Object obj);

	/**
	 * 从规则dataset中删除sr,rs和ps中包含的sr,rs和ps的单方面或联合规则
	 *
	 * @param sr
	 * @param rs
	 * @param ps
	 */
	public abstract void revoke(SecurityRole sr, SecurityResource rs,
			Permission ps);

	/**
	 * 当角色被删除时清除与其有关的记录
	 */
	public abstract void revoke(SecurityRole sr); 

	/**
	 * 根据SecurityRole 和resource查找Permission
	 *
	 * @param sr
	 * @param resourceTypeID
	 * @param resourceID
	 * @return 匹配的Permission
	 * @throws Exception
	 */
	public abstract Vector getRolePermissionsByResourceID(SecurityRole sr,
			String resourceTypeID, String resourceID) throws Exception;

	/**
	 * 依据条件sr, ps和resourceID匹配设置的权限扩展参数.
	 *
	 * @param sr
	 * @param ps
	 * @param resourceID
	 * @return 匹配的扩展的权限信息
	 * @throws Exception
	 */
	public abstract Object getExtPermissionInfo(SecurityRole sr, Permission ps,
			String resourceID) throws Exception;

	/**
	 * 根据permission和resourceID查找被授权的角色id
	 *
	 * @param ps
	 * @param resourceID
	 * @return 匹配的角色id
	 * @throws Exception
	 */
	public abstract Vector getRolesIDByPermissionInfo(Permission ps,
			String resourceID) throws Exception;
}
