/*
 * Maps one pool entry of the connection configuration XML onto typed Java accessors through Apache
 * XmlBeans. Each setting comes as a group of methods: get and set use plain Java values, xget and
 * xset use the schema-typed XmlString, XmlInt or XmlBoolean, and settings that also have isSet and
 * unset may be left out of the XML entirely. Instances come from the nested Factory, which creates
 * or parses objects against the schema type held in the static type field, or from the c3p0 list
 * of XBConnectionPools.
 */
package com.neusoft.unieap.connection.xb.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlInt;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

import schema.system.s8089852155BB6C45B77650474164E900.TypeSystemHolder;

/**
 * Implementations are built by the XmlBeans type loader for the schema type below rather than
 * written by hand, so callers get instances only through Factory or from a parent object.
 */
public interface XBC3P0Pool extends XmlObject {
    /**
     * Resolved once, when the interface is initialized, by a handle in TypeSystemHolder's compiled
     * type system; every Factory method passes it so the loader builds or parses exactly this
     * type.
     */
    public static final SchemaType type = ( SchemaType )TypeSystemHolder.typeSystem.resolveHandle( "c3p0pool5c7ctype" );
    
    /**
     * The url, driverclass, user, password and name groups have no isSet or unset pair, which
     * XmlBeans generates only for optional items, so the schema treats these settings as present.
     */
    String getUrl();
    
    /**
     * Returns the value as a schema-typed node of the document, which offers checks such as
     * validate() that the plain String getter cannot.
     */
    XmlString xgetUrl();
    
    void setUrl( String str );
    
    void xsetUrl( XmlString xmlstring );
    
    String getDriverclass();
    
    XmlString xgetDriverclass();
    
    void setDriverclass( String str );
    
    void xsetDriverclass( XmlString xmlstring );
    
    String getUser();
    
    XmlString xgetUser();
    
    void setUser( String str );
    
    void xsetUser( XmlString xmlstring );
    
    String getPassword();
    
    XmlString xgetPassword();
    
    void setPassword( String str );
    
    void xsetPassword( XmlString xmlstring );
    
    /**
     * For optional settings, call isSetMinPoolSize first, because an int return value cannot
     * signal that the element is absent.
     */
    int getMinPoolSize();
    
    XmlInt xgetMinPoolSize();
    
    /**
     * True while the element exists in the XML; after unsetMinPoolSize it reports false, and after
     * setMinPoolSize it reports true again.
     */
    boolean isSetMinPoolSize();
    
    void setMinPoolSize( int i );
    
    void xsetMinPoolSize( XmlInt xmlint );
    
    /**
     * Removes the element so the setting is left out of the XML altogether, which is not the same
     * as writing 0.
     */
    void unsetMinPoolSize();
    
    int getMaxPoolSize();
    
    XmlInt xgetMaxPoolSize();
    
    boolean isSetMaxPoolSize();
    
    void setMaxPoolSize( int i );
    
    void xsetMaxPoolSize( XmlInt xmlint );
    
    void unsetMaxPoolSize();
    
    int getCheckoutTimeout();
    
    XmlInt xgetCheckoutTimeout();
    
    boolean isSetCheckoutTimeout();
    
    void setCheckoutTimeout( int i );
    
    void xsetCheckoutTimeout( XmlInt xmlint );
    
    void unsetCheckoutTimeout();
    
    int getMaxIdleTime();
    
    XmlInt xgetMaxIdleTime();
    
    boolean isSetMaxIdleTime();
    
    void setMaxIdleTime( int i );
    
    void xsetMaxIdleTime( XmlInt xmlint );
    
    void unsetMaxIdleTime();
    
    int getIdleConnectionTestPeriod();
    
    XmlInt xgetIdleConnectionTestPeriod();
    
    boolean isSetIdleConnectionTestPeriod();
    
    void setIdleConnectionTestPeriod( int i );
    
    void xsetIdleConnectionTestPeriod( XmlInt xmlint );
    
    void unsetIdleConnectionTestPeriod();
    
    /**
     * A boolean getter cannot tell false from absent, so isSetTestConnectionOnCheckin tells
     * whether the value was written at all.
     */
    boolean getTestConnectionOnCheckin();
    
    XmlBoolean xgetTestConnectionOnCheckin();
    
    boolean isSetTestConnectionOnCheckin();
    
    void setTestConnectionOnCheckin( boolean flag );
    
    void xsetTestConnectionOnCheckin( XmlBoolean xmlboolean );
    
    void unsetTestConnectionOnCheckin();
    
    boolean getTestConnectionOnCheckout();
    
    XmlBoolean xgetTestConnectionOnCheckout();
    
    boolean isSetTestConnectionOnCheckout();
    
    void setTestConnectionOnCheckout( boolean flag );
    
    void xsetTestConnectionOnCheckout( XmlBoolean xmlboolean );
    
    void unsetTestConnectionOnCheckout();
    
    int getMaxStatements();
    
    XmlInt xgetMaxStatements();
    
    boolean isSetMaxStatements();
    
    void setMaxStatements( int i );
    
    void xsetMaxStatements( XmlInt xmlint );
    
    void unsetMaxStatements();
    
    int getMaxStatementsPerConnection();
    
    XmlInt xgetMaxStatementsPerConnection();
    
    boolean isSetMaxStatementsPerConnection();
    
    void setMaxStatementsPerConnection( int i );
    
    void xsetMaxStatementsPerConnection( XmlInt xmlint );
    
    void unsetMaxStatementsPerConnection();
    
    int getAcquireIncrement();
    
    XmlInt xgetAcquireIncrement();
    
    boolean isSetAcquireIncrement();
    
    void setAcquireIncrement( int i );
    
    void xsetAcquireIncrement( XmlInt xmlint );
    
    void unsetAcquireIncrement();
    
    String getName();
    
    XmlString xgetName();
    
    void setName( String str );
    
    void xsetName( XmlString xmlstring );
    
    /**
     * Static entry points for obtaining instances; each asks XmlBeans.getContextTypeLoader(), the
     * loader tied to the current thread's context class loader, to work with type, then casts the
     * XmlObject it returns.
     */
    public static final class Factory {
        /**
         * Builds an empty object of this type with default options, ready to be filled through the
         * setters.
         */
        public static XBC3P0Pool newInstance() {
            return ( XBC3P0Pool )XmlBeans.getContextTypeLoader().newInstance( com.neusoft.unieap.connection.xb.config.XBC3P0Pool.type, null );
        }
        
        public static XBC3P0Pool newInstance( XmlOptions xmloptions ) {
            return ( XBC3P0Pool )XmlBeans.getContextTypeLoader().newInstance( com.neusoft.unieap.connection.xb.config.XBC3P0Pool.type, xmloptions );
        }
        
        /**
         * Malformed XML raises XmlException; parsing alone does not fully check values against the
         * schema, so call validate() on the result where that matters.
         */
        public static XBC3P0Pool parse( String s ) throws XmlException {
            return ( XBC3P0Pool )XmlBeans.getContextTypeLoader().parse( s, com.neusoft.unieap.connection.xb.config.XBC3P0Pool.type, null );
        }
        
        public static XBC3P0Pool parse( String s, XmlOptions xmloptions ) throws XmlException {
            return ( XBC3P0Pool )XmlBeans.getContextTypeLoader().parse( s, com.neusoft.unieap.connection.xb.config.XBC3P0Pool.type, xmloptions );
        }
        
        /**
         * The File, URL, InputStream and Reader forms read from that source and also raise
         * IOException when reading fails.
         */
        public static XBC3P0Pool parse( File file ) throws XmlException, IOException {
            return ( XBC3P0Pool )XmlBeans.getContextTypeLoader().parse( file, com.neusoft.unieap.connection.xb.config.XBC3P0Pool.type, null );
        }
        
        public static XBC3P0Pool parse( File file, XmlOptions xmloptions ) throws XmlException, IOException {
            return ( XBC3P0Pool )XmlBeans.getContextTypeLoader().parse( file, com.neusoft.unieap.connection.xb.config.XBC3P0Pool.type, xmloptions );
        }
        
        public static XBC3P0Pool parse( URL url ) throws XmlException, IOException {
            return ( XBC3P0Pool )XmlBeans.getContextTypeLoader().parse( url, com.neusoft.unieap.connection.xb.config.XBC3P0Pool.type, null );
        }
        
        public static XBC3P0Pool parse( URL url, XmlOptions xmloptions ) throws XmlException, IOException {
            return ( XBC3P0Pool )XmlBeans.getContextTypeLoader().parse( url, com.neusoft.unieap.connection.xb.config.XBC3P0Pool.type, xmloptions );
        }
        
        /**
         * A byte stream lets the XML declaration choose the character encoding, unlike the Reader
         * form, which receives characters already decoded.
         */
        public static XBC3P0Pool parse( InputStream inputstream ) throws XmlException, IOException {
            return ( XBC3P0Pool )XmlBeans.getContextTypeLoader().parse( inputstream, com.neusoft.unieap.connection.xb.config.XBC3P0Pool.type, null );
        }
        
        public static XBC3P0Pool parse( InputStream inputstream, XmlOptions xmloptions ) throws XmlException, IOException {
            return ( XBC3P0Pool )XmlBeans.getContextTypeLoader().parse( inputstream, com.neusoft.unieap.connection.xb.config.XBC3P0Pool.type, xmloptions );
        }
        
        public static XBC3P0Pool parse( Reader reader ) throws XmlException, IOException {
            return ( XBC3P0Pool )XmlBeans.getContextTypeLoader().parse( reader, com.neusoft.unieap.connection.xb.config.XBC3P0Pool.type, null );
        }
        
        public static XBC3P0Pool parse( Reader reader, XmlOptions xmloptions ) throws XmlException, IOException {
            return ( XBC3P0Pool )XmlBeans.getContextTypeLoader().parse( reader, com.neusoft.unieap.connection.xb.config.XBC3P0Pool.type, xmloptions );
        }
        
        /**
         * Builds the object from an existing DOM node, for XML that another parser has already
         * loaded.
         */
        public static XBC3P0Pool parse( Node node ) throws XmlException {
            return ( XBC3P0Pool )XmlBeans.getContextTypeLoader().parse( node, com.neusoft.unieap.connection.xb.config.XBC3P0Pool.type, null );
        }
        
        public static XBC3P0Pool parse( Node node, XmlOptions xmloptions ) throws XmlException {
            return ( XBC3P0Pool )XmlBeans.getContextTypeLoader().parse( node, com.neusoft.unieap.connection.xb.config.XBC3P0Pool.type, xmloptions );
        }
        
        public static XBC3P0Pool parse( XMLInputStream xmlinputstream ) throws XmlException, XMLStreamException {
            return ( XBC3P0Pool )XmlBeans.getContextTypeLoader().parse( xmlinputstream, com.neusoft.unieap.connection.xb.config.XBC3P0Pool.type, null );
        }
        
        public static XBC3P0Pool parse( XMLInputStream xmlinputstream, XmlOptions xmloptions ) throws XmlException, XMLStreamException {
            return ( XBC3P0Pool )XmlBeans.getContextTypeLoader().parse( xmlinputstream, com.neusoft.unieap.connection.xb.config.XBC3P0Pool.type, xmloptions );
        }
        
        /**
         * Wraps the stream so its events are checked against this type as they are read,
         * validating without building an object first.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xmlinputstream ) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xmlinputstream, com.neusoft.unieap.connection.xb.config.XBC3P0Pool.type, null );
        }
        
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xmlinputstream, XmlOptions xmloptions ) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xmlinputstream, com.neusoft.unieap.connection.xb.config.XBC3P0Pool.type, xmloptions );
        }
        
        private Factory() {
        }
    }
}
