package com.neusoft.drm.common.impl;

import com.neusoft.drm.DBPersistenceManager;

/** What callers reach through a cast of a persistence manager; udolink's DBPersistenceManagerImpl implements it. */
public interface DBPersistenceManagerImpl extends DBPersistenceManager {
    /** The udolink persistence manager behind this one. */
    public com.neusoft.udolink.DBPersistenceManager getUDOLinkPersistenceManager();
}
