/*
 * Stores, queries, removes and copies resource authorities, each linking a role (an ID plus a role
 * type) to a resource with an authority type, an optional dimension constraint and, on some paths,
 * a circumstance ID. Most methods either build ResourceAuthority objects or pass their filters
 * straight to the injected authority DAO. The role DAO is used only when authorities are removed
 * from an administrative role, to find its subordinate roles and remove the same authorities from
 * them. Both DAOs must be set through their setters before any method runs. Copying skips a source
 * authority only when the destination role already holds an equal one.
 */
package com.neusoft.unieap.service.orgnization.service.impl;

import com.neusoft.unieap.config.ApplicationNameConfig;
import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.service.orgnization.dao.IAuthorityDao;
import com.neusoft.unieap.service.orgnization.dao.IRoleDao;
import com.neusoft.unieap.service.orgnization.model.AdministrativeRole;
import com.neusoft.unieap.service.orgnization.model.ResourceAuthority;
import com.neusoft.unieap.service.orgnization.security.dao.UniEAPGrantedAuthority;
import com.neusoft.unieap.service.orgnization.service.IAuthorityService;
import com.neusoft.unieap.service.security.SecurityFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.acegisecurity.GrantedAuthority;

/**
 * 权限服务类。
 */
public class AuthorityService implements IAuthorityService {
    /**
     * Used by every public method of this class; it is set only through setAuthorityDao, so calls
     * before injection fail with a NullPointerException.
     */
    private IAuthorityDao authorityDao;
    /**
     * Read only by the cascading branch of the six-argument removeResourceAuthoritys, which needs
     * the full administrative role tree.
     */
    private IRoleDao roleDao;

    public void setRoleDao(IRoleDao roleDao) {
        this.roleDao = roleDao;
    }

    public IAuthorityDao getAuthorityDao() {
        return authorityDao;
    }

    public void setAuthorityDao(IAuthorityDao authorityDao) {
        this.authorityDao = authorityDao;
    }

    /**
     * 保存资源权限
     * 
     * @param roleID String
     * @param roleType String
     * @param resourceID String
     * @param resourceType String
     * @param authorityType String
     * @param dimensionConstraint String
     * @param description String
     */
    public void saveResourceAuthority(String roleID, String roleType,
            String resourceID, String resourceType, String authorityType,
            String dimensionConstraint, String description) {
        // A new entity is built on each call and handed to the DAO; the circumstance ID is never
        // set here, unlike in the eight-argument overload.
        ResourceAuthority resourceAuthority = new ResourceAuthority();
        resourceAuthority.setRoleId(roleID);
        resourceAuthority.setRoleType(roleType);
        resourceAuthority.setResourceId(resourceID);
        resourceAuthority.setResourceType(resourceType);
        resourceAuthority.setAuthorityType(authorityType);
        resourceAuthority.setDimensionConstraint(dimensionConstraint);
        resourceAuthority.setDescription(description);

        authorityDao.saveResourceAuthority(resourceAuthority);
    }

    /**
     * 保存资源权限
     * 
     * @param roleID String
     * @param roleType String
     * @param resourceID String
     * @param resourceType String
     * @param authorityType String
     * @param dimensionConstraint String
     * @param description String
     * @param circumstanceID String
     */
    public void saveResourceAuthority(String roleID, String roleType,
            String resourceID, String resourceType, String authorityType,
            String dimensionConstraint, String description,
            String circumstanceID) {
        // Same as the seven-argument overload, but it also carries the circumstance ID, so
        // authorities saved here can later be told apart by isNeedCopy during copyAuthorities.
        ResourceAuthority resourceAuthority = new ResourceAuthority();
        resourceAuthority.setRoleId(roleID);
        resourceAuthority.setRoleType(roleType);
        resourceAuthority.setResourceId(resourceID);
        resourceAuthority.setResourceType(resourceType);
        resourceAuthority.setAuthorityType(authorityType);
        resourceAuthority.setDimensionConstraint(dimensionConstraint);
        resourceAuthority.setDescription(description);
        resourceAuthority.setCircumstanceID(circumstanceID);

        authorityDao.saveResourceAuthority(resourceAuthority);
    }

    /**
     * 删除符合条件的权限，并同步删除下级管理角色的相应权限
     * 
     * @param roleID String
     * @param roleType String
     * @param resourceIDs String[]
     * @param resourceType String
     * @param authorityType String
     * @param dimensionConstraint String
     */
    public void removeResourceAuthoritys(String roleID, String roleType,
            String[] resourceIDs, String resourceType, String authorityType,
            String dimensionConstraint) {
        // An empty array returns before any DAO call, so neither the dimension cleanup nor the
        // subordinate cascade runs. A null array throws a NullPointerException.
        if (resourceIDs.length == 0) {
            return;
        }
        // The role's own authorities are removed first, with all five filters, before any
        // dependent cleanup.
        authorityDao.removeResourceAuthoritys(roleID, roleType, resourceIDs,
                resourceType, authorityType, dimensionConstraint);
        // For a dimension role, and only while the DIMENSION_CONSTRAINT switch is on, a second
        // three-argument DAO removal runs with the role ID passed last.
        if (roleType.equalsIgnoreCase("dimension") && OrgnizationConfig.DIMENSION_CONSTRAINT) {
            authorityDao.removeResourceAuthoritys(resourceIDs, resourceType, roleID);
        }
        // Because && binds tighter than ||, this reads as administrativeRole AND (menu OR
        // data-assignable OR desktop-assignable). For example, resourceType "data" with
        // authorityType "read" does not cascade, while "menu" cascades for any authority type. All
        // comparisons ignore case.
        if (roleType.equalsIgnoreCase("administrativeRole") && (resourceType.equalsIgnoreCase("menu")
                || resourceType.equalsIgnoreCase("data") && authorityType.equalsIgnoreCase("assignable")
                || resourceType.equalsIgnoreCase("desktop") && authorityType.equalsIgnoreCase("assignable"))) {
            // Every administrative role is loaded so that each one's superior chain can be walked
            // in memory. The inner walk stops at a role with no superior.
            List administrativeRoles = roleDao.getAllAdministrativeRoles();
            List toDeleteRoles = new ArrayList();
            for (int i = 0; i < administrativeRoles.size(); i++) {
                // 沿上级链查找，隶属于roleID的角色加入待删除列表
                for (AdministrativeRole administrativeRole = (AdministrativeRole) administrativeRoles.get(i);
                        administrativeRole.getSuperior() != null;
                        administrativeRole = administrativeRole.getSuperior()) {
                    // On a match, the role at index i is collected once, whether it is a direct
                    // or a deeper subordinate of roleID. IDs compare case-insensitively.
                    if (administrativeRole.getSuperior().getId().equalsIgnoreCase(roleID)) {
                        toDeleteRoles.add(administrativeRoles.get(i));
                        break;
                    }
                }
            }
            // This removal uses the same filters as for roleID and runs once per collected entry.
            // All subordinates of roleID, direct or deeper, are passed here.
            for (int i = 0; i < toDeleteRoles.size(); i++) {
                authorityDao.removeResourceAuthoritys(((AdministrativeRole) toDeleteRoles.get(i)).getId(),
                        roleType, resourceIDs, resourceType, authorityType, dimensionConstraint);
            }
        }
    }

    /**
     * 删除符合条件的权限
     * 
     * @param roleID String
     * @param roleType String
     * @param resourceIDs String[]
     * @param resourceType String
     * @param dimensionConstraint String
     */
    public void removeResourceAuthoritys(String roleID, String roleType,
            String[] resourceIDs, String resourceType,
            String dimensionConstraint) {
        if (resourceIDs.length == 0) {
            return;
        }
        authorityDao.removeResourceAuthoritys(roleID, roleType, resourceIDs,
                resourceType, dimensionConstraint);
    }

    /**
     * 保存资源权限。
     * 
     * @param roleID String
     * @param roleType String
     * @param resourceIDs String[]
     * @param resourceType String
     * @param authorityType String
     * @param dimensionConstraint String
     * @param description String
     */
    public void saveResourceAuthoritys(String roleID, String roleType,
            String[] resourceIDs, String resourceType, String authorityType,
            String dimensionConstraint, String description) {
        // Saves one row per resource ID, each with the same role, type, authority type, constraint
        // and description. No circumstance ID is set. An empty array saves nothing.
        for (int i = 0; i < resourceIDs.length; i++) {
            ResourceAuthority resourceAuthority = new ResourceAuthority();
            resourceAuthority.setRoleId(roleID);
            resourceAuthority.setRoleType(roleType);
            resourceAuthority.setResourceId(resourceIDs[i]);
            resourceAuthority.setResourceType(resourceType);
            resourceAuthority.setAuthorityType(authorityType);
            resourceAuthority.setDimensionConstraint(dimensionConstraint);
            resourceAuthority.setDescription(description);
            authorityDao.saveResourceAuthority(resourceAuthority);
        }
    }
    
    /**
     * 保存资源权限。
     * 
     * @param roleID String
     * @param roleType String
     * @param resourceIDs String[]
     * @param resourceType String
     * @param authorityTypes String[]
     * @param dimensionConstraint String
     * @param description String
     */
    public void saveResourceAuthoritys(String roleID, String roleType,
            String[] resourceIDs, String resourceType, String[] authorityTypes,
            String dimensionConstraint, String description) {
        // authorityTypes is read in step with resourceIDs, so authorityTypes[i] belongs to
        // resourceIDs[i]. A shorter authorityTypes array throws ArrayIndexOutOfBoundsException
        // partway through, after the earlier rows have already been saved.
        for (int i = 0; i < resourceIDs.length; i++) {
            ResourceAuthority resourceAuthority = new ResourceAuthority();
            resourceAuthority.setRoleId(roleID);
            resourceAuthority.setRoleType(roleType);
            resourceAuthority.setResourceId(resourceIDs[i]);
            resourceAuthority.setResourceType(resourceType);
            resourceAuthority.setAuthorityType(authorityTypes[i]);
            resourceAuthority.setDimensionConstraint(dimensionConstraint);
            resourceAuthority.setDescription(description);
            authorityDao.saveResourceAuthority(resourceAuthority);
        }
    }
    

    /**
     * 取得符合条件的权限。
     * @param roleID String
     * @param roleType String
     * @param resourceType String
     * @param authorityType String
     * @param dimensionConstraint String
     */
    public String[] getResourceIDs(String roleID, String roleType,
            String resourceType, String authorityType,
            String dimensionConstraint) {
        // The query methods from here on forward their filters unchanged to the DAO. Their
        // results, including what an empty match returns, come from the DAO.
        return authorityDao.getResourceIDs(roleID, roleType, resourceType,
                authorityType, dimensionConstraint);
    }

    /**
     * 返回权限。
     * @param roleID String
     * @param roleType String
     * @param resourceID String
     * @param resourceType String
     * @param dimensionConstraint String
     * @return String
     */
    public String getAuthorityType(String roleID, String roleType,
            String resourceID, String resourceType, String dimensionConstraint) {
        return authorityDao.getAuthorityType(roleID, roleType, resourceID,
                resourceType, dimensionConstraint);
    }

    /**
     * 判断角色是否拥有资源权限。
     * @param roleIDs String[]
     * @param resourceIDs String[]
     * @param resourceType String
     * @param authorityType String
     * @param dimensionConstraint String
     * @return String[] 
     */
    public String[] getResourceIDs(String[] roleIDs, String[] resourceIDs,
            String resourceType, String authorityType,
            String dimensionConstraint) {
        return authorityDao.getResourceIDs(roleIDs, resourceIDs, resourceType,
                authorityType, dimensionConstraint);
    }

    /**
     * 获取指定角色的权限
     * @param roleIDs String[]
     * @param resourceType String
     * @param authorityType String
     * @param dimensionConstraint String
     * @return String[]
     */
    public String[] getResourceIDs(String[] roleIDs, String resourceType,
            String authorityType, String dimensionConstraint) {
        return authorityDao.getResourceIDs(roleIDs, resourceType,
                authorityType, dimensionConstraint);
    }

    /**
     * 获取指定角色的权限
     * @param roleIDs String[]
     * @param resourceType String
     * @param authorityType String
     * @return String[]
     */
    public String[] getResourceIDs(String[] roleIDs, String resourceType,
            String authorityType) {
        return authorityDao.getResourceIDs(roleIDs, resourceType,
                authorityType);
    }

    /**
     * 获取在指定维度内角色的权限
     * @param roleIDs String[]
     * @param resourceID String
     * @param resourceType String
     * @param dimensionConstraint String
     * @return String[]
     */
    public String[] getAuthorityType(String[] roleIDs, String resourceID,
            String resourceType, String dimensionConstraint) {
        return authorityDao.getAuthorityType(roleIDs, resourceID, resourceType,
                dimensionConstraint);
    }

    /**
     * 获取在指定用户有权限的应用(系统架构)的名称
     * @param userAccount String
     * @return List 
     */
    public List getAvailableApplicationNames(String userAccount) {
        // Unless the configured value is the empty-string literal itself, its first character is
        // dropped before splitting on colons. For example, ":app1:app2" becomes "app1:app2" and
        // then ["app1", "app2"]. The userAccount argument is not read.
        String applicationNames = ApplicationNameConfig.applicationName != "" ? ApplicationNameConfig.applicationName.substring(1) :
            ApplicationNameConfig.applicationName;
        String[] names = applicationNames.split(":");
        // Roles come from the current security context, not from the account passed in.
        GrantedAuthority[] authorities = SecurityFactory.getInstance()
                .getSecurityUser().getAuthorities();
        String[] roleIDs = new String[authorities.length];
        for (int i = 0; i < authorities.length; i++) {
            // Every granted authority must be a UniEAPGrantedAuthority, or the cast throws a
            // ClassCastException.
            roleIDs[i] = ((UniEAPGrantedAuthority) authorities[i]).getRoleID();
        }
        List availableApplicationNames = new ArrayList();
        // Names are tested one at a time and kept in configuration order. Each kept name is one
        // for which the DAO finds access for at least one of the gathered role IDs.
        for (int i = 0; i < names.length; i++) {
            if (authorityDao.isAvailableApplication(names[i], roleIDs)) {
                availableApplicationNames.add(names[i]);
            }
        }
        return availableApplicationNames;
    }
    
    /**
     * 更新数据或者桌面授权的权限类型
     * @param authorityTypes Map
     */
    public void updateAuthorityType(Map authorityTypes) {
        // Each map key is a resource authority ID and its value is the new authority type.
        Iterator iterator = authorityTypes.keySet().iterator();
        while (iterator.hasNext()) {
            String resourceAuthorityID = (String) iterator.next();
            String authorityType = (String) authorityTypes.get(resourceAuthorityID);
            // An empty value deletes that authority, and any other value replaces its type. For
            // example, {"a1":"read","a2":""} updates a1 and removes a2. A null value throws a
            // NullPointerException here.
            if (!authorityType.equalsIgnoreCase("")) {
                authorityDao.updateAuthorityType(resourceAuthorityID, authorityType);
            }else{
                //删除权限
                authorityDao.removeResourceAuthority(resourceAuthorityID);
            }
        }
    }
    
    /**
     * 复制权限信息
     * @param sourceRoleIDs String[]
     * @param destRoleIDs String[]
     * @param destRoleTypes String[]
     */
    public void copyAuthorities(String[] sourceRoleIDs, String[] destRoleIDs, String[] destRoleTypes) {
        // Nothing is copied if either role list is empty. destRoleTypes is read by the same index
        // as destRoleIDs, so it needs at least as many entries.
        if (sourceRoleIDs.length == 0 || destRoleIDs.length == 0) {
            return;
        }
        for (int i = 0; i < destRoleIDs.length; i++) {
            // Rows are Object arrays laid out as resource ID, resource type, authority type,
            // dimension constraint and circumstance ID, in both this list and the destination's
            // existing authorities.
            List resourceObjects = authorityDao.getResourceObjects(sourceRoleIDs, destRoleIDs[i]);
            List destAuthorities = authorityDao.getAuthoritiesByRoleID(destRoleIDs[i]);
            List resourceAuthoritys = new ArrayList();
            
            String sourceResourceID = null;
            String sourceResourceType = null;
            String sourceAuthorityType = null;
            String sourceDimConstraint = null;
            String sourceCircumstanceID = null;
            
            String destDimConstraint = null;
            String destCircumstanceID = null;
            
            for (int j = 0; j < resourceObjects.size(); j++) {
                Object[] resouceObject = (Object[]) resourceObjects.get(j);
                sourceResourceID = (String) resouceObject[0];
                sourceResourceType = (String) resouceObject[1];
                sourceAuthorityType = (String) resouceObject[2];
                sourceDimConstraint = (String) resouceObject[3];
                sourceCircumstanceID = (String) resouceObject[4];
                boolean flg = false;
                // A destination with no authorities gets every source row copied, with no
                // comparison.
                if (destAuthorities == null || destAuthorities.size() == 0) {
                    resourceAuthoritys.add(new ResourceAuthority(destRoleIDs[i],
                            destRoleTypes[i], sourceResourceID, sourceResourceType, sourceAuthorityType, sourceDimConstraint, "", sourceCircumstanceID));
                } else {
                    for (int k = 0; k < destAuthorities.size(); k++) {
                        Object[] destObject = (Object[]) destAuthorities.get(k);
                        destDimConstraint = (String) destObject[3];
                        destCircumstanceID = (String) destObject[4];
                        // A source row counts as already present only when resource ID, resource
                        // type and authority type all match, ignoring case, and isNeedCopy finds
                        // the constraint and circumstance the same. Any difference in those last
                        // two creates a new row.
                        if (sourceResourceID.equalsIgnoreCase((String) destObject[0]) &&
                                sourceResourceType.equalsIgnoreCase((String) destObject[1]) &&
                                sourceAuthorityType.equalsIgnoreCase((String) destObject[2]) &&
                                !isNeedCopy(sourceDimConstraint, destDimConstraint, sourceCircumstanceID, destCircumstanceID)) {
                            flg = true;
                            break;
                        }
                    }
                    if (!flg) {
                        // Copies carry an empty description, whatever the source had.
                        resourceAuthoritys.add(new ResourceAuthority(destRoleIDs[i],
                                destRoleTypes[i], sourceResourceID, sourceResourceType, sourceAuthorityType, sourceDimConstraint, "", sourceCircumstanceID));
                    }
                    
                }
            }
            
            // All new rows for one destination are saved in a single batch call, skipped when
            // nothing was collected.
            if (resourceAuthoritys.size() > 0) {
                authorityDao.saveResourceAuthoritys(resourceAuthoritys);
            }
        }
    }

    
    /**
     * 删除所有权限信息
     * @param roleIDs String[]
     */
    public void removeAuthorities(String[] roleIDs) {
        // An empty role list makes no DAO call; otherwise every authority of the listed roles is
        // removed.
        if (roleIDs.length == 0) {
            return;
        }
        authorityDao.removeAuthorities(roleIDs);
        
    }
    
    /**
     * 判断约束条件和情景的是否需要复制
     * @param sourceDimConstraint
     * @param destDimConstraint
     * @param sourceCircumstanceID
     * @param destCircumstanceID
     * @return boolean
     */
    private boolean isNeedCopy(String sourceDimConstraint, String destDimConstraint,
            String sourceCircumstanceID, String destCircumstanceID) {
            
        // Null and "" are both treated as empty. The method returns true when exactly one side is
        // empty, or when both are filled but differ ignoring case. For example, source "D1"
        // against destination "d1" counts as equal and moves on to the circumstance check, and
        // source null against destination "" also counts as equal.
        if (sourceDimConstraint != null && !sourceDimConstraint.equals("")) {
            if (destDimConstraint == null || destDimConstraint.equals("")) {
                return true;
            } else if (!sourceDimConstraint.equalsIgnoreCase(destDimConstraint)) {
                return true;
            }            
        } else if (destDimConstraint != null && !destDimConstraint.equals("")) {
            return true;
        }
            
        if (sourceCircumstanceID != null && !sourceCircumstanceID.equals("")) {
            if (destCircumstanceID == null || destCircumstanceID.equals("")) {
                return true;
            } else if (!sourceCircumstanceID.equalsIgnoreCase(destCircumstanceID)) {
                return true;
            }            
        } else if (destCircumstanceID != null && !destCircumstanceID.equals("")) {
            return true;
        }
        
        // Reached only when both the constraint pair and the circumstance pair are equivalent,
        // which tells copyAuthorities the existing destination row already covers the source row.
        return false;
    }


}
