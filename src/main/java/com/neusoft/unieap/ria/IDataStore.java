/*
 * Declares the contract of a data store through paired getters and setters for its query settings,
 * maps for statistics, attributes and parameters, and separate row lists for current, deleted and
 * filtered rows, along with a JSON form and a copy.
 */
package com.neusoft.unieap.ria;

import com.neusoft.unieap.ria.impl.RowSet;
import com.neusoft.unieap.ria.io.RowSetWriter;

import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

/**
 * A named data store of the data center: the query settings (statement or row set name,
 * condition and its values, order, paging, pool), its metadata and its rows.
 */
public interface IDataStore {
	public String getStoreName();

	public String getRowSetName();

	public void setRowSetName(String rowSetName);

	public String getStatementName();

	public void setStatementName(String statementName);

	public String getCondition();

	public void setCondition(String condition);

	public List getConditionValues();

	public void setConditionValues(List values);

	/**
	 * Adds one condition value together with its type string at a given index, whereas
	 * setConditionValues replaces the whole list at once.
	 */
	public void insertConditionValue(int index, Object value, String type);

	public String getOrder();

	public void setOrder(String order);

	public int getPageNo();

	public void setPageNo(int pageNo);

	public int getPageSize();

	public void setPageSize(int pageSize);

	public int getRecordCount();

	public void setRecordCount(int recordCount);

	public String getPool();

	public void setPool(String pool);

	public boolean isDistinct();

	public void setDistinct(boolean distinct);

	public Map getStatistics();

	public void addStatistics(String column, Map statistics);

	public Map getAttributes();

	public void setAttributes(Map attributes);

	public void addAttribute(String name, Object value, String type);

	public Map getParameters();

	public void addParameter(String name, Object value);

	public void addProperty(String name, Object value);

	public IMetaData getMetaData();

	public void setMetaData(IMetaData metaData);

	public RowSet getRowSet();

	public void clearRowSet();

	public void setRowSetWriter(RowSetWriter writer);

	public void addRowData(Map row);

	public void addDeleteData(Map row);

	public void addFilterData(Map row);

	/**
	 * The buffer argument chooses which row list the index refers to.
	 */
	public void deleteRow(int index, String buffer);

	public List getRowDatas();

	public List getRowDatasWithStatus();

	public List getDeleteDatas();

	public List getFilterDatasWithStatus();

	public JSONObject getJSONObject();

	/**
	 * Redeclared as public so that a copy can be made through the interface type, since
	 * Object.clone is protected.
	 */
	public Object clone();
}
