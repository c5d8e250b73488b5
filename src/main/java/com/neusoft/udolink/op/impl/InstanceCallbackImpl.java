package com.neusoft.udolink.op.impl;

import com.neusoft.udolink.DBPersistenceManager;

/**
 * Base of a meta data's callback class (callBackClassImpl). The store manager hands it the
 * persistence manager and the row object or DataSet, then calls its pre/post methods
 * (preStore, postLoad, ...) by name; a subclass writes the ones it needs.
 */
public abstract class InstanceCallbackImpl {
    protected DBPersistenceManager _pm;
    protected Object _obj;

    public void prepare(DBPersistenceManager pm) {
        _pm = pm;
    }

    public void prepare(DBPersistenceManager pm, Object obj) {
        _pm = pm;
        _obj = obj;
    }

    protected DBPersistenceManager getPersistenceManager() {
        return _pm;
    }

    /** The row object (DataObj) or the DataSet the call is about. */
    protected Object getDataObject() {
        return _obj;
    }
}
