/*
 * Backs the PageNavigator document type with XmlBeans' generic complex-content store. The outer
 * class holds the PageNavigator root element, and the nested PageNavigatorImpl holds its Title,
 * ResourceTree and Scenarios children. Every accessor follows the same sequence: lock the object's
 * monitor, confirm the object is still attached to its store, then look up the child by its
 * qualified name. Getters return the first matching child or null. Setters reuse the first match,
 * or append one when there is none, and then overwrite it. The addNew methods always append a
 * fresh empty child.
 */
package com.neusoft.unieap.workshop.template.pagenavi.impl;

import com.neusoft.unieap.workshop.template.pagenavi.PageNavigatorDocument;
import com.neusoft.unieap.workshop.template.pagenavi.ResourceTreeDocument;
import com.neusoft.unieap.workshop.template.pagenavi.ScenariosDocument;
import com.neusoft.unieap.workshop.template.pagenavi.TitleDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML PageNavigator document.
 *
 * This is a complex type.
 */
public class PageNavigatorDocumentImpl extends XmlComplexContentImpl implements PageNavigatorDocument
{
    
    /**
     * Receives the SchemaType picked by the XmlBeans type system when it instantiates this
     * document; the superclass keeps it as this object's schema type.
     */
    public PageNavigatorDocumentImpl(SchemaType sType)
    {
        super( sType );
    }
    
    /**
     * Namespace-qualified key for the root child; a child whose namespace or local name differs is
     * not found by these accessors.
     */
    private static final QName PAGENAVIGATOR$0 =
        new QName( "http://www.neusoft.com/unieap/workshop/template/pagenavi",
                   "PageNavigator" );
    
    /**
     * An XML PageNavigator element.
     *
     * This is a complex type.
     */
    public static class PageNavigatorImpl extends XmlComplexContentImpl implements PageNavigatorDocument.PageNavigator
    {
        
        /**
         * Built the same way as the outer document, but with the SchemaType of the PageNavigator
         * element.
         */
        public PageNavigatorImpl(SchemaType sType)
        {
            super( sType );
        }
        
        /**
         * Qualified names of the three child elements, each passed to the store as a lookup key;
         * all three share one namespace and differ only by local name.
         */
        private static final QName TITLE$0 =
            new QName( "http://www.neusoft.com/unieap/workshop/template/pagenavi",
                       "Title" );
        private static final QName RESOURCETREE$2 =
            new QName( "http://www.neusoft.com/unieap/workshop/template/pagenavi",
                       "ResourceTree" );
        private static final QName SCENARIOS$4 =
            new QName( "http://www.neusoft.com/unieap/workshop/template/pagenavi",
                       "Scenarios" );
        
        /**
         * Gets the "Title" element
         */
        public TitleDocument.Title getTitle()
        {
            // Holding the monitor keeps the orphan check and the store lookup together, so another
            // thread using the same monitor cannot detach or alter the element between them.
            synchronized( monitor() )
            {
                // Fails fast if this object has been removed from its document, instead of reading
                // a store it no longer belongs to.
                check_orphaned();
                TitleDocument.Title target = null;
                // Index 0 selects the first Title child; if several were appended through
                // addNewTitle, only the first is ever returned here.
                target = (TitleDocument.Title) get_store().find_element_user( TITLE$0, 0 );
                // When there is no Title child, null is returned and nothing is created, so reads
                // never change the document.
                if( target == null )
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "Title" element
         */
        public void setTitle( TitleDocument.Title title )
        {
            synchronized( monitor() )
            {
                check_orphaned();
                TitleDocument.Title target = null;
                target = (TitleDocument.Title) get_store().find_element_user( TITLE$0, 0 );
                // Reuses the existing first Title so that a second call replaces its content
                // instead of adding another element; a Title is appended only when none exists.
                if( target == null )
                {
                    target = (TitleDocument.Title) get_store().add_element_user( TITLE$0 );
                }
                // Overwrites the stored element's content with the argument's, so the caller's
                // object stays separate from the tree.
                target.set( title );
            }
        }
        
        /**
         * Appends and returns a new empty "Title" element
         */
        public TitleDocument.Title addNewTitle()
        {
            synchronized( monitor() )
            {
                check_orphaned();
                TitleDocument.Title target = null;
                // Appends without checking for an existing Title, so two calls yield two Title
                // children and getTitle keeps returning the first.
                target = (TitleDocument.Title) get_store().add_element_user( TITLE$0 );
                return target;
            }
        }
        
        /**
         * Gets the "ResourceTree" element
         */
        public ResourceTreeDocument.ResourceTree getResourceTree()
        {
            synchronized( monitor() )
            {
                check_orphaned();
                ResourceTreeDocument.ResourceTree target = null;
                // Uses the same first-child lookup as getTitle, keyed by RESOURCETREE$2, and
                // yields null when there is no ResourceTree.
                target = (ResourceTreeDocument.ResourceTree) get_store().find_element_user( RESOURCETREE$2,
                                                                                            0 );
                if( target == null )
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "ResourceTree" element
         */
        public void setResourceTree( ResourceTreeDocument.ResourceTree resourceTree )
        {
            synchronized( monitor() )
            {
                check_orphaned();
                ResourceTreeDocument.ResourceTree target = null;
                target = (ResourceTreeDocument.ResourceTree) get_store().find_element_user( RESOURCETREE$2,
                                                                                            0 );
                // As in setTitle, the first ResourceTree is reused, and one is appended only when
                // absent.
                if( target == null )
                {
                    target = (ResourceTreeDocument.ResourceTree) get_store().add_element_user( RESOURCETREE$2 );
                }
                target.set( resourceTree );
            }
        }
        
        /**
         * Appends and returns a new empty "ResourceTree" element
         */
        public ResourceTreeDocument.ResourceTree addNewResourceTree()
        {
            synchronized( monitor() )
            {
                check_orphaned();
                ResourceTreeDocument.ResourceTree target = null;
                // Appends unconditionally; any ResourceTree already present stays, and the new one
                // follows it.
                target = (ResourceTreeDocument.ResourceTree) get_store().add_element_user( RESOURCETREE$2 );
                return target;
            }
        }
        
        /**
         * Gets the "Scenarios" element
         */
        public ScenariosDocument.Scenarios getScenarios()
        {
            synchronized( monitor() )
            {
                check_orphaned();
                ScenariosDocument.Scenarios target = null;
                // Returns null when no Scenarios child exists; no element is created by the read.
                target = (ScenariosDocument.Scenarios) get_store().find_element_user( SCENARIOS$4, 0 );
                if( target == null )
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "Scenarios" element
         */
        public void setScenarios( ScenariosDocument.Scenarios scenarios )
        {
            synchronized( monitor() )
            {
                check_orphaned();
                ScenariosDocument.Scenarios target = null;
                target = (ScenariosDocument.Scenarios) get_store().find_element_user( SCENARIOS$4, 0 );
                // Finds or appends, then overwrites, matching the other setters, so repeated calls
                // keep a single Scenarios child.
                if( target == null )
                {
                    target = (ScenariosDocument.Scenarios) get_store().add_element_user( SCENARIOS$4 );
                }
                target.set( scenarios );
            }
        }
        
        /**
         * Appends and returns a new empty "Scenarios" element
         */
        public ScenariosDocument.Scenarios addNewScenarios()
        {
            synchronized( monitor() )
            {
                check_orphaned();
                ScenariosDocument.Scenarios target = null;
                // Appends even when a Scenarios child already exists, and returns the new empty
                // one for the caller to fill in.
                target = (ScenariosDocument.Scenarios) get_store().add_element_user( SCENARIOS$4 );
                return target;
            }
        }
    }
    
    /**
     * Gets the "PageNavigator" element
     */
    public PageNavigatorDocument.PageNavigator getPageNavigator()
    {
        synchronized( monitor() )
        {
            check_orphaned();
            PageNavigatorDocument.PageNavigator target = null;
            // Looks up the first PageNavigator child of the document; null means the document has
            // no root element yet.
            target = (PageNavigatorDocument.PageNavigator) get_store().find_element_user( PAGENAVIGATOR$0,
                                                                                          0 );
            if( target == null )
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "PageNavigator" element
     */
    public void setPageNavigator( PageNavigatorDocument.PageNavigator pageNavigator )
    {
        synchronized( monitor() )
        {
            check_orphaned();
            PageNavigatorDocument.PageNavigator target = null;
            target = (PageNavigatorDocument.PageNavigator) get_store().find_element_user( PAGENAVIGATOR$0,
                                                                                          0 );
            if( target == null )
            {
                // Appended only if the document lacks a root; otherwise the existing root's
                // content is replaced below.
                target = (PageNavigatorDocument.PageNavigator) get_store().add_element_user( PAGENAVIGATOR$0 );
            }
            target.set( pageNavigator );
        }
    }
    
    /**
     * Appends and returns a new empty "PageNavigator" element
     */
    public PageNavigatorDocument.PageNavigator addNewPageNavigator()
    {
        synchronized( monitor() )
        {
            check_orphaned();
            PageNavigatorDocument.PageNavigator target = null;
            // Appending to a document that already has a root yields a second PageNavigator
            // element, which getPageNavigator will not return because it reads index 0.
            target = (PageNavigatorDocument.PageNavigator) get_store().add_element_user( PAGENAVIGATOR$0 );
            return target;
        }
    }
}
