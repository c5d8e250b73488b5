/*
 * Binds a document whose root is a single "col" element, with ColImpl as the binding for that
 * element and its "attrIndex" attribute. The outer class reaches the root element through the
 * store at index 0. The nested class converts the attribute between BigInteger and the schema's
 * positive-integer type. Every accessor locks the store's monitor and checks that the node is
 * still attached before it reads or writes anything.
 */
package com.neusoft.unieap.datawindow.metadata.xml.impl;

import com.neusoft.unieap.datawindow.metadata.xml.ColDocument;

import java.math.BigInteger;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlPositiveInteger;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one col element.
 * This is a complex type.
 */
public class ColDocumentImpl extends XmlComplexContentImpl implements ColDocument {
    /**
     * The root element must carry the metadata namespace; a "col" in any other namespace is not
     * found.
     */
    private static final QName COL = new QName("http://www.neusoft.com/unieap/datawindow/metadata/xml", "col");

    public ColDocumentImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * An XML col.
     *
     * This is a complex type.
     */
    public static class ColImpl extends XmlComplexContentImpl implements ColDocument.Col {
        /**
         * An unqualified attribute name, matched with an empty namespace.
         */
        private static final QName ATTR_INDEX = new QName("", "attrIndex");

        public ColImpl(SchemaType sType) {
            super(sType);
        }

        /**
         * Gets the "attrIndex" attribute
         */
        public BigInteger getAttrIndex() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(ATTR_INDEX);
                if (target == null) {
                    return null;
                }
                // Parses the attribute text to a BigInteger, e.g. attrIndex="3" gives BigInteger
                // 3; an absent attribute gives null.
                return target.getBigIntegerValue();
            }
        }

        /**
         * Gets (as xml) the "attrIndex" attribute
         */
        public XmlPositiveInteger xgetAttrIndex() {
            synchronized (monitor()) {
                check_orphaned();
                XmlPositiveInteger target = null;
                // Returns the attribute as a live XmlPositiveInteger node, or null when it is
                // absent.
                target = (XmlPositiveInteger) get_store().find_attribute_user(ATTR_INDEX);
                return target;
            }
        }

        /**
         * Sets the "attrIndex" attribute
         */
        public void setAttrIndex(BigInteger attrIndex) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(ATTR_INDEX);
                if (target == null) {
                    // The attribute is created only if missing, so there is never more than one
                    // "attrIndex".
                    target = (SimpleValue) get_store().add_attribute_user(ATTR_INDEX);
                }
                // The BigInteger is written as the attribute's text, e.g. BigInteger 12 becomes
                // "12".
                target.setBigIntegerValue(attrIndex);
            }
        }

        /**
         * Sets (as xml) the "attrIndex" attribute
         */
        public void xsetAttrIndex(XmlPositiveInteger attrIndex) {
            synchronized (monitor()) {
                check_orphaned();
                XmlPositiveInteger target = null;
                target = (XmlPositiveInteger) get_store().find_attribute_user(ATTR_INDEX);
                if (target == null) {
                    target = (XmlPositiveInteger) get_store().add_attribute_user(ATTR_INDEX);
                }
                // set copies the given typed value into the existing or new attribute node.
                target.set(attrIndex);
            }
        }
    }

    /**
     * Gets the "col" element
     */
    public ColDocument.Col getCol() {
        synchronized (monitor()) {
            check_orphaned();
            ColDocument.Col target = null;
            // The document's root "col" sits at index 0; null means the document has no root yet.
            target = (ColDocument.Col) get_store().find_element_user(COL, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "col" element
     */
    public void setCol(ColDocument.Col col) {
        synchronized (monitor()) {
            check_orphaned();
            ColDocument.Col target = null;
            target = (ColDocument.Col) get_store().find_element_user(COL, 0);
            if (target == null) {
                // On an empty document the root is created here, and set then copies the
                // argument's content into it.
                target = (ColDocument.Col) get_store().add_element_user(COL);
            }
            target.set(col);
        }
    }

    /**
     * Appends and returns a new empty "col" element
     */
    public ColDocument.Col addNewCol() {
        synchronized (monitor()) {
            check_orphaned();
            ColDocument.Col target = null;
            // Appends without checking, so it is meant for an empty document; the returned element
            // is live and can be filled through ColImpl.
            target = (ColDocument.Col) get_store().add_element_user(COL);
            return target;
        }
    }
}
