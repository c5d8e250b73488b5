package com.neusoft.unieap.datawindow.metadata.xml;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

import schema.system.sBA36A753EDD22DE7382273B06DD2758E.TypeSystemHolder;

/**
 * A document containing one filters element.
 * 
 * This is a complex type.
 */
public interface FiltersDocument extends XmlObject
{
    /**
     * The schema type of the whole filters document, looked up once by handle from the same type
     * system holder that FilterDocument uses. It hides the inherited XmlObject.type, so the
     * unqualified type in this file's outer Factory means this field. Renaming it would make that
     * factory build untyped objects, and its casts would then fail.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("filters3680doctype");
    
    /**
     * Gets the "filters" element
     */
    com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument.Filters getFilters();
    
    /**
     * Sets the "filters" element
     */
    void setFilters(com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument.Filters filters);
    
    /**
     * Appends and returns a new empty "filters" element
     */
    com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument.Filters addNewFilters();
    
    /**
     * An XML filters element.
     * 
     * This is a complex type.
     */
    public interface Filters extends XmlObject
    {
        /**
         * The schema type of the filters element. Its filter entries are FilterDocument.Filter
         * instances, so both interfaces depend on the same type system being visible to the
         * context class loader. Filters.Factory resolves its unqualified type here, not to
         * FiltersDocument.type.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("filtersbee7elemtype");
        
        /**
         * Gets array of all "filter" elements
         */
        com.neusoft.unieap.datawindow.metadata.xml.FilterDocument.Filter[] getFilterArray();
        
        /**
         * Gets ith "filter" element
         */
        com.neusoft.unieap.datawindow.metadata.xml.FilterDocument.Filter getFilterArray(int i);
        
        /**
         * Returns number of "filter" element
         */
        int sizeOfFilterArray();
        
        /**
         * Sets array of all "filter" element
         */
        void setFilterArray(com.neusoft.unieap.datawindow.metadata.xml.FilterDocument.Filter[] filterArray);
        
        /**
         * Sets ith "filter" element
         */
        void setFilterArray(int i, com.neusoft.unieap.datawindow.metadata.xml.FilterDocument.Filter filter);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "filter" element
         */
        com.neusoft.unieap.datawindow.metadata.xml.FilterDocument.Filter insertNewFilter(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "filter" element
         */
        com.neusoft.unieap.datawindow.metadata.xml.FilterDocument.Filter addNewFilter();
        
        /**
         * Removes the ith "filter" element
         */
        void removeFilter(int i);
        
        /**
         * Gets the "logicalmean" attribute
         */
        java.lang.String getLogicalmean();
        
        /**
         * Gets (as xml) the "logicalmean" attribute
         */
        org.apache.xmlbeans.XmlString xgetLogicalmean();
        
        /**
         * True if has "logicalmean" attribute
         */
        boolean isSetLogicalmean();
        
        /**
         * Sets the "logicalmean" attribute
         */
        void setLogicalmean(java.lang.String logicalmean);
        
        /**
         * Sets (as xml) the "logicalmean" attribute
         */
        void xsetLogicalmean(org.apache.xmlbeans.XmlString logicalmean);
        
        /**
         * Unsets the "logicalmean" attribute
         */
        void unsetLogicalmean();
        
        /**
         * Gets the "pattern" attribute
         */
        java.lang.String getPattern();
        
        /**
         * Gets (as xml) the "pattern" attribute
         */
        org.apache.xmlbeans.XmlString xgetPattern();
        
        /**
         * True if has "pattern" attribute
         */
        boolean isSetPattern();
        
        /**
         * Sets the "pattern" attribute
         */
        void setPattern(java.lang.String pattern);
        
        /**
         * Sets (as xml) the "pattern" attribute
         */
        void xsetPattern(org.apache.xmlbeans.XmlString pattern);
        
        /**
         * Unsets the "pattern" attribute
         */
        void unsetPattern();

        /**
         * True when the query window lets the user build the condition.
         */
        boolean getCustomQuery();

        /**
         * How many filters the query window puts in one row; null when not given.
         */
        java.math.BigInteger getColsInOneRow();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates a detached filters element with no filter children and no logicalmean or
             * pattern attribute. To read one from XML, parse a FiltersDocument, because this
             * factory offers no parse methods.
             */
            public static com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument.Filters newInstance() {
              // The loader comes from the calling thread's context class loader. Null options
              // means the defaults apply.
              return (com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument.Filters) XmlBeans.getContextTypeLoader().newInstance( type, null );
            }
            
            /**
             * The options apply only to this one creation.
             */
            public static com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument.Filters newInstance( XmlOptions options ) {
              return (com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument.Filters) XmlBeans.getContextTypeLoader().newInstance( type, options );
            }
            
            /**
             * Private so the class stays a holder of static methods and is never instantiated.
             */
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
         * Creates an empty document with no filters element until addNewFilters or setFilters is
         * called.
         */
        public static com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument newInstance() {
          return (com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument) XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        public static com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument newInstance( XmlOptions options ) {
          return (com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument) XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument parse(java.lang.String xmlAsString) throws XmlException {
          // The string must hold the complete XML text. A root element that does not match this
          // document type is reported as an XmlException. Parsing alone does not enforce the full
          // schema, so call validate() on the result when the nested filters must meet their
          // constraints.
          return (com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument parse(java.io.File file) throws XmlException, java.io.IOException {
          // IOException covers failures to open or read the file, and XmlException covers bad
          // content, so the two need separate handling.
          return (com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument) XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument) XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        /** @param u the url from which to load an xml document */
        public static com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument parse(java.net.URL u) throws XmlException, java.io.IOException {
          // The loader fetches the URL itself, so access failures come out as IOException.
          return (com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument) XmlBeans.getContextTypeLoader().parse( u, type, null );
        }
        
        /** @param u the url from which to load an xml document */
        public static com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument) XmlBeans.getContextTypeLoader().parse( u, type, options );
        }
        
        /** @param is the inputstream from which to load an xml document */
        public static com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          // Prefer this byte-stream form when the encoding must be taken from the document's XML
          // declaration.
          return (com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument) XmlBeans.getContextTypeLoader().parse( is, type, null );
        }
        
        /** @param is the inputstream from which to load an xml document */
        public static com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument) XmlBeans.getContextTypeLoader().parse( is, type, options );
        }
        
        /** @param r the reader from which to load an xml document */
        public static com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument parse(java.io.Reader r) throws XmlException, java.io.IOException {
          // The Reader must already decode with the right charset, because the declared encoding
          // is not used for decoding here.
          return (com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument) XmlBeans.getContextTypeLoader().parse( r, type, null );
        }
        
        /** @param r the reader from which to load an xml document */
        public static com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument) XmlBeans.getContextTypeLoader().parse( r, type, options );
        }
        
        /** @param node the XML Node from which to load an xml document */
        public static com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument parse(org.w3c.dom.Node node) throws XmlException {
          // Reads from an existing DOM node, so no IOException is declared.
          return (com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument) XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        
        /** @param node the XML Node from which to load an xml document */
        public static com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument) XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        /** @param xis the xmlinputstream from which to load an xml document */
        public static com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Errors from the underlying stream come out as XMLStreamException, separate from
          // XmlException for content that does not fit this type.
          return (com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument) XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        /** @param xis the xmlinputstream from which to load an xml document */
        public static com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument) XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        /**
         * Validation happens as events are pulled, so errors appear only while the returned stream
         * is read.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }
        
        /**
         * Private so the class stays a holder of static methods and is never instantiated.
         */
        private Factory() { } // No instance of this class allowed
    }
}
