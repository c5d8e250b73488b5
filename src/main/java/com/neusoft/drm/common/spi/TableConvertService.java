package com.neusoft.drm.common.spi;

/** Gives a table's name for people. */
public interface TableConvertService {
    public String getTableConvertName(String dsName, String tableName);
}
