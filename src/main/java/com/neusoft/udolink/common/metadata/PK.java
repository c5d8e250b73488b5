/*
 * Holds one primary key column: its table's name, its own name, a type code and an auto-increment
 * flag, all set by the constructor and only read afterwards.
 */
package com.neusoft.udolink.common.metadata;

import java.io.Serializable;

/** A primary key column of a table. */
public class PK implements Serializable {
    private String tableName;
    private String pkName;
    /**
     * Boxed, so unlike the flag it may be null.
     */
    private Integer dataType;
    private boolean autoIncrement;

    public PK(String tableName, String pkName, Integer dataType, boolean autoIncrement) {
        this.tableName = tableName;
        this.pkName = pkName;
        this.dataType = dataType;
        this.autoIncrement = autoIncrement;
    }

    public String getTableName() {
        return tableName;
    }

    public String getPkName() {
        return pkName;
    }

    public Integer getDataType() {
        return dataType;
    }

    public boolean isAutoIncrement() {
        return autoIncrement;
    }
}
