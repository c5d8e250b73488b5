/*
 * Maps an XML document whose single root is a Role element, which carries an ordered list of
 * Scenario elements addressed by index, typed by ScenarioDocument. This is the same Scenario type
 * that PersonDocument uses. Callers start at the document-level Factory, which creates an empty
 * document or parses one from a string, file, stream, reader or URL, and then reach the Role
 * through getRole or addNewRole. The nested Factory creates a Role on its own. Both Factory
 * classes delegate to the XmlBeans context type loader and pass the matching type constant
 * resolved from the shared TypeSystemHolder.
 */
package com.neusoft.unieap.workshop.template.pagenavi;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

import schema.system.s39449FA8C88AF73FEB0CB34FE6BA1876.TypeSystemHolder;

/**
 * A document whose root is one Role element, which holds the scenarios of a role.
 */
public interface RoleDocument extends XmlObject
{
    /**
     * Document schema type, looked up by handle in the shared type system when the interface is
     * initialized. It is the type every document-level Factory method asks the loader for, so it
     * governs what those calls build and parse.
     */
    public static final SchemaType type = (SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("role4da1doctype");
    
    /**
     * Gets the "Role" element
     */
    com.neusoft.unieap.workshop.template.pagenavi.RoleDocument.Role getRole();
    
    /**
     * Sets the "Role" element
     */
    void setRole(com.neusoft.unieap.workshop.template.pagenavi.RoleDocument.Role role);
    
    /**
     * Appends and returns a new empty "Role" element
     */
    com.neusoft.unieap.workshop.template.pagenavi.RoleDocument.Role addNewRole();
    
    /**
     * An XML Role(@http://www.neusoft.com/unieap/workshop/template/pagenavi).
     *
     * This is a complex type.
     */
    public interface Role extends XmlObject
    {
        /**
         * Element schema type of Role, separate from the document type. Only the nested Factory
         * uses it, yielding a Role that is not wrapped in a document.
         */
        public static final SchemaType type = (SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("roleaed3elemtype");
        
        /**
         * Gets ith "Scenario" element
         */
        com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument.Scenario getScenarioArray(int i);
        
        /**
         * Returns number of "Scenario" element
         */
        int sizeOfScenarioArray();
        
        /**
         * Sets array of all "Scenario" element
         */
        void setScenarioArray(com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument.Scenario[] scenarioArray);
        
        /**
         * Sets ith "Scenario" element
         */
        void setScenarioArray(int i, com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument.Scenario scenario);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "Scenario" element
         */
        com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument.Scenario insertNewScenario(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "Scenario" element
         */
        com.neusoft.unieap.workshop.template.pagenavi.ScenarioDocument.Scenario addNewScenario();
        
        /**
         * Removes the ith "Scenario" element
         */
        void removeScenario(int i);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            /**
             * Gets a new empty Role from the type loader of the current thread's context class
             * loader, using null for default options. It casts the XmlObject result, relying on
             * the loader building the exact type requested.
             */
            public static com.neusoft.unieap.workshop.template.pagenavi.RoleDocument.Role newInstance() {
              return (com.neusoft.unieap.workshop.template.pagenavi.RoleDocument.Role) XmlBeans.getContextTypeLoader().newInstance( com.neusoft.unieap.workshop.template.pagenavi.RoleDocument.Role.type, null ); }
            
            /**
             * Same, with the caller's options forwarded; null options make it equivalent to the
             * overload above.
             */
            public static com.neusoft.unieap.workshop.template.pagenavi.RoleDocument.Role newInstance(XmlOptions options) {
              return (com.neusoft.unieap.workshop.template.pagenavi.RoleDocument.Role) XmlBeans.getContextTypeLoader().newInstance( com.neusoft.unieap.workshop.template.pagenavi.RoleDocument.Role.type, options ); }
            
            /**
             * The class is final and its constructor private, so it serves only as a holder of
             * static methods.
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
         * Creates an empty document without a Role root. Call addNewRole or setRole first, then
         * add scenarios to that Role.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.RoleDocument newInstance() {
          return (com.neusoft.unieap.workshop.template.pagenavi.RoleDocument) XmlBeans.getContextTypeLoader().newInstance( com.neusoft.unieap.workshop.template.pagenavi.RoleDocument.type, null ); }
        
        /**
         * As above, with options forwarded to the loader.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.RoleDocument newInstance(XmlOptions options) {
          return (com.neusoft.unieap.workshop.template.pagenavi.RoleDocument) XmlBeans.getContextTypeLoader().newInstance( com.neusoft.unieap.workshop.template.pagenavi.RoleDocument.type, options ); }
        
        /**
         * Parses XML text as this document type and casts the result. Unreadable XML is reported
         * as XmlException, and no IOException is declared because no source is opened.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.RoleDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          return (com.neusoft.unieap.workshop.template.pagenavi.RoleDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.neusoft.unieap.workshop.template.pagenavi.RoleDocument.type, null ); }
        
        /**
         * Text overload with options passed through.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.RoleDocument parse(java.lang.String xmlAsString, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.neusoft.unieap.workshop.template.pagenavi.RoleDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.neusoft.unieap.workshop.template.pagenavi.RoleDocument.type, options ); }
        
        /**
         * Opens and parses the file; reading errors come back as IOException, and XML errors as
         * XmlException.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.RoleDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.neusoft.unieap.workshop.template.pagenavi.RoleDocument) XmlBeans.getContextTypeLoader().parse( file, com.neusoft.unieap.workshop.template.pagenavi.RoleDocument.type, null ); }
        
        public static com.neusoft.unieap.workshop.template.pagenavi.RoleDocument parse(java.io.File file, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.neusoft.unieap.workshop.template.pagenavi.RoleDocument) XmlBeans.getContextTypeLoader().parse( file, com.neusoft.unieap.workshop.template.pagenavi.RoleDocument.type, options ); }
        
        /**
         * Parses raw bytes from a stream, unlike the Reader overload, whose characters are already
         * decoded.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.RoleDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.neusoft.unieap.workshop.template.pagenavi.RoleDocument) XmlBeans.getContextTypeLoader().parse( is, com.neusoft.unieap.workshop.template.pagenavi.RoleDocument.type, null ); }
        
        public static com.neusoft.unieap.workshop.template.pagenavi.RoleDocument parse(java.io.InputStream is, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.neusoft.unieap.workshop.template.pagenavi.RoleDocument) XmlBeans.getContextTypeLoader().parse( is, com.neusoft.unieap.workshop.template.pagenavi.RoleDocument.type, options ); }
        
        /**
         * Parses the characters supplied by the caller's Reader.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.RoleDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.neusoft.unieap.workshop.template.pagenavi.RoleDocument) XmlBeans.getContextTypeLoader().parse( r, com.neusoft.unieap.workshop.template.pagenavi.RoleDocument.type, null ); }
        
        public static com.neusoft.unieap.workshop.template.pagenavi.RoleDocument parse(java.io.Reader r, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.neusoft.unieap.workshop.template.pagenavi.RoleDocument) XmlBeans.getContextTypeLoader().parse( r, com.neusoft.unieap.workshop.template.pagenavi.RoleDocument.type, options ); }
        
        /**
         * Fetches the content at the URL and parses it; failure to open or read it surfaces as
         * IOException.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.RoleDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.neusoft.unieap.workshop.template.pagenavi.RoleDocument) XmlBeans.getContextTypeLoader().parse( u, com.neusoft.unieap.workshop.template.pagenavi.RoleDocument.type, null ); }
        
        /**
         * URL overload with options passed through.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.RoleDocument parse(java.net.URL u, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.neusoft.unieap.workshop.template.pagenavi.RoleDocument) XmlBeans.getContextTypeLoader().parse( u, com.neusoft.unieap.workshop.template.pagenavi.RoleDocument.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
