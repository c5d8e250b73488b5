/*
 * Holds one column's metadata and converts it from and to its JSON map. The map constructor
 * unwraps JSON null and fills defaults for missing keys. getJSONObject leaves out a null label, a
 * null default value, a null format and an empty attribute map.
 */
package com.neusoft.unieap.ria.impl;

import com.neusoft.unieap.ria.util.ConvertionUtil;

import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

/**
 * One column of the metadata: label, JDBC data type, precision, scale, nullable, primary key,
 * default value, format and extra attributes ("attribute").
 */
public class MetaDataColumn {
	private String columnName;
	private String label;
	/**
	 * dataType defaults to VARCHAR and nullable to true when the map gives no value.
	 */
	private int dataType = Types.VARCHAR;
	private int precision;
	private int scale;
	private boolean nullable = true;
	private boolean primaryKey;
	private Object defaultValue;
	private String format;
	private Map attributes = new HashMap();

	public MetaDataColumn() {
	}

	/**
	 * @param attrs the column's properties, as strings or typed values
	 */
	public MetaDataColumn(String columnName, Map attrs) {
		this.columnName = columnName;
		Object v = Row.value(attrs.get("label"));
		label = v == null ? null : v.toString();
		v = Row.value(attrs.get("dataType"));
		if (v != null && !"".equals(v.toString())) {
			String s = v.toString();
			// Text ending in a digit is read as a type number, so "12" becomes 12; any other text
			// goes to ConvertionUtil as a type name. Only the last character is checked, so "1a2"
			// reaches parseInt and throws.
			dataType = Character.isDigit(s.charAt(s.length() - 1)) ? Integer.parseInt(s)
					: ConvertionUtil.javaTypeToSqlType(s);
		}
		precision = toInt(attrs.get("precision"));
		scale = toInt(attrs.get("scale"));
		v = Row.value(attrs.get("nullable"));
		// Only the text false turns nullable off, and anything else keeps it true; primaryKey
		// works the other way and needs the text true.
		nullable = v == null || !"false".equals(v.toString());
		v = Row.value(attrs.get("primaryKey"));
		primaryKey = v != null && "true".equals(v.toString());
		defaultValue = Row.value(attrs.get("defaultValue"));
		v = Row.value(attrs.get("format"));
		format = v == null ? null : v.toString();
		v = Row.value(attrs.get("attribute"));
		// Extra attributes are merged only when the value is a map; any other value is dropped.
		if (v instanceof Map)
			attributes.putAll((Map) v);
	}

	private static int toInt(Object v) {
		v = Row.value(v);
		// Null and empty text both give 0; other non-numeric text throws NumberFormatException.
		return v == null || "".equals(v.toString()) ? 0 : Integer.parseInt(v.toString());
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getLabel() {
		return label;
	}

	public int getDataType() {
		return dataType;
	}

	public int getPrecision() {
		return precision;
	}

	public int getScale() {
		return scale;
	}

	public boolean isNullable() {
		return nullable;
	}

	public boolean isPrimaryKey() {
		return primaryKey;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public String getFormat() {
		return format;
	}

	public Map getAttributes() {
		return attributes;
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	public JSONObject getJSONObject() {
		JSONObject obj = new JSONObject();
		if (label != null)
			obj.put("label", label);
		obj.put("dataType", new Integer(dataType));
		obj.put("precision", new Integer(precision));
		obj.put("scale", new Integer(scale));
		obj.put("nullable", Boolean.valueOf(nullable));
		obj.put("primaryKey", Boolean.valueOf(primaryKey));
		if (defaultValue != null)
			obj.put("defaultValue", defaultValue);
		if (format != null)
			obj.put("format", format);
		if (!attributes.isEmpty())
			obj.put("attribute", attributes);
		return obj;
	}
}
