/*
 * Holds one primary-key column: its table name, column name, type code and an auto-increment flag
 * that starts as true. Only the type and the flag can change after construction.
 */
package com.neusoft.unieap.misc.dbview;

public class PK {
  private String table;
  private String name;
  private int type;
  private boolean autoIncrement;

  public PK(String table, String name, int type) {
    this.table = table;
    this.name = name;
    this.type = type;
    this.autoIncrement = true;
  }

  public void setType(int type)
  {
    this.type = type;
  }

  public void setAutoIncrement(boolean autoIncrement) {
    this.autoIncrement = autoIncrement;
  }

  public String getTable() {
    return this.table;
  }

  public String getName() {
    return this.name;
  }

  public int getType() {
    return this.type;
  }

  public boolean isAutoIncrement() {
    return this.autoIncrement;
  }
}
