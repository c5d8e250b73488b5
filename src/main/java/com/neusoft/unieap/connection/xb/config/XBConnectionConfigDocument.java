/*
 * Represents a whole connection configuration file as an XmlBeans document whose root element
 * holds an XBConnectionPools. To read a file, parse it through the nested Factory, call
 * getConnectionConfig, and walk the c3p0 and JNDI lists of the object it returns. To build a file
 * from nothing, call Factory.newInstance, then addNewConnectionConfig, and add pools to the
 * result. Every Factory call passes the document type held in the static type field, so XML whose
 * root element does not match raises XmlException instead of yielding a wrongly typed object.
 */
package com.neusoft.unieap.connection.xb.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

import schema.system.s8089852155BB6C45B77650474164E900.TypeSystemHolder;

/**
 * Document-level type: it stands for the whole XML document, while XBConnectionPools describes the
 * content of its root element.
 */
public interface XBConnectionConfigDocument extends XmlObject {
    /**
     * Resolved once when the interface is initialized; each Factory method below hands it to the
     * type loader.
     */
    public static final SchemaType type = ( SchemaType )TypeSystemHolder.typeSystem.resolveHandle( "connectionconfig7554doctype" );
    
    /**
     * Returns the root element's content; on a fresh document from newInstance the root does not
     * exist yet and this can return null, so use addNewConnectionConfig there.
     */
    XBConnectionPools getConnectionConfig();
    
    /**
     * Puts the given pools object in place as the root element's content, creating the root when
     * the document has none.
     */
    void setConnectionConfig( XBConnectionPools xbconnectionpools );
    
    /**
     * Suited to a document with no root yet, as after newInstance; the returned object is live, so
     * pools added to it appear in the document.
     */
    XBConnectionPools addNewConnectionConfig();
    
    /**
     * Static entry points; each method uses the context type loader with this document type and
     * casts the XmlObject it returns, passing null options to get library defaults.
     */
    public static final class Factory {
        /**
         * Gives an empty document with no root element, which must be filled through
         * addNewConnectionConfig or setConnectionConfig.
         */
        public static XBConnectionConfigDocument newInstance() {
            return ( XBConnectionConfigDocument )XmlBeans.getContextTypeLoader().newInstance( com.neusoft.unieap.connection.xb.config.XBConnectionConfigDocument.type, null );
        }
        
        public static XBConnectionConfigDocument newInstance( XmlOptions xmloptions ) {
            return ( XBConnectionConfigDocument )XmlBeans.getContextTypeLoader().newInstance( com.neusoft.unieap.connection.xb.config.XBConnectionConfigDocument.type, xmloptions );
        }
        
        /**
         * Parses a complete document held in a string; malformed XML or a mismatched root element
         * raises XmlException.
         */
        public static XBConnectionConfigDocument parse( String s ) throws XmlException {
            return ( XBConnectionConfigDocument )XmlBeans.getContextTypeLoader().parse( s, com.neusoft.unieap.connection.xb.config.XBConnectionConfigDocument.type, null );
        }
        
        public static XBConnectionConfigDocument parse( String s, XmlOptions xmloptions ) throws XmlException {
            return ( XBConnectionConfigDocument )XmlBeans.getContextTypeLoader().parse( s, com.neusoft.unieap.connection.xb.config.XBConnectionConfigDocument.type, xmloptions );
        }
        
        /**
         * Typical entry for reading a configuration file from disk; failures while reading raise
         * IOException in addition to XmlException.
         */
        public static XBConnectionConfigDocument parse( File file ) throws XmlException, IOException {
            return ( XBConnectionConfigDocument )XmlBeans.getContextTypeLoader().parse( file, com.neusoft.unieap.connection.xb.config.XBConnectionConfigDocument.type, null );
        }
        
        public static XBConnectionConfigDocument parse( File file, XmlOptions xmloptions ) throws XmlException, IOException {
            return ( XBConnectionConfigDocument )XmlBeans.getContextTypeLoader().parse( file, com.neusoft.unieap.connection.xb.config.XBConnectionConfigDocument.type, xmloptions );
        }
        
        public static XBConnectionConfigDocument parse( URL url ) throws XmlException, IOException {
            return ( XBConnectionConfigDocument )XmlBeans.getContextTypeLoader().parse( url, com.neusoft.unieap.connection.xb.config.XBConnectionConfigDocument.type, null );
        }
        
        public static XBConnectionConfigDocument parse( URL url, XmlOptions xmloptions ) throws XmlException, IOException {
            return ( XBConnectionConfigDocument )XmlBeans.getContextTypeLoader().parse( url, com.neusoft.unieap.connection.xb.config.XBConnectionConfigDocument.type, xmloptions );
        }
        
        public static XBConnectionConfigDocument parse( InputStream inputstream ) throws XmlException, IOException {
            return ( XBConnectionConfigDocument )XmlBeans.getContextTypeLoader().parse( inputstream, com.neusoft.unieap.connection.xb.config.XBConnectionConfigDocument.type, null );
        }
        
        public static XBConnectionConfigDocument parse( InputStream inputstream, XmlOptions xmloptions ) throws XmlException, IOException {
            return ( XBConnectionConfigDocument )XmlBeans.getContextTypeLoader().parse( inputstream, com.neusoft.unieap.connection.xb.config.XBConnectionConfigDocument.type, xmloptions );
        }
        
        public static XBConnectionConfigDocument parse( Reader reader ) throws XmlException, IOException {
            return ( XBConnectionConfigDocument )XmlBeans.getContextTypeLoader().parse( reader, com.neusoft.unieap.connection.xb.config.XBConnectionConfigDocument.type, null );
        }
        
        public static XBConnectionConfigDocument parse( Reader reader, XmlOptions xmloptions ) throws XmlException, IOException {
            return ( XBConnectionConfigDocument )XmlBeans.getContextTypeLoader().parse( reader, com.neusoft.unieap.connection.xb.config.XBConnectionConfigDocument.type, xmloptions );
        }
        
        /**
         * Wraps an existing DOM node, such as a Document already loaded by another parser.
         */
        public static XBConnectionConfigDocument parse( Node node ) throws XmlException {
            return ( XBConnectionConfigDocument )XmlBeans.getContextTypeLoader().parse( node, com.neusoft.unieap.connection.xb.config.XBConnectionConfigDocument.type, null );
        }
        
        public static XBConnectionConfigDocument parse( Node node, XmlOptions xmloptions ) throws XmlException {
            return ( XBConnectionConfigDocument )XmlBeans.getContextTypeLoader().parse( node, com.neusoft.unieap.connection.xb.config.XBConnectionConfigDocument.type, xmloptions );
        }
        
        public static XBConnectionConfigDocument parse( XMLInputStream xmlinputstream ) throws XmlException, XMLStreamException {
            return ( XBConnectionConfigDocument )XmlBeans.getContextTypeLoader().parse( xmlinputstream, com.neusoft.unieap.connection.xb.config.XBConnectionConfigDocument.type, null );
        }
        
        public static XBConnectionConfigDocument parse( XMLInputStream xmlinputstream, XmlOptions xmloptions ) throws XmlException, XMLStreamException {
            return ( XBConnectionConfigDocument )XmlBeans.getContextTypeLoader().parse( xmlinputstream, com.neusoft.unieap.connection.xb.config.XBConnectionConfigDocument.type, xmloptions );
        }
        
        /**
         * Checks events against the document type while the stream is read, without building the
         * document object.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xmlinputstream ) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xmlinputstream, com.neusoft.unieap.connection.xb.config.XBConnectionConfigDocument.type, null );
        }
        
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xmlinputstream, XmlOptions xmloptions ) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xmlinputstream, com.neusoft.unieap.connection.xb.config.XBConnectionConfigDocument.type, xmloptions );
        }
        
        /**
         * Private so Factory serves only as a holder of static methods.
         */
        private Factory() {
        }
    }
}
