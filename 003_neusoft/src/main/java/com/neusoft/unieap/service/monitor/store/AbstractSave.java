package com.neusoft.unieap.service.monitor.store;

import java.util.HashMap;

/**
 * Base for CountSave and TimerSave, which each override isPrepared(StoreInfo). id and params are
 * protected so those subclasses can read them directly.
 */
public abstract class AbstractSave {
    protected String  id;

    protected HashMap params;

    public AbstractSave(String id, HashMap params) {
        super();
        throw new Error("Unresolved compilation problem: \n\tThe import com.neusoft.unieap.service.monitor.MonitorInfo cannot be resolved\n");
    }

    public void addParam(String name, String value) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public String getParam(String name) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void reset() {
        throw new Error("Unresolved compilation problem: \n");
    }

    protected void notifySave() {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Subclasses replace this check. CountSave and TimerSave each supply their own.
     */
    public boolean isPrepared(StoreInfo info) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void increase(StoreInfo info) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public String getId() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void setId(String id) {
        throw new Error("Unresolved compilation problem: \n");
    }
}
