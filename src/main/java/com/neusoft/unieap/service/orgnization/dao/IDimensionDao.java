/*
 * Declares dimension persistence over IBaseDao: save returning a String, lookup by ID or as
 * default, update, removal, a unit-existence check and a list of multidimensional units per
 * dimension.
 */
package com.neusoft.unieap.service.orgnization.dao;

import com.neusoft.unieap.service.orgnization.model.Dimension;

import java.util.List;

/**
 * 维数据访问对象接口。
 * <p>
 */
public interface IDimensionDao extends IBaseDao {
    String saveDimension(Dimension dimension);

    List getAllDimensions();

    void updateDimension(Dimension dimension);

    boolean hasUnits(String dimensionID);

    Dimension getDimensionByID(String dimensionID);

    void removeDimension(String dimensionID);

    Dimension getDefaultDimension();

    List getMultidimensionalUnitsByDimensionID(String dimensionID);

    void setNoDefaultDimension();

}
