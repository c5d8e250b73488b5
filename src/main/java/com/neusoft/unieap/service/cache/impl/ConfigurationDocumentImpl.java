/*
 * Maps the cache configuration XML document to typed Java objects on top of XMLBeans. The outer
 * class wraps the whole document and exposes its one root "configuration" element. The nested
 * class manages that element's repeated "region" children by position. Each accessor takes the
 * store's monitor lock, checks that the object is still attached, and then reads or edits the
 * underlying store by qualified name and index. The objects it returns are the stored elements
 * themselves, so edits made through them change the document.
 */
package com.neusoft.unieap.service.cache.impl;

import com.neusoft.unieap.service.cache.ConfigurationDocument;
import com.neusoft.unieap.service.cache.RegionDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 */
public class ConfigurationDocumentImpl extends XmlComplexContentImpl
implements ConfigurationDocument
{
    
    /**
     * Hands the schema type to the base class, which holds all instance state; this class adds
     * only static element names.
     */
    public ConfigurationDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name of the root element. The store matches children on both namespace and local
     * name, so a "configuration" element in any other namespace is not found.
     */
    private static final QName CONFIGURATION$0 = 
        new QName("http://com/neusoft/unieap/service/cache", "configuration");

    /**
     * @return the root element of the ConfigurationDocument document
     */
    public ConfigurationDocument.Configuration getConfiguration()
    {
        // Locking on monitor() serialises this call with every other accessor of the same store,
        // so each find-then-use step cannot interleave with another thread's edit.
        synchronized (monitor())
        {
            // Throws if this object has been detached from its document, so no call reads or
            // writes a stale node.
            check_orphaned();
            com.neusoft.unieap.service.cache.ConfigurationDocument.Configuration target = null;
            // Index 0 is used because a document has a single root; the store returns null when no
            // root element exists yet.
            target = (com.neusoft.unieap.service.cache.ConfigurationDocument.Configuration)get_store().find_element_user(CONFIGURATION$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the root element of the ConfigurationDocument document
     */
    public void setConfiguration(final ConfigurationDocument.Configuration configuration)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.neusoft.unieap.service.cache.ConfigurationDocument.Configuration target = null;
            // Find-or-create: a missing root is appended first, so repeated calls overwrite the
            // same element instead of adding a second one.
            target = (com.neusoft.unieap.service.cache.ConfigurationDocument.Configuration)get_store().find_element_user(CONFIGURATION$0, 0);
            if (target == null)
            {
                target = (com.neusoft.unieap.service.cache.ConfigurationDocument.Configuration)get_store().add_element_user(CONFIGURATION$0);
            }
            // Replaces the stored root's content with the argument's content.
            target.set(configuration);
        }
    }
    
    /**
     * Appends and returns a new empty root element of the ConfigurationDocument document
     */
    public ConfigurationDocument.Configuration addNewConfiguration()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.neusoft.unieap.service.cache.ConfigurationDocument.Configuration target = null;
            // Unlike setConfiguration, this does not look for an existing root first; the new
            // empty element becomes part of the document at once.
            target = (com.neusoft.unieap.service.cache.ConfigurationDocument.Configuration)get_store().add_element_user(CONFIGURATION$0);
            return target;
        }
    }
    /**
     * An XML configuration element.
     *
     * This is a complex type.
     */
    public static class ConfigurationImpl extends XmlComplexContentImpl implements ConfigurationDocument.Configuration
    {
        
        public ConfigurationImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Region children share the root's namespace, so unqualified "region" elements are not
         * matched.
         */
        private static final QName REGION$0 =  new QName("http://com/neusoft/unieap/service/cache", "region");

        /**
         * Gets array of all "region" elements
         */
        public RegionDocument.Region[] getRegionArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                RegionDocument.Region[] result = new RegionDocument.Region[0];
                List targetList = new ArrayList();
                // Collects every region child, in document order, into the list.
                get_store().find_all_element_users(REGION$0, targetList);
                // The array is sized exactly to the list, so toArray fills it; three regions give
                // a length-3 array, and no regions give an empty array rather than null.
                result = new RegionDocument.Region[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "region" element
         */
        public RegionDocument.Region getRegionArray(final int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.neusoft.unieap.service.cache.RegionDocument.Region target = null;
                // The store returns null for any index outside 0..size-1, which becomes an
                // IndexOutOfBoundsException; with two regions, index 2 throws.
                target = (com.neusoft.unieap.service.cache.RegionDocument.Region)get_store().find_element_user(REGION$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "region" element
         */
        public int sizeOfRegionArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // This count is the exclusive upper bound for every index-based region method.
                return get_store().count_elements(REGION$0);
            }
        }
        
        /**
         * Sets array of all "region" element
         */
        public void setRegionArray(final RegionDocument.Region[] regionArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Replaces the whole set of region children with the array's elements, so
                // afterwards the count equals the array length.
                arraySetterHelper(regionArray, REGION$0);
            }
        }
        
        /**
         * Sets ith "region" element
         */
        public void setRegionArray(final int i, final RegionDocument.Region region)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.neusoft.unieap.service.cache.RegionDocument.Region target = null;
                // Only existing positions can be overwritten; index size throws here instead of
                // appending, so use addNewRegion or insertNewRegion to grow the list.
                target = (com.neusoft.unieap.service.cache.RegionDocument.Region)get_store().find_element_user(REGION$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                target.set(region);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "region" element
         */
        public RegionDocument.Region insertNewRegion(final int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.neusoft.unieap.service.cache.RegionDocument.Region target = null;
                // The new empty region takes index i and later ones shift up; inserting at 1 into
                // [A, B] gives [A, new, B].
                target = (com.neusoft.unieap.service.cache.RegionDocument.Region)get_store().insert_element_user(REGION$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "region" element
         */
        public RegionDocument.Region addNewRegion()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.neusoft.unieap.service.cache.RegionDocument.Region target = null;
                // Appended after the last region, so its index equals the previous
                // sizeOfRegionArray().
                target = (com.neusoft.unieap.service.cache.RegionDocument.Region)get_store().add_element_user(REGION$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "region" element
         */
        public void removeRegion(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Later regions shift down by one, so indexes held from before this call point one
                // element further along.
                get_store().remove_element(REGION$0, i);
            }
        }
    }
}
