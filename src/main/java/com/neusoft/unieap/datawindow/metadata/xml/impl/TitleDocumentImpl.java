/*
 * Wraps an XMLBeans store that holds one namespace-qualified title element and exposes it as a
 * Title object with six unqualified attributes: value, colspan, rowspan, isRowBegin, isRowEnd and
 * tdcss. Each accessor locks monitor(), calls check_orphaned, and finds its node by QName through
 * get_store(). Setters create the node only when it is absent and then overwrite it. Every
 * attribute except value also has isSet and unset methods, so callers can tell an absent attribute
 * from one holding a default-looking value. The two boolean getters report false for an absent
 * attribute, so only their isSet methods tell a missing flag from an explicit false.
 */
package com.neusoft.unieap.datawindow.metadata.xml.impl;

import com.neusoft.unieap.datawindow.metadata.xml.TitleDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one title element.
 */
public class TitleDocumentImpl extends XmlComplexContentImpl implements TitleDocument
{
    
    /**
     * TitlesImpl uses the same namespace and local name for its children, so both classes reach
     * nodes of the same Title type.
     */
    private static final QName TITLE$0 = 
        new QName("http://www.neusoft.com/unieap/datawindow/metadata/xml", "title");
    
    /**
     * Passes the schema type unchanged to the base class and sets up no other state.
     */
    public TitleDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Gets the "title" element
     */
    public TitleDocument.Title getTitle()
    {
        // check_orphaned throws when this object has been detached from its document, so every
        // accessor below runs it before touching get_store().
        synchronized (monitor())
        {
            check_orphaned();
            TitleDocument.Title target = null;
            // Index 0 selects the first title child; the getter never creates one and returns null
            // when the document has none.
            target = (TitleDocument.Title)get_store().find_element_user(TITLE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "title" element
     */
    public void setTitle(TitleDocument.Title title)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TitleDocument.Title target = null;
            // This reuses the first title child and appends one only when none exists, so repeated
            // calls overwrite the same element.
            target = (TitleDocument.Title)get_store().find_element_user(TITLE$0, 0);
            if (target == null)
            {
                target = (TitleDocument.Title)get_store().add_element_user(TITLE$0);
            }
            // The argument's content is copied into the stored element, so changing the argument
            // afterwards leaves this document unchanged.
            target.set(title);
        }
    }
    
    /**
     * Appends and returns a new empty "title" element
     */
    public TitleDocument.Title addNewTitle()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TitleDocument.Title target = null;
            // This appends unconditionally, so calling it after setTitle produces a second title
            // child while getTitle keeps returning the first.
            target = (TitleDocument.Title)get_store().add_element_user(TITLE$0);
            return target;
        }
    }
    /**
     * An XML title.
     *
     * This is a complex type.
     */
    public static class TitleImpl extends XmlComplexContentImpl implements TitleDocument.Title
    {
        
        /**
         * All six attribute names use the empty namespace, so they match unprefixed attributes on
         * the title element.
         */
        private static final QName VALUE$0 = 
            new QName("", "value");
        private static final QName COLSPAN$2 = 
            new QName("", "colspan");
        private static final QName ROWSPAN$4 = 
            new QName("", "rowspan");
        private static final QName ISROWBEGIN$6 = 
            new QName("", "isRowBegin");
        private static final QName ISROWEND$8 = 
            new QName("", "isRowEnd");
        private static final QName TDCSS$10 = 
            new QName("", "tdcss");
        
        /**
         * Hands the schema type to XmlComplexContentImpl without further setup.
         */
        public TitleImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Gets the "value" attribute
         */
        public java.lang.String getValue()
        {
            synchronized (monitor())
            {
            	check_orphaned();
            	SimpleValue target = null;
                // Because value has no isSet method, this null result (or a null from xgetValue)
                // is the only way to detect that the attribute is absent.
                target = (SimpleValue)get_store().find_attribute_user(VALUE$0);
                if(target == null)
                {
                	return null;
                }
                // getStringValue returns the attribute's text as stored.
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
                // Returns the attribute node itself as an XmlString, or null; edits to the
                // returned object change the document.
                target = (XmlString)get_store().find_attribute_user(VALUE$0);
                return target;
            }
        }
        
        /**
         * Sets the "value" attribute
         */
        public void setValue(java.lang.String value)
        {
            synchronized (monitor())
            {	
            	check_orphaned();
            	SimpleValue target = null;
                // The attribute is added on the first call and its text is replaced by
                // setStringValue on every call.
                target = (SimpleValue)get_store().find_attribute_user(VALUE$0);
                if(target == null)
                {
                	target = (SimpleValue)get_store().add_attribute_user(VALUE$0);
                }
                target.setStringValue(value);
            }
        }
        
        /**
         * Sets (as xml) the "value" attribute
         */
        public void xsetValue(XmlString value)
        {
            synchronized (monitor())
            {
            	check_orphaned();
            	XmlString target = null;
                // Creates the node when it is missing, then copies the given XmlString's content
                // into it.
                target = (XmlString)get_store().find_attribute_user(VALUE$0);
                if(target == null)
                {
                	target = (XmlString)get_store().add_attribute_user(VALUE$0);
                }
                target.set(value);
            }
        }
        
        /**
         * Gets the "colspan" attribute
         */
        public java.math.BigInteger getColspan()
        {
            synchronized (monitor())
            {
            	check_orphaned();
            	SimpleValue target = null;
                // An absent colspan returns null; for example, colspan="2" is returned as
                // BigInteger 2.
                target = (SimpleValue)get_store().find_attribute_user(COLSPAN$2);
                if(target == null)
                {
                	return null;
                }
                return target.getBigIntegerValue();
            }
        }
        
        /**
         * Gets (as xml) the "colspan" attribute
         */
        public XmlInteger xgetColspan()
        {
            synchronized (monitor())
            {
            	check_orphaned();
            	XmlInteger target = null;
                // Returns the colspan node itself as an XmlInteger, or null when the attribute is
                // absent.
                target = (XmlInteger)get_store().find_attribute_user(COLSPAN$2);
                return target;
            }
        }
        
        /**
         * True if has "colspan" attribute
         */
        public boolean isSetColspan()
        {
            synchronized (monitor())
            {
            	check_orphaned();
                // True exactly when the store has a colspan attribute node, whatever its text.
                return get_store().find_attribute_user(COLSPAN$2) != null;
            }
        }
        
        /**
         * Sets the "colspan" attribute
         */
        public void setColspan(java.math.BigInteger colspan)
        {
            synchronized (monitor())
            {
            	check_orphaned();
            	SimpleValue target = null;
                // Finds or adds the node, then writes the number; for example,
                // setColspan(BigInteger.valueOf(2)) yields colspan="2" and makes isSetColspan
                // true.
                target = (SimpleValue)get_store().find_attribute_user(COLSPAN$2);
                if(target == null)
                {
                	target = (SimpleValue)get_store().add_attribute_user(COLSPAN$2);
                }
                target.setBigIntegerValue(colspan);
            }
        }
        
        /**
         * Sets (as xml) the "colspan" attribute
         */
        public void xsetColspan(XmlInteger colspan)
        {
            synchronized (monitor())
            {
            	check_orphaned();
            	XmlInteger target = null;
                // Copies the typed value into the colspan node, adding the node on first use.
                target = (XmlInteger)get_store().find_attribute_user(COLSPAN$2);
                if(target == null)
                {
                	target = (XmlInteger)get_store().add_attribute_user(COLSPAN$2);
                }
                target.set(colspan);
            }
        }
        
        /**
         * Unsets the "colspan" attribute
         */
        public void unsetColspan()
        {
            synchronized (monitor())
            {
            	check_orphaned();
            	// After removal, getColspan returns null and isSetColspan returns false until a
            	// setter runs again.
            	get_store().remove_attribute(COLSPAN$2);
            }
        }
        
        /**
         * Gets the "rowspan" attribute
         */
        public java.math.BigInteger getRowspan()
        {
            synchronized (monitor())
            {
            	check_orphaned();
            	SimpleValue target = null;
                // Mirrors getColspan: null when the attribute is absent, otherwise the attribute's
                // value as a BigInteger.
                target = (SimpleValue)get_store().find_attribute_user(ROWSPAN$4);
                if(target == null)
                {
                	return null;
                }
                return target.getBigIntegerValue();
            }
        }
        
        /**
         * Gets (as xml) the "rowspan" attribute
         */
        public XmlInteger xgetRowspan()
        {
            synchronized (monitor())
            {
            	check_orphaned();
            	XmlInteger target = null;
                // Returns the rowspan node itself, or null when the attribute is absent.
                target = (XmlInteger)get_store().find_attribute_user(ROWSPAN$4);
                return target;
            }
        }
        
        /**
         * True if has "rowspan" attribute
         */
        public boolean isSetRowspan()
        {
            synchronized (monitor())
            {
            	check_orphaned();
                // Tests only whether the rowspan attribute node exists, not its value.
                return get_store().find_attribute_user(ROWSPAN$4) != null;
            }
        }
        
        /**
         * Sets the "rowspan" attribute
         */
        public void setRowspan(java.math.BigInteger rowspan)
        {
            synchronized (monitor())
            {
            	check_orphaned();
            	SimpleValue target = null;
                // The attribute is created on the first call; for example,
                // setRowspan(BigInteger.valueOf(3)) writes rowspan="3".
                target = (SimpleValue)get_store().find_attribute_user(ROWSPAN$4);
                if(target == null)
                {
                	target = (SimpleValue)get_store().add_attribute_user(ROWSPAN$4);
                }
                target.setBigIntegerValue(rowspan);
            }
        }
        
        /**
         * Sets (as xml) the "rowspan" attribute
         */
        public void xsetRowspan(XmlInteger rowspan)
        {
            synchronized (monitor())
            {
            	check_orphaned();
            	XmlInteger target = null;
                // Copies the given XmlInteger's content into the rowspan node, creating the node
                // when needed.
                target = (XmlInteger)get_store().find_attribute_user(ROWSPAN$4);
                if(target == null)
                {
                	target = (XmlInteger)get_store().add_attribute_user(ROWSPAN$4);
                }
                target.set(rowspan);
            }
        }
        
        /**
         * Unsets the "rowspan" attribute
         */
        public void unsetRowspan()
        {
            synchronized (monitor())
            {
            	check_orphaned();
            	// Once removed, getRowspan returns null and isSetRowspan returns false.
            	get_store().remove_attribute(ROWSPAN$4);
            }
        }
        
        /**
         * Gets the "isRowBegin" attribute
         */
        public boolean getIsRowBegin()
        {
            synchronized (monitor())
            {
            	check_orphaned();
            	SimpleValue target = null;
                // An absent attribute returns false, so a missing isRowBegin and
                // isRowBegin="false" give the same answer; isSetIsRowBegin tells them apart.
                target = (SimpleValue)get_store().find_attribute_user(ISROWBEGIN$6);
                if(target == null)
                {
                	return false;
                }
                return target.getBooleanValue();
            }
        }
        
        /**
         * Gets (as xml) the "isRowBegin" attribute
         */
        public XmlBoolean xgetIsRowBegin()
        {
            synchronized (monitor())
            {
            	check_orphaned();
            	XmlBoolean target = null;
                // Unlike getIsRowBegin, this returns null for an absent attribute, so it does show
                // presence.
                target = (XmlBoolean)get_store().find_attribute_user(ISROWBEGIN$6);
                return target;
            }
        }
        
        /**
         * True if has "isRowBegin" attribute
         */
        public boolean isSetIsRowBegin()
        {
            synchronized (monitor())
            {
            	check_orphaned();
                // Presence check that separates a missing isRowBegin from an explicit false.
                return get_store().find_attribute_user(ISROWBEGIN$6) != null;
            }
        }
        
        /**
         * Sets the "isRowBegin" attribute
         */
        public void setIsRowBegin(boolean isRowBegin)
        {
            synchronized (monitor())
            {
            	check_orphaned();
            	SimpleValue target = null;
                // Even setIsRowBegin(false) adds the attribute, so isSetIsRowBegin becomes true
                // after any call.
                target = (SimpleValue)get_store().find_attribute_user(ISROWBEGIN$6);
                if(target == null)
                {
                	target = (SimpleValue)get_store().add_attribute_user(ISROWBEGIN$6);
                }
                target.setBooleanValue(isRowBegin);
            }
        }
        
        /**
         * Sets (as xml) the "isRowBegin" attribute
         */
        public void xsetIsRowBegin(XmlBoolean isRowBegin)
        {
            synchronized (monitor())
            {
            	check_orphaned();
            	XmlBoolean target = null;
                // Copies the given XmlBoolean's content into the node, which is created first when
                // missing.
                target = (XmlBoolean)get_store().find_attribute_user(ISROWBEGIN$6);
                if(target == null)
                {
                	target = (XmlBoolean)get_store().add_attribute_user(ISROWBEGIN$6);
                }
                target.set(isRowBegin);
            }
        }
        
        /**
         * Unsets the "isRowBegin" attribute
         */
        public void unsetIsRowBegin()
        {
            synchronized (monitor())
            {
            	check_orphaned();
            	// After removal, getIsRowBegin falls back to false and isSetIsRowBegin returns
            	// false.
            	get_store().remove_attribute(ISROWBEGIN$6);
            }
        }
        
        /**
         * Gets the "isRowEnd" attribute
         */
        public boolean getIsRowEnd()
        {
            synchronized (monitor())
            {
            	check_orphaned();
            	SimpleValue target = null;
                // Same fallback as getIsRowBegin: an absent attribute reads as false,
                // indistinguishable from an explicit false without isSetIsRowEnd.
                target = (SimpleValue)get_store().find_attribute_user(ISROWEND$8);
                if(target == null)
                {
                	return false;
                }
                return target.getBooleanValue();
            }
        }
        
        /**
         * Gets (as xml) the "isRowEnd" attribute
         */
        public XmlBoolean xgetIsRowEnd()
        {
            synchronized (monitor())
            {
            	check_orphaned();
            	XmlBoolean target = null;
                // Returns the isRowEnd node itself, or null when the attribute is absent.
                target = (XmlBoolean)get_store().find_attribute_user(ISROWEND$8);
                return target;
            }
        }
        
        /**
         * True if has "isRowEnd" attribute
         */
        public boolean isSetIsRowEnd()
        {
            synchronized (monitor())
            {
            	check_orphaned();
                // The only accessor that separates an absent isRowEnd from isRowEnd="false".
                return get_store().find_attribute_user(ISROWEND$8) != null;
            }
        }
        
        /**
         * Sets the "isRowEnd" attribute
         */
        public void setIsRowEnd(boolean isRowEnd)
        {
            synchronized (monitor())
            {
            	check_orphaned();
            	SimpleValue target = null;
                // The attribute is added on the first call whatever the boolean, so writing false
                // still marks it as set.
                target = (SimpleValue)get_store().find_attribute_user(ISROWEND$8);
                if(target == null)
                {
                	target = (SimpleValue)get_store().add_attribute_user(ISROWEND$8);
                }
                target.setBooleanValue(isRowEnd);               
            }
        }
        
        /**
         * Sets (as xml) the "isRowEnd" attribute
         */
        public void xsetIsRowEnd(XmlBoolean isRowEnd)
        {
            synchronized (monitor())
            {
            	check_orphaned();
            	XmlBoolean target = null;
                // Copies the given XmlBoolean into the isRowEnd node, creating the node on first
                // use.
                target = (XmlBoolean)get_store().find_attribute_user(ISROWEND$8);
                if(target == null)
                {
                	target = (XmlBoolean)get_store().add_attribute_user(ISROWEND$8);
                }
                target.set(isRowEnd);
            }
        }
        
        /**
         * Unsets the "isRowEnd" attribute
         */
        public void unsetIsRowEnd()
        {
            synchronized (monitor())
            {
            	check_orphaned();
            	// Removing the attribute makes getIsRowEnd report false again and isSetIsRowEnd
            	// report false.
            	get_store().remove_attribute(ISROWEND$8);
            }
        }
        
        /**
         * Gets the "tdcss" attribute
         */
        public java.lang.String getTdcss()
        {
            synchronized (monitor())
            {
            	check_orphaned();
            	SimpleValue target = null;
                // Returns null when tdcss is absent, otherwise the attribute's text.
                target = (SimpleValue)get_store().find_attribute_user(TDCSS$10);
                if(target == null)
                {
                	return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "tdcss" attribute
         */
        public XmlString xgetTdcss()
        {
            synchronized (monitor())
            {
            	check_orphaned();
            	XmlString target = null;
                // Returns the tdcss node itself as an XmlString, or null.
                target = (XmlString)get_store().find_attribute_user(TDCSS$10);
                return target;
            }
        }
        
        /**
         * True if has "tdcss" attribute
         */
        public boolean isSetTdcss()
        {
            synchronized (monitor())
            {
            	check_orphaned();
                // True exactly when a tdcss attribute node exists.
                return get_store().find_attribute_user(TDCSS$10) != null;
            }
        }
        
        /**
         * Sets the "tdcss" attribute
         */
        public void setTdcss(java.lang.String tdcss)
        {
            synchronized (monitor())
            {
            	check_orphaned();
            	SimpleValue target = null;
                // Adds the attribute on the first call, then replaces its text on each call.
                target = (SimpleValue)get_store().find_attribute_user(TDCSS$10);
                if(target == null)
                {
                	target = (SimpleValue)get_store().add_attribute_user(TDCSS$10);
                }
                target.setStringValue(tdcss);
            }
        }
        
        /**
         * Sets (as xml) the "tdcss" attribute
         */
        public void xsetTdcss(XmlString tdcss)
        {
            synchronized (monitor())
            {
            	check_orphaned();
            	XmlString target = null;
                // Copies the given XmlString into the tdcss node, adding the node when it is
                // missing.
                target = (XmlString)get_store().find_attribute_user(TDCSS$10);
                if(target == null)
                {
                	target = (XmlString)get_store().add_attribute_user(TDCSS$10);
                }
                target.set(tdcss);
            }
        }
        
        /**
         * Unsets the "tdcss" attribute
         */
        public void unsetTdcss()
        {
            synchronized (monitor())
            {
            	check_orphaned();
            	// After removal, getTdcss returns null and isSetTdcss returns false.
            	get_store().remove_attribute(TDCSS$10);
            }
        }
    }
}
