/*
 * XMLBeans classes behind the CommonResourceDocument interfaces: the document reads its
 * CommonResource child, and that element reads its ResourceTree child. Each getter locks the
 * store's monitor, checks the object is not orphaned, and returns the first matching element or
 * null when absent.
 */
package com.neusoft.unieap.workshop.template.commonresource.impl;

import com.neusoft.unieap.workshop.template.commonresource.CommonResourceDocument;
import com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML CommonResource document.
 *
 * This is a complex type.
 */
public class CommonResourceDocumentImpl extends XmlComplexContentImpl implements CommonResourceDocument
{
    
    /**
     * Called by XMLBeans with the schema type to instantiate.
     */
    public CommonResourceDocumentImpl(SchemaType sType)
    {
        super( sType );
    }
    
    /**
     * Name of the root element, in the commonresource namespace.
     */
    private static final QName COMMONRESOURCE$0 =
        new QName( "http://www.neusoft.com/unieap/workshop/template/commonresource",
                   "CommonResource" );
    
    /**
     * Gets the "CommonResource" element
     */
    public CommonResourceDocument.CommonResource getCommonResource()
    {
        // The lock serialises access to the XML store shared by all objects of one document.
        synchronized( monitor() )
        {
            check_orphaned();
            return (CommonResourceDocument.CommonResource) get_store().find_element_user( COMMONRESOURCE$0, 0 );
        }
    }
    
    /**
     * An XML CommonResource element.
     *
     * This is a complex type.
     */
    public static class CommonResourceImpl extends XmlComplexContentImpl implements CommonResourceDocument.CommonResource
    {
        
        public CommonResourceImpl(SchemaType sType)
        {
            super( sType );
        }
        
        // the resource tree is the page navigator's element, in its namespace
        private static final QName RESOURCETREE$0 =
            new QName( "http://www.neusoft.com/unieap/workshop/template/pagenavi",
                       "ResourceTree" );
        
        /**
         * Gets the "ResourceTree" element
         */
        public ResourceTreeDocument.ResourceTree getResourceTree()
        {
            synchronized( monitor() )
            {
                check_orphaned();
                // Index 0 takes the first ResourceTree child; null when there is none.
                return (ResourceTreeDocument.ResourceTree) get_store().find_element_user( RESOURCETREE$0, 0 );
            }
        }
    }
}
