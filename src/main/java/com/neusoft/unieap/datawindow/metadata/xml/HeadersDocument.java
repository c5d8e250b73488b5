/*
 * Defines the XmlBeans binding for a document whose root is a headers element holding an ordered
 * list of HeaderDocument.Header entries. HeadersDocument.Factory parses or creates the whole
 * document against its resolved SchemaType. From there, getHeaders or addNewHeaders reaches the
 * container, and the Headers methods read, insert, replace and remove single header elements by
 * position. The Header type itself comes from HeaderDocument, and both files resolve their types
 * through the same TypeSystemHolder.
 */
package com.neusoft.unieap.datawindow.metadata.xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

import schema.system.sBA36A753EDD22DE7382273B06DD2758E.TypeSystemHolder;

public interface HeadersDocument extends XmlObject {
    /**
     * Every Factory method below passes this to the loader, which is what lets the result be cast
     * to HeadersDocument.
     */
    public static final SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle(
            "headers0bcbdoctype");

    /**
     * Returns the root headers element; addNewHeaders adds one when the document lacks it.
     */
    Headers getHeaders();

    void setHeaders(Headers headers);

    Headers addNewHeaders();

    /**
     * Offers the same entry points as HeaderDocument.Factory, typed for this document. The
     * default-option overloads pass null, and the overloads that read from a source add
     * IOException.
     */
    public static final class Factory {
        public static HeadersDocument newInstance() {
            return (HeadersDocument) XmlBeans.getContextTypeLoader().newInstance(HeadersDocument.type, null);
        }

        public static HeadersDocument newInstance(XmlOptions options) {
            return (HeadersDocument) XmlBeans.getContextTypeLoader().newInstance(HeadersDocument.type, options);
        }

        public static HeadersDocument parse(String xmlAsString) throws XmlException {
            // Text whose root is a single header element rather than headers fails here with
            // XmlException, because the expected type is this document's.
            return (HeadersDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, HeadersDocument.type, null);
        }

        public static HeadersDocument parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (HeadersDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, HeadersDocument.type, options);
        }

        public static HeadersDocument parse(File file) throws XmlException, IOException {
            return (HeadersDocument) XmlBeans.getContextTypeLoader().parse(file, HeadersDocument.type, null);
        }

        public static HeadersDocument parse(File file, XmlOptions options) throws XmlException, IOException {
            return (HeadersDocument) XmlBeans.getContextTypeLoader().parse(file, HeadersDocument.type, options);
        }

        public static HeadersDocument parse(URL u) throws XmlException, IOException {
            return (HeadersDocument) XmlBeans.getContextTypeLoader().parse(u, HeadersDocument.type, null);
        }

        public static HeadersDocument parse(URL u, XmlOptions options) throws XmlException, IOException {
            return (HeadersDocument) XmlBeans.getContextTypeLoader().parse(u, HeadersDocument.type, options);
        }

        public static HeadersDocument parse(InputStream is) throws XmlException, IOException {
            return (HeadersDocument) XmlBeans.getContextTypeLoader().parse(is, HeadersDocument.type, null);
        }

        public static HeadersDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (HeadersDocument) XmlBeans.getContextTypeLoader().parse(is, HeadersDocument.type, options);
        }

        public static HeadersDocument parse(Reader r) throws XmlException, IOException {
            return (HeadersDocument) XmlBeans.getContextTypeLoader().parse(r, HeadersDocument.type, null);
        }

        public static HeadersDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (HeadersDocument) XmlBeans.getContextTypeLoader().parse(r, HeadersDocument.type, options);
        }

        public static HeadersDocument parse(Node node) throws XmlException {
            return (HeadersDocument) XmlBeans.getContextTypeLoader().parse(node, HeadersDocument.type, null);
        }

        public static HeadersDocument parse(Node node, XmlOptions options) throws XmlException {
            return (HeadersDocument) XmlBeans.getContextTypeLoader().parse(node, HeadersDocument.type, options);
        }

        public static HeadersDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            return (HeadersDocument) XmlBeans.getContextTypeLoader().parse(xis, HeadersDocument.type, null);
        }

        public static HeadersDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException,
                XMLStreamException {
            return (HeadersDocument) XmlBeans.getContextTypeLoader().parse(xis, HeadersDocument.type, options);
        }

        /**
         * Checks events against the headers document type while the caller reads from the returned
         * stream.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException,
                XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, HeadersDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
                throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, HeadersDocument.type, options);
        }

        private Factory() {
        }
    }

    /**
     * Container for the header list. Order matters here: apart from the whole-array methods, every
     * element access is by zero-based index.
     */
    public static interface Headers extends XmlObject {
        public static final SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle(
                "headers87bdelemtype");

        /**
         * Returns a plain Java array, so its length stays fixed even if headers are later added or
         * removed.
         */
        HeaderDocument.Header[] getHeaderArray();

        /**
         * Index i runs from 0 to sizeOfHeaderArray() - 1; with three headers, the valid indexes
         * are 0, 1 and 2.
         */
        HeaderDocument.Header getHeaderArray(int i);

        int sizeOfHeaderArray();

        /**
         * Replaces the whole list with the given headers, so afterwards the size equals the
         * array's length.
         */
        void setHeaderArray(HeaderDocument.Header[] headerArray);

        void setHeaderArray(int i, HeaderDocument.Header header);

        /**
         * Puts a new empty header at position i and shifts the later ones up by one. For example,
         * with headers at 0 and 1, insertNewHeader(1) leaves the old second header at index 2.
         * addNewHeader appends at the end instead.
         */
        HeaderDocument.Header insertNewHeader(int i);

        HeaderDocument.Header addNewHeader();

        /**
         * Later headers shift down after a removal, so to remove several by index, go from the
         * highest index to the lowest.
         */
        void removeHeader(int i);

        /**
         * Creates a detached Headers container; no parse overloads are offered at this level.
         */
        public static final class Factory {
            public static Headers newInstance() {
                return (Headers) XmlBeans.getContextTypeLoader().newInstance(Headers.type, null);
            }

            public static Headers newInstance(XmlOptions options) {
                return (Headers) XmlBeans.getContextTypeLoader().newInstance(Headers.type, options);
            }

            private Factory() {
            }
        }
    }

}
