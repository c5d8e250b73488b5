/*
 * Checks the "jta" transaction manager. Work goes through connections from the XA pool UNIEAP_XA,
 * while setUp and count use the plain UNIEAP pool on the same table. setUp loads the pool and
 * transaction configuration and deletes rows whose id starts with JTA. The test expects zero rows
 * after a rolled-back insert and one row after a committed one.
 */
package com.neusoft.unieap.transaction.jta;

import com.neusoft.udolink.DBPersistenceManager;
import com.neusoft.udolink.OPSysManager;
import com.neusoft.udolink.dataexpress.DataSet;
import com.neusoft.unieap.connection.PoolManager;
import com.neusoft.unieap.transaction.ITransactionManager;
import com.neusoft.unieap.transaction.TransactionManagerAdaptor;
import com.neusoft.unieap.transaction.cfg.TransactionCfg;

import java.io.File;
import java.sql.Connection;

import junit.framework.TestCase;

/**
 * The "jta" transaction manager of transaction.xml: the JNDI UserTransaction (Bitronix, jndi.properties)
 * over the XA pool "UNIEAP_XA" of connection-config.xml.
 */
public class JtaTransactionManagerTest extends TestCase {
    private static final String CONF = "src/main/webapp/WEB-INF/conf/unieap/";

    protected void setUp() throws Exception {
        // The pools are set up before the transaction configuration is loaded.
        PoolManager.getInstance().init(new File(CONF + "connection/connection-config.xml").getAbsolutePath());
        TransactionCfg.load(new File(CONF + "transaction").getAbsolutePath());
        DBPersistenceManager pm = OPSysManager.getInstance().getDBPersistenceManager("UNIEAP");
        try {
            // Clears rows from earlier runs so the counts below start at zero.
            pm.executeUpdate("delete from SEQUENCE_GENERATOR where SEQUENCE_ID like 'JTA%'");
        } finally {
            pm.close();
        }
    }

    private int count() throws Exception {
        DBPersistenceManager pm = OPSysManager.getInstance().getDBPersistenceManager("UNIEAP");
        try {
            return ((DataSet) pm.executeQuery("select SEQUENCE_ID from SEQUENCE_GENERATOR where SEQUENCE_ID like 'JTA%'")).getRowCount();
        } finally {
            pm.close();
        }
    }

    private void insert(ITransactionManager tm, String id) throws Exception {
        // The connection comes from the XA pool, so the insert is enlisted in the JTA transaction;
        // cleanup and counting go through UNIEAP instead.
        Connection con = tm.getConnectionForDataSource("UNIEAP_XA");
        DBPersistenceManager pm = OPSysManager.getInstance().getDBPersistenceManager(con);
        pm.executeUpdate("insert into SEQUENCE_GENERATOR values (?,0)", new Object[] { id });
        pm.close();
    }

    public void testCommitKeepsAndRollbackDropsTheWork() throws Exception {
        // The name "jta" selects this manager rather than the default.
        ITransactionManager tm = TransactionManagerAdaptor.getTransactionManager("jta");
        assertTrue(tm instanceof JtaTransactionManager);
        tm.begin();
        insert(tm, "JTA1");
        tm.rollback();
        // Zero rows: the rollback dropped JTA1.
        assertEquals(0, count());

        tm.begin();
        insert(tm, "JTA2");
        tm.commit();
        // One row: only JTA2, committed.
        assertEquals(1, count());
    }
}
