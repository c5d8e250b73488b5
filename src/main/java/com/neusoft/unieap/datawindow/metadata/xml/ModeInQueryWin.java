/*
 * Defines the XmlBeans binding for a simple string type whose enumeration holds two values,
 * "hidden" and "display". Each value has one shared Enum object and a matching int code, so
 * callers can compare with == or switch on intValue. enumValue and set convert between the string
 * content and the Enum. Factory creates, converts or parses instances against the resolved
 * SchemaType.
 */
package com.neusoft.unieap.datawindow.metadata.xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

import schema.system.sBA36A753EDD22DE7382273B06DD2758E.TypeSystemHolder;

public interface ModeInQueryWin extends XmlString {
    /**
     * Resolved from the shared type system; newValue and every parse overload rely on it to
     * produce ModeInQueryWin instances.
     */
    public static final SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle(
            "modeinquerywin1fe3type");

    /**
     * Returns the Enum that matches the current string content. Its declared type is the base
     * class, so callers cast it to ModeInQueryWin.Enum.
     */
    StringEnumAbstractBase enumValue();

    void set(StringEnumAbstractBase e);

    /**
     * These are the same instances that Enum.table holds, because forString looks values up there
     * rather than creating new ones.
     */
    public static final Enum HIDDEN = Enum.forString("hidden");
    public static final Enum DISPLAY = Enum.forString("display");

    /**
     * Copies of the Enum codes, placed on the interface so that switch statements over intValue()
     * can use them: HIDDEN has code 1 and DISPLAY has code 2.
     */
    final static int INT_HIDDEN = Enum.INT_HIDDEN;
    final static int INT_DISPLAY = Enum.INT_DISPLAY;

    public static final class Factory {
        /**
         * Converts a Java value to this type through the SchemaType instead of parsing XML text;
         * for example, newValue("hidden") gives an instance whose enumValue is HIDDEN.
         */
        public static ModeInQueryWin newValue(Object obj) {
            return (ModeInQueryWin) type.newValue(obj);
        }

        public static ModeInQueryWin newInstance() {
            return (ModeInQueryWin) XmlBeans.getContextTypeLoader().newInstance(ModeInQueryWin.type, null);
        }

        public static ModeInQueryWin newInstance(XmlOptions options) {
            return (ModeInQueryWin) XmlBeans.getContextTypeLoader().newInstance(ModeInQueryWin.type, options);
        }

        public static ModeInQueryWin parse(String xmlAsString) throws XmlException {
            return (ModeInQueryWin) XmlBeans.getContextTypeLoader().parse(xmlAsString, ModeInQueryWin.type, null);
        }

        public static ModeInQueryWin parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (ModeInQueryWin) XmlBeans.getContextTypeLoader().parse(xmlAsString, ModeInQueryWin.type, options);
        }

        public static ModeInQueryWin parse(File file) throws XmlException, IOException {
            return (ModeInQueryWin) XmlBeans.getContextTypeLoader().parse(file, ModeInQueryWin.type, null);
        }

        public static ModeInQueryWin parse(File file, XmlOptions options) throws XmlException, IOException {
            return (ModeInQueryWin) XmlBeans.getContextTypeLoader().parse(file, ModeInQueryWin.type, options);
        }

        public static ModeInQueryWin parse(URL u) throws XmlException, IOException {
            return (ModeInQueryWin) XmlBeans.getContextTypeLoader().parse(u, ModeInQueryWin.type, null);
        }

        public static ModeInQueryWin parse(URL u, XmlOptions options) throws XmlException, IOException {
            return (ModeInQueryWin) XmlBeans.getContextTypeLoader().parse(u, ModeInQueryWin.type, options);
        }

        public static ModeInQueryWin parse(InputStream is) throws XmlException, IOException {
            return (ModeInQueryWin) XmlBeans.getContextTypeLoader().parse(is, ModeInQueryWin.type, null);
        }

        public static ModeInQueryWin parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (ModeInQueryWin) XmlBeans.getContextTypeLoader().parse(is, ModeInQueryWin.type, options);
        }

        public static ModeInQueryWin parse(Reader r) throws XmlException, IOException {
            return (ModeInQueryWin) XmlBeans.getContextTypeLoader().parse(r, ModeInQueryWin.type, null);
        }

        public static ModeInQueryWin parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (ModeInQueryWin) XmlBeans.getContextTypeLoader().parse(r, ModeInQueryWin.type, options);
        }

        public static ModeInQueryWin parse(Node node) throws XmlException {
            return (ModeInQueryWin) XmlBeans.getContextTypeLoader().parse(node, ModeInQueryWin.type, null);
        }

        public static ModeInQueryWin parse(Node node, XmlOptions options) throws XmlException {
            return (ModeInQueryWin) XmlBeans.getContextTypeLoader().parse(node, ModeInQueryWin.type, options);
        }

        public static ModeInQueryWin parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            return (ModeInQueryWin) XmlBeans.getContextTypeLoader().parse(xis, ModeInQueryWin.type, null);
        }

        public static ModeInQueryWin parse(XMLInputStream xis, XmlOptions options) throws XmlException,
                XMLStreamException {
            return (ModeInQueryWin) XmlBeans.getContextTypeLoader().parse(xis, ModeInQueryWin.type, options);
        }

        /**
         * Wraps the stream so that its events are checked against this type, including the
         * two-value enumeration, as they are read.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException,
                XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, ModeInQueryWin.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
                throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, ModeInQueryWin.type, options);
        }

        private Factory() {
        }
    }

    /**
     * Each Enum pairs a string with an int code. The constructor is private, so the only instances
     * are the two created for table.
     */
    public static final class Enum extends StringEnumAbstractBase {
        static final int INT_HIDDEN = 1;
        static final int INT_DISPLAY = 2;

        /**
         * The table works in both directions: "hidden" maps to code 1 and back, and "display" maps
         * to code 2 and back.
         */
        public static final StringEnumAbstractBase.Table table = new StringEnumAbstractBase.Table(new Enum[] {
            new Enum("hidden", INT_HIDDEN), new Enum("display", INT_DISPLAY) });
        private static final long serialVersionUID = 1L;

        /**
         * Looks values up by exact string, so a variant such as "Hidden" with a capital letter
         * finds no entry.
         */
        public static Enum forString(String s) {
            return (Enum) table.forString(s);
        }

        /**
         * Looks values up by code: forInt(2) returns the DISPLAY instance, and a code other than 1
         * or 2 finds no entry.
         */
        public static Enum forInt(int i) {
            return (Enum) table.forInt(i);
        }

        private Enum(String s, int i) {
            super(s, i);
        }

        /**
         * Deserialization would otherwise create a new Enum object. Returning the table instance
         * for the same code keeps == comparisons against HIDDEN and DISPLAY correct after
         * serialization.
         */
        private Object readResolve() {
            return forInt(intValue());
        }
    }

}
