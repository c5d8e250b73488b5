/*
 * Answers permission questions for the logged-in user. It collects the role IDs from the user's
 * granted authorities whose role type is enabled in OrgnizationConfig. It then hands those IDs to
 * the "authorityService" bean, along with a dimension ID for any resource type other than "page".
 * The enabled role types are read again from the static flags on every call.
 */
package com.neusoft.unieap.service.security.authorization.impl;

import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.service.orgnization.context.OrgnizationContextHolder;
import com.neusoft.unieap.service.orgnization.security.dao.UniEAPGrantedAuthority;
import com.neusoft.unieap.service.orgnization.service.IAuthorityService;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.authorization.AuthorityManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sf.acegisecurity.GrantedAuthority;

/**
 * @功能：提供机构用户角色体系与UniEAP角色之间对照接口，实现基于角色权限的判断
 */
public class AuthorityManagerImpl implements AuthorityManager {
    /**
     * 取登录用户对指定的资源拥有某类的权限的资源IDs
     * 
     * @参数：resourceIDs，资源IDs
     * @参数：resourceType，资源类型
     * @参数：authorityType，权限类型
     */
    public String[] getResourceIDs(String[] resourceIDs, String resourceType,
            String authorityType) {
    	
    	// 非页面资源按当前维度约束
    	String dimensionConstraint = null;
        // A null resourceType throws here. "page", in any letter case, means no dimension
        // constraint. Any other type uses the current organization context's dimension ID.
        if (!resourceType.equalsIgnoreCase("page")) {
        	dimensionConstraint = OrgnizationContextHolder.getContext().getDimensionID();
        }
        
        // The bean is fetched from the static context on each call and not kept in a field.
        IAuthorityService authorityService = (IAuthorityService) OrgnizationConfig.ctx
                .getBean("authorityService");
        // All enabled role types are requested, so every role of an enabled type counts.
        return authorityService.getResourceIDs(getRoleIDsByLoginUser(getAvailableRoleTypes()), resourceIDs,
                resourceType, authorityType, dimensionConstraint);
    }

    /**
     * 取登录用户对某类型资源拥有某类权限的资源IDs
     * 
     * @param resourceType
     * @param authorityType
     */
    public String[] getResourceIDs(String resourceType, String authorityType) {
        String dimensionConstraint = null;
        if (!resourceType.equalsIgnoreCase("page")) {
        	dimensionConstraint = OrgnizationContextHolder.getContext().getDimensionID();
        }
        
        IAuthorityService authorityService = (IAuthorityService) OrgnizationConfig.ctx
                .getBean("authorityService");
        return authorityService.getResourceIDs(getRoleIDsByLoginUser(getAvailableRoleTypes()), resourceType,
                authorityType, dimensionConstraint);
    }

    /**
     * 取登录用户指定资源的权限类型
     * 
     * @参数：resourceID
     * @参数：resourceType
     */
    public String[] getAuthorityType(String resourceID, String resourceType) {
    	
    	String dimensionConstraint = null;
        if (!resourceType.equalsIgnoreCase("page")) {
        	dimensionConstraint = OrgnizationContextHolder.getContext().getDimensionID();
        }
        
    	IAuthorityService authorityService = (IAuthorityService) OrgnizationConfig.ctx
                .getBean("authorityService");
    	// Same role and dimension rules as getResourceIDs, applied to one resource.
    	return authorityService.getAuthorityType(getRoleIDsByLoginUser(getAvailableRoleTypes()), resourceID, resourceType, dimensionConstraint);
    }

    /**
     * 取登录用户中拥有角色ID
     */
    public String[] getRoleIDsByLoginUser() {
    	// Identical to passing getAvailableRoleTypes() explicitly.
    	return getRoleIDsByLoginUser(getAvailableRoleTypes());
    }
    
    /**
     * 取登录用户中拥有的指定角色类型（且已启用）的角色ID
     * 
     * @参数：roleTypes
     */
    public String[] getRoleIDsByLoginUser(String[] roleTypes) {
        // Each authority is cast to UniEAPGrantedAuthority below. Any other authority class makes
        // the call throw ClassCastException.
        GrantedAuthority[] authorities = SecurityFactory.getInstance().getSecurityUser().getAuthorities();
        // A null roleTypes throws at the loop. An empty one leaves the set empty and returns an
        // empty array.
        String[] availableRoleTypes = getAvailableRoleTypes();
        
        Set roleTypeSet = new HashSet();
        // Keeps only the requested types that are enabled. The match ignores letter case, and the
        // set stores the configured spelling.
        for (int i = 0; i < roleTypes.length; i++) {
			for (int j = 0; j < availableRoleTypes.length; j++) {
				// Example: requested {"unit","User"} with only the unit flag on gives {"unit"}.
				// "User" finds no enabled match and is dropped.
				if (roleTypes[i].equalsIgnoreCase(availableRoleTypes[j])) {
					roleTypeSet.add(availableRoleTypes[j]);
					break;
				}
			}
		}
        
        List roleIDsList = new ArrayList();
        for (int i = 0; i < authorities.length; i++) {
			// This check is case-sensitive. A requested "Station" is stored above as "station", so
			// it matches an authority whose type is "station".
			if (roleTypeSet.contains(((UniEAPGrantedAuthority)authorities[i]).getRoleType())) {
				// IDs follow the order of the authorities array. Two authorities with the same
				// role ID both add it.
				roleIDsList.add(((UniEAPGrantedAuthority)authorities[i]).getRoleID());
			}
		}
        String[] roleIDs = new String[roleIDsList.size()];
        for (int i = 0; i < roleIDsList.size(); i++) {
			roleIDs[i] = roleIDsList.get(i).toString();
		}
        return roleIDs;
    }

	private String[] getAvailableRoleTypes() {
		// 机构权限
        List availableRoleTypeList = new ArrayList();
		// administrativeRole is enabled unless super-administrator mode is on. Every other type
		// depends on its own flag.
		if (!OrgnizationConfig.SUPERADMINISTRATOR_MODE) {
			availableRoleTypeList.add("administrativeRole"); // 行政角色
		}
		if (OrgnizationConfig.UNIT_AUTHORITY) availableRoleTypeList.add("unit"); // 组织机构
		if (OrgnizationConfig.STATION_AUTHORITY) availableRoleTypeList.add("station"); // 岗位
		if (OrgnizationConfig.BUSINESSROLE_AUTHORITY) availableRoleTypeList.add("businessRole"); // 业务角色
		if (OrgnizationConfig.DYNAMICROLE_AUTHORITY) availableRoleTypeList.add("dynamicRole"); // 动态角色
		if (OrgnizationConfig.USER_AUTHORITY) availableRoleTypeList.add("user"); // 用户
		if (OrgnizationConfig.DELEGATEDROLE_AUTHORITY) availableRoleTypeList.add("delegatedRole"); // 委托角色
        
        // Example: super-admin mode off with only the station and user flags on gives
        // {"administrativeRole","station","user"}.
        String[] availableRoleTypes = new String[availableRoleTypeList.size()];
        for (int i = 0; i < availableRoleTypeList.size(); i++) {
			availableRoleTypes[i] = availableRoleTypeList.get(i).toString();
		}
		return  availableRoleTypes;
	}
}
