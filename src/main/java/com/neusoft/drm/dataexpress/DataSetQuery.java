package com.neusoft.drm.dataexpress;

/** A paged query that gives a DataSet; udolink's DataSetQuery extends it. */
public interface DataSetQuery {
    public void setOrdering(String ordering);
    public void setParaValues(Object[] params);
    public void setPageNo(int pageNo);
    public void setPageSize(int pageSize);
    public Object execute() throws com.neusoft.drm.DrmException;
}
