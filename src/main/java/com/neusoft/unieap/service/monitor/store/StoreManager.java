/*
 * Base for row stores. It holds the Metadata passed to setMetadata and reads a resource's buffered
 * rows from the StoreInfoSet singleton. Every operation here does nothing or returns an empty
 * result, so a subclass overrides only what its store supports.
 */
package com.neusoft.unieap.service.monitor.store;

import com.neusoft.unieap.service.monitor.util.Metadata;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public abstract class StoreManager {
    protected Metadata metadata;

    public StoreManager() {
        super();
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }

    protected StoreInfo getStoreInfo(String id) {
        return StoreInfoSet.getInstance().getInfo(id);
    }

    public Map loadRunParams() {
        return new HashMap();
    }

    public void saveRunParams(Map paramMap) {
        // this store keeps no run parameters
    }

    public void saveStoreInfoSet(String id) {
        // this store keeps no rows
    }

    public Vector search(String id, String condition) {
        return new Vector();
    }

    public void clearTable() {
        // nothing stored, nothing to clear
    }

}
