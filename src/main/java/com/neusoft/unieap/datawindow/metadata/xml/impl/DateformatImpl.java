package com.neusoft.unieap.datawindow.metadata.xml.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.SchemaType;
import com.neusoft.unieap.datawindow.metadata.xml.Dateformat;

/**
 * An XML dateformat.
 *
 * This is an atomic type holding a string enumeration value.
 */
public class DateformatImpl extends JavaStringEnumerationHolderEx implements Dateformat
{
    public DateformatImpl(SchemaType sType)
    {
        // Passes false as the holder flag. Only a subclass, through the protected constructor, can
        // pass true.
        super(sType, false);
    }
    
    /**
     * Lets subclasses choose the holder flag that the public constructor fixes at false.
     */
    protected DateformatImpl(SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
