/*
 * Binds XML whose root is a scenario element to typed Java objects through Apache XMLBeans. The
 * outer document type holds that one root, and the nested Scenario type exposes its id and
 * tree-node visibility both as Java strings and as XmlString values. Each of the two types takes
 * its SchemaType from the same shared type system holder. Every Factory method hands that
 * SchemaType to the context type loader, which builds or parses an object of that type. A caller
 * first gets a document from newInstance or parse, then reaches the root with getScenario or
 * creates it with addNewScenario, and only then reads or writes the scenario's values.
 */
package com.neusoft.unieap.workshop.template.pagenavi;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

import schema.system.s39449FA8C88AF73FEB0CB34FE6BA1876.TypeSystemHolder;

/**
 * Document-level type whose single child slot is the scenario root. getScenario yields null while
 * that slot is empty, as it is on a document fresh from Factory.newInstance.
 */
public interface ScenarioDocument extends XmlObject
{
    /**
     * Resolved once when the interface is initialised: resolveHandle looks the handle string up in
     * the shared type system. The Factory below passes this value on every call, so each new or
     * parsed object is bound to exactly this document type.
     */
    public static final SchemaType type = (SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("scenariob847doctype");
    
    /**
     * Gets the "scenario" element
     */
    com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument.Scenario getScenario();
    
    /**
     * Sets the "scenario" element
     */
    void setScenario(com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument.Scenario scenario);
    
    /**
     * Appends and returns a new empty "scenario" element
     */
    com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument.Scenario addNewScenario();
    
    /**
     * An XML scenario element.
     *
     * This is a complex type.
     */
    public interface Scenario extends XmlObject
    {
        /**
         * Element-level type, separate from the document type above. Scenario.Factory creates
         * objects of this type, so they are standalone scenario values, not ScenarioDocument
         * instances holding a root. The x-prefixed accessors exchange XmlString objects rather
         * than Java strings, for callers that need the schema-typed value.
         */
        public static final SchemaType type = (SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("scenario1a93elemtype");
        
        /**
         * Gets the id
         */
        java.lang.String getId();
        
        /**
         * Gets (as xml) the id
         */
        org.apache.xmlbeans.XmlString xgetId();
        
        /**
         * Sets the id
         */
        void setId(java.lang.String id);
        
        /**
         * Sets (as xml) the id
         */
        void xsetId(org.apache.xmlbeans.XmlString id);
        
        /**
         * Gets the tree nodes visibility
         */
        java.lang.String getTreenodsVisibility();
        
        /**
         * Gets (as xml) the tree nodes visibility
         */
        org.apache.xmlbeans.XmlString xgetTreenodsVisibility();
        
        /**
         * Sets the tree nodes visibility
         */
        void setTreenodsVisibility(java.lang.String treenodsVisibility);
        
        /**
         * Sets (as xml) the tree nodes visibility
         */
        void xsetTreenodsVisibility(org.apache.xmlbeans.XmlString treenodsVisibility);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            /**
             * Builds an empty Scenario through the type loader tied to the current thread's
             * context class loader; passing null for options makes the loader use its defaults.
             */
            public static com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument.Scenario newInstance() {
              return (com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument.Scenario) XmlBeans.getContextTypeLoader().newInstance( com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument.Scenario.type, null ); }
            
            /**
             * Same as the no-argument form, except the caller's options reach the loader in place
             * of null.
             */
            public static com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument.Scenario newInstance(XmlOptions options) {
              return (com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument.Scenario) XmlBeans.getContextTypeLoader().newInstance( com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument.Scenario.type, options ); }
            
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
         * Creates an empty document of the scenario document type. It has no root yet, so call
         * addNewScenario before reading or setting any scenario values.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument newInstance() {
          return (com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument) XmlBeans.getContextTypeLoader().newInstance( com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument.type, null ); }
        
        /**
         * Forwards the given options to the loader instead of the null used by the overload above.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument newInstance(XmlOptions options) {
          return (com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument) XmlBeans.getContextTypeLoader().newInstance( com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string and binds the result to the document type. Text that is not
          // well-formed XML raises XmlException instead of returning, and the cast relies on the
          // loader producing the type it was passed.
          return (com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument.type, null ); }
        
        /**
         * Identical parse with caller options; passing null here behaves like the one-argument
         * form.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument parse(java.lang.String xmlAsString, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file before parsing, so a missing or unreadable file fails with IOException,
          // kept apart from the XmlException raised for bad content.
          return (com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument) XmlBeans.getContextTypeLoader().parse( file, com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument.type, null ); }
        
        public static com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument parse(java.io.File file, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File parse with caller-supplied options in place of null.
          return (com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument) XmlBeans.getContextTypeLoader().parse( file, com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument.type, options ); }
        
        /** @param u the URL from which to load an xml document */
        public static com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Fetches the resource at the URL and parses what comes back; connection or access
          // failures surface as IOException.
          return (com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument) XmlBeans.getContextTypeLoader().parse( u, com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument.type, null ); }
        
        public static com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument parse(java.net.URL u, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // URL parse that passes the caller's options through.
          return (com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument) XmlBeans.getContextTypeLoader().parse( u, com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument.type, options ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses raw bytes, so the XML parser works out the character encoding from the content
          // itself rather than from the caller.
          return (com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument) XmlBeans.getContextTypeLoader().parse( is, com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument.type, null ); }
        
        public static com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument parse(java.io.InputStream is, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Byte-stream parse with caller options.
          return (com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument) XmlBeans.getContextTypeLoader().parse( is, com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument.type, options ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses characters the Reader has already decoded, so the caller's choice of charset
          // governs how the text is read.
          return (com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument) XmlBeans.getContextTypeLoader().parse( r, com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument.type, null ); }
        
        public static com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument parse(java.io.Reader r, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reader parse with caller options.
          return (com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument) XmlBeans.getContextTypeLoader().parse( r, com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument.type, options ); }
        
        public static com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Binds an existing DOM node instead of reading text, which is why only XmlException is
          // declared and no IOException.
          return (com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument) XmlBeans.getContextTypeLoader().parse( node, com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument.type, null ); }
        
        public static com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument parse(org.w3c.dom.Node node, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // DOM parse with caller options.
          return (com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument) XmlBeans.getContextTypeLoader().parse( node, com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument.type, options ); }
        
        public static com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Builds the document from an XMLBeans event stream; problems reading events come back
          // as XMLStreamException.
          return (com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument) XmlBeans.getContextTypeLoader().parse( xis, com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument.type, null ); }
        
        public static com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Event-stream parse with caller options.
          return (com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument) XmlBeans.getContextTypeLoader().parse( xis, com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument.type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a stream, not a document. The result wraps the given stream so that events
          // read through it are checked against the document type as they pass.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument.type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating wrapper that hands the caller's options to the loader.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
