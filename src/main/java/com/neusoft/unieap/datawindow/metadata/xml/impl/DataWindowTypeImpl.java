package com.neusoft.unieap.datawindow.metadata.xml.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.SchemaType;
import com.neusoft.unieap.datawindow.metadata.xml.DataWindowType;

/**
 * An XML dataWindowType.
 *
 * This is an atomic type holding a string enumeration value.
 */
public class DataWindowTypeImpl extends JavaStringEnumerationHolderEx implements DataWindowType
{
    public DataWindowTypeImpl(SchemaType sType)
    {
        // Passes false as the holder flag. Only a subclass, through the protected constructor, can
        // pass true.
        super(sType, false);
    }
    
    /**
     * Lets subclasses choose the holder flag that the public constructor fixes at false.
     */
    protected DataWindowTypeImpl(SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
