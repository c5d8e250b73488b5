/*
 * Holds one attribute's description as plain fields: attribute name, column, table, alias, SQL
 * type code and name, length, scale, default value and five flags. It is filled from a bare name,
 * whose column then equals the name, from a name plus a parent mapping, or from an XML element
 * whose string values are parsed by toInt and Boolean.valueOf. After that, each setter changes a
 * single field, and no field is checked against another.
 */
package com.neusoft.udolink.common.metadata;

import com.neusoft.util.DOMTool;

import java.io.Serializable;

import org.w3c.dom.Element;

/** An attribute of a DataSet, read from the meta data's attribute node or from a result's columns. */
public class DBAttribute implements Attribute, Serializable {
    private String attrName;
    private String aliasName;
    private String columnName;
    private String tableName;
    private String dataTypeName;
    private String defaultValue;
    private int index;
    /**
     * Stays VARCHAR when an element gives no dataType or a blank one, since toInt gets this value
     * as its default.
     */
    private int dataType = java.sql.Types.VARCHAR;
    private int maxlength;
    private int scale;
    /**
     * Nullable unless told otherwise; the element constructor sets false only for a non-empty
     * isNullable that is not "true".
     */
    private boolean nullable = true;
    private boolean primaryKey;
    private boolean autoIncrement;
    private boolean fakeColumn;
    private boolean readOnly;
    /**
     * Transient, so a deserialized attribute has a null parent until setParent is called.
     */
    private transient DatabaseMapping parent;

    public DBAttribute(String attrName) {
        this.attrName = attrName;
        // The column name starts equal to the attribute name; the element constructor replaces it
        // only with a non-empty columnName.
        this.columnName = attrName;
    }

    public DBAttribute(String attrName, DatabaseMapping parent) {
        this(attrName);
        this.parent = parent;
    }

    /**
     * Reads an attribute node: attrName, columnName (default attrName), tableName, aliasName,
     * dataType (java.sql.Types code), dataTypeName, maxlength, scale, defaultValue, and the flags
     * isNullable, isPrimaryKey, isAutoIncrement, isFakeColumn, isReadOnly ("true"/"false").
     */
    public DBAttribute(Element node) {
        this(DOMTool.getAttributeValue(node, "attrName"));
        String col = DOMTool.getAttributeValue(node, "columnName");
        if (col != null && col.length() > 0)
            columnName = col;
        tableName = DOMTool.getAttributeValue(node, "tableName");
        aliasName = DOMTool.getAttributeValue(node, "aliasName");
        dataType = toInt(DOMTool.getAttributeValue(node, "dataType"), dataType);
        dataTypeName = DOMTool.getAttributeValue(node, "dataTypeName");
        maxlength = toInt(DOMTool.getAttributeValue(node, "maxlength"), 0);
        scale = toInt(DOMTool.getAttributeValue(node, "scale"), 0);
        defaultValue = DOMTool.getAttributeValue(node, "defaultValue");
        String s = DOMTool.getAttributeValue(node, "isNullable");
        // Boolean.valueOf ignores case, so "TRUE" gives true while "yes" or "1" give false; a
        // missing or empty value keeps true.
        nullable = s == null || s.length() == 0 || Boolean.valueOf(s).booleanValue();
        setPrimaryKey(DOMTool.getAttributeValue(node, "isPrimaryKey"));
        // Boolean.valueOf(null) is false, so a missing isAutoIncrement, isPrimaryKey, isFakeColumn
        // or isReadOnly leaves that flag off.
        autoIncrement = Boolean.valueOf(DOMTool.getAttributeValue(node, "isAutoIncrement")).booleanValue();
        setFakeColumn(DOMTool.getAttributeValue(node, "isFakeColumn"));
        readOnly = Boolean.valueOf(DOMTool.getAttributeValue(node, "isReadOnly")).booleanValue();
    }

    private static int toInt(String s, int def) {
        // Trims before parsing, so " 12 " gives 12 and null or all-blank text gives def; other
        // non-numeric text makes Integer.parseInt throw NumberFormatException.
        return (s == null || s.trim().length() == 0) ? def : Integer.parseInt(s.trim());
    }

    public String getName() {
        // Same value as getAttrName.
        return attrName;
    }

    public void setParent(DatabaseMapping parent) {
        this.parent = parent;
    }

    public DatabaseMapping getParent() {
        return parent;
    }

    public String getAttrName() {
        return attrName;
    }

    public void setAttrName(String name) {
        attrName = name;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String name) {
        aliasName = name;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String name) {
        columnName = name;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String name) {
        tableName = name;
    }

    /** table.column, or the column alone when no table is known. */
    public String getFullName() {
        // For table ORDERS and column ID this gives ORDERS.ID; with a null or empty table it gives
        // ID.
        return (tableName == null || tableName.length() == 0) ? columnName : tableName + "." + columnName;
    }

    /** Attributes marked isReadOnly="true" take no new values. */
    public boolean isReadOnly() {
        return readOnly;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int type) {
        dataType = type;
    }

    public String getDataTypeName() {
        return dataTypeName;
    }

    public void setDataTypeName(String name) {
        dataTypeName = name;
    }

    public int getMaxlength() {
        return maxlength;
    }

    public void setMaxlength(int length) {
        maxlength = length;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String value) {
        defaultValue = value;
    }

    public boolean isNullable() {
        return nullable;
    }

    public boolean isPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        // Only "true", in any case, sets the key flag; null or other text clears it.
        this.primaryKey = Boolean.valueOf(primaryKey).booleanValue();
    }

    public boolean isAutoIncrement() {
        return autoIncrement;
    }

    public boolean isFakeColumn() {
        return fakeColumn;
    }

    public void setFakeColumn(String fake) {
        // Same rule as setPrimaryKey: only "true", case ignored, marks a fake column.
        fakeColumn = Boolean.valueOf(fake).booleanValue();
    }
}
