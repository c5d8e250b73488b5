/*
 * Holds a style value as a string restricted to a schema enumeration;
 * JavaStringEnumerationHolderEx supplies all behavior, and the constructors only forward their
 * arguments.
 */
package com.neusoft.unieap.datawindow.metadata.xml.impl;

import com.neusoft.unieap.datawindow.metadata.xml.Style;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

/**
 * An XML style.
 *
 * This is a string enumeration restricted type.
 */
public class StyleImpl extends JavaStringEnumerationHolderEx implements Style
{
    
    public StyleImpl(SchemaType sType)
    {
        super(sType, false);
    }
    
    /**
     * Forwards the subclass's flag unchanged; the public constructor fixes it at false.
     */
    protected StyleImpl(SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
