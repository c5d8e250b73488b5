package com.neusoft.drm.op.impl;

import com.neusoft.udolink.common.spi.DataItem;

/** What callers reach through a cast of a row object; udolink's DataObjImpl implements it. */
public interface DataObjImpl {
    public DataItem getAttribute(String name);
    public void setInstanceState(int state);
    public void restoreAllDirtyStates();
}
