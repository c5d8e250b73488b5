package com.neusoft.unieap.datawindow.metadata.xml;

import schema.system.sBA36A753EDD22DE7382273B06DD2758E.TypeSystemHolder;

/**
 * Document wrapper whose single root is an "editer" element. Parse and save through this type and
 * reach the element with getEditer(). In a new, empty document, addNewEditer() creates that root.
 */
public interface EditerDocument extends org.apache.xmlbeans.XmlObject {
  
  /**
   * This handle names the document type. Editer.type names the element type; the two are different
   * types and cannot stand in for each other.
   */
  public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
      TypeSystemHolder.typeSystem.resolveHandle("editerd88edoctype");
  
  /**
   * Gets the "editer" element
   */
  com.neusoft.unieap.datawindow.metadata.xml.EditerDocument.Editer getEditer();
  
  /**
   * Sets the "editer" element
   */
  void setEditer(com.neusoft.unieap.datawindow.metadata.xml.EditerDocument.Editer editer);
  
  /**
   * Appends and returns a new empty "editer" element
   */
  com.neusoft.unieap.datawindow.metadata.xml.EditerDocument.Editer addNewEditer();
  
  /**
   * The "editer" element.
   */
  public interface Editer extends org.apache.xmlbeans.XmlObject {
    
    /**
     * attrIndex has no isSet or unset, so it is the one required attribute. Its schema type is a
     * positive integer, so 1 is the smallest valid value. Because it arrives as a BigInteger,
     * check its range before narrowing it to int.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("editerf35belemtype");
    
    /**
     * Gets the "attrIndex" attribute
     */
    public java.math.BigInteger getAttrIndex();
    
    /**
     * Gets (as xml) the "attrIndex" attribute
     */
    public org.apache.xmlbeans.XmlPositiveInteger xgetAttrIndex();
    
    /**
     * Sets the "attrIndex" attribute
     */
    public void setAttrIndex(java.math.BigInteger attrIndex);
    
    /**
     * Sets (as xml) the "attrIndex" attribute
     */
    public void xsetAttrIndex(org.apache.xmlbeans.XmlPositiveInteger attrIndex);
    
    /**
     * Gets the "Prompt" attribute
     */
    public java.lang.String getPrompt();
    
    /**
     * Gets (as xml) the "Prompt" attribute
     */
    public org.apache.xmlbeans.XmlString xgetPrompt();
    
    /**
     * True if has "Prompt" attribute
     */
    public boolean isSetPrompt();
    
    /**
     * Sets the "Prompt" attribute
     */
    public void setPrompt(java.lang.String prompt);
    
    /**
     * Sets (as xml) the "Prompt" attribute
     */
    public void xsetPrompt(org.apache.xmlbeans.XmlString prompt);
    
    /**
     * Unsets the "Prompt" attribute
     */
    public void unsetPrompt();
    
    /**
     * Gets the "width" attribute
     */
    public java.math.BigInteger getWidth();
    
    /**
     * Gets (as xml) the "width" attribute
     */
    public org.apache.xmlbeans.XmlInteger xgetWidth();
    
    /**
     * True if has "width" attribute
     */
    public boolean isSetWidth();
    
    /**
     * Sets the "width" attribute
     */
    public void setWidth(java.math.BigInteger width);
    
    /**
     * Sets (as xml) the "width" attribute
     */
    public void xsetWidth(org.apache.xmlbeans.XmlInteger width);
    
    /**
     * Unsets the "width" attribute
     */
    public void unsetWidth();
    
    /**
     * Gets the "height" attribute
     */
    public java.math.BigInteger getHeight();
    
    /**
     * Gets (as xml) the "height" attribute
     */
    public org.apache.xmlbeans.XmlInteger xgetHeight();
    
    /**
     * True if has "height" attribute
     */
    public boolean isSetHeight();
    
    /**
     * Sets the "height" attribute
     */
    public void setHeight(java.math.BigInteger height);
    
    /**
     * Sets (as xml) the "height" attribute
     */
    public void xsetHeight(org.apache.xmlbeans.XmlInteger height);
    
    /**
     * Unsets the "height" attribute
     */
    public void unsetHeight();
    
    /**
     * Gets the "isRowBegin" attribute
     */
    public boolean getIsRowBegin();
    
    /**
     * Gets (as xml) the "isRowBegin" attribute
     */
    public org.apache.xmlbeans.XmlBoolean xgetIsRowBegin();
    
    /**
     * True if has "isRowBegin" attribute
     */
    public boolean isSetIsRowBegin();
    
    /**
     * Sets the "isRowBegin" attribute
     */
    public void setIsRowBegin(boolean isRowBegin);
    
    /**
     * Sets (as xml) the "isRowBegin" attribute
     */
    public void xsetIsRowBegin(org.apache.xmlbeans.XmlBoolean isRowBegin);
    
    /**
     * Unsets the "isRowBegin" attribute
     */
    public void unsetIsRowBegin();
    
    /**
     * Gets the "isRowEnd" attribute
     */
    public boolean getIsRowEnd();
    
    /**
     * Gets (as xml) the "isRowEnd" attribute
     */
    public org.apache.xmlbeans.XmlBoolean xgetIsRowEnd();
    
    /**
     * True if has "isRowEnd" attribute
     */
    public boolean isSetIsRowEnd();
    
    /**
     * Sets the "isRowEnd" attribute
     */
    public void setIsRowEnd(boolean isRowEnd);
    
    /**
     * Sets (as xml) the "isRowEnd" attribute
     */
    public void xsetIsRowEnd(org.apache.xmlbeans.XmlBoolean isRowEnd);
    
    /**
     * Unsets the "isRowEnd" attribute
     */
    public void unsetIsRowEnd();
    
    /**
     * Gets the "colspan" attribute
     */
    public java.math.BigInteger getColspan();
    
    /**
     * Gets (as xml) the "colspan" attribute
     */
    public org.apache.xmlbeans.XmlInteger xgetColspan();
    
    /**
     * True if has "colspan" attribute
     */
    public boolean isSetColspan();
    
    /**
     * Sets the "colspan" attribute
     */
    public void setColspan(java.math.BigInteger colspan);
    
    /**
     * Sets (as xml) the "colspan" attribute
     */
    public void xsetColspan(org.apache.xmlbeans.XmlInteger colspan);
    
    /**
     * Unsets the "colspan" attribute
     */
    public void unsetColspan();
    
    /**
     * Gets the "rowspan" attribute
     */
    public java.math.BigInteger getRowspan();
    
    /**
     * Gets (as xml) the "rowspan" attribute
     */
    public org.apache.xmlbeans.XmlInteger xgetRowspan();
    
    /**
     * True if has "rowspan" attribute
     */
    public boolean isSetRowspan();
    
    /**
     * Sets the "rowspan" attribute
     */
    public void setRowspan(java.math.BigInteger rowspan);
    
    /**
     * Sets (as xml) the "rowspan" attribute
     */
    public void xsetRowspan(org.apache.xmlbeans.XmlInteger rowspan);
    
    /**
     * Unsets the "rowspan" attribute
     */
    public void unsetRowspan();
    
    /**
     * Gets the "isBand" attribute
     */
    public boolean getIsBand();
    
    /**
     * Gets (as xml) the "isBand" attribute
     */
    public org.apache.xmlbeans.XmlBoolean xgetIsBand();
    
    /**
     * True if has "isBand" attribute
     */
    public boolean isSetIsBand();
    
    /**
     * Sets the "isBand" attribute
     */
    public void setIsBand(boolean isBand);
    
    /**
     * Sets (as xml) the "isBand" attribute
     */
    public void xsetIsBand(org.apache.xmlbeans.XmlBoolean isBand);
    
    /**
     * Unsets the "isBand" attribute
     */
    public void unsetIsBand();
    
    /**
     * Gets the "tdcss" attribute
     */
    public java.lang.String getTdcss();
    
    /**
     * Gets (as xml) the "tdcss" attribute
     */
    public org.apache.xmlbeans.XmlString xgetTdcss();
    
    /**
     * True if has "tdcss" attribute
     */
    public boolean isSetTdcss();
    
    /**
     * Sets the "tdcss" attribute
     */
    public void setTdcss(java.lang.String tdcss);
    
    /**
     * Sets (as xml) the "tdcss" attribute
     */
    public void xsetTdcss(org.apache.xmlbeans.XmlString tdcss);
    
    /**
     * Unsets the "tdcss" attribute
     */
    public void unsetTdcss();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
      /**
       * The element offers only newInstance. A standalone Editer starts with no attributes and is
       * filled through setters; reading one from XML goes through EditerDocument.Factory.parse and
       * getEditer().
       */
      public static com.neusoft.unieap.datawindow.metadata.xml.EditerDocument.Editer newInstance() {
        return (com.neusoft.unieap.datawindow.metadata.xml.EditerDocument.Editer) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
      
      /**
       * Null options means defaults, and the schema must be reachable from the thread's context
       * class loader.
       */
      public static com.neusoft.unieap.datawindow.metadata.xml.EditerDocument.Editer newInstance(org.apache.xmlbeans.XmlOptions options) {
        return (com.neusoft.unieap.datawindow.metadata.xml.EditerDocument.Editer) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
      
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
     * A new document is empty; add the root with addNewEditer() before setting any attributes.
     */
    public static com.neusoft.unieap.datawindow.metadata.xml.EditerDocument newInstance() {
      return (com.neusoft.unieap.datawindow.metadata.xml.EditerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
    
    public static com.neusoft.unieap.datawindow.metadata.xml.EditerDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
      return (com.neusoft.unieap.datawindow.metadata.xml.EditerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
    
    /** @param xmlAsString the string value to parse */
    public static com.neusoft.unieap.datawindow.metadata.xml.EditerDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
      // The root element must be this schema's "editer" element, or XmlException is thrown.
      // Attribute values such as a zero attrIndex are not rejected until validate() is called.
      return (com.neusoft.unieap.datawindow.metadata.xml.EditerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
    
    public static com.neusoft.unieap.datawindow.metadata.xml.EditerDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
      return (com.neusoft.unieap.datawindow.metadata.xml.EditerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
    
    /** @param file the file from which to load an xml document */
    public static com.neusoft.unieap.datawindow.metadata.xml.EditerDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      // File, URL, stream and reader overloads add IOException when the source cannot be read.
      return (com.neusoft.unieap.datawindow.metadata.xml.EditerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
    
    public static com.neusoft.unieap.datawindow.metadata.xml.EditerDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.neusoft.unieap.datawindow.metadata.xml.EditerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
    
    public static com.neusoft.unieap.datawindow.metadata.xml.EditerDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.neusoft.unieap.datawindow.metadata.xml.EditerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
    
    public static com.neusoft.unieap.datawindow.metadata.xml.EditerDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.neusoft.unieap.datawindow.metadata.xml.EditerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
    
    public static com.neusoft.unieap.datawindow.metadata.xml.EditerDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.neusoft.unieap.datawindow.metadata.xml.EditerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
    
    public static com.neusoft.unieap.datawindow.metadata.xml.EditerDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.neusoft.unieap.datawindow.metadata.xml.EditerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
    
    public static com.neusoft.unieap.datawindow.metadata.xml.EditerDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.neusoft.unieap.datawindow.metadata.xml.EditerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
    
    public static com.neusoft.unieap.datawindow.metadata.xml.EditerDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.neusoft.unieap.datawindow.metadata.xml.EditerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
    
    public static com.neusoft.unieap.datawindow.metadata.xml.EditerDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
      return (com.neusoft.unieap.datawindow.metadata.xml.EditerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
    
    public static com.neusoft.unieap.datawindow.metadata.xml.EditerDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
      return (com.neusoft.unieap.datawindow.metadata.xml.EditerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
    
    /**
     * These overloads add XMLStreamException for failures of the input stream itself.
     */
    public static com.neusoft.unieap.datawindow.metadata.xml.EditerDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (com.neusoft.unieap.datawindow.metadata.xml.EditerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
    
    public static com.neusoft.unieap.datawindow.metadata.xml.EditerDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (com.neusoft.unieap.datawindow.metadata.xml.EditerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
    
    /**
     * Checks events against the document type as the stream is consumed, so schema errors such as
     * a missing attrIndex are reported during reading.
     */
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
    
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
    
    private Factory() { } // No instance of this class allowed
  }
}
