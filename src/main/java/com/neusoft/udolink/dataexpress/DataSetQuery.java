package com.neusoft.udolink.dataexpress;

import com.neusoft.udolink.OPException;
import com.neusoft.udolink.Query;
import com.neusoft.udolink.common.metadata.DataSetMetaData;

/** A query that gives a DataSet, page by page. */
public interface DataSetQuery extends Query, com.neusoft.drm.dataexpress.DataSetQuery {
    public Object execute() throws OPException;
    public DataSetMetaData getDataSetMetaData();
}
