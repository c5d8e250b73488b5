/*
 * Wraps an XMLBeans store that holds one namespace-qualified titles element and exposes it as a
 * Titles container. The container holds a repeated, ordered list of title child elements of the
 * same Title type handled in TitleDocumentImpl. Every accessor locks monitor() and calls
 * check_orphaned before using get_store(). Indexed reads and replacements are zero-based and throw
 * IndexOutOfBoundsException when no child exists at the index; the whole-array getter and setter
 * work on all title children at once.
 */
package com.neusoft.unieap.datawindow.metadata.xml.impl;

import com.neusoft.unieap.datawindow.metadata.xml.TitleDocument;
import com.neusoft.unieap.datawindow.metadata.xml.TitlesDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one titles element.
 */
public class TitlesDocumentImpl extends XmlComplexContentImpl implements TitlesDocument
{
    
    private static final QName TITLES$0 = 
        new QName("http://www.neusoft.com/unieap/datawindow/metadata/xml", "titles");
    
    public TitlesDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Gets the "titles" element
     */
    public TitlesDocument.Titles getTitles()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TitlesDocument.Titles target = null;
            // Returns the first titles child, or null when there is none; the getter never creates
            // one.
            target = (TitlesDocument.Titles)get_store().find_element_user(TITLES$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "titles" element
     */
    public void setTitles(TitlesDocument.Titles titles)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TitlesDocument.Titles target = null;
            target = (TitlesDocument.Titles)get_store().find_element_user(TITLES$0, 0);
            if (target == null)
            {
                // Adds the titles element only when it is missing, then copies the argument's
                // content into it.
                target = (TitlesDocument.Titles)get_store().add_element_user(TITLES$0);
            }
            target.set(titles);
        }
    }
    
    /**
     * Appends and returns a new empty "titles" element
     */
    public TitlesDocument.Titles addNewTitles()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TitlesDocument.Titles target = null;
            // Appends unconditionally, so a document that already has titles gains a second one
            // that getTitles does not return.
            target = (TitlesDocument.Titles)get_store().add_element_user(TITLES$0);
            return target;
        }
    }
    /**
     * An XML titles.
     *
     * This is a complex type.
     */
    public static class TitlesImpl extends XmlComplexContentImpl implements TitlesDocument.Titles
    {
        
        /**
         * Has the same namespace and local name as the element in TitleDocumentImpl, which is why
         * the children can be cast to TitleDocument.Title.
         */
        private static final QName TITLE$0 = 
            new QName("http://www.neusoft.com/unieap/datawindow/metadata/xml", "title");
        
        public TitlesImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Gets array of all "title" elements
         */
        public TitleDocument.Title[] getTitleArray()
        {
            synchronized (monitor())
            {
            	check_orphaned();
                // All title children are gathered into a list and copied into an array of exactly
                // that size, so an empty container yields a zero-length array rather than null.
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(TITLE$0, targetList);
                TitleDocument.Title[] result = new TitleDocument.Title[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "title" element
         */
        public TitleDocument.Title getTitleArray(int i)
        {
            synchronized (monitor())
            {
            	check_orphaned();
            	TitleDocument.Title target = null;
                // The store returns null for an index with no child, which becomes
                // IndexOutOfBoundsException; for example, with two titles, i=2 throws.
                target = (TitleDocument.Title)get_store().find_element_user(TITLE$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "title" element
         */
        public int sizeOfTitleArray()
        {
            synchronized (monitor())
            {
            	check_orphaned();
                // The count of title children, equal to getTitleArray().length.
                return get_store().count_elements(TITLE$0);
            }
        }
        
        /**
         * Sets array of all "title" element
         */
        public void setTitleArray(TitleDocument.Title[] titleArray)
        {
            synchronized (monitor())
            {
            	check_orphaned();
                // arraySetterHelper replaces the whole set of title children with the contents of
                // the given array.
                arraySetterHelper(titleArray, TITLE$0);
            }
        }
        
        /**
         * Sets ith "title" element
         */
        public void setTitleArray(int i, TitleDocument.Title title)
        {
            synchronized (monitor())
            {
            	check_orphaned();
            	TitleDocument.Title target = null;
                // Replaces only an existing child and never appends; to grow the list, use
                // addNewTitle or insertNewTitle.
                target = (TitleDocument.Title)get_store().find_element_user(TITLE$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                target.set(title);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "title" element
         */
        public TitleDocument.Title insertNewTitle(int i)
        {
            synchronized (monitor())
            {
            	check_orphaned();
            	TitleDocument.Title target = null;
                // The new empty title is placed at position i ahead of the children that follow;
                // for example, inserting at 0 into [A, B] gives [new, A, B].
                target = (TitleDocument.Title)get_store().insert_element_user(TITLE$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "title" element
         */
        public TitleDocument.Title addNewTitle()
        {
            synchronized (monitor())
            {
            	check_orphaned();
            	TitleDocument.Title target = null;
                // The new title goes last, so afterwards it sits at index sizeOfTitleArray() - 1.
                target = (TitleDocument.Title)get_store().add_element_user(TITLE$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "title" element
         */
        public void removeTitle(int i)
        {
            synchronized (monitor())
            {
            	check_orphaned();
                // Removes the child at index i; the children after it each move down one index.
                get_store().remove_element(TITLE$0, i);
            }
        }
    }
}
