package com.neusoft.udolink.common.dbschema.util;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * The catalogs, schemas, tables and columns of a database, read from the JDBC meta data. An
 * empty pattern means any. Databases without schemas (MySQL) take the schema pattern as the
 * catalog and put its tables under a schema of the pattern's name.
 */
public class DBMetaData {
    private String catalogPattern;
    private String schemaPattern;
    private DatabaseMetaData dmd;
    private Map catalogs = new LinkedHashMap();

    public DBMetaData(String catalogPattern, String schemaPattern, DatabaseMetaData dmd) {
        this.catalogPattern = empty(catalogPattern) ? null : catalogPattern;
        this.schemaPattern = empty(schemaPattern) ? null : schemaPattern;
        this.dmd = dmd;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** Reads the tables (and views) and their columns and primary keys. */
    public void read() throws SQLException {
        catalogs.clear();
        String catalog = catalogPattern;
        String schema = schemaPattern;
        // without schemas, the default schema name is the catalog (the database)
        if (schema != null && !dmd.supportsSchemasInTableDefinitions() && catalog == null) {
            catalog = schema;
            schema = null;
        }
        ResultSet rs = dmd.getTables(catalog, schema, "%", new String[] { "TABLE", "VIEW" });
        Vector tables = new Vector();
        try {
            while (rs.next()) {
                String cat = rs.getString("TABLE_CAT");
                String sch = rs.getString("TABLE_SCHEM");
                DBCatalog c = getCatalog(cat == null ? "" : cat);
                DBSchema s = c.getSchema(sch != null ? sch : schemaPattern != null ? schemaPattern : c.getCatalogName());
                DBTable t = new DBTable(s, rs.getString("TABLE_NAME"), rs.getString("REMARKS"));
                s.addTable(t);
                tables.add(new Object[] { cat, sch, t });
            }
        } finally {
            rs.close();
        }
        for (int i = 0; i < tables.size(); i++) {
            Object[] o = (Object[]) tables.get(i);
            readColumns((String) o[0], (String) o[1], (DBTable) o[2]);
        }
    }

    private void readColumns(String cat, String sch, DBTable t) throws SQLException {
        Set pks = new HashSet();
        ResultSet rs = dmd.getPrimaryKeys(cat, sch, t.getTableName());
        try {
            while (rs.next())
                pks.add(rs.getString("COLUMN_NAME"));
        } finally {
            rs.close();
        }
        rs = dmd.getColumns(cat, sch, t.getTableName(), "%");
        try {
            while (rs.next()) {
                DBColumn col = new DBColumn(t, rs.getString("COLUMN_NAME"), rs.getInt("DATA_TYPE"),
                        rs.getString("TYPE_NAME"), rs.getInt("ORDINAL_POSITION"));
                col.setPrimaryKey(pks.contains(col.getColumnName()));
                col.setSize(rs.getInt("COLUMN_SIZE"), rs.getInt("DECIMAL_DIGITS"), rs.getString("REMARKS"));
                t.addColumn(col);
            }
        } finally {
            rs.close();
        }
    }

    private DBCatalog getCatalog(String name) {
        DBCatalog c = (DBCatalog) catalogs.get(name);
        if (c == null) {
            c = new DBCatalog(name);
            catalogs.put(name, c);
        }
        return c;
    }

    /** Catalog name to DBCatalog. */
    public Map getCatalogs() {
        return catalogs;
    }

    /** The catalogs, as DBCatalogs. */
    public Enumeration children() {
        return new Vector(catalogs.values()).elements();
    }
}
