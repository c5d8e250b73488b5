/*
 * Maps one data store between its JSON form and typed fields. The JSON constructor walks every
 * key: known keys fill fields, metaData becomes a MetaData, rowSet becomes a RowSet, and any other
 * key is kept in properties so that getJSONObject writes it back. Rows live in the RowSet's
 * primary, filter and delete buffers, and the getters below read them from there. getJSONObject
 * first drains any pending RowSetWriter into the primary rows, then writes each field under the
 * key the constructor reads.
 */
package com.neusoft.unieap.ria.impl;

import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.IMetaData;
import com.neusoft.unieap.ria.io.RowSetWriter;
import com.neusoft.unieap.ria.io.RowWriter;
import com.neusoft.unieap.ria.util.ConvertionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * The data store of the data center as the rich client sends and reads it:
 * {name, rowSetName, statementName, condition, conditionValues:[[value,type],..], order,
 * pageNumber, pageSize, recordCount, pool, distinct, attributes:{name:[value,type]},
 * parameters:{..}, statistics:{column:{op:value}}, metaData:{columns:{..}},
 * rowSet:{primary:[..],filter:[..],delete:[..]}}.
 */
public class DataStore implements IDataStore {
	private String storeName;
	private String rowSetName;
	private String statementName;
	private String condition;
	private List conditionValues;
	private String order;
	/**
	 * Page number defaults to 1, while pageSize and recordCount default to 0.
	 */
	private int pageNo = 1;
	private int pageSize;
	private int recordCount;
	private String pool;
	private boolean distinct;
	private Map attributes;
	/**
	 * Parameters and properties are always non-null maps; attributes, statistics and
	 * conditionValues stay null until set, and getJSONObject then leaves out their keys.
	 */
	private Map parameters = new HashMap();
	private Map statistics;
	private Map properties = new LinkedHashMap();
	private IMetaData metaData;
	private RowSet rowSet = new RowSet();
	/**
	 * Holds a writer only from setRowSetWriter until the next getJSONObject, which runs it once
	 * and clears it.
	 */
	private RowSetWriter rowSetWriter;

	public DataStore(String storeName) {
		this.storeName = storeName;
	}

	public DataStore(String storeName, JSONObject obj) {
		this(storeName);
		for (Iterator it = obj.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			String key = (String) e.getKey();
			Object value = Row.value(e.getValue());
			// Keys whose value is null or JSON null are skipped and the field keeps its default,
			// so pageNo stays 1.
			if (value == null)
				continue;
			// A name key inside the object overrides the name passed to the constructor.
			if ("name".equals(key))
				this.storeName = value.toString();
			else if ("rowSetName".equals(key))
				rowSetName = value.toString();
			else if ("statementName".equals(key))
				statementName = value.toString();
			else if ("condition".equals(key))
				condition = value.toString();
			else if ("conditionValues".equals(key)) {
				conditionValues = new ArrayList();
				// Each entry must itself be a JSON array; its items are unwrapped from JSON null
				// and kept as an Object[], the same form setConditionValues builds.
				for (Iterator v = ((JSONArray) value).iterator(); v.hasNext();) {
					Object[] pair = ((JSONArray) v.next()).toArray();
					for (int i = 0; i < pair.length; i++)
						pair[i] = Row.value(pair[i]);
					conditionValues.add(pair);
				}
			} else if ("order".equals(key))
				order = value.toString();
			else if ("pageNumber".equals(key))
				pageNo = Integer.parseInt(value.toString());
			else if ("pageSize".equals(key))
				pageSize = Integer.parseInt(value.toString());
			else if ("recordCount".equals(key))
				recordCount = Integer.parseInt(value.toString());
			else if ("pool".equals(key))
				pool = value.toString();
			else if ("distinct".equals(key))
				distinct = "true".equals(value.toString());
			else if ("attributes".equals(key))
				attributes = (Map) value;
			else if ("parameters".equals(key)) {
				// Parameters are merged into the existing map rather than replacing it, and a
				// value that is not a map is dropped.
				if (value instanceof Map)
					parameters.putAll((Map) value);
			} else if ("statistics".equals(key))
				statistics = (Map) value;
			else if ("metaData".equals(key))
				metaData = new MetaData((JSONObject) value);
			else if ("rowSet".equals(key))
				rowSet = new RowSet((JSONObject) value);
			else
				properties.put(key, value);
		}
	}

	public String getStoreName() {
		return storeName;
	}

	public String getRowSetName() {
		return rowSetName;
	}

	public void setRowSetName(String rowSetName) {
		this.rowSetName = rowSetName;
	}

	public String getStatementName() {
		return statementName;
	}

	public void setStatementName(String statementName) {
		this.statementName = statementName;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	/**
	 * @return the condition values, each an Object[] of value and type
	 */
	public List getConditionValues() {
		return conditionValues;
	}

	/**
	 * Each value is kept with the JDBC type of its class.
	 */
	public void setConditionValues(List values) {
		// Replaces the whole list; the type is stored as text, so a type number 4 is kept as "4".
		conditionValues = new ArrayList();
		for (int i = 0; i < values.size(); i++) {
			Object value = values.get(i);
			conditionValues.add(new Object[] { value,
					String.valueOf(ConvertionUtil.getDataType(value)) });
		}
	}

	/**
	 * Creates the list on first use; index follows List.add, so it must lie between 0 and the
	 * current size, or IndexOutOfBoundsException is thrown.
	 */
	public void insertConditionValue(int index, Object value, String type) {
		if (conditionValues == null)
			conditionValues = new ArrayList();
		conditionValues.add(index, new Object[] { value, type });
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}

	public String getPool() {
		return pool;
	}

	public void setPool(String pool) {
		this.pool = pool;
	}

	public boolean isDistinct() {
		return distinct;
	}

	public void setDistinct(boolean distinct) {
		this.distinct = distinct;
	}

	public Map getStatistics() {
		return statistics;
	}

	public void addStatistics(String column, Map stat) {
		if (statistics == null)
			statistics = new LinkedHashMap();
		// A later call for the same column replaces that column's earlier map.
		statistics.put(column, stat);
	}

	/**
	 * @return name to [value, type], or null when the store has no attributes
	 */
	public Map getAttributes() {
		return attributes;
	}

	/**
	 * Takes values as lists or as JSON array text of the form [value, type].
	 */
	public void setAttributes(Map attrs) {
		// Replaces all earlier attributes; a value that is already a List, including a JSONArray,
		// is kept as it is, and any other value is turned to text and parsed as a JSON array.
		attributes = new HashMap();
		for (Iterator it = attrs.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			Object value = e.getValue();
			attributes.put(e.getKey(), value instanceof List ? value : JSONArray
					.fromObject(value.toString()));
		}
	}

	public void addAttribute(String name, Object value, String type) {
		if (attributes == null)
			attributes = new HashMap();
		// Stored as a two-item list [value, type], the shape setAttributes keeps.
		List attr = new ArrayList();
		attr.add(value);
		attr.add(type);
		attributes.put(name, attr);
	}

	public Map getParameters() {
		return parameters;
	}

	public void addParameter(String name, Object value) {
		parameters.put(name, value);
	}

	public void addProperty(String name, Object value) {
		properties.put(name, value);
	}

	public IMetaData getMetaData() {
		return metaData;
	}

	public void setMetaData(IMetaData metaData) {
		this.metaData = metaData;
	}

	public RowSet getRowSet() {
		return rowSet;
	}

	public void clearRowSet() {
		rowSet.clear();
	}

	/**
	 * The writer gives the primary rows when the store is written out.
	 */
	public void setRowSetWriter(RowSetWriter writer) {
		this.rowSetWriter = writer;
	}

	public void addRowData(Map row) {
		rowSet.addRowData(row);
	}

	public void addDeleteData(Map row) {
		rowSet.addDeleteData(row);
	}

	public void addFilterData(Map row) {
		rowSet.addFilterData(row);
	}

	public void deleteRow(int index, String buffer) {
		rowSet.deleteRow(index, buffer);
	}

	public List getRowDatas() {
		return rowSet.getDatas(RowSet.PRIMARY, false);
	}

	public List getRowDatasWithStatus() {
		return rowSet.getDatas(RowSet.PRIMARY, true);
	}

	/**
	 * @return the deleted rows as HashMaps, control keys included
	 */
	public List getDeleteDatas() {
		List rows = rowSet.getDatas(RowSet.DELETE, true);
		// Each row is wrapped in a new HashMap holding the same entries, so putting or removing
		// keys on the result does not touch the row set's own maps.
		for (int i = 0; i < rows.size(); i++)
			rows.set(i, new HashMap((Map) rows.get(i)));
		return rows;
	}

	public List getFilterDatasWithStatus() {
		return rowSet.getDatas(RowSet.FILTER, true);
	}

	/**
	 * @return the primary rows as JSON objects, control keys included
	 */
	public List getRowDataObjs() {
		return rowSet.getDatas(RowSet.PRIMARY, true);
	}

	public List getFilterRowDataObjs() {
		return rowSet.getDatas(RowSet.FILTER, true);
	}

	public List getDeleteRowObjs() {
		return rowSet.getDatas(RowSet.DELETE, true);
	}

	public JSONObject getJSONObject() {
		if (rowSetWriter != null) {
			RowSetWriter writer = rowSetWriter;
			// The writer is cleared before it runs, so a second call, or a getJSONObject made from
			// inside the writer, does not add the same rows again.
			rowSetWriter = null;
			// Each row the writer emits is appended to the primary buffer.
			writer.writeRowSet(new RowWriter() {
				public void writeRow(Map row) {
					rowSet.addRowData(row);
				}
			});
		}
		JSONObject obj = new JSONObject();
		obj.put("name", storeName);
		obj.put("rowSetName", rowSetName);
		obj.put("statementName", statementName);
		obj.put("condition", condition);
		if (conditionValues != null)
			obj.put("conditionValues", JSONArray.fromObject(conditionValues));
		obj.put("order", order);
		obj.put("pageNumber", new Integer(pageNo));
		obj.put("pageSize", new Integer(pageSize));
		obj.put("recordCount", new Integer(recordCount));
		obj.put("pool", pool);
		obj.put("distinct", Boolean.valueOf(distinct));
		if (attributes != null)
			obj.put("attributes", attributes);
		obj.put("parameters", parameters);
		if (statistics != null)
			obj.put("statistics", statistics);
		// Only a MetaData instance is written; any other IMetaData implementation is left out of
		// the JSON.
		if (metaData instanceof MetaData)
			obj.put("metaData", ((MetaData) metaData).getJSONObject());
		// Properties go in after the known keys, so a property added under a known name overwrites
		// it; only rowSet, written last, cannot be overwritten.
		obj.putAll(properties);
		obj.put("rowSet", rowSet.getJSONObject());
		return obj;
	}

	/**
	 * @return a copy of the store's settings, metadata and rows
	 */
	public Object clone() {
		// Going through getJSONObject also drains a pending row writer into this store before the
		// copy is taken.
		return new DataStore(storeName, getJSONObject());
	}
}
