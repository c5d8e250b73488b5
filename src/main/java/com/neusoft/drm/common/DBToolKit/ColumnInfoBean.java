package com.neusoft.drm.common.DBToolKit;

/** A column of a table, as the JDBC meta data tells it. */
public class ColumnInfoBean {
    private String columnName;
    private String columnConvertName;
    private String typeName;
    private int dataType;
    private int columnSize;
    private int decimalDigits;

    public ColumnInfoBean(String columnName, String columnConvertName, int dataType,
            String typeName, int columnSize, int decimalDigits) {
        this.columnName = columnName;
        this.columnConvertName = columnConvertName;
        this.dataType = dataType;
        this.typeName = typeName;
        this.columnSize = columnSize;
        this.decimalDigits = decimalDigits;
    }

    public String getColumnName() {
        return columnName;
    }

    /** The column's remark (its name for people), or the column name. */
    public String getColumnConvertName() {
        return columnConvertName;
    }

    public int getDataType() {
        return dataType;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getColumnSize() {
        return columnSize;
    }

    public int getDecimalDigits() {
        return decimalDigits;
    }
}
