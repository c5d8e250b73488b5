/*
 * Declares read access to a DataSet's metadata: attributes by index or name and their type name,
 * length and scale, the tables and main table, the fixed filter and ordering, and the select text.
 */
package com.neusoft.udolink.common.metadata;

import java.util.List;

/** Meta data of a DataSet: its attributes, tables, data source and query. */
public interface DataSetMetaData extends com.neusoft.drm.common.metadata.DataSetMetaData {
    public String getName();
    public List getAuth();
    public Attribute getAttribute(int index);
    public Attribute getAttribute(String name);
    public Attributes getAttributes();
    public String[] getAttrNames();
    /**
     * In MetaDataImpl these int overloads count from 1, unlike getAttribute(int).
     */
    public String getAttrTypeName(int index);
    public String getAttrTypeName(String name);
    public int getAttrMaxLength(int index);
    public int getAttrMaxLength(String name);
    public int getAttrScale(int index);
    public int getAttrScale(String name);
    public String getColNameByAttr(String attrName);
    public Tables getTables();
    public Table getMainTable();
    public String getFixedFilter();
    public String getFixedOrdering();
    public String getSql();
}
