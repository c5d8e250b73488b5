package com.neusoft.udolink.common.metadata;

/** A column (attribute) of a DataSet: its name, the table column behind it and its type. */
public interface Attribute extends com.neusoft.drm.common.metadata.Attribute {
    public boolean isReadOnly();
    public int getIndex();
    public void setIndex(int index);
    public void setAttrName(String name);
    public void setAliasName(String name);
    public void setColumnName(String name);
    public void setTableName(String name);
    public void setDataType(int type);
    public void setDataTypeName(String name);
    public void setMaxlength(int length);
    public int getScale();
    public void setScale(int scale);
    public void setDefaultValue(String value);
    /** "true" marks the key column. */
    public void setPrimaryKey(String primaryKey);
    /** "true" marks an attribute that no table column stands behind. */
    public void setFakeColumn(String fake);
}
