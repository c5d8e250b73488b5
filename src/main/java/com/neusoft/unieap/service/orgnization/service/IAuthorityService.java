package com.neusoft.unieap.service.orgnization.service;

import java.util.List;
import java.util.Map;

/**
 * 从逻辑上看,授权的实质主要是完成角色或用户对资源的某种权限,所以授权的基本方式是：资源、角色或用户、权限。 <br>
 * 但从数据库的实现上来看，同一个资源的同一种权限类型所对应的空间达到O(P(n,m)),P(n,m)指在n个角色中选m个角色的排列方式。 <br>
 * 所以考虑以用户为授权对象，得到所有用户继承角色，人员得到的角色权限集合，由角色和人员各自的权限集合取合集得到人员权限集合 <br>
 * 使资源ID关联的被授权记录数的数量由此前O(P(n,m))降低到O(c),c为资源被授权记录条数。
 * <br>
 * <p>
 * 如果设置了超级管理员,则在所有的保存、删除、删改权限中不对在超级管理员角色下操作的用户作授权记录的持久化 <br>
 */
public interface IAuthorityService
{
    /**
     * 将资源与owner以人员为对象结合放入权限对应表中。
     * 
     * @param applicationName
     *            数据对应系统名称
     * @param resourceType
     *            数据资源类型
     * @param resourceID
     *            数据资源标示
     * @param authorityType
     *            权限类型
     * @param ownerType
     *            对应者类型
     * @param ownerID
     *            对应者标示
     * @param authority
     *            权限分配
     */
    void saveResourceAuthority(String applicationName, String resourceType,
        String resourceID, String authorityType, String ownerType,
        String ownerID, String authority);

    /**
     * 将资源与owner以人员为对象结合放入权限对应表中。
     * 
     * @param applicationName
     *            数据对应系统名称
     * @param resourceType
     *            数据资源类型
     * @param resourceID
     *            数据资源标示
     * @param authorityType
     *            权限类型
     * @param ownerType
     *            对应者类型
     * @param ownerID
     *            对应者标示
     * @param authority
     *            权限分配
     * @param operatorAccount
     *            操作者用户account
     */
    void saveResourceAuthority(String applicationName, String resourceType,
        String resourceID, String authorityType, String ownerType,
        String ownerID, String authority, String operatorAccount);

    /**
     * 将多项资源授权到一个对应者上
     * 
     * @param applicationName
     *            应用系统名称
     * @param resourceType
     *            数据资源类型
     * @param resourceIDs
     *            数据资源的id
     * @param authorityType
     *            权限类型
     * @param ownerType
     *            对应者类型
     * @param ownerID
     *            对应者标示
     * @param authority
     *            权限分配
     */
    void saveResourceAuthoritys(String applicationName, String resourceType,
        String[] resourceIDs, String authorityType, String ownerType,
        String ownerID, String authority);

    /**
     * 将多项资源授权到多个对应者上
     * 
     * @param applicationName
     *            应用系统名称
     * @param resourceType
     *            数据资源类型
     * @param resourceIDs
     *            数据资源的id
     * @param authorityType
     *            权限类型
     * @param ownerIDs
     *            对应者标示
     * @param ownerType
     *            对应者类型
     * @param authority
     *            权限分配
     */
    void saveResourceAuthoritys(String applicationName, String resourceType,
        String[] resourceIDs, String authorityType, String[] ownerIDs,
        String ownerType, String authority);

    /**
     * 移除多个资源的授权记录
     * 
     * @param applicationName
     *            对应系统名
     * @param resourceType
     *            资源类型
     * @param resourceIDs
     *            数据资源标示
     * @param authorityType
     *            权限类型
     * @param ownerType
     *            对应者类型
     * @param ownerID
     *            对应者标示
     */
    void removeResourceAuthoritys(String applicationName, String resourceType,
        String[] resourceIDs, String authorityType, String ownerType,
        String ownerID);

    /**
     * 移除资源的授权记录
     * 
     * @param applicationName
     *            对应系统名
     * @param resourceType
     *            资源类型
     * @param resourceIDs
     *            数据资源标示
     * @param authorityType
     *            权限类型
     * @param ownerID
     *            对应者标示
     */
    void removeResourceAuthoritys(String applicationName, String resourceType,
        String[] resourceIDs, String authorityType, String ownerID);

    /**
     * 得到某一类型用户得到的授权资源id集合
     * 
     * 如果设置了超级管理员,其在超级管理员角色下操作的用户会固定拥有系统资源的平台管理权限
     * <li><B>businessRole</B> 得到用户自身得到的授权集合即可
     * <li><B>station</B> 同业务角色
     * <li><B>administrativeRole</B>如果管理员角色的授权有Add或Update权限,该角色下的授权均应根据角色授予Exec权限.
     * 
     * @param applicationName
     *            对应系统名
     * @param resourceType
     *            资源类型,至少为菜单或按钮后面需要做的。
     * @param authorityType
     *            权限类型
     * @param ownerType
     *            对应者类型
     * @param ownerID
     *            对应用户标示
     * @return ownerID 可获得的资源权限集合
     */
    String[] getResourceIDs(String applicationName, String resourceType,
        String authorityType, String ownerType, String ownerID);

    /**
     * 得到某一资源当前用户的特定权限类型
     * 
     * @param applicationName
     *            对应系统名
     * @param resourceType
     *            资源类型
     * @param resourceID
     *            资源标示
     * @param ownerType
     *            对应者类型
     * @param ownerID
     *            对应者标示
     */
    String getAuthorityType(String applicationName, String resourceType,
        String resourceID, String ownerType, String ownerID);

    /**
     * 得到某一类型名称，标示的用户可执行的允许执行该权限类型的资源ID。<br>
     * 
     * @param applicationNames
     *            对应系统名称
     * @param resourceTypes
     *            资源类型,至少为菜单或按钮后面需要做的。
     * @param authorityType
     *            权限类型
     * @param ownerType
     *            对应者类型
     * @param ownerID
     *            对应者标示
     * 
     * @return resourceID 可获得的资源权限集合
     */
    String[] getResourceIDs(String[] applicationNames, String[] resourceTypes,
        String authorityType, String ownerType, String ownerID);

    /**
     * 得到某一类型名称，标示的用户可执行的允许执行该权限类型的资源ID。<br>
     * 
     * @param resourceTypes
     *            资源类型,至少为菜单或按钮后面需要做的。
     * @param ownerType
     *            对应者类型
     * @param authorityType
     *            权限类型
     * @param ownerID
     *            对应者标示
     * 
     * @return resourceID 可获得的资源权限集合
     */
    String[] getResourceIDs(String[] resourceTypes, String ownerType,
        String authorityType, String ownerID);

    /**
     * @param resourceTypes
     * @param ownerID
     * @param authority
     */
    String[] getResourceIDs(String[] resourceTypes, String ownerID,
        String authority);

    /**
     * 得到某些资源的当前用户的特定权限类型数组
     * 
     * @param resourceIDs
     * @param ownerType
     * @param ownerID
     * @param authorityType
     */
    String[] getAuthorityType(String[] resourceIDs, String ownerType,
        String ownerID, String authorityType);

    /**
     * 得到该记录所对应的APPLICATIONNAME的所有选项
     * 
     * @param ownerID
     *            用户ID或角色ID
     */
    List getAvailableApplicationNames(String ownerID);

    /**
     * 更新一组被授权对象的权限
     * 
     * @param authorityRecord
     *            权限记录
     */
    void updateAuthorityType(Map authorityRecord);

    /**
     * 将相应资源所对应的权限类型拷贝到一组owner上。 <br>
     * 执行先删除再插入
     * 
     * @param ownerIDs
     *            权限对应者ID
     * @param ownerTypes
     *            权限对应者类型
     * @param transferResources
     *            需要被拷贝的资源
     */
    void copyAuthorities(String[] ownerIDs, String[] ownerTypes,
        String[] transferResources);

    /**
     * 清除指定角色或用户的所有授权记录
     * 
     * @param ownerIDs
     *            角色ID或用户ID
     */
    void removeAuthorities(String[] ownerIDs);

}
