package com.neusoft.unieap.workshop.template.pagenavi;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;

import schema.system.s39449FA8C88AF73FEB0CB34FE6BA1876.TypeSystemHolder;

/**
 * Document type whose root is a single TreeNode element. Instances come from Factory or a type
 * loader, never from a constructor.
 */
public interface TreeNodeDocument extends XmlObject
{
    /** <font size="-1"><b>A factory class with static methods for creating instances
   * of this type.</b></font> */
      public static final class Factory
    {
        public static TreeNodeDocument newInstance() {
          // The context type loader builds an instance of TreeNodeDocument.type, which is why the
          // cast holds. Null options means default options.
          return (TreeNodeDocument) XmlBeans.getContextTypeLoader().newInstance( TreeNodeDocument.type, null ); }
        
        public static TreeNodeDocument newInstance(XmlOptions options) {
          return (TreeNodeDocument) XmlBeans.getContextTypeLoader().newInstance( TreeNodeDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static TreeNodeDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Parsing is checked against TreeNodeDocument.type. Input whose root element does not
          // match this document type fails with XmlException instead of returning another type.
          return (TreeNodeDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, TreeNodeDocument.type, null ); }
        public static TreeNodeDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (TreeNodeDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, TreeNodeDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static TreeNodeDocument parse(java.io.File file) throws XmlException, java.io.IOException {
          // The File, URL, InputStream and Reader overloads can also throw IOException when the
          // source cannot be read.
          return (TreeNodeDocument) XmlBeans.getContextTypeLoader().parse( file, TreeNodeDocument.type, null ); }
        public static TreeNodeDocument parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
          return (TreeNodeDocument) XmlBeans.getContextTypeLoader().parse( file, TreeNodeDocument.type, options ); }
        
        public static TreeNodeDocument parse(java.net.URL u) throws XmlException, java.io.IOException {
          return (TreeNodeDocument) XmlBeans.getContextTypeLoader().parse( u, TreeNodeDocument.type, null ); }
        public static TreeNodeDocument parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
          return (TreeNodeDocument) XmlBeans.getContextTypeLoader().parse( u, TreeNodeDocument.type, options ); }
        
        public static TreeNodeDocument parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          return (TreeNodeDocument) XmlBeans.getContextTypeLoader().parse( is, TreeNodeDocument.type, null ); }
        public static TreeNodeDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
          return (TreeNodeDocument) XmlBeans.getContextTypeLoader().parse( is, TreeNodeDocument.type, options ); }
        
        public static TreeNodeDocument parse(java.io.Reader r) throws XmlException, java.io.IOException {
          return (TreeNodeDocument) XmlBeans.getContextTypeLoader().parse( r, TreeNodeDocument.type, null ); }
        public static TreeNodeDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
          return (TreeNodeDocument) XmlBeans.getContextTypeLoader().parse( r, TreeNodeDocument.type, options ); }
        
        /**
         * Parses an existing DOM node against the same document type as the text overloads.
         */
        public static TreeNodeDocument parse(org.w3c.dom.Node node) throws XmlException {
          return (TreeNodeDocument) XmlBeans.getContextTypeLoader().parse( node, TreeNodeDocument.type, null ); }
        public static TreeNodeDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (TreeNodeDocument) XmlBeans.getContextTypeLoader().parse( node, TreeNodeDocument.type, options ); }
        
        public static TreeNodeDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          return (TreeNodeDocument) XmlBeans.getContextTypeLoader().parse( xis, TreeNodeDocument.type, null ); }
        public static TreeNodeDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (TreeNodeDocument) XmlBeans.getContextTypeLoader().parse( xis, TreeNodeDocument.type, options ); }
        
        /**
         * Wraps the stream so its events are validated against this document type as they are
         * read, rather than after a full parse.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, TreeNodeDocument.type, null ); }
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, TreeNodeDocument.type, options ); }
        
        /**
         * The private constructor keeps Factory a holder of static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
    
        /**
         * Interface fields are implicitly public static final, so this is resolved once from
         * TypeSystemHolder. Every Factory method above depends on it, and the handle string must
         * name an entry in that type system.
         */
        SchemaType type = (SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("treenode4b17doctype");
    
    /**
     * Accessors for the single root TreeNode of the document.
     */
    com.neusoft.unieap.workshop.template.pagenavi.TreeNodeDocument.TreeNode getTreeNode();
    
    void setTreeNode( com.neusoft.unieap.workshop.template.pagenavi.TreeNodeDocument.TreeNode treeNode );
    
    /**
     * Adds a new empty root TreeNode and returns it for filling in.
     */
    com.neusoft.unieap.workshop.template.pagenavi.TreeNodeDocument.TreeNode addNewTreeNode();
    
    /**
     * An XML TreeNode element.
     *
     * This is a complex type.
     */
    public interface TreeNode extends XmlObject
    {
          /** <font size="-1"><b>A factory class with static methods for creating instances
     * of this type.</b></font> */
      public static final class Factory
        {
            /**
             * TreeNode's Factory has no parse overloads. A standalone TreeNode starts empty and is
             * filled through setters; otherwise it comes from a parsed TreeNodeDocument.
             */
            public static com.neusoft.unieap.workshop.template.pagenavi.TreeNodeDocument.TreeNode newInstance() {
              return (com.neusoft.unieap.workshop.template.pagenavi.TreeNodeDocument.TreeNode) XmlBeans.getContextTypeLoader().newInstance( com.neusoft.unieap.workshop.template.pagenavi.TreeNodeDocument.TreeNode.type, null ); }
            
            public static com.neusoft.unieap.workshop.template.pagenavi.TreeNodeDocument.TreeNode newInstance(XmlOptions options) {
              return (com.neusoft.unieap.workshop.template.pagenavi.TreeNodeDocument.TreeNode) XmlBeans.getContextTypeLoader().newInstance( com.neusoft.unieap.workshop.template.pagenavi.TreeNodeDocument.TreeNode.type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
        
            /**
             * This is the element type, distinct from the document type above and from Type.type
             * below.
             */
            SchemaType type = (SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("treenode3893elemtype");
        
        /**
         * A TreeNode holds TreeNode children, so the navigation tree nests to any depth. These
         * accessors work on the direct children in document order.
         */
        com.neusoft.unieap.workshop.template.pagenavi.TreeNodeDocument.TreeNode[] getTreeNodeArray();
        
        /**
         * i is a zero-based position among the direct children only.
         */
        com.neusoft.unieap.workshop.template.pagenavi.TreeNodeDocument.TreeNode getTreeNodeArray( int i );
        
        /**
         * The count covers direct children only, not the whole subtree.
         */
        int sizeOfTreeNodeArray();
        
        void setTreeNodeArray( com.neusoft.unieap.workshop.template.pagenavi.TreeNodeDocument.TreeNode[] treeNodeArray );
        
        void setTreeNodeArray( int i,
                               com.neusoft.unieap.workshop.template.pagenavi.TreeNodeDocument.TreeNode treeNode );
        
        /**
         * Inserts before the child now at position i, so that child and later ones move up by one.
         */
        com.neusoft.unieap.workshop.template.pagenavi.TreeNodeDocument.TreeNode insertNewTreeNode( int i );
        
        /**
         * Unlike insertNewTreeNode, this always adds after the last existing child.
         */
        com.neusoft.unieap.workshop.template.pagenavi.TreeNodeDocument.TreeNode addNewTreeNode();
        
        /**
         * Later children move down by one, so indexes taken before this call refer to other nodes
         * afterwards.
         */
        void removeTreeNode( int i );
        
        /**
         * Gets the "name" attribute
         */
        java.lang.String getName();
        
        /**
         * Gets (as xml) the "name" attribute
         */
        org.apache.xmlbeans.XmlString xgetName();
        
        /**
         * Sets the "name" attribute
         */
        void setName( java.lang.String name );
        
        /**
         * Sets (as xml) the "name" attribute
         */
        void xsetName( org.apache.xmlbeans.XmlString name );
        
        /**
         * Gets the "title" attribute
         */
        java.lang.String getTitle();
        
        /**
         * Gets (as xml) the "title" attribute
         */
        org.apache.xmlbeans.XmlString xgetTitle();
        
        /**
         * Sets the "title" attribute
         */
        void setTitle( java.lang.String title );
        
        /**
         * Sets (as xml) the "title" attribute
         */
        void xsetTitle( org.apache.xmlbeans.XmlString title );
        
        /**
         * Gets the "type" attribute
         */
        com.neusoft.unieap.workshop.template.pagenavi.TreeNodeDocument.TreeNode.Type.Enum getType();
        
        /**
         * Gets (as xml) the "type" attribute
         */
        com.neusoft.unieap.workshop.template.pagenavi.TreeNodeDocument.TreeNode.Type xgetType();
        
        /**
         * Sets the "type" attribute
         */
        void setType( com.neusoft.unieap.workshop.template.pagenavi.TreeNodeDocument.TreeNode.Type.Enum type );
        
        /**
         * Sets (as xml) the "type" attribute
         */
        void xsetType( com.neusoft.unieap.workshop.template.pagenavi.TreeNodeDocument.TreeNode.Type type );
        
        /**
         * Gets the "href" attribute
         */
        java.lang.String getHref();
        
        /**
         * Gets (as xml) the "href" attribute
         */
        org.apache.xmlbeans.XmlString xgetHref();
        
        /**
         * Sets the "href" attribute
         */
        void setHref( java.lang.String href );
        
        /**
         * Sets (as xml) the "href" attribute
         */
        void xsetHref( org.apache.xmlbeans.XmlString href );
        
        /**
         * An XML type attribute.
         *
         * This is an atomic type that is a restriction of com.neusoft.unieap.workshop.template.pagenavi.TreeNodeDocument$TreeNode$Type.
         */
        public interface Type extends org.apache.xmlbeans.XmlNMTOKEN
        {
            /**
             * Returns the matching value from Enum.table; cast it to Type.Enum to compare with the
             * constants below.
             */
            org.apache.xmlbeans.StringEnumAbstractBase enumValue();
            
            void set( org.apache.xmlbeans.StringEnumAbstractBase e );
            
            /**
             * forString looks the value up in Enum.table, so these constants are the same objects
             * held there and can be compared with ==.
             */
            static final Enum FORM = Enum.forString( "Form" );
            static final Enum GIS = Enum.forString( "GIS" );
            static final Enum QUERY = Enum.forString( "Query" );
            static final Enum REPORT = Enum.forString( "Report" );
            static final Enum E_DOC_A = Enum.forString( "EDocA" );
            static final Enum E_DOC_B = Enum.forString( "EDocB" );
            static final Enum URL = Enum.forString( "URL" );
            
            /**
             * int copies of the codes, for use in switch statements on getType().intValue().
             */
            static final int INT_FORM = Enum.INT_FORM;
            static final int INT_GIS = Enum.INT_GIS;
            static final int INT_QUERY = Enum.INT_QUERY;
            static final int INT_REPORT = Enum.INT_REPORT;
            static final int INT_E_DOC_A = Enum.INT_E_DOC_A;
            static final int INT_E_DOC_B = Enum.INT_E_DOC_B;
            static final int INT_URL = Enum.INT_URL;
            
            /**
             * Enumeration value class for com.neusoft.unieap.workshop.template.pagenavi.TreeNodeDocument$TreeNode$Type.
             * These enum values can be used as follows:
             * <pre>
             * enum.toString(); // returns the string value of the enum
             * enum.intValue(); // returns an int value, useful for switches
             * // e.g., case Enum.INT_FORM
             * Enum.forString(s); // returns the enum value for a string
             * Enum.forInt(i); // returns the enum value for an int
             * </pre>
             * Enumeration objects are immutable singleton objects that
             * can be compared using == object equality. They have no
             * public constructor. See the constant declarations
             * within this class for all the values.
             */
            static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase
            {
                /**
                 * Returns the enum value for a string, or null if none.
                 */
                public static Enum forString( java.lang.String s ) { return (Enum) table.forString( s );}
                
                /**
                 * Returns the enum value corresponding to an int, or null if none.
                 */
                public static Enum forInt( int i ) { return (Enum) table.forInt( i ); }
                
                /**
                 * With a private constructor, the seven values built in table are the only Enum
                 * instances.
                 */
                private Enum( java.lang.String s, int i ) { super( s, i ); }
                
                /**
                 * Codes run from 1 to 7 in table order. forInt returns null for any other code,
                 * including 0.
                 */
                static final int INT_FORM = 1;
                static final int INT_GIS = 2;
                static final int INT_QUERY = 3;
                static final int INT_REPORT = 4;
                static final int INT_E_DOC_A = 5;
                static final int INT_E_DOC_B = 6;
                static final int INT_URL = 7;
                
                /**
                 * The table indexes each value both by its exact string and by its code. Matching
                 * is case-sensitive, so "form" finds nothing. A new value needs a code, a table
                 * entry and a constant in Type.
                 */
                public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
                    new org.apache.xmlbeans.StringEnumAbstractBase.Table
                (
                    new Enum[]
                    {
                      new Enum( "Form", INT_FORM ),
                      new Enum( "GIS", INT_GIS ),
                      new Enum( "Query", INT_QUERY ),
                      new Enum( "Report", INT_REPORT ),
                      new Enum( "EDocA", INT_E_DOC_A ),
                      new Enum( "EDocB", INT_E_DOC_B ),
                      new Enum( "URL", INT_URL ),
                    }
                );
                /**
                 * Fixed so serialized Enum values stay readable while the class shape is
                 * unchanged.
                 */
                private static final long serialVersionUID = 1L;
                
                /**
                 * Replaces a deserialized copy with the singleton that has the same code, so ==
                 * comparison still works after serialization.
                 */
                private Object readResolve() {return forInt( intValue() );}
            }
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            public static final class Factory
            {
                /**
                 * Builds a Type from obj using this attribute's schema type.
                 */
                public static com.neusoft.unieap.workshop.template.pagenavi.TreeNodeDocument.TreeNode.Type newValue( java.lang.Object obj ) { return (Type) type.newValue( obj ); }
                
                public static Type newInstance() { return (Type) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
                
                public static Type newInstance(XmlOptions options) {return (Type) XmlBeans.getContextTypeLoader().newInstance( type, options );}
                
                private Factory() { } // No instance of this class allowed
            }
            
                /**
                 * Schema type of the "type" attribute itself, separate from TreeNode.type.
                 */
                SchemaType type = (SchemaType)
                TypeSystemHolder.typeSystem.resolveHandle("typebff9attrtype");
        }
    }
}
