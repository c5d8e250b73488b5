/*
 * Reads table metadata of the UNIEAP data source along two paths. DBSchemeManager returns tables,
 * columns and primary keys, or null for an unknown table. The DB toolkit of a persistence manager
 * lists table names and column info for a schema. setUp initialises the connection pool from the
 * webapp's connection-config.xml before every test. The tests expect SEQUENCE_GENERATOR to hold a
 * VARCHAR key SEQUENCE_ID of size 30 and one further integer column.
 */
package com.neusoft.udolink.common.dbschema;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmDBToolKit;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.drm.buildtime.SystemSchemaOperator;
import com.neusoft.drm.common.DBToolKit.ColumnInfoBean;
import com.neusoft.drm.common.DBToolKit.DRMToolKitFactory;
import com.neusoft.drm.common.DBToolKit.TableNameBean;
import com.neusoft.udolink.common.dbschema.util.DBColumn;
import com.neusoft.udolink.common.dbschema.util.DBTable;
import com.neusoft.unieap.connection.PoolManager;

import java.io.File;

import junit.framework.TestCase;

/** The schema of the running database (db/setup.sh), as the data runtime reads it. */
public class DBSchemeManagerTest extends TestCase {
    protected void setUp() {
        // The path is relative to the working directory, so the tests must run from the project
        // root for the configuration to be found.
        PoolManager.getInstance().init(new File("src/main/webapp/WEB-INF/conf/unieap/connection/connection-config.xml").getAbsolutePath());
    }

    public void testReadsTablesColumnsAndKeys() {
        DBTable t = DBSchemeManager.getInstance().getDBTable("UNIEAP", "UNIEAP", "SEQUENCE_GENERATOR");
        assertNotNull(t);
        DBColumn[] cols = t.getColumns();
        assertEquals(2, cols.length);
        assertTrue(cols[0].getColumnName().equalsIgnoreCase("SEQUENCE_ID"));
        assertTrue(cols[0].isPrimaryKey());
        assertFalse(cols[1].isPrimaryKey());
        // The second column's JDBC type is reported as the fully qualified name of a Java wrapper
        // class.
        assertEquals("java.lang.Integer", cols[1].getJavaFieldType());
        assertNull(DBSchemeManager.getInstance().getDBTable("UNIEAP", "UNIEAP", "NO_SUCH_TABLE"));
    }

    public void testPrimaryKeyIsTheKeyColumnOnly() {
        DBColumn[] pk = DBSchemeManager.getInstance().getPrimaryKey("UNIEAP", "UNIEAP", "SEQUENCE_GENERATOR");
        assertEquals(1, pk.length);
        assertTrue(pk[0].getColumnName().equalsIgnoreCase("SEQUENCE_ID"));
    }

    public void testToolKitOfAManagerDescribesTheSchema() throws Exception {
        DBPersistenceManager pm = DrmSysManager.getInstance().getDBPersistenceManager("UNIEAP");
        DrmDBToolKit kit;
        try {
            kit = (DrmDBToolKit) pm.getToolkit(DRMToolKitFactory.DB_TOOLKIT);
        } finally {
            // The manager is closed as soon as the toolkit is obtained, yet the toolkit is used
            // afterwards, so the assertions below rely on it working without that manager open.
            pm.close();
        }
        assertEquals("UNIEAP", kit.getDataSource());
        // The schema name found for the data source is upper-cased before it is used to look up
        // tables and columns.
        String schema = SystemSchemaOperator.getSchemaName(kit.getDataSource()).toUpperCase();
        TableNameBean[] tables = kit.getTableNamesInfo(schema);
        boolean found = false;
        for (int i = 0; i < tables.length; i++)
            found |= tables[i].getTablename().equalsIgnoreCase("SEQUENCE_GENERATOR");
        assertTrue(found);
        ColumnInfoBean[] cols = kit.getColumnInfo(schema, "SEQUENCE_GENERATOR", "SEQUENCE_ID");
        assertEquals(1, cols.length);
        assertEquals(30, cols[0].getColumnSize());
        assertEquals(java.sql.Types.VARCHAR, cols[0].getDataType());
    }
}
