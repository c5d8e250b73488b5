package com.neusoft.drm.common.metadata;

/** Holds the DataSets' meta data; udolink's MetaDataManager extends it. */
public abstract class MetaDataManager {
    public static MetaDataManager getInstance() {
        return com.neusoft.udolink.common.metadata.MetaDataManager.getInstance();
    }

    public abstract DataSetMetaData getDataSetMetaData(String name);

    /** Loads the meta data files (*.xml) under the folder, once. */
    public abstract void init(String path);

    /** Loads the files (*.xml) under a further folder, an application's own meta data. */
    public abstract void init(String appName, String path);
}
