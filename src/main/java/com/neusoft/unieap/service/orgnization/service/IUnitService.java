package com.neusoft.unieap.service.orgnization.service;

import com.neusoft.unieap.service.orgnization.exception.DimensionHasRootUnitException;
import com.neusoft.unieap.service.orgnization.exception.UnitHasDuplicatedUnitsException;
import com.neusoft.unieap.service.orgnization.exception.UnitHasStationsException;
import com.neusoft.unieap.service.orgnization.exception.UnitHasSubUnitsException;
import com.neusoft.unieap.service.orgnization.exception.UnitHasUsersException;
import com.neusoft.unieap.service.orgnization.model.Unit;

import java.util.List;
import java.util.Map;

/**
 * 此处我们定义了关于机构的一些基本操作.<br>
 * <p>
 * 关于机构的处理主要是包括：机构的增、删和移动<br>
 */
public interface IUnitService
{
    /**
     * 获取指定维度下的机构列表
     */
    List getUnitsByDimensionID(String dimensionID);

    /**
     * 根据父机构ID获取其直属子机构列表
     * @param unitID 父机构ID
     * @param dimensionID 维度ID
     * @return 所有机构信息
     */
    List getDirectSubUnitsByUnitID(String unitID, String dimensionID);

    /**
     * 根据维度ID保存保存机构信息,及其业务角色信息
     * @param unitName 机构名称
     * @param unitCode 机构代码
     * @param dimensionID 维度ID
     * @param parentID 父机构ID
     * @param extendInfo 机构附加信息对象
     * @param comment 机构描述
     * @param stationInnerID 机构内部岗位的管理岗岗位ID
     * @param stationOuterID 机构外部岗位的管理岗岗位ID
     * @param aliasName 机构别名
     * @param roleIDs 机构对应的业务角色ID数组
     * @param userIDs 机构对应的用户ID数组
     * @throws DimensionHasRootUnitException 维度中存在根机构时在保存根机构抛出
     */
    public String saveUnit(String unitName, String unitCode,
        String dimensionID, String parentID, Map extendInfo, String comment,
        String stationInnerID, String stationOuterID,String aliasName, String[] roleIDs,
        String[] userIDs)
        throws DimensionHasRootUnitException ;
    /**
     * 根据维度ID保存保存机构信息,及其业务角色信息   
     * @param unitName 机构名称
     * @param unitCode 机构代码
     * @param dimensionID 维度ID
     * @param parentID 父机构ID
     * @param extendInfo 机构附加信息对象
     * @param comment 机构描述
     * @param stationInnerID 机构内部岗位的管理岗岗位ID
     * @param stationOuterID 机构外部岗位的管理岗岗位ID
     * @param roleIDs 机构对应的业务角色ID数组
     * @param userIDs 机构对应的用户ID数组
     * @throws DimensionHasRootUnitException 维度中存在根机构时在保存根机构抛出
     */
    public String saveUnit(String unitName, String unitCode,
        String dimensionID, String parentID, Map extendInfo, String comment,
        String stationInnerID, String stationOuterID, String[] roleIDs,
        String[] userIDs)
        throws DimensionHasRootUnitException;
    /**
     * 根据维度ID保存保存机构信息,及其业务角色信息
     * @param unitName 机构名称
     * @param unitCode 机构代码
     * @param dimensionID 维度ID
     * @param parentID 父机构ID
     * @param extendInfo 机构附加信息对象
     * @param comment 机构描述
     * @param stationInnerID 机构内部岗位的管理岗岗位ID
     * @param stationOuterID 机构外部岗位的管理岗岗位ID
     * @param aliasName 机构别名
     * @param sourceUnit 设置排斥机构
     * @param roleIDs 机构对应的业务角色ID数组
     * @throws DimensionHasRootUnitException 维度中存在根机构时在保存根机构抛出
     */
    public String saveDuplicatedUnit(String unitName, String unitCode,
            String dimensionID, String parentID, Map extendInfo, String comment,
            String stationInnerID, String stationOuterID,String aliasName, String sourceUnit,String[] roleIDs) throws DimensionHasRootUnitException;
    /**
     * 根据维度ID保存保存机构信息,及其业务角色信息
     * @param unitName 机构名称
     * @param unitCode 机构代码
     * @param dimensionID 维度ID
     * @param parentID 父机构ID
     * @param extendInfo 机构附加信息对象
     * @param comment 机构描述
     * @param stationInnerID 机构内部岗位的管理岗岗位ID
     * @param stationOuterID 机构外部岗位的管理岗岗位ID
     * @param sourceUnit 设置排斥机构
     * @param roleIDs 机构对应的业务角色ID数组
     * @throws DimensionHasRootUnitException 维度中存在根机构时在保存根机构抛出
     */
    public String saveDuplicatedUnit(String unitName, String unitCode,
            String dimensionID, String parentID, Map extendInfo, String comment,
            String stationInnerID, String stationOuterID, String sourceUnit,String[] roleIDs) throws DimensionHasRootUnitException;
    /**
     * 根据ID获取机构信息
     * 
     * @param unitID 机构ID
     * @return 返回id对应的机构信息
     *  
     */
    Unit getUnitByID(String unitID);

    /**
     * 根据ID数组内的所有机构,对机构列表进行获取返回
     */
    List getUnitsByUnitIDs(String[] unitIDsArray);

    /**
     * 根据服务机构业务角色信息
     * @param unitID 服务机构ID
     * @return 业务角色信息
     */
    List getBusinessRoleByUnitID(String unitID);

    /**
     * 删除单独的机构信息及其对应的业务角色信息和机构管理员信息,除根结点机构需要级联删除其下的所有信息
     * 
     * @param unitID
     *            服务机构ID
     * @param dimensionID
     *            维度ID
     */
    int removeUnit(String unitID, String dimensionID)
            throws UnitHasUsersException, UnitHasSubUnitsException,
            UnitHasStationsException, UnitHasDuplicatedUnitsException;

    /**
     * 根据维度ID移动服务机构,所有服务机构对应的业务角色,机构管理员,岗位和岗位业务角色,系统不进行级冲删除
     * 
     * @param unitID
     *            机构ID
     * @param unitName
     *            机构名称
     * @param unitCode
     *            机构代码
     * @param dimensionID
     *            维度ID
     * @param instationID
     *            机构内部岗位ID
     * @param extendInfo
     *            机构附件信息对象
     * @param comment
     *            机构描述
     * @param destUnitID
     *            移动到目标机构ID
     * @param roleIDs
     *            机构对应的业务角色ID数组
     * @param unitManagers
     *            机构对应的管理员ID数组
     * @param stationIDs
     *            机构下对应的岗位ID数组
     */
    void updateUnit(String unitID, String unitName, String unitCode,
            String dimensionID, String instationID, Map extendInfo,
            String comment, String destUnitID, String[] roleIDs,
            String[] unitManagers, String[] stationIDs);
    /**
     * 根据维度ID移动服务机构,所有服务机构对应的业务角色,机构管理员,岗位和岗位业务角色,系统不进行级冲删除
     * 
     * @param unitID
     *            需要移动的机构ID
     * @param unitName
     *            机构名称
     * @param unitCode
     *            机构代码
     * @param dimensionID
     *            维度ID
     * @param instationID
     *            机构内部岗位ID
     * @param extendInfo
     *            机构附件信息对象
     * @param comment
     *            机构描述
     * @param destUnitID
     *            移动到目标机构ID
     * @param aliasName
     *            机构别名
     * @param roleIDs
     *            机构对应的业务角色ID数组
     * @param unitManagers
     *            机构对应的管理员ID数组
     */
    void updateDuplicatedUnit(String unitID, String unitName, String unitCode,
            String dimensionID, String instationID, Map extendInfo,
            String comment, String destUnitID,String aliasName,String[] roleIDs,String[] unitManagers);

    //多维数据同步方法
    void saveMultidimensionalUnit(String unitID,String dimensionID,String srcDimensionID,String unitName,String unitCode) throws DimensionHasRootUnitException;
    
    /**
     * 获取机构的扩展信息
     * @param unitID
     */
    Map getExtendInfo(String unitID);
    /**
     * 返回指定机构列表的扩展信息，以Map形式返回，以机构ID:扩展信息的键值对为数据返回
     */
    Map getExtendInfos(String unitIDs[]);
    /**
     * 更新机构在指定维度下的别名
     * @param unitID
     * @param dimensionID
     * @param aliasName
     */
	void updateAliasName(String unitID, String dimensionID,String aliasName);
	
    /**
     * Takes no dimension ID, unlike updateAliasName, which sets the name for one dimension.
     */
    void updateUnitName(String unitID, String unitName);


}
