/*
 * Exercises a persistence manager for the UNIEAP data source against a live database. It covers
 * sequence ids and their block fetching, LOB insert, update and read-back, and stored procedures
 * with out parameters and result sets. It also covers large-result cursors, in-memory subset
 * filters, query filters turned into SQL, split data sets, the select builder, error causes and
 * the row cap of unpaged named queries. setUp initialises the pool, opens a manager and clears
 * test sequences; tearDown closes the manager. Many tests depend on the demo table UP_DEMO_EMP and
 * its sample rows.
 */
package com.neusoft.udolink.common.impl;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmLob;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.udolink.OPException;
import com.neusoft.udolink.OPPersistenceException;
import com.neusoft.udolink.SequenceGenerator;
import com.neusoft.udolink.common.dbplatform.MySQLPlatform;
import com.neusoft.udolink.common.dbschema.StoredProcedureShemaManager;
import com.neusoft.udolink.common.dbschema.util.DBTable;
import com.neusoft.udolink.common.sqlstatement.Select;
import com.neusoft.udolink.dataexpress.DataSet;
import com.neusoft.unieap.connection.PoolManager;

import java.io.File;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

/** Sequence ids and LOBs of a persistence manager on the database of db/setup.sh (MySQL platform). */
public class DBPersistenceManagerImplTest extends TestCase {
    private DBPersistenceManager pm;

    protected void setUp() throws Exception {
        PoolManager.getInstance().init(new File("src/main/webapp/WEB-INF/conf/unieap/connection/connection-config.xml").getAbsolutePath());
        pm = DrmSysManager.getInstance().getDBPersistenceManager("UNIEAP");
        // In SQL LIKE the underscore stands for any single character, so this pattern matches
        // every id of two or more characters that begins with T, T_SEQ among them.
        pm.executeUpdate("delete from SEQUENCE_GENERATOR where SEQUENCE_ID like 'T_%'");
    }

    protected void tearDown() {
        pm.close();
    }

    public void testSequenceGivesIncreasingIds() throws Exception {
        // The sequence generator is reached through the implementation class, so the manager
        // handed out must be a DBPersistenceManagerImpl.
        SequenceGenerator seq = ((DBPersistenceManagerImpl) pm).getSequenceGenerator();
        seq.createNewSequence("T_SEQ");
        assertEquals(new Long(1), seq.nextSequence("T_SEQ"));
        assertEquals(new Long(2), seq.nextSequence("T_SEQ"));
        seq.setFetchSize(10);
        // With a fetch size of 10, the fetch after 2 hands out 3 and reserves the block 3 to 12 in
        // the store. The next fetch takes 4 from memory, and nextSequence, which goes to the
        // store, gets 13, the first value past the block.
        assertEquals(new Long(3), seq.fetch("T_SEQ"));
        assertEquals(new Long(4), seq.fetch("T_SEQ"));
        assertEquals("a fetch reserves a block", new Long(13), seq.nextSequence("T_SEQ"));
        try {
            // A name never created must raise OPException instead of yielding a value.
            seq.nextSequence("T_NONE");
            fail();
        } catch (OPException e) {
        }
    }

    public void testLobIsWrittenAndReadBack() throws Exception {
        assertEquals("MySQL", pm.getPlatform());
        // Dropping the table first lets the test run again after a run that left it behind.
        pm.executeUpdate("drop table if exists DRM_TEST_LOB");
        pm.executeUpdate("create table DRM_TEST_LOB (ID varchar(10) primary key, DATA blob)");
        Map key = new HashMap();
        key.put("ID", "x");
        // The LOB is named as table.column and located by the key map. doInsert creates the row
        // and doUpdate replaces its data; the form without data is then used only for reading.
        pm.newUDOLinkLob("DRM_TEST_LOB.DATA", key, "first".getBytes()).doInsert();
        pm.newUDOLinkLob("DRM_TEST_LOB.DATA", key, "second".getBytes()).doUpdate();
        DrmLob lob = pm.newUDOLinkLob("DRM_TEST_LOB.DATA", key);
        lob.doQuery();
        assertEquals("second", new String(lob.getDataBytes()));
    }

    public void testStoredProcedureGivesItsOutParameter() throws Exception {
        pm.executeUpdate("drop procedure if exists DRM_TEST_ADD");
        // The procedure adds its two IN arguments into its OUT parameter. execute returns only the
        // OUT parameter, hence one value, 2 + 3 = 5.
        pm.executeUpdate("create procedure DRM_TEST_ADD(a IN INT, b IN INT, c OUT INT) AS BEGIN c := a + b; END");
        // The procedure was created after the schemas were read, so they are read again before
        // newProcedure looks it up.
        reloadProcSchemas();
        com.neusoft.udolink.StoredProcedure sp = ((DBPersistenceManagerImpl) pm).newProcedure("DRM_TEST_ADD",
                new Object[] { new Integer(2), new Integer(3) });
        com.neusoft.udolink.ProcPara[] out = sp.execute();
        assertEquals(1, out.length);
        assertEquals(5, ((Number) out[0].getValue()).intValue());
    }

    public void testProcedureGivesEveryRowOfItsResultSet() throws Exception {
        // Expected counts come from plain queries on the same table, so the test does not depend
        // on how many demo rows exist.
        DataSet all = (DataSet) pm.executeQuery("select ENAME from UP_DEMO_EMP order by EMPNO");
        DataSet dept = (DataSet) pm.executeQuery("select ENAME from UP_DEMO_EMP where DEPTNO = '20' order by EMPNO");
        pm.executeUpdate("drop procedure if exists DRM_TEST_ROWS");
        pm.executeUpdate("drop procedure if exists DRM_TEST_DEPT");
        try {
            pm.executeUpdate("create procedure DRM_TEST_ROWS AS BEGIN SELECT ENAME FROM UP_DEMO_EMP ORDER BY EMPNO; END");
            pm.executeUpdate("create procedure DRM_TEST_DEPT(d IN VARCHAR) AS BEGIN SELECT ENAME FROM UP_DEMO_EMP WHERE DEPTNO = d ORDER BY EMPNO; END");
            reloadProcSchemas();
            com.neusoft.udolink.StoredProcedure sp = ((DBPersistenceManagerImpl) pm).newProcedure("DRM_TEST_ROWS");
            sp.execute();
            assertEquals("a procedure without parameters runs", 1, sp.getResultSetCount());
            assertEquals(all.getRowCount(), ((DataSet) sp.getResultSet(0)).getRowCount());
            sp = ((DBPersistenceManagerImpl) pm).newProcedure("DRM_TEST_DEPT", new Object[] { "20" });
            sp.execute();
            assertEquals("one list per result set", 1, sp.getResultSetCount());
            DataSet rows = (DataSet) sp.getResultSet(0);
            assertEquals(dept.getRowCount(), rows.getRowCount());
            // Rows are numbered from 1, as the moveLast check further down shows, so moveTo(1)
            // selects the first row of each set.
            dept.moveTo(1);
            rows.moveTo(1);
            assertEquals("the first row is kept", dept.getString("ENAME"), rows.getString("ENAME"));
        } finally {
            // Dropped in finally, so a failed assertion does not leave the procedures for the next
            // run.
            pm.executeUpdate("drop procedure if exists DRM_TEST_ROWS");
            pm.executeUpdate("drop procedure if exists DRM_TEST_DEPT");
        }
    }

    /** The procedure schemas are read once per JVM: a test that creates procedures reads them again. */
    private void reloadProcSchemas() throws Exception {
        // close empties what the singleton holds, then load reads the database's procedures again.
        StoredProcedureShemaManager.getInstance().close();
        StoredProcedureShemaManager.getInstance().load();
    }

    /** A cursor large result that loads its query again still runs it on its open manager. */
    public void testCursorLargeResultLoadsItsQueryAgain() throws Exception {
        com.neusoft.udolink.Query q = (com.neusoft.udolink.Query) pm.newQuery("emp");
        LargeResultCursorImpl lr = (LargeResultCursorImpl) q.executeWithLargeResult(0);
        lr.preLoadInternal(0);
        // readResult(1, 2) asks for two rows, which the cursor can give only if preLoadInternal
        // ran its query on the still open manager.
        assertEquals(2, ((DataSet) lr.readResult(1, 2)).getRowCount());
    }

    /** In a filter an AND binds before an OR, also when its right side is a bracketed group. */
    public void testSubSetFilterBindsAndBeforeOr() throws Exception {
        DataSet ds = (DataSet) pm.newQuery("emp").execute();
        // With AND binding first the filter reads ALLEN OR (SMITH AND department 20 or 30). That
        // gives ALLEN of department 10 and SMITH of 20, so 2 rows; reading the OR first would drop
        // ALLEN.
        DataSet sub = ds.getSubSet("ename == 'ALLEN' || ename == 'SMITH' && (deptno == 20 || deptno == 30)");
        assertEquals("ALLEN of department 10 and SMITH of 20", 2, sub.getRowCount());
    }

    /** A filter's LIKE unit is compared, as the other signs' units are. */
    public void testSubSetFilterComparesItsLike() throws Exception {
        DataSet ds = (DataSet) pm.newQuery("emp").execute();
        // LIKE with no wildcard matches the name SMITH exactly, and the OR adds the two rows of
        // department 10, for 3 in all.
        assertEquals("SMITH and the two of department 10", 3, ds.getSubSet("ename LIKE 'SMITH' || deptno == 10").getRowCount());
    }

    /** A '>' after a '>=' in a filter is compared too. */
    public void testSubSetFilterComparesAGreaterAfterAGreaterOrEqual() throws Exception {
        DataSet ds = (DataSet) pm.newQuery("emp").execute();
        // Both comparisons must apply; in the demo data only BLAKE has a department of at least 20
        // and a number above 7500.
        assertEquals("BLAKE", 1, ds.getSubSet("deptno >= 20 && empno > 7500").getRowCount());
    }

    /** A query's filter names its attributes by their columns, also when written with blanks, and keeps its quoted values. */
    public void testQueryFilterNamesTheColumnsOfItsAttributes() throws Exception {
        // The filter is written with no blanks around == and != and must still be parsed, with its
        // quoted values kept intact.
        DataSet ds = (DataSet) pm.newQuery("tree_test", "parentID=='unieap_ria_tree_id_for_root' && id!='1002'").execute();
        assertEquals("the root's other child 1001", 1, ds.getRowCount());
        QueryImpl q = (QueryImpl) pm.newQuery("emp", "ename == 'SMITH' && deptno > 10");
        // The attributes ename and deptno become table-qualified columns, == becomes =, and &&
        // becomes AND. The leading blank lets the clause be appended directly to a select.
        assertEquals(" where UP_DEMO_EMP.ENAME = 'SMITH' AND UP_DEMO_EMP.DEPTNO > 10", q.getWhereSQLStatement());
        assertEquals(1, ((DataSet) q.execute()).getRowCount());
    }

    /** A data set split off for one of its tables stores its new rows into that table. */
    public void testSplitDataSetStoresItsNewRows() throws Exception {
        DataSet ds = (DataSet) pm.newQuery("emp").execute();
        ds.insertRow();
        ds.setString("ename", "T_SPLIT");
        ds.setString("deptno", "30");
        try {
            // splitDataSet keeps only ename and deptno for UP_DEMO_EMP, and the row inserted above
            // must be stored as a new row of that table.
            pm.makePersistent(ds.splitDataSet("UP_DEMO_EMP", new String[] { "ename", "deptno" }));
            assertEquals(1, ((DataSet) pm.executeQuery("select DEPTNO from UP_DEMO_EMP where ENAME = 'T_SPLIT'")).getRowCount());
        } finally {
            // Cleanup runs in finally, so the test row never outlives a failed assertion.
            pm.executeUpdate("delete from UP_DEMO_EMP where ENAME = 'T_SPLIT'");
        }
    }

    public void testSelectBindsTheValueOfItsWhere() throws Exception {
        DBTable emp = new DBTable(null, "UP_DEMO_EMP", null);
        // The platform gets no database metadata, so Select has to build its SQL without it.
        Select sel = new Select(new MySQLPlatform((DatabaseMetaData) null));
        // The count of department 20 is expected to be 2 in the demo data, with 20 given as the
        // where clause's value.
        sel.selectCount(emp).where("UP_DEMO_EMP", "DEPTNO", "20");
        Statement st = pm.getConnection().createStatement();
        ResultSet rs = sel.execute(st);
        assertTrue(rs.next());
        assertEquals(2, rs.getInt(1));
        // The statement behind the result set is closed as well as st, since the two need not be
        // the same object.
        rs.getStatement().close();
        st.close();
    }

    /** A failed statement or query keeps the database's error as its cause. */
    public void testFailureKeepsTheDatabaseErrorAsItsCause() throws Exception {
        try {
            pm.executeUpdateBatch(new String[] { "update DRM_NO_TABLE set A = 1" });
            fail();
        } catch (OPException e) {
            // The cause's text is the assertion message, so a failure shows what was wrapped
            // instead.
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof SQLException);
        }
        com.neusoft.udolink.Query q = (com.neusoft.udolink.Query) pm.newQuery("emp");
        q.setFilter("nosuch == 1");
        try {
            q.execute();
            fail();
        } catch (OPPersistenceException e) {
            // The query error may be wrapped more than once, so the chain is followed to its last
            // cause.
            Throwable root = e;
            while (root.getCause() != null)
                root = root.getCause();
            assertTrue(String.valueOf(root), root instanceof SQLException);
        }
    }

    /** A named query without a page gives at most the ResultSetCountsLimitation rows (5000). */
    public void testNamedQueryWithoutAPageStopsAtTheRowLimit() throws Exception {
        // Seven copies of the table in a cross join give far more than 5000 rows. With -1 as the
        // last argument no page is set, so the row limit alone caps the result.
        DataSet ds = (DataSet) ((DBPersistenceManagerImpl) pm).executeQuery("emp", "select e.* from UP_DEMO_EMP e,"
                + " UP_DEMO_EMP a, UP_DEMO_EMP b, UP_DEMO_EMP c, UP_DEMO_EMP d, UP_DEMO_EMP f, UP_DEMO_EMP g", null, 1, -1);
        assertEquals(5000, ds.getRowCount());
    }

    public void testQueriedDataSetIsWalkedReadAndEdited() throws Exception {
        DataSet ds = (DataSet) pm.executeQuery("select EMPNO, ENAME, SAL from UP_DEMO_EMP order by EMPNO");
        ds.moveLast();
        assertEquals("moveLast reaches the last row", ds.getRowCount(), ds.getCurrentRow());
        ds.moveTo(1);
        // EMPNO is integral, so its int and double readings must match exactly; SAL may carry
        // fractions, so its float and double readings are compared within 0.001.
        assertEquals(ds.getInt("EMPNO"), ds.getDouble("EMPNO"), 0);
        assertEquals(ds.getFloat("SAL"), ds.getDouble("SAL"), 0.001);
        String name = ds.getString("ENAME");
        ds.setString("ENAME", name + "X");
        // Setting a value back to its original must still take effect, not be skipped because of
        // the previous set.
        ds.setString("ENAME", name);
        assertEquals("a value set back to its original is taken", name, ds.getString("ENAME"));
    }
}
