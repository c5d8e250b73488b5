/*
 * Holds one table's name, remarks, owning schema and columns in the order they are added, and
 * offers the columns both as an Enumeration and as an array copy.
 */
package com.neusoft.udolink.common.dbschema.util;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/** A database table and its columns. */
public class DBTable implements Serializable {
    private DBSchema schema;
    private String tableName;
    private String remarks;
    private Vector columns = new Vector();

    public DBTable(DBSchema schema, String tableName, String remarks) {
        this.schema = schema;
        this.tableName = tableName;
        this.remarks = remarks;
    }

    public DBSchema getDBSchema() {
        return schema;
    }

    public String getTableName() {
        return tableName;
    }

    public String getRemarks() {
        return remarks;
    }

    /**
     * The order of addition is kept; DBMetaData adds columns in the order the driver returns them.
     */
    public void addColumn(DBColumn column) {
        columns.addElement(column);
    }

    /** The columns, as DBColumns. */
    public Enumeration children() {
        return columns.elements();
    }

    public DBColumn[] getColumns() {
        // Returns a new array, so changing it leaves the table's column list as it is; a table
        // with no columns gives length 0.
        return (DBColumn[]) columns.toArray(new DBColumn[columns.size()]);
    }

    public String toString() {
        return tableName;
    }
}
