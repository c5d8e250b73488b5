/*
 * Holds metadata columns by name in insertion order, plus any other top-level keys as properties,
 * and writes both back to JSON. The JSON constructor turns each entry under columns into a
 * MetaDataColumn; any other key, and a columns value that is not a map, is kept as a property.
 */
package com.neusoft.unieap.ria.impl;

import com.neusoft.unieap.ria.IMetaData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

/**
 * The metadata of a data store: {columns:{name:{..}}, other properties}.
 */
public class MetaData implements IMetaData {
	private Map columns = new LinkedHashMap();
	private Map properties = new LinkedHashMap();

	public MetaData() {
	}

	public MetaData(JSONObject obj) {
		for (Iterator it = obj.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			if ("columns".equals(e.getKey()) && e.getValue() instanceof Map) {
				for (Iterator c = ((Map) e.getValue()).entrySet().iterator(); c.hasNext();) {
					Map.Entry col = (Map.Entry) c.next();
					addColumn((String) col.getKey(), (Map) col.getValue());
				}
			} else
				properties.put(e.getKey(), e.getValue());
		}
	}

	public void addColumn(String columnName, Map attrsMap) {
		// Adding a column under an existing name replaces it, but the column keeps its first
		// position in the LinkedHashMap.
		columns.put(columnName, new MetaDataColumn(columnName, attrsMap));
	}

	public void addColumn(MetaDataColumn columnBean) {
		columns.put(columnBean.getColumnName(), columnBean);
	}

	public List getColumns() {
		// Returns a new list, so adding or removing items there leaves the columns unchanged.
		return new ArrayList(columns.values());
	}

	public MetaDataColumn getColumn(String columnName) {
		return (MetaDataColumn) columns.get(columnName);
	}

	public Object getPropertyValue(String name) {
		return properties.get(name);
	}

	public void addProperty(String name, Object value) {
		properties.put(name, value);
	}

	public JSONObject getJSONObject() {
		JSONObject obj = new JSONObject();
		JSONObject cols = new JSONObject();
		for (Iterator it = columns.values().iterator(); it.hasNext();) {
			MetaDataColumn col = (MetaDataColumn) it.next();
			cols.put(col.getColumnName(), col.getJSONObject());
		}
		obj.put("columns", cols);
		// Properties go in after the columns, so a property named columns added through
		// addProperty replaces the built column object.
		obj.putAll(properties);
		return obj;
	}
}
