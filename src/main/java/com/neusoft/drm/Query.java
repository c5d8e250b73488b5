package com.neusoft.drm;

/** A query on a DataSet; udolink's Query extends it. */
public interface Query {
    public void setFilter(String filter);
    public void setOrdering(String ordering);
    public void setParaValues(Object[] params);
    public Object execute() throws DrmException;
}
