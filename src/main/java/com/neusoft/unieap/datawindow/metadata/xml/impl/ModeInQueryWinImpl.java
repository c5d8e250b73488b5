package com.neusoft.unieap.datawindow.metadata.xml.impl;

import com.neusoft.unieap.datawindow.metadata.xml.ModeInQueryWin;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

/**
 * An XML modeInQueryWin.
 *
 * This is an atomic type that is a restriction of com.neusoft.unieap.datawindow.metadata.xml.ModeInQueryWin.
 */
public class ModeInQueryWinImpl extends JavaStringEnumerationHolderEx implements ModeInQueryWin {
    public ModeInQueryWinImpl(SchemaType sType) {
        // False marks a simple type with no attributes or child elements. The protected
        // constructor lets subclasses pass their own flag.
        super(sType, false);
    }

    protected ModeInQueryWinImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
