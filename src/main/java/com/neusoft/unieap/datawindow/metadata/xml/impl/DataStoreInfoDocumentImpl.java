/*
 * Binds a document whose root is a single "dataStoreInfo" element, with DataStoreInfoImpl as the
 * binding for that element and its optional "dataStoreName" string attribute. The outer class
 * reaches the root element through the store at index 0, creating it on set if it is absent. The
 * nested class offers String and typed XmlString access to the attribute, plus presence testing
 * and removal. Every accessor first locks the store's monitor and checks that the node is still
 * attached, so use after detachment fails before any read or write.
 */
package com.neusoft.unieap.datawindow.metadata.xml.impl;

import com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one dataStoreInfo element.
 * This is a complex type.
 */
public class DataStoreInfoDocumentImpl extends XmlComplexContentImpl implements DataStoreInfoDocument {
    /**
     * The root element is qualified with the metadata namespace and must match it exactly to be
     * found.
     */
    private static final QName DATA_STORE_INFO = new QName(
            "http://www.neusoft.com/unieap/datawindow/metadata/xml", "dataStoreInfo");

    public DataStoreInfoDocumentImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * An XML dataStoreInfo.
     *
     * This is a complex type.
     */
    public static class DataStoreInfoImpl extends XmlComplexContentImpl implements DataStoreInfoDocument.DataStoreInfo {
        /**
         * "dataStoreName" is an unqualified attribute, so it is matched with an empty namespace.
         */
        private static final QName DATA_STORE_NAME = new QName("", "dataStoreName");

        public DataStoreInfoImpl(SchemaType sType) {
            super(sType);
        }

        /**
         * Gets the "dataStoreName" attribute
         */
        public String getDataStoreName() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(DATA_STORE_NAME);
                if (target == null) {
                    return null;
                }
                // Returns the attribute text as a String; when the attribute is absent the method
                // returns null rather than an empty string.
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "dataStoreName" attribute
         */
        public XmlString xgetDataStoreName() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                // The typed getter hands back the live attribute node, or null when the attribute
                // does not exist.
                target = (XmlString) get_store().find_attribute_user(DATA_STORE_NAME);
                return target;
            }
        }

        /**
         * True if has "dataStoreName" attribute
         */
        public boolean isSetDataStoreName() {
            synchronized (monitor()) {
                check_orphaned();
                // True whenever the attribute exists, even if its value is an empty string.
                return get_store().find_attribute_user(DATA_STORE_NAME) != null;
            }
        }

        /**
         * Sets the "dataStoreName" attribute
         */
        public void setDataStoreName(String dataStoreName) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(DATA_STORE_NAME);
                if (target == null) {
                    // Creating the attribute only when absent means repeated calls overwrite one
                    // value instead of adding more.
                    target = (SimpleValue) get_store().add_attribute_user(DATA_STORE_NAME);
                }
                // setStringValue stores the Java string as the attribute's text.
                target.setStringValue(dataStoreName);
            }
        }

        /**
         * Sets (as xml) the "dataStoreName" attribute
         */
        public void xsetDataStoreName(XmlString dataStoreName) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(DATA_STORE_NAME);
                if (target == null) {
                    // Find-or-create for the typed setter, the same as for the String setter.
                    target = (XmlString) get_store().add_attribute_user(DATA_STORE_NAME);
                }
                // set copies the XmlString's value into the attribute node rather than linking the
                // argument into the tree.
                target.set(dataStoreName);
            }
        }

        /**
         * Unsets the "dataStoreName" attribute
         */
        public void unsetDataStoreName() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the attribute, after which getDataStoreName returns null and
                // isSetDataStoreName returns false.
                get_store().remove_attribute(DATA_STORE_NAME);
            }
        }
    }

    /**
     * Gets the "dataStoreInfo" element
     */
    public DataStoreInfoDocument.DataStoreInfo getDataStoreInfo() {
        synchronized (monitor()) {
            check_orphaned();
            DataStoreInfoDocument.DataStoreInfo target = null;
            // Reads the root at index 0; null means the document has no "dataStoreInfo" element
            // yet.
            target = (DataStoreInfoDocument.DataStoreInfo) get_store().find_element_user(DATA_STORE_INFO, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "dataStoreInfo" element
     */
    public void setDataStoreInfo(DataStoreInfoDocument.DataStoreInfo dataStoreInfo) {
        synchronized (monitor()) {
            check_orphaned();
            DataStoreInfoDocument.DataStoreInfo target = null;
            target = (DataStoreInfoDocument.DataStoreInfo) get_store().find_element_user(DATA_STORE_INFO, 0);
            if (target == null) {
                // On an empty document the root element is created first, and set then copies the
                // argument's content into it.
                target = (DataStoreInfoDocument.DataStoreInfo) get_store().add_element_user(DATA_STORE_INFO);
            }
            target.set(dataStoreInfo);
        }
    }

    /**
     * Appends and returns a new empty "dataStoreInfo" element
     */
    public DataStoreInfoDocument.DataStoreInfo addNewDataStoreInfo() {
        synchronized (monitor()) {
            check_orphaned();
            DataStoreInfoDocument.DataStoreInfo target = null;
            // Appends a root element without checking for an existing one; the returned node is
            // live and is filled through DataStoreInfoImpl.
            target = (DataStoreInfoDocument.DataStoreInfo) get_store().add_element_user(DATA_STORE_INFO);
            return target;
        }
    }
}
