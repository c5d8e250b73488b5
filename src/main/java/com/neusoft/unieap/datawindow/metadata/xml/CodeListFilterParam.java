/*
 * Typed XMLBeans view of one filter param. It is a string-valued node that also carries a name and
 * a value, each of any simple type. Because it extends XmlString, its own text is read and written
 * with the inherited string methods. Name and value each offer only get, set and addNew here, with
 * no presence test or removal. The nested Factory creates empty params, parses one from a string,
 * file, URL, stream, reader, DOM node or XMLInputStream through the context type loader, or wraps
 * an event stream for validation as it is read.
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
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

import schema.system.sBA36A753EDD22DE7382273B06DD2758E.TypeSystemHolder;

public interface CodeListFilterParam extends XmlString {
    /**
     * Handle into the generated type system, resolved when the interface initializes and passed by
     * every Factory method.
     */
    SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("codelistfilterparam9f6atype");

    /**
     * Name is typed as any simple type, so callers read its text through the returned node rather
     * than as a Java String. Null is returned when the name is absent.
     */
    XmlAnySimpleType getName();

    /**
     * Overwrites the name with the given node's value. addNewName instead creates an empty name
     * node for the caller to fill.
     */
    void setName(XmlAnySimpleType name);

    XmlAnySimpleType addNewName();

    /**
     * Value follows the same any-simple-type pattern as name and is separate from this param's own
     * string content inherited from XmlString.
     */
    XmlAnySimpleType getValue();

    void setValue(XmlAnySimpleType value);

    XmlAnySimpleType addNewValue();

    /**
     * Holds static helpers only; every overload without XmlOptions passes null so the loader
     * applies its default options.
     */
    public static final class Factory {
        /**
         * Creates an empty param whose text, name and value must all be filled in afterwards.
         */
        public static CodeListFilterParam newInstance() {
            return (CodeListFilterParam) XmlBeans.getContextTypeLoader()
                    .newInstance(CodeListFilterParam.type,
                            null);
        }

        public static CodeListFilterParam newInstance(XmlOptions options) {
            return (CodeListFilterParam) XmlBeans.getContextTypeLoader()
                    .newInstance(CodeListFilterParam.type, options);
        }

        /**
         * Yields the typed param but skips schema validation, so call validate() on the result to
         * check it. Malformed XML raises XmlException.
         */
        public static CodeListFilterParam parse(String xmlAsString)
                throws XmlException {
            return (CodeListFilterParam) XmlBeans.getContextTypeLoader()
                    .parse(xmlAsString, CodeListFilterParam.type,
                            null);
        }

        public static CodeListFilterParam parse(String xmlAsString,
                XmlOptions options) throws XmlException {
            return (CodeListFilterParam) XmlBeans.getContextTypeLoader()
                    .parse(xmlAsString, CodeListFilterParam.type,
                            options);
        }

        /**
         * Also throws IOException if the file cannot be read.
         */
        public static CodeListFilterParam parse(File file)
                throws XmlException, IOException {
            return (CodeListFilterParam) XmlBeans.getContextTypeLoader()
                    .parse(file, CodeListFilterParam.type,
                            null);
        }

        public static CodeListFilterParam parse(File file,
                XmlOptions options) throws XmlException, IOException {
            return (CodeListFilterParam) XmlBeans.getContextTypeLoader()
                    .parse(file, CodeListFilterParam.type, options);
        }

        public static CodeListFilterParam parse(URL url)
                throws XmlException, IOException {
            return (CodeListFilterParam) XmlBeans.getContextTypeLoader()
                    .parse(url, CodeListFilterParam.type,
                            null);
        }

        public static CodeListFilterParam parse(URL url,
                XmlOptions options) throws XmlException, IOException {
            return (CodeListFilterParam) XmlBeans.getContextTypeLoader()
                    .parse(url, CodeListFilterParam.type, options);
        }

        public static CodeListFilterParam parse(InputStream is)
                throws XmlException, IOException {
            return (CodeListFilterParam) XmlBeans.getContextTypeLoader()
                    .parse(is, CodeListFilterParam.type,
                            null);
        }

        public static CodeListFilterParam parse(InputStream is,
                XmlOptions options) throws XmlException, IOException {
            return (CodeListFilterParam) XmlBeans.getContextTypeLoader()
                    .parse(is, CodeListFilterParam.type, options);
        }

        public static CodeListFilterParam parse(Reader r)
                throws XmlException, IOException {
            return (CodeListFilterParam) XmlBeans.getContextTypeLoader()
                    .parse(r, CodeListFilterParam.type,
                            null);
        }

        public static CodeListFilterParam parse(Reader r,
                XmlOptions options) throws XmlException, IOException {
            return (CodeListFilterParam) XmlBeans.getContextTypeLoader()
                    .parse(r, CodeListFilterParam.type, options);
        }

        /**
         * Takes an existing DOM node as the source instead of serialized text.
         */
        public static CodeListFilterParam parse(Node node)
                throws XmlException {
            return (CodeListFilterParam) XmlBeans.getContextTypeLoader()
                    .parse(node, CodeListFilterParam.type,
                            null);
        }

        public static CodeListFilterParam parse(Node node,
                XmlOptions options) throws XmlException {
            return (CodeListFilterParam) XmlBeans.getContextTypeLoader()
                    .parse(node, CodeListFilterParam.type, options);
        }

        public static CodeListFilterParam parse(XMLInputStream xis)
                throws XmlException, XMLStreamException {
            return (CodeListFilterParam) XmlBeans.getContextTypeLoader()
                    .parse(xis, CodeListFilterParam.type,
                            null);
        }

        public static CodeListFilterParam parse(XMLInputStream xis,
                XmlOptions options) throws XmlException,
                XMLStreamException {
            return (CodeListFilterParam) XmlBeans.getContextTypeLoader()
                    .parse(xis, CodeListFilterParam.type, options);
        }

        /**
         * Wraps the stream so that events read through it are validated against
         * CodeListFilterParam.type.
         */
        public static XMLInputStream newValidatingXMLInputStream(
                XMLInputStream xis) throws XmlException,
                XMLStreamException {
            return XmlBeans.getContextTypeLoader()
                    .newValidatingXMLInputStream(xis,
                            CodeListFilterParam.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(
                XMLInputStream xis, XmlOptions options)
                throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader()
                    .newValidatingXMLInputStream(xis,
                            CodeListFilterParam.type, options);
        }

        /**
         * Private constructor blocks instantiation of Factory.
         */
        private Factory() {
        }
    }
}
