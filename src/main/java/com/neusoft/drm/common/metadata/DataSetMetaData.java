/*
 * A read-only description of a DataSet: its data source, its attributes by index or by name, and a
 * fixed filter and a fixed ordering.
 */
package com.neusoft.drm.common.metadata;

/** Meta data of a DataSet; udolink's DataSetMetaData extends it. */
public interface DataSetMetaData {
    public String getDataSourceName();
    public int getAttrCount();
    public String getAttrName(int index);
    public int getAttrType(int index);
    public int getAttrType(String name);
    public Attribute getAttribute(int index);
    public Attribute getAttribute(String name);
    public Attributes getAttributes();
    public String getFixedFilter();
    public String getFixedOrdering();
}
