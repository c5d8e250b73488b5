/*
 * Holds one stored procedure parameter as plain get/set state. The full constructor sets name,
 * direction and SQL type, while the index and value keep their defaults until their setters run.
 * isInPara, isInOutPara and isOutPara each test the direction field for one exact code.
 */
package com.neusoft.udolink;

import java.io.Serializable;

/**
 * A parameter of a stored procedure: name, index, direction (1 in, 2 in/out, 4 out, as
 * ProcParameterSchema codes it), SQL type and value. -99999 marks a type not set yet.
 */
public class ProcPara implements Serializable {
    public static final int UNSET = -99999;

    private String _name;
    /**
     * Stays -1 until setParaIndex is called, including after the three-argument constructor.
     */
    private int _paraIndex = -1;
    /**
     * With the UNSET default, none of isInPara, isInOutPara or isOutPara is true until a direction
     * is given.
     */
    private int _ioType = UNSET;
    private int _dbType = UNSET;
    private Object _value;

    public ProcPara() {
    }

    public ProcPara(String name, int ioType, int dbType) {
        _name = name;
        _ioType = ioType;
        _dbType = dbType;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public int getParaIndex() {
        return _paraIndex;
    }

    public void setParaIndex(int index) {
        _paraIndex = index;
    }

    public int getIOType() {
        return _ioType;
    }

    public void setIOType(int ioType) {
        _ioType = ioType;
    }

    public int getDBType() {
        return _dbType;
    }

    public void setDBType(int dbType) {
        _dbType = dbType;
    }

    public Object getValue() {
        return _value;
    }

    public void setValue(Object value) {
        _value = value;
    }

    /**
     * Exact equality only, so a combined value such as 3 matches none of the three tests.
     */
    public boolean isInPara() {
        return _ioType == 1;
    }

    public boolean isInOutPara() {
        return _ioType == 2;
    }

    public boolean isOutPara() {
        return _ioType == 4;
    }
}
