/*
 * Declares a row set that combines the shared column-management contract with the com.neusoft.drm
 * DataSet, and adds cursor moves, row insertion and deletion, checks for pending changes, metadata
 * access, and ways to derive smaller sets by column conditions.
 */
package com.neusoft.udolink.dataexpress;

import com.neusoft.udolink.common.metadata.DataSetMetaData;
import com.neusoft.udolink.common.spi.ColumnManager;

/**
 * Rows are walked through a current-row cursor. Pending inserts, updates and deletes are cancelled
 * separately; cancelAllModifys cancels all of them.
 */
public interface DataSet extends ColumnManager, com.neusoft.drm.dataexpress.DataSet {
	public String  getDataSetName();
	public boolean next() ;
	public boolean previous() ;
	public int getRowCount();
	public int insertRow();
	public void deleteRow();
	public boolean moveTo(int rowIndex);
	public void moveFirst();
	public void moveLast();
	public int getCurrentRow();
	public boolean rowInserted();
	public boolean rowUpdated();
	public boolean hasDeleteRows();
	public boolean cancelAllRowDeleted();
	public boolean cancelAllRowInserted();
	public boolean cancelAllRowUpdated();

	/**
	 * cancel all the modifications
	 */
	public boolean cancelAllModifys();
	public DataSetMetaData getDataSetMetaData() ;
	public int getColumnIndex(String columnName);
	public void setIsReadOnly(boolean bolReadonly);
	public DataSet splitDataSet(String _columnName, String[] _conditions);
    public DataSet getDeleteRows();
    /**
     * The two overloads take either a column name with an array of values or a single condition
     * string.
     */
    public DataSet getSubSet(String columnName,Object[] conditions);
    public DataSet getSubSet(String conditions) ;
}
