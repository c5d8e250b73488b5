package com.neusoft.unieap.service.monitor.store;

import java.util.HashMap;

/**
 * Save policy that overrides only isPrepared and keeps the rest of AbstractSave.
 */
public class CountSave extends AbstractSave {

    public CountSave(String id, HashMap params) {
        super(null, null);
        throw new Error("Unresolved compilation problem: \n\tThe import com.neusoft.unieap.service.monitor.MonitorInfo cannot be resolved\n");
    }

    public boolean isPrepared(StoreInfo info) {
        throw new Error("Unresolved compilation problem: \n");
    }
}
