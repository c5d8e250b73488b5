package com.neusoft.unieap.service.orgnization.service;

import com.neusoft.unieap.service.orgnization.exception.DimensionHasUnitsException;
import com.neusoft.unieap.service.orgnization.model.Dimension;

import java.util.List;

/**
 * saveDimension returns the new dimension ID. Callers of removeDimensionByID must handle
 * DimensionHasUnitsException.
 */
public interface IDimensionService
{
    /**
     * 创建一个新的维度对象并将其持久化为对应的记录
     * @param dimensionName 维度对象的名称
     * @param comment 维度对象的注释信息
     * @param isDefault 是否为默认维度
     * @return 一个UUID 维度ID
     */
    String saveDimension(String dimensionName, String comment,
            boolean isDefault);

    /**
     * 返回所有的维度列表
     * @return 维度列表
     */
    List getAllDimensions();

    /**
     * 更新维度信息
     * 
     * @param dimensionID 被更新的维度ID
     * @param dimensionName 维度名称
     * @param comment 维度注释信息
     * @param isDefault 该维度是否为默认维度
     */
    void updateDimension(String dimensionID, String dimensionName,
            String comment, boolean isDefault);

    /**
     * 根据维度ID获得维度对象
     * @param dimensionID 维度ID
     * @return 维度对象
     */
    Dimension getDimensionByID(String dimensionID);

    /**
     * 根据维度ID删除维度对象
     * @param dimensionID 维度ID
     */
    void removeDimensionByID(String dimensionID)
        throws DimensionHasUnitsException;

    /**
     * 用于返回默认维度数据实体
     * 
     * @return dimension
     */
    Dimension getDefaultDimension();
}
