/*
 * Binds a document whose single orderInfo element records which attribute a data window sorts on,
 * that attribute's data type and the sort order. OrderInfo gives each field as a plain Java value
 * and as its typed XmlObject through the x- methods. Factory parses XML text into this document
 * type.
 */
package com.neusoft.unieap.datawindow.metadata.xml;

import java.math.BigInteger;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlPositiveInteger;

import schema.system.sBA36A753EDD22DE7382273B06DD2758E.TypeSystemHolder;

/**
 * A document containing one orderInfo element: the column a data window is sorted by, and how.
 */
public interface OrderInfoDocument extends XmlObject {
    SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("orderinfoeb21doctype");

    OrderInfo getOrderInfo();

    void setOrderInfo(OrderInfo orderInfo);

    OrderInfo addNewOrderInfo();

    public interface OrderInfo extends XmlObject {
        SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("orderinfo14a9elemtype");

        /**
         * Typed as XmlPositiveInteger, so the schema allows only 1 and up; 0 or a negative index
         * makes the document invalid.
         */
        BigInteger getAttrIndex();

        XmlPositiveInteger xgetAttrIndex();

        void setAttrIndex(BigInteger attrIndex);

        void xsetAttrIndex(XmlPositiveInteger attrIndex);

        DataType.Enum getDataType();

        DataType xgetDataType();

        void setDataType(DataType.Enum dataType);

        void xsetDataType(DataType dataType);

        Order.Enum getOrder();

        Order xgetOrder();

        void setOrder(Order.Enum order);

        void xsetOrder(Order order);
    }

    public static final class Factory {
        /**
         * Parses against this document type through the context type loader, and parse failures
         * surface as XmlException.
         */
        public static OrderInfoDocument parse(String xmlAsString) throws XmlException {
            return (OrderInfoDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, type, null);
        }

        private Factory() {
        }
    }
}
