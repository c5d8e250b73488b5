/*
 * Exercises the data runtime against a real database: plain SQL queries, reads and saves of
 * DataSets driven by the drmtest.item meta data, paged large results, thread transactions, the
 * connection pool and name lookup. setUp runs before every test and rebuilds DRM_TEST_ITEM with
 * exactly two rows, a/apple/3 and b/pear/5, so each test can rely on that content whatever earlier
 * tests wrote. The select helper opens and closes its own manager, so its checks read the table
 * after the manager under test is closed.
 */
package com.neusoft.drm;

import com.neusoft.drm.common.metadata.MetaDataManager;
import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.udolink.OPSysManager;
import com.neusoft.udolink.UDOLinkTransaction;
import com.neusoft.udolink.common.datasource.UDOLinkPoolImpl;
import com.neusoft.udolink.common.dbschema.JdbcLogin;
import com.neusoft.unieap.connection.PoolManager;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;

import junit.framework.TestCase;

/**
 * The data runtime on the database of db/setup.sh, set up as the connection component does it:
 * PoolManager.init reads connection-config.xml and names the runtime's OP_SYS_PATH.
 */
public class DrmSysManagerTest extends TestCase {
    protected void setUp() throws Exception {
        PoolManager.getInstance().init(new File("src/main/webapp/WEB-INF/conf/unieap/connection/connection-config.xml").getAbsolutePath());
        DBPersistenceManager pm = DrmSysManager.getInstance().getDBPersistenceManager("UNIEAP");
        try {
            // Dropping and recreating the table resets it even if an earlier test changed or
            // removed it; the finally closes the manager even if a statement fails.
            pm.executeUpdate("drop table if exists DRM_TEST_ITEM");
            pm.executeUpdate("create table DRM_TEST_ITEM (ITEM_ID varchar(10) primary key, ITEM_NAME varchar(40), QTY integer)");
            pm.executeUpdate("insert into DRM_TEST_ITEM values (?,?,?)", new Object[] { "a", "apple", new Integer(3) });
            pm.executeUpdate("insert into DRM_TEST_ITEM values (?,?,?)", new Object[] { "b", "pear", new Integer(5) });
        } finally {
            pm.close();
        }
        // an application's meta data folder: drmtest/item.xml names the DataSet "drmtest.item"
        MetaDataManager.getInstance().init(null, new File("src/test/resources/com/neusoft/drm/metadata").getAbsolutePath());
    }

    private DataSet select(String sql) throws DrmException {
        DBPersistenceManager pm = DrmSysManager.getInstance().getDBPersistenceManager("UNIEAP");
        try {
            // The manager is closed before the caller reads the set, so callers use the returned
            // DataSet after its manager is gone.
            return (DataSet) pm.executeQuery(sql);
        } finally {
            pm.close();
        }
    }

    public void testMetaDataOfTheFileIsLoaded() {
        com.neusoft.drm.common.metadata.DataSetMetaData md = DrmSysManager.getInstance().getMetaData("drmtest.item");
        assertEquals("UNIEAP", md.getDataSourceName());
        // item.xml declares three attributes; attribute 0, taken by position, is the primary key,
        // and an unknown name yields null rather than an exception.
        assertEquals(3, md.getAttrCount());
        assertEquals("ITEM_ID", md.getAttribute("itemId").getColumnName());
        assertTrue(md.getAttribute(0).isPrimaryKey());
        assertNull(DrmSysManager.getInstance().getMetaData("drmtest.none"));
    }

    public void testRefreshLoadsTheApplicationsMetaDataAgain() throws Exception {
        // After a refresh through udolink's MetaDataManager, drm must still resolve drmtest.item,
        // which shows the application's folder is read again.
        com.neusoft.udolink.common.metadata.MetaDataManager.getInstance().refresh();
        assertNotNull(DrmSysManager.getInstance().getMetaData("drmtest.item"));
    }

    public void testQueryGivesRowsOfTheTable() throws Exception {
        // Ordering by ITEM_ID fixes the order a then b, and next() returns false after the second
        // row.
        DataSet ds = select("select ITEM_ID, ITEM_NAME, QTY from DRM_TEST_ITEM order by ITEM_ID");
        assertEquals(2, ds.getRowCount());
        assertTrue(ds.next());
        assertEquals("a", ds.getString("ITEM_ID"));
        assertEquals(3, ds.getInt("QTY"));
        assertTrue(ds.next());
        assertEquals("pear", ds.getString("ITEM_NAME"));
        assertFalse(ds.next());
    }

    public void testDataSetStoresItsInsertUpdateAndDelete() throws Exception {
        DBPersistenceManager pm = DrmSysManager.getInstance().getDataSetPersistenceManager("UNIEAP");
        try {
            Query q = pm.newQuery("drmtest.item");
            DataSet ds = (DataSet) q.execute();
            assertEquals(2, ds.getRowCount());
            // Rows are numbered from 1: moveTo(1) is a and markDelete(2) marks b. Two rows, one
            // deleted and one inserted (c/plum/1), leave two rows: a with QTY 7, then c.
            ds.moveTo(1);
            assertEquals("a", ds.getString("itemId"));
            ds.setInt("qty", 7);
            ds.markDelete(2);
            ds.insertRow();
            ds.setString("itemId", "c");
            ds.setString("itemName", "plum");
            ds.setInt("qty", 1);
            pm.makePersistent(ds);
        } finally {
            pm.close();
        }
        DataSet ds = select("select ITEM_ID, QTY from DRM_TEST_ITEM order by ITEM_ID");
        assertEquals(2, ds.getRowCount());
        ds.next();
        assertEquals("a", ds.getString("ITEM_ID"));
        assertEquals(7, ds.getInt("QTY"));
        ds.next();
        assertEquals("c", ds.getString("ITEM_ID"));
    }

    /** The plain manager's save clears the set's garbage (marked, deleted and failed rows) after writing. */
    public void testPlainManagerStoresADataSet() throws Exception {
        DBPersistenceManager pm = DrmSysManager.getInstance().getDBPersistenceManager("UNIEAP");
        try {
            DataSet ds = (DataSet) pm.newQuery("drmtest.item").execute();
            // This save goes through the plain DB manager, not the DataSet one; moveTo(2) selects
            // b, whose QTY goes from 5 to 9.
            ds.moveTo(2);
            ds.setInt("qty", 9);
            pm.makePersistent(ds);
        } finally {
            pm.close();
        }
        DataSet ds = select("select QTY from DRM_TEST_ITEM where ITEM_ID = 'b'");
        ds.next();
        assertEquals(9, ds.getInt("QTY"));
    }

    public void testLargeResultOfAQueryIsReadPageByPage() throws Exception {
        DBPersistenceManager pm = DrmSysManager.getInstance().getDataSetPersistenceManager("UNIEAP");
        try {
            com.neusoft.udolink.Query q = (com.neusoft.udolink.Query) pm.newQuery("drmtest.item");
            q.setOrdering("ITEM_ID");
            // With two rows ordered by ITEM_ID, readResult(2, 1) returns a one-row set holding b,
            // the second row; lr is closed before its manager.
            com.neusoft.udolink.LargeResult lr = q.executeWithLargeResult(com.neusoft.udolink.LargeResult.CURSOR_RELOAD);
            assertEquals(2, lr.getTotalCount());
            DataSet page = (DataSet) lr.readResult(2, 1);
            assertEquals(1, page.getRowCount());
            page.next();
            assertEquals("b", page.getString("itemId"));
            lr.close();
        } finally {
            pm.close();
        }
    }

    public void testThreadTransactionRollsBackAndCommitsItsManagers() throws Exception {
        UDOLinkTransaction tx = (UDOLinkTransaction) DrmSysManager.getService().getInitialContext()
                .lookup(DrmSysManager.TRANSACTION_NAME);
        // First round: the delete of a is rolled back, so both rows remain.
        tx.beginTran();
        DBPersistenceManager pm = DrmSysManager.getInstance().getDBPersistenceManager("UNIEAP");
        pm.executeUpdate("delete from DRM_TEST_ITEM where ITEM_ID=?", new Object[] { "a" });
        pm.close();
        tx.rollbackTran();
        assertEquals(2, select("select ITEM_ID from DRM_TEST_ITEM").getRowCount());

        tx.beginTran();
        pm = DrmSysManager.getInstance().getDBPersistenceManager("UNIEAP");
        pm.executeUpdate("delete from DRM_TEST_ITEM where ITEM_ID=?", new Object[] { "a" });
        pm.close();
        // Second round: an isolated manager still counts 2 rows before the commit, and after
        // commitTran only b remains.
        DBPersistenceManager other = DrmSysManager.getInstance().getIsolateDBPersistenceManager("UNIEAP");
        try {
            assertEquals("uncommitted work stays in the transaction", 2,
                    ((DataSet) other.executeQuery("select ITEM_ID from DRM_TEST_ITEM")).getRowCount());
        } finally {
            other.close();
        }
        tx.commitTran();
        assertEquals(1, select("select ITEM_ID from DRM_TEST_ITEM").getRowCount());
    }

    /** A pool of one: a full pool refuses after its wait; a connection held too long goes to no other caller. */
    public void testPoolGivesAConnectionToOneCallerOnly() throws Exception {
        JdbcLogin login = OPSysManager.getLogin("UNIEAP");
        UDOLinkPoolImpl pool = new UDOLinkPoolImpl(login.getDriverName(), login.getDataSourceName(),
                login.getUserName(), login.getPassword(), 1, 1, 1);
        pool.setDatasourceID("UNIEAP");
        // setLoginTimeout(1) bounds the wait of the second getConnection below before it throws
        // SQLException.
        pool.setLoginTimeout(1);
        pool.checkFreeIdle(); // over its one free connection
        Connection held = pool.getConnection();
        try {
            try {
                pool.getConnection();
                fail("the pool is full");
            } catch (SQLException e) {
            }
            // Sleeping 1.1 seconds lets checkBusyTimeOut treat the held connection as held too
            // long, so the next caller gets a different connection while the old one stays open
            // for its holder.
            Thread.sleep(1100);
            pool.checkBusyTimeOut();
            Connection next = pool.getConnection();
            assertNotSame(held, next);
            assertFalse("its holder still uses it", held.isClosed());
            next.close();
        } finally {
            held.close();
            pool.close();
        }
    }

    /** A result set of the table's own column names takes the profile's shape: each attribute reads its column. */
    public void testProfileReadsRowsByTheirColumnNames() throws Exception {
        com.neusoft.udolink.common.impl.DBPersistenceManagerImpl pm = (com.neusoft.udolink.common.impl.DBPersistenceManagerImpl)
                DrmSysManager.getInstance().getDBPersistenceManager("UNIEAP");
        try {
            // The first argument names the meta data profile, so the columns ITEM_ID and ITEM_NAME
            // come back as the attributes itemId and itemName.
            DataSet ds = (DataSet) pm.executeQuery("drmtest.item",
                    "select ITEM_ID, ITEM_NAME, QTY from DRM_TEST_ITEM order by ITEM_ID", null, 1, -1);
            assertNotNull(ds);
            assertEquals(2, ds.getRowCount());
            ds.moveTo(2);
            assertEquals("b", ds.getString("itemId"));
            assertEquals("pear", ds.getString("itemName"));
        } finally {
            pm.close();
        }
    }

    public void testUnknownNameIsNotBound() throws Exception {
        try {
            // java:comb/Other is not bound, so lookup must throw NameNotFoundException; any other
            // outcome fails the test.
            DrmSysManager.getService().getInitialContext().lookup("java:comb/Other");
            fail();
        } catch (javax.naming.NameNotFoundException e) {
        }
    }
}
