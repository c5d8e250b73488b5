/*
 * Declares calls to a stored procedure. Parameters are set either as plain values or as ProcPara
 * descriptors, the call is made by execute, and results are read back as parameters, values and
 * DataObjList result sets. Lookups come in index and name forms.
 */
package com.neusoft.udolink;

import com.neusoft.udolink.common.dbschema.ProcParaSchema;
import com.neusoft.udolink.common.dbschema.StoredProcedureSchema;
import com.neusoft.udolink.op.DataObjList;

import java.util.Enumeration;

/** A stored procedure call: its parameters, the call and what it gives back. */
public interface StoredProcedure {
    public void setPersistenceManager(PersistenceManager pm);
    /**
     * The getter declares the narrower DBPersistenceManager type, while the setter accepts any
     * PersistenceManager.
     */
    public DBPersistenceManager getPersistenceManager();
    public String getName();
    public void setName(String name);
    public void setParaValues(Object[] paraValues);
    public void setParameters(ProcPara[] paras);
    public ProcPara[] getParameters();
    public ProcPara getPara(int index);
    public ProcPara getPara(String paraName);
    public ProcParaSchema[] getParaSchema();
    public StoredProcedureSchema getSchema();
    public void clearParameters();
    /**
     * Returns the parameters as ProcPara objects. The output-only view is also available from
     * getOutParameters and getOutParaElements.
     */
    public ProcPara[] execute();
    public Enumeration getOutParaElements();
    public ProcPara[] getOutParameters();
    public Enumeration getParaElements();
    public Enumeration getResultSetElements();
    public DataObjList[] getResultSets();
    public DataObjList getResultSet(int index);
    public int getResultSetCount();
    public int getUpdateCount();
    public Object getValue(int num);
    public Object getValue(String paraName);
    public void cache();
    public void close();
}
