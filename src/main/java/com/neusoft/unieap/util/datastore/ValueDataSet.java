/*
 * Declares a serializable, cursor-based set of rows. Navigation methods move a current-row
 * position, and the typed column getters and setters take no row argument, so they address
 * whichever row the cursor is on. Row-state queries and cancel operations cover inserted, updated
 * and deleted rows. Further methods bridge to the underlying DataSet and its metadata, write DOM
 * Nodes under a given parent, and split or merge sets. CommonDataAccessApplogic relies on
 * getDataSetName, getDataSet and the callback accessors to persist a set.
 */
package com.neusoft.unieap.util.datastore;

import com.neusoft.drm.common.metadata.DataSetMetaData;
import com.neusoft.drm.dataexpress.DataSet;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

/**
 * Repeats the column accessors of ValueDataRow without extending it, so a ValueDataSet cannot be
 * passed where a ValueDataRow is expected.
 */
public abstract interface ValueDataSet
  extends Serializable
{
  public abstract String getDataSetName();
  
  public abstract String getCallbackName();
  
  public abstract Map getCallbackParas();
  
  /**
   * The name and map given here are what getCallbackName and getCallbackParas return.
   * CommonDataAccessApplogic hands both to a DataSetPersistenceManagerImpl before persisting, and
   * to no other kind of manager.
   */
  public abstract void setCallback(String callbackName, Map callbackParas);
  
  /**
   * next and previous return boolean, as does moveTo with its row number, while moveFirst and
   * moveLast return nothing.
   */
  public abstract boolean next();
  
  public abstract boolean previous();
  
  public abstract int getRowCount();
  
  public abstract int insertRow();
  
  /**
   * deleteRow takes no row argument, unlike markDelete(int) and the row-numbered cancal methods
   * below.
   */
  public abstract void deleteRow();
  
  public abstract boolean moveTo(int row);
  
  public abstract void moveFirst();
  
  public abstract void moveLast();
  
  public abstract int getCurrentRow();
  
  public abstract boolean rowInserted();
  
  public abstract boolean rowUpdated();
  
  public abstract boolean hasDeleteRows();
  
  public abstract boolean cancelAllRowDeleted();
  
  public abstract boolean cancelAllRowInserted();
  
  public abstract boolean cancelAllRowUpdated();
  
  public abstract boolean cancelAllModifys();
  
  public abstract DataSetMetaData getDataSetMetaData();
  
  /**
   * CommonDataAccessApplogic passes the DataSet returned here to makePersistent and to
   * DataStoreDebug.dispResult; setDataSet is the matching way to supply one.
   */
  public abstract DataSet getDataSet();
  
  public abstract int getColumnIndex(String columnName);
  
  public abstract void setIsReadOnly(boolean readOnly);
  
  /**
   * splitDataSet has three forms. Given a name and column names it returns a DataSet, given a name
   * alone a ValueDataSet, and given no arguments a raw List.
   */
  public abstract DataSet splitDataSet(String dataSetName, String[] columnNames);
  
  public abstract DataSet getDeleteRows();
  
  /**
   * getSubSet takes a filter string, with or without an Object[] of parameter values, and returns
   * a plain DataSet rather than a ValueDataSet.
   */
  public abstract DataSet getSubSet(String filter, Object[] paraValues);
  
  public abstract DataSet getSubSet(String filter);
  
  public abstract Object getObject(int columnIndex);
  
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
  
  public abstract BigDecimal getBigDecimal(int columnIndex);
  
  public abstract Timestamp getTimestamp(int columnIndex);
  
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
   * markDelete is declared both with a row number and without one; the no-argument form appears
   * further down.
   */
  public abstract void markDelete(int row);
  
  public abstract void setDataSetAssistant(Object assistant);
  
  public abstract void setDataSet(DataSet dataSet);
  
  public abstract boolean rowDeleted();
  
  /**
   * These return int arrays of row indexes, in contrast to the single-row boolean queries
   * rowInserted, rowUpdated and rowDeleted.
   */
  public abstract int[] getDeleteRowsIndex();
  
  public abstract int[] getUpdateRowsIndex();
  
  public abstract int[] getInsertRowsIndex();
  
  /**
   * Each cancal method exists with no argument and with a row number, and all of them return
   * boolean.
   */
  public abstract boolean cancalDelete();
  
  public abstract boolean cancalUpdate();
  
  public abstract boolean cancalInsert();
  
  public abstract boolean cancalDelete(int row);
  
  public abstract boolean cancalUpdate(int row);
  
  public abstract boolean cancalInsert(int row);
  
  public abstract void markDelete();
  
  /**
   * Each Node method takes a parent org.w3c.dom Node and returns a Node.
   */
  public abstract Node getDataSetNode(Node parent);
  
  public abstract Node getAttributesNode(Node parent);
  
  public abstract Node getTemplateNode(Node parent);
  
  /**
   * mergeDataSet and mergeCurrentRow both take another ValueDataSet, not a raw DataSet.
   */
  public abstract void mergeDataSet(ValueDataSet other);
  
  public abstract ValueDataSet splitDataSet(String dataSetName);
  
  public abstract List splitDataSet();
  
  public abstract Object getOldValue(int columnIndex);
  
  public abstract Object getOldValue(String columnName);
  
  public abstract boolean isPersistenceCapable();
  
  public abstract void mergeCurrentRow(ValueDataSet other);
}
