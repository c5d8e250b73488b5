/*
 * Binds XML whose root is a scenarios element to typed Java objects through Apache XMLBeans. The
 * outer document type holds that one root, and the nested Scenarios type carries a role child and
 * a person child, typed by the role and person element types of the same package. Every Factory
 * method passes a SchemaType drawn from the shared type system holder to the context type loader.
 * As a result, documents built or parsed here share one schema type system with the scenario and
 * title types. A caller gets a document from newInstance or parse, reaches or creates the root
 * with getScenarios or addNewScenarios, and then fills or reads the role and person children the
 * same way.
 */
package com.neusoft.unieap.workshop.template.pagenavi;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

import schema.system.s39449FA8C88AF73FEB0CB34FE6BA1876.TypeSystemHolder;

/**
 * Document-level type. getScenarios gives null until the root is present, which it is not on a new
 * document from Factory.newInstance.
 */
public interface ScenariosDocument extends XmlObject
{
    /**
     * Looked up once at interface initialisation. Every document Factory call below passes this
     * SchemaType, so the loader binds to the scenarios document rather than to any other type in
     * the shared system.
     */
    public static final SchemaType type = (SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("scenarios4026doctype");
    
    /**
     * Gets the "scenarios" element
     */
    com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument.Scenarios getScenarios();
    
    /**
     * Sets the "scenarios" element
     */
    void setScenarios(com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument.Scenarios scenarios);
    
    /**
     * Appends and returns a new empty "scenarios" element
     */
    com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument.Scenarios addNewScenarios();
    
    /**
     * An XML scenarios element.
     *
     * This is a complex type.
     */
    public interface Scenarios extends XmlObject
    {
        /**
         * Element-level type of the scenarios root. getRole and getPerson return null while that
         * child is absent, and addNewRole or addNewPerson create an empty child to fill in. The
         * accessors deal with one role and one person, with no indexed or array forms.
         */
        public static final SchemaType type = (SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("scenarios5c57elemtype");
        
        /**
         * Gets the "role" element
         */
        com.neusoft.unieap.workshop.template.pagenavi.RoleDocument.Role getRole();
        
        /**
         * Sets the "role" element
         */
        void setRole(com.neusoft.unieap.workshop.template.pagenavi.RoleDocument.Role role);
        
        /**
         * Appends and returns a new empty "role" element
         */
        com.neusoft.unieap.workshop.template.pagenavi.RoleDocument.Role addNewRole();
        
        /**
         * Gets the "person" element
         */
        com.neusoft.unieap.workshop.template.pagenavi.PersonDocument.Person getPerson();
        
        /**
         * Sets the "person" element
         */
        void setPerson(com.neusoft.unieap.workshop.template.pagenavi.PersonDocument.Person person);
        
        /**
         * Appends and returns a new empty "person" element
         */
        com.neusoft.unieap.workshop.template.pagenavi.PersonDocument.Person addNewPerson();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            /**
             * Creates an empty standalone Scenarios value, with neither role nor person yet, using
             * the context class loader's type loader and default options.
             */
            public static com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument.Scenarios newInstance() {
              return (com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument.Scenarios) XmlBeans.getContextTypeLoader().newInstance( com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument.Scenarios.type, null ); }
            
            /**
             * Passes the caller's options to the loader in place of null.
             */
            public static com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument.Scenarios newInstance(XmlOptions options) {
              return (com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument.Scenarios) XmlBeans.getContextTypeLoader().newInstance( com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument.Scenarios.type, options ); }
            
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
         * Creates an empty scenarios document; add the root with addNewScenarios before touching
         * role or person.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument newInstance() {
          return (com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument) XmlBeans.getContextTypeLoader().newInstance( com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument.type, null ); }
        
        /**
         * Same creation with the caller's options forwarded.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument newInstance(XmlOptions options) {
          return (com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument) XmlBeans.getContextTypeLoader().newInstance( com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the string and binds it to the scenarios document type; malformed XML raises
          // XmlException rather than yielding a result.
          return (com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument.type, null ); }
        
        /**
         * String parse with options; passing null matches the overload above.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument parse(java.lang.String xmlAsString, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The file is read first, so file-system failures appear as IOException while bad XML
          // content appears as XmlException.
          return (com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument) XmlBeans.getContextTypeLoader().parse( file, com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument.type, null ); }
        
        public static com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument parse(java.io.File file, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File parse with caller options.
          return (com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument) XmlBeans.getContextTypeLoader().parse( file, com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument.type, options ); }
        
        /** @param u the URL from which to load an xml document */
        public static com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Loads the document from the URL; any failure fetching it is an IOException,
          // independent of how the XML itself is judged.
          return (com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument) XmlBeans.getContextTypeLoader().parse( u, com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument.type, null ); }
        
        public static com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument parse(java.net.URL u, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // URL parse with options passed through.
          return (com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument) XmlBeans.getContextTypeLoader().parse( u, com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument.type, options ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Byte input, so the XML parser determines the character encoding from the bytes.
          return (com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument) XmlBeans.getContextTypeLoader().parse( is, com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument.type, null ); }
        
        public static com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument parse(java.io.InputStream is, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Byte-stream parse with options.
          return (com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument) XmlBeans.getContextTypeLoader().parse( is, com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument.type, options ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Character input, so decoding has already happened in the Reader the caller built.
          return (com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument) XmlBeans.getContextTypeLoader().parse( r, com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument.type, null ); }
        
        public static com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument parse(java.io.Reader r, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reader parse with options.
          return (com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument) XmlBeans.getContextTypeLoader().parse( r, com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument.type, options ); }
        
        public static com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Starts from an in-memory DOM node, so no I/O occurs and only XmlException is declared.
          return (com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument) XmlBeans.getContextTypeLoader().parse( node, com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument.type, null ); }
        
        public static com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument parse(org.w3c.dom.Node node, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // DOM node parse with options.
          return (com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument) XmlBeans.getContextTypeLoader().parse( node, com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument.type, options ); }
        
        public static com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Reads from an XMLBeans event stream; faults in the stream itself arrive as
          // XMLStreamException.
          return (com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument) XmlBeans.getContextTypeLoader().parse( xis, com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument.type, null ); }
        
        public static com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Event-stream parse with options.
          return (com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument) XmlBeans.getContextTypeLoader().parse( xis, com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument.type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps the given stream instead of building a document; each event pulled through the
          // wrapper is checked against the scenarios document type.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument.type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating wrapper with the caller's options.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
