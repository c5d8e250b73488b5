/*
 * Typed XMLBeans view of a document whose root is a single col element carrying one
 * positive-integer index. ColDocument is the document wrapper and Col is the element inside it.
 * Parsed XML is reached through getCol, and a new tree is built with Factory.newInstance followed
 * by addNewCol. Col's own Factory can only create empty instances, so the parse overloads for
 * text, files, URLs, streams, readers, DOM nodes and XMLInputStreams exist only on the outer
 * Factory.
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
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlPositiveInteger;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

import schema.system.sBA36A753EDD22DE7382273B06DD2758E.TypeSystemHolder;

public interface ColDocument extends XmlObject {
    /**
     * Type handle for the whole document, distinct from the element type handle that Col declares
     * below.
     */
    SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("colc9c5doctype");

    /**
     * Returns the root col element, or null when the document does not have one yet.
     */
    ColDocument.Col getCol();

    void setCol(ColDocument.Col col);

    /**
     * Creates the root col element in an empty document and returns it so its index can then be
     * set.
     */
    ColDocument.Col addNewCol();

    public interface Col extends XmlObject {
        /**
         * Element-level type handle, used by Col.Factory when creating bare col elements.
         */
        SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("cold1b1elemtype");

        /**
         * Reads the index as a BigInteger, so values beyond the long range stay exact.
         * xgetAttrIndex returns the same value as an XmlPositiveInteger node.
         */
        BigInteger getAttrIndex();

        XmlPositiveInteger xgetAttrIndex();

        /**
         * The schema type admits only values of 1 or more (xs:positiveInteger), so an index of 0
         * or below fails schema validation.
         */
        void setAttrIndex(BigInteger attrIndex);

        void xsetAttrIndex(XmlPositiveInteger attrIndex);

        /**
         * Offers creation only, with no parse methods; a parsed col is reached through
         * ColDocument.getCol instead.
         */
        public static final class Factory {
            public static ColDocument.Col newInstance() {
                return (ColDocument.Col) XmlBeans
                        .getContextTypeLoader().newInstance(
                                ColDocument.Col.type,
                                null);
            }

            public static ColDocument.Col newInstance(
                    XmlOptions options) {
                return (ColDocument.Col) XmlBeans
                        .getContextTypeLoader().newInstance(
                                ColDocument.Col.type, options);
            }

            private Factory() {
            }
        }
    }

    /**
     * Holds static helpers for the document; overloads without XmlOptions pass null for the
     * default loader options.
     */
    public static final class Factory {
        /**
         * Creates an empty document with no col yet, so call addNewCol before setting the index.
         */
        public static ColDocument newInstance() {
            return (ColDocument) XmlBeans.getContextTypeLoader().newInstance(
                    ColDocument.type, null);
        }

        public static ColDocument newInstance(XmlOptions options) {
            return (ColDocument) XmlBeans.getContextTypeLoader().newInstance(
                    ColDocument.type, options);
        }

        /**
         * Parses the text as a whole document of this type without schema validation. Malformed
         * XML raises XmlException.
         */
        public static ColDocument parse(String xmlAsString)
                throws XmlException {
            return (ColDocument) XmlBeans.getContextTypeLoader().parse(
                    xmlAsString, ColDocument.type, null);
        }

        public static ColDocument parse(String xmlAsString,
                XmlOptions options) throws XmlException {
            return (ColDocument) XmlBeans.getContextTypeLoader().parse(
                    xmlAsString, ColDocument.type, options);
        }

        /**
         * File, URL, stream and reader sources can also throw IOException while being read.
         */
        public static ColDocument parse(File file) throws XmlException,
                IOException {
            return (ColDocument) XmlBeans.getContextTypeLoader().parse(
                    file, ColDocument.type, null);
        }

        public static ColDocument parse(File file, XmlOptions options)
                throws XmlException, IOException {
            return (ColDocument) XmlBeans.getContextTypeLoader().parse(
                    file, ColDocument.type, options);
        }

        public static ColDocument parse(URL url) throws XmlException,
                IOException {
            return (ColDocument) XmlBeans.getContextTypeLoader().parse(
                    url, ColDocument.type, null);
        }

        public static ColDocument parse(URL url, XmlOptions options)
                throws XmlException, IOException {
            return (ColDocument) XmlBeans.getContextTypeLoader().parse(
                    url, ColDocument.type, options);
        }

        public static ColDocument parse(InputStream is)
                throws XmlException, IOException {
            return (ColDocument) XmlBeans.getContextTypeLoader().parse(
                    is, ColDocument.type, null);
        }

        public static ColDocument parse(InputStream is,
                XmlOptions options) throws XmlException, IOException {
            return (ColDocument) XmlBeans.getContextTypeLoader().parse(
                    is, ColDocument.type, options);
        }

        public static ColDocument parse(Reader r) throws XmlException,
                IOException {
            return (ColDocument) XmlBeans.getContextTypeLoader().parse(
                    r, ColDocument.type, null);
        }

        public static ColDocument parse(Reader r, XmlOptions options)
                throws XmlException, IOException {
            return (ColDocument) XmlBeans.getContextTypeLoader().parse(
                    r, ColDocument.type, options);
        }

        /**
         * Uses an existing DOM node as the source instead of serialized text.
         */
        public static ColDocument parse(Node node) throws XmlException {
            return (ColDocument) XmlBeans.getContextTypeLoader().parse(
                    node, ColDocument.type, null);
        }

        public static ColDocument parse(Node node, XmlOptions options)
                throws XmlException {
            return (ColDocument) XmlBeans.getContextTypeLoader().parse(
                    node, ColDocument.type, options);
        }

        public static ColDocument parse(XMLInputStream xis)
                throws XmlException, XMLStreamException {
            return (ColDocument) XmlBeans.getContextTypeLoader().parse(
                    xis, ColDocument.type, null);
        }

        public static ColDocument parse(XMLInputStream xis,
                XmlOptions options) throws XmlException,
                XMLStreamException {
            return (ColDocument) XmlBeans.getContextTypeLoader().parse(
                    xis, ColDocument.type, options);
        }

        /**
         * Wraps the event stream so that events read through it are checked against
         * ColDocument.type.
         */
        public static XMLInputStream newValidatingXMLInputStream(
                XMLInputStream xis) throws XmlException,
                XMLStreamException {
            return XmlBeans.getContextTypeLoader()
                    .newValidatingXMLInputStream(xis, ColDocument.type,
                            null);
        }

        public static XMLInputStream newValidatingXMLInputStream(
                XMLInputStream xis, XmlOptions options)
                throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader()
                    .newValidatingXMLInputStream(xis, ColDocument.type,
                            options);
        }

        /**
         * Private constructor means Factory is never instantiated.
         */
        private Factory() {
        }
    }
}
