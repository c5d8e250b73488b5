/*
 * Holds a popUpStyle value as a string restricted to a schema enumeration; all behavior comes from
 * JavaStringEnumerationHolderEx, and the constructors only forward the schema type and a flag.
 */
package com.neusoft.unieap.datawindow.metadata.xml.impl;

import com.neusoft.unieap.datawindow.metadata.xml.PopUpStyle;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

/**
 * An XML popUpStyle.
 *
 * This is a string enumeration restricted type.
 */
public class PopUpStyleImpl extends JavaStringEnumerationHolderEx implements PopUpStyle
{
    
    public PopUpStyleImpl(SchemaType sType)
    {
        super(sType, false);
    }
    
    /**
     * Lets a subclass pass its own flag to the base class; the public constructor always passes
     * false.
     */
    protected PopUpStyleImpl(SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
