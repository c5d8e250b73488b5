package com.neusoft.udolink.common.dbschema.util;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/** A database catalog and its schemas. */
public class DBCatalog implements Serializable {
    private String catalogName;
    private Map schemas = new LinkedHashMap();

    public DBCatalog(String catalogName) {
        this.catalogName = catalogName;
    }

    public String getCatalogName() {
        return catalogName;
    }

    /** The schema of that name, added when missing. */
    public DBSchema getSchema(String schemaName) {
        DBSchema s = (DBSchema) schemas.get(schemaName);
        if (s == null) {
            s = new DBSchema(schemaName);
            schemas.put(schemaName, s);
        }
        return s;
    }

    /** The schemas, as DBSchemas. */
    public Enumeration children() {
        return new Vector(schemas.values()).elements();
    }
}
