/*
 * Holds the content of the configuration root as two independent ordered lists of XmlBeans child
 * elements, one of XBC3P0Pool entries and one of XBJndi entries. Each list has the same
 * operations: read all or one by index, count, replace all or one, insert or append an empty
 * entry, and remove by index. Indices are counted separately within each list, so index 0 of the
 * c3p0 list and index 0 of the JNDI list name different elements. Objects usually come from
 * XBConnectionConfigDocument.getConnectionConfig, though the nested Factory can also create or
 * parse this type alone.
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
 * Objects returned by the list methods are live parts of the XML, so changing a returned
 * XBC3P0Pool changes the document it came from.
 */
public interface XBConnectionPools extends XmlObject {
    /**
     * Resolved once at interface initialization and passed by every Factory method so the loader
     * builds this type.
     */
    public static final SchemaType type = ( SchemaType )TypeSystemHolder.typeSystem.resolveHandle( "connectionpoolsb69btype" );
    
    /**
     * Returns every c3p0 entry in document order; an element with no such children gives an array
     * of length 0.
     */
    XBC3P0Pool[] getC3P0ConnectionArray();
    
    /**
     * Valid indices run from 0 to sizeOfC3P0ConnectionArray() minus 1.
     */
    XBC3P0Pool getC3P0ConnectionArray( int i );
    
    /**
     * Use this count to bound index loops instead of fetching the whole array each time.
     */
    int sizeOfC3P0ConnectionArray();
    
    /**
     * Replaces the whole c3p0 list with the given entries; the JNDI list is not touched.
     */
    void setC3P0ConnectionArray( XBC3P0Pool[] xbc3p0pools );
    
    /**
     * Replaces the entry at an existing index; the list keeps the same length.
     */
    void setC3P0ConnectionArray( int i, XBC3P0Pool xbc3p0pool );
    
    /**
     * Inserts an empty entry at i and shifts later ones up: with three entries, inserting at 1
     * moves the old entry 1 to index 2 and the old entry 2 to index 3.
     */
    XBC3P0Pool insertNewC3P0Connection( int i );
    
    /**
     * Appends an empty entry at the end and returns it for filling, so its index equals the count
     * before the call.
     */
    XBC3P0Pool addNewC3P0Connection();
    
    /**
     * Removing shifts later entries down: with three entries, removing 1 leaves two, and the
     * former entry 2 becomes index 1, so loops that remove while counting up skip elements.
     */
    void removeC3P0Connection( int i );
    
    /**
     * The JNDI methods mirror the c3p0 ones exactly, with the same index and shifting rules on
     * their own separate list.
     */
    XBJndi[] getJndiConnectionArray();
    
    XBJndi getJndiConnectionArray( int i );
    
    int sizeOfJndiConnectionArray();
    
    void setJndiConnectionArray( XBJndi[] xbjndis );
    
    void setJndiConnectionArray( int i, XBJndi xbjndi );
    
    XBJndi insertNewJndiConnection( int i );
    
    XBJndi addNewJndiConnection();
    
    void removeJndiConnection( int i );
    
    /**
     * Static entry points that pass this type to the context type loader and cast the result.
     */
    public static final class Factory {
        /**
         * Builds an empty content object with no entries in either list.
         */
        public static XBConnectionPools newInstance() {
            return ( XBConnectionPools )XmlBeans.getContextTypeLoader().newInstance( com.neusoft.unieap.connection.xb.config.XBConnectionPools.type, null );
        }
        
        public static XBConnectionPools newInstance( XmlOptions xmloptions ) {
            return ( XBConnectionPools )XmlBeans.getContextTypeLoader().newInstance( com.neusoft.unieap.connection.xb.config.XBConnectionPools.type, xmloptions );
        }
        
        /**
         * Parses XML whose content matches this type directly, rather than a whole configuration
         * document.
         */
        public static XBConnectionPools parse( String s ) throws XmlException {
            return ( XBConnectionPools )XmlBeans.getContextTypeLoader().parse( s, com.neusoft.unieap.connection.xb.config.XBConnectionPools.type, null );
        }
        
        public static XBConnectionPools parse( String s, XmlOptions xmloptions ) throws XmlException {
            return ( XBConnectionPools )XmlBeans.getContextTypeLoader().parse( s, com.neusoft.unieap.connection.xb.config.XBConnectionPools.type, xmloptions );
        }
        
        public static XBConnectionPools parse( File file ) throws XmlException, IOException {
            return ( XBConnectionPools )XmlBeans.getContextTypeLoader().parse( file, com.neusoft.unieap.connection.xb.config.XBConnectionPools.type, null );
        }
        
        public static XBConnectionPools parse( File file, XmlOptions xmloptions ) throws XmlException, IOException {
            return ( XBConnectionPools )XmlBeans.getContextTypeLoader().parse( file, com.neusoft.unieap.connection.xb.config.XBConnectionPools.type, xmloptions );
        }
        
        public static XBConnectionPools parse( URL url ) throws XmlException, IOException {
            return ( XBConnectionPools )XmlBeans.getContextTypeLoader().parse( url, com.neusoft.unieap.connection.xb.config.XBConnectionPools.type, null );
        }
        
        public static XBConnectionPools parse( URL url, XmlOptions xmloptions ) throws XmlException, IOException {
            return ( XBConnectionPools )XmlBeans.getContextTypeLoader().parse( url, com.neusoft.unieap.connection.xb.config.XBConnectionPools.type, xmloptions );
        }
        
        /**
         * Stream and file variants also raise IOException when reading fails.
         */
        public static XBConnectionPools parse( InputStream inputstream ) throws XmlException, IOException {
            return ( XBConnectionPools )XmlBeans.getContextTypeLoader().parse( inputstream, com.neusoft.unieap.connection.xb.config.XBConnectionPools.type, null );
        }
        
        public static XBConnectionPools parse( InputStream inputstream, XmlOptions xmloptions ) throws XmlException, IOException {
            return ( XBConnectionPools )XmlBeans.getContextTypeLoader().parse( inputstream, com.neusoft.unieap.connection.xb.config.XBConnectionPools.type, xmloptions );
        }
        
        public static XBConnectionPools parse( Reader reader ) throws XmlException, IOException {
            return ( XBConnectionPools )XmlBeans.getContextTypeLoader().parse( reader, com.neusoft.unieap.connection.xb.config.XBConnectionPools.type, null );
        }
        
        public static XBConnectionPools parse( Reader reader, XmlOptions xmloptions ) throws XmlException, IOException {
            return ( XBConnectionPools )XmlBeans.getContextTypeLoader().parse( reader, com.neusoft.unieap.connection.xb.config.XBConnectionPools.type, xmloptions );
        }
        
        public static XBConnectionPools parse( Node node ) throws XmlException {
            return ( XBConnectionPools )XmlBeans.getContextTypeLoader().parse( node, com.neusoft.unieap.connection.xb.config.XBConnectionPools.type, null );
        }
        
        public static XBConnectionPools parse( Node node, XmlOptions xmloptions ) throws XmlException {
            return ( XBConnectionPools )XmlBeans.getContextTypeLoader().parse( node, com.neusoft.unieap.connection.xb.config.XBConnectionPools.type, xmloptions );
        }
        
        public static XBConnectionPools parse( XMLInputStream xmlinputstream ) throws XmlException, XMLStreamException {
            return ( XBConnectionPools )XmlBeans.getContextTypeLoader().parse( xmlinputstream, com.neusoft.unieap.connection.xb.config.XBConnectionPools.type, null );
        }
        
        public static XBConnectionPools parse( XMLInputStream xmlinputstream, XmlOptions xmloptions ) throws XmlException, XMLStreamException {
            return ( XBConnectionPools )XmlBeans.getContextTypeLoader().parse( xmlinputstream, com.neusoft.unieap.connection.xb.config.XBConnectionPools.type, xmloptions );
        }
        
        /**
         * Checks stream events against this type while they are read, without building an object.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xmlinputstream ) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xmlinputstream, com.neusoft.unieap.connection.xb.config.XBConnectionPools.type, null );
        }
        
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xmlinputstream, XmlOptions xmloptions ) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xmlinputstream, com.neusoft.unieap.connection.xb.config.XBConnectionPools.type, xmloptions );
        }
        
        private Factory() {
        }
    }
}
