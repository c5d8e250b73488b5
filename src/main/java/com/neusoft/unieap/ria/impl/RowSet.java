/*
 * Keeps a data store's rows as JSON objects in three lists: primary, filter and delete. The lists
 * are filled from a JSON object holding those three arrays, or from Maps passed through toJSON.
 * Readers get Row wrappers that are built anew on each call and indexed by position in their
 * buffer. getJSONObject writes the three lists back under the same keys.
 */
package com.neusoft.unieap.ria.impl;

import com.neusoft.unieap.ria.IRow;
import com.neusoft.unieap.ria.IRowHandler;
import com.neusoft.unieap.ria.util.ConvertionUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONNull;
import net.sf.json.JSONObject;

/**
 * The rows of a data store in three buffers: "primary", "filter" and "delete".
 */
public class RowSet {
	/**
	 * These names select a buffer and are also the keys of the JSON form.
	 */
	public static final String PRIMARY = "primary";
	public static final String FILTER = "filter";
	public static final String DELETE = "delete";

	private List primary = new ArrayList();
	private List filter = new ArrayList();
	private List delete = new ArrayList();

	public RowSet() {
	}

	public RowSet(JSONObject rowSet) {
		read(rowSet.opt(PRIMARY), primary);
		read(rowSet.opt(FILTER), filter);
		read(rowSet.opt(DELETE), delete);
	}

	/**
	 * A missing key, or a value that is not a JSONArray, leaves the buffer empty. Elements are
	 * added as they are, without conversion.
	 */
	private static void read(Object array, List buffer) {
		if (array instanceof JSONArray)
			for (Iterator it = ((JSONArray) array).iterator(); it.hasNext();)
				buffer.add(it.next());
	}

	/**
	 * Matching is exact, so null, "Filter" or any other name falls back to primary.
	 */
	List buffer(String name) {
		if (FILTER.equals(name))
			return filter;
		if (DELETE.equals(name))
			return delete;
		return primary;
	}

	/**
	 * Takes a copy of the row; dates and other values are turned into what JSON carries.
	 */
	static JSONObject toJSON(Map row) {
		JSONObject obj = new JSONObject();
		for (Iterator it = row.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			Object value = e.getValue();
			// Nested Maps are converted recursively. A JSONObject goes to toBaseType, which
			// returns it unchanged. Null becomes JSONNull so that the key is kept.
			if (value instanceof Map && !(value instanceof JSONObject))
				value = toJSON((Map) value);
			else if (value == null)
				value = JSONNull.getInstance();
			else
				value = ConvertionUtil.toBaseType(value);
			// Keys are turned into strings, so an Integer key 1 becomes "1". When two keys have
			// the same string form, only the one iterated last is kept.
			obj.put(String.valueOf(e.getKey()), value);
		}
		return obj;
	}

	public void addRowData(Map row) {
		primary.add(toJSON(row));
	}

	public void addFilterData(Map row) {
		filter.add(toJSON(row));
	}

	public void addDeleteData(Map row) {
		delete.add(toJSON(row));
	}

	public void deleteRow(int index, String buffer) {
		// The row is dropped, not moved to the delete buffer, and later rows shift down by one.
		buffer(buffer).remove(index);
	}

	public void clear() {
		primary.clear();
		filter.clear();
		delete.clear();
	}

	public IRow getRow(int index) {
		return getRow(index, PRIMARY);
	}

	public IRow getRow(int index, String buffer) {
		return new Row((JSONObject) buffer(buffer).get(index), index);
	}

	/**
	 * Each call builds a new list of new Row wrappers, so changing the result leaves the buffer as
	 * it is.
	 */
	private List rows(String buffer) {
		List b = buffer(buffer);
		List rows = new ArrayList(b.size());
		for (int i = 0; i < b.size(); i++)
			rows.add(new Row((JSONObject) b.get(i), i));
		return rows;
	}

	public List getRows() {
		return rows(PRIMARY);
	}

	public List getFilterRows() {
		return rows(FILTER);
	}

	public List getDeleteRows() {
		return rows(DELETE);
	}

	public List getNewModifyRows() {
		List result = new ArrayList();
		for (Iterator it = getRows().iterator(); it.hasNext();) {
			IRow row = (IRow) it.next();
			if (row.isNewModify())
				result.add(row);
		}
		return result;
	}

	public List getModifyRows() {
		List result = new ArrayList();
		for (Iterator it = getRows().iterator(); it.hasNext();) {
			IRow row = (IRow) it.next();
			if (row.isModify())
				result.add(row);
		}
		return result;
	}

	public List getSelectedRows() {
		List result = new ArrayList();
		for (Iterator it = getRows().iterator(); it.hasNext();) {
			IRow row = (IRow) it.next();
			if (row.isSeleted())
				result.add(row);
		}
		return result;
	}

	public void forEach(IRowHandler handler, String buffer) {
		for (Iterator it = rows(buffer).iterator(); it.hasNext();)
			handler.handle((IRow) it.next());
	}

	public boolean every(IRowHandler handler, String buffer) {
		// Stops at the first false. An empty buffer gives true here, while some gives false.
		for (Iterator it = rows(buffer).iterator(); it.hasNext();)
			if (!handler.handle((IRow) it.next()))
				return false;
		return true;
	}

	public boolean some(IRowHandler handler, String buffer) {
		for (Iterator it = rows(buffer).iterator(); it.hasNext();)
			if (handler.handle((IRow) it.next()))
				return true;
		return false;
	}

	public int getRowCount(String buffer) {
		return buffer(buffer).size();
	}

	public int getTotalCount() {
		// Filtered and deleted rows count too, so isEmpty is false while only deleted rows remain.
		return primary.size() + filter.size() + delete.size();
	}

	public boolean isEmpty() {
		return getTotalCount() == 0;
	}

	/**
	 * @return the rows of a buffer as maps, with the control keys when withStatus is true
	 */
	List getDatas(String buffer, boolean withStatus) {
		List b = buffer(buffer);
		List result = new ArrayList(b.size());
		for (int i = 0; i < b.size(); i++) {
			JSONObject row = (JSONObject) b.get(i);
			// With status, the stored JSONObject itself is returned, so changing it changes the
			// buffer.
			result.add(withStatus ? row : new Row(row, i).getData());
		}
		return result;
	}

	public JSONObject getJSONObject() {
		JSONObject obj = new JSONObject();
		obj.put(PRIMARY, JSONArray.fromObject(primary));
		obj.put(FILTER, JSONArray.fromObject(filter));
		obj.put(DELETE, JSONArray.fromObject(delete));
		return obj;
	}
}
