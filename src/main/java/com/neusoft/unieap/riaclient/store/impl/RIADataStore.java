/*
 * Wraps a DataStore so it can be passed as an IDataStore: getStore returns the wrapped instance as
 * Object, and each getConverter call creates a new DataStoreUtil.
 */
package com.neusoft.unieap.riaclient.store.impl;

import com.neusoft.unieap.riaclient.store.IDataStore;
import com.neusoft.unieap.riaclient.store.IDataStoreConverter;
import com.neusoft.unieap.riaclient.util.internal.DataStoreUtil;
import com.neusoft.unieap.util.datastore.DataStore;

public class RIADataStore implements IDataStore {
    private DataStore store;

    public RIADataStore(DataStore store) {
        this.store = store;
    }

    public IDataStoreConverter getConverter() {
        return new DataStoreUtil();
    }

    public String getId() {
        return store.getId();
    }

    public Object getStore() {
        return store;
    }
}
