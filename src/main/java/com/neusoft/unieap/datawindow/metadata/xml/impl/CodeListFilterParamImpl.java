/*
 * Binds the filter-param XML type, an element whose text content is a string and which carries
 * "name" and "value" attributes. The string holder base class keeps the element text, while the
 * accessors here read and write the two attributes through the XMLBeans store. Every accessor
 * locks the store's monitor and checks that the node is still attached before it touches any
 * attribute. Getters return null when an attribute is absent. Setters create the attribute only
 * when it is missing.
 */
package com.neusoft.unieap.datawindow.metadata.xml.impl;

import com.neusoft.unieap.datawindow.metadata.xml.CodeListFilterParam;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;

/**
 * An XML filter-param.
 *
 * This is a complex type.
 */
public class CodeListFilterParamImpl extends JavaStringHolderEx implements CodeListFilterParam {
    /**
     * Both attribute names use the empty namespace, so they match only unqualified "name" and
     * "value" attributes.
     */
    private static final QName NAME = new QName("", "name");
    private static final QName VALUE = new QName("", "value");

    public CodeListFilterParamImpl(SchemaType sType) {
        // The public constructor always passes true to the base holder, while the protected one
        // lets a subclass choose that flag.
        super(sType, true);
    }

    protected CodeListFilterParamImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }

    /**
     * Gets the "name" attribute
     */
    public XmlAnySimpleType getName() {
        synchronized (monitor()) {
            check_orphaned();
            XmlAnySimpleType target = null;
            // Returns the live attribute node, so changing the returned value changes the
            // document.
            target = (XmlAnySimpleType) get_store().find_attribute_user(NAME);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "name" attribute
     */
    public void setName(XmlAnySimpleType name) {
        synchronized (monitor()) {
            check_orphaned();
            XmlAnySimpleType target = null;
            target = (XmlAnySimpleType) get_store().find_attribute_user(NAME);
            // Creating the attribute only when it is absent keeps a single "name" attribute
            // however many times the setter is called.
            if (target == null) {
                target = (XmlAnySimpleType) get_store().add_attribute_user(NAME);
            }
            // set copies the given value's contents into the attribute node rather than storing
            // the reference.
            target.set(name);
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the "name" attribute
     */
    public XmlAnySimpleType addNewName() {
        synchronized (monitor()) {
            check_orphaned();
            XmlAnySimpleType target = null;
            // Adds a fresh empty "name" attribute without checking for an existing one and returns
            // it to be filled.
            target = (XmlAnySimpleType) get_store().add_attribute_user(NAME);
            return target;
        }
    }

    /**
     * Gets the "value" attribute
     */
    public XmlAnySimpleType getValue() {
        synchronized (monitor()) {
            check_orphaned();
            XmlAnySimpleType target = null;
            target = (XmlAnySimpleType) get_store().find_attribute_user(VALUE);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "value" attribute
     */
    public void setValue(XmlAnySimpleType value) {
        synchronized (monitor()) {
            check_orphaned();
            XmlAnySimpleType target = null;
            // Same find-or-create step as setName, applied to the "value" attribute.
            target = (XmlAnySimpleType) get_store().find_attribute_user(VALUE);
            if (target == null) {
                target = (XmlAnySimpleType) get_store().add_attribute_user(VALUE);
            }
            target.set(value);
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the "value" attribute
     */
    public XmlAnySimpleType addNewValue() {
        synchronized (monitor()) {
            check_orphaned();
            XmlAnySimpleType target = null;
            // Returns the new empty "value" attribute node; its content stays empty until the
            // caller sets it.
            target = (XmlAnySimpleType) get_store().add_attribute_user(VALUE);
            return target;
        }
    }
}
