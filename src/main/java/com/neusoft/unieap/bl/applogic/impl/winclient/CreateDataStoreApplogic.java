/*
 * Builds a DataStore for a named dataset. The store records the name and holds the data set that
 * DataSetFactory creates for that name, wrapped in a ValueDataSetImpl; no paging or parameters are
 * set.
 */
package com.neusoft.unieap.bl.applogic.impl.winclient;

import com.neusoft.drm.dataexpress.DataSetFactory;
import com.neusoft.unieap.bl.applogic.AppLogicObjectBase;
import com.neusoft.unieap.bl.applogic.winclient.ICreateDataStoreApplogic;
import com.neusoft.unieap.util.datastore.DataStore;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.datastore.impl.ValueDataSetImpl;

public class CreateDataStoreApplogic extends AppLogicObjectBase implements ICreateDataStoreApplogic{
  public DataStore create(String datasetName){
    DataStore store = new DataStore();
    store.setDatasetName(datasetName);
    ValueDataSet vdsObj = new ValueDataSetImpl(DataSetFactory.createDataSet(datasetName));
    store.setDataSet(vdsObj);
    return  store;
  }
}
