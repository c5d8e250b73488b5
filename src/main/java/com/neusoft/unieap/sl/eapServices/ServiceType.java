package com.neusoft.unieap.sl.eapServices;

import java.io.File;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

import schema.system.s3675044BD497A61BFD81CA8C50E6E22C.TypeSystemHolder;

/**
 * Binding for one service entry. All of its data are held in attributes. "name" and "type" have no
 * isSet or unset methods, so through this interface they can be read and written but never
 * removed. Every attribute from "className" to "initialContextFactory" has an isSetX test and an
 * unsetX method. Check isSetX before trusting the plain getter, because an absent attribute is not
 * the same as an empty string value.
 */
public interface ServiceType extends XmlObject
{
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    final class Factory
    {
        /**
         * XmlBeans.getContextTypeLoader() resolves types through the calling thread's context
         * class loader, so every factory here needs that loader to see the compiled schema for
         * this type. The new instance starts with no attributes set, including "name" and "type".
         */
        public static ServiceType newInstance() {
          return (ServiceType) XmlBeans.getContextTypeLoader().newInstance( ServiceType.type, null );
        }
        
        /**
         * Same as the no-argument form, which simply passes null options. Passing null here
         * therefore behaves identically.
         */
        public static ServiceType newInstance(XmlOptions options) {
          return (ServiceType) XmlBeans.getContextTypeLoader().newInstance( ServiceType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static ServiceType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parsing is done against ServiceType.type, so the input must fit this schema type.
          // Input that cannot be read as this type is reported as XmlException.
          return (ServiceType) XmlBeans.getContextTypeLoader().parse( xmlAsString, ServiceType.type, null );
        }
        
        /**
         * Options control parsing only. The result still has to match ServiceType.type.
         */
        public static ServiceType parse(java.lang.String xmlAsString, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (ServiceType) XmlBeans.getContextTypeLoader().parse( xmlAsString, ServiceType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static ServiceType parse(File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File, URL, stream and reader overloads also declare IOException for failures while
          // reading the source. XmlException is kept for content that cannot be parsed as this
          // type.
          return (ServiceType) XmlBeans.getContextTypeLoader().parse( file, ServiceType.type, null );
        }
        
        public static ServiceType parse(File file, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ServiceType) XmlBeans.getContextTypeLoader().parse( file, ServiceType.type, options );
        }
        
        public static ServiceType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ServiceType) XmlBeans.getContextTypeLoader().parse( u, ServiceType.type, null );
        }
        
        public static ServiceType parse(java.net.URL u, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ServiceType) XmlBeans.getContextTypeLoader().parse( u, ServiceType.type, options );
        }
        
        /**
         * A byte stream lets the XML parser take the character encoding from the document's own
         * declaration. The Reader overloads below receive characters that are already decoded.
         */
        public static ServiceType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ServiceType) XmlBeans.getContextTypeLoader().parse( is, ServiceType.type, null );
        }
        
        public static ServiceType parse(java.io.InputStream is, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ServiceType) XmlBeans.getContextTypeLoader().parse( is, ServiceType.type, options );
        }
        
        public static ServiceType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ServiceType) XmlBeans.getContextTypeLoader().parse( r, ServiceType.type, null );
        }
        
        public static ServiceType parse(java.io.Reader r, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (ServiceType) XmlBeans.getContextTypeLoader().parse( r, ServiceType.type, options );
        }
        
        /**
         * The DOM node is parsed as this type in the same way as text input, and a mismatch raises
         * XmlException.
         */
        public static ServiceType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (ServiceType) XmlBeans.getContextTypeLoader().parse( node, ServiceType.type, null );
        }
        
        public static ServiceType parse(org.w3c.dom.Node node, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (ServiceType) XmlBeans.getContextTypeLoader().parse( node, ServiceType.type, options );
        }
        
        public static ServiceType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (ServiceType) XmlBeans.getContextTypeLoader().parse( xis, ServiceType.type, null );
        }
        
        public static ServiceType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (ServiceType) XmlBeans.getContextTypeLoader().parse( xis, ServiceType.type, options );
        }
        
        /**
         * Wraps the stream so its events are validated against this type while they are consumed,
         * rather than after a full parse.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, ServiceType.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, ServiceType.type, options );
        }
        
        /**
         * Private constructor keeps Factory a holder of static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }

    /**
     * Resolved once, when the interface is first initialized. Every Factory method passes this
     * constant, so the handle string must keep matching an entry in TypeSystemHolder's type
     * system, or creation and parsing of this type stop working.
     */
    SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("servicetype23batype");
    
    
    /**
     * Gets the "name" attribute
     */
    java.lang.String getName();
    
    /**
     * Gets (as xml) the "name" attribute
     */
    org.apache.xmlbeans.XmlString xgetName();
    
    /**
     * Sets the "name" attribute
     */
    void setName(java.lang.String name);
    
    /**
     * Sets (as xml) the "name" attribute
     */
    void xsetName(org.apache.xmlbeans.XmlString name);
    
    /**
     * Gets the "type" attribute
     */
    java.lang.String getType();
    
    /**
     * Gets (as xml) the "type" attribute
     */
    org.apache.xmlbeans.XmlString xgetType();
    
    /**
     * Sets the "type" attribute
     */
    void setType(java.lang.String type);
    
    /**
     * Sets (as xml) the "type" attribute
     */
    void xsetType(org.apache.xmlbeans.XmlString type);
    
    /**
     * Gets the "className" attribute
     */
    java.lang.String getClassName();
    
    /**
     * Gets (as xml) the "className" attribute
     */
    org.apache.xmlbeans.XmlString xgetClassName();
    
    /**
     * True if has "className" attribute
     */
    boolean isSetClassName();
    
    /**
     * Sets the "className" attribute
     */
    void setClassName(java.lang.String className);
    
    /**
     * Sets (as xml) the "className" attribute
     */
    void xsetClassName(org.apache.xmlbeans.XmlString className);
    
    /**
     * Unsets the "className" attribute
     */
    void unsetClassName();
    
    /**
     * Gets the "businessObjectID" attribute
     */
    java.lang.String getBusinessObjectID();
    
    /**
     * Gets (as xml) the "businessObjectID" attribute
     */
    org.apache.xmlbeans.XmlString xgetBusinessObjectID();
    
    /**
     * True if has "businessObjectID" attribute
     */
    boolean isSetBusinessObjectID();
    
    /**
     * Sets the "businessObjectID" attribute
     */
    void setBusinessObjectID(java.lang.String businessObjectID);
    
    /**
     * Sets (as xml) the "businessObjectID" attribute
     */
    void xsetBusinessObjectID(org.apache.xmlbeans.XmlString businessObjectID);
    
    /**
     * Unsets the "businessObjectID" attribute
     */
    void unsetBusinessObjectID();
    
    /**
     * Gets the "homeInterface" attribute
     */
    java.lang.String getHomeInterface();
    
    /**
     * Gets (as xml) the "homeInterface" attribute
     */
    org.apache.xmlbeans.XmlString xgetHomeInterface();
    
    /**
     * True if has "homeInterface" attribute
     */
    boolean isSetHomeInterface();
    
    /**
     * Sets the "homeInterface" attribute
     */
    void setHomeInterface(java.lang.String homeInterface);
    
    /**
     * Sets (as xml) the "homeInterface" attribute
     */
    void xsetHomeInterface(org.apache.xmlbeans.XmlString homeInterface);
    
    /**
     * Unsets the "homeInterface" attribute
     */
    void unsetHomeInterface();
    
    /**
     * Gets the "remoteInterface" attribute
     */
    java.lang.String getRemoteInterface();
    
    /**
     * Gets (as xml) the "remoteInterface" attribute
     */
    org.apache.xmlbeans.XmlString xgetRemoteInterface();
    
    /**
     * True if has "remoteInterface" attribute
     */
    boolean isSetRemoteInterface();
    
    /**
     * Sets the "remoteInterface" attribute
     */
    void setRemoteInterface(java.lang.String remoteInterface);
    
    /**
     * Sets (as xml) the "remoteInterface" attribute
     */
    void xsetRemoteInterface(org.apache.xmlbeans.XmlString remoteInterface);
    
    /**
     * Unsets the "remoteInterface" attribute
     */
    void unsetRemoteInterface();
    
    /**
     * Gets the "jndi" attribute
     */
    java.lang.String getJndi();
    
    /**
     * Gets (as xml) the "jndi" attribute
     */
    org.apache.xmlbeans.XmlString xgetJndi();
    
    /**
     * True if has "jndi" attribute
     */
    boolean isSetJndi();
    
    /**
     * Sets the "jndi" attribute
     */
    void setJndi(java.lang.String jndi);
    
    /**
     * Sets (as xml) the "jndi" attribute
     */
    void xsetJndi(org.apache.xmlbeans.XmlString jndi);
    
    /**
     * Unsets the "jndi" attribute
     */
    void unsetJndi();
    
    /**
     * Gets the "webServicesEndpoint" attribute
     */
    java.lang.String getWebServicesEndpoint();
    
    /**
     * Gets (as xml) the "webServicesEndpoint" attribute
     */
    org.apache.xmlbeans.XmlString xgetWebServicesEndpoint();
    
    /**
     * True if has "webServicesEndpoint" attribute
     */
    boolean isSetWebServicesEndpoint();
    
    /**
     * Sets the "webServicesEndpoint" attribute
     */
    void setWebServicesEndpoint(java.lang.String webServicesEndpoint);
    
    /**
     * Sets (as xml) the "webServicesEndpoint" attribute
     */
    void xsetWebServicesEndpoint(org.apache.xmlbeans.XmlString webServicesEndpoint);
    
    /**
     * Unsets the "webServicesEndpoint" attribute
     */
    void unsetWebServicesEndpoint();
    
    /**
     * Gets the "url" attribute
     */
    java.lang.String getUrl();
    
    /**
     * Gets (as xml) the "url" attribute
     */
    org.apache.xmlbeans.XmlString xgetUrl();
    
    /**
     * True if has "url" attribute
     */
    boolean isSetUrl();
    
    /**
     * Sets the "url" attribute
     */
    void setUrl(java.lang.String url);
    
    /**
     * Sets (as xml) the "url" attribute
     */
    void xsetUrl(org.apache.xmlbeans.XmlString url);
    
    /**
     * Unsets the "url" attribute
     */
    void unsetUrl();
    
    /**
     * Gets the "initialContextFactory" attribute
     */
    java.lang.String getInitialContextFactory();
    
    /**
     * Gets (as xml) the "initialContextFactory" attribute
     */
    org.apache.xmlbeans.XmlString xgetInitialContextFactory();
    
    /**
     * True if has "initialContextFactory" attribute
     */
    boolean isSetInitialContextFactory();
    
    /**
     * Sets the "initialContextFactory" attribute
     */
    void setInitialContextFactory(java.lang.String initialContextFactory);
    
    /**
     * Sets (as xml) the "initialContextFactory" attribute
     */
    void xsetInitialContextFactory(org.apache.xmlbeans.XmlString initialContextFactory);
    
    /**
     * Unsets the "initialContextFactory" attribute
     */
    void unsetInitialContextFactory();
}
