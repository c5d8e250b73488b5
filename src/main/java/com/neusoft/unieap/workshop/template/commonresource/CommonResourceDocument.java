package com.neusoft.unieap.workshop.template.commonresource;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

import schema.system.s39449FA8C88AF73FEB0CB34FE6BA1876.TypeSystemHolder;

/**
 * A document whose root is the CommonResource element (commonResource.xsd): its resource tree.
 */
public interface CommonResourceDocument extends XmlObject
{
    public static final SchemaType type = (SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("commonresource3522doctype");
    
    /**
     * Gets the "CommonResource" element
     */
    com.neusoft.unieap.workshop.template.commonresource.CommonResourceDocument.CommonResource getCommonResource();
    
    /**
     * An XML CommonResource(@http://www.neusoft.com/unieap/workshop/template/commonresource).
     *
     * This is a complex type.
     */
    public interface CommonResource extends XmlObject
    {
        public static final SchemaType type = (SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("commonresourcee4f7elemtype");
        
        /**
         * Gets the "ResourceTree" element
         */
        com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument.ResourceTree getResourceTree();
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        public static com.neusoft.unieap.workshop.template.commonresource.CommonResourceDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.neusoft.unieap.workshop.template.commonresource.CommonResourceDocument) XmlBeans.getContextTypeLoader().parse( is, com.neusoft.unieap.workshop.template.commonresource.CommonResourceDocument.type, null ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
