/*
 * Singleton buffer that keeps one StoreInfo row list per resource id and creates it on first use.
 * addRow appends a row and then, if MonitorManager has a save control for the id, lets that
 * control decide whether to flush. save hands the flush to MonitorManager, and clearInfo empties
 * the list but keeps it registered.
 */
package com.neusoft.unieap.service.monitor.store;

import com.neusoft.unieap.service.monitor.MonitorManager;

import java.util.Hashtable;

public class StoreInfoSet extends Hashtable {
    private static StoreInfoSet infoset;

    private StoreInfoSet() {
        super();
    }

    public static synchronized StoreInfoSet getInstance() {
        if (infoset == null) {
            infoset = new StoreInfoSet();
        }
        return infoset;
    }

    public synchronized StoreInfo getInfo(String id) {
        StoreInfo info = (StoreInfo) this.get(id);
        if (info == null) {
            info = new StoreInfo();
            this.put(id, info);
        }
        return info;
    }

    public void clearInfo(String id) {
        getInfo(id).clear();
    }

    public void addRow(String id, Hashtable props) {
        getInfo(id).addRow(props);
        // the resource's save control decides whether the rows are stored now
        AbstractSave save = MonitorManager.getInstance().getSaveControl(id);
        if (save != null) {
            save.increase(getInfo(id));
        }
    }

    public void save(String id) {
        MonitorManager.getInstance().saveStoreInfoSet(id);
    }

}
