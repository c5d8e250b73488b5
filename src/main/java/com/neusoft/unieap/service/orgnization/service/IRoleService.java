/*
 * Declares operations over administrative, business, dynamic and delegated roles: lookup by ID or
 * name, create, update, remove and paged listing. The login path in UniEAPOrgDaoImpl depends on
 * four of them. getExclusionBusinessRoleIDs and getExpiredBusinessRoleIDs filter the user's
 * business role IDs, getMatchedDynamicRoleIDs supplies dynamic roles, and
 * getAvailableDelegatedRoleIDsByTrusteeID supplies delegated roles keyed by the user's ID, with
 * each element's toString used as the ID. The two filter Sets are merged with addAll and tested
 * with contains against the input IDs, so their elements must be role-ID strings equal to the ones
 * passed in. Most List results are untyped, so callers cast each element.
 */
package com.neusoft.unieap.service.orgnization.service;

import com.neusoft.unieap.service.orgnization.exception.AdministrativeRoleHasDirectRolesException;
import com.neusoft.unieap.service.orgnization.exception.BusinessRoleDuplicateException;
import com.neusoft.unieap.service.orgnization.model.AdministrativeRole;
import com.neusoft.unieap.service.orgnization.model.BusinessRole;
import com.neusoft.unieap.service.orgnization.model.DelegatedRole;
import com.neusoft.unieap.service.orgnization.model.DynamicRole;
import com.neusoft.unieap.service.orgnization.model.User;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * 用于处理全部的行政角色和业务角色相关业务
 */
public interface IRoleService
{
	//获取administrator可以管理的机构ID列表
    List getManagedUnitIDs(String administratorID);
    //获取administrator可以操作的业务角色ID列表
    List getManagedBusinessRoleIDs(String administratorID);
    //获取在administrator管理的机构内并且是roleIDs所属的业务角色ID列表
    List getManagedUnitIDs(String administratorID,String[] roleIDs);
    //获取在administrator管理的岗位内并且是roleIDs所属的业务角色ID列表
    List getManagedStationIDs(String administratorID,String[] roleIDs);
    //根据roleID，查找administrativeRole对象
    AdministrativeRole getAdministrativeRoleByRoleID(String roleID);
    //根据ID获取行政角色的详细信息
    AdministrativeRole getAdministrativeRoleByRoleID(String roleID, boolean withUnits,
            boolean withStations, boolean withRoles, boolean withUsers);
    //根据roleID获取业务角色，包括每个业务角色所涉及到的机构信息列表和岗位信息列表
    BusinessRole getBusinessRoleByRoleID(String roleID);
    //根据roleID获取业务角色与用户关联列表
    List getBusinessOperatorsByRoleID(String roleID);
    /**
     * Variant of getBusinessOperatorsByRoleID that also takes an array of unit IDs as a constraint
     * on the returned business-operator list.
     */
    List getBusinessOperatorsByRoleIDWithUnitsConstraint(String roleID,String[] unitIDs);
    //根据roleID获取排斥角色的详细信息列表
    List getExclusionRolesByRoleID(String roleID);
    //获取业务角色的信息以及业务角色所涉及的机构ID列表和岗位ID列表
    List getBusinessRoleInUnitsByRoleID(String roleID);
    //根据roleID获取动态角色的详细信息
    DynamicRole getDynamicRoleByRoleID(String roleID);
    //根据businessRoleID获取跟业务角色有关的信息
    BusinessRole getBusinessRoleByRoleID(String roleID,boolean withUnits, boolean withStations);

    /**
     *创建一个新的行政角色并将其持久化为对应的记录
     */
    String saveAdministrativeRole(String roleName, String roleCode,
        String comment, String[] unitIDs, String[] stationIDs,
        String[] subRoleIDs, String[] userIDs);

    /**
     * 创建一个新的业务角色并将其持久化为对应的记录，并传入此角色生效的开始和结束时间，以及此角色的优先级
     */

    String saveBusinessRole(String roleName, String roleCode,
        String comment, String[] unitIDs, String[] stationIDs, String[] userIDs, Date startTime,
        Date endTime, int priority)
        throws BusinessRoleDuplicateException;
    
    /**
     * 创建一个新的业务角色并将其持久化为对应的记录(将角色代码自动生成)，并传入此角色生效的开始和结束时间，以及此角色的优先级
     */

    String saveBusinessRole( String roleName,String comment, String[] unitIDs, String[] stationIDs, String[] userIDs,
            Date startTime, Date endTime, int priority)
            throws BusinessRoleDuplicateException;
    /**
     * 创建一个新的动态角色并将其持久化为对应的记录，并传入此角色生效的开始和结束时间
     */
    String saveDynamicRole(String roleName, String roleCode,Set conditions,
            String comment,Date startTime, Date endTime);
    
    /**
     * 创建一个新的动态角色并将其持久化为对应的记录，并传入此角色生效的开始和结束时间(将角色代码自动生成)
     */
    String saveDynamicRole( String roleName,Set conditions,
            String comment,Date startTime, Date endTime);
    
    /**
     * 创建一个新的代理角色并将其持久化为对应的记录，并传入此角色生效的开始和结束时间
     */
    String saveDelegatedRole(String roleName, String roleCode,String comment, String roleID, Date startTime, Date endTime,String userID,String[] subRoleIDs);
    /**
     * 根据角色ID删除相应的行政管理角色
     */
    void removeAdministrativeRole(String roleID) throws AdministrativeRoleHasDirectRolesException;
    /**
     * 根据角色ID删除相应的业务角色
     */
    void removeBusinessRole(String roleID);
    /**
     * 根据角色ID删除动态角色
     */
    void removeDynamicRole(String roleID);
    /**
     * 根据代理角色ID删除代理角色
     */
    void removeDelegatedRole(String roleID);
    /**
     * 根据角色ID更新相应的行政管理角色
     */
    void updateAdministrativeRole(String roleID, String roleName,
        String roleCode, String[] unitIDs, String[] stationIDs,
        String[] subRoleIDs, String[] userIDs);
    /**
     * 根据角色ID更新相应的业务角色
     */
    void updateBusinessRole(String roleID, String roleName, String roleCode,
            String[] unitIDs, String[] stationIDs, String[] userIDs,
            Date startTime, Date endTime, int priority);
    //根据角色ID更新相应的动态角色
    void updateDynamicRole(String roleID, String roleName, String roleCode,Set conditions,
            Date startDate, Date endDate);
    //根据代理角色ID更新相应的代理角色
    void updateDelegatedRole(String roleID, String roleName, String roleCode,
            String comment, String userID, Date startTime,
            Date endTime, String dimensionConstraint, String[] subRoleIDs);
    //根据roleID获取直接的行政角色和间接的行政管理角色列表，以及被管理的机构设置列表
    List getDirectAdministrativeRolesByRoleID(String roleID);
    //获取行政管理角色所管理的机构列表
    List getAdminedUnitsByRoleID(String roleID);
    //根据roleID查找相应的行政职能设置
    List getAdminedBusinessRolesByRoleID(String roleID, int start, int limit);
    /**
     * Takes a role ID like getAdminedBusinessRolesByRoleID but has no start and limit, so it
     * returns the whole list in one call.
     */
    List getAdminedDynamicRolesByRoleID(String roleID);
    /**
     * Returns an untyped List for the given role ID; callers cast its elements themselves.
     */
    List getAdministratorsByRoleID(String roleID);
    //根据roleID查找管理员拥有的业务角色数量
    long getAdminedBusinessRolesByRoleIDNumbers(String roleID);
    //根据行政管理角色ID查找代理角色
    List getDelegatedRolesByAdministrativeRoleID(String roleID);
    //查找所有代理角色
    List getAllDelegatedRoles();
    //根据trustorID查找代理角色
    List getDelegatedRolesByTrustorID(String trustorID);
    //根据trusteeID查找可用的代理角色
    List getAvailableDelegatedRoleIDsByTrusteeID(String trusteeID);
    //根据代理角色ID查找代理角色的详细信息
    DelegatedRole getDelegatedRoleByRoleID(String roleID);
    //根据行政管理角色ID查找其间接的行政管理角色列表ID
    List getSubAdministrativeRoleIDsByRoleID(String roleID);
    //从一组业务角色中筛选出排斥角色
    Set getExclusionBusinessRoleIDs(String[] businessRoleIDs);
    
    
    //从一组业务角色中筛选出过期角色
    Set getExpiredBusinessRoleIDs(String[] businessRoleIDs);
    
    /**
     * Must return a non-null array: UniEAPOrgDaoImpl reads its length directly and grants every
     * element as a dynamicRole authority, with no further exclusion or expiry filtering. An empty
     * array means the user matches no dynamic role.
     */
    String[] getMatchedDynamicRoleIDs(User user);
    
    
    /**
     * 查询所有的业务角色信息
     * @return BusinessRole的list对象
     */
    List getAllBusinessRoles(int start,int limit);
    /**
     * Count companion to getAllBusinessRoles. It takes no start or limit and returns the total as
     * a long, so a pager can size its page count from it.
     */
    long getAllBusinessRolesNumbers();
    /**
     * 获取指定业务角色ID的业务角色名称，组织成List返回
     * @return String[]  BusinessRole Names  
     */
    List getBusinessRoleNames(String[] businessRoleIDs);
    /**
     * 根据指定的业务角色ID获取业务角色信息
     * @return List<BusinessRole>  BusinessRoles  
     */
    List getBusinessRoles(String[] businessRoleIDs);
    /**
     * 获取所有的动态角色的列表
     */
    List getAllDynamicRoles();

	/**
	 * Paged list of business roles under an administrative role ID, narrowed by role ID, name and
	 * comment. getAdminedBusinessRoleNumbersByRoleInfo takes the same four filter arguments
	 * without paging.
	 */
	List getAdminedBusinessRolesByRoleInfo(String adminedRoleID,
			String roleID, String roleName,String comment, int start, int limit);
	
	/**
	 * Must apply the same filters as getAdminedBusinessRolesByRoleInfo so that the count agrees
	 * with the pages that method lists.
	 */
	long getAdminedBusinessRoleNumbersByRoleInfo(String adminedRoleID, String roleID, String roleName,
			String comment);
    /**
     * 根据业务角色名称获取角色信息
     * @param businessRoleName  业务角色名称
     * @param withUnits         是否包含业务角色涉及的机构信息
     * @param withStations      是否包含业务角色涉及的岗位信息
     * @return   BusinessRole
     */

    BusinessRole getBusinessRoleByName(String businessRoleName,boolean withUnits,boolean withStations);

}
