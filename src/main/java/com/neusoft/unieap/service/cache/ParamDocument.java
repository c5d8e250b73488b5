/*
 * Declares the XMLBeans types for a param element with name and value attributes. Each attribute
 * has a plain String accessor pair and an x-prefixed pair that reads or writes the XmlString
 * value.
 */
package com.neusoft.unieap.service.cache;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;

/**
 * A document containing one param element (namespace http://com/neusoft/unieap/service/cache).
 */
public interface ParamDocument extends XmlObject {

    public static final SchemaType type = schema.system.s0B3F3273AFD4681CBFB786B66AC00FE1.TypeSystemHolder.typeSystem
            .findDocumentType(new QName("http://com/neusoft/unieap/service/cache", "param"));

    ParamDocument.Param getParam();

    void setParam(ParamDocument.Param param);

    ParamDocument.Param addNewParam();

    /**
     * The param element: a name and a value attribute.
     */
    public interface Param extends XmlObject {

        /**
         * Taken from the first element property of the param document type.
         */
        public static final SchemaType type = ParamDocument.type.getElementProperties()[0].getType();

        String getName();

        /**
         * Returns the attribute as an XmlString rather than as plain text.
         */
        XmlString xgetName();

        void setName(String name);

        void xsetName(XmlString name);

        String getValue();

        XmlString xgetValue();

        void setValue(String value);

        void xsetValue(XmlString value);
    }
}
