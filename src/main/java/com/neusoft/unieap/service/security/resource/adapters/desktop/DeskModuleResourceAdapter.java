/*
 * Serves desk modules as security resources by reading the static lists in DeskModuleConstant. It
 * hands the subject's permission status to SecurityFactory for the resource type "deskmodule". The
 * adapter has no state of its own, so all instances share the same resource and permission
 * Vectors.
 */
package com.neusoft.unieap.service.security.resource.adapters.desktop;

import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.authorization.Permission;
import com.neusoft.unieap.service.security.resource.ResourceType;
import com.neusoft.unieap.service.security.resource.SecurityResource;
import com.neusoft.unieap.service.security.resource.adapters.ResourceAdapter;

import java.util.Iterator;
import java.util.Vector;

/**
 * 实现{@link com.neusoft.unieap.service.security.resource.adapters.ResourceAdapter}接口
 * 桌面模块的适配器
 */
public class DeskModuleResourceAdapter implements ResourceAdapter {
	
	/**
	 * 返回该资源下的所有资源列表
	 * 
	 * @return 该资源下的所有资源列表
	 */
	public Vector getResources() {
		// The shared static Vector itself is returned, so any change a caller makes to it is seen
		// by every other caller.
		return DeskModuleConstant.RESOURCE;
	}
	
	/**
	 * 返回所有桌面模块资源，不按应用名称区分
	 * @return 该资源下的所有资源列表
	 */
	public Vector getResources(String appName) {
		return DeskModuleConstant.RESOURCE;
	}
	
	/**
	 * 根据资源ID取得一个SecurityResource对象
	 * @param resourceID 资源ID
	 * @return 对应的资源，找不到时返回null
	 */
	public SecurityResource getResourceByID(String resourceID) {
		// Linear scan by ID; a null or unknown ID matches nothing and yields null.
		for (Iterator iter = DeskModuleConstant.RESOURCE.iterator(); iter
				.hasNext();) {
			SecurityResource securityResource = (SecurityResource) iter
					.next();
			if (securityResource.getID().equals(resourceID))
				return securityResource;
		}
		return null;
	}
	
	/**
	 * 返回改资源类型支持的权限集合
	 * 
	 * @return 该资源的所有操作列表
	 */
	public Vector getPermissions() {
		return DeskModuleConstant.DESKMODULE_PERMISSIONS;
	}
	
	/**
	 * 根据权限ＩＤ取得一个权限
	 * 
	 * @param permissionID 权限ＩＤ
	 * @return 对应的权限，找不到时返回null
	 */
	public Permission getPermissionByID(String permissionID) {
		for (Iterator iter = DeskModuleConstant.DESKMODULE_PERMISSIONS.iterator(); iter
				.hasNext();) {
			Permission permission = (Permission) iter.next();
			if (permission.getID().equals(permissionID))
				return permission;
		}
		return null;
	}
	
	/**
	 * 返回资源类别。
	 */
	public ResourceType getResourceType() {
		return DeskModuleConstant.RESOURCE_TYPE;
	}
	
	/**
	 * 根据传入的参数，取得当前用户在指定操作上的权限
	 */
	public Permission getRoleUsingPermission(String secuityID) {
		//由处理结果，我们取得被指定主题在该资源上的权限
		Vector permissions=SecurityFactory.getInstance().getPermissionStatus(
				DeskModuleConstant.RESOURCE_TYPE_ID, secuityID);
		// Reduces the status list to a yes/no answer. If any entry equals ACCESS_PERMISSION, the
		// constant itself is returned; otherwise DISACCESS_PERMISSION is returned, including for
		// an empty list, so this method does not return null.
		for (Iterator iter = permissions.iterator(); iter
				.hasNext();) {
			Permission permission = (Permission) iter.next();
			//如果该权限为有权限，则返回
			if(permission.equals(DeskModuleConstant.ACCESS_PERMISSION))
				return DeskModuleConstant.ACCESS_PERMISSION;
		}
		//否则返回无权限
		return DeskModuleConstant.DISACCESS_PERMISSION;
	}
	
	/**
	 * 取得指定操作「SecurityID」的主体（自然人／角色／职位）对指定的实例（Instance）所对应的权限
	 */
	public Vector getUserUsingPermission(String secuityID) {
		//取得被指定主题在该资源上的权限
		return SecurityFactory.getInstance().getPermissionStatus(
				DeskModuleConstant.RESOURCE_TYPE_ID, secuityID);
	}
}
