package com.neusoft.unieap.datawindow.metadata.xml.impl;

import com.neusoft.unieap.datawindow.metadata.xml.Order;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

/**
 * An XML order.
 *
 * This is an atomic type that is a restriction of com.neusoft.unieap.datawindow.metadata.xml.Order.
 */
public class OrderImpl extends JavaStringEnumerationHolderEx implements Order {
    public OrderImpl(SchemaType sType) {
        // False marks a simple type with no attributes or child elements. The protected
        // constructor leaves the flag to subclasses.
        super(sType, false);
    }

    protected OrderImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
