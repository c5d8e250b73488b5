/*
 * A read-only view of one DataSet column: its names in the DataSet and in its table, its type and
 * size, its nullability, key and generation flags, and its position among the attributes.
 */
package com.neusoft.drm.common.metadata;

/** A column (attribute) of a DataSet; udolink's Attribute extends it. */
public interface Attribute {
    public String getAttrName();
    public String getAliasName();
    public String getColumnName();
    public String getTableName();
    public String getFullName();
    public int getDataType();
    public String getDataTypeName();
    public int getMaxlength();
    public String getDefaultValue();
    public boolean isNullable();
    public boolean isPrimaryKey();
    public boolean isAutoIncrement();
    public boolean isFakeColumn();
    public int getIndex();
}
