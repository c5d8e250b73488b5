/*
 * Defines the contract that each security resource type implements. It lists the type's resources,
 * overall or per application, and the permissions the type supports, with lookup by ID. It also
 * gives the type's ResourceType and the permission held for a security ID, whose format each
 * implementation parses in its own way.
 */
package com.neusoft.unieap.service.security.resource.adapters;

import com.neusoft.unieap.service.security.authorization.Permission;
import com.neusoft.unieap.service.security.resource.ResourceType;
import com.neusoft.unieap.service.security.resource.SecurityResource;

import java.util.Vector;

public interface ResourceAdapter {
	public final static String TABLE_RESOURCE_PERMISSION = "UP_SECURITY_PERMISSION";
	public Vector getResources(); //取得所有资源，无上级依赖关系
	public Vector getResources(String appName);   //取得一个应用中的所有资源，无上级依赖关系
	public SecurityResource getResourceByID(String resourceID);//取一个SecurityResource对象
	public Vector getPermissions();	//取得所有Permission
	public Permission getPermissionByID(String permissionID);//取一个Permission对象
	public ResourceType getResourceType();	//取得资源类别
	public Permission getRoleUsingPermission(String secuityID);//根当前角色的此资源权限
	public Vector getUserUsingPermission(String secuityID);//根当前角色的此资源权限
}
