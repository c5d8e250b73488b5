/*
 * Gives typed XMLBeans access to a button document: the outer ButtonDocument holds one root Button
 * element, and Button exposes one accessor group per button property, namely its kind, a value,
 * action and controller names, a partial-refresh flag and a click handler. Each interface resolves
 * its SchemaType from the shared TypeSystemHolder when it is first initialised, and each nested
 * Factory hands that SchemaType to the context type loader to create or parse instances. A caller
 * normally parses or creates a document through ButtonDocument.Factory, reaches the root with
 * getButton or addNewButton, and then reads or fills the button's properties.
 */
package com.neusoft.unieap.datawindow.metadata.xml;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;

import schema.system.sBA36A753EDD22DE7382273B06DD2758E.TypeSystemHolder;

public interface ButtonDocument extends XmlObject {
    /**
     * Resolved once, when the interface is first initialised, from the shared type system by its
     * handle; every method of the outer Factory passes this value, so the loader creates or parses
     * objects as this document type.
     */
    SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("buttonf549doctype");

    /**
     * Returns the root button element; a document made by Factory.newInstance has no root yet, so
     * call addNewButton first when building one from scratch.
     */
    com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument.Button getButton();

    /**
     * Puts the given button in place of the document's current root element.
     */
    void setButton(com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument.Button button);

    /**
     * Creates an empty root button and returns it for filling; its optional properties start
     * unset, so the isSet checks report false until a setter runs.
     */
    com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument.Button addNewButton();

    /**
     * The button element itself: the type property has only get, xget, set and xset, while value,
     * actionName, actionMethod, boControllerName, boControllerMethod, isPartlyRefresh and onclick
     * each also have isSet and unset, so those seven are the optional parts and type is the one a
     * button is expected to carry.
     */
    public interface Button extends XmlObject {
        /**
         * The element's own schema type, separate from the document type above, so Button.Factory
         * makes a bare element rather than a whole document.
         */
        SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("button15bbelemtype");

        /**
         * Returns the kind as a ButtonType.Enum constant, which can be compared with
         * ButtonType.QUERY and the others or switched on through intValue against the
         * ButtonType.INT_ codes.
         */
        com.neusoft.unieap.datawindow.metadata.xml.ButtonType.Enum getType();

        /**
         * Returns the XML-typed node behind the kind, which keeps the stored text and can be
         * validated against ButtonType's eight allowed words, while getType only yields a
         * constant.
         */
        com.neusoft.unieap.datawindow.metadata.xml.ButtonType xgetType();

        /**
         * Stores the kind by its word, for example ButtonType.SUBMIT writes submit.
         */
        void setType(com.neusoft.unieap.datawindow.metadata.xml.ButtonType.Enum type);

        /**
         * Sets the kind from a ButtonType node, so a value made by ButtonType.Factory.newValue or
         * parsed by ButtonType.Factory can be used directly.
         */
        void xsetType(com.neusoft.unieap.datawindow.metadata.xml.ButtonType type);

        /**
         * This group and the ones below share one pattern: get and set use plain Java values, the
         * x forms use the XMLBeans node, isSet reports whether the item is present and unset
         * removes it.
         */
        java.lang.String getValue();

        org.apache.xmlbeans.XmlString xgetValue();

        /**
         * Check this before getValue when a missing value must be told apart from one that was
         * written.
         */
        boolean isSetValue();

        void setValue(java.lang.String value);

        void xsetValue(org.apache.xmlbeans.XmlString value);

        /**
         * Removes the value entirely, which differs from setting an empty string: afterwards
         * isSetValue reports false.
         */
        void unsetValue();

        /**
         * Action name kept as plain text and set independently of actionMethod below; reading one
         * tells nothing about whether the other is present.
         */
        java.lang.String getActionName();

        org.apache.xmlbeans.XmlString xgetActionName();

        /**
         * Reports presence only; an action name written as an empty string still counts as set.
         */
        boolean isSetActionName();

        void setActionName(java.lang.String actionName);

        void xsetActionName(org.apache.xmlbeans.XmlString actionName);

        void unsetActionName();

        /**
         * Action method kept as plain text, with the same six-accessor pattern as value.
         */
        java.lang.String getActionMethod();

        org.apache.xmlbeans.XmlString xgetActionMethod();

        boolean isSetActionMethod();

        void setActionMethod(java.lang.String actionMethod);

        void xsetActionMethod(org.apache.xmlbeans.XmlString actionMethod);

        void unsetActionMethod();

        /**
         * Controller name and, below, controller method are two separate strings; nothing in these
         * accessors ties one to the other, so a caller that needs both should check isSet on each.
         */
        java.lang.String getBoControllerName();

        org.apache.xmlbeans.XmlString xgetBoControllerName();

        boolean isSetBoControllerName();

        void setBoControllerName(java.lang.String boControllerName);

        void xsetBoControllerName(org.apache.xmlbeans.XmlString boControllerName);

        void unsetBoControllerName();

        /**
         * Controller method kept as plain text; unsetting it leaves the controller name untouched.
         */
        java.lang.String getBoControllerMethod();

        org.apache.xmlbeans.XmlString xgetBoControllerMethod();

        boolean isSetBoControllerMethod();

        void setBoControllerMethod(java.lang.String boControllerMethod);

        void xsetBoControllerMethod(org.apache.xmlbeans.XmlString boControllerMethod);

        void unsetBoControllerMethod();

        /**
         * Returns a primitive boolean, so an absent flag and an explicit false look the same here;
         * call isSetIsPartlyRefresh first when that difference matters.
         */
        boolean getIsPartlyRefresh();

        /**
         * The XmlBoolean node keeps the stored lexical form, so text written as 1 or as true both
         * reach getIsPartlyRefresh as true but can be told apart here.
         */
        org.apache.xmlbeans.XmlBoolean xgetIsPartlyRefresh();

        boolean isSetIsPartlyRefresh();

        /**
         * Writes the flag; even after setting false, isSetIsPartlyRefresh returns true because the
         * item is now present.
         */
        void setIsPartlyRefresh(boolean isPartlyRefresh);

        void xsetIsPartlyRefresh(org.apache.xmlbeans.XmlBoolean isPartlyRefresh);

        void unsetIsPartlyRefresh();

        /**
         * Click handler text kept as a plain string; these accessors check only that it is a
         * string, not what it contains.
         */
        java.lang.String getOnclick();

        org.apache.xmlbeans.XmlString xgetOnclick();

        boolean isSetOnclick();

        void setOnclick(java.lang.String onclick);

        void xsetOnclick(org.apache.xmlbeans.XmlString onclick);

        void unsetOnclick();

        /**
         * Builds bare Button elements with no document around them, for example to fill one and
         * hand it to setButton or to a Buttons list; only newInstance is offered, so a button read
         * from text comes through a document factory.
         */
        public static final class Factory {
            /**
             * Goes through the thread context class loader's type loader, so the classes holding
             * the type system must be reachable from that loader on the calling thread.
             */
            public static com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument.Button newInstance() {
                return (com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument.Button)XmlBeans.getContextTypeLoader()
                                                                                                 .newInstance(type,
                                                                                                              null);
            }

            /**
             * Same as the no-argument form, with the options handed to the loader; the other
             * overload passes null for defaults.
             */
            public static com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument.Button newInstance(org.apache.xmlbeans.XmlOptions options) {
                return (com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument.Button)XmlBeans.getContextTypeLoader()
                                                                                                 .newInstance(type,
                                                                                                              options);
            }

            private Factory() {
            } // No instance of this class allowed
        }
    }

    /**
     * Entry point for whole button documents: newInstance for an empty one, parse overloads for
     * each kind of input, and validating stream wrappers.
     */
    public static final class Factory {
        /**
         * The result has no root element yet; call addNewButton before expecting getButton to
         * return one.
         */
        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument newInstance() {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument)XmlBeans.getContextTypeLoader()
                                                                                       .newInstance(type,
                                                                                                    null);
        }

        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument)XmlBeans.getContextTypeLoader()
                                                                                       .newInstance(type,
                                                                                                    options);
        }

        /** @param xmlAsString the string value to parse */
        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument parse(java.lang.String xmlAsString)
            throws org.apache.xmlbeans.XmlException {
            // Parses the text and types the result as this document; malformed XML raises
            // XmlException.
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument)XmlBeans.getContextTypeLoader()
                                                                                       .parse(xmlAsString,
                                                                                              type, null);
        }

        /**
         * Options change how parsing runs, for example asking for line numbers or another document
         * type; the option-free overloads pass null.
         */
        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument parse(java.lang.String xmlAsString,
                                                                                      org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument)XmlBeans.getContextTypeLoader()
                                                                                       .parse(xmlAsString,
                                                                                              type,
                                                                                              options);
        }

        /** @param file the file from which to load an xml document */
        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument parse(java.io.File file)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Reads and parses the whole file; a read failure raises IOException and bad content
            // raises XmlException.
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument)XmlBeans.getContextTypeLoader()
                                                                                       .parse(file, type,
                                                                                              null);
        }

        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument parse(java.io.File file,
                                                                                      org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument)XmlBeans.getContextTypeLoader()
                                                                                       .parse(file, type,
                                                                                              options);
        }

        /**
         * Opens the URL and parses what it returns; access or network errors surface as
         * IOException.
         */
        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument parse(java.net.URL u)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument)XmlBeans.getContextTypeLoader()
                                                                                       .parse(u, type,
                                                                                              null);
        }

        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument parse(java.net.URL u,
                                                                                      org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument)XmlBeans.getContextTypeLoader()
                                                                                       .parse(u, type,
                                                                                              options);
        }

        /**
         * Reads XML bytes, leaving encoding detection to the parser.
         */
        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument parse(java.io.InputStream is)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument)XmlBeans.getContextTypeLoader()
                                                                                       .parse(is, type,
                                                                                              null);
        }

        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument parse(java.io.InputStream is,
                                                                                      org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument)XmlBeans.getContextTypeLoader()
                                                                                       .parse(is, type,
                                                                                              options);
        }

        /**
         * Reads characters instead of bytes, so the encoding is already settled by the Reader.
         */
        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument parse(java.io.Reader r)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument)XmlBeans.getContextTypeLoader()
                                                                                       .parse(r, type,
                                                                                              null);
        }

        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument parse(java.io.Reader r,
                                                                                      org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument)XmlBeans.getContextTypeLoader()
                                                                                       .parse(r, type,
                                                                                              options);
        }

        /**
         * Builds the typed view from an existing DOM node, such as a document or element loaded by
         * a DOM parser.
         */
        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument parse(org.w3c.dom.Node node)
            throws org.apache.xmlbeans.XmlException {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument)XmlBeans.getContextTypeLoader()
                                                                                       .parse(node, type,
                                                                                              null);
        }

        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument parse(org.w3c.dom.Node node,
                                                                                      org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument)XmlBeans.getContextTypeLoader()
                                                                                       .parse(node, type,
                                                                                              options);
        }

        /**
         * Parses from the XMLBeans XMLInputStream event API, which can also raise
         * XMLStreamException while reading.
         */
        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument)XmlBeans.getContextTypeLoader()
                                                                                       .parse(xis, type,
                                                                                              null);
        }

        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis,
                                                                                      org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument)XmlBeans.getContextTypeLoader()
                                                                                       .parse(xis, type,
                                                                                              options);
        }

        /**
         * Wraps the given stream so that events read through the returned stream are checked
         * against this document type as they pass.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader()
                           .newValidatingXMLInputStream(xis, type, null);
        }

        /**
         * Same wrapping with options passed on, for example an error listener that gathers the
         * validation errors.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis,
                                                                                                org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader()
                           .newValidatingXMLInputStream(xis, type, options);
        }

        private Factory() {
        } // No instance of this class allowed
    }
}
