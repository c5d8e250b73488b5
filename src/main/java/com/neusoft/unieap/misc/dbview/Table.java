/*
 * Reads one table's columns and primary keys from JDBC metadata once, in the constructor, then
 * serves them as row vectors for the browse and DAO grids. Both vectors follow the order of the
 * columns list, which DAOPanel relies on to map a grid row back to its Column. The lists are
 * handed out without copying, so changes to their Column and PK objects are seen by every holder.
 */
package com.neusoft.unieap.misc.dbview;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Vector;

/**
 * The columns and primary keys of one table, read through JDBC metadata.
 */
public class Table {

    private String tableName;
    private ArrayList columns = new ArrayList();
    private ArrayList pks = new ArrayList();

    public Table(String tableName) throws Exception {
        this.tableName = tableName;
        Connection conn = DB.getConn();
        try {
            DatabaseMetaData md = conn.getMetaData();
            HashSet keys = new HashSet();
            // Key names are gathered into a set first so that each column can be flagged while it
            // is read. Catalog and schema are null, so they do not narrow the metadata search.
            ResultSet rs = md.getPrimaryKeys(null, null, tableName);
            while (rs.next()) {
                keys.add(rs.getString("COLUMN_NAME"));
            }
            rs.close();
            rs = md.getColumns(null, null, tableName, null);
            while (rs.next()) {
                String name = rs.getString("COLUMN_NAME");
                String title = rs.getString("REMARKS");
                int type = rs.getInt("DATA_TYPE");
                boolean primaryKey = keys.contains(name);
                // An absent or empty REMARKS value falls back to the column name as the title.
                // Only NULLABLE equal to columnNullable counts as nullable, so
                // columnNullableUnknown is treated as not nullable.
                columns.add(new Column(tableName, name, title == null || title.length() == 0 ? name : title,
                        primaryKey, type, rs.getInt("COLUMN_SIZE"), rs.getInt("NULLABLE") == DatabaseMetaData.columnNullable));
                if (primaryKey)
                    pks.add(new PK(tableName, name, OPTypes.getType(type)));
            }
            rs.close();
        } finally {
            conn.close();
        }
    }

    public String getTableName() {
        return tableName;
    }

    public ArrayList getColumns() {
        return columns;
    }

    public ArrayList getPKs() {
        return pks;
    }

    /**
     * One row per column, as Column.getBrowseViewModelData gives it
     */
    public Vector getBrowseViewModelData() {
        Vector data = new Vector();
        for (int i = 0; i < columns.size(); i++)
            data.add(((Column) columns.get(i)).getBrowseViewModelData());
        return data;
    }

    public Vector getDAOViewModelData() {
        Vector data = new Vector();
        for (int i = 0; i < columns.size(); i++)
            data.add(((Column) columns.get(i)).getDAOViewModelData());
        return data;
    }
}
