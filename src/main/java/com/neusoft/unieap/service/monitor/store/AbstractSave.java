/*
 * Decides when a resource's buffered rows in StoreInfoSet are flushed. StoreInfoSet.addRow calls
 * increase, which asks isPrepared and, when it answers true, saves through the StoreInfoSet
 * singleton and then empties that resource's buffer. Subclasses supply the trigger; here
 * isPrepared always returns false.
 */
package com.neusoft.unieap.service.monitor.store;

import java.util.HashMap;

public abstract class AbstractSave {
    protected String  id;

    protected HashMap params;

    public AbstractSave(String id, HashMap params) {
        super();
        this.id = id;
        // A null map is replaced by an empty one, so addParam and getParam never meet a null map.
        this.params = params == null ? new HashMap() : params;
    }

    public void addParam(String name, String value) {
        params.put(name, value);
    }

    public String getParam(String name) {
        return (String) params.get(name);
    }

    public void reset() {
        StoreInfoSet.getInstance().clearInfo(id);
    }

    protected void notifySave() {
        // the stored rows leave the buffer
        StoreInfoSet.getInstance().save(id);
        reset();
    }

    public boolean isPrepared(StoreInfo info) {
        return false;
    }

    public void increase(StoreInfo info) {
        if (isPrepared(info)) {
            notifySave();
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
