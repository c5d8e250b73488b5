package com.neusoft.unieap.service.monitor.store;

import java.util.Hashtable;

/**
 * Keyed by id like SearchInfoSet. The private constructor leaves getInstance as the only way to
 * obtain one.
 */
public class StoreInfoSet extends Hashtable {
    private static StoreInfoSet infoset;

    private StoreInfoSet() {
        super();
        throw new Error("Unresolved compilation problem: \n\tThe import com.neusoft.unieap.service.monitor.MonitorInfo cannot be resolved\n");
    }

    public static StoreInfoSet getInstance() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public StoreInfo getInfo(String id) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void clearInfo(String id) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void addRow(String id, Hashtable props) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void save(String id) {
        throw new Error("Unresolved compilation problem: \n");
    }

}
