/*
 * Declares data access for ResourceAuthority records on top of the generic IBaseDao operations.
 * Removal and lookup come in overloads that take single or arrayed role IDs plus optional
 * dimension, unit, resource and authority-type filters. Lookups return resource IDs, authority
 * types or resource objects.
 */
package com.neusoft.unieap.service.orgnization.dao;

import com.neusoft.unieap.service.orgnization.model.ResourceAuthority;

import java.util.List;

/**
 * 权限数据访问对象接口。
 * ResourceAuthority是一个联系权限和资源的桥接实体。
 * <p>
 */
public interface IAuthorityDao extends IBaseDao {

    void saveResourceAuthority(ResourceAuthority resourceAuthority);

    void saveResourceAuthoritys(List resourceAuthoritys);

    void removeResourceAuthoritys(String roleID);

    void removeAuthorities(String[] roleIDs);

    /**
     * The following removeResourceAuthoritys overloads differ by the filters in their parameter
     * lists: a role array with dimension, then unit, then resource type, resource ID and authority
     * type.
     */
    void removeResourceAuthoritys(String[] roleIDs, String dimensionID);

    void removeResourceAuthoritys(String[] roleIDs, String dimensionID, String unitID);

    void removeResourceAuthoritys(String resourceType, String resourceID, String[] roleIDs, String dimensionID,
            String unitID, String authorityType);

    void removeResourceAuthoritys(String resourceType, String resourceID, String[] roleIDs, String dimensionID,
            String unitID);

    void removeResourceAuthoritys(String resourceType, String resourceID, String roleID, String dimensionID,
            String unitID);

    void removeResourceAuthority(String resourceAuthorityID);

    /**
     * Resource-ID lookups return String arrays; the overloads vary between a single role or a role
     * array, and between one resource type or several.
     */
    String[] getResourceIDs(String resourceType, String roleID, String dimensionID, String unitID,
            String authorityType);

    String getAuthorityType(String resourceType, String roleID, String resourceID, String dimensionID, String unitID);

    String[] getResourceIDs(String[] roleIDs, String[] resourceTypes, String dimensionID, String unitID,
            String authorityType);

    String[] getResourceIDs(String[] roleIDs, String resourceType, String dimensionID, String unitID);

    /**
     * @param roleIDs --角色ID列表
     * @param resourceType --资源类型
     * @param authorityType --权限类型
     * @return --资源ID列表
     */
    String[] getResourceIDs(String[] roleIDs, String resourceType, String authorityType);

    /**
     * @param resourceIDs --资源ID列表
     * @param resourceType --资源类型
     * @return --资源列表
     */
    List getResourceObjects(String[] resourceIDs, String resourceType);

    List getAuthoritiesByRoleID(String roleID);

    String[] getAuthorityType(String[] resourceIDs, String resourceType, String dimensionID, String roleID);

    /**
     * Returns a boolean for an application name checked against an array of role IDs.
     */
    boolean isAvailableApplication(String appName, String[] roleIDs);

    /**
     * 修改角色页面资源的权限类型
     * @param pageResourceID 角色页面资源ID
     * @param authorityType 权限类型
     */
    void updateAuthorityType(String pageResourceID, String authorityType);
}
