/*
 * Holds one value of the button enumeration schema type; storing and checking the string value is
 * left to the XmlBeans enumeration holder base.
 */
package com.neusoft.unieap.datawindow.metadata.xml.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.SchemaType;
import com.neusoft.unieap.datawindow.metadata.xml.ButtonType;

public class ButtonTypeImpl extends JavaStringEnumerationHolderEx implements ButtonType {
    public ButtonTypeImpl(SchemaType sType) {
        super(sType, false);
    }

    /**
     * Lets subclasses pick the base's boolean flag, which the public constructor fixes at false.
     */
    protected ButtonTypeImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
