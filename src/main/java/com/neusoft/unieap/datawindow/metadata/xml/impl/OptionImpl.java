/*
 * Models an option element whose text content is a string and which carries two unqualified
 * attributes: a string value and a boolean selected flag. The string content is handled by the
 * XmlBeans string holder base class. The methods here read and write the attributes through the
 * store under its monitor, after check_orphaned confirms the object is still attached. Setters
 * reuse an existing attribute node before adding one, so neither attribute is duplicated.
 */
package com.neusoft.unieap.datawindow.metadata.xml.impl;

import com.neusoft.unieap.datawindow.metadata.xml.Option;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;

/**
 * An XML option.
 *
 * This is a complex type with simple string content and attributes.
 */
public class OptionImpl extends JavaStringHolderEx implements Option {
    /**
     * The public constructor always passes true to the base class; the protected one lets a
     * subclass choose the flag.
     */
    public OptionImpl(SchemaType sType) {
        super(sType, true);
    }

    protected OptionImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }

    /**
     * Empty namespace, so only unprefixed value and selected attributes match.
     */
    private static final QName VALUE = new QName("", "value");
    private static final QName SELECTED = new QName("", "selected");

    /**
     * Gets the "value" attribute
     */
    public String getValue() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(VALUE);
            // A missing value attribute reads as null, so absence stays distinct from any stored
            // string.
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "value" attribute
     */
    public XmlString xgetValue() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            // Returns the typed attribute node itself, or null when it is absent.
            target = (XmlString) get_store().find_attribute_user(VALUE);
            return target;
        }
    }

    /**
     * Sets the "value" attribute
     */
    public void setValue(String value) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(VALUE);
            // Creates the attribute on first use; later calls overwrite the single existing node.
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(VALUE);
            }
            target.setStringValue(value);
        }
    }

    /**
     * Sets (as xml) the "value" attribute
     */
    public void xsetValue(XmlString value) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(VALUE);
            if (target == null) {
                target = (XmlString) get_store().add_attribute_user(VALUE);
            }
            // set copies the passed XmlString's value into the stored node.
            target.set(value);
        }
    }

    /**
     * Gets the "selected" attribute
     */
    public boolean getSelected() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(SELECTED);
            // A missing selected reads as false, the same as selected="false". isSetSelected tells
            // the two apart.
            if (target == null) {
                return false;
            }
            return target.getBooleanValue();
        }
    }

    /**
     * Gets (as xml) the "selected" attribute
     */
    public XmlBoolean xgetSelected() {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean) get_store().find_attribute_user(SELECTED);
            return target;
        }
    }

    /**
     * True if has "selected" attribute
     */
    public boolean isSetSelected() {
        synchronized (monitor()) {
            check_orphaned();
            // Presence only; a stored false still counts as set.
            return get_store().find_attribute_user(SELECTED) != null;
        }
    }

    /**
     * Sets the "selected" attribute
     */
    public void setSelected(boolean selected) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(SELECTED);
            // The first setSelected adds the attribute; later calls overwrite it in place.
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(SELECTED);
            }
            target.setBooleanValue(selected);
        }
    }

    /**
     * Sets (as xml) the "selected" attribute
     */
    public void xsetSelected(XmlBoolean selected) {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean) get_store().find_attribute_user(SELECTED);
            if (target == null) {
                target = (XmlBoolean) get_store().add_attribute_user(SELECTED);
            }
            target.set(selected);
        }
    }

    /**
     * Unsets the "selected" attribute
     */
    public void unsetSelected() {
        synchronized (monitor()) {
            check_orphaned();
            // After removal, getSelected returns false and xgetSelected returns null.
            get_store().remove_attribute(SELECTED);
        }
    }
}
