/*
 * Maps the cache "param" XML document to Java objects. The outer class exposes the single root
 * "param" element. The nested class reads and writes its two attributes, "name" and "value". Each
 * attribute has a String pair (get/set) and an XmlString pair (xget/xset), and both pairs work on
 * the same stored attribute node. Every call runs under the store's monitor after an orphan check.
 * A missing attribute reads as null and is created on its first set.
 */
package com.neusoft.unieap.service.cache.impl;

import com.neusoft.unieap.service.cache.ParamDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 */
public class ParamDocumentImpl extends XmlComplexContentImpl implements ParamDocument
{

    public ParamDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Root element name in the cache namespace; the namespace must match as well as the local
     * name.
     */
    private static final QName PARAM$0 = 
        new QName("http://com/neusoft/unieap/service/cache", "param");

    /**
     * @return the root element of the ParamDocument document
     */
    public ParamDocument.Param getParam()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.neusoft.unieap.service.cache.ParamDocument.Param target = null;
            // The single root sits at index 0; the method returns null when the document has none.
            target = (com.neusoft.unieap.service.cache.ParamDocument.Param)get_store().find_element_user(PARAM$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the root element of the ParamDocument document
     */
    public void setParam(final ParamDocument.Param param)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.neusoft.unieap.service.cache.ParamDocument.Param target = null;
            // Find-or-create, so setParam on an empty document adds the root and on a filled one
            // overwrites it.
            target = (com.neusoft.unieap.service.cache.ParamDocument.Param)get_store().find_element_user(PARAM$0, 0);
            if (target == null)
            {
                target = (com.neusoft.unieap.service.cache.ParamDocument.Param)get_store().add_element_user(PARAM$0);
            }
            target.set(param);
        }
    }
    
    /**
     * Appends and returns a new empty root element of the ParamDocument document
     */
    public ParamDocument.Param addNewParam()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.neusoft.unieap.service.cache.ParamDocument.Param target = null;
            // Appends without checking for an existing root and returns the new, empty element.
            target = (com.neusoft.unieap.service.cache.ParamDocument.Param)get_store().add_element_user(PARAM$0);
            return target;
        }
    }
    /**
     * An XML param element.
     *
     * This is a complex type.
     */
    public static class ParamImpl extends XmlComplexContentImpl implements ParamDocument.Param
    {
        
        public ParamImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Both attributes use the empty namespace, which is how unprefixed attributes such as
         * name="..." appear in XML; a namespaced QName here would not match them.
         */
        private static final QName NAME$0 =  new QName("", "name");
        private static final QName VALUE$2 =  new QName("", "value");

        /**
         * Gets the "name" attribute
         */
        public String getName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // The store gives null when the attribute is absent, and that null is passed back
                // instead of an empty string.
                target = (SimpleValue)get_store().find_attribute_user(NAME$0);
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
                // Returns the attribute node itself, or null when absent, so callers can validate
                // or read its typed value.
                target = (XmlString)get_store().find_attribute_user(NAME$0);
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
                // Find-or-create keeps a single "name" attribute, since XML allows an attribute
                // only once per element.
                target = (SimpleValue)get_store().find_attribute_user(NAME$0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(NAME$0);
                }
                // Writes the text through the lexical form; a null argument is passed to the store
                // as it is.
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
                target = (XmlString)get_store().find_attribute_user(NAME$0);
                if (target == null)
                {
                    target = (XmlString)get_store().add_attribute_user(NAME$0);
                }
                // Copies the given XmlString's value into the stored attribute, which is created
                // first when missing.
                target.set(name);
            }
        }
        
        /**
         * Gets the "value" attribute
         */
        public String getValue()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Same lookup as getName but for "value"; an element with no value attribute
                // yields null.
                target = (SimpleValue)get_store().find_attribute_user(VALUE$2);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "value" attribute
         */
        public XmlString xgetValue()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                // Typed view of "value", or null when the attribute is missing.
                target = (XmlString)get_store().find_attribute_user(VALUE$2);
                return target;
            }
        }
        
        /**
         * Sets the "value" attribute
         */
        public void setValue(final String value)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Creates "value" on first use, so setValue followed by getValue returns the new
                // text.
                target = (SimpleValue)get_store().find_attribute_user(VALUE$2);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(VALUE$2);
                }
                target.setStringValue(value);
            }
        }
        
        /**
         * Sets (as xml) the "value" attribute
         */
        public void xsetValue(final XmlString value)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(VALUE$2);
                if (target == null)
                {
                    target = (XmlString)get_store().add_attribute_user(VALUE$2);
                }
                target.set(value);
            }
        }
    }
}
