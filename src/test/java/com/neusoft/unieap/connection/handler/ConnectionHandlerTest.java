package com.neusoft.unieap.connection.handler;

import com.neusoft.unieap.connection.PoolManager;
import com.neusoft.unieap.test.EAPTestCase;
import com.neusoft.unieap.transaction.ITransactionManager;
import com.neusoft.unieap.transaction.TransactionManagerAdaptor;

import java.sql.Connection;
import java.sql.ResultSet;

/** The connection component of EAPConfig.xml, started with the web app, on the database of db/setup.sh. */
public class ConnectionHandlerTest extends EAPTestCase {
    protected void setUp() throws Exception {
        super.setUp();
        getActionServlet();
    }

    public void testConfiguredPoolGivesConnectionToTheDatabase() throws Exception {
        Connection con = PoolManager.getInstance().getConnection("UNIEAP");
        try {
            ResultSet rs = con.createStatement().executeQuery("select count(*) from SEQUENCE_GENERATOR");
            assertTrue(rs.next());
        } finally {
            PoolManager.getInstance().freeConnection("UNIEAP", con);
        }
    }

    public void testDrmPoolHandsOutTheDataRuntimesConnections() throws Exception {
        Connection con = PoolManager.getInstance().getConnection("DRM");
        try {
            assertTrue(con.createStatement().executeQuery("select 1 from dual").next());
        } finally {
            PoolManager.getInstance().freeConnection("DRM", con);
        }
    }

    /** The JNDI pool looks up the XA data source that the "jta" transaction's manager (Bitronix) binds; the start reads transaction.xml. */
    public void testJndiPoolHandsOutTheBoundDataSourcesConnections() throws Exception {
        ITransactionManager tm = TransactionManagerAdaptor.getTransactionManager("jta");
        tm.begin();
        try {
            Connection con = PoolManager.getInstance().getConnection("UNIEAP_JNDI");
            assertTrue(con.createStatement().executeQuery("select 1 from dual").next());
            PoolManager.getInstance().freeConnection("UNIEAP_JNDI", con);
        } finally {
            tm.rollback();
        }
    }

    public void testUnknownPoolIsRefused() {
        try {
            PoolManager.getInstance().getConnection("NO_SUCH_POOL");
            fail();
        } catch (Exception e) {
        }
    }
}
