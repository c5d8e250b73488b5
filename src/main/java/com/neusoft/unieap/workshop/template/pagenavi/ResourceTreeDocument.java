/*
 * Maps an XML document whose single root is a ResourceTree element. That element holds an ordered
 * list of TreeNode elements addressed by index, typed by TreeNodeDocument, plus name and title
 * attributes. Each attribute can be reached two ways: get and set work with a plain String, while
 * xget and xset work with the XmlString object of that attribute. The document-level Factory
 * creates an empty document or parses one from a string, file, stream, reader or URL, and the
 * nested Factory creates a lone ResourceTree. Both go through the XmlBeans context type loader,
 * passing the matching type constant resolved from the shared TypeSystemHolder.
 */
package com.neusoft.unieap.workshop.template.pagenavi;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

import schema.system.s39449FA8C88AF73FEB0CB34FE6BA1876.TypeSystemHolder;

/**
 * A document whose root is one ResourceTree element: its tree nodes, name and title.
 */
public interface ResourceTreeDocument extends XmlObject
{
    /**
     * Document schema type, resolved by handle from the shared type system when this interface is
     * initialized. Each document-level Factory method passes it to the loader, which is why the
     * returned object can be cast to ResourceTreeDocument.
     */
    public static final SchemaType type = (SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("resourcetree270bdoctype");
    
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
     * An XML ResourceTree(@http://www.neusoft.com/unieap/workshop/template/pagenavi).
     *
     * This is a complex type.
     */
    public interface ResourceTree extends XmlObject
    {
        /**
         * Element schema type of ResourceTree, distinct from the document type. The nested Factory
         * below builds from it, so its results are bare elements that carry tree nodes, name and
         * title but have no enclosing document.
         */
        public static final SchemaType type = (SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("resourcetree0c93elemtype");
        
        /**
         * Gets ith "TreeNode" element
         */
        com.neusoft.unieap.workshop.template.pagenavi.TreeNodeDocument.TreeNode getTreeNodeArray(int i);
        
        /**
         * Returns number of "TreeNode" element
         */
        int sizeOfTreeNodeArray();
        
        /**
         * Sets array of all "TreeNode" element
         */
        void setTreeNodeArray(com.neusoft.unieap.workshop.template.pagenavi.TreeNodeDocument.TreeNode[] treeNodeArray);
        
        /**
         * Sets ith "TreeNode" element
         */
        void setTreeNodeArray(int i, com.neusoft.unieap.workshop.template.pagenavi.TreeNodeDocument.TreeNode treeNode);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "TreeNode" element
         */
        com.neusoft.unieap.workshop.template.pagenavi.TreeNodeDocument.TreeNode insertNewTreeNode(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "TreeNode" element
         */
        com.neusoft.unieap.workshop.template.pagenavi.TreeNodeDocument.TreeNode addNewTreeNode();
        
        /**
         * Removes the ith "TreeNode" element
         */
        void removeTreeNode(int i);
        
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
        void setName(java.lang.String name);
        
        /**
         * Sets (as xml) the "name" attribute
         */
        void xsetName(org.apache.xmlbeans.XmlString name);
        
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
        void setTitle(java.lang.String title);
        
        /**
         * Sets (as xml) the "title" attribute
         */
        void xsetTitle(org.apache.xmlbeans.XmlString title);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            /**
             * Gets a new empty ResourceTree from the type loader of the current thread's context
             * class loader, with null for default options. The cast to ResourceTree relies on the
             * loader building an instance of exactly the type it was given.
             */
            public static com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument.ResourceTree newInstance() {
              return (com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument.ResourceTree) XmlBeans.getContextTypeLoader().newInstance( com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument.ResourceTree.type, null ); }
            
            /**
             * Same construction, but the caller's options go to the loader; null here gives the
             * same result as the overload above, which passes null itself.
             */
            public static com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument.ResourceTree newInstance(XmlOptions options) {
              return (com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument.ResourceTree) XmlBeans.getContextTypeLoader().newInstance( com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument.ResourceTree.type, options ); }
            
            /**
             * The class is final and its constructor private, so only the static methods can be
             * used.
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
         * Creates an empty document with no ResourceTree root. A caller adds one with
         * addNewResourceTree, then adds nodes with addNewTreeNode, which appends, or
         * insertNewTreeNode, which places a node at an index, and sets name and title as needed.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument newInstance() {
          return (com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument) XmlBeans.getContextTypeLoader().newInstance( com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument.type, null ); }
        
        /**
         * As above, with options forwarded to the loader unchanged.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument newInstance(XmlOptions options) {
          return (com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument) XmlBeans.getContextTypeLoader().newInstance( com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument.type, options ); }
        
        /**
         * Parses XML text as this document type and casts the result. XML the loader cannot read
         * comes back as XmlException, and there is no IOException because nothing has to be
         * opened.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          return (com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument.type, null ); }
        
        /**
         * Text overload that also hands options to the loader.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument parse(java.lang.String xmlAsString, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument.type, options ); }
        
        /**
         * Opens and parses the file. Read failures propagate as IOException, separately from
         * XmlException for bad content.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument) XmlBeans.getContextTypeLoader().parse( file, com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument.type, null ); }
        
        /**
         * File overload with options passed through.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument parse(java.io.File file, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument) XmlBeans.getContextTypeLoader().parse( file, com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument.type, options ); }
        
        /**
         * Parses from raw bytes in a stream, in contrast to the Reader overload, whose input is
         * already decoded to characters.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument) XmlBeans.getContextTypeLoader().parse( is, com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument.type, null ); }
        
        /**
         * Stream overload with options passed through.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument parse(java.io.InputStream is, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument) XmlBeans.getContextTypeLoader().parse( is, com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument.type, options ); }
        
        /**
         * Parses the characters delivered by the caller's Reader.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument) XmlBeans.getContextTypeLoader().parse( r, com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument.type, null ); }
        
        public static com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument parse(java.io.Reader r, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument) XmlBeans.getContextTypeLoader().parse( r, com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument.type, options ); }
        
        /**
         * Retrieves the content behind the URL and parses it; a failure to open or read the URL
         * surfaces as IOException.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument) XmlBeans.getContextTypeLoader().parse( u, com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument.type, null ); }
        
        /**
         * URL overload with options passed through.
         */
        public static com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument parse(java.net.URL u, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument) XmlBeans.getContextTypeLoader().parse( u, com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
