/*
 * Flushes a resource's buffer once it holds at least the number of rows given by the "count"
 * parameter; with count 3, the third added row triggers the save.
 */
package com.neusoft.unieap.service.monitor.store;

import java.util.HashMap;

public class CountSave extends AbstractSave {

    public CountSave(String id, HashMap params) {
        super(id, params);
    }

    public boolean isPrepared(StoreInfo info) {
        return info.size() >= Integer.parseInt(getParam("count"));
    }
}
