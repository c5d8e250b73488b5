/*
 * Defines the restricted string type for a button's kind: an XMLBeans string meant to hold one of
 * eight words, insert, delete, update, query, submit, pagebutton, custom and reset. The nested
 * Enum class builds a lookup table pairing each word with an int code from 1 to 8, and the
 * interface-level constants are fetched from that table by forString, so ButtonType.QUERY and
 * Enum.forInt(4) yield the same object. Factory creates or parses ButtonType values against the
 * resolved SchemaType, and ButtonDocument.Button uses this type and its Enum for its type
 * property.
 */
package com.neusoft.unieap.datawindow.metadata.xml;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;

import schema.system.sBA36A753EDD22DE7382273B06DD2758E.TypeSystemHolder;

/**
 * Extends XmlString, so a value also offers the plain string accessors, while enumValue and set
 * below work with the typed constants.
 */
public interface ButtonType extends org.apache.xmlbeans.XmlString {
    /**
     * Resolved once from the shared type system when the interface is first initialised; every
     * Factory method uses it to create or parse values of this restricted type.
     */
    SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("buttontype69b3type");

    /**
     * Returns the stored kind as the XMLBeans enum base; cast it to ButtonType.Enum to compare it
     * with the constants below.
     */
    org.apache.xmlbeans.StringEnumAbstractBase enumValue();

    /**
     * Stores a constant's word, for example RESET writes reset.
     */
    void set(org.apache.xmlbeans.StringEnumAbstractBase e);

    /**
     * Each constant is fetched from Enum.table by its word rather than built anew, so forString,
     * forInt and these fields hand out one object per word and kinds can be compared with ==.
     */
    static final Enum INSERT = Enum.forString("insert");
    static final Enum DELETE = Enum.forString("delete");
    static final Enum UPDATE = Enum.forString("update");
    static final Enum QUERY = Enum.forString("query");
    static final Enum SUBMIT = Enum.forString("submit");
    static final Enum PAGEBUTTON = Enum.forString("pagebutton");
    static final Enum CUSTOM = Enum.forString("custom");
    static final Enum RESET = Enum.forString("reset");

    /**
     * Copied from Enum so they are compile-time constants reachable as ButtonType.INT_ names and
     * usable as case labels when switching on the int code; for example a query button gives 4 and
     * lands on case INT_QUERY.
     */
    static final int INT_INSERT = Enum.INT_INSERT;
    static final int INT_DELETE = Enum.INT_DELETE;
    static final int INT_UPDATE = Enum.INT_UPDATE;
    static final int INT_QUERY = Enum.INT_QUERY;
    static final int INT_SUBMIT = Enum.INT_SUBMIT;
    static final int INT_PAGEBUTTON = Enum.INT_PAGEBUTTON;
    static final int INT_CUSTOM = Enum.INT_CUSTOM;
    static final int INT_RESET = Enum.INT_RESET;

    /**
     * Creates ButtonType values on their own, outside any button element, for example to pass to
     * Button.xsetType.
     */
    public static final class Factory {
        /**
         * Converts an object, such as the string delete, into a ButtonType through the schema type
         * itself rather than through a type loader.
         */
        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonType newValue(java.lang.Object obj) {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonType)type.newValue(obj);
        }

        /**
         * Creates an empty ButtonType that holds no word until set is called.
         */
        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonType newInstance() {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonType)XmlBeans.getContextTypeLoader()
                                                                                  .newInstance(type,
                                                                                               null);
        }

        /**
         * Same as newInstance without arguments, with the options handed to the loader.
         */
        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonType newInstance(org.apache.xmlbeans.XmlOptions options) {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonType)XmlBeans.getContextTypeLoader()
                                                                                  .newInstance(type,
                                                                                               options);
        }

        /** @param xmlAsString the string value to parse */
        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonType parse(java.lang.String xmlAsString)
            throws org.apache.xmlbeans.XmlException {
            // Parses a text fragment as a ButtonType; malformed XML raises XmlException.
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonType)XmlBeans.getContextTypeLoader()
                                                                                  .parse(xmlAsString,
                                                                                         type, null);
        }

        /**
         * Options are passed through to the loader, for example to record line numbers; the
         * overload above passes null.
         */
        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonType parse(java.lang.String xmlAsString,
                                                                                  org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonType)XmlBeans.getContextTypeLoader()
                                                                                  .parse(xmlAsString,
                                                                                         type, options);
        }

        /** @param file the file from which to load an xml document */
        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonType parse(java.io.File file)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Reads and parses the whole file; a read failure raises IOException.
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonType)XmlBeans.getContextTypeLoader()
                                                                                  .parse(file, type,
                                                                                         null);
        }

        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonType parse(java.io.File file,
                                                                                  org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonType)XmlBeans.getContextTypeLoader()
                                                                                  .parse(file, type,
                                                                                         options);
        }

        /**
         * Fetches the URL's content and parses it; access errors surface as IOException.
         */
        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonType parse(java.net.URL u)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonType)XmlBeans.getContextTypeLoader()
                                                                                  .parse(u, type, null);
        }

        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonType parse(java.net.URL u,
                                                                                  org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonType)XmlBeans.getContextTypeLoader()
                                                                                  .parse(u, type, options);
        }

        /**
         * Parses XML bytes, leaving encoding detection to the parser.
         */
        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonType parse(java.io.InputStream is)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonType)XmlBeans.getContextTypeLoader()
                                                                                  .parse(is, type,
                                                                                         null);
        }

        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonType parse(java.io.InputStream is,
                                                                                  org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonType)XmlBeans.getContextTypeLoader()
                                                                                  .parse(is, type,
                                                                                         options);
        }

        /**
         * Parses characters from the Reader, whose encoding is already settled.
         */
        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonType parse(java.io.Reader r)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonType)XmlBeans.getContextTypeLoader()
                                                                                  .parse(r, type, null);
        }

        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonType parse(java.io.Reader r,
                                                                                  org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonType)XmlBeans.getContextTypeLoader()
                                                                                  .parse(r, type, options);
        }

        /**
         * Types an existing DOM node as a ButtonType.
         */
        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonType parse(org.w3c.dom.Node node)
            throws org.apache.xmlbeans.XmlException {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonType)XmlBeans.getContextTypeLoader()
                                                                                  .parse(node, type,
                                                                                         null);
        }

        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonType parse(org.w3c.dom.Node node,
                                                                                  org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonType)XmlBeans.getContextTypeLoader()
                                                                                  .parse(node, type,
                                                                                         options);
        }

        /**
         * Parses from the XMLBeans XMLInputStream event API, which can also raise
         * XMLStreamException.
         */
        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonType)XmlBeans.getContextTypeLoader()
                                                                                  .parse(xis, type,
                                                                                         null);
        }

        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis,
                                                                                  org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonType)XmlBeans.getContextTypeLoader()
                                                                                  .parse(xis, type,
                                                                                         options);
        }

        /**
         * Wraps the stream so events are checked against this restricted type as they are read
         * through the returned stream.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader()
                           .newValidatingXMLInputStream(xis, type, null);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis,
                                                                                                org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader()
                           .newValidatingXMLInputStream(xis, type, options);
        }

        private Factory() {
        } // No instance of this class allowed
    }

    /**
     * Inside ButtonType the name Enum means this class rather than java.lang.Enum; it extends the
     * XMLBeans string-enum base, which keeps each constant's word and int code so the table can
     * look them up either way.
     */
    public final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase {
        /**
         * Returns the enum value for a string, or null if none.
         */
        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonType.Enum forString(java.lang.String s) {
            // Looks the word up in table; matching is on the exact text, so QUERY or Query in
            // upper case finds nothing.
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonType.Enum)table.forString(s);
        }

        /**
         * Returns the enum value corresponding to an int, or null if none.
         */
        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonType.Enum forInt(int i) {
            // Looks the code up in table, for example forInt(6) gives PAGEBUTTON; no entry carries
            // 0 or 9, so those codes find nothing.
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonType.Enum)table.forInt(i);
        }

        /**
         * Private, so the only instances are the eight placed in table and everything else reaches
         * them through forString or forInt.
         */
        private Enum(java.lang.String s, int i) {
            super(s, i);
        }

        /**
         * Codes run from 1 to 8 in the order of the table entries below; changing one here also
         * changes the matching ButtonType.INT_ constant, since those copy these values.
         */
        static final int INT_INSERT = 1;
        static final int INT_DELETE = 2;
        static final int INT_UPDATE = 3;
        static final int INT_QUERY = 4;
        static final int INT_SUBMIT = 5;
        static final int INT_PAGEBUTTON = 6;
        static final int INT_CUSTOM = 7;
        static final int INT_RESET = 8;

        /**
         * Built once when Enum is initialised; the ButtonType constants call forString on it, and
         * class initialisation of Enum fills the table before that lookup runs.
         */
        public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
            new org.apache.xmlbeans.StringEnumAbstractBase.Table(new com.neusoft.unieap.datawindow.metadata.xml.ButtonType.Enum[] {
                                                                     new com.neusoft.unieap.datawindow.metadata.xml.ButtonType.Enum("insert",
                                                                                                                                    INT_INSERT),
                                                                     new com.neusoft.unieap.datawindow.metadata.xml.ButtonType.Enum("delete",
                                                                                                                                    INT_DELETE),
                                                                     new com.neusoft.unieap.datawindow.metadata.xml.ButtonType.Enum("update",
                                                                                                                                    INT_UPDATE),
                                                                     new com.neusoft.unieap.datawindow.metadata.xml.ButtonType.Enum("query",
                                                                                                                                    INT_QUERY),
                                                                     new com.neusoft.unieap.datawindow.metadata.xml.ButtonType.Enum("submit",
                                                                                                                                    INT_SUBMIT),
                                                                     new com.neusoft.unieap.datawindow.metadata.xml.ButtonType.Enum("pagebutton",
                                                                                                                                    INT_PAGEBUTTON),
                                                                     new com.neusoft.unieap.datawindow.metadata.xml.ButtonType.Enum("custom",
                                                                                                                                    INT_CUSTOM),
                                                                     new com.neusoft.unieap.datawindow.metadata.xml.ButtonType.Enum("reset",
                                                                                                                                    INT_RESET),
                                                                 });
        /**
         * Keeps the serialisation version fixed for stored constants.
         */
        private static final long serialVersionUID = 1L;
        /**
         * Java calls this after deserialisation and uses its result in place of the object just
         * read, so a read-back value is swapped for the shared constant with the same code, for
         * example code 2 back to DELETE, keeping == comparisons valid.
         */
        private java.lang.Object readResolve() {
            return forInt(intValue());
        }
    }
}
