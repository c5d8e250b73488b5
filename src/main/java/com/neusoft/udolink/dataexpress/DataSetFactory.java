package com.neusoft.udolink.dataexpress;

import com.neusoft.udolink.op.DataObjListFactory;

/** Creates empty DataSets. */
public class DataSetFactory {
    /** An empty DataSet with the attributes and keys of the meta data of that name. */
    public static DataSet createDataSet(String name) {
        return (DataSet) DataObjListFactory.createDataObjList(name);
    }

    /** An empty DataSet of that name that no meta data stands behind. */
    public static DataSet createTemporaryDataSet(String name) {
        DataSet dset = (DataSet) DataObjListFactory.createDataObjList(new String[0]);
        ((com.neusoft.udolink.op.impl.DataObjListImpl) dset).setName(name);
        return dset;
    }
}
