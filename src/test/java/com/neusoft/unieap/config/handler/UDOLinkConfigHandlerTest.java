package com.neusoft.unieap.config.handler;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.test.EAPTestCase;

/** The udolink component: its data sources answer, also after the web app stopped and started again. */
public class UDOLinkConfigHandlerTest extends EAPTestCase {
    private int rows() throws Exception {
        DBPersistenceManager pm = DrmSysManager.getInstance().getDBPersistenceManager("UNIEAP");
        try {
            return ((DataSet) pm.executeQuery("select 1 from dual")).getRowCount();
        } finally {
            pm.close();
        }
    }

    public void testDataSourceIsFoundAgainAfterARestart() throws Exception {
        getActionServlet();
        assertEquals(1, rows());
        getActionServlet().destroy();
        // a new ActionServlet: EAPPlugin loads the components again in this JVM
        actionServlet = new org.apache.struts.action.ActionServlet();
        actionServletIsInitialized = false;
        getActionServlet();
        assertEquals(1, rows());
    }
}
