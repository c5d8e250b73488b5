/*
 * Declares persistence for administrative, business, dynamic, delegated and exclusion roles, plus
 * their link records: managed units, managed business and dynamic roles, administrators, business
 * operators and business-role-in-unit entries. Saves of the main role kinds return a String.
 */
package com.neusoft.unieap.service.orgnization.dao;

import com.neusoft.unieap.service.orgnization.model.AdministrativeRole;
import com.neusoft.unieap.service.orgnization.model.BusinessRole;
import com.neusoft.unieap.service.orgnization.model.BusinessRoleInUnit;
import com.neusoft.unieap.service.orgnization.model.DelegatedRole;
import com.neusoft.unieap.service.orgnization.model.DynamicRole;
import com.neusoft.unieap.service.orgnization.model.ExclusionRole;
import com.neusoft.unieap.service.orgnization.model.ManagedBusinessRole;
import com.neusoft.unieap.service.orgnization.model.ManagedDynamicRole;

import java.util.List;
import java.util.Set;

/**
 * 角色 数据访问对象接口。
 * <p>
 */
public interface IRoleDao extends IBaseDao {
    /**
     * Returns an AdministrativeRole for a role ID; getAdministrativeRoleByRoleID further down
     * instead takes four with* flags for its associations.
     */
    AdministrativeRole getAdministrativeRoleWithManagedUnits(String roleID);

    List getManagedUnitIDs(String roleID);

    List getManagedBusinessRoleIDs(String roleID);

    /**
     * Second managed-unit lookup: besides the role ID it takes an array of group IDs, and
     * getManagedStationIDs takes the same pair.
     */
    List getManagedUnitIDs(String roleID, String[] groupIDs);

    List getManagedStationIDs(String roleID, String[] groupIDs);

    boolean hasDirectRoles(String roleID);

    boolean isBusinessRoleDuplicate(String businessRoleID);

    /**
     * The remove methods from here take a single role ID, and each targets one association kind:
     * administrators, managed units, managed business or dynamic roles, operators, exclusion
     * roles, or business-role-in-unit entries.
     */
    void removeAdministrators(String roleID);

    void removeManagedUnits(String roleID);

    void removeManagedBusinessRoles(String roleID);

    void removeManagedDynamicRoles(String roleID);

    void removeBusinessOperators(String roleID);

    void removeExclusionRoles(String roleID);

    void removeBusinessRoleInUnits(String roleID);

    List getDirectAdministrativeRolesByRoleID(String id);

    AdministrativeRole getAdministrativeRoleByRoleID(String id, boolean withAdminedUnits,
            boolean withAdminedBusinessRoles, boolean withAdminedDynamicRoles, boolean withAdministrators);

    List getAdminedUnitsByRoleID(String adminRoleID);

    List getAdminedBusinessRolesByRoleID(String adminRoleID, int i, int j);

    List getAdminedDynamicRolesByRoleID(String adminRoleID);

    List getAdministratorsByRoleID(String adminRoleID);

    /**
     * Fetches a BusinessRole with boolean flags for units and user stations; getBusinessRoleByName
     * below has the same flag pair.
     */
    BusinessRole getBusinessRoleByRoleID(String id, boolean withUnits, boolean withUserStations);

    List getBusinessOperatorsByRoleID(String id);

    List getBusinessOperatorsByRoleIDWithUnitsConstraint(String id, String[] unitIDs);

    List getExclusionRolesByRoleID(String id);

    List getBusinessRoleInUnitsByRoleID(String id);

    DynamicRole getDynamicRoleByRoleID(String id);

    List getDelegatedRolesByTrustorID(String trustorID);

    List getAvailableDelegatedRoleIDsByTrusteeID(String account);

    List getDelegatedRolesByAdministrativeRoleID(String adminRoleID);

    List getAllDelegatedRoles();

    /**
     * Save methods for administrative, business, dynamic and delegated roles return a String;
     * saves of link records return nothing.
     */
    String saveAdministrativeRole(AdministrativeRole adminRole);

    void saveManagedBusinessRole(ManagedBusinessRole managedBusinessRole);

    void saveManagedDynamicRole(ManagedDynamicRole managedDynamicRole);

    String saveBusinessRole(BusinessRole businessRole);

    String saveDynamicRole(DynamicRole dynamicRole);

    void saveExclusionRole(ExclusionRole exclusionRole);

    String saveDelegatedRole(DelegatedRole delegatedRole);

    void saveBusinessRoleInUnit(BusinessRoleInUnit config);

    void removeAdministrativeRole(String id);

    void removeManagedBusinessRole(ManagedBusinessRole managedBusinessRole);

    void removeManagedDynamicRole(ManagedDynamicRole managedDynamicRole);

    void removeBusinessRole(String id);

    void removeDynamicRole(String id);

    void removeDelegatedRole(String id);

    void updateAdministrativeRole(AdministrativeRole adminRole);

    void updateBusinessRole(BusinessRole businessRole);

    void updateDynamicRole(DynamicRole dynamicRole);

    void updateDelegatedRole(DelegatedRole delegatedRole);

    List getAllAdministrativeRoles();

    DelegatedRole getDelegatedRoleByRoleID(String id);

    List getBusinessRoleIDsByAdministrativeRoleID(String adminRoleID);

    List getDynamicRoleIDsByAdministrativeRoleID(String adminRoleID);

    void removeManagedBusinessRolesByBusinessRoleID(String businessRoleID);

    void removeManagedDynamicRolesByDynamicRoleID(String dynamicRoleID);

    /**
     * Both take an array of role IDs and return a Set.
     */
    Set getExclusionBusinessRoleIDs(String[] roleIDs);

    Set getExpiredBusinessRoleIDs(String[] roleIDs);

    List getAllDynamicRolesWithConstraint();

    /**
     * Paged listing with int first and max, paired with a long count from
     * getAllBusinessRolesNumbers.
     */
    List getAllBusinessRoles(int first, int max);

    long getAllBusinessRolesNumbers();

    List getBusinessRoleNames(String[] roleIDs);

    List getBusinessRoles(String[] roleIDs);

    List getAllDynamicRoles();

    /**
     * Filtered listing by role name, administrative role, unit and dimension with limit and
     * offset; the count method below takes the same four filters.
     */
    List getAdminedBusinessRolesByRoleInfo(String roleName, String AdministrativeRoleID, String unitID,
            String dimensionID, int limit, int offset);

    long getAdminedBusinessRoleNumbersByRoleInfo(String roleName, String AdministrativeRoleID, String unitID,
            String dimensionID);

    BusinessRole getBusinessRoleByName(String unitID, boolean withUnits, boolean withUserStations);
}
