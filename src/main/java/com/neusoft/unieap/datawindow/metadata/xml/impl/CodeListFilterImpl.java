/*
 * Binds the codeListFilter XML type to Java objects through the Apache XMLBeans store, so callers
 * can read and edit a filter's "filter-param" child elements and its "classname" attribute. Each
 * accessor takes the store's lock, checks that the object is still attached to its document, and
 * then finds, adds, inserts or removes nodes by qualified name. Nothing is cached in fields. Every
 * read goes to the live XML tree, so changes made through one accessor are seen at once by all the
 * others.
 */
package com.neusoft.unieap.datawindow.metadata.xml.impl;

import com.neusoft.unieap.datawindow.metadata.xml.CodeListFilter;
import com.neusoft.unieap.datawindow.metadata.xml.CodeListFilterParam;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML codeListFilter.
 *
 * This is a complex type.
 */
public class CodeListFilterImpl extends XmlComplexContentImpl implements CodeListFilter {
    /**
     * Child elements are matched by namespace plus local name, so a "filter-param" written without
     * this namespace is not found by any of the element accessors below.
     */
    private static final QName FILTER_PARAM = new QName(
            "http://www.neusoft.com/unieap/datawindow/metadata/xml", "filter-param");
    /**
     * The empty namespace makes "classname" an unqualified attribute, as XML attributes usually
     * are.
     */
    private static final QName CLASSNAME = new QName("", "classname");

    public CodeListFilterImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Gets array of all "filter-param" elements
     */
    public CodeListFilterParam[] getFilterParamArray() {
        // All of this object's accessors lock the same monitor, so a read and a write on the same
        // tree never interleave; check_orphaned then rejects use of a value that has been detached
        // from its document.
        synchronized (monitor()) {
            check_orphaned();
            List<CodeListFilterParam> targetList = new ArrayList<CodeListFilterParam>();
            // Matching elements are collected in document order; with no "filter-param" children
            // the list stays empty and a zero-length array is returned rather than null.
            get_store().find_all_element_users(FILTER_PARAM, targetList);
            CodeListFilterParam[] result = new CodeListFilterParam[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * Gets ith "filter-param" element
     */
    public CodeListFilterParam getFilterParamArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            CodeListFilterParam target = null;
            target = (CodeListFilterParam) get_store().find_element_user(FILTER_PARAM, i);
            // The store returns null for an index past the end, e.g. i = 3 when only three params
            // (indexes 0 to 2) exist, and that is turned into an IndexOutOfBoundsException.
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "filter-param" element
     */
    public int sizeOfFilterParamArray() {
        synchronized (monitor()) {
            check_orphaned();
            // Counts only children with the "filter-param" name, so other child elements do not
            // affect this number.
            return get_store().count_elements(FILTER_PARAM);
        }
    }

    /**
     * Sets array of all "filter-param" element
     */
    public void setFilterParamArray(CodeListFilterParam[] filterParamArray) {
        synchronized (monitor()) {
            check_orphaned();
            // arraySetterHelper makes the "filter-param" children match the given array, adding or
            // removing elements so the count ends equal to the array length.
            arraySetterHelper(filterParamArray, FILTER_PARAM);
        }
    }

    /**
     * Sets ith "filter-param" element
     */
    public void setFilterParamArray(int i, CodeListFilterParam filterParam) {
        synchronized (monitor()) {
            check_orphaned();
            CodeListFilterParam target = null;
            target = (CodeListFilterParam) get_store().find_element_user(FILTER_PARAM, i);
            if (target == null) {
                // The i-th element must already exist; this setter never appends, so use
                // addNewFilterParam or insertNewFilterParam to grow the list.
                throw new IndexOutOfBoundsException();
            }
            // set copies the contents of filterParam into the existing node; the passed object is
            // not linked into the tree.
            target.set(filterParam);
        }
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "filter-param"
     * element
     */
    public CodeListFilterParam insertNewFilterParam(int i) {
        synchronized (monitor()) {
            check_orphaned();
            CodeListFilterParam target = null;
            // The new empty element takes position i and the elements from i onward move up by
            // one, e.g. inserting at 0 in a list of two makes three with the old first now at
            // index 1.
            target = (CodeListFilterParam) get_store().insert_element_user(FILTER_PARAM, i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "filter-param"
     * element
     */
    public CodeListFilterParam addNewFilterParam() {
        synchronized (monitor()) {
            check_orphaned();
            CodeListFilterParam target = null;
            // Appends after any existing "filter-param" elements; the returned node is live, so
            // filling it in edits the document directly.
            target = (CodeListFilterParam) get_store().add_element_user(FILTER_PARAM);
            return target;
        }
    }

    /**
     * Removes the ith "filter-param" element
     */
    public void removeFilterParam(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Later elements shift down by one, so removing index 0 twice removes the first two
            // original params.
            get_store().remove_element(FILTER_PARAM, i);
        }
    }

    /**
     * Gets the "classname" attribute
     */
    public XmlAnySimpleType getClassname() {
        synchronized (monitor()) {
            check_orphaned();
            XmlAnySimpleType target = null;
            // The store gives null when the attribute is absent, so callers must handle a null
            // result.
            target = (XmlAnySimpleType) get_store().find_attribute_user(CLASSNAME);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "classname" attribute
     */
    public void setClassname(XmlAnySimpleType classname) {
        synchronized (monitor()) {
            check_orphaned();
            XmlAnySimpleType target = null;
            target = (XmlAnySimpleType) get_store().find_attribute_user(CLASSNAME);
            // The attribute is created only when missing, so repeated sets overwrite one
            // "classname" rather than adding copies.
            if (target == null) {
                target = (XmlAnySimpleType) get_store().add_attribute_user(CLASSNAME);
            }
            target.set(classname);
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the "classname"
     * attribute
     */
    public XmlAnySimpleType addNewClassname() {
        synchronized (monitor()) {
            check_orphaned();
            XmlAnySimpleType target = null;
            // Adds the attribute without first looking for an existing one, and returns the new
            // node for the caller to fill.
            target = (XmlAnySimpleType) get_store().add_attribute_user(CLASSNAME);
            return target;
        }
    }
}
