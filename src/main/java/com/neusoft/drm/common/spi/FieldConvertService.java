package com.neusoft.drm.common.spi;

/** Gives a column's name for people. */
public interface FieldConvertService {
    public String getConvertName(String dsName, String tableName, String fieldName);
}
