package com.neusoft.drm.dataexpress.impl;

import com.neusoft.drm.common.metadata.DataSetMetaData;
import com.neusoft.drm.dataexpress.DataSet;

/** What callers reach through a cast of a DataSet; udolink's DataSetImpl implements it. */
public interface DataSetImpl extends DataSet {
    public void setDataSetMetaData(DataSetMetaData metaData);
    public void markDelete(int rowIndex);
    /** The udolink DataSet behind this one. */
    public com.neusoft.udolink.dataexpress.DataSet getUdoLDataSet();
}
