package com.neusoft.unieap.datawindow.metadata.xml.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.SchemaType;
import com.neusoft.unieap.datawindow.metadata.xml.EditerType;

/**
 * An XML editerType.
 *
 * This is an atomic type holding a string enumeration value.
 */
public class EditerTypeImpl extends JavaStringEnumerationHolderEx implements EditerType
{
    public EditerTypeImpl(SchemaType sType)
    {
        // Passes false as the holder flag. Only a subclass, through the protected constructor, can
        // pass true.
        super(sType, false);
    }
    
    /**
     * Lets subclasses choose the holder flag that the public constructor fixes at false.
     */
    protected EditerTypeImpl(SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
