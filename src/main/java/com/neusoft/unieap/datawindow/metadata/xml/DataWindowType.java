/*
 * Holds one XML string value limited to eight interaction-mode codes, and gives each code a single
 * shared Enum instance plus an int from 1 to 8 that callers can switch on. The nested Enum builds
 * one table that maps every code string and every int to the same instance. The constants at the
 * top are looked up in that table, so reading any of them first initializes Enum. Values are read
 * through enumValue and written through set. Factory creates or parses instances by passing the
 * schema type held in the type field to the XMLBeans context type loader.
 */
package com.neusoft.unieap.datawindow.metadata.xml;

import schema.system.sBA36A753EDD22DE7382273B06DD2758E.TypeSystemHolder;

/**
 * An instance carries one of the listed codes; since the table holds exactly one Enum per code,
 * callers can compare enumValue() with the constants below by identity or switch on its
 * intValue().
 */
public interface DataWindowType extends org.apache.xmlbeans.XmlString {
    
 
     //交互模式
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("datawindowtypecc3btype");
    
    /**
     * Each constant is the table's instance for its string, fetched through Enum.forString; a
     * string here that matched no table entry would leave the constant null, so these spellings
     * must stay identical to the table's.
     */
    public static final Enum READ_ONLY = Enum.forString("READ_ONLY");
    public static final Enum ONE_SELECT = Enum.forString("ONE_SELECT");
    public static final Enum MULTI_SELECT = Enum.forString("MULTI_SELECT");
    public static final Enum GRID_EDIT = Enum.forString("GRID_EDIT");
    public static final Enum FREE_EDIT = Enum.forString("FREE_EDIT");
    public static final Enum QUICK_EDIT = Enum.forString("QUICK_EDIT");
    public static final Enum POP_EDIT = Enum.forString("POP_EDIT");
    public static final Enum QUERY_CONDITION = Enum.forString("QUERY_CONDITION");
    
    /**
     * Public codes for switching on enumValue().intValue(); they must keep the same numbers as the
     * Enum's own copies, which are the ones stored in the table, e.g. GRID_EDIT is 4 in both
     * places.
     */
    public static final int INT_READ_ONLY = 1;
    public static final int INT_ONE_SELECT = 2;
    public static final int INT_MULTI_SELECT = 3;
    public static final int INT_GRID_EDIT = 4;
    public static final int INT_FREE_EDIT = 5;
    public static final int INT_QUICK_EDIT = 6;
    public static final int INT_POP_EDIT = 7;
    public static final int INT_QUERY_CONDITION = 8;
    
    /**
     * Gets the enum value
     */
    org.apache.xmlbeans.StringEnumAbstractBase enumValue();
    
    /**
     * Sets the enum value
     */
    void set(org.apache.xmlbeans.StringEnumAbstractBase enumValue);
    
    /**
     * The enumeration values of this type.
     */
    public static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase
    {

		/**
		 * A fixed serial version keeps the stream identifier stable, so serialized Enum values
		 * still deserialize; readResolve then swaps each one for the shared instance.
		 */
		private static final long serialVersionUID = 1L;
        /**
         * Package-private copies used when building the table; the interface's public codes repeat
         * the same numbers and must not drift from them.
         */
        static final int INT_READ_ONLY = 1;
        static final int INT_ONE_SELECT = 2;
        static final int INT_MULTI_SELECT = 3;
        static final int INT_GRID_EDIT = 4;
        static final int INT_FREE_EDIT = 5;
        static final int INT_QUICK_EDIT = 6;
        static final int INT_POP_EDIT = 7;
        static final int INT_QUERY_CONDITION = 8;
        
        /**
         * Built once when Enum is initialized, the table indexes every instance by both its string
         * and its int, so forString("POP_EDIT") and forInt(7) return the same object; a new code
         * needs an entry here plus matching constants above.
         */
        public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table = new org.apache.xmlbeans.StringEnumAbstractBase.Table
        (
            new com.neusoft.unieap.datawindow.metadata.xml.DataWindowType.Enum[]
            {
                new com.neusoft.unieap.datawindow.metadata.xml.DataWindowType.Enum("READ_ONLY", INT_READ_ONLY),
                new com.neusoft.unieap.datawindow.metadata.xml.DataWindowType.Enum("ONE_SELECT", INT_ONE_SELECT),
                new com.neusoft.unieap.datawindow.metadata.xml.DataWindowType.Enum("MULTI_SELECT", INT_MULTI_SELECT),
                new com.neusoft.unieap.datawindow.metadata.xml.DataWindowType.Enum("GRID_EDIT", INT_GRID_EDIT),
                new com.neusoft.unieap.datawindow.metadata.xml.DataWindowType.Enum("FREE_EDIT", INT_FREE_EDIT),
                new com.neusoft.unieap.datawindow.metadata.xml.DataWindowType.Enum("QUICK_EDIT", INT_QUICK_EDIT),
                new com.neusoft.unieap.datawindow.metadata.xml.DataWindowType.Enum("POP_EDIT", INT_POP_EDIT),
                new com.neusoft.unieap.datawindow.metadata.xml.DataWindowType.Enum("QUERY_CONDITION", INT_QUERY_CONDITION),
            }
        );
    	 
        /**
         * Private, so the eight table entries are the only instances created directly; other code
         * gets values only through forString or forInt.
         */
        private Enum(java.lang.String s, int i)
        {
            // The superclass stores the string and the int that toString and intValue later return
            // and that serve as the table's keys.
            super(s, i);
        }
        
        
        /**
         * Returns the enum value for a string, or null if none.
         */
        public static com.neusoft.unieap.datawindow.metadata.xml.DataWindowType.Enum forString(java.lang.String s)
            { return (com.neusoft.unieap.datawindow.metadata.xml.DataWindowType.Enum)table.forString(s); }

        /**
         * Returns the enum value corresponding to an int, or null if none.
         */
        public static com.neusoft.unieap.datawindow.metadata.xml.DataWindowType.Enum forInt(int i)
            { return (com.neusoft.unieap.datawindow.metadata.xml.DataWindowType.Enum)table.forInt(i); }
        
        /**
         * Java serialization calls this after reading an instance; looking it up again by its int
         * returns the table's object, so a deserialized GRID_EDIT (int 4) is the very same object
         * as the constant and == comparisons still hold.
         */
        private java.lang.Object readResolve() { return forInt(intValue()); } 
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Builds an instance straight from a Java object through the schema type itself, without
         * parsing any XML text.
         */
        public static com.neusoft.unieap.datawindow.metadata.xml.DataWindowType newValue(java.lang.Object obj) {
          return (com.neusoft.unieap.datawindow.metadata.xml.DataWindowType) type.newValue( obj ); }
        
        /**
         * Creates an empty instance through the context type loader, which finds types through the
         * current thread's context class loader; null options mean the defaults.
         */
        public static com.neusoft.unieap.datawindow.metadata.xml.DataWindowType newInstance() {
          return (com.neusoft.unieap.datawindow.metadata.xml.DataWindowType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Same as the no-argument form, but the given options are passed on to the loader.
         */
        public static com.neusoft.unieap.datawindow.metadata.xml.DataWindowType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.neusoft.unieap.datawindow.metadata.xml.DataWindowType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.neusoft.unieap.datawindow.metadata.xml.DataWindowType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses XML text as this type; malformed text raises XmlException instead of returning
          // null.
          return (com.neusoft.unieap.datawindow.metadata.xml.DataWindowType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        /**
         * Same as the one-argument form, with options such as parser settings handed through.
         */
        public static com.neusoft.unieap.datawindow.metadata.xml.DataWindowType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.neusoft.unieap.datawindow.metadata.xml.DataWindowType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.neusoft.unieap.datawindow.metadata.xml.DataWindowType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses the file's content; read failures come out as IOException and bad XML
          // as XmlException.
          return (com.neusoft.unieap.datawindow.metadata.xml.DataWindowType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.neusoft.unieap.datawindow.metadata.xml.DataWindowType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.neusoft.unieap.datawindow.metadata.xml.DataWindowType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        /**
         * Reads the content the URL points to before parsing, so a failure to open or read it
         * shows up as IOException.
         */
        public static com.neusoft.unieap.datawindow.metadata.xml.DataWindowType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.neusoft.unieap.datawindow.metadata.xml.DataWindowType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.neusoft.unieap.datawindow.metadata.xml.DataWindowType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.neusoft.unieap.datawindow.metadata.xml.DataWindowType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        /**
         * Parses raw bytes, so the character encoding is taken from the XML itself rather than
         * chosen by the caller.
         */
        public static com.neusoft.unieap.datawindow.metadata.xml.DataWindowType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.neusoft.unieap.datawindow.metadata.xml.DataWindowType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.neusoft.unieap.datawindow.metadata.xml.DataWindowType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.neusoft.unieap.datawindow.metadata.xml.DataWindowType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        /**
         * Parses characters that are already decoded, so the caller's Reader decides the encoding.
         */
        public static com.neusoft.unieap.datawindow.metadata.xml.DataWindowType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.neusoft.unieap.datawindow.metadata.xml.DataWindowType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.neusoft.unieap.datawindow.metadata.xml.DataWindowType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.neusoft.unieap.datawindow.metadata.xml.DataWindowType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        /**
         * Builds an instance from an existing DOM node instead of from text.
         */
        public static com.neusoft.unieap.datawindow.metadata.xml.DataWindowType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.neusoft.unieap.datawindow.metadata.xml.DataWindowType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.neusoft.unieap.datawindow.metadata.xml.DataWindowType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.neusoft.unieap.datawindow.metadata.xml.DataWindowType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /**
         * Parses from an XMLBeans event stream; errors reading that stream surface as
         * XMLStreamException.
         */
        public static com.neusoft.unieap.datawindow.metadata.xml.DataWindowType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.neusoft.unieap.datawindow.metadata.xml.DataWindowType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.neusoft.unieap.datawindow.metadata.xml.DataWindowType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.neusoft.unieap.datawindow.metadata.xml.DataWindowType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /**
         * Wraps the given stream so its events are checked against this type as they pass; the
         * caller must read from the returned stream for the check to take effect.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
