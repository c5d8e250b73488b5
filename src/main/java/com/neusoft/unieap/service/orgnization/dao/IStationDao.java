/*
 * Declares station persistence over IBaseDao: saving, lookups by ID, unit or parent station,
 * extended-info maps, exclusion links, stationed users and superior-station updates.
 */
package com.neusoft.unieap.service.orgnization.dao;

import com.neusoft.unieap.service.orgnization.model.ExclusionStation;
import com.neusoft.unieap.service.orgnization.model.Station;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 岗位数据访问对象接口。
 * <p>
 */
public interface IStationDao extends IBaseDao {
    boolean hasDirectStations(String parentID);

    void removeStationedUsers(String id);

    void removeExclusionStations(String id);

    String saveStation(Station station);

    Station getLeaderStationByUnitID(String unitID);

    List getLeaderStations();

    List getDirectStationsByStationID(String parentStationID);

    /**
     * Overload of the child-station lookup with two boolean flags, withDuty and
     * includeExclutionStation.
     */
    List getDirectStationsByStationID(String unitID, boolean withDuty, boolean includeExclutionStation);

    /**
     * Extended info comes back as a Map, per ID or as one Map for an ID array; updateExtendInfo
     * takes such a Map.
     */
    Map getExtendInfo(String id);

    Map getExtendInfos(String[] ids);

    void updateExtendInfo(Map ext);

    Station getStationByID(String id, boolean withUnit, boolean withDuty);

    void removeStation(String id);

    void saveExclusionStation(ExclusionStation exclusionStation);

    void updateStation(Station station);

    List getUnitsByStationIDs(String[] stationIDs);

    /**
     * Both take an array of station IDs and return a Set.
     */
    Set getExclusionStationIDs(String[] stationIDs);
    
    Set getExpiredStationIDs(String[] stationIDs);

    /**
     * Two overloads: one with and one without an administrative role ID ahead of the station IDs.
     */
    List getManagedStationsByStationIDs(String adminRoleID, String[] stationIDs);

    List getManagedStationsByStationIDs(String[] stationIDs);

    List getStationedUsersByStationID(String stationID);

    List getExclusionStations(String stationID);
    /**
     * 设置没有上级岗位
     * <p>
     * @param superiorStationID 上级岗位id
     */
    void updateNoSuperiorStation(String superiorStationID);
}
