package com.neusoft.unieap.service.orgnization.service.impl;

import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.service.orgnization.dao.IAuthorityDao;
import com.neusoft.unieap.service.orgnization.dao.IDimensionDao;
import com.neusoft.unieap.service.orgnization.exception.DimensionHasUnitsException;
import com.neusoft.unieap.service.orgnization.model.Dimension;
import com.neusoft.unieap.service.orgnization.service.IDimensionService;

import java.util.List;

/**
 * 维度服务类
 */
public class DimensionService implements IDimensionService {
    private IDimensionDao dimensionDao;
    private IAuthorityDao authorityDao;

    /**
     * 保存维度
     * 
     * @param name String
     * @param description String
     * @param defaultDimension boolean
     * @return String for dimension ID
     */
    public String saveDimension(String name, String description, boolean defaultDimension) {
        // Other defaults are cleared before this dimension is saved, so the new default is not
        // cleared with them and at most one default remains.
        if (defaultDimension) {//如果要插入的是默认维度
            this.dimensionDao.setNoDefaultDimension();//将其他的默认维度取消
        }
        Dimension dimension = new Dimension();
        dimension.setName(name);
        dimension.setDescription(description);
        dimension.setDefaultDimension(defaultDimension);
        String dimensionID = dimensionDao.saveDimension(dimension);
        if (defaultDimension) {
            //update config parameter since default dimension has been changed
            OrgnizationConfig.defaultDimensionID = dimensionID;
        }
        return dimensionID;
    }

    /**
     * 取得组织中所有的维度
     * 
     * @return List of Dimension
     */
    public List getAllDimensions() {
        return dimensionDao.getAllDimensions();
    }

    /**
     * 修改维度
     * 
     * @param dimensionID String
     * @param name String
     * @param description String
     * @param defaultDimension boolean
     */
    public void updateDimension(String dimensionID, String name, String description, boolean defaultDimension) {
        // Same order as saveDimension: clear the other defaults first, then write this dimension
        // as the default.
        if (defaultDimension) {
            this.dimensionDao.setNoDefaultDimension();
        }
        Dimension dimension = new Dimension();
        dimension.setId(dimensionID);
        dimension.setName(name);
        dimension.setDescription(description);
        dimension.setDefaultDimension(defaultDimension);
        dimensionDao.updateDimension(dimension);
        // The static OrgnizationConfig.defaultDimensionID changes only after the DAO update
        // returns. Passing false leaves the setting as it was.
        if (defaultDimension) {
            //update config parameter since default dimension has been changed
            OrgnizationConfig.defaultDimensionID = dimensionID;
        }
    }

    /**
     * 取得符合ID的维度
     * 
     * @param dimensionID String
     * @return Dimension
     */
    public Dimension getDimensionByID(String dimensionID) {
        return dimensionDao.getDimensionByID(dimensionID);
    }

    /**
     * 删除符合dimensionID的维度
     * @param dimensionID String
     * @exception DimensionHasUnitsException
     */
    public void removeDimensionByID(String dimensionID) throws DimensionHasUnitsException {
        // A dimension that still has units is refused before any authority or dimension row is
        // deleted.
        if (dimensionDao.hasUnits(dimensionID)) {
            throw new DimensionHasUnitsException("the deleted dimension has some units, removes the units first, please");
        }
        //先删除权限
        authorityDao.removeResourceAuthoritys(dimensionID);
        dimensionDao.removeDimension(dimensionID);
    }

    //set dimensionDao
    public void setDimensionDao(IDimensionDao dimensionDao) {
        this.dimensionDao = dimensionDao;
    }

    /**
     * 取得默认的维度
     * 
     * @return Dimension
     */
    public Dimension getDefaultDimension() {
        return this.dimensionDao.getDefaultDimension();
    }

    //set authorityDao
    public void setAuthorityDao(IAuthorityDao authorityDao) {
        this.authorityDao = authorityDao;
    }
}
