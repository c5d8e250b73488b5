/*
 * Checks the default JDBC transaction manager against the real UNIEAP pool. setUp loads the pool
 * and transaction configuration and deletes the rows whose SEQUENCE_ID starts with TX, so every
 * test starts from zero. count reads those rows through its own persistence manager, outside the
 * transaction under test. The main test checks that a rollback drops an insert and that, with
 * nested begins, only the outer commit makes both inserts visible. The other test expects a commit
 * with no begin to throw TransactionException.
 */
package com.neusoft.unieap.transaction.jdbctransaction;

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

/** The "default" transaction manager of transaction.xml, on the pools of connection-config.xml. */
public class JdbcTransactionManagerTest extends TestCase {
    /**
     * Relative to the working directory, so tests run from the project root.
     */
    private static final String CONF = "src/main/webapp/WEB-INF/conf/unieap/";

    protected void setUp() throws Exception {
        // The pools are set up first, then the transaction configuration; both come before any
        // persistence manager asks for UNIEAP.
        PoolManager.getInstance().init(new File(CONF + "connection/connection-config.xml").getAbsolutePath());
        TransactionCfg.load(new File(CONF + "transaction").getAbsolutePath());
        DBPersistenceManager pm = OPSysManager.getInstance().getDBPersistenceManager("UNIEAP");
        try {
            // This removes rows left by an earlier run, so each count starts at zero.
            pm.executeUpdate("delete from SEQUENCE_GENERATOR where SEQUENCE_ID like 'TX%'");
        } finally {
            pm.close();
        }
    }

    private int count() throws Exception {
        DBPersistenceManager pm = OPSysManager.getInstance().getDBPersistenceManager("UNIEAP");
        try {
            // The number of rows in the returned DataSet is the number of TX ids.
            return ((DataSet) pm.executeQuery("select SEQUENCE_ID from SEQUENCE_GENERATOR where SEQUENCE_ID like 'TX%'")).getRowCount();
        } finally {
            pm.close();
        }
    }

    /** Work of a persistence manager on the transaction's connection. */
    private void insert(ITransactionManager tm, String id) throws Exception {
        // The connection belongs to the running transaction, so the insert is part of it; closing
        // pm afterwards does not end the transaction, as the later counts show.
        Connection con = tm.getConnectionForDataSource("UNIEAP");
        DBPersistenceManager pm = OPSysManager.getInstance().getDBPersistenceManager(con);
        // The two columns get the id and 0.
        pm.executeUpdate("insert into SEQUENCE_GENERATOR values (?,0)", new Object[] { id });
        pm.close();
    }

    public void testCommitKeepsAndRollbackDropsTheWork() throws Exception {
        ITransactionManager tm = TransactionManagerAdaptor.getTransactionManager();
        assertTrue(tm instanceof JdbcTransactionManager);
        tm.begin();
        insert(tm, "TX1");
        tm.rollback();
        assertEquals(0, count());

        tm.begin();
        insert(tm, "TX2");
        // A second begin inside the first nests a transaction.
        tm.begin();
        insert(tm, "TX3");
        tm.commit();
        assertEquals("an inner commit commits nothing", 0, count());
        tm.commit();
        // Two rows, TX2 and TX3, appear once the outer commit runs.
        assertEquals(2, count());
    }

    public void testCommitWithoutBeginIsRefused() throws Exception {
        try {
            // No begin has been called in this test, so there is no transaction to commit.
            TransactionManagerAdaptor.getTransactionManager().commit();
            fail();
        } catch (com.neusoft.unieap.transaction.exception.TransactionException e) {
        }
    }
}
