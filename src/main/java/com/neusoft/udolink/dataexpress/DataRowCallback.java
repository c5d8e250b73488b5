package com.neusoft.udolink.dataexpress;

import com.neusoft.udolink.DBPersistenceManager;

/** Callback on a DataSet's rows before and after they are loaded and stored. */
public interface DataRowCallback {
    public void prepare(DBPersistenceManager pm, int rowNum, Object dataset);
    public void prepare(DBPersistenceManager pm, Object dataRow, Object dataset);
    public void prepare(DBPersistenceManager pm, Object rowParent);
    public void prepare(DBPersistenceManager pm);
}
