package com.neusoft.unieap.service.orgnization.service;

import com.neusoft.unieap.service.orgnization.dao.IStationDao;
import com.neusoft.unieap.service.orgnization.exception.StationHasDirectStationsException;
import com.neusoft.unieap.service.orgnization.exception.StationMustInUnitException;
import com.neusoft.unieap.service.orgnization.model.Station;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * 这里主要有增、删和管理岗位的一些操作,<br>
 * 因为岗位不能脱离机构而存在,所以岗位的添加还有删除都需要连带机构一起操作。<br>
 * <p>
 * 岗位有主属和平级岗位的概念,主属岗位的用户在删除或添加的时候需要有一套另外的逻辑代价,所以另外有针对主属岗位的操作。<br>
 */
public interface IStationService
{   
    //注入stationDao
    public void setStationDao(IStationDao stationDao);
    /**
     * 根据机构ID获取该机构的领导岗位
     * @return 领导岗位
     */
    Station getLeaderStationByUnitID(String unitID);

    /**
     * 获取所有的机构领导岗位列表
     * @return 岗位列表
     */
    List getLeaderStations();

    /**
     * 根据机构ID获取机构中的领导岗位
     * @param withUsers
     *            是inStationInner中否要填入机构用户,根据不同场合具体决定送值;
     * @param withRoles
     *            是否要填入岗位包含的业务和行政角色,根据不同场合具体决定送值;
     */
    Station getLeaderStationByUnitID(String unitID, boolean withUsers,
            boolean withRoles);

    /**
     * 根据岗位ID获取该岗位的平级岗位集合
     */
    List getDirectStationsByStationID(String stationID);

    /**
     * 根据岗位ID获取该岗位的平级岗位集合
     * @param withUsers
     *            是inStationInner中否要填入机构用户,根据不同场合具体决定送值;
     * @param withRoles
     *            是否要填入岗位包含的业务和行政角色,根据不同场合具体决定送值;
     */
    List getDirectStationsByStationID(String stationID, boolean withUsers,
            boolean withRoles);

    /**
     * 保存岗位，唯一代码为Code，返回该岗位对应的UUID 增加新用户在该岗位上。<br>
     * 将岗位的service间业务和行政角色的继承关系<br>
     * 在逻辑说明上，系统强制规定岗位和其所属机构对等，即岗位设定必然会在已有机构基础上执行。若该机构不存在或非法，
     * 则会使得该岗位设定失败，此时UI会给予用户提示。
     * @param unitID
     *            机构UUID,需要保证该ID对应的机构是合法的。
     * @param description
     *            岗位描述
     * @param roleIDs
     *            岗位与业务集合对应关系集合- ownerID:业务角色ID
     * @param userIDs
     *            用户ID数组
     * @return 保存的岗位对应UUID
     */
    String saveStation(String stationName, String stationCode, String unitID,
            String description, Date startTime, Date endTime, String[] roleIDs,
            int priority, String[] userIDs, Map extendInfo)
            throws StationMustInUnitException;

    /**
     * 根据ID删除岗位，若岗位存在平级服务集合，删除岗位之前先删除平级岗位
     * 将岗位的service间业务和行政角色的继承关系<br>
     * @param stationID
     */
    void removeStation(String stationID)
            throws StationHasDirectStationsException;

    /**
     * 更新岗位信息，将岗位的service间业务和行政角色的继承关系<br>
     * @param stationID
     *            岗位标示
     * @param roleIDs
     *            岗位对应的业务角色ID数组
     * @param userIDs
     *            用户ID数组
     */
    void updateStation(String stationID, String stationName,
            String stationCode, Date startTime, Date endTime, String[] roleIDs,
            int priority, String[] userIDs, Map extendInfo);

    /**
     * Returns a Map in the same form as the extendInfo argument of saveStation and updateStation.
     */
    Map getExtendInfo(String stationID);

    /**
     * 根据岗位标示，获得岗位详细信息
     * @param stationID
     */
    Station getStationByID(String stationID);

    /**
     * 根据岗位标示，获得岗位详细信息 前台页面上的岗位用户岗位角色添加的时候需要关联岗位详细信息的时候调用
     * @param stationID
     *            岗位标示
     * @param withUsers
     *            是inStationInner中否要填入机构用户,根据不同场合具体决定送值;
     * @param withRoles
     *            是否要填入岗位包含的业务和行政角色,根据不同场合具体决定送值;
     * @return 岗位对象
     */
    Station getStationByID(String stationID, boolean withUsers,
            boolean withRoles);
    /**
     * 从一组岗位中筛选出被排斥的岗位
     * @param stationIDs
     */
    Set getExclusionStationIDs(String[] stationIDs);
    /**
     * 从一组岗位中筛选出过期岗位
     * @param stationIDs
     */
    Set getExpiredStationIDs(String[] stationIDs);
    /**
     *  返回在指定业务角色下可以被管理到的岗位
     * @param operatorID 操作者
     * @param roleIDs 岗位结构下的业务角色
     * @return 返回结果为List,其中存放了List，该列表中元素为stationID
     */
	List getManagedStationsByStationIDs(String operatorID, String[] roleIDs);
	/**
     *  查询
     *  @param stationIDs 岗位
     * @return 返回结果为List,其中存放了List，该列表中元素为stationID
     */
	List getManagedStationsByStationIDs(String[] stationIDs);
    /**
     * @param stationID
     */
    List getStationedUsersByStationID(String stationID);
    /**
     * 根据岗位获取排斥岗位列表
     * @param stationID 岗位
     * @return List<Station> 
     */

	List getExclusionStations(String stationID);


}
