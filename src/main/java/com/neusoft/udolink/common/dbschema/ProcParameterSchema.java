/*
 * Describes one stored-procedure parameter: its name, owning procedure, direction code, SQL type
 * code and type name, position and nullability, held in plain getters and setters.
 */
package com.neusoft.udolink.common.dbschema;

public class ProcParameterSchema implements ProcParaSchema {

    private String _procName;

    private String _name;

    private int _columnType;

    private int _dataType;

    private String _dataTypeName;

    private int _paraIndex;

    private boolean _isNullable;

    /**
     * The procedure name and position are not taken here and stay null and 0 until set;
     * nullability always starts false.
     */
    public ProcParameterSchema(String name, int colType, int dataType, String typeName) {
        _name = name;
        _columnType = colType;
        _dataType = dataType;
        _dataTypeName = typeName;
        _isNullable = false;
    }

    public String getProcName() {
        return _procName;
    }

    public void setProcName(String name) {
        _procName = name;
    }

    public int getColumnType() {
        return _columnType;
    }

    public void setColumnType(int colType) {
        _columnType = colType;
    }

    public String getDataTypeName() {
        return _dataTypeName;
    }

    public void setDataTypeName(String typeName) {
        _dataTypeName = typeName;
    }

    public boolean isNullable() {
        return _isNullable;
    }

    public void setIsNullable(boolean isNullable) {
        _isNullable = isNullable;
    }

    public String getName() {
        return _name;
    }

    /**
     * Alias of getName, so setName changes both.
     */
    public String getParaName() {
        return getName();
    }

    public void setName(String paraName) {
        _name = paraName;
    }

    public int getParaIndex() {
        return _paraIndex;
    }

    public void setParaIndex(int i) {
        _paraIndex = i;
    }

    public int getDataType() {
        return _dataType;
    }

    public void setDataType(int dataType) {
        _dataType = dataType;
    }

    /**
     * Direction is read from the column type code: 1 is in, 2 is in-out and 4 is out; any other
     * code makes all three tests false.
     */
    public boolean isInPara() {
        return _columnType == 1;
    }

    public boolean isInOutPara() {
        return _columnType == 2;
    }

    public boolean isOutPara() {
        return _columnType == 4;
    }
}
