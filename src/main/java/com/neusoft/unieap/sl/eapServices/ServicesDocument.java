/*
 * Binds a whole XML document with one top-level "services" element to a typed Java view, so
 * callers can read or build it without walking raw XML. The nested Factory creates empty instances
 * or parses text, files, URLs, byte and character streams, DOM nodes and XMLInputStreams. Each
 * Factory method hands the work to the XmlBeans context type loader together with the schema type
 * held in the type constant. From a parsed document, getServices leads to the ServicesType holder
 * of the service list. In a document built from newInstance, addNewServices is how that element
 * gets started.
 */
package com.neusoft.unieap.sl.eapServices;

import java.io.File;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

import schema.system.s3675044BD497A61BFD81CA8C50E6E22C.TypeSystemHolder;

/**
 * The objects the Factory returns also carry the general XmlObject operations of XmlBeans, such as
 * saving and validating, alongside the services accessors declared here.
 */
public interface ServicesDocument extends XmlObject
{
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    final class Factory
    {
        public static ServicesDocument newInstance() {
          // Null options make the loader use its default settings. The returned document is empty,
          // so it has no services element until setServices or addNewServices is called.
          return (ServicesDocument) XmlBeans.getContextTypeLoader().newInstance( ServicesDocument.type, null );
        }
        
        public static ServicesDocument newInstance(XmlOptions options) {
          return (ServicesDocument) XmlBeans.getContextTypeLoader().newInstance( ServicesDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static ServicesDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // The whole string is parsed in one call and the result is typed as
          // ServicesDocument.type. Text that is not well-formed XML surfaces as an XmlException.
          return (ServicesDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, ServicesDocument.type, null );
        }
        
        public static ServicesDocument parse(java.lang.String xmlAsString, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (ServicesDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, ServicesDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static ServicesDocument parse(File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The file is read and then parsed. Read failures surface as IOException and XML errors
          // as XmlException, and both are left to the caller.
          return (ServicesDocument) XmlBeans.getContextTypeLoader().parse( file, ServicesDocument.type, null );
        }
        
        public static ServicesDocument parse(File file, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ServicesDocument) XmlBeans.getContextTypeLoader().parse( file, ServicesDocument.type, options );
        }
        
        public static ServicesDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ServicesDocument) XmlBeans.getContextTypeLoader().parse( u, ServicesDocument.type, null );
        }
        
        public static ServicesDocument parse(java.net.URL u, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ServicesDocument) XmlBeans.getContextTypeLoader().parse( u, ServicesDocument.type, options );
        }
        
        /**
         * The stream, file, URL and Reader overloads declare IOException, unlike the String and
         * Node ones, because their data comes from an outside source that can fail while being
         * read.
         */
        public static ServicesDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ServicesDocument) XmlBeans.getContextTypeLoader().parse( is, ServicesDocument.type, null );
        }
        
        public static ServicesDocument parse(java.io.InputStream is, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ServicesDocument) XmlBeans.getContextTypeLoader().parse( is, ServicesDocument.type, options );
        }
        
        public static ServicesDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ServicesDocument) XmlBeans.getContextTypeLoader().parse( r, ServicesDocument.type, null );
        }
        
        public static ServicesDocument parse(java.io.Reader r, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ServicesDocument) XmlBeans.getContextTypeLoader().parse( r, ServicesDocument.type, options );
        }
        
        /**
         * A DOM node is already parsed, so only XmlException is declared here.
         */
        public static ServicesDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (ServicesDocument) XmlBeans.getContextTypeLoader().parse( node, ServicesDocument.type, null );
        }
        
        public static ServicesDocument parse(org.w3c.dom.Node node, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (ServicesDocument) XmlBeans.getContextTypeLoader().parse( node, ServicesDocument.type, options );
        }
        
        public static ServicesDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (ServicesDocument) XmlBeans.getContextTypeLoader().parse( xis, ServicesDocument.type, null );
        }
        
        public static ServicesDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (ServicesDocument) XmlBeans.getContextTypeLoader().parse( xis, ServicesDocument.type, options );
        }
        
        /**
         * Returns a stream that checks the events it passes on against ServicesDocument.type as
         * they are read. This lets invalid input be noticed during streaming rather than after a
         * full parse.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, ServicesDocument.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, ServicesDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }

    /**
     * Resolved once, when the interface is first initialised, from the shared TypeSystemHolder.
     * Every Factory method passes this value to the loader, so it must stay in step with the
     * schema that holder describes.
     */
    SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("services6069doctype");
    
    
    /**
     * Gets the "services" element
     */
    com.neusoft.unieap.sl.eapServices.ServicesType getServices();
    
    /**
     * Sets the "services" element
     */
    void setServices(com.neusoft.unieap.sl.eapServices.ServicesType services);
    
    /**
     * Appends and returns a new empty "services" element
     */
    com.neusoft.unieap.sl.eapServices.ServicesType addNewServices();
}
