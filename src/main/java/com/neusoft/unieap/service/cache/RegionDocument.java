/*
 * Declares the XMLBeans types for a region element, which has a name attribute and an ordered list
 * of param children. A region sits inside ConfigurationDocument's configuration element, and each
 * of its children is a ParamDocument.Param.
 */
package com.neusoft.unieap.service.cache;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;

/**
 * A document containing one region element (namespace http://com/neusoft/unieap/service/cache).
 */
public interface RegionDocument extends XmlObject {

    public static final SchemaType type = schema.system.s0B3F3273AFD4681CBFB786B66AC00FE1.TypeSystemHolder.typeSystem
            .findDocumentType(new QName("http://com/neusoft/unieap/service/cache", "region"));

    RegionDocument.Region getRegion();

    void setRegion(RegionDocument.Region region);

    RegionDocument.Region addNewRegion();

    /**
     * The region element: its name attribute and param elements.
     */
    public interface Region extends XmlObject {

        /**
         * Index 0 is the root region element of the document type.
         */
        public static final SchemaType type = RegionDocument.type.getElementProperties()[0].getType();

        ParamDocument.Param[] getParamArray();

        /**
         * Params are addressed by zero-based position in document order.
         */
        ParamDocument.Param getParamArray(int i);

        int sizeOfParamArray();

        void setParamArray(ParamDocument.Param[] paramArray);

        void setParamArray(int i, ParamDocument.Param param);

        /**
         * insertNewParam adds at position i, while addNewParam appends at the end.
         */
        ParamDocument.Param insertNewParam(int i);

        ParamDocument.Param addNewParam();

        void removeParam(int i);

        String getName();

        XmlString xgetName();

        void setName(String name);

        void xsetName(XmlString name);
    }
}
