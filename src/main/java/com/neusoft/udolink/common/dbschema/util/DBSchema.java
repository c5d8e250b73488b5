/*
 * Groups tables under one schema name in the order they are added; DBCatalog creates these on
 * demand and DBMetaData fills them.
 */
package com.neusoft.udolink.common.dbschema.util;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/** A database schema and its tables. */
public class DBSchema implements Serializable {
    private String schemaName;
    private Vector tables = new Vector();

    public DBSchema(String schemaName) {
        this.schemaName = schemaName;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public void addTable(DBTable table) {
        // There is no check for duplicates, so adding a table twice lists it twice.
        tables.addElement(table);
    }

    /** The tables, as DBTables. */
    public Enumeration children() {
        return tables.elements();
    }
}
