/*
 * Declares how role permissions on resources are granted, revoked and queried. A grant or revoke
 * names a role, a resource and a Permission, and the bulk revokes name a role and resource type,
 * or a resource. Queries go both ways: from a role and resource to its permissions, and from a
 * permission and resource to role IDs. Methods ending in InTran take a session ID, and the batch
 * ones take many resource IDs or roles at once.
 */
package com.neusoft.unieap.service.security.authorization;

import com.neusoft.unieap.service.security.providers.dao.SecurityRole;
import com.neusoft.unieap.service.security.resource.SecurityResource;

import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 权限管理服务接口<br/>
 */
public interface PermissionManager {

    /**
     * In both implementations shown, ext is handed on unchanged to the ACL logic together with the
     * role, resource and permission.
     */
    public void grant(SecurityRole sr, SecurityResource rs, Permission ps,
            Object ext);

    /**
     * Removes a single grant. The Permission's equals decides which stored permission is meant.
     */
    public void revoke(SecurityRole sr, SecurityResource rs, Permission ps);

    /**
     * 当角色被删除时清除与其有关的记录
     */
    public void revoke(SecurityRole sr);

    /**
     * Unlike revoke(sr), this is limited to one resource type, named by its ID string.
     */
    public void revokeAllByResourceType(SecurityRole sr, String resource_type);

    /**
     * Both implementations return null, not an empty Vector, when sr is null.
     */
    public Vector getRolePermissionsByResourceID(SecurityRole sr,
            String resourceTypeID, String resourceID) throws Exception;

    /**
     * Both implementations return null when sr or ps is null, and pass a null resourceID through.
     */
    public Object getExtPermissionInfo(SecurityRole sr, Permission ps,
            String resourceID) throws Exception;

    /**
     * The reverse of getRolePermissionsByResourceID. Both implementations return null when
     * permission is null.
     */
    public Vector getRolesIDByPermissionInfo(Permission permission,
            String resource_id) throws Exception;

    /**
     * 应用调用,可以放入同一事务管理中<br/>
     * 
     */
    public void grantInTran(String sessionID, SecurityRole sr,
            SecurityResource rs, Permission ps, Object ext);

    /**
     * DBPermissionManager forwards this call together with the sessionID.
     * SimpleDBPermissionManager leaves its body empty.
     */
    public void revokeAllByResourceInTran(String sessionID,
            SecurityResource rs, Permission ps);

    /**
     * 资源删除批量回收权限<br/>
     * 
     */
    public void revokeAllByResource(SecurityResource rs, Permission ps);

    /**
     * 查询对应角色授权的资源<br/>
     * 
     */
    public List getResourcesByRoleAndPermission(SecurityRole sr,
            Permission ps) throws Exception;

    /**
     * 回收角色对多个资源的权限<br/>
     * 
     */
    public void revokeResourcesInTran(String sessionID, SecurityRole srole,
            String[] deleteResource, Permission ps);

    /**
     * 为角色授予多个资源的权限<br/>
     * 
     */
    public void grantResouceInTran(String sessionID, SecurityRole sr,
            String[] rs, Permission ps, Object ext);

    /**
     * 角色对应多个资源写入多条授权权限信息<br/>
     * 
     */
    public void grantMenuRoleInTran(String sessionID, Map addResourceIDList,
            Permission ps, Object ext);

    /**
     * 回收多个角色对多个资源的权限<br/>
     * 
     */
    public void revokeMenuRoleInTran(String sessionID, SecurityRole[] sroles,
            List deleteResourceIDList, Permission ps);

}
