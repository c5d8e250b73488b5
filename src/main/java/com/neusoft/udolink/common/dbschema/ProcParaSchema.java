package com.neusoft.udolink.common.dbschema;

/** A parameter of a stored procedure as the database describes it (direction 1 in, 2 in/out, 4 out). */
public interface ProcParaSchema {
    public String getName();
    public int getParaIndex();
    public int getColumnType();
    public int getDataType();
    public String getDataTypeName();
    public boolean isNullable();
    public boolean isInPara();
    public boolean isInOutPara();
    public boolean isOutPara();
}
