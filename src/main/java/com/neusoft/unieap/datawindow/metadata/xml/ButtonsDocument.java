/*
 * Gives typed XMLBeans access to a document whose root holds an ordered list of button elements.
 * ButtonsDocument wraps the root Buttons element, Buttons keeps an index-addressed list of
 * ButtonDocument.Button entries plus a classic flag, and the two Factory classes create or parse
 * instances against SchemaTypes resolved from the shared TypeSystemHolder. A caller parses or
 * creates a document through ButtonsDocument.Factory, reaches the list with getButtons or
 * addNewButtons, then walks or edits the entries by index using sizeOfButtonArray as the bound.
 */
package com.neusoft.unieap.datawindow.metadata.xml;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;

import schema.system.sBA36A753EDD22DE7382273B06DD2758E.TypeSystemHolder;

/**
 * Document-level wrapper around the single root Buttons element reached through the three
 * accessors below.
 */
public interface ButtonsDocument extends XmlObject {
    /**
     * Resolved once on first use of the interface and passed by every method of the outer Factory,
     * so creation and parsing target this document type.
     */
    SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("buttonsb186doctype");

    /**
     * Returns the root list element; a document from Factory.newInstance has no root until
     * addNewButtons is called.
     */
    com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument.Buttons getButtons();

    /**
     * Puts the given Buttons element in place of the current root.
     */
    void setButtons(com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument.Buttons buttons);

    /**
     * Creates the root list with no entries, so sizeOfButtonArray starts at 0.
     */
    com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument.Buttons addNewButtons();

    /**
     * Each entry is the same Button type that ButtonDocument uses, so a listed button has the same
     * accessors as a standalone one.
     */
    public interface Buttons extends XmlObject {
        /**
         * The list element's own schema type, used by Buttons.Factory to make a bare element
         * without a document.
         */
        SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("buttons2573elemtype");

        /**
         * Returns the entries in document order; an empty list gives a zero-length array.
         */
        com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument.Button[] getButtonArray();

        /**
         * Index i counts from 0 in document order and must stay below sizeOfButtonArray; with
         * three buttons, getButtonArray(2) is the last.
         */
        com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument.Button getButtonArray(int i);

        /**
         * Current entry count, the loop bound for the index-based accessors.
         */
        int sizeOfButtonArray();

        /**
         * Replaces the whole list with the given buttons, in array order.
         */
        void setButtonArray(com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument.Button[] array);

        /**
         * Puts a button into the existing slot i; it does not grow the list, so i must already be
         * a valid index.
         */
        void setButtonArray(int i,
                            com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument.Button button);

        /**
         * Creates an empty button at position i and returns it; later entries move up one, so
         * inserting at 1 in a list of three pushes the old entries 1 and 2 to 2 and 3.
         */
        com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument.Button insertNewButton(int i);

        /**
         * Appends an empty button after the last entry and returns it for filling; its index is
         * the count from before the call.
         */
        com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument.Button addNewButton();

        /**
         * Removes the entry at i and later entries move down one, so when removing several by
         * index, going from the highest index down keeps the remaining indexes valid.
         */
        void removeButton(int i);

        /**
         * True when the buttons are drawn in the classic style.
         */
        boolean getClassic();

        /**
         * Makes a bare Buttons element with no document around it; only newInstance is offered
         * here.
         */
        public static final class Factory {
            /**
             * The new element starts with no entries.
             */
            public static com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument.Buttons newInstance() {
                return (com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument.Buttons)XmlBeans.getContextTypeLoader()
                                                                                                   .newInstance(type,
                                                                                                                null);
            }

            public static com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument.Buttons newInstance(org.apache.xmlbeans.XmlOptions options) {
                return (com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument.Buttons)XmlBeans.getContextTypeLoader()
                                                                                                   .newInstance(type,
                                                                                                                options);
            }

            private Factory() {
            } // No instance of this class allowed
        }
    }

    /**
     * Entry point for whole buttons documents from text, files, URLs, byte streams, readers, DOM
     * nodes or XMLInputStream, each with an overload taking XmlOptions.
     */
    public static final class Factory {
        /**
         * The result has no root yet; call addNewButtons before expecting getButtons to return
         * one.
         */
        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument newInstance() {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument)XmlBeans.getContextTypeLoader()
                                                                                        .newInstance(type,
                                                                                                     null);
        }

        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument)XmlBeans.getContextTypeLoader()
                                                                                        .newInstance(type,
                                                                                                     options);
        }

        /** @param xmlAsString the string value to parse */
        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument parse(java.lang.String xmlAsString)
            throws org.apache.xmlbeans.XmlException {
            // Parses a complete XML text as this document; malformed text raises XmlException, and
            // the list is then reached through getButtons.
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument)XmlBeans.getContextTypeLoader()
                                                                                        .parse(xmlAsString,
                                                                                               type,
                                                                                               null);
        }

        /**
         * Options are passed to the loader, for example to record line numbers; the overload above
         * passes null.
         */
        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument parse(java.lang.String xmlAsString,
                                                                                       org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument)XmlBeans.getContextTypeLoader()
                                                                                        .parse(xmlAsString,
                                                                                               type,
                                                                                               options);
        }

        /** @param file the file from which to load an xml document */
        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument parse(java.io.File file)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Reads and parses the whole file; a read failure raises IOException and bad content
            // raises XmlException.
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument)XmlBeans.getContextTypeLoader()
                                                                                        .parse(file, type,
                                                                                               null);
        }

        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument parse(java.io.File file,
                                                                                       org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument)XmlBeans.getContextTypeLoader()
                                                                                        .parse(file, type,
                                                                                               options);
        }

        /**
         * Fetches the URL's content and parses it; access errors surface as IOException.
         */
        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument parse(java.net.URL u)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument)XmlBeans.getContextTypeLoader()
                                                                                        .parse(u, type,
                                                                                               null);
        }

        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument parse(java.net.URL u,
                                                                                       org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument)XmlBeans.getContextTypeLoader()
                                                                                        .parse(u, type,
                                                                                               options);
        }

        /**
         * Parses XML bytes, leaving encoding detection to the parser.
         */
        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument parse(java.io.InputStream is)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument)XmlBeans.getContextTypeLoader()
                                                                                        .parse(is, type,
                                                                                               null);
        }

        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument parse(java.io.InputStream is,
                                                                                       org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument)XmlBeans.getContextTypeLoader()
                                                                                        .parse(is, type,
                                                                                               options);
        }

        /**
         * Parses characters from the Reader, whose encoding is already settled.
         */
        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument parse(java.io.Reader r)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument)XmlBeans.getContextTypeLoader()
                                                                                        .parse(r, type,
                                                                                               null);
        }

        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument parse(java.io.Reader r,
                                                                                       org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument)XmlBeans.getContextTypeLoader()
                                                                                        .parse(r, type,
                                                                                               options);
        }

        /**
         * Types an existing DOM node, such as a loaded document, as a buttons document.
         */
        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument parse(org.w3c.dom.Node node)
            throws org.apache.xmlbeans.XmlException {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument)XmlBeans.getContextTypeLoader()
                                                                                        .parse(node, type,
                                                                                               null);
        }

        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument parse(org.w3c.dom.Node node,
                                                                                       org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument)XmlBeans.getContextTypeLoader()
                                                                                        .parse(node, type,
                                                                                               options);
        }

        /**
         * Parses from the XMLBeans XMLInputStream event API, which can also raise
         * XMLStreamException.
         */
        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument)XmlBeans.getContextTypeLoader()
                                                                                        .parse(xis, type,
                                                                                               null);
        }

        public static com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis,
                                                                                       org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument)XmlBeans.getContextTypeLoader()
                                                                                        .parse(xis, type,
                                                                                               options);
        }

        /**
         * Wraps the stream so events read through the returned stream are checked against this
         * document type as they pass.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader()
                           .newValidatingXMLInputStream(xis, type, null);
        }

        /**
         * Same wrapping with options passed on, for example an error listener that collects the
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
