package com.neusoft.unieap.service.monitor.store;

import com.neusoft.unieap.service.monitor.util.Metadata;

import java.util.Map;
import java.util.Vector;

/**
 * Abstract base for stores such as DRMStoreManager. metadata is protected, so subclasses can read
 * it without the setter.
 */
public abstract class StoreManager {
    protected Metadata metadata;

    public StoreManager() {
        super();
        throw new Error("Unresolved compilation problem: \n\tThe import com.neusoft.unieap.service.monitor.MonitorInfo cannot be resolved\n");
    }

    public void setMetadata(Metadata metadata) {
        throw new Error("Unresolved compilation problem: \n");
    }

    protected StoreInfo getStoreInfo(String id) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public Map loadRunParams() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void saveRunParams(Map paramMap) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void saveStoreInfoSet(String id) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public Vector search(String id, String condition) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void clearTable() {
        throw new Error("Unresolved compilation problem: \n");
    }

}
