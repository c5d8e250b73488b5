/*
 * Binds the codeList XML type, which holds at most one "codeListFilter" child element and four
 * string attributes: catalog, defaultshow, selectedvalue and Codelistname. Each attribute has two
 * sets of accessors. The plain ones convert to and from Java String through SimpleValue, while the
 * "x" ones return or accept the typed XmlString node itself. Every accessor takes the store's
 * monitor and checks that the node is still attached before it finds, adds or removes a node by
 * qualified name. The object keeps no state of its own, so all reads reflect the current XML tree.
 */
package com.neusoft.unieap.datawindow.metadata.xml.impl;

import com.neusoft.unieap.datawindow.metadata.xml.CodeList;
import com.neusoft.unieap.datawindow.metadata.xml.CodeListFilter;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML codeList.
 *
 * This is a complex type.
 */
public class CodeListImpl extends XmlComplexContentImpl implements CodeList {
    /**
     * The child element is qualified with the metadata namespace, unlike the four unqualified
     * attributes below.
     */
    private static final QName CODE_LIST_FILTER = new QName(
            "http://www.neusoft.com/unieap/datawindow/metadata/xml", "codeListFilter");
    private static final QName CATALOG = new QName("", "catalog");
    private static final QName DEFAULTSHOW = new QName("", "defaultshow");
    private static final QName SELECTEDVALUE = new QName("", "selectedvalue");
    /**
     * The local name starts with a capital C, and XML names are case-sensitive, so an attribute
     * spelled "codelistname" is not matched.
     */
    private static final QName CODELISTNAME = new QName("", "Codelistname");

    public CodeListImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Gets the "codeListFilter" element
     */
    public CodeListFilter getCodeListFilter() {
        synchronized (monitor()) {
            check_orphaned();
            CodeListFilter target = null;
            // Only the first "codeListFilter" (index 0) is read; null means the element is absent.
            target = (CodeListFilter) get_store().find_element_user(CODE_LIST_FILTER, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "codeListFilter" element
     */
    public boolean isSetCodeListFilter() {
        synchronized (monitor()) {
            check_orphaned();
            // Reports presence by counting, so it is true whenever at least one such element
            // exists.
            return get_store().count_elements(CODE_LIST_FILTER) != 0;
        }
    }

    /**
     * Sets the "codeListFilter" element
     */
    public void setCodeListFilter(CodeListFilter codeListFilter) {
        synchronized (monitor()) {
            check_orphaned();
            CodeListFilter target = null;
            target = (CodeListFilter) get_store().find_element_user(CODE_LIST_FILTER, 0);
            // The filter element is created only when absent, so setting twice still leaves one
            // element at index 0, and set copies the argument's content into it.
            if (target == null) {
                target = (CodeListFilter) get_store().add_element_user(CODE_LIST_FILTER);
            }
            target.set(codeListFilter);
        }
    }

    /**
     * Appends and returns a new empty "codeListFilter" element
     */
    public CodeListFilter addNewCodeListFilter() {
        synchronized (monitor()) {
            check_orphaned();
            CodeListFilter target = null;
            // Appends without checking, so calling this when a filter already exists leaves two
            // elements, and getCodeListFilter keeps returning the first.
            target = (CodeListFilter) get_store().add_element_user(CODE_LIST_FILTER);
            return target;
        }
    }

    /**
     * Unsets the "codeListFilter" element
     */
    public void unsetCodeListFilter() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes only the element at index 0.
            get_store().remove_element(CODE_LIST_FILTER, 0);
        }
    }

    /**
     * Gets the "catalog" attribute
     */
    public String getCatalog() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(CATALOG);
            if (target == null) {
                return null;
            }
            // getStringValue gives the attribute's text as a Java String; an absent attribute
            // yields null instead.
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "catalog" attribute
     */
    public XmlString xgetCatalog() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            // Unlike getCatalog, this returns the typed node itself, which is null when the
            // attribute is absent; editing the returned node edits the document.
            target = (XmlString) get_store().find_attribute_user(CATALOG);
            return target;
        }
    }

    /**
     * Sets the "catalog" attribute
     */
    public void setCatalog(String catalog) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(CATALOG);
            if (target == null) {
                // Creating the attribute on first set means setCatalog works on a codeList that
                // had no catalog yet.
                target = (SimpleValue) get_store().add_attribute_user(CATALOG);
            }
            target.setStringValue(catalog);
        }
    }

    /**
     * Sets (as xml) the "catalog" attribute
     */
    public void xsetCatalog(XmlString catalog) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(CATALOG);
            if (target == null) {
                target = (XmlString) get_store().add_attribute_user(CATALOG);
            }
            // set copies the typed value into the attribute node, so later changes to the argument
            // do not reach the document.
            target.set(catalog);
        }
    }

    /**
     * Gets the "defaultshow" attribute
     */
    public String getDefaultshow() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(DEFAULTSHOW);
            if (target == null) {
                return null;
            }
            // Same lookup as getCatalog: null when "defaultshow" is absent, otherwise its text.
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "defaultshow" attribute
     */
    public XmlString xgetDefaultshow() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(DEFAULTSHOW);
            return target;
        }
    }

    /**
     * True if has "defaultshow" attribute
     */
    public boolean isSetDefaultshow() {
        synchronized (monitor()) {
            check_orphaned();
            // Presence is tested by lookup alone, so an attribute with an empty string value still
            // counts as set.
            return get_store().find_attribute_user(DEFAULTSHOW) != null;
        }
    }

    /**
     * Sets the "defaultshow" attribute
     */
    public void setDefaultshow(String defaultshow) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(DEFAULTSHOW);
            if (target == null) {
                // Find-or-create keeps at most one "defaultshow" attribute on repeated sets.
                target = (SimpleValue) get_store().add_attribute_user(DEFAULTSHOW);
            }
            target.setStringValue(defaultshow);
        }
    }

    /**
     * Sets (as xml) the "defaultshow" attribute
     */
    public void xsetDefaultshow(XmlString defaultshow) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(DEFAULTSHOW);
            if (target == null) {
                target = (XmlString) get_store().add_attribute_user(DEFAULTSHOW);
            }
            target.set(defaultshow);
        }
    }

    /**
     * Unsets the "defaultshow" attribute
     */
    public void unsetDefaultshow() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes "defaultshow" entirely, after which getDefaultshow returns null and
            // isSetDefaultshow returns false.
            get_store().remove_attribute(DEFAULTSHOW);
        }
    }

    /**
     * Gets the "selectedvalue" attribute
     */
    public String getSelectedvalue() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(SELECTEDVALUE);
            if (target == null) {
                return null;
            }
            // Converts the "selectedvalue" attribute to a String; null when it is not present.
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "selectedvalue" attribute
     */
    public XmlString xgetSelectedvalue() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            // Returns the live XmlString node for "selectedvalue", or null when absent.
            target = (XmlString) get_store().find_attribute_user(SELECTEDVALUE);
            return target;
        }
    }

    /**
     * True if has "selectedvalue" attribute
     */
    public boolean isSetSelectedvalue() {
        synchronized (monitor()) {
            check_orphaned();
            // True as soon as the attribute exists, whatever its text.
            return get_store().find_attribute_user(SELECTEDVALUE) != null;
        }
    }

    /**
     * Sets the "selectedvalue" attribute
     */
    public void setSelectedvalue(String selectedvalue) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(SELECTEDVALUE);
            if (target == null) {
                // Adds "selectedvalue" only if no such attribute exists, then writes the new text
                // into it.
                target = (SimpleValue) get_store().add_attribute_user(SELECTEDVALUE);
            }
            target.setStringValue(selectedvalue);
        }
    }

    /**
     * Sets (as xml) the "selectedvalue" attribute
     */
    public void xsetSelectedvalue(XmlString selectedvalue) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(SELECTEDVALUE);
            if (target == null) {
                // The typed setter uses the same find-or-create step but copies a whole XmlString
                // value.
                target = (XmlString) get_store().add_attribute_user(SELECTEDVALUE);
            }
            target.set(selectedvalue);
        }
    }

    /**
     * Unsets the "selectedvalue" attribute
     */
    public void unsetSelectedvalue() {
        synchronized (monitor()) {
            check_orphaned();
            // After removal, both getSelectedvalue and xgetSelectedvalue return null.
            get_store().remove_attribute(SELECTEDVALUE);
        }
    }

    /**
     * Gets the "Codelistname" attribute
     */
    public String getCodelistname() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(CODELISTNAME);
            if (target == null) {
                return null;
            }
            // Reads "Codelistname" (capital C) as a String, or null when absent.
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "Codelistname" attribute
     */
    public XmlString xgetCodelistname() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            // Typed access to the same "Codelistname" node; null when absent.
            target = (XmlString) get_store().find_attribute_user(CODELISTNAME);
            return target;
        }
    }

    /**
     * True if has "Codelistname" attribute
     */
    public boolean isSetCodelistname() {
        synchronized (monitor()) {
            check_orphaned();
            // Presence test for "Codelistname" by lookup, independent of its value.
            return get_store().find_attribute_user(CODELISTNAME) != null;
        }
    }

    /**
     * Sets the "Codelistname" attribute
     */
    public void setCodelistname(String codelistname) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(CODELISTNAME);
            if (target == null) {
                // The setter creates "Codelistname" when missing, so a new codeList can be named
                // with one call.
                target = (SimpleValue) get_store().add_attribute_user(CODELISTNAME);
            }
            target.setStringValue(codelistname);
        }
    }

    /**
     * Sets (as xml) the "Codelistname" attribute
     */
    public void xsetCodelistname(XmlString codelistname) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(CODELISTNAME);
            if (target == null) {
                // Find-or-create for the typed setter, mirroring setCodelistname.
                target = (XmlString) get_store().add_attribute_user(CODELISTNAME);
            }
            target.set(codelistname);
        }
    }

    /**
     * Unsets the "Codelistname" attribute
     */
    public void unsetCodelistname() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes the attribute, so isSetCodelistname is false afterwards.
            get_store().remove_attribute(CODELISTNAME);
        }
    }
}
