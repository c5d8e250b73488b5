package com.neusoft.drm.dataexpress;

/** Creates DataSets (later name of udolink's DataSetFactory). */
public class DataSetFactory extends com.neusoft.udolink.dataexpress.DataSetFactory {
}
