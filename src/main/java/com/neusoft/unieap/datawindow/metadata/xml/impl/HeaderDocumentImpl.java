/*
 * Binds a document whose root is a namespaced header element to typed Java accessors over an
 * XmlBeans store, so callers read and change the XML tree directly. The outer class finds,
 * replaces or appends the root header child. The nested class reads and writes that element's five
 * unqualified attributes: two hold integers and three hold booleans. Every accessor first takes
 * the lock from monitor(), then calls check_orphaned(), which throws once the object has been
 * disconnected from its document, and only then uses get_store(). Getters never create nodes, and
 * setters reuse an existing node before adding one.
 */
package com.neusoft.unieap.datawindow.metadata.xml.impl;

import com.neusoft.unieap.datawindow.metadata.xml.HeaderDocument;

import java.math.BigInteger;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlPositiveInteger;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one "header" element.
 */
public class HeaderDocumentImpl extends XmlComplexContentImpl implements HeaderDocument {
    /**
     * Takes the schema type chosen by the XmlBeans type system and hands it to the base class.
     * This class keeps no state of its own beyond the static names.
     */
    public HeaderDocumentImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Namespace-qualified name of the root child. An element with the same local name in another
     * namespace, or in none, does not match.
     */
    private static final QName HEADER = new QName("http://www.neusoft.com/unieap/datawindow/metadata/xml", "header");

    /**
     * Gets the "header" element
     */
    public HeaderDocument.Header getHeader() {
        // Holding the store's monitor across the find and the return keeps another thread from
        // changing the children in between.
        synchronized (monitor()) {
            check_orphaned();
            HeaderDocument.Header target = null;
            // Index 0 means only the first header child is ever read, even when addNewHeader has
            // appended more than one.
            target = (HeaderDocument.Header) get_store().find_element_user(HEADER, 0);
            // Absence is reported as null rather than by creating an element, so reading an empty
            // document leaves it empty.
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "header" element
     */
    public void setHeader(HeaderDocument.Header header) {
        synchronized (monitor()) {
            check_orphaned();
            HeaderDocument.Header target = null;
            // Looks for the first header before writing. Without this lookup, every set would
            // append another header instead of replacing the existing one.
            target = (HeaderDocument.Header) get_store().find_element_user(HEADER, 0);
            if (target == null) {
                // On an empty document an element is added first, so set does not fail there. When
                // a header already exists it is overwritten in place, and any later headers stay
                // untouched.
                target = (HeaderDocument.Header) get_store().add_element_user(HEADER);
            }
            // XmlObject.set copies the passed header's content into the stored node, so the
            // caller's object stays separate from the document.
            target.set(header);
        }
    }

    /**
     * Appends and returns a new empty "header" element
     */
    public HeaderDocument.Header addNewHeader() {
        synchronized (monitor()) {
            check_orphaned();
            HeaderDocument.Header target = null;
            // Appends without checking for an existing header. A second call gives the document
            // two headers, and getHeader and setHeader see only the first of them.
            target = (HeaderDocument.Header) get_store().add_element_user(HEADER);
            return target;
        }
    }

    /**
     * An XML "header" element.
     *
     * This is a complex type.
     */
    public static class HeaderImpl extends XmlComplexContentImpl implements HeaderDocument.Header {
        /**
         * Same as the outer constructor: the schema type goes to the base class, and all state
         * lives in the store.
         */
        public HeaderImpl(SchemaType sType) {
            super(sType);
        }

        /**
         * Attribute names use the empty namespace, so they match only unprefixed attributes, such
         * as attrIndex="3" written directly on the header element.
         */
        private static final QName ATTRINDEX = new QName("", "attrIndex");
        private static final QName ISFIXED = new QName("", "isFixed");
        private static final QName ISSUMCOL = new QName("", "isSumcol");
        private static final QName WIDTH = new QName("", "width");
        private static final QName ISHIDDEN = new QName("", "isHidden");

        /**
         * Gets the "attrIndex" attribute
         */
        public BigInteger getAttrIndex() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(ATTRINDEX);
                // A missing attrIndex gives null, not zero, so callers can tell an absent index
                // from a stored one.
                if (target == null) {
                    return null;
                }
                // getBigIntegerValue parses the attribute text, so the text "12" comes back as
                // BigInteger 12.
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
                // Returns the typed node itself, or null when the attribute is absent. Unlike
                // getAttrIndex it does not convert the value.
                target = (XmlPositiveInteger) get_store().find_attribute_user(ATTRINDEX);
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
                target = (SimpleValue) get_store().find_attribute_user(ATTRINDEX);
                // Creates the attribute on demand. The first call on a header without attrIndex
                // adds it; later calls find it and overwrite its value, so there is only ever one.
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(ATTRINDEX);
                }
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
                // The typed node is found or created first, and then given a copy of the passed
                // value through set.
                target = (XmlPositiveInteger) get_store().find_attribute_user(ATTRINDEX);
                if (target == null) {
                    target = (XmlPositiveInteger) get_store().add_attribute_user(ATTRINDEX);
                }
                target.set(attrIndex);
            }
        }

        /**
         * Gets the "isFixed" attribute
         */
        public boolean getIsFixed() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(ISFIXED);
                // Absence reads as false, so getIsFixed cannot tell a missing attribute from
                // isFixed="false". isSetIsFixed makes that distinction.
                if (target == null) {
                    return false;
                }
                return target.getBooleanValue();
            }
        }

        /**
         * Gets (as xml) the "isFixed" attribute
         */
        public XmlBoolean xgetIsFixed() {
            synchronized (monitor()) {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean) get_store().find_attribute_user(ISFIXED);
                return target;
            }
        }

        /**
         * True if has "isFixed" attribute
         */
        public boolean isSetIsFixed() {
            synchronized (monitor()) {
                check_orphaned();
                // Tests presence only. An attribute holding false still counts as set.
                return get_store().find_attribute_user(ISFIXED) != null;
            }
        }

        /**
         * Sets the "isFixed" attribute
         */
        public void setIsFixed(boolean isFixed) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(ISFIXED);
                // Example: on a header with no isFixed, setIsFixed(true) finds nothing, adds the
                // attribute and writes true. A later setIsFixed(false) finds that node and
                // overwrites it, leaving a single attribute.
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(ISFIXED);
                }
                target.setBooleanValue(isFixed);
            }
        }

        /**
         * Sets (as xml) the "isFixed" attribute
         */
        public void xsetIsFixed(XmlBoolean isFixed) {
            synchronized (monitor()) {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean) get_store().find_attribute_user(ISFIXED);
                if (target == null) {
                    target = (XmlBoolean) get_store().add_attribute_user(ISFIXED);
                }
                target.set(isFixed);
            }
        }

        /**
         * Unsets the "isFixed" attribute
         */
        public void unsetIsFixed() {
            synchronized (monitor()) {
                check_orphaned();
                // After removal, getIsFixed falls back to false, isSetIsFixed to false, and
                // xgetIsFixed to null.
                get_store().remove_attribute(ISFIXED);
            }
        }

        /**
         * Gets the "isSumcol" attribute
         */
        public boolean getIsSumcol() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(ISSUMCOL);
                // Same default as isFixed: a missing isSumcol reads as false, so use isSetIsSumcol
                // to detect absence.
                if (target == null) {
                    return false;
                }
                return target.getBooleanValue();
            }
        }

        /**
         * Gets (as xml) the "isSumcol" attribute
         */
        public XmlBoolean xgetIsSumcol() {
            synchronized (monitor()) {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean) get_store().find_attribute_user(ISSUMCOL);
                return target;
            }
        }

        /**
         * True if has "isSumcol" attribute
         */
        public boolean isSetIsSumcol() {
            synchronized (monitor()) {
                check_orphaned();
                // Checks presence only, whatever boolean text the attribute holds.
                return get_store().find_attribute_user(ISSUMCOL) != null;
            }
        }

        /**
         * Sets the "isSumcol" attribute
         */
        public void setIsSumcol(boolean isSumcol) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(ISSUMCOL);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(ISSUMCOL);
                }
                target.setBooleanValue(isSumcol);
            }
        }

        /**
         * Sets (as xml) the "isSumcol" attribute
         */
        public void xsetIsSumcol(XmlBoolean isSumcol) {
            synchronized (monitor()) {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean) get_store().find_attribute_user(ISSUMCOL);
                if (target == null) {
                    // Adds the attribute only when it is absent, so repeated xset calls keep a
                    // single isSumcol node.
                    target = (XmlBoolean) get_store().add_attribute_user(ISSUMCOL);
                }
                target.set(isSumcol);
            }
        }

        /**
         * Unsets the "isSumcol" attribute
         */
        public void unsetIsSumcol() {
            synchronized (monitor()) {
                check_orphaned();
                // Once removed, getIsSumcol returns false and isSetIsSumcol returns false.
                get_store().remove_attribute(ISSUMCOL);
            }
        }

        /**
         * Gets the "width" attribute
         */
        public BigInteger getWidth() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(WIDTH);
                // Like attrIndex, width gives null when absent rather than a default number.
                if (target == null) {
                    return null;
                }
                return target.getBigIntegerValue();
            }
        }

        /**
         * Gets (as xml) the "width" attribute
         */
        public XmlInteger xgetWidth() {
            synchronized (monitor()) {
                check_orphaned();
                XmlInteger target = null;
                // Typed as XmlInteger, a general integer type, while attrIndex uses
                // XmlPositiveInteger.
                target = (XmlInteger) get_store().find_attribute_user(WIDTH);
                return target;
            }
        }

        /**
         * True if has "width" attribute
         */
        public boolean isSetWidth() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(WIDTH) != null;
            }
        }

        /**
         * Sets the "width" attribute
         */
        public void setWidth(BigInteger width) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(WIDTH);
                // The first setWidth on a header adds the attribute; later calls overwrite the
                // same node.
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(WIDTH);
                }
                target.setBigIntegerValue(width);
            }
        }

        /**
         * Sets (as xml) the "width" attribute
         */
        public void xsetWidth(XmlInteger width) {
            synchronized (monitor()) {
                check_orphaned();
                XmlInteger target = null;
                target = (XmlInteger) get_store().find_attribute_user(WIDTH);
                if (target == null) {
                    target = (XmlInteger) get_store().add_attribute_user(WIDTH);
                }
                target.set(width);
            }
        }

        /**
         * Unsets the "width" attribute
         */
        public void unsetWidth() {
            synchronized (monitor()) {
                check_orphaned();
                // Once removed, getWidth returns null and isSetWidth returns false.
                get_store().remove_attribute(WIDTH);
            }
        }

        /**
         * Gets the "isHidden" attribute
         */
        public boolean getIsHidden() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(ISHIDDEN);
                // A missing isHidden reads as false, the same as an explicit false. Only
                // isSetIsHidden separates the two.
                if (target == null) {
                    return false;
                }
                return target.getBooleanValue();
            }
        }

        /**
         * Gets (as xml) the "isHidden" attribute
         */
        public XmlBoolean xgetIsHidden() {
            synchronized (monitor()) {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean) get_store().find_attribute_user(ISHIDDEN);
                return target;
            }
        }

        /**
         * True if has "isHidden" attribute
         */
        public boolean isSetIsHidden() {
            synchronized (monitor()) {
                check_orphaned();
                // Presence test only; the stored boolean is not read.
                return get_store().find_attribute_user(ISHIDDEN) != null;
            }
        }

        /**
         * Sets the "isHidden" attribute
         */
        public void setIsHidden(boolean isHidden) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(ISHIDDEN);
                // Finds or creates the single isHidden attribute before writing, so calling this
                // twice never duplicates it.
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(ISHIDDEN);
                }
                target.setBooleanValue(isHidden);
            }
        }

        /**
         * Sets (as xml) the "isHidden" attribute
         */
        public void xsetIsHidden(XmlBoolean isHidden) {
            synchronized (monitor()) {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean) get_store().find_attribute_user(ISHIDDEN);
                // Same find-or-create step as setIsHidden, but the typed node then receives a copy
                // of the passed XmlBoolean.
                if (target == null) {
                    target = (XmlBoolean) get_store().add_attribute_user(ISHIDDEN);
                }
                target.set(isHidden);
            }
        }

        /**
         * Unsets the "isHidden" attribute
         */
        public void unsetIsHidden() {
            synchronized (monitor()) {
                check_orphaned();
                // After removal getIsHidden returns false again, and xgetIsHidden returns null.
                get_store().remove_attribute(ISHIDDEN);
            }
        }
    }
}
