/*
 * Binds XML whose root is a title element to typed Java objects through Apache XMLBeans. The outer
 * document type holds that one root, and the nested Title type exposes a single name value,
 * readable and writable as a Java string or as an XmlString. Both types resolve their SchemaType
 * from the same type system holder as the scenario types. Every Factory method passes the relevant
 * SchemaType to the context type loader to create or parse objects. The usual order is to obtain a
 * document, then get or add the title, then read or set its name.
 */
package com.neusoft.unieap.workshop.template.pagenavi;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

import schema.system.s39449FA8C88AF73FEB0CB34FE6BA1876.TypeSystemHolder;

/**
 * Document-level type. getTitle returns null until a title root exists, either parsed in or
 * created by addNewTitle.
 */
public interface TitleDocument extends XmlObject
{
    /**
     * Resolved once at initialisation. Every document Factory method passes it, so parsing binds
     * the input to the title document type and not to the title element type below.
     */
    public static final SchemaType type = (SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("title22d1doctype");
    
    /**
     * Gets the "title" element
     */
    com.neusoft.unieap.workshop.template.pagenavi.TitleDocument.Title getTitle();
    
    /**
     * Sets the "title" element
     */
    void setTitle(com.neusoft.unieap.workshop.template.pagenavi.TitleDocument.Title title);
    
    /**
     * Appends and returns a new empty "title" element
     */
    com.neusoft.unieap.workshop.template.pagenavi.TitleDocument.Title addNewTitle();
    
    /**
     * An XML title element.
     *
     * This is a complex type.
     */
    public interface Title extends XmlObject
    {
        /**
         * Type of the title element alone. Title.Factory builds values of this type that are not
         * wrapped in a TitleDocument. getName gives the text as a Java string, while xgetName
         * gives the XmlString form for schema-typed handling.
         */
        public static final SchemaType type = (SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("title8eadelemtype");
        
        /**
         * Gets the name
         */
        java.lang.String getName();
        
        /**
         * Gets (as xml) the name
         */
        org.apache.xmlbeans.XmlString xgetName();
        
        /**
         * Sets the name
         */
        void setName(java.lang.String name);
        
        /**
         * Sets (as xml) the name
         */
        void xsetName(org.apache.xmlbeans.XmlString name);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            /**
             * Creates an empty standalone Title, with no name set, from the context type loader
             * with default options.
             */
            public static com.neusoft.unieap.workshop.template.pagenavi.TitleDocument.Title newInstance() {
              return (com.neusoft.unieap.workshop.template.pagenavi.TitleDocument.Title) XmlBeans.getContextTypeLoader().newInstance( com.neusoft.unieap.workshop.template.pagenavi.TitleDocument.Title.type, null ); }
            
            /**
             * Forwards the caller's options instead of null.
             */
            public static com.neusoft.unieap.workshop.template.pagenavi.TitleDocument.Title newInstance(XmlOptions options) {
              return (com.neusoft.unieap.workshop.template.pagenavi.TitleDocument.Title) XmlBeans.getContextTypeLoader().newInstance( com.neusoft.unieap.workshop.template.pagenavi.TitleDocument.Title.type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * Creates an empty title document with no root; call addNewTitle first, since the name
         * lives on the title and not on the document.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.TitleDocument newInstance() {
          return (com.neusoft.unieap.workshop.template.pagenavi.TitleDocument) XmlBeans.getContextTypeLoader().newInstance( com.neusoft.unieap.workshop.template.pagenavi.TitleDocument.type, null ); }
        
        /**
         * Document creation with caller options.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.TitleDocument newInstance(XmlOptions options) {
          return (com.neusoft.unieap.workshop.template.pagenavi.TitleDocument) XmlBeans.getContextTypeLoader().newInstance( com.neusoft.unieap.workshop.template.pagenavi.TitleDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.neusoft.unieap.workshop.template.pagenavi.TitleDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the string against the title document type; malformed XML raises XmlException
          // instead of returning.
          return (com.neusoft.unieap.workshop.template.pagenavi.TitleDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.neusoft.unieap.workshop.template.pagenavi.TitleDocument.type, null ); }
        
        /**
         * String parse with options; null gives the same result as the overload above.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.TitleDocument parse(java.lang.String xmlAsString, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.neusoft.unieap.workshop.template.pagenavi.TitleDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.neusoft.unieap.workshop.template.pagenavi.TitleDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.neusoft.unieap.workshop.template.pagenavi.TitleDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The file is read from disk first, so a missing or unreadable file raises IOException
          // rather than XmlException.
          return (com.neusoft.unieap.workshop.template.pagenavi.TitleDocument) XmlBeans.getContextTypeLoader().parse( file, com.neusoft.unieap.workshop.template.pagenavi.TitleDocument.type, null ); }
        
        public static com.neusoft.unieap.workshop.template.pagenavi.TitleDocument parse(java.io.File file, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File parse with caller options.
          return (com.neusoft.unieap.workshop.template.pagenavi.TitleDocument) XmlBeans.getContextTypeLoader().parse( file, com.neusoft.unieap.workshop.template.pagenavi.TitleDocument.type, options ); }
        
        /** @param u the URL from which to load an xml document */
        public static com.neusoft.unieap.workshop.template.pagenavi.TitleDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Fetches the URL's content before parsing; fetch failures are IOException.
          return (com.neusoft.unieap.workshop.template.pagenavi.TitleDocument) XmlBeans.getContextTypeLoader().parse( u, com.neusoft.unieap.workshop.template.pagenavi.TitleDocument.type, null ); }
        
        public static com.neusoft.unieap.workshop.template.pagenavi.TitleDocument parse(java.net.URL u, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // URL parse with caller options.
          return (com.neusoft.unieap.workshop.template.pagenavi.TitleDocument) XmlBeans.getContextTypeLoader().parse( u, com.neusoft.unieap.workshop.template.pagenavi.TitleDocument.type, options ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.neusoft.unieap.workshop.template.pagenavi.TitleDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Byte input, so the parser detects the encoding from the content.
          return (com.neusoft.unieap.workshop.template.pagenavi.TitleDocument) XmlBeans.getContextTypeLoader().parse( is, com.neusoft.unieap.workshop.template.pagenavi.TitleDocument.type, null ); }
        
        public static com.neusoft.unieap.workshop.template.pagenavi.TitleDocument parse(java.io.InputStream is, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Byte-stream parse with options.
          return (com.neusoft.unieap.workshop.template.pagenavi.TitleDocument) XmlBeans.getContextTypeLoader().parse( is, com.neusoft.unieap.workshop.template.pagenavi.TitleDocument.type, options ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.neusoft.unieap.workshop.template.pagenavi.TitleDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Character input already decoded by the caller's Reader.
          return (com.neusoft.unieap.workshop.template.pagenavi.TitleDocument) XmlBeans.getContextTypeLoader().parse( r, com.neusoft.unieap.workshop.template.pagenavi.TitleDocument.type, null ); }
        
        public static com.neusoft.unieap.workshop.template.pagenavi.TitleDocument parse(java.io.Reader r, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reader parse with options.
          return (com.neusoft.unieap.workshop.template.pagenavi.TitleDocument) XmlBeans.getContextTypeLoader().parse( r, com.neusoft.unieap.workshop.template.pagenavi.TitleDocument.type, options ); }
        
        public static com.neusoft.unieap.workshop.template.pagenavi.TitleDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Binds a DOM node already in memory, so no IOException can arise.
          return (com.neusoft.unieap.workshop.template.pagenavi.TitleDocument) XmlBeans.getContextTypeLoader().parse( node, com.neusoft.unieap.workshop.template.pagenavi.TitleDocument.type, null ); }
        
        public static com.neusoft.unieap.workshop.template.pagenavi.TitleDocument parse(org.w3c.dom.Node node, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // DOM parse with options.
          return (com.neusoft.unieap.workshop.template.pagenavi.TitleDocument) XmlBeans.getContextTypeLoader().parse( node, com.neusoft.unieap.workshop.template.pagenavi.TitleDocument.type, options ); }
        
        public static com.neusoft.unieap.workshop.template.pagenavi.TitleDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Builds the title document from an XMLBeans event stream; stream faults appear as
          // XMLStreamException.
          return (com.neusoft.unieap.workshop.template.pagenavi.TitleDocument) XmlBeans.getContextTypeLoader().parse( xis, com.neusoft.unieap.workshop.template.pagenavi.TitleDocument.type, null ); }
        
        public static com.neusoft.unieap.workshop.template.pagenavi.TitleDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Event-stream parse with options.
          return (com.neusoft.unieap.workshop.template.pagenavi.TitleDocument) XmlBeans.getContextTypeLoader().parse( xis, com.neusoft.unieap.workshop.template.pagenavi.TitleDocument.type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapping stream rather than a document; events read through it are checked
          // against the title document type.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.neusoft.unieap.workshop.template.pagenavi.TitleDocument.type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating wrapper that passes the caller's options to the loader.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.neusoft.unieap.workshop.template.pagenavi.TitleDocument.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
