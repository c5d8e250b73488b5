package com.neusoft.udolink.common.dsa;

import com.neusoft.udolink.dataexpress.DataRowCallback;

/** A DataSet's callback that a DSARequest goes with (later name of com.neusoft.unieap.debug.DataSetAssistant). */
public interface DataSetAssistant extends DataRowCallback {
    public void setDSARequest(DSARequest request);

    public DSARequest getDSARequest();
}
