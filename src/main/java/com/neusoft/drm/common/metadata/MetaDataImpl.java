package com.neusoft.drm.common.metadata;

import java.util.HashMap;

/** What callers reach through a cast of a DataSet's meta data; udolink's MetaDataImpl implements it. */
public interface MetaDataImpl extends DataSetMetaData {
    public String getEAPCallBackName();
    public HashMap getEAPCallbackParas();
    public void setEAPCallbackParas(HashMap paras);
    public int getPageSize();
}
