/*
 * Holds the monitor configuration as lookup tables: save managers and stores keyed by id, each
 * with an optional default, one setup entry, resources keyed by id, and a map of run parameters.
 * XMLConfiguration fills it once through the add and set methods, and callers read it back later.
 * Adding under an existing id replaces the earlier entry. The map getters return the live maps
 * rather than copies.
 */
package com.neusoft.unieap.service.monitor.util;

import java.util.HashMap;
import java.util.Map;

public class Metadata {

    // 存储管理器的类
    private String storemgrClass = null;

    private HashMap savemgrs = new HashMap();

    private SaveConfig defaultSavemgr = null;

    private HashMap stores = new HashMap();

    private StoreConfig defaultStore = null;

    private SetupConfig setup = null;

    private Map resources = new HashMap();

    private Map runParams = new HashMap();

    /**
     * Reads the monitor name of a resource. An id with no resource gives a null entry, and calling
     * getMonitor on it throws NullPointerException.
     */
    public String getMonitorFullName(String resId) {
        ResourceConfig rc = (ResourceConfig) resources.get(resId);
        return rc.getMonitor();
    }
    public void addSaveMgr(String id, SaveConfig config) {
        savemgrs.put(id, config);
    }

    public HashMap getSaveMgr() {
        return savemgrs;
    }

    public SaveConfig getDefaultSavemgr() {
        return defaultSavemgr;
    }

    public void setDefaultSavemgr(SaveConfig config) {
        this.defaultSavemgr = config;
    }

    public StoreConfig getDefaultStore() {
        return defaultStore;
    }

    public void setDefaultStore(StoreConfig config) {
        this.defaultStore = config;
    }

    public StoreConfig getStore(String storeId) {
        return (StoreConfig) stores.get(storeId);
    }

    public void addStore(String storeId, StoreConfig config) {
        stores.put(storeId, config);
    }

    /**
     * Replaces the whole map, dropping the empty one created with the object.
     */
    public void setRunParams(Map params) {
        runParams = params;
    }

    public SetupConfig getSetupConfig() {
        return setup;
    }

    public void setSetupConfig(SetupConfig setupConfig) {
        this.setup = setupConfig;
    }

    public String getStoreManager() {
        return storemgrClass;
    }
    public void setStoreManager(String storeManager) {
        this.storemgrClass = storeManager;
    }
    public Map getRunParams() {
        return runParams;
    }

    public ResourceConfig getResource(String id) {
        return (ResourceConfig) resources.get(id);
    }

    public void addResource(String id, ResourceConfig rc) {
        resources.put(id, rc);
    }

    public Map getResources() {
        return resources;
    }
}
