/*
 * Defines the XmlBeans binding for a document whose root is a single header element, plus the
 * Header element type that holds one column's settings. Both types resolve their SchemaType from
 * the shared TypeSystemHolder. Every Factory method passes that SchemaType to the context type
 * loader, so its result can be cast to this document type rather than being a generic XmlObject. A
 * caller gets a HeaderDocument from Factory, then reaches the element through getHeader, or
 * creates it with addNewHeader before setting attributes on it.
 */
package com.neusoft.unieap.datawindow.metadata.xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.URL;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlPositiveInteger;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

import schema.system.sBA36A753EDD22DE7382273B06DD2758E.TypeSystemHolder;

public interface HeaderDocument extends XmlObject {
    /**
     * This is resolved once, when the interface is initialised. Each Factory method below passes
     * it to the loader, which is what lets the result be cast to HeaderDocument.
     */
    public static final SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle(
            "headerbe64doctype");

    /**
     * Returns the root header element. addNewHeader creates that element when the document does
     * not hold one yet, and setHeader replaces it.
     */
    Header getHeader();

    void setHeader(Header header);

    Header addNewHeader();

    /**
     * Holds the static creation and parsing entry points, and the private constructor keeps it
     * from being instantiated. The overloads differ only in their input source and in whether
     * XmlOptions are given; the one-argument forms pass null to get the default options.
     */
    public static final class Factory {
        public static HeaderDocument newInstance() {
            // Goes through the thread context class loader's type loader, so the schema types must
            // be visible from that loader when this is called.
            return (HeaderDocument) XmlBeans.getContextTypeLoader().newInstance(HeaderDocument.type, null);
        }

        public static HeaderDocument newInstance(XmlOptions options) {
            return (HeaderDocument) XmlBeans.getContextTypeLoader().newInstance(HeaderDocument.type, options);
        }

        /**
         * Throws XmlException when the text is not well-formed XML or its root element does not
         * match this document type.
         */
        public static HeaderDocument parse(String xmlAsString) throws XmlException {
            return (HeaderDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, HeaderDocument.type, null);
        }

        public static HeaderDocument parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (HeaderDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, HeaderDocument.type, options);
        }

        /**
         * The File, URL, stream and reader variants also declare IOException, for failures while
         * reading the source before parsing starts.
         */
        public static HeaderDocument parse(File file) throws XmlException, IOException {
            return (HeaderDocument) XmlBeans.getContextTypeLoader().parse(file, HeaderDocument.type, null);
        }

        public static HeaderDocument parse(File file, XmlOptions options) throws XmlException, IOException {
            return (HeaderDocument) XmlBeans.getContextTypeLoader().parse(file, HeaderDocument.type, options);
        }

        public static HeaderDocument parse(URL u) throws XmlException, IOException {
            return (HeaderDocument) XmlBeans.getContextTypeLoader().parse(u, HeaderDocument.type, null);
        }

        public static HeaderDocument parse(URL u, XmlOptions options) throws XmlException, IOException {
            return (HeaderDocument) XmlBeans.getContextTypeLoader().parse(u, HeaderDocument.type, options);
        }

        public static HeaderDocument parse(InputStream is) throws XmlException, IOException {
            return (HeaderDocument) XmlBeans.getContextTypeLoader().parse(is, HeaderDocument.type, null);
        }

        public static HeaderDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (HeaderDocument) XmlBeans.getContextTypeLoader().parse(is, HeaderDocument.type, options);
        }

        public static HeaderDocument parse(Reader r) throws XmlException, IOException {
            return (HeaderDocument) XmlBeans.getContextTypeLoader().parse(r, HeaderDocument.type, null);
        }

        public static HeaderDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (HeaderDocument) XmlBeans.getContextTypeLoader().parse(r, HeaderDocument.type, options);
        }

        public static HeaderDocument parse(Node node) throws XmlException {
            return (HeaderDocument) XmlBeans.getContextTypeLoader().parse(node, HeaderDocument.type, null);
        }

        public static HeaderDocument parse(Node node, XmlOptions options) throws XmlException {
            return (HeaderDocument) XmlBeans.getContextTypeLoader().parse(node, HeaderDocument.type, options);
        }

        /**
         * Takes the XmlBeans-specific XMLInputStream, so errors in the stream itself surface as
         * XMLStreamException.
         */
        public static HeaderDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            return (HeaderDocument) XmlBeans.getContextTypeLoader().parse(xis, HeaderDocument.type, null);
        }

        public static HeaderDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException,
                XMLStreamException {
            return (HeaderDocument) XmlBeans.getContextTypeLoader().parse(xis, HeaderDocument.type, options);
        }

        /**
         * Returns a wrapping stream that checks events against this document type as they are
         * read, instead of building an object tree.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException,
                XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, HeaderDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
                throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, HeaderDocument.type, options);
        }

        private Factory() {
        }
    }

    /**
     * Represents one header element. Each attribute is exposed in pairs: plain get and set work
     * with Java values, while xget and xset work with the schema-typed XmlObject form.
     */
    public static interface Header extends XmlObject {
        public static final SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle(
                "header241belemtype");

        /**
         * Unlike isFixed, isSumcol, width and isHidden, attrIndex has no isSet or unset method, so
         * it cannot be tested for presence or removed through this interface. Its schema type is a
         * positive integer, so xsetAttrIndex takes an XmlPositiveInteger, which covers values from
         * 1 up.
         */
        BigInteger getAttrIndex();

        XmlPositiveInteger xgetAttrIndex();

        void setAttrIndex(BigInteger attrIndex);

        void xsetAttrIndex(XmlPositiveInteger attrIndex);

        boolean getIsFixed();

        XmlBoolean xgetIsFixed();

        /**
         * Tells whether the attribute is present at all, which the boolean getter alone cannot
         * show; unsetIsFixed removes the attribute.
         */
        boolean isSetIsFixed();

        void setIsFixed(boolean isFixed);

        void xsetIsFixed(XmlBoolean isFixed);

        void unsetIsFixed();

        boolean getIsSumcol();

        XmlBoolean xgetIsSumcol();

        boolean isSetIsSumcol();

        void setIsSumcol(boolean isSumcol);

        void xsetIsSumcol(XmlBoolean isSumcol);

        void unsetIsSumcol();

        /**
         * Width is an XmlInteger carried as a BigInteger, so unlike attrIndex it is not limited to
         * positive values by its type.
         */
        BigInteger getWidth();

        XmlInteger xgetWidth();

        boolean isSetWidth();

        void setWidth(BigInteger width);

        void xsetWidth(XmlInteger width);

        void unsetWidth();

        boolean getIsHidden();

        XmlBoolean xgetIsHidden();

        boolean isSetIsHidden();

        void setIsHidden(boolean isHidden);

        void xsetIsHidden(XmlBoolean isHidden);

        void unsetIsHidden();

        /**
         * Creates a free-standing Header that is not attached to any document. No parse methods
         * are offered here, so a Header is read through HeaderDocument.Factory.parse or through a
         * HeadersDocument.
         */
        public static final class Factory {
            public static Header newInstance() {
                return (Header) XmlBeans.getContextTypeLoader().newInstance(Header.type, null);
            }

            public static Header newInstance(XmlOptions options) {
                return (Header) XmlBeans.getContextTypeLoader().newInstance(Header.type, options);
            }

            private Factory() {
            }
        }
    }

}
