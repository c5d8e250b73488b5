package com.neusoft.unieap.service.monitor.impl;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.unieap.service.monitor.store.StoreManager;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.logging.Log;

/**
 * Concrete StoreManager. It overrides loadRunParams, saveRunParams, saveStoreInfoSet, search and
 * clearTable, and adds getPM and getALLClearResourceID.
 */
public class DRMStoreManager extends StoreManager {
    private static Log logger;

    public DRMStoreManager() {
        super();
        throw new Error("Unresolved compilation problem: \n\tThe import com.neusoft.unieap.service.monitor.MonitorInfo cannot be resolved\n");
    }

    public Map loadRunParams() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void saveRunParams(Map params) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void saveStoreInfoSet(String id) {
        throw new Error("Unresolved compilation problem: \n");
    }

    private void executeInsertBatch() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public Vector search(String id, String condition) {
        throw new Error("Unresolved compilation problem: \n");
    }

    private Object findKey(Map propsMap, String field) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void clearTable() {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * getPM is protected so that subclasses may override it.
     */
    protected DBPersistenceManager getPM(String dsid) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public List getALLClearResourceID() {
        throw new Error("Unresolved compilation problem: \n");
    }
}
