/*
 * Holds one XML string value limited to nine date-format patterns, from the year-only "YYYY" to
 * "YYYY-MM-DD HH:MI:SS". Each pattern is bound to one shared Enum instance and an int code from 1
 * to 9. The nested Enum table is the single source of those instances. The constants at the top
 * are resolved from that table on first access, so the table's spellings are what count. Callers
 * read or change the value with enumValue and set, and use Factory to create or parse instances;
 * each Factory call forwards the type field's schema type to the XMLBeans context type loader.
 */
package com.neusoft.unieap.datawindow.metadata.xml;

import schema.system.sBA36A753EDD22DE7382273B06DD2758E.TypeSystemHolder;

/**
 * An instance carries one pattern string; callers can compare enumValue() with the constants below
 * or switch on its intValue().
 */
public interface Dateformat extends org.apache.xmlbeans.XmlString {
  
  public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
      TypeSystemHolder.typeSystem.resolveHandle("dateformatc88ctype");
  
  /**
   * The Java names stand for the patterns with '-', ' ' and ':' turned into '_', so
   * YYYY_MM_DD_HH_MI means "YYYY-MM-DD HH:MI" while YYYYMMDD_HH_MI means "YYYYMMDD HH:MI"; each
   * lookup string must match a table entry exactly or the constant ends up null.
   */
  public static final Enum YYYY = Enum.forString("YYYY");
  public static final Enum YYYYMM = Enum.forString("YYYYMM");
  public static final Enum YYYYMMDD = Enum.forString("YYYYMMDD");
  /**
   * The pattern contains a space and a colon, and forString needs this exact text: "YYYYMMDD
   * HH:MI" matches, while "YYYYMMDDHHMI" is not in the table and returns null.
   */
  public static final Enum YYYYMMDD_HH_MI = Enum.forString("YYYYMMDD HH:MI");
  public static final Enum YYYYMMDD_HH_MI_SS = Enum.forString("YYYYMMDD HH:MI:SS");
  public static final Enum YYYY_MM = Enum.forString("YYYY-MM");
  public static final Enum YYYY_MM_DD = Enum.forString("YYYY-MM-DD");
  public static final Enum YYYY_MM_DD_HH_MI = Enum.forString("YYYY-MM-DD HH:MI");
  public static final Enum YYYY_MM_DD_HH_MI_SS = Enum.forString("YYYY-MM-DD HH:MI:SS");
  
  /**
   * Codes follow the table's order: year-only is 1, the four patterns without dashes take 2 to 5,
   * and the four dashed ones take 6 to 9; keep these equal to the Enum's copies, which are what
   * the table stores.
   */
  public static final int INT_YYYY = 1;
  public static final int INT_YYYYMM = 2;
  public static final int INT_YYYYMMDD = 3;
  public static final int INT_YYYYMMDD_HH_MI = 4;
  public static final int INT_YYYYMMDD_HH_MI_SS = 5;
  public static final int INT_YYYY_MM = 6;
  public static final int INT_YYYY_MM_DD = 7;
  public static final int INT_YYYY_MM_DD_HH_MI = 8;
  public static final int INT_YYYY_MM_DD_HH_MI_SS = 9;
  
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
  public static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase {

	/**
	 * A fixed serial version keeps serialized values readable; readResolve then replaces each one
	 * with the table's instance.
	 */
	private static final long serialVersionUID = 1L;
    /**
     * Package-private numbers used only to build the table entries below; the public interface
     * codes repeat them.
     */
    static final int INT_YYYY = 1;
    static final int INT_YYYYMM = 2;
    static final int INT_YYYYMMDD = 3;
    static final int INT_YYYYMMDD_HH_MI = 4;
    static final int INT_YYYYMMDD_HH_MI_SS = 5;
    static final int INT_YYYY_MM = 6;
    static final int INT_YYYY_MM_DD = 7;
    static final int INT_YYYY_MM_DD_HH_MI = 8;
    static final int INT_YYYY_MM_DD_HH_MI_SS = 9;
    
    /**
     * Created once when Enum is first initialized, the table maps each pattern string and each int
     * to a single instance, so forString("YYYY-MM-DD") and forInt(7) return the same object; a new
     * pattern needs an entry here plus matching constants above.
     */
    public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table = new org.apache.xmlbeans.StringEnumAbstractBase.Table
    (
      new com.neusoft.unieap.datawindow.metadata.xml.Dateformat.Enum[]
      {
        new com.neusoft.unieap.datawindow.metadata.xml.Dateformat.Enum("YYYY", INT_YYYY),
        new com.neusoft.unieap.datawindow.metadata.xml.Dateformat.Enum("YYYYMM", INT_YYYYMM),
        new com.neusoft.unieap.datawindow.metadata.xml.Dateformat.Enum("YYYYMMDD", INT_YYYYMMDD),
        new com.neusoft.unieap.datawindow.metadata.xml.Dateformat.Enum("YYYYMMDD HH:MI", INT_YYYYMMDD_HH_MI),
        new com.neusoft.unieap.datawindow.metadata.xml.Dateformat.Enum("YYYYMMDD HH:MI:SS", INT_YYYYMMDD_HH_MI_SS),
        new com.neusoft.unieap.datawindow.metadata.xml.Dateformat.Enum("YYYY-MM", INT_YYYY_MM),
        new com.neusoft.unieap.datawindow.metadata.xml.Dateformat.Enum("YYYY-MM-DD", INT_YYYY_MM_DD),
        new com.neusoft.unieap.datawindow.metadata.xml.Dateformat.Enum("YYYY-MM-DD HH:MI", INT_YYYY_MM_DD_HH_MI),
        new com.neusoft.unieap.datawindow.metadata.xml.Dateformat.Enum("YYYY-MM-DD HH:MI:SS", INT_YYYY_MM_DD_HH_MI_SS),
      }
    );
    
    /**
     * Private, so only the nine table entries are built directly and every other Enum reference
     * comes from a lookup.
     */
    private Enum(java.lang.String s, int i)
    {
      // The superclass keeps the pattern string and its int; toString and intValue return them,
      // and the table uses them as keys.
      super(s, i);
    }
    
    /**
     * Returns the enum value for a string, or null if none.
     */
    public static com.neusoft.unieap.datawindow.metadata.xml.Dateformat.Enum forString(java.lang.String s)
        { return (com.neusoft.unieap.datawindow.metadata.xml.Dateformat.Enum)table.forString(s); }
    
    /**
     * Returns the enum value corresponding to an int, or null if none.
     */
    public static com.neusoft.unieap.datawindow.metadata.xml.Dateformat.Enum forInt(int i)
        { return (com.neusoft.unieap.datawindow.metadata.xml.Dateformat.Enum)table.forInt(i); }
   
    /**
     * Called by Java serialization after an instance is read back; for example, a deserialized
     * "YYYY-MM" has int 6, and forInt(6) returns the shared instance, so identity checks against
     * YYYY_MM keep working.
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
     * Turns a plain Java object into an instance through the schema type, with no XML parsing
     * involved.
     */
    public static com.neusoft.unieap.datawindow.metadata.xml.Dateformat newValue(java.lang.Object obj) {
      return (com.neusoft.unieap.datawindow.metadata.xml.Dateformat) type.newValue( obj ); }
    
    /**
     * Returns a new empty instance from the thread's context type loader; null options use the
     * defaults.
     */
    public static com.neusoft.unieap.datawindow.metadata.xml.Dateformat newInstance() {
      return (com.neusoft.unieap.datawindow.metadata.xml.Dateformat) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
    
    /**
     * Like the no-argument form, but forwards the caller's options to the loader.
     */
    public static com.neusoft.unieap.datawindow.metadata.xml.Dateformat newInstance(org.apache.xmlbeans.XmlOptions options) {
      return (com.neusoft.unieap.datawindow.metadata.xml.Dateformat) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
    
    /** @param xmlAsString the string value to parse */
    public static com.neusoft.unieap.datawindow.metadata.xml.Dateformat parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
      // Parses XML text against this type and throws XmlException when the text cannot be parsed.
      return (com.neusoft.unieap.datawindow.metadata.xml.Dateformat) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
    
    /**
     * Same parse, with options handed on to the loader.
     */
    public static com.neusoft.unieap.datawindow.metadata.xml.Dateformat parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
      return (com.neusoft.unieap.datawindow.metadata.xml.Dateformat) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
    
    /** @param file the file from which to load an xml document */
    public static com.neusoft.unieap.datawindow.metadata.xml.Dateformat parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      // Loads the file's content and parses it; I/O problems surface as IOException and parse
      // problems as XmlException.
      return (com.neusoft.unieap.datawindow.metadata.xml.Dateformat) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
    
    public static com.neusoft.unieap.datawindow.metadata.xml.Dateformat parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.neusoft.unieap.datawindow.metadata.xml.Dateformat) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
    
    /**
     * Fetches the content at the URL and parses it; a failure to reach or read it surfaces as
     * IOException.
     */
    public static com.neusoft.unieap.datawindow.metadata.xml.Dateformat parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.neusoft.unieap.datawindow.metadata.xml.Dateformat) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
    
    public static com.neusoft.unieap.datawindow.metadata.xml.Dateformat parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.neusoft.unieap.datawindow.metadata.xml.Dateformat) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
    
    /**
     * Parses from a byte stream, leaving the parser to work out the encoding from the XML.
     */
    public static com.neusoft.unieap.datawindow.metadata.xml.Dateformat parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.neusoft.unieap.datawindow.metadata.xml.Dateformat) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
    
    public static com.neusoft.unieap.datawindow.metadata.xml.Dateformat parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.neusoft.unieap.datawindow.metadata.xml.Dateformat) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
    
    /**
     * Parses from a character stream whose decoding the caller's Reader has already done.
     */
    public static com.neusoft.unieap.datawindow.metadata.xml.Dateformat parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.neusoft.unieap.datawindow.metadata.xml.Dateformat) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
    
    public static com.neusoft.unieap.datawindow.metadata.xml.Dateformat parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.neusoft.unieap.datawindow.metadata.xml.Dateformat) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
    
    /**
     * Wraps an existing DOM node as this type instead of parsing text.
     */
    public static com.neusoft.unieap.datawindow.metadata.xml.Dateformat parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
      return (com.neusoft.unieap.datawindow.metadata.xml.Dateformat) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
    
    public static com.neusoft.unieap.datawindow.metadata.xml.Dateformat parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
      return (com.neusoft.unieap.datawindow.metadata.xml.Dateformat) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
    
    /**
     * Parses from an XMLBeans event stream; read errors on that stream come out as
     * XMLStreamException.
     */
    public static com.neusoft.unieap.datawindow.metadata.xml.Dateformat parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (com.neusoft.unieap.datawindow.metadata.xml.Dateformat) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
    
    public static com.neusoft.unieap.datawindow.metadata.xml.Dateformat parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (com.neusoft.unieap.datawindow.metadata.xml.Dateformat) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
    
    /**
     * Returns a wrapper that checks each event against this type as it passes; reading the
     * original stream directly skips that check.
     */
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
    
    /**
     * Same wrapper, with the caller's options applied to the check.
     */
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
    
    private Factory() { } // No instance of this class allowed
  }
}
