/*
 * Typed XMLBeans view of a code list, holding one optional nested filter and four string values.
 * Of these, only catalog has no presence test or removal. Each string value can be read or written
 * as a plain Java String or as an XmlString node through the x-prefixed pair, and both forms
 * change the same XML. The nested Factory creates instances in two ways: it builds an empty one,
 * or it parses XML from a string, file, URL, stream, reader, DOM node or XMLInputStream. Every one
 * of its methods passes the type handle below to the thread context type loader.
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
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

import schema.system.sBA36A753EDD22DE7382273B06DD2758E.TypeSystemHolder;

public interface CodeList extends XmlObject {
    /**
     * Resolved from the generated type system when the interface is initialized. Every Factory
     * call hands it to the loader so the result is built or parsed as this schema type.
     */
    SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("codelistbd52type");

    /**
     * Returns the nested filter, or null when none is present; use isSetCodeListFilter when only
     * presence matters.
     */
    CodeListFilter getCodeListFilter();

    boolean isSetCodeListFilter();

    void setCodeListFilter(CodeListFilter codeListFilter);

    /**
     * Creates an empty filter child and returns it so its params and classname can then be filled
     * in.
     */
    CodeListFilter addNewCodeListFilter();

    void unsetCodeListFilter();

    /**
     * Unlike the other three string values, catalog offers no presence test or removal. getCatalog
     * gives the plain text and xgetCatalog gives the XmlString node holding it.
     */
    String getCatalog();

    XmlString xgetCatalog();

    void setCatalog(String catalog);

    void xsetCatalog(XmlString catalog);

    /**
     * Optional value: isSetDefaultshow reports whether it is present and unsetDefaultshow removes
     * it, which is not the same as setting an empty string.
     */
    String getDefaultshow();

    XmlString xgetDefaultshow();

    boolean isSetDefaultshow();

    void setDefaultshow(String defaultshow);

    void xsetDefaultshow(XmlString defaultshow);

    void unsetDefaultshow();

    String getSelectedvalue();

    XmlString xgetSelectedvalue();

    boolean isSetSelectedvalue();

    void setSelectedvalue(String selectedvalue);

    void xsetSelectedvalue(XmlString selectedvalue);

    void unsetSelectedvalue();

    String getCodelistname();

    XmlString xgetCodelistname();

    boolean isSetCodelistname();

    void setCodelistname(String codelistname);

    void xsetCodelistname(XmlString codelistname);

    void unsetCodelistname();

    /**
     * Holds static entry points only; each overload without XmlOptions passes null so the loader
     * applies its default options.
     */
    public static final class Factory {
        public static CodeList newInstance() {
            // Creates an empty instance of CodeList.type through the loader tied to the current
            // thread's context class loader.
            return (CodeList) XmlBeans.getContextTypeLoader().newInstance(
                    CodeList.type, null);
        }

        public static CodeList newInstance(XmlOptions options) {
            return (CodeList) XmlBeans.getContextTypeLoader().newInstance(
                    CodeList.type, options);
        }

        /**
         * Builds the typed tree without checking it against the schema, so call validate() on the
         * result for that. Malformed XML raises XmlException.
         */
        public static CodeList parse(String xmlAsString)
                throws XmlException {
            return (CodeList) XmlBeans.getContextTypeLoader().parse(
                    xmlAsString, CodeList.type, null);
        }

        public static CodeList parse(String xmlAsString,
                XmlOptions options) throws XmlException {
            return (CodeList) XmlBeans.getContextTypeLoader().parse(
                    xmlAsString, CodeList.type, options);
        }

        /**
         * The file, URL, stream and reader variants can also raise IOException while reading the
         * source.
         */
        public static CodeList parse(File file) throws XmlException,
                IOException {
            return (CodeList) XmlBeans.getContextTypeLoader().parse(file,
                    CodeList.type, null);
        }

        public static CodeList parse(File file, XmlOptions options)
                throws XmlException, IOException {
            return (CodeList) XmlBeans.getContextTypeLoader().parse(file,
                    CodeList.type, options);
        }

        public static CodeList parse(URL url) throws XmlException,
                IOException {
            return (CodeList) XmlBeans.getContextTypeLoader().parse(url,
                    CodeList.type, null);
        }

        public static CodeList parse(URL url, XmlOptions options)
                throws XmlException, IOException {
            return (CodeList) XmlBeans.getContextTypeLoader().parse(url,
                    CodeList.type, options);
        }

        public static CodeList parse(InputStream is)
                throws XmlException, IOException {
            return (CodeList) XmlBeans.getContextTypeLoader().parse(is,
                    CodeList.type, null);
        }

        public static CodeList parse(InputStream is,
                XmlOptions options) throws XmlException, IOException {
            return (CodeList) XmlBeans.getContextTypeLoader().parse(is,
                    CodeList.type, options);
        }

        public static CodeList parse(Reader r) throws XmlException,
                IOException {
            return (CodeList) XmlBeans.getContextTypeLoader().parse(r,
                    CodeList.type, null);
        }

        public static CodeList parse(Reader r, XmlOptions options)
                throws XmlException, IOException {
            return (CodeList) XmlBeans.getContextTypeLoader().parse(r,
                    CodeList.type, options);
        }

        /**
         * Parses from an existing DOM node instead of serialized text.
         */
        public static CodeList parse(Node node) throws XmlException {
            return (CodeList) XmlBeans.getContextTypeLoader().parse(node,
                    CodeList.type, null);
        }

        public static CodeList parse(Node node, XmlOptions options)
                throws XmlException {
            return (CodeList) XmlBeans.getContextTypeLoader().parse(node,
                    CodeList.type, options);
        }

        public static CodeList parse(XMLInputStream xis)
                throws XmlException, XMLStreamException {
            return (CodeList) XmlBeans.getContextTypeLoader().parse(xis,
                    CodeList.type, null);
        }

        public static CodeList parse(XMLInputStream xis,
                XmlOptions options) throws XmlException,
                XMLStreamException {
            return (CodeList) XmlBeans.getContextTypeLoader().parse(xis,
                    CodeList.type, options);
        }

        /**
         * Wraps the given event stream so that events read through it are validated against
         * CodeList.type.
         */
        public static XMLInputStream newValidatingXMLInputStream(
                XMLInputStream xis) throws XmlException,
                XMLStreamException {
            return XmlBeans.getContextTypeLoader()
                    .newValidatingXMLInputStream(xis, CodeList.type,
                            null);
        }

        public static XMLInputStream newValidatingXMLInputStream(
                XMLInputStream xis, XmlOptions options)
                throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader()
                    .newValidatingXMLInputStream(xis, CodeList.type,
                            options);
        }

        /**
         * Private constructor keeps Factory from being instantiated.
         */
        private Factory() {
        }
    }
}
