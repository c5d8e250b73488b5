/*
 * Loads, once at construction, the names of all plain tables in one schema through JDBC metadata,
 * and serves them as a tree model. The connection from DB.getConn is closed in a finally block
 * even when the query fails. getModelData builds its one-entry Hashtable on first use and caches
 * it.
 */
package com.neusoft.unieap.misc.dbview;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Vector;

public class Database
{
  private String name;
  private Vector tables;
  private Hashtable modelData;

  public Database(String name)
    throws Exception
  {
    // Example: "xmldbms" becomes "XMLDBMS", which init passes as the schema pattern.
    this.name = name.toUpperCase();
    init();
  }

  public String getName() {
    return this.name;
  }

  public Vector getTables() {
    return this.tables;
  }

  public Hashtable getModelData() {
    // Cached after the first call, so later changes to tables are not reflected.
    if (this.modelData != null) {
      return this.modelData;
    }
    this.modelData = new Hashtable();
    Vector dbView = new Vector();
    for (int i = 0; i < this.tables.size(); i++) {
      dbView.add(this.tables.get(i));
    }

    this.modelData.put(this.name, dbView);
    return this.modelData;
  }

  private void init()
    throws Exception
  {
    this.tables = new Vector();
    Connection conn = DB.getConn();
    try {
      DatabaseMetaData md = conn.getMetaData();
      String[] tp = { "TABLE" };

      // A null catalog and table pattern match every table in the schema, and the type filter
      // "TABLE" leaves out views.
      ResultSet rs = md.getTables(null, this.name, null, tp);
      try {
        while (rs.next()) {
          String table = rs.getString("TABLE_NAME");
          this.tables.add(table);
        }
      } finally {
        rs.close();
      }
    } finally {
      conn.close();
    }
  }
}
