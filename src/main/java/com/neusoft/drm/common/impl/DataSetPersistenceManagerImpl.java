package com.neusoft.drm.common.impl;

import java.util.Map;

/** What callers reach through a cast of a persistence manager; udolink's DataSetPersistenceManagerImpl implements it. */
public interface DataSetPersistenceManagerImpl extends DBPersistenceManagerImpl {
    /** Names the callback class and its parameters for the next store of the DataSet. */
    public void setCallbackParas(String dataSetName, String callbackName, Map paras);
}
