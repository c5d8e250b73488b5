package com.neusoft.drm;

/** What callers reach through a cast of a DBPersistenceManager; udolink's DBPersistenceManagerImpl implements it. */
public interface DrmDBPersistenceManager extends DBPersistenceManager {
}
