package com.neusoft.unieap.datawindow.metadata.xml.impl;

import com.neusoft.unieap.datawindow.metadata.xml.Operator;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

/**
 * An XML operator.
 *
 * This is an atomic type that is a restriction of com.neusoft.unieap.datawindow.metadata.xml.Operator.
 */
public class OperatorImpl extends JavaStringEnumerationHolderEx implements Operator {
    public OperatorImpl(SchemaType sType) {
        // False marks a simple type without attributes or child elements. Subclasses choose the
        // flag through the protected constructor.
        super(sType, false);
    }

    protected OperatorImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
