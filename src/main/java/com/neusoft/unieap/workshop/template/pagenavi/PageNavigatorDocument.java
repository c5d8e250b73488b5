/*
 * Declares the XMLBeans view of a PageNavigator document: the document holds one PageNavigator
 * element, which holds Title, ResourceTree and Scenarios children, each with get, set and add-new
 * accessors. Both levels carry a SchemaType resolved from the compiled type system. The outer
 * Factory creates or parses whole documents, while the inner one only creates a PageNavigator
 * element that can then be given to setPageNavigator. All Factory methods go through the context
 * type loader with the matching type and cast its result to the interface.
 */
package com.neusoft.unieap.workshop.template.pagenavi;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

import schema.system.s39449FA8C88AF73FEB0CB34FE6BA1876.TypeSystemHolder;

/**
 * A document whose root is the PageNavigator element: a title, the resource tree and the scenarios.
 */
public interface PageNavigatorDocument extends XmlObject
{
    /**
     * Looks up the compiled document type by its handle in the type system holder; the factories
     * pass it to tell the loader what to build.
     */
    public static final SchemaType type = (SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("pagenavigator19a1doctype");
    
    /**
     * Gets the "PageNavigator" element
     */
    com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument.PageNavigator getPageNavigator();
    
    /**
     * Sets the "PageNavigator" element
     */
    void setPageNavigator(com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument.PageNavigator pageNavigator);
    
    /**
     * Appends and returns a new empty "PageNavigator" element
     */
    com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument.PageNavigator addNewPageNavigator();
    
    /**
     * An XML PageNavigator(@http://www.neusoft.com/unieap/workshop/template/pagenavi).
     *
     * This is a complex type.
     */
    public interface PageNavigator extends XmlObject
    {
        /**
         * The element's own type, used by the inner Factory to create an element on its own,
         * outside any document.
         */
        public static final SchemaType type = (SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("pagenavigatorf14delemtype");
        
        /**
         * Gets the "Title" element
         */
        com.neusoft.unieap.workshop.template.pagenavi.TitleDocument.Title getTitle();
        
        /**
         * Sets the "Title" element
         */
        void setTitle(com.neusoft.unieap.workshop.template.pagenavi.TitleDocument.Title title);
        
        /**
         * Appends and returns a new empty "Title" element
         */
        com.neusoft.unieap.workshop.template.pagenavi.TitleDocument.Title addNewTitle();
        
        /**
         * Gets the "ResourceTree" element
         */
        com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument.ResourceTree getResourceTree();
        
        /**
         * Sets the "ResourceTree" element
         */
        void setResourceTree(com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument.ResourceTree resourceTree);
        
        /**
         * Appends and returns a new empty "ResourceTree" element
         */
        com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument.ResourceTree addNewResourceTree();
        
        /**
         * Gets the "Scenarios" element
         */
        com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument.Scenarios getScenarios();
        
        /**
         * Sets the "Scenarios" element
         */
        void setScenarios(com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument.Scenarios scenarios);
        
        /**
         * Appends and returns a new empty "Scenarios" element
         */
        com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument.Scenarios addNewScenarios();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            /**
             * Creates an empty PageNavigator with default options; XmlBeans.getContextTypeLoader
             * uses the current thread's context class loader to find the type system.
             */
            public static com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument.PageNavigator newInstance() {
              return (com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument.PageNavigator) XmlBeans.getContextTypeLoader().newInstance( com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument.PageNavigator.type, null ); }
            
            /**
             * The options, such as a document type or character encoding for saving, apply to the
             * new element.
             */
            public static com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument.PageNavigator newInstance(XmlOptions options) {
              return (com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument.PageNavigator) XmlBeans.getContextTypeLoader().newInstance( com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument.PageNavigator.type, options ); }
            
            /**
             * Private constructor: only the static methods are used.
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
         * Creates an empty document; addNewPageNavigator then adds its root element.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument newInstance() {
          return (com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument) XmlBeans.getContextTypeLoader().newInstance( com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument.type, null ); }
        
        /**
         * Passing null options, as the no-argument form does, gives default behaviour.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument newInstance(XmlOptions options) {
          return (com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument) XmlBeans.getContextTypeLoader().newInstance( com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument.type, options ); }
        
        /**
         * Parses XML text held in a string and types the result as this document; XmlException is
         * thrown when the text is not well-formed XML.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          return (com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument.type, null ); }
        
        /**
         * The options can control parsing, for example by setting a document type or load
         * behaviour.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument parse(java.lang.String xmlAsString, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument.type, options ); }
        
        /**
         * Reads the file; its encoding is taken from the bytes and XML declaration, and read
         * errors come out as IOException.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument) XmlBeans.getContextTypeLoader().parse( file, com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument.type, null ); }
        
        public static com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument parse(java.io.File file, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument) XmlBeans.getContextTypeLoader().parse( file, com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument.type, options ); }
        
        /**
         * The stream is read as bytes, so the parser works out the encoding; the caller still owns
         * and closes the stream.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument) XmlBeans.getContextTypeLoader().parse( is, com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument.type, null ); }
        
        public static com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument parse(java.io.InputStream is, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument) XmlBeans.getContextTypeLoader().parse( is, com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument.type, options ); }
        
        /**
         * A Reader supplies characters that are already decoded, so any encoding in the XML
         * declaration does not change how they are read.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument) XmlBeans.getContextTypeLoader().parse( r, com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument.type, null ); }
        
        public static com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument parse(java.io.Reader r, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument) XmlBeans.getContextTypeLoader().parse( r, com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument.type, options ); }
        
        /**
         * Opens and reads the URL; a failure to connect or read comes out as IOException, and bad
         * XML as XmlException.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument) XmlBeans.getContextTypeLoader().parse( u, com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument.type, null ); }
        
        public static com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument parse(java.net.URL u, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument) XmlBeans.getContextTypeLoader().parse( u, com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument.type, options ); }
        
        /**
         * Private constructor: only the static methods are used.
         */
        private Factory() { } // No instance of this class allowed
    }
}
