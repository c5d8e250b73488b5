/*
 * Typed XMLBeans view of a code list filter, made of an ordered, indexed list of filter params and
 * one classname value of any simple type. The param list can be read whole or by position. It can
 * be edited by replacing, inserting, appending or removing entries, while the classname can be
 * read, replaced or created fresh. The nested Factory builds empty filters or parses them from the
 * usual XML sources through the context type loader, keyed by the type handle below.
 */
package com.neusoft.unieap.datawindow.metadata.xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

import schema.system.sBA36A753EDD22DE7382273B06DD2758E.TypeSystemHolder;

public interface CodeListFilter extends XmlObject {
    /**
     * Schema type handle for the filter; the Factory methods pass it so created or parsed objects
     * take this type.
     */
    SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("codelistfilterfbeatype");

    /**
     * Returns all params in document order. The indexed overload returns one param, with valid
     * indexes running from 0 to sizeOfFilterParamArray() minus one.
     */
    CodeListFilterParam[] getFilterParamArray();

    CodeListFilterParam getFilterParamArray(int index);

    int sizeOfFilterParamArray();

    /**
     * Replaces the whole param list with the given array; the indexed overload replaces only the
     * entry at that position.
     */
    void setFilterParamArray(CodeListFilterParam[] filterParamArray);

    void setFilterParamArray(int index, CodeListFilterParam filterParam);

    /**
     * Inserts a fresh empty param at the index and shifts later ones back. For example, with
     * params A and B, insertNewFilterParam(0) gives new, A, B, and sizeOfFilterParamArray then
     * returns 3.
     */
    CodeListFilterParam insertNewFilterParam(int index);

    /**
     * Appends a fresh empty param after the last one and returns it so it can be filled in.
     */
    CodeListFilterParam addNewFilterParam();

    /**
     * Later entries move forward by one, so a forward loop that removes at index i must not also
     * advance i, or it skips the next entry.
     */
    void removeFilterParam(int index);

    /**
     * Classname is typed as any simple type rather than as a string, and it has no isSet or unset.
     * addNewClassname creates an empty value node to fill in.
     */
    XmlAnySimpleType getClassname();

    void setClassname(XmlAnySimpleType classname);

    XmlAnySimpleType addNewClassname();

    /**
     * Holds static helpers only; overloads without XmlOptions pass null for the default loader
     * options.
     */
    public static final class Factory {
        public static CodeListFilter newInstance() {
            return (CodeListFilter) XmlBeans.getContextTypeLoader()
                    .newInstance(CodeListFilter.type, null);
        }

        public static CodeListFilter newInstance(XmlOptions options) {
            return (CodeListFilter) XmlBeans.getContextTypeLoader()
                    .newInstance(CodeListFilter.type, options);
        }

        /**
         * Parses without validating against the schema, so invalid content is reported only by a
         * later validate() call. Malformed XML raises XmlException.
         */
        public static CodeListFilter parse(String xmlAsString)
                throws XmlException {
            return (CodeListFilter) XmlBeans.getContextTypeLoader().parse(
                    xmlAsString, CodeListFilter.type, null);
        }

        public static CodeListFilter parse(String xmlAsString,
                XmlOptions options) throws XmlException {
            return (CodeListFilter) XmlBeans.getContextTypeLoader().parse(
                    xmlAsString, CodeListFilter.type, options);
        }

        /**
         * Reading from a file, URL or stream can also fail with IOException.
         */
        public static CodeListFilter parse(File file)
                throws XmlException, IOException {
            return (CodeListFilter) XmlBeans.getContextTypeLoader().parse(
                    file, CodeListFilter.type, null);
        }

        public static CodeListFilter parse(File file, XmlOptions options)
                throws XmlException, IOException {
            return (CodeListFilter) XmlBeans.getContextTypeLoader().parse(
                    file, CodeListFilter.type, options);
        }

        public static CodeListFilter parse(URL url) throws XmlException,
                IOException {
            return (CodeListFilter) XmlBeans.getContextTypeLoader().parse(
                    url, CodeListFilter.type, null);
        }

        public static CodeListFilter parse(URL url, XmlOptions options)
                throws XmlException, IOException {
            return (CodeListFilter) XmlBeans.getContextTypeLoader().parse(
                    url, CodeListFilter.type, options);
        }

        public static CodeListFilter parse(InputStream is)
                throws XmlException, IOException {
            return (CodeListFilter) XmlBeans.getContextTypeLoader().parse(
                    is, CodeListFilter.type, null);
        }

        public static CodeListFilter parse(InputStream is,
                XmlOptions options) throws XmlException, IOException {
            return (CodeListFilter) XmlBeans.getContextTypeLoader().parse(
                    is, CodeListFilter.type, options);
        }

        public static CodeListFilter parse(Reader r)
                throws XmlException, IOException {
            return (CodeListFilter) XmlBeans.getContextTypeLoader().parse(
                    r, CodeListFilter.type, null);
        }

        public static CodeListFilter parse(Reader r, XmlOptions options)
                throws XmlException, IOException {
            return (CodeListFilter) XmlBeans.getContextTypeLoader().parse(
                    r, CodeListFilter.type, options);
        }

        public static CodeListFilter parse(Node node) throws XmlException {
            return (CodeListFilter) XmlBeans.getContextTypeLoader().parse(
                    node, CodeListFilter.type, null);
        }

        public static CodeListFilter parse(Node node,
                XmlOptions options) throws XmlException {
            return (CodeListFilter) XmlBeans.getContextTypeLoader().parse(
                    node, CodeListFilter.type, options);
        }

        public static CodeListFilter parse(XMLInputStream xis)
                throws XmlException, XMLStreamException {
            return (CodeListFilter) XmlBeans.getContextTypeLoader().parse(
                    xis, CodeListFilter.type, null);
        }

        public static CodeListFilter parse(XMLInputStream xis,
                XmlOptions options) throws XmlException,
                XMLStreamException {
            return (CodeListFilter) XmlBeans.getContextTypeLoader().parse(
                    xis, CodeListFilter.type, options);
        }

        /**
         * Returns a stream that validates events against CodeListFilter.type as they pass through.
         */
        public static XMLInputStream newValidatingXMLInputStream(
                XMLInputStream xis) throws XmlException,
                XMLStreamException {
            return XmlBeans.getContextTypeLoader()
                    .newValidatingXMLInputStream(xis,
                            CodeListFilter.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(
                XMLInputStream xis, XmlOptions options)
                throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader()
                    .newValidatingXMLInputStream(xis,
                            CodeListFilter.type, options);
        }

        /**
         * Private so that Factory cannot be instantiated.
         */
        private Factory() {
        }
    }
}
