/*
 * Caches database metadata per data source in one shared instance, keyed by data source ID in a
 * Hashtable. For each pool, load opens a pooled connection and reads catalogs and schemas through
 * DBMetaData. getInstance always calls load, which skips the work when the cache already holds one
 * entry per pool; otherwise it clears the cache and rereads every pool. Lookups walk down from
 * metadata to catalog, schema, table and column, returning null when a step is missing. The show
 * methods print that tree to standard error.
 */
package com.neusoft.udolink.common.dbschema;

import com.neusoft.udolink.DBSchemaHelper;
import com.neusoft.udolink.OPPersistenceException;
import com.neusoft.udolink.OPSysManager;
import com.neusoft.udolink.common.datasource.OPPoolManager;
import com.neusoft.udolink.common.datasource.OPPoolManagerImpl;
import com.neusoft.udolink.common.dbschema.util.DBCatalog;
import com.neusoft.udolink.common.dbschema.util.DBColumn;
import com.neusoft.udolink.common.dbschema.util.DBMetaData;
import com.neusoft.udolink.common.dbschema.util.DBSchema;
import com.neusoft.udolink.common.dbschema.util.DBTable;
import com.neusoft.udolink.common.util.XMLDataSourceManager;
import com.neusoft.uniecs.ExcAct;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.sql.DataSource;

/**
 * <p>Description: Providing API for getting database schema information</p>
 */
public class DBSchemeManager implements DBSchemaHelper{

    /**
     * Created when the class initialises; getInstance also rebuilds it if it is ever null.
     */
    private static DBSchemeManager _instance = new DBSchemeManager();

    /**
     * construction
     */
    protected DBSchemeManager() {
    }

    /**
     * reading database schema info. refer to JavaDoc of java.sql.DatabaseMetaData.getTables
     * @param sCatalogPattern
     *           a catalog name; ""select the schemes not in any catalog; null any of catalog name
     * @param sSchemaPattern
     *           a scheme name; "" select the scheme which don't have any scheme.
     */
    public void readDBSchema(String dataSourceID, String sCatalogPattern,
                             String sSchemaPattern) {
        // The finally block closes the connection whether or not reading succeeds. On an
        // SQLException nothing is stored for this data source, so the cache count falls short of
        // the pool count and the next load rereads everything.
        Connection con = null;
        try {
            DataSource dsFactory = getPoolManager().
                                   getConnectionFactory(dataSourceID);
            con = dsFactory.getConnection();

            DBMetaData meta;
            meta = new DBMetaData(sCatalogPattern, sSchemaPattern,
                                  con.getMetaData());
            meta.read();

            meta.getCatalogs().values().iterator();
            // Replaces any earlier entry for the same data source ID.
            getAllMetadatas().put(dataSourceID, meta);
        }
        catch (SQLException e) {
           ExcAct.doHandle(e);
        }
        finally {
           try  {if (con != null) con.close();} catch(Exception e) { ExcAct.doHandle(e); }
        }
    }

    /**
     * is all database schema info has been read?
     */
    private boolean isAllLoad() {
        // Only counts are compared, not keys. For example, with 3 pools of which 2 were read, 2 !=
        // 3 gives false and load reloads. An empty cache is never treated as loaded, even when
        // there are no pools.
        return this.getAllMetadatas().size() > 0 &&
               this.getAllMetadatas().size() ==
               getPoolManager().size();
    }

    private OPPoolManager getPoolManager() {
       return OPSysManager.getInstance().getPoolManager();
    }

    /**
     * reset metadata
     */
    public void close() {
        this.getAllMetadatas().clear();
    }

    /**
     * read metadata from all datasource
     */
    public void load() {
        // Clearing first discards a partial cache, so counts are rebuilt from zero rather than
        // topped up.
        if(this.isAllLoad()) return;

        this.close();

        // The cast needs the concrete OPPoolManagerImpl to reach getPoolCache; any other
        // implementation throws ClassCastException here.
        OPPoolManagerImpl pm = (OPPoolManagerImpl)OPSysManager.getInstance().
                               getPoolManager();
        Iterator it = pm.getPoolCache().keySet().iterator();
        XMLDataSourceManager mgr = XMLDataSourceManager.getInstance();

        while(it.hasNext()) {
            // Each pool-cache key serves as both the login name and the data source ID. The empty
            // catalog pattern selects schemas that are not in any catalog.
            String sLoginName = it.next().toString();
            JdbcLogin jl = mgr.getJdbcLogin(sLoginName);
            readDBSchema(sLoginName, "",
                jl.getDefaultDBSchemaName());
        }
    }

    /**
     * Returns the shared instance, loading the metadata if needed.
     */
    public static synchronized DBSchemeManager getInstance() {
        // Synchronized so concurrent first calls share one instance and do not run load at the
        // same time.
        if (_instance == null)
            _instance = new DBSchemeManager();
        _instance.load();
        return _instance;
    }

    private void showMsg(String msg) {
        System.err.println(msg);
    }

    private void showSchema(DBSchema dbc) {
        showMsg("     + DBSchema :  " + dbc.getSchemaName());
        Enumeration enu = dbc.children();
        while (enu.hasMoreElements()) {
            DBTable t = (DBTable)enu.nextElement();
            showTable(t);
        }

    }
    private void showTable(DBTable dbt) {
        showMsg("         + DBTable :  " + dbt.getTableName());
        Enumeration enu = dbt.children();
        while (enu.hasMoreElements()) {
            Object col = enu.nextElement();
            if (! (col instanceof DBColumn))
                continue;

            DBColumn column = (DBColumn)col;
            showColumn(column);
        }
    }

    private void showColumn(DBColumn column) {

        String f =
           "********************************************************\n";
        String t = "         ";
        showMsg(f);

        showMsg(t + "+ DBColumn :" + column.getColumnName());
        showMsg(t + t + "TableName : " + column.getDBTable());
        showMsg(t + t + "Id : " + column.getId());
        showMsg(t + t + "isPK ? : " + column.isPrimaryKey());
        showMsg(t + t + "ColumnName : " + column.getColumnName());
        showMsg(t + t + "ColumnType : " + column.getColumnType());
        showMsg(t + t + "ColumnTypeName : " + column.getColumnTypeName());
        showMsg(t + t + "JavaFieldName : " + column.getJavaFieldName());
        showMsg(t + t + "JavaFieldType : " + column.getJavaFieldType());
        showMsg(f);
    }

    private void showCatalog(DBCatalog dbc) {
        showMsg("+ DBCatalog :  " + dbc.getCatalogName());
        Enumeration enu = dbc.children();
        while (enu.hasMoreElements()) {
            DBSchema s = (DBSchema)enu.nextElement();
            showSchema(s);
        }
    }

    /**
     * Schema names match exactly, case included, and the first match across all catalogs wins.
     */
    public DBSchema getSchema(String sDs, String schemaName) {
        if (schemaName == null)
            return null;

        DBMetaData metadata = getDBMetaData(sDs);
        if (metadata == null)
            return null;

        Enumeration enu = metadata.children();

        while (enu.hasMoreElements()) {
            DBCatalog catalog = (DBCatalog)enu.nextElement();
            if (catalog == null)
                continue;

            Enumeration em = catalog.children();
            while (em.hasMoreElements()) {
                DBSchema s = (DBSchema)em.nextElement();
                if (schemaName.equals(s.getSchemaName()))
                    return s;
            }
        }

        return null;
    }

    public DBTable[] getAllTables(String sDs, String schemaName) {
        DBSchema s = getSchema(sDs, schemaName);
        if (s == null)
            return null;

        Enumeration e = s.children();
        ArrayList l = new ArrayList();
        while (e.hasMoreElements())
            l.add(e.nextElement());

        // Every child of the schema must be a DBTable, or toArray throws ArrayStoreException.
        return (DBTable[])l.toArray(new DBTable[l.size()]);
    }

    public DBTable getDBTable(String sDs, String schemaName, String sTableName) {
        if (sTableName == null)
            return null;

        DBTable[] tbs = getAllTables(sDs, schemaName);
        if (tbs == null)
            return null;

        // Unlike schema names, table names are compared ignoring case.
        for (int i = 0; i < tbs.length; i++)
            if (sTableName.equalsIgnoreCase(tbs[i].getTableName()))
                return tbs[i];

        return null;
    }

    public StoredProcedureSchema[] getAllProcedures(String sDs,
        String schemaName) {
        // Always throws, whatever the arguments.
        throw new OPPersistenceException(
            " not implemented by UDOLink V1.0 yet ");
    }

    public DBMetaData getDBMetaData(String sDs) {
        return (DBMetaData)getAllMetadatas().get(sDs);
    }

    /**
     * Returns the live cache, so callers that add or remove entries change what isAllLoad and the
     * lookups see.
     */
    public Hashtable getAllMetadatas() {
        return _dbMetadatas;
    }

    public DBColumn[] getPrimaryKey(String sDs, String schemaName,
                                    String sTableName) {
        DBTable t = getDBTable(sDs, schemaName, sTableName);
        if (t == null)
            return null;
        DBColumn[] cols = t.getColumns();
        if (cols == null)
            return null;
        ArrayList pks = new ArrayList();
        // Null columns are skipped. A table without key columns yields an empty array; null comes
        // back only when the table or its column array is missing.
        for (int i = 0; i < cols.length; i++)
            if (cols[i] != null && cols[i].isPrimaryKey())
                pks.add(cols[i]);
        return (DBColumn[])pks.toArray(new DBColumn[pks.size()]);

    }

    /** Arguments: data source and schema; -DOP_SYS_PATH names the runtime's settings folder. */
    public static void main(String[] args) {
        // Keeps any OP_SYS_PATH already given with -D and falls back to the fixed folder only when
        // none is set.
        System.setProperty("OP_SYS_PATH", System.getProperty("OP_SYS_PATH", "D:/unieap1.7 2003-06-27/example/WEB-INF/conf/"));

        DBSchemeManager dm = DBSchemeManager.getInstance();
        // getInstance has already loaded; this call returns at once unless a data source failed to
        // read.
        dm.load();
        // With no arguments, data source "P3" and schema "DXP" are used. If no such schema exists,
        // s is null and showSchema would throw NullPointerException.
        DBSchema s = dm.getSchema(args.length > 0 ? args[0] : "P3", args.length > 1 ? args[1] : "DXP");
        dm.showSchema(s);
    }

    /**
     * Instance state filled by readDBSchema and cleared by close, with an initial capacity of 10.
     */
    protected Hashtable _dbMetadatas = new Hashtable(10);

}
