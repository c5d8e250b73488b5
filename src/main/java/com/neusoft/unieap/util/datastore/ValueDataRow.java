/*
 * Declares one serializable row of column values that callers read and write either by column
 * index or by column name, through typed getters and setters and through Object-level access. It
 * also declares queries named for dirty columns and old values. The interface holds no state and
 * imposes no call order. Implementations decide where column indexes start and what a bad index or
 * name does.
 */
package com.neusoft.unieap.util.datastore;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Extending Serializable means any field an implementing row holds must also be serializable for
 * default serialization to succeed.
 */
public abstract interface ValueDataRow
  extends Serializable
{
  public abstract Object getRowObj();
  
  /**
   * Dirty columns come back here as boxed Integer indexes and from getDirtyColumnNames as names.
   * The index form matches isDirty(int) and the name form matches isDirty(String).
   */
  public abstract Integer[] getDirtyColumns();
  
  public abstract String[] getDirtyColumnNames();
  
  public abstract Object getObject(int columnIndex);
  
  /**
   * getObject(String) and getValue(String) both read a column by name; the interface does not say
   * how the two differ.
   */
  public abstract Object getObject(String columnName);
  
  public abstract String getString(int columnIndex);
  
  public abstract int getInt(int columnIndex);
  
  public abstract boolean getBoolean(int columnIndex);
  
  public abstract float getFloat(int columnIndex);
  
  public abstract byte getByte(int columnIndex);
  
  public abstract long getLong(int columnIndex);
  
  public abstract double getDouble(int columnIndex);
  
  public abstract short getShort(int columnIndex);
  
  public abstract byte[] getBytes(int columnIndex);
  
  /**
   * BigDecimal access is declared only by index, with no by-name getBigDecimal or setBigDecimal,
   * so name-based callers must go through getObject or getValue.
   */
  public abstract BigDecimal getBigDecimal(int columnIndex);
  
  public abstract Timestamp getTimestamp(int columnIndex);
  
  /**
   * Date here is java.util.Date, of which java.sql.Timestamp is a subclass, so a Timestamp is also
   * accepted wherever these Date methods take a value.
   */
  public abstract Date getDate(int columnIndex);
  
  public abstract int getColumnCount();
  
  public abstract void setObject(int columnIndex, Object value);
  
  public abstract void setObject(String columnName, Object value);
  
  public abstract void setString(int columnIndex, String value);
  
  public abstract void setInt(int columnIndex, int value);
  
  public abstract void setBoolean(int columnIndex, boolean value);
  
  public abstract void setFloat(int columnIndex, float value);
  
  public abstract void setByte(int columnIndex, byte value);
  
  public abstract void setLong(int columnIndex, long value);
  
  public abstract void setDouble(int columnIndex, double value);
  
  public abstract void setShort(int columnIndex, short value);
  
  public abstract void setBytes(int columnIndex, byte[] value);
  
  public abstract void setBigDecimal(int columnIndex, BigDecimal value);
  
  public abstract void setTimestamp(int columnIndex, Timestamp value);
  
  public abstract void setDate(int columnIndex, Date value);
  
  public abstract Object getValue(String columnName);
  
  public abstract String getString(String columnName);
  
  public abstract int getInt(String columnName);
  
  public abstract boolean getBoolean(String columnName);
  
  public abstract float getFloat(String columnName);
  
  public abstract byte getByte(String columnName);
  
  public abstract byte[] getBytes(String columnName);
  
  public abstract long getLong(String columnName);
  
  public abstract double getDouble(String columnName);
  
  public abstract short getShort(String columnName);
  
  public abstract Date getDate(String columnName);
  
  public abstract Timestamp getTimestamp(String columnName);
  
  public abstract boolean isDirty(int columnIndex);
  
  public abstract void setValue(String columnName, Object value);
  
  public abstract void setString(String columnName, String value);
  
  public abstract void setInt(String columnName, int value);
  
  public abstract void setBoolean(String columnName, boolean value);
  
  public abstract void setFloat(String columnName, float value);
  
  public abstract void setByte(String columnName, byte value);
  
  public abstract void setBytes(String columnName, byte[] value);
  
  public abstract void setLong(String columnName, long value);
  
  public abstract void setDouble(String columnName, double value);
  
  public abstract void setShort(String columnName, short value);
  
  public abstract void setDate(String columnName, Date value);
  
  public abstract void setTimestamp(String columnName, Timestamp value);
  
  public abstract boolean isDirty(String columnName);
  
  /**
   * Old values are offered only as Object, by index or by name, with no typed variants.
   */
  public abstract Object getOldValue(int columnIndex);
  
  public abstract Object getOldValue(String columnName);
}
