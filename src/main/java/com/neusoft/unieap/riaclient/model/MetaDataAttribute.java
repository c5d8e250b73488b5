/*
 * Describes one column as plain get/set properties with no checks on what is set; a new instance
 * starts nullable and not a primary key, with no default value.
 */
package com.neusoft.unieap.riaclient.model;

/**
 * 元数据中的一个属性：名称、标签、SQL类型、Java类型、精度、小数位、可空、主键、缺省值。
 * Unset type is 0, unset precision and scale -1.
 */
public class MetaDataAttribute {
	private String name;
	private String label;
	private int dataType;
	/**
	 * Held as a String; no class is loaded or checked here.
	 */
	private String javaType;
	private int precision = -1;
	private int scale = -1;
	private boolean nullable = true;
	private boolean primaryKey;
	/**
	 * Any object may be stored, including null, and it is returned as stored.
	 */
	private Object defaultValue;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getJavaType() {
		return javaType;
	}

	public void setJavaType(String javaType) {
		this.javaType = javaType;
	}

	public int getPrecision() {
		return precision;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}

	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public boolean isNullable() {
		return nullable;
	}

	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}

	public boolean isPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(boolean primaryKey) {
		this.primaryKey = primaryKey;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}
}
