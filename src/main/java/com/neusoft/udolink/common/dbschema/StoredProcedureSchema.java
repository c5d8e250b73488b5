/*
 * Describes one stored procedure by its catalog, schema, name and type strings, and keeps its
 * parameters in order in a Vector of ProcParameterSchema. Parameters are appended with
 * addProcSchemaPara and found either by 1-based position or by case-insensitive name.
 */
package com.neusoft.udolink.common.dbschema;

import java.util.Enumeration;
import java.util.Vector;

public class StoredProcedureSchema {

    private String _procedureCat;

    private String _procedureSchema;

    private String _procedureName;

    private String _procedureType;

    public StoredProcedureSchema() {
    }

    public StoredProcedureSchema(String name, String procedureSchema) {
        _procedureSchema = procedureSchema;
        _procedureName = name;
    }

    public String getProcedureCat() {
        return _procedureCat;
    }

    public void setProcedureCat(String schema) {
        _procedureCat = schema;
    }

    public String getProcedureSchema() {
        return _procedureSchema;
    }

    public void setProcedureSchema(String schema) {
        _procedureSchema = schema;
    }

    public String getProcedureName() {
        return _procedureName;
    }

    public void setProcedureName(String name) {
        _procedureName = name;
    }

    public String getProcedureType() {
        return _procedureType;
    }

    public void setProcedureType(String type) {
        _procedureType = type;
    }

    public Vector getProcSchemaParas() {
        return _procSchemaParas;
    }

    /**
     * Replaces the list outright; passing null makes the add and lookup methods throw
     * NullPointerException.
     */
    public void setProcSchemaParas(Vector paras) {
        _procSchemaParas = paras;
    }

    public void addProcSchemaPara(ProcParameterSchema para) {
        _procSchemaParas.addElement(para);
    }

    /**
     * Position is 1-based: index 1 returns the first element, while 0, a negative index or one
     * past the end returns null.
     */
    public ProcParameterSchema getProcSchemaPara(int index) {
        if (_procSchemaParas.size() == 0 || index < 1 || index > _procSchemaParas.size()) {
            return null;
        } else {
            return (ProcParameterSchema) _procSchemaParas.elementAt(index - 1);
        }
    }

    /**
     * When names repeat, the first match in insertion order wins; a parameter with a null name
     * never matches.
     */
    public ProcParameterSchema getProcSchemaPara(String paraname) {
        if (paraname == null || paraname.length() == 0) return null;
        ProcParameterSchema para = null;
        for (Enumeration em = _procSchemaParas.elements(); em.hasMoreElements(); ) {
            para = (ProcParameterSchema) em.nextElement();
            if (paraname.equalsIgnoreCase(para.getName())) return para;
        }
        return null;
    }

    /**
     * Initialized with the instance, before either constructor body runs, so the list exists even
     * after the no-argument constructor.
     */
    private Vector _procSchemaParas = new Vector(10);
}
