package com.neusoft.drm.op.impl;

/** What callers reach through a cast of a DataSet; udolink's DataObjListImpl implements it. */
public interface DataObjListImpl {
    public Object getDataObj(int index);
}
