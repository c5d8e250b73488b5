/*
 * Tests the log table backup against the UNIEAP database. It seeds one old row and one current row
 * under its own category, then runs the "DBLog" backup and checks that just the old row moved to
 * the backup table. It then checks the SQL rewriting that lets one query read both tables. Both
 * helpers open a persistence manager per call and close it in finally, so each statement runs and
 * releases on its own.
 */
package com.neusoft.unieap.service.backup;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.test.EAPTestCase;

/** The "backup" component of EAPConfig.xml with backup.xml's "DBLog" backup of the log table. */
public class BackupManagerTest extends EAPTestCase {
    /**
     * Binds the single parameter to the "backuptest" category, so the SQL passed in must carry
     * exactly one placeholder.
     */
    private DataSet query(String sql) throws Exception {
        DBPersistenceManager pm = DrmSysManager.getInstance().getDBPersistenceManager("UNIEAP");
        try {
            return (DataSet) pm.executeQuery(sql, new Object[] { "backuptest" });
        } finally {
            pm.close();
        }
    }

    private void update(String sql, Object[] values) throws Exception {
        DBPersistenceManager pm = DrmSysManager.getInstance().getDBPersistenceManager("UNIEAP");
        try {
            pm.executeUpdate(sql, values);
        } finally {
            pm.close();
        }
    }

    public void testLogBackupMovesOnlyTheOldRowsAndQueriesReadBoth() throws Exception {
        getActionServlet();
        // Clearing both tables of this category first keeps a rerun from counting rows left by an
        // earlier run.
        update("delete from UP_LOG_LOGTABLE where log_category=?", new Object[] { "backuptest" });
        update("delete from UP_LOG_LOGTABLE_BAK where log_category=?", new Object[] { "backuptest" });
        String insert = "insert into UP_LOG_LOGTABLE (log_date,log_category,log_priority,log_message) values (?,?,?,?)";
        update(insert, new Object[] { "2000-01-01 10:00:00", "backuptest", "INFO", "old" });
        // The second row carries the current moment and must stay, while the first lies far in the
        // past and must move; the backup count of 1 below depends on that split.
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        update(insert, new Object[] { now, "backuptest", "INFO", "new" });

        assertEquals(1, BackupManager.getInstance().executeBackup("DBLog"));
        DataSet kept = query("select log_message from UP_LOG_LOGTABLE where log_category=?");
        assertEquals(1, kept.getRowCount());
        kept.next();
        assertEquals("new", kept.getString("log_message"));
        DataSet moved = query("select log_message from UP_LOG_LOGTABLE_BAK where log_category=?");
        assertEquals(1, moved.getRowCount());
        moved.next();
        assertEquals("old", moved.getString("log_message"));

        // The rewrite unions the query with a copy that names the _BAK table, so a caller binds
        // the category parameter twice.
        String both = BackupManager.getInstance().getQuerySQL("DBLog",
                "select log_message from UP_LOG_LOGTABLE where log_category=?", new String[] { "UP_LOG_LOGTABLE" });
        assertEquals("select * from (select log_message from UP_LOG_LOGTABLE where log_category=? union "
                + "select log_message from UP_LOG_LOGTABLE_BAK where log_category=?)", both);
        // An unknown backup name moves nothing and returns 0 instead of throwing.
        assertEquals(0, BackupManager.getInstance().executeBackup("none"));
    }

    public void testQueriesSwapTheTableButNotColumnsNamedAfterIt() throws Exception {
        getActionServlet();
        // Whole table names are swapped but LOG_ID keeps its name; getQuerySQLs gives the separate
        // statements, and index 1 is the one on LOG_BAK.
        assertEquals("select * from (select a from LOG where LOG_ID=? union select a from LOG_BAK where LOG_ID=?)",
                BackupManager.getInstance().getQuerySQL("DBLog", "select a from LOG where LOG_ID=?", new String[] { "LOG" }));
        assertEquals("select LOG_ID from LOG_BAK",
                BackupManager.getInstance().getQuerySQLs("DBLog", "select LOG_ID from LOG", new String[] { "LOG" })[1]);
    }
}
