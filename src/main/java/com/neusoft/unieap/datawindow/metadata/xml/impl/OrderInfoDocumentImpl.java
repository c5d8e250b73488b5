/*
 * Wraps an XMLBeans store that holds one orderInfo element, qualified by the datawindow metadata
 * namespace. It exposes that element as an OrderInfo object whose three unqualified attributes
 * (attrIndex, dataType and order) can be read and written either as plain Java values or as typed
 * XML values. Every accessor first takes the monitor() lock and calls check_orphaned, then finds
 * the node by its QName through get_store(). Setters find the node first and add it only when it
 * is absent, so repeated sets update the same node in place. Getters return null for a missing
 * node and never create one.
 */
package com.neusoft.unieap.datawindow.metadata.xml.impl;

import com.neusoft.unieap.datawindow.metadata.xml.DataType;
import com.neusoft.unieap.datawindow.metadata.xml.Order;
import com.neusoft.unieap.datawindow.metadata.xml.OrderInfoDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlPositiveInteger;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one orderInfo element.
 */
public class OrderInfoDocumentImpl extends XmlComplexContentImpl implements OrderInfoDocument
{
    
    /**
     * Element lookups match both the namespace URI and the local part, so changing either string
     * stops these accessors from finding orderInfo elements already in a document.
     */
    private static final QName ORDERINFO$0 = 
        new QName("http://www.neusoft.com/unieap/datawindow/metadata/xml", "orderInfo");
    
    /**
     * Hands the schema type unchanged to XmlComplexContentImpl; no other state is set up here.
     */
    public OrderInfoDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Gets the "orderInfo" element
     */
    public OrderInfoDocument.OrderInfo getOrderInfo()
    {
        // Holding monitor() keeps the lookup consistent with other edits to the same store, and
        // check_orphaned throws when this object is no longer attached to its document.
        synchronized (monitor())
        {
            check_orphaned();
            OrderInfoDocument.OrderInfo target = null;
            // Index 0 selects the first orderInfo child, so any extra children appended through
            // addNewOrderInfo cannot be reached through this getter.
            target = (OrderInfoDocument.OrderInfo)get_store().find_element_user(ORDERINFO$0, 0);
            // A missing element gives null rather than an empty element, so callers must test the
            // result before using it.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "orderInfo" element
     */
    public void setOrderInfo(OrderInfoDocument.OrderInfo orderInfo)
    {
        synchronized (monitor())
        {
            check_orphaned();
            OrderInfoDocument.OrderInfo target = null;
            // This reuses the first existing element and appends one only when none exists, so
            // calling setOrderInfo twice replaces the content instead of adding a second child.
            target = (OrderInfoDocument.OrderInfo)get_store().find_element_user(ORDERINFO$0, 0);
            if (target == null)
            {
                target = (OrderInfoDocument.OrderInfo)get_store().add_element_user(ORDERINFO$0);
            }
            // XmlObject.set copies the argument's content into the stored element, so changing the
            // argument object later does not change this document.
            target.set(orderInfo);
        }
    }
    
    /**
     * Appends and returns a new empty "orderInfo" element
     */
    public OrderInfoDocument.OrderInfo addNewOrderInfo()
    {
        synchronized (monitor())
        {
            check_orphaned();
            OrderInfoDocument.OrderInfo target = null;
            // This appends without checking for an existing element, so calling it after
            // setOrderInfo leaves two orderInfo children while getOrderInfo still returns the
            // first; the returned empty object is filled in place.
            target = (OrderInfoDocument.OrderInfo)get_store().add_element_user(ORDERINFO$0);
            return target;
        }
    }
    /**
     * An XML orderInfo.
     *
     * This is a complex type.
     */
    public static class OrderInfoImpl extends XmlComplexContentImpl implements OrderInfoDocument.OrderInfo
    {
        
        /**
         * All three attribute names use the empty namespace, so they match unprefixed attributes;
         * none of the three has an isSet or unset method, so presence can be tested only by an
         * x-getter returning null.
         */
        private static final QName ATTRINDEX$0 = 
            new QName("", "attrIndex");
        private static final QName DATATYPE$2 = 
            new QName("", "dataType");
        private static final QName ORDER$4 = 
            new QName("", "order");
        
        public OrderInfoImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Gets the "attrIndex" attribute
         */
        public java.math.BigInteger getAttrIndex()
        {
            synchronized (monitor())
            {
            	// The attribute node is read as a SimpleValue and converted with
            	// getBigIntegerValue; an absent attribute returns null, so absent and present stay
            	// distinguishable.
            	check_orphaned();
            	SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(ATTRINDEX$0);
                if(target == null)
                {
                	return null;
                }
                return target.getBigIntegerValue();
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
                // Returns the attribute node itself as an XmlPositiveInteger, or null when the
                // attribute is absent; changing the returned object changes the document.
                target = (XmlPositiveInteger)get_store().find_attribute_user(ATTRINDEX$0);
                return target;
            }
        }
        
        /**
         * Sets the "attrIndex" attribute
         */
        public void setAttrIndex(java.math.BigInteger attrIndex)
        {
            synchronized (monitor())
            {
            	check_orphaned();
            	SimpleValue target = null;
                // The attribute is created only on the first write and its text is replaced
                // afterwards; for example, setAttrIndex(BigInteger.valueOf(3)) leaves
                // attrIndex="3" on the element.
                target = (SimpleValue)get_store().find_attribute_user(ATTRINDEX$0);
                if(target == null)
                {
                	target = (SimpleValue)get_store().add_attribute_user(ATTRINDEX$0);
                }
                target.setBigIntegerValue(attrIndex);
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
                // Creates the attribute node on first use, then copies the content of the given
                // typed value into it.
                target = (XmlPositiveInteger)get_store().find_attribute_user(ATTRINDEX$0);
                if(target == null)
                {
                	target = (XmlPositiveInteger)get_store().add_attribute_user(ATTRINDEX$0);
                }
                target.set(attrIndex);
            }
        }
        
        /**
         * Gets the "dataType" attribute
         */
        public DataType.Enum getDataType()
        {
            synchronized (monitor())
            {
            	check_orphaned();
            	SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(DATATYPE$2);
                if(target == null)
                {
                	return null;
                }
                // The stored value is cast to DataType.Enum, which depends on the attribute's
                // schema type being the DataType enumeration.
                return (DataType.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "dataType" attribute
         */
        public DataType xgetDataType()
        {
            synchronized (monitor())
            {
            	check_orphaned();
            	DataType target = null;
                target = (DataType)get_store().find_attribute_user(DATATYPE$2);
                return target;
            }
        }
        
        /**
         * Sets the "dataType" attribute
         */
        public void setDataType(DataType.Enum dataType)
        {
            synchronized (monitor())
            {
            	check_orphaned();
            	SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(DATATYPE$2);
                if(target == null)
                {
                	target = (SimpleValue)get_store().add_attribute_user(DATATYPE$2);
                }
                // setEnumValue writes the enum's string form into the attribute, which is added
                // first if it does not exist.
                target.setEnumValue(dataType);
            }
        }
        
        /**
         * Sets (as xml) the "dataType" attribute
         */
        public void xsetDataType(DataType dataType)
        {
            synchronized (monitor())
            {
            	check_orphaned();
            	DataType target = null;
                target = (DataType)get_store().find_attribute_user(DATATYPE$2);
                if(target == null)
                {
                	target = (DataType)get_store().add_attribute_user(DATATYPE$2);
                }
                target.set(dataType);
            }
        }
        
        /**
         * Gets the "order" attribute
         */
        public Order.Enum getOrder()
        {
            synchronized (monitor())
            {
            	check_orphaned();
            	SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(ORDER$4);
                if(target == null)
                {
                	return null;
                }
                // Behaves like getDataType: an absent attribute returns null, and otherwise the
                // enumeration value is cast to Order.Enum.
                return (Order.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "order" attribute
         */
        public Order xgetOrder()
        {
            synchronized (monitor())
            {
            	check_orphaned();
            	Order target = null;
                target = (Order)get_store().find_attribute_user(ORDER$4);
                return target;
            }
        }
        
        /**
         * Sets the "order" attribute
         */
        public void setOrder(Order.Enum order)
        {
            synchronized (monitor())
            {
            	check_orphaned();
            	SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(ORDER$4);
                if(target == null)
                {
                	target = (SimpleValue)get_store().add_attribute_user(ORDER$4);
                }
                // Follows the same find-or-add order as setDataType, so the order attribute exists
                // after the first call.
                target.setEnumValue(order);
            }
        }
        
        /**
         * Sets (as xml) the "order" attribute
         */
        public void xsetOrder(Order order)
        {
            synchronized (monitor())
            {
            	check_orphaned();
            	Order target = null;
                target = (Order)get_store().find_attribute_user(ORDER$4);
                if(target == null)
                {
                	target = (Order)get_store().add_attribute_user(ORDER$4);
                }
                // Copies the given Order value into the attribute node, creating the node when it
                // is missing.
                target.set(order);
            }
        }
    }
}
