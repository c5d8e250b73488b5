package com.neusoft.unieap.datawindow.metadata.xml;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlString;

import schema.system.sBA36A753EDD22DE7382273B06DD2758E.TypeSystemHolder;

/**
 * An option of an attribute or filter: its text is shown, its value attribute is submitted.
 */
public interface Option extends XmlString {
    SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("option745ctype");

    String getValue();

    XmlString xgetValue();

    void setValue(String value);

    void xsetValue(XmlString value);

    boolean getSelected();

    XmlBoolean xgetSelected();

    boolean isSetSelected();

    void setSelected(boolean selected);

    void xsetSelected(XmlBoolean selected);

    void unsetSelected();
}
