/*
 * Wraps a row's JSON object and reads and writes it in place, so changes show in the object passed
 * to the constructor. Column values sit beside the control keys in that same object, and reads go
 * through value, so JSON null comes back as Java null.
 */
package com.neusoft.unieap.ria.impl;

import com.neusoft.unieap.ria.IRow;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.sf.json.JSONNull;
import net.sf.json.JSONObject;

/**
 * A row of a RowSet over the row's JSON object; the control keys are "_t" (status), "_s"
 * (selected) and "_o" (original values of the changed columns).
 */
public class Row implements IRow {
	public static final int NEW = 1;
	public static final int UNCHANGED = 2;
	public static final int MODIFIED = 3;

	private JSONObject data;
	private int rowIndex;

	public Row(JSONObject data, int rowIndex) {
		this.data = data;
		this.rowIndex = rowIndex;
	}

	static Object value(Object obj) {
		if (obj instanceof JSONNull || (obj instanceof JSONObject && ((JSONObject) obj).isNullObject()))
			return null;
		return obj;
	}

	public Object getItemValue(String name) {
		return value(data.opt(name));
	}

	public void setItemValue(String name, Object value) {
		// Null is stored as JSONNull, so the key stays in the object.
		data.put(name, value == null ? JSONNull.getInstance() : value);
	}

	public Object getOrigValue(String name) {
		Object o = value(data.opt("_o"));
		// Falls back to the current value when the row has no originals or this column was not
		// changed.
		if (o instanceof Map && ((Map) o).containsKey(name))
			return value(((Map) o).get(name));
		return getItemValue(name);
	}

	public int getRowStatus() {
		Object t = value(data.opt("_t"));
		// A missing or empty status counts as UNCHANGED; non-numeric text throws
		// NumberFormatException.
		return t == null || "".equals(t.toString()) ? UNCHANGED : Integer.parseInt(t.toString());
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public boolean isNewModify() {
		return getRowStatus() == NEW;
	}

	public boolean isModify() {
		return getRowStatus() == MODIFIED;
	}

	public boolean isModify(String name) {
		Object o = value(data.opt("_o"));
		// True only for a MODIFIED row whose originals hold the column, so a NEW row never reports
		// single columns as changed.
		return isModify() && o instanceof Map && ((Map) o).containsKey(name);
	}

	public boolean isSeleted() {
		Object s = value(data.opt("_s"));
		return s != null && "true".equals(s.toString());
	}

	public void setSelected(boolean selected) {
		data.put("_s", Boolean.valueOf(selected));
	}

	/**
	 * Once the originals are dropped, getOrigValue returns the current values.
	 */
	public void resetUpdate() {
		data.put("_t", new Integer(UNCHANGED));
		data.put("_s", Boolean.FALSE);
		data.remove("_o");
	}

	/**
	 * @return the column values without the control keys
	 */
	public Map getData() {
		Map map = new HashMap();
		for (Iterator it = data.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			String key = (String) e.getKey();
			if (!"_t".equals(key) && !"_s".equals(key) && !"_o".equals(key))
				map.put(key, value(e.getValue()));
		}
		return map;
	}

	public JSONObject getJSONObject() {
		return data;
	}
}
