package com.neusoft.unieap.service.security.resource.adapters;

import com.neusoft.unieap.service.security.authorization.Permission;
import com.neusoft.unieap.service.security.resource.ResourceType;
import com.neusoft.unieap.service.security.resource.SecurityResource;

import java.util.Vector;

/**
 * One adapter per resource type. Implementations return null from methods they do not support, so
 * callers must check every result, including the Vectors.
 */
public interface ResourceAdapter {

    /**
     * 取得所有资源。
     *
     * @return Vector 所有资源列表
     */
    public Vector getResources();
    
    /**
     * 取得某一应用所有资源。
     *
     * @return Vector 所有资源列表
     */
    public Vector getResources(String appName);

    /**
     * 根据ID获得具体的资源。
     *
     * @return SecurityResource 资源
     */
    public SecurityResource getResourceByID(String id);

    /**
     * 获得某类资源的所有权限。
     *
     * @return Vector 权限集合
     */
    public Vector getPermissions();

    /**
     * 获得某类资源的具体权限。
     *
     * @return Permission 权限
     */
    public Permission getPermissionByID(String id);

    /**
     * 获得权限定义中指定的中权限类型。
     *
     * @return ResourceType 权限定义中指定的中权限类型
     */
    ResourceType getResourceType();

    /**
     * 获得对某个指定资源ID进行某种权限的处理所产生的权限后果。
     *
     * @return Permission
     */
    public Permission getRoleUsingPermission(String securityid);

}
