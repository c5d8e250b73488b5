/*
 * Plain bean for one property entry, filled by the addSetProperties rule in BasicInfoParser, which
 * copies each attribute of a property element onto the setter with the matching property name. All
 * eleven fields are strings that hold the raw attribute text. Nothing here parses or checks them,
 * so callers must convert values such as lengths and flags themselves.
 */
package com.neusoft.unieap.service.org.basicinfo.xml;

import java.io.Serializable;

/**
 * One <property> of the basic information file; all attributes are kept as written.
 */
public class XMLBasicInfoDataProperty implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private String displayName;

	private String dataType;

	private String defaultValue;

	/**
	 * Stays as written in the file. If the attribute is absent, the setter is not called and the
	 * field remains null.
	 */
	private String isNullable;

	private String fixLen;

	private String maxLen;

	private String minLen;

	private String readOnly;

	private String visible;

	private String rendererClass;

	/**
	 * Digester's addObjectCreate builds this class by reflection, which needs this public
	 * no-argument constructor; without it parsing fails.
	 */
	public XMLBasicInfoDataProperty() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getIsNullable() {
		return isNullable;
	}

	public void setIsNullable(String isNullable) {
		this.isNullable = isNullable;
	}

	public String getFixLen() {
		return fixLen;
	}

	public void setFixLen(String fixLen) {
		this.fixLen = fixLen;
	}

	public String getMaxLen() {
		return maxLen;
	}

	public void setMaxLen(String maxLen) {
		this.maxLen = maxLen;
	}

	public String getMinLen() {
		return minLen;
	}

	public void setMinLen(String minLen) {
		this.minLen = minLen;
	}

	public String getReadOnly() {
		return readOnly;
	}

	public void setReadOnly(String readOnly) {
		this.readOnly = readOnly;
	}

	public String getVisible() {
		return visible;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}

	public String getRendererClass() {
		return rendererClass;
	}

	public void setRendererClass(String rendererClass) {
		this.rendererClass = rendererClass;
	}

}
