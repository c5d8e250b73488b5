/*
 * Bean for one property element, filled by `ExtinfoParser`, whose Digester rules call each setter
 * with the attribute of the same name. Every value is kept as a String, including numeric-looking
 * ones like precision and lengths and flags like `isNullable` and `visible`; turning them into
 * numbers or booleans is left to the reader. Parsed option beans arrive through `addOption` and a
 * single filter through `setFilter`.
 */
package com.neusoft.unieap.service.org.extinfo.xml;

import java.io.Serializable;
import java.util.Vector;

/**
 * One <property> of the extended information file, with its options and filter.
 */
public class XMLExtinfoDataProperty implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty; `addOption` appends in file order.
	 */
	private Vector options = new Vector();

	private String name;

	private String displayName;

	private String field;

	private String table;

	private String dataType;

	private String dateFormat;

	private String pattern;

	private String precision;

	private String isNullable;

	private String fixLen;

	private String maxLen;

	private String minLen;

	private String visible;

	private String rendererClass;

	private String codeKind;

	private String codeName;

	private String isDropDownList;

	private String selectedValue;

	/**
	 * Only one filter is held; each `setFilter` call replaces the previous one.
	 */
	private XMLExtinfoDataPropertyFilter filter;

	public XMLExtinfoDataProperty() {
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

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getTable() {
		return table;
	}

	public void setTable(String table) {
		this.table = table;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public String getPrecision() {
		return precision;
	}

	public void setPrecision(String precision) {
		this.precision = precision;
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

	public String getCodeKind() {
		return codeKind;
	}

	public void setCodeKind(String codeKind) {
		this.codeKind = codeKind;
	}

	public String getCodeName() {
		return codeName;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}

	public String getIsDropDownList() {
		return isDropDownList;
	}

	public void setIsDropDownList(String isDropDownList) {
		this.isDropDownList = isDropDownList;
	}

	public String getSelectedValue() {
		return selectedValue;
	}

	public void setSelectedValue(String selectedValue) {
		this.selectedValue = selectedValue;
	}

	public XMLExtinfoDataPropertyFilter getFilter() {
		return filter;
	}

	public void setFilter(XMLExtinfoDataPropertyFilter filter) {
		this.filter = filter;
	}

	/**
	 * Null arguments are skipped, so the vector holds only real options.
	 */
	public void addOption(XMLExtinfoDataPropertyOption option) {
		if (option != null) {
			options.add(option);
		}
	}

	/**
	 * Null while the property has no option.
	 */
	public Vector getOptions() {
		// When options exist, the live vector is returned rather than a copy.
		return options.isEmpty() ? null : options;
	}

}
