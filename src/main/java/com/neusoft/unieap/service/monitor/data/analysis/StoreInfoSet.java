/*
 * Maps resource id to StoreInfo behind a lazily created singleton; getInfo creates and stores an
 * empty StoreInfo on first lookup of an id, so it never returns null for a given id.
 */
package com.neusoft.unieap.service.monitor.data.analysis;

import java.util.Hashtable;

public class StoreInfoSet extends Hashtable {

    private static final long serialVersionUID = -914879308526549410L;
    private static StoreInfoSet infoSet = null;
    /**
     * @param id 监控项id
     * @return 返回的存储对象
     */
    public synchronized StoreInfo getInfo(String id) {

        StoreInfo info = (StoreInfo) super.get(id);
        if (info == null) {
            info = new StoreInfo();
            super.put(id, info);
        }
        return info;
    }

    /**
     * @param id 监控项id
     */
    public void clearInfo(String id) {

    }
    
    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized StoreInfoSet getInstance(){
        if(infoSet == null){
            infoSet = new StoreInfoSet();
        }
        return infoSet;
    }
}
