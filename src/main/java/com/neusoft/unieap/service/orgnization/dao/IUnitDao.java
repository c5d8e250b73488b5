/*
 * Declares unit persistence over IBaseDao. It covers loading units by dimension, by parent or all,
 * and existence checks for users, stations and root units. It also covers extended-info maps, plus
 * saving and removing the MultidimensionalUnit, ManagedUnit, UserInUnit and business-role-in-unit
 * link records.
 */
package com.neusoft.unieap.service.orgnization.dao;

import com.neusoft.unieap.service.orgnization.model.ManagedUnit;
import com.neusoft.unieap.service.orgnization.model.MultidimensionalUnit;
import com.neusoft.unieap.service.orgnization.model.Unit;
import com.neusoft.unieap.service.orgnization.model.UserInUnit;

import java.util.List;
import java.util.Map;

/**
 * 单位数据访问对象接口。
 * <p>
 */
public interface IUnitDao extends IBaseDao {
    /**
     * Dimension-scoped loads: root units, all units, and the direct children of a parent within a
     * dimension.
     */
    List loadRootUnitsByDimensionID(String dimensionID);

    List loadAllUnitsByDimensionID(String dimensionID);

    List loadAllUnits();

    List loadDirectSubUnitsByUnitID(String parentUnitID, String dimensionID);

    boolean hasUsers(String id);

    boolean hasStations(String id);

    Unit getUnitByID(String id);

    List getUnitsByUnitIDs(String[] unitIDs);

    List getBusinessRoleByUnitID(String id);

    String saveUnit(Unit rootUnit);

    void removeUnit(Unit unit);

    /**
     * Extended info as a Map per ID or one Map for an ID array, written back through
     * updateExtendInfo.
     */
    Map getExtendInfo(String id);

    Map getExtendInfos(String[] ids);

    void updateExtendInfo(Map ext);

    void saveMultidimensionalUnit(MultidimensionalUnit multidimensionalUnit);

    void saveManagedUnit(ManagedUnit trusteeUnit);

    void saveUserInUnit(UserInUnit userInUnit);

    void removeMultidimensionalUnit(MultidimensionalUnit multidimensionalUnit);

    void removeManagedUnit(ManagedUnit trusteeUnit);

    void removeManagedUnitByUnitID(String unitID);

    void removeUserInUnit(UserInUnit userInUnit);

    void removeBusinessRoleInUnits(String id);

    /**
     * Takes an array where removeBusinessRoleInUnits above takes one ID; removeBusinessOperators
     * pairs one business role ID with unit IDs.
     */
    void removeBusinessRoleInUnitsByRoleIDs(String[] id);

    void removeBusinessOperators(String businessRoleid, String[] unitIDs);

    void updateUnit(Unit unit);

    /**
     * Dimension-specific name updates: an alias by unit ID, and multidimensional names keyed by
     * original name.
     */
    void updateAliasName(String id, String aliasName, String dimensionID);

    void updateMultidimensionalUnit(String dimensionID, String originalName, String aliasName, String shortName);

    List getUnitIDsByAdministrativeRoleID(String administrativeRoleID);

    List getBusinessRoleIDsByUnitID(String unitID);
    
    boolean hasRootUnitInDimension(String dimensionID);
    
    boolean hasDupliatedUnit(String shortName);
    
    void updateUnitName(String unitID, String shortName);
}
