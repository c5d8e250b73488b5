/*
 * Maps the cache "region" XML document to Java objects. Regions are the children that
 * ConfigurationImpl manages, and each region holds ParamDocument.Param children, so the data forms
 * a configuration, region, param tree. The outer class exposes the single root "region" element.
 * RegionImpl manages the repeated "param" child elements by position and the region's "name"
 * attribute. Every call takes the store's monitor, checks the object is still attached, then reads
 * or edits the store directly, so the objects it returns are live parts of the document.
 */
package com.neusoft.unieap.service.cache.impl;

import com.neusoft.unieap.service.cache.ParamDocument;
import com.neusoft.unieap.service.cache.RegionDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 */
public class RegionDocumentImpl extends XmlComplexContentImpl implements RegionDocument
{

    /**
     * Passes the schema type to the base class, which keeps all instance state.
     */
    public RegionDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Root element name in the cache namespace, the same name ConfigurationImpl uses for its
     * children.
     */
    private static final QName REGION$0 = 
        new QName("http://com/neusoft/unieap/service/cache", "region");

    /**
     * @return the root element of the RegionDocument document
     */
    public RegionDocument.Region getRegion()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.neusoft.unieap.service.cache.RegionDocument.Region target = null;
            // Index 0 holds the one root element; the method returns null when the document is
            // empty.
            target = (com.neusoft.unieap.service.cache.RegionDocument.Region)get_store().find_element_user(REGION$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the root element of the RegionDocument document
     */
    public void setRegion(final RegionDocument.Region region)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.neusoft.unieap.service.cache.RegionDocument.Region target = null;
            // Find-or-create, so setting twice rewrites one root instead of adding another.
            target = (com.neusoft.unieap.service.cache.RegionDocument.Region)get_store().find_element_user(REGION$0, 0);
            if (target == null)
            {
                target = (com.neusoft.unieap.service.cache.RegionDocument.Region)get_store().add_element_user(REGION$0);
            }
            target.set(region);
        }
    }
    
    /**
     * Appends and returns a new empty root element of the RegionDocument document
     */
    public RegionDocument.Region addNewRegion()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.neusoft.unieap.service.cache.RegionDocument.Region target = null;
            // Appends without checking for an existing root; the returned region is empty until
            // filled.
            target = (com.neusoft.unieap.service.cache.RegionDocument.Region)get_store().add_element_user(REGION$0);
            return target;
        }
    }
    /**
     * An XML region element.
     *
     * This is a complex type.
     */
    public static class RegionImpl extends XmlComplexContentImpl implements RegionDocument.Region
    {
        
        public RegionImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * "param" children are namespaced elements, while the "name" attribute below is
         * unqualified; mixing the two up would make lookups return nothing.
         */
        private static final QName PARAM$0 =  new QName("http://com/neusoft/unieap/service/cache", "param");
        private static final QName NAME$2 =  new QName("", "name");

        /**
         * Gets array of all "param" elements
         */
        public ParamDocument.Param[] getParamArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ParamDocument.Param[] result = new ParamDocument.Param[0];
                List targetList = new ArrayList();
                // Gathers every param child in document order.
                get_store().find_all_element_users(PARAM$0, targetList);
                // Exact sizing means toArray fills the array; a region with no params gives a
                // zero-length array, never null.
                result = new ParamDocument.Param[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "param" element
         */
        public ParamDocument.Param getParamArray(final int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.neusoft.unieap.service.cache.ParamDocument.Param target = null;
                // Out-of-range indexes come back as null and are turned into
                // IndexOutOfBoundsException; with one param, any index other than 0 throws.
                target = (com.neusoft.unieap.service.cache.ParamDocument.Param)get_store().find_element_user(PARAM$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "param" element
         */
        public int sizeOfParamArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Valid indexes for the param methods run from 0 to this count minus one.
                return get_store().count_elements(PARAM$0);
            }
        }
        
        /**
         * Sets array of all "param" element
         */
        public void setParamArray(final ParamDocument.Param[] paramArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Replaces all param children with the array's contents, so the new count equals
                // the array length.
                arraySetterHelper(paramArray, PARAM$0);
            }
        }
        
        /**
         * Sets ith "param" element
         */
        public void setParamArray(final int i, final ParamDocument.Param param)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.neusoft.unieap.service.cache.ParamDocument.Param target = null;
                // Overwrites an existing param only; index equal to the count throws instead of
                // appending.
                target = (com.neusoft.unieap.service.cache.ParamDocument.Param)get_store().find_element_user(PARAM$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                target.set(param);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "param" element
         */
        public ParamDocument.Param insertNewParam(final int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.neusoft.unieap.service.cache.ParamDocument.Param target = null;
                // The new param takes index i and those after it shift up; inserting at 0 into [P,
                // Q] gives [new, P, Q].
                target = (com.neusoft.unieap.service.cache.ParamDocument.Param)get_store().insert_element_user(PARAM$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "param" element
         */
        public ParamDocument.Param addNewParam()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.neusoft.unieap.service.cache.ParamDocument.Param target = null;
                // Added after the last param, so its index equals the count before the call.
                target = (com.neusoft.unieap.service.cache.ParamDocument.Param)get_store().add_element_user(PARAM$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "param" element
         */
        public void removeParam(final int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Following params shift down by one, so remove from the highest index first when
                // deleting several.
                get_store().remove_element(PARAM$0, i);
            }
        }
        
        /**
         * Gets the "name" attribute
         */
        public String getName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // A missing "name" attribute yields null rather than an empty string.
                target = (SimpleValue)get_store().find_attribute_user(NAME$2);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "name" attribute
         */
        public XmlString xgetName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                // Returns the attribute node itself, or null when it is absent.
                target = (XmlString)get_store().find_attribute_user(NAME$2);
                return target;
            }
        }
        
        /**
         * Sets the "name" attribute
         */
        public void setName(final String name)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Find-or-create keeps exactly one "name" attribute on the region.
                target = (SimpleValue)get_store().find_attribute_user(NAME$2);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(NAME$2);
                }
                target.setStringValue(name);
            }
        }
        
        /**
         * Sets (as xml) the "name" attribute
         */
        public void xsetName(final XmlString name)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                // The XmlString variant creates the attribute the same way, then copies the given
                // value into it.
                target = (XmlString)get_store().find_attribute_user(NAME$2);
                if (target == null)
                {
                    target = (XmlString)get_store().add_attribute_user(NAME$2);
                }
                target.set(name);
            }
        }
    }
}
