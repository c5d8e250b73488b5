/*
 * Models the "services" element as an ordered, repeatable list of "service" children, each seen
 * through ServiceType. Its Factory mirrors the document-level one but types every result as
 * ServicesType.type instead of the document type. Instances are normally reached through
 * ServicesDocument.getServices or addNewServices. Entries are addressed by an index from 0 to
 * sizeOfServiceArray() minus one, and insert and remove move the entries that follow.
 */
package com.neusoft.unieap.sl.eapServices;

import java.io.File;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

import schema.system.s3675044BD497A61BFD81CA8C50E6E22C.TypeSystemHolder;

/**
 * As a worked example, take three entries A, B, C. Calling insertNewService(1) gives A, new, B, C,
 * and sizeOfServiceArray() becomes 4. Calling removeService(0) on that list then leaves new, B, C
 * with size 3. So an index kept from before such a call may afterwards name a different entry.
 * addNewService() places the new entry at the end, so its index equals the size before the call.
 */
public interface ServicesType extends XmlObject
{
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    final class Factory
    {
        public static ServicesType newInstance() {
          // Null options select the loader defaults. The new value holds no service entries, so
          // sizeOfServiceArray() starts at zero.
          return (ServicesType) XmlBeans.getContextTypeLoader().newInstance( ServicesType.type, null );
        }
        
        public static ServicesType newInstance(XmlOptions options) {
          return (ServicesType) XmlBeans.getContextTypeLoader().newInstance( ServicesType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static ServicesType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the string and types the result as ServicesType.type. An XmlException reports
          // text that is not well-formed XML.
          return (ServicesType) XmlBeans.getContextTypeLoader().parse( xmlAsString, ServicesType.type, null );
        }
        
        public static ServicesType parse(java.lang.String xmlAsString, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (ServicesType) XmlBeans.getContextTypeLoader().parse( xmlAsString, ServicesType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static ServicesType parse(File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The File, URL, InputStream and Reader overloads also declare IOException, since
          // reading the source can fail before any XML is seen.
          return (ServicesType) XmlBeans.getContextTypeLoader().parse( file, ServicesType.type, null );
        }
        
        public static ServicesType parse(File file, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ServicesType) XmlBeans.getContextTypeLoader().parse( file, ServicesType.type, options );
        }
        
        public static ServicesType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ServicesType) XmlBeans.getContextTypeLoader().parse( u, ServicesType.type, null );
        }
        
        public static ServicesType parse(java.net.URL u, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ServicesType) XmlBeans.getContextTypeLoader().parse( u, ServicesType.type, options );
        }
        
        public static ServicesType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ServicesType) XmlBeans.getContextTypeLoader().parse( is, ServicesType.type, null );
        }
        
        public static ServicesType parse(java.io.InputStream is, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ServicesType) XmlBeans.getContextTypeLoader().parse( is, ServicesType.type, options );
        }
        
        public static ServicesType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ServicesType) XmlBeans.getContextTypeLoader().parse( r, ServicesType.type, null );
        }
        
        public static ServicesType parse(java.io.Reader r, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ServicesType) XmlBeans.getContextTypeLoader().parse( r, ServicesType.type, options );
        }
        
        /**
         * A DOM node needs no further reading, so only XmlException can be thrown.
         */
        public static ServicesType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (ServicesType) XmlBeans.getContextTypeLoader().parse( node, ServicesType.type, null );
        }
        
        public static ServicesType parse(org.w3c.dom.Node node, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (ServicesType) XmlBeans.getContextTypeLoader().parse( node, ServicesType.type, options );
        }
        
        /**
         * The XMLInputStream overloads declare XMLStreamException for errors raised by the stream
         * itself while events are pulled.
         */
        public static ServicesType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (ServicesType) XmlBeans.getContextTypeLoader().parse( xis, ServicesType.type, null );
        }
        
        public static ServicesType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (ServicesType) XmlBeans.getContextTypeLoader().parse( xis, ServicesType.type, options );
        }
        
        /**
         * Wraps the stream so its events are checked against ServicesType.type as they pass
         * through. The caller then reads the returned stream in place of the original.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, ServicesType.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, ServicesType.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }

    /**
     * Resolved from the same TypeSystemHolder as ServicesDocument and ServiceType, so the three
     * interfaces share one schema type system. Every Factory method in this interface depends on
     * this value.
     */
    SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("servicestype61bftype");
    
    
    /**
     * Gets array of all "service" elements
     */
    com.neusoft.unieap.sl.eapServices.ServiceType[] getServiceArray();
    
    /**
     * Gets ith "service" element
     */
    com.neusoft.unieap.sl.eapServices.ServiceType getServiceArray(int i);
    
    /**
     * Returns number of "service" element
     */
    int sizeOfServiceArray();
    
    /**
     * Sets array of all "service" element
     */
    void setServiceArray(com.neusoft.unieap.sl.eapServices.ServiceType[] serviceArray);
    
    /**
     * Sets ith "service" element
     */
    void setServiceArray(int i, com.neusoft.unieap.sl.eapServices.ServiceType service);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "service" element
     */
    com.neusoft.unieap.sl.eapServices.ServiceType insertNewService(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "service" element
     */
    com.neusoft.unieap.sl.eapServices.ServiceType addNewService();
    
    /**
     * Removes the ith "service" element
     */
    void removeService(int i);
}
