/*
 * Maps an XML document whose single root is a Person element, and that element holds an ordered
 * list of Scenario elements, addressed by index, whose type comes from ScenarioDocument. The
 * document-level Factory is the entry point. It either creates an empty document or parses one
 * from a string, file, stream, reader or URL, and callers then reach the Person through getPerson
 * or addNewPerson. Both Factory classes hand their work to the XmlBeans context type loader and
 * pass the matching type constant, so each instance they return is tied to a schema type resolved
 * from the shared TypeSystemHolder.
 */
package com.neusoft.unieap.workshop.template.pagenavi;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

import schema.system.s39449FA8C88AF73FEB0CB34FE6BA1876.TypeSystemHolder;

/**
 * A document whose root is one Person element, which holds the scenarios of a person.
 */
public interface PersonDocument extends XmlObject
{
    /**
     * Schema type of the whole document, looked up by handle in the shared type system when this
     * interface is initialized. Every document-level Factory method passes it to the loader, so it
     * decides what newInstance builds and what type parse is asked to produce.
     */
    public static final SchemaType type = (SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("person31e2doctype");
    
    /**
     * Gets the "Person" element
     */
    com.neusoft.unieap.workshop.template.pagenavi.PersonDocument.Person getPerson();
    
    /**
     * Sets the "Person" element
     */
    void setPerson(com.neusoft.unieap.workshop.template.pagenavi.PersonDocument.Person person);
    
    /**
     * Appends and returns a new empty "Person" element
     */
    com.neusoft.unieap.workshop.template.pagenavi.PersonDocument.Person addNewPerson();
    
    /**
     * An XML Person(@http://www.neusoft.com/unieap/workshop/template/pagenavi).
     *
     * This is a complex type.
     */
    public interface Person extends XmlObject
    {
        /**
         * Schema type of the Person element itself, distinct from the document type above. The
         * nested Factory uses it, so what that Factory returns is a bare Person element and not a
         * document wrapping one.
         */
        public static final SchemaType type = (SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("persona7b3elemtype");
        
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
             * Asks the type loader of the current thread's context class loader for a new empty
             * Person, passing null for default options. It then narrows the returned XmlObject
             * with a cast that relies on the loader building exactly the requested type.
             */
            public static com.neusoft.unieap.workshop.template.pagenavi.PersonDocument.Person newInstance() {
              return (com.neusoft.unieap.workshop.template.pagenavi.PersonDocument.Person) XmlBeans.getContextTypeLoader().newInstance( com.neusoft.unieap.workshop.template.pagenavi.PersonDocument.Person.type, null ); }
            
            /**
             * Identical path, except the caller's options reach the loader; passing null here
             * behaves like the no-argument overload, which passes null itself.
             */
            public static com.neusoft.unieap.workshop.template.pagenavi.PersonDocument.Person newInstance(XmlOptions options) {
              return (com.neusoft.unieap.workshop.template.pagenavi.PersonDocument.Person) XmlBeans.getContextTypeLoader().newInstance( com.neusoft.unieap.workshop.template.pagenavi.PersonDocument.Person.type, options ); }
            
            /**
             * The class is final and its constructor private, so only its static methods are
             * usable.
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
         * Creates an empty document that has no Person root yet. Fill it with addNewPerson or
         * setPerson before working with scenarios through the Person.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.PersonDocument newInstance() {
          return (com.neusoft.unieap.workshop.template.pagenavi.PersonDocument) XmlBeans.getContextTypeLoader().newInstance( com.neusoft.unieap.workshop.template.pagenavi.PersonDocument.type, null ); }
        
        /**
         * Same as the no-argument form, with the given options forwarded to the loader unchanged.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.PersonDocument newInstance(XmlOptions options) {
          return (com.neusoft.unieap.workshop.template.pagenavi.PersonDocument) XmlBeans.getContextTypeLoader().newInstance( com.neusoft.unieap.workshop.template.pagenavi.PersonDocument.type, options ); }
        
        /**
         * Parses XML text as this document type and casts the result. Text the loader cannot read
         * is reported as XmlException. No IOException is declared because no external source has
         * to be opened.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.PersonDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          return (com.neusoft.unieap.workshop.template.pagenavi.PersonDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.neusoft.unieap.workshop.template.pagenavi.PersonDocument.type, null ); }
        
        /**
         * Text overload that also forwards options to the loader.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.PersonDocument parse(java.lang.String xmlAsString, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.neusoft.unieap.workshop.template.pagenavi.PersonDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.neusoft.unieap.workshop.template.pagenavi.PersonDocument.type, options ); }
        
        /**
         * Opens and parses the given file; failures while reading it propagate as IOException, and
         * unreadable XML as XmlException.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.PersonDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.neusoft.unieap.workshop.template.pagenavi.PersonDocument) XmlBeans.getContextTypeLoader().parse( file, com.neusoft.unieap.workshop.template.pagenavi.PersonDocument.type, null ); }
        
        /**
         * File overload with options forwarded to the loader.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.PersonDocument parse(java.io.File file, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.neusoft.unieap.workshop.template.pagenavi.PersonDocument) XmlBeans.getContextTypeLoader().parse( file, com.neusoft.unieap.workshop.template.pagenavi.PersonDocument.type, options ); }
        
        /**
         * Parses from a byte stream, unlike the Reader overload, which receives characters the
         * caller has already decoded.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.PersonDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.neusoft.unieap.workshop.template.pagenavi.PersonDocument) XmlBeans.getContextTypeLoader().parse( is, com.neusoft.unieap.workshop.template.pagenavi.PersonDocument.type, null ); }
        
        public static com.neusoft.unieap.workshop.template.pagenavi.PersonDocument parse(java.io.InputStream is, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.neusoft.unieap.workshop.template.pagenavi.PersonDocument) XmlBeans.getContextTypeLoader().parse( is, com.neusoft.unieap.workshop.template.pagenavi.PersonDocument.type, options ); }
        
        /**
         * Parses from characters supplied by the caller's Reader; decoding is the Reader's job,
         * not the loader's.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.PersonDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.neusoft.unieap.workshop.template.pagenavi.PersonDocument) XmlBeans.getContextTypeLoader().parse( r, com.neusoft.unieap.workshop.template.pagenavi.PersonDocument.type, null ); }
        
        public static com.neusoft.unieap.workshop.template.pagenavi.PersonDocument parse(java.io.Reader r, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.neusoft.unieap.workshop.template.pagenavi.PersonDocument) XmlBeans.getContextTypeLoader().parse( r, com.neusoft.unieap.workshop.template.pagenavi.PersonDocument.type, options ); }
        
        /**
         * Fetches and parses the content behind the URL; a failure to open or read it surfaces as
         * IOException.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.PersonDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.neusoft.unieap.workshop.template.pagenavi.PersonDocument) XmlBeans.getContextTypeLoader().parse( u, com.neusoft.unieap.workshop.template.pagenavi.PersonDocument.type, null ); }
        
        /**
         * URL overload with options forwarded to the loader.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.PersonDocument parse(java.net.URL u, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.neusoft.unieap.workshop.template.pagenavi.PersonDocument) XmlBeans.getContextTypeLoader().parse( u, com.neusoft.unieap.workshop.template.pagenavi.PersonDocument.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
