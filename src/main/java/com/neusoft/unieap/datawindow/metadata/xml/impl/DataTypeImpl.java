package com.neusoft.unieap.datawindow.metadata.xml.impl;

import com.neusoft.unieap.datawindow.metadata.xml.DataType;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

/**
 * An XML dataType.
 *
 * This is an atomic type holding an enumeration of string values.
 */
public class DataTypeImpl extends JavaStringEnumerationHolderEx implements DataType {
    public DataTypeImpl(SchemaType sType) {
        // False marks an atomic type. The allowed strings come from the enumeration in sType.
        super(sType, false);
    }

    protected DataTypeImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
