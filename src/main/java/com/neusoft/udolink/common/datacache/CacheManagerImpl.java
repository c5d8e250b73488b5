/*
 * Keeps one shared instance holding a single map, keyed by data source and name. Both methods
 * synchronize on that instance.
 */
package com.neusoft.udolink.common.datacache;

import java.util.HashMap;
import java.util.Map;

/** Caches objects (DataSets) of a data source by name. */
public class CacheManagerImpl {
    private static final CacheManagerImpl instance = new CacheManagerImpl();

    private Map cache = new HashMap();

    public static CacheManagerImpl getInstance() {
        return instance;
    }

    public synchronized void cache(String dataSourceID, String name, Object obj) {
        // For example, ("main", "depts") is stored under "main/depts", and caching the same pair
        // again replaces the earlier object.
        cache.put(dataSourceID + "/" + name, obj);
    }

    public synchronized Object getCachedObjects(String dataSourceID, String name) {
        return cache.get(dataSourceID + "/" + name);
    }
}
