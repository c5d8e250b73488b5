package com.neusoft.drm;

import com.neusoft.drm.common.DBToolKit.ColumnInfoBean;
import com.neusoft.drm.common.DBToolKit.TableNameBean;

/** Tables and columns of a data source, read from the JDBC meta data; udolink's DBToolKitImpl implements it. */
public interface DrmDBToolKit {
    public String getDataSource();
    public TableNameBean[] getTableNamesInfo(String schemaName);
    public ColumnInfoBean[] getColumnInfo(String schemaName, String tableName);
    public ColumnInfoBean[] getColumnInfo(String schemaName, String tableName, String columnName);
    public ColumnInfoBean[] getColumnInfoSimple(String tableName);
}
