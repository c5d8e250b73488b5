/*
 * Binds an XML document whose root is a single editer element to Java objects backed by an
 * XMLBeans store, and maps that element's ten attributes to typed getters and setters. The outer
 * class reaches its child element through find_element_user and add_element_user on the store. The
 * nested EditerImpl reads, creates and removes attributes through find_attribute_user,
 * add_attribute_user and remove_attribute. Every accessor first takes the lock from monitor() and
 * calls check_orphaned(), so each operation runs under the store's lock and fails on an object
 * already detached from its document. Plain getters and setters convert to and from Java values
 * (BigInteger, String, boolean), while the x-prefixed pairs hand out or accept the schema-typed
 * XML value objects themselves.
 */
package com.neusoft.unieap.datawindow.metadata.xml.impl;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlPositiveInteger;
import org.apache.xmlbeans.XmlString;
import com.neusoft.unieap.datawindow.metadata.xml.EditerDocument;

import java.math.BigInteger;

import javax.xml.namespace.QName;

/**
 * A document containing one editer element.
 *
 * This is a complex type.
 */
public class EditerDocumentImpl extends XmlComplexContentImpl implements EditerDocument
{
    /**
     * Qualified name used to find and create the root child; an element with the same local name
     * in another namespace does not match, and getEditer then returns null.
     */
    private static final QName EDITER$0 = 
        new QName("http://www.neusoft.com/unieap/datawindow/metadata/xml", "editer");
    
    /**
     * Receives the schema type that tells the store how to type this document's content, including
     * which Java class backs the editer child.
     */
    public EditerDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Gets the "editer" element
     */
    public Editer getEditer()
    {
        // The lock object comes from monitor(), so the lookup below cannot interleave with other
        // threads that use the same store.
        synchronized (monitor())
        {
            // Throws before the store is touched if this object has been removed from its
            // document.
            check_orphaned();
            Editer target = null;
            // Index 0 selects the first editer child only; if addNewEditer has appended more than
            // one, the later ones cannot be reached through this getter.
            target = (Editer)get_store().find_element_user(EDITER$0, 0);
            if (target == null)
            {
                // With no editer child yet the result is null, not an empty element, so callers
                // must check before reading attributes from it.
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "editer" element
     */
    public void setEditer(Editer editer)
    {
        synchronized (monitor())
        {
            check_orphaned();
            Editer target = null;
            // Reuses an existing first editer so repeated calls overwrite it rather than stacking
            // further editer elements.
            target = (Editer)get_store().find_element_user(EDITER$0, 0);
            if (target == null)
            {
                // Appends a child only when none exists, so one call adds at most one editer
                // element to the document.
                target = (Editer)get_store().add_element_user(EDITER$0);
            }
            // Replaces the stored element's content with that of the argument; the argument object
            // itself is not linked into the document, so later edits to it are not seen here.
            target.set(editer);
        }
    }
    
    /**
     * Appends and returns a new empty "editer" element
     */
    public Editer addNewEditer()
    {
        synchronized (monitor())
        {
            check_orphaned();
            Editer target = null;
            // Appends unconditionally, even when an editer already exists: two calls leave two
            // editer children, and getEditer still returns the first. The returned element is
            // live, so attributes set on it go straight into the document.
            target = (Editer)get_store().add_element_user(EDITER$0);
            return target;
        }
    }
    /**
     * An XML editer element.
     *
     * This is a complex type.
     */
    public static class EditerImpl extends XmlComplexContentImpl implements Editer
    {
        /**
         * Attribute names carry an empty namespace URI, so they match only unqualified attributes
         * on the editer element.
         */
        private static final QName ATTRINDEX$0 = 
            new QName("", "attrIndex");
        private static final QName PROMPT$1 = 
            new QName("", "prompt");
        /**
         * width, height, colspan and rowspan are handled as XmlInteger, which, unlike the
         * XmlPositiveInteger used for attrIndex, accepts zero and negative values.
         */
        private static final QName WIDTH$2 = 
            new QName("", "width");
        private static final QName HEIGHT$3 = 
            new QName("", "height");
        /**
         * isRowBegin, isRowEnd and isBand are boolean attributes whose plain getters read an
         * absent attribute as false.
         */
        private static final QName ISROWBEGIN$4 = 
            new QName("", "isRowBegin");
        private static final QName ISROWEND$5 = 
            new QName("", "isRowEnd");
        private static final QName COLSPAN$6 = 
            new QName("", "colspan");
        private static final QName ROWSPAN$7 = 
            new QName("", "rowspan");
        private static final QName ISBAND$8 = 
            new QName("", "isBand");
        /**
         * tdcss is a string attribute, read and written through the SimpleValue view rather than
         * an XmlString cast.
         */
        private static final QName TDCSS$9 = 
            new QName("", "tdcss");
        
        /**
         * Called with the schema type of the editer element; the store uses it to build typed
         * attribute objects for the casts below.
         */
        public EditerImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Gets the "attrIndex" attribute
         */
        public BigInteger getAttrIndex()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlPositiveInteger target = null;
                // The cast relies on the store creating attrIndex as an XmlPositiveInteger, which
                // follows from its schema type.
                target = (XmlPositiveInteger)get_store().find_attribute_user(ATTRINDEX$0);
                if (target == null)
                {
                    // An absent attrIndex yields null, which is why the getter returns BigInteger
                    // rather than a primitive.
                    return null;
                }
                // The store parses the attribute text, so attrIndex="3" comes back as BigInteger
                // 3.
                return target.bigIntegerValue();
            }
        }
        
        /**
         * Gets (as xml) the "attrIndex" attribute
         */
        public XmlPositiveInteger xgetAttrIndex()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlPositiveInteger target = null;
                target = (XmlPositiveInteger)get_store().find_attribute_user(ATTRINDEX$0);
                // Returns the live attribute object or null when absent; values set through it are
                // written directly into the document.
                return target;
            }
        }
        
        /**
         * Sets the "attrIndex" attribute
         */
        public void setAttrIndex(BigInteger attrIndex)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlPositiveInteger target = null;
                target = (XmlPositiveInteger)get_store().find_attribute_user(ATTRINDEX$0);
                if (target == null)
                {
                    // Creates the attribute on first write so the set below always has a target;
                    // attrIndex has no unset method here, so once created it can only be
                    // overwritten.
                    target = (XmlPositiveInteger)get_store().add_attribute_user(ATTRINDEX$0);
                }
                // The BigInteger is written as the attribute text, so BigInteger 3 becomes
                // attrIndex="3".
                target.set(attrIndex);
            }
        }
        
        /**
         * Sets (as xml) the "attrIndex" attribute
         */
        public void xsetAttrIndex(XmlPositiveInteger attrIndex)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlPositiveInteger target = null;
                target = (XmlPositiveInteger)get_store().find_attribute_user(ATTRINDEX$0);
                if (target == null)
                {
                    target = (XmlPositiveInteger)get_store().add_attribute_user(ATTRINDEX$0);
                }
                // Copies the value of the given XML object into the stored attribute instead of
                // keeping the argument object.
                target.set(attrIndex);
            }
        }
        
        /**
         * Gets the "prompt" attribute
         */
        public java.lang.String getPrompt()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(PROMPT$1);
                if (target == null)
                {
                    // An absent prompt yields null; isSetPrompt tells absence apart from a present
                    // attribute.
                    return null;
                }
                // Returns the attribute's text as stored in the document.
                return target.stringValue();
            }
        }
        
        /**
         * Gets (as xml) the "prompt" attribute
         */
        public XmlString xgetPrompt()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(PROMPT$1);
                // Null when prompt is absent, otherwise the live attribute object.
                return target;
            }
        }
        
        /**
         * True if has "prompt" attribute
         */
        public boolean isSetPrompt()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // A pure presence test: it neither reads nor converts the value.
                return get_store().find_attribute_user(PROMPT$1) != null;
            }
        }
        
        /**
         * Sets the "prompt" attribute
         */
        public void setPrompt(java.lang.String prompt)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(PROMPT$1);
                if (target == null)
                {
                    // First write creates the attribute and later writes reuse it, so the element
                    // never gains a second prompt attribute.
                    target = (XmlString)get_store().add_attribute_user(PROMPT$1);
                }
                target.set(prompt);
            }
        }
        
        /**
         * Sets (as xml) the "prompt" attribute
         */
        public void xsetPrompt(XmlString prompt)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(PROMPT$1);
                if (target == null)
                {
                    target = (XmlString)get_store().add_attribute_user(PROMPT$1);
                }
                // Copies the value held by the given XmlString into the stored attribute.
                target.set(prompt);
            }
        }
        
        /**
         * Unsets the "prompt" attribute
         */
        public void unsetPrompt()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // After removal getPrompt and xgetPrompt return null and isSetPrompt returns false
                // until the next set.
                get_store().remove_attribute(PROMPT$1);
            }
        }
        
        /**
         * Gets the "width" attribute
         */
        public BigInteger getWidth()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlInteger target = null;
                target = (XmlInteger)get_store().find_attribute_user(WIDTH$2);
                if (target == null)
                {
                    // An absent width yields null; isSetWidth gives the same answer as a null
                    // check here.
                    return null;
                }
                // width="120" reads back as BigInteger 120.
                return target.bigIntegerValue();
            }
        }
        
        /**
         * Gets (as xml) the "width" attribute
         */
        public XmlInteger xgetWidth()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlInteger target = null;
                target = (XmlInteger)get_store().find_attribute_user(WIDTH$2);
                // Null when width is absent, otherwise the live XmlInteger bound to the document.
                return target;
            }
        }
        
        /**
         * True if has "width" attribute
         */
        public boolean isSetWidth()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().find_attribute_user(WIDTH$2) != null;
            }
        }
        
        /**
         * Sets the "width" attribute
         */
        public void setWidth(BigInteger width)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlInteger target = null;
                target = (XmlInteger)get_store().find_attribute_user(WIDTH$2);
                if (target == null)
                {
                    // Creates width only on first write; later calls overwrite the same attribute.
                    target = (XmlInteger)get_store().add_attribute_user(WIDTH$2);
                }
                // BigInteger.valueOf(80) is written as width="80".
                target.set(width);
            }
        }
        
        /**
         * Sets (as xml) the "width" attribute
         */
        public void xsetWidth(XmlInteger width)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlInteger target = null;
                target = (XmlInteger)get_store().find_attribute_user(WIDTH$2);
                if (target == null)
                {
                    target = (XmlInteger)get_store().add_attribute_user(WIDTH$2);
                }
                // Copies the value from the given XmlInteger into the stored attribute.
                target.set(width);
            }
        }
        
        /**
         * Unsets the "width" attribute
         */
        public void unsetWidth()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // After removal getWidth returns null and isSetWidth returns false.
                get_store().remove_attribute(WIDTH$2);
            }
        }
        
        /**
         * Gets the "height" attribute
         */
        public BigInteger getHeight()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlInteger target = null;
                target = (XmlInteger)get_store().find_attribute_user(HEIGHT$3);
                if (target == null)
                {
                    // An absent height yields null rather than zero, so callers must not unbox the
                    // result blindly.
                    return null;
                }
                // height="40" reads back as BigInteger 40.
                return target.bigIntegerValue();
            }
        }
        
        /**
         * Gets (as xml) the "height" attribute
         */
        public XmlInteger xgetHeight()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlInteger target = null;
                target = (XmlInteger)get_store().find_attribute_user(HEIGHT$3);
                // Null when height is absent, otherwise the live attribute object.
                return target;
            }
        }
        
        /**
         * True if has "height" attribute
         */
        public boolean isSetHeight()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().find_attribute_user(HEIGHT$3) != null;
            }
        }
        
        /**
         * Sets the "height" attribute
         */
        public void setHeight(BigInteger height)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlInteger target = null;
                target = (XmlInteger)get_store().find_attribute_user(HEIGHT$3);
                if (target == null)
                {
                    // Creates height on first write so the set below has a target.
                    target = (XmlInteger)get_store().add_attribute_user(HEIGHT$3);
                }
                target.set(height);
            }
        }
        
        /**
         * Sets (as xml) the "height" attribute
         */
        public void xsetHeight(XmlInteger height)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlInteger target = null;
                target = (XmlInteger)get_store().find_attribute_user(HEIGHT$3);
                if (target == null)
                {
                    target = (XmlInteger)get_store().add_attribute_user(HEIGHT$3);
                }
                // Copies the value from the given XmlInteger into the stored attribute.
                target.set(height);
            }
        }
        
        /**
         * Unsets the "height" attribute
         */
        public void unsetHeight()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // After removal getHeight returns null again.
                get_store().remove_attribute(HEIGHT$3);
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
                XmlBoolean target = null;
                target = (XmlBoolean)get_store().find_attribute_user(ISROWBEGIN$4);
                if (target == null)
                {
                    // An absent isRowBegin reads as false, the same as an explicit false;
                    // isSetIsRowBegin is the only way here to tell the two apart.
                    return false;
                }
                // Uses the attribute's parsed boolean, so isRowBegin="true" gives true.
                return target.booleanValue();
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
                target = (XmlBoolean)get_store().find_attribute_user(ISROWBEGIN$4);
                // Unlike getIsRowBegin, this returns null rather than false when the attribute is
                // absent.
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
                return get_store().find_attribute_user(ISROWBEGIN$4) != null;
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
                XmlBoolean target = null;
                target = (XmlBoolean)get_store().find_attribute_user(ISROWBEGIN$4);
                if (target == null)
                {
                    // Creates the attribute on first write, so after this call isSetIsRowBegin
                    // returns true even when false was written.
                    target = (XmlBoolean)get_store().add_attribute_user(ISROWBEGIN$4);
                }
                // The boolean is written as text, so true becomes isRowBegin="true".
                target.set(isRowBegin);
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
                target = (XmlBoolean)get_store().find_attribute_user(ISROWBEGIN$4);
                if (target == null)
                {
                    target = (XmlBoolean)get_store().add_attribute_user(ISROWBEGIN$4);
                }
                // Copies the value from the given XmlBoolean into the stored attribute.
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
                // After removal getIsRowBegin falls back to false.
                get_store().remove_attribute(ISROWBEGIN$4);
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
                XmlBoolean target = null;
                target = (XmlBoolean)get_store().find_attribute_user(ISROWEND$5);
                if (target == null)
                {
                    // Same default as isRowBegin: absent reads as false, and isSetIsRowEnd
                    // separates absent from false.
                    return false;
                }
                // isRowEnd="true" gives true.
                return target.booleanValue();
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
                target = (XmlBoolean)get_store().find_attribute_user(ISROWEND$5);
                // Null when isRowEnd is absent, not false.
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
                return get_store().find_attribute_user(ISROWEND$5) != null;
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
                XmlBoolean target = null;
                target = (XmlBoolean)get_store().find_attribute_user(ISROWEND$5);
                if (target == null)
                {
                    // First write creates the attribute; it then counts as set even if the value
                    // written is false.
                    target = (XmlBoolean)get_store().add_attribute_user(ISROWEND$5);
                }
                target.set(isRowEnd);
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
                target = (XmlBoolean)get_store().find_attribute_user(ISROWEND$5);
                if (target == null)
                {
                    target = (XmlBoolean)get_store().add_attribute_user(ISROWEND$5);
                }
                // Copies the value from the given XmlBoolean into the stored attribute.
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
                // After removal getIsRowEnd returns false and isSetIsRowEnd returns false.
                get_store().remove_attribute(ISROWEND$5);
            }
        }
        
        /**
         * Gets the "colspan" attribute
         */
        public BigInteger getColspan()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlInteger target = null;
                target = (XmlInteger)get_store().find_attribute_user(COLSPAN$6);
                if (target == null)
                {
                    // An absent colspan yields null, so a missing span and a written span of 1
                    // remain distinguishable.
                    return null;
                }
                // colspan="2" reads back as BigInteger 2.
                return target.bigIntegerValue();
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
                target = (XmlInteger)get_store().find_attribute_user(COLSPAN$6);
                // Null when colspan is absent, otherwise the live attribute object.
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
                return get_store().find_attribute_user(COLSPAN$6) != null;
            }
        }
        
        /**
         * Sets the "colspan" attribute
         */
        public void setColspan(BigInteger colspan)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlInteger target = null;
                target = (XmlInteger)get_store().find_attribute_user(COLSPAN$6);
                if (target == null)
                {
                    // Creates colspan on first write; later writes reuse it.
                    target = (XmlInteger)get_store().add_attribute_user(COLSPAN$6);
                }
                // BigInteger.valueOf(3) is written as colspan="3".
                target.set(colspan);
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
                target = (XmlInteger)get_store().find_attribute_user(COLSPAN$6);
                if (target == null)
                {
                    target = (XmlInteger)get_store().add_attribute_user(COLSPAN$6);
                }
                // Copies the value from the given XmlInteger into the stored attribute.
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
                // After removal getColspan returns null.
                get_store().remove_attribute(COLSPAN$6);
            }
        }
        
        /**
         * Gets the "rowspan" attribute
         */
        public BigInteger getRowspan()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlInteger target = null;
                target = (XmlInteger)get_store().find_attribute_user(ROWSPAN$7);
                if (target == null)
                {
                    // An absent rowspan yields null rather than a default number.
                    return null;
                }
                // rowspan="2" reads back as BigInteger 2.
                return target.bigIntegerValue();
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
                target = (XmlInteger)get_store().find_attribute_user(ROWSPAN$7);
                // Null when rowspan is absent, otherwise the live attribute object.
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
                return get_store().find_attribute_user(ROWSPAN$7) != null;
            }
        }
        
        /**
         * Sets the "rowspan" attribute
         */
        public void setRowspan(BigInteger rowspan)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlInteger target = null;
                target = (XmlInteger)get_store().find_attribute_user(ROWSPAN$7);
                if (target == null)
                {
                    // Creates rowspan on first write; later writes reuse it.
                    target = (XmlInteger)get_store().add_attribute_user(ROWSPAN$7);
                }
                target.set(rowspan);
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
                target = (XmlInteger)get_store().find_attribute_user(ROWSPAN$7);
                if (target == null)
                {
                    target = (XmlInteger)get_store().add_attribute_user(ROWSPAN$7);
                }
                // Copies the value from the given XmlInteger into the stored attribute.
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
                // After removal getRowspan returns null and isSetRowspan returns false.
                get_store().remove_attribute(ROWSPAN$7);
            }
        }

        /**
         * Reads isBand through the generic SimpleValue view instead of an XmlBoolean cast, with
         * the same rule as getIsRowBegin: false when the attribute is absent, otherwise its parsed
         * boolean, so isBand="true" gives true.
         */
        public boolean getIsBand()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = (SimpleValue)get_store().find_attribute_user(ISBAND$8);
                return target == null ? false : target.getBooleanValue();
            }
        }
        
        /**
         * Returns the live XmlBoolean for isBand, or null when the attribute is absent, unlike
         * getIsBand, which reports false.
         */
        public XmlBoolean xgetIsBand()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return (XmlBoolean)get_store().find_attribute_user(ISBAND$8);
            }
        }
        
        /**
         * Presence test for isBand; the only way to tell an absent attribute from an explicit
         * false.
         */
        public boolean isSetIsBand()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().find_attribute_user(ISBAND$8) != null;
            }
        }
        
        /**
         * Creates isBand on first write, then stores the value through setBooleanValue, so false
         * becomes isBand="false" and the attribute then counts as set.
         */
        public void setIsBand(boolean isBand)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = (SimpleValue)get_store().find_attribute_user(ISBAND$8);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(ISBAND$8);
                }
                target.setBooleanValue(isBand);
            }
        }
        
        /**
         * Typed counterpart of setIsBand: creates the attribute if needed, then copies the value
         * of the given XmlBoolean into it.
         */
        public void xsetIsBand(XmlBoolean isBand)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlBoolean target = (XmlBoolean)get_store().find_attribute_user(ISBAND$8);
                if (target == null)
                {
                    target = (XmlBoolean)get_store().add_attribute_user(ISBAND$8);
                }
                target.set(isBand);
            }
        }
        
        /**
         * After removal getIsBand returns false and xgetIsBand returns null.
         */
        public void unsetIsBand()
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_attribute(ISBAND$8);
            }
        }
        
        /**
         * Reads tdcss through SimpleValue.getStringValue, returning null when the attribute is
         * absent, the same contract as getPrompt.
         */
        public java.lang.String getTdcss()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = (SimpleValue)get_store().find_attribute_user(TDCSS$9);
                return target == null ? null : target.getStringValue();
            }
        }
        
        /**
         * Returns the live XmlString for tdcss, or null when absent; edits through it go straight
         * into the document.
         */
        public XmlString xgetTdcss()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return (XmlString)get_store().find_attribute_user(TDCSS$9);
            }
        }
        
        /**
         * Presence test for tdcss; it does not read the value.
         */
        public boolean isSetTdcss()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().find_attribute_user(TDCSS$9) != null;
            }
        }
        
        /**
         * Creates tdcss on first write, then writes the text through setStringValue, so repeated
         * calls overwrite one attribute.
         */
        public void setTdcss(java.lang.String tdcss)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = (SimpleValue)get_store().find_attribute_user(TDCSS$9);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(TDCSS$9);
                }
                target.setStringValue(tdcss);
            }
        }
        
        /**
         * Typed counterpart of setTdcss: creates the attribute if needed, then copies the value of
         * the given XmlString into it.
         */
        public void xsetTdcss(XmlString tdcss)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = (XmlString)get_store().find_attribute_user(TDCSS$9);
                if (target == null)
                {
                    target = (XmlString)get_store().add_attribute_user(TDCSS$9);
                }
                target.set(tdcss);
            }
        }
        
        /**
         * After removal getTdcss and xgetTdcss return null until tdcss is set again.
         */
        public void unsetTdcss()
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_attribute(TDCSS$9);
            }
        }
    }
}
