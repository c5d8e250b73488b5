/*
 * Describes one table column as filled in from JDBC metadata. The constructor takes the name, the
 * java.sql.Types code, the type name and the position, and the primary-key flag and sizes are set
 * afterwards. The column derives a qualified name, a lower-case Java field name and a Java class
 * name for its type, and it can carry a field mapping that is not serialized.
 */
package com.neusoft.udolink.common.dbschema.util;

import com.neusoft.udolink.common.metadata.DirectFieldMapping;

import java.io.Serializable;

/** A column of a database table, as the JDBC meta data describes it. */
public class DBColumn implements Serializable {
    private DBTable table;
    private String columnName;
    private int columnType;
    private String columnTypeName;
    /**
     * Taken from ORDINAL_POSITION when DBMetaData reads the column.
     */
    private int id;
    private boolean primaryKey;
    private int columnSize;
    private int decimalDigits;
    private String remarks;
    /**
     * Transient, so a deserialized column has no mapping until setMapping is called again.
     */
    private transient DirectFieldMapping mapping;

    public DBColumn(DBTable table, String columnName, int columnType, String columnTypeName, int id) {
        this.table = table;
        this.columnName = columnName;
        this.columnType = columnType;
        this.columnTypeName = columnTypeName;
        this.id = id;
    }

    /**
     * May be null; the name methods then fall back to the bare column name.
     */
    public DBTable getDBTable() {
        return table;
    }

    public String getTableName() {
        return table == null ? null : table.getTableName();
    }

    public String getColumnName() {
        return columnName;
    }

    /** table.column */
    public String getFullName() {
        // With table EMP and column ID this gives "EMP.ID"; without a table name it gives just
        // "ID".
        return getTableName() == null ? columnName : getTableName() + "." + columnName;
    }

    /** The java.sql.Types code. */
    public int getColumnType() {
        return columnType;
    }

    /**
     * Same value as getColumnType.
     */
    public int getType() {
        return columnType;
    }

    public String getColumnTypeName() {
        return columnTypeName;
    }

    /** Position in the table, from 1. */
    public int getId() {
        return id;
    }

    public boolean isPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(boolean primaryKey) {
        this.primaryKey = primaryKey;
    }

    /** The column name in lower case, as a Java field name. */
    public String getJavaFieldName() {
        // USER_ID becomes user_id; underscores and other characters stay.
        return columnName.toLowerCase();
    }

    /** The Java class that JDBC gives for the column's type. */
    public String getJavaFieldType() {
        // Several codes share a class: TINYINT and SMALLINT give Integer, REAL and FLOAT give
        // Double, CLOB gives String, and BLOB gives byte[]. Codes not listed, such as ARRAY, give
        // Object.
        switch (columnType) {
        case java.sql.Types.CHAR: case java.sql.Types.VARCHAR: case java.sql.Types.LONGVARCHAR:
        case java.sql.Types.CLOB:
            return "java.lang.String";
        case java.sql.Types.TINYINT: case java.sql.Types.SMALLINT: case java.sql.Types.INTEGER:
            return "java.lang.Integer";
        case java.sql.Types.BIGINT:
            return "java.lang.Long";
        case java.sql.Types.REAL: case java.sql.Types.FLOAT: case java.sql.Types.DOUBLE:
            return "java.lang.Double";
        case java.sql.Types.NUMERIC: case java.sql.Types.DECIMAL:
            return "java.math.BigDecimal";
        case java.sql.Types.BIT: case java.sql.Types.BOOLEAN:
            return "java.lang.Boolean";
        case java.sql.Types.DATE:
            return "java.sql.Date";
        case java.sql.Types.TIME:
            return "java.sql.Time";
        case java.sql.Types.TIMESTAMP:
            return "java.sql.Timestamp";
        case java.sql.Types.BINARY: case java.sql.Types.VARBINARY: case java.sql.Types.LONGVARBINARY:
        case java.sql.Types.BLOB:
            return "byte[]";
        default:
            return "java.lang.Object";
        }
    }

    public int getColumnSize() {
        return columnSize;
    }

    public int getDecimalDigits() {
        return decimalDigits;
    }

    public String getRemarks() {
        return remarks;
    }

    /**
     * Until this is called, size and digits are 0 and remarks is null.
     */
    public void setSize(int columnSize, int decimalDigits, String remarks) {
        this.columnSize = columnSize;
        this.decimalDigits = decimalDigits;
        this.remarks = remarks;
    }

    public DirectFieldMapping getMapping() {
        return mapping;
    }

    /**
     * The mapping is held only in memory.
     */
    public void setMapping(DirectFieldMapping mapping) {
        this.mapping = mapping;
    }

    /**
     * Same text as getFullName, so a column without a table prints its bare name.
     */
    public String toString() {
        return getFullName();
    }
}
