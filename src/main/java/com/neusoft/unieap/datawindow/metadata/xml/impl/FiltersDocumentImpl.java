/*
 * Wraps an XML document whose root is one "filters" element. It gives typed access to that root
 * through the XmlBeans store. The outer type finds, replaces or appends the root element. The
 * nested FiltersImpl handles the root's repeated "filter" children, two optional string attributes
 * "logicalmean" and "pattern", and read-only access to "customQuery" and "colsInOneRow". Each
 * accessor locks the monitor, checks that the object is still attached to its document, then works
 * on the store by qualified name. Absent content reads as null or false. Setters create a missing
 * element or attribute before writing, and the unset methods remove attributes again.
 */
package com.neusoft.unieap.datawindow.metadata.xml.impl;

import com.neusoft.unieap.datawindow.metadata.xml.FilterDocument;
import com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
* An XML document type.
* Localname: filters
* Namespace: http://www.neusoft.com/unieap/datawindow/metadata/xml
* Java type: com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument
*/
public class FiltersDocumentImpl extends XmlComplexContentImpl implements FiltersDocument
{
    
    public FiltersDocumentImpl(SchemaType sType)
    {
        // Passes the schema type to the base class, which uses it to type the content this object
        // exposes.
        super(sType);
    }
    
    /**
     * Qualified with the schema namespace; an unqualified "filters" element would not be found by
     * these lookups.
     */
    private static final QName FILTERS$0 = 
        new QName("http://www.neusoft.com/unieap/datawindow/metadata/xml", "filters");
    
    /**
     * Gets the "filters" element
     */
    public FiltersDocument.Filters getFilters()
    {
        // Locking on monitor() keeps each find-then-write sequence below from interleaving with
        // another thread's change made through these accessors.
        synchronized (monitor())
        {
            // Throws if this wrapper has been detached from its document, so later store calls
            // never work on a stale object.
            check_orphaned();
            FiltersDocument.Filters target = null;
            // Looks only at the first "filters" element and returns null when there is none;
            // nothing is created on read.
            target = (FiltersDocument.Filters)get_store().find_element_user(FILTERS$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "filters" element
     */
    public void setFilters(FiltersDocument.Filters filters)
    {
        synchronized (monitor())
        {
            check_orphaned();
            FiltersDocument.Filters target = null;
            // Reuses the first existing root element, so repeated calls overwrite it; an element
            // is added only when the document has none.
            target = (FiltersDocument.Filters)get_store().find_element_user(FILTERS$0, 0);
            if (target == null)
            {
                target = (FiltersDocument.Filters)get_store().add_element_user(FILTERS$0);
            }
            // Replaces the content of the found or new element with that of the argument; the
            // element keeps its place in the tree.
            target.set(filters);
        }
    }
    
    /**
     * Appends and returns a new empty "filters" element
     */
    public FiltersDocument.Filters addNewFilters()
    {
        synchronized (monitor())
        {
            check_orphaned();
            FiltersDocument.Filters target = null;
            // Appends unconditionally and does not check for an existing root, unlike setFilters.
            target = (FiltersDocument.Filters)get_store().add_element_user(FILTERS$0);
            return target;
        }
    }
    /**
     * An XML filters(@http://www.neusoft.com/unieap/datawindow/metadata/xml).
     *
     * This is a complex type.
     */
    public static class FiltersImpl extends XmlComplexContentImpl implements FiltersDocument.Filters
    {
        
        public FiltersImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * The "filter" children are namespace-qualified; the four attributes below use an empty
         * namespace URI and so match only unprefixed attributes.
         */
        private static final QName FILTER$0 = 
            new QName("http://www.neusoft.com/unieap/datawindow/metadata/xml", "filter");
        private static final QName LOGICALMEAN$2 = 
            new QName("", "logicalmean");
        private static final QName PATTERN$4 = 
            new QName("", "pattern");
        private static final QName CUSTOMQUERY$6 = 
            new QName("", "customQuery");
        /**
         * Has the same local name as the attribute on "editers" but is a separate constant, used
         * only by this class's getter.
         */
        private static final QName COLSINONEROW$8 = 
            new QName("", "colsInOneRow");
        
        /**
         * Gets array of all "filter" elements
         */
        public FilterDocument.Filter[] getFilterArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // Fills the list with every "filter" child in document order; with none, the
                // returned array is empty, not null.
                get_store().find_all_element_users(FILTER$0, targetList);
                FilterDocument.Filter[] result = new FilterDocument.Filter[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "filter" element
         */
        public FilterDocument.Filter getFilterArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                FilterDocument.Filter target = null;
                // Example: with two "filter" children, i = 2 finds nothing, and the null from the
                // store becomes an IndexOutOfBoundsException.
                target = (FilterDocument.Filter)get_store().find_element_user(FILTER$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "filter" element
         */
        public int sizeOfFilterArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts only "filter" children, so it matches the length of getFilterArray().
                return get_store().count_elements(FILTER$0);
            }
        }
        
        /**
         * Sets array of all "filter" element
         */
        public void setFilterArray(FilterDocument.Filter[] filterArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Makes the "filter" children match the array, adding or removing elements so that
                // their count equals the array length afterwards.
                arraySetterHelper(filterArray, FILTER$0);
            }
        }
        
        /**
         * Sets ith "filter" element
         */
        public void setFilterArray(int i, FilterDocument.Filter filter)
        {
            synchronized (monitor())
            {
                check_orphaned();
                FilterDocument.Filter target = null;
                // Only replaces an existing position; an index equal to the current count throws
                // instead of appending.
                target = (FilterDocument.Filter)get_store().find_element_user(FILTER$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                target.set(filter);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "filter" element
         */
        public FilterDocument.Filter insertNewFilter(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                FilterDocument.Filter target = null;
                // Example: with children [a, b], insertNewFilter(0) gives [new, a, b] and returns
                // the empty element for the caller to fill.
                target = (FilterDocument.Filter)get_store().insert_element_user(FILTER$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "filter" element
         */
        public FilterDocument.Filter addNewFilter()
        {
            synchronized (monitor())
            {
                check_orphaned();
                FilterDocument.Filter target = null;
                // The new element goes after the last "filter", so its index equals the count
                // before the call.
                target = (FilterDocument.Filter)get_store().add_element_user(FILTER$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "filter" element
         */
        public void removeFilter(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Later "filter" children shift down by one index after the removal.
                get_store().remove_element(FILTER$0, i);
            }
        }
        
        /**
         * Gets the "logicalmean" attribute
         */
        public java.lang.String getLogicalmean()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(LOGICALMEAN$2);
                if (target == null)
                {
                    // Null means the attribute is absent; isSetLogicalmean gives the same answer
                    // without reading the value.
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "logicalmean" attribute
         */
        public XmlString xgetLogicalmean()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(LOGICALMEAN$2);
                // Returns the store's own attribute value, or null when absent; setting the
                // returned object changes the document directly.
                return target;
            }
        }
        
        /**
         * True if has "logicalmean" attribute
         */
        public boolean isSetLogicalmean()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Tests presence only and never reads the value, so it agrees with getLogicalmean
                // returning null exactly when the attribute is missing.
                return get_store().find_attribute_user(LOGICALMEAN$2) != null;
            }
        }
        
        /**
         * Sets the "logicalmean" attribute
         */
        public void setLogicalmean(java.lang.String logicalmean)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(LOGICALMEAN$2);
                if (target == null)
                {
                    // Created on the first write; later writes reuse the same attribute.
                    target = (SimpleValue)get_store().add_attribute_user(LOGICALMEAN$2);
                }
                target.setStringValue(logicalmean);
            }
        }
        
        /**
         * Sets (as xml) the "logicalmean" attribute
         */
        public void xsetLogicalmean(XmlString logicalmean)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(LOGICALMEAN$2);
                if (target == null)
                {
                    target = (XmlString)get_store().add_attribute_user(LOGICALMEAN$2);
                }
                // Copies the value of the given XmlString into the attribute, which stays on this
                // element.
                target.set(logicalmean);
            }
        }
        
        /**
         * Unsets the "logicalmean" attribute
         */
        public void unsetLogicalmean()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // After removal, getLogicalmean returns null, xgetLogicalmean returns null and
                // isSetLogicalmean returns false until a setter adds the attribute again.
                get_store().remove_attribute(LOGICALMEAN$2);
            }
        }
        
        /**
         * Gets the "pattern" attribute
         */
        public java.lang.String getPattern()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(PATTERN$4);
                if (target == null)
                {
                    // Follows the same rule as getLogicalmean: null for an absent attribute,
                    // otherwise its string value.
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "pattern" attribute
         */
        public XmlString xgetPattern()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                // Null when the attribute is absent; otherwise a live view of it in the document.
                target = (XmlString)get_store().find_attribute_user(PATTERN$4);
                return target;
            }
        }
        
        /**
         * True if has "pattern" attribute
         */
        public boolean isSetPattern()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Presence check only; it does not inspect the value.
                return get_store().find_attribute_user(PATTERN$4) != null;
            }
        }
        
        /**
         * Sets the "pattern" attribute
         */
        public void setPattern(java.lang.String pattern)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(PATTERN$4);
                if (target == null)
                {
                    // Adds the attribute on the first write and reuses it afterwards.
                    target = (SimpleValue)get_store().add_attribute_user(PATTERN$4);
                }
                target.setStringValue(pattern);
            }
        }
        
        /**
         * Sets (as xml) the "pattern" attribute
         */
        public void xsetPattern(XmlString pattern)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(PATTERN$4);
                if (target == null)
                {
                    target = (XmlString)get_store().add_attribute_user(PATTERN$4);
                }
                // Copies the value of the given XmlString into the attribute.
                target.set(pattern);
            }
        }
        
        /**
         * Unsets the "pattern" attribute
         */
        public void unsetPattern()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Afterwards getPattern returns null and isSetPattern returns false.
                get_store().remove_attribute(PATTERN$4);
            }
        }

        /**
         * Gets the "customQuery" attribute; false when absent
         */
        public boolean getCustomQuery()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // The cast works on whatever the store holds for the unprefixed customQuery
                // attribute; a null result means the attribute is absent.
                SimpleValue target = (SimpleValue)get_store().find_attribute_user(CUSTOMQUERY$6);
                // Example: customQuery="true" gives true, while an element without the attribute
                // gives false, the same as customQuery="false".
                return target == null ? false : target.getBooleanValue();
            }
        }
        
        /**
         * Gets the "colsInOneRow" attribute; null when absent
         */
        public java.math.BigInteger getColsInOneRow()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Looks up this class's own colsInOneRow constant on the "filters" element.
                SimpleValue target = (SimpleValue)get_store().find_attribute_user(COLSINONEROW$8);
                // Example: colsInOneRow="3" returns the BigInteger 3; without the attribute the
                // result is null, so callers must check before calling intValue.
                return target == null ? null : target.getBigIntegerValue();
            }
        }
    }
}
