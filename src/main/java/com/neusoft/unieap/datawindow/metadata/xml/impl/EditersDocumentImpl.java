/*
 * Wraps an XML document whose root is one "editers" element. It gives typed access to that root
 * through the XmlBeans store instead of raw nodes. The outer type handles the root element. The
 * nested EditersImpl handles the root's repeated "editer" children and its "isAutoDraw" and
 * "colsInOneRow" attributes. Each accessor follows the same steps: lock the monitor, check that
 * the object is still attached to its document, then find, add, insert or remove content in the
 * store by qualified name. Getters return null or false for absent content and create nothing.
 * Setters first create a missing element or attribute and then write into it.
 */
package com.neusoft.unieap.datawindow.metadata.xml.impl;

import com.neusoft.unieap.datawindow.metadata.xml.EditerDocument;
import com.neusoft.unieap.datawindow.metadata.xml.EditersDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlPositiveInteger;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
* An XML document type.
* Localname: editers
* Namespace: http://www.neusoft.com/unieap/datawindow/metadata/xml
* Java type: com.neusoft.unieap.datawindow.metadata.xml.EditersDocument
*/
public class EditersDocumentImpl extends XmlComplexContentImpl implements EditersDocument
{
    
    public EditersDocumentImpl(SchemaType sType)
    {
        // The schema type is handed to the base class, which uses it to type the content this
        // object exposes.
        super(sType);
    }
    
    /**
     * Carries the schema namespace, so only a namespace-qualified "editers" element matches the
     * lookups below; an unqualified one with the same local name would not.
     */
    private static final QName EDITERS$0 = 
        new QName("http://www.neusoft.com/unieap/datawindow/metadata/xml", "editers");
    
    /**
     * Gets the "editers" element
     */
    public EditersDocument.Editers getEditers()
    {
        // Every accessor synchronizes on monitor(), so a lookup and the write that follows it
        // cannot interleave with another thread's change made through these accessors.
        synchronized (monitor())
        {
            // check_orphaned throws if this wrapper has been detached from its document, for
            // example after its element was removed, so a stale wrapper fails at once instead of
            // reading detached data.
            check_orphaned();
            EditersDocument.Editers target = null;
            // Index 0 selects the first matching element; find_element_user returns null when
            // there is none, and this getter passes that null on to the caller.
            target = (EditersDocument.Editers)get_store().find_element_user(EDITERS$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "editers" element
     */
    public void setEditers(EditersDocument.Editers editers)
    {
        synchronized (monitor())
        {
            check_orphaned();
            EditersDocument.Editers target = null;
            // Reuses the existing root element when there is one, so repeated calls overwrite it;
            // a new element is appended only when the document has none.
            target = (EditersDocument.Editers)get_store().find_element_user(EDITERS$0, 0);
            if (target == null)
            {
                target = (EditersDocument.Editers)get_store().add_element_user(EDITERS$0);
            }
            // set replaces the element's content with that of the argument while the element keeps
            // its place in the tree.
            target.set(editers);
        }
    }
    
    /**
     * Appends and returns a new empty "editers" element
     */
    public EditersDocument.Editers addNewEditers()
    {
        synchronized (monitor())
        {
            check_orphaned();
            EditersDocument.Editers target = null;
            // Appends without looking for an existing element, unlike setEditers, so on a document
            // that already has an "editers" root this adds another one after it.
            target = (EditersDocument.Editers)get_store().add_element_user(EDITERS$0);
            return target;
        }
    }
    /**
     * An XML editers(@http://www.neusoft.com/unieap/datawindow/metadata/xml).
     *
     * This is a complex type.
     */
    public static class EditersImpl extends XmlComplexContentImpl implements EditersDocument.Editers
    {
        
        public EditersImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Child elements are namespace-qualified, while the two attributes below use an empty
         * namespace URI, so they match only unprefixed attributes.
         */
        private static final QName EDITER$0 = 
            new QName("http://www.neusoft.com/unieap/datawindow/metadata/xml", "editer");
        private static final QName ISAUTODRAW$2 = 
            new QName("", "isAutoDraw");
        private static final QName COLSINONEROW$4 = 
            new QName("", "colsInOneRow");
        
        /**
         * Gets array of all "editer" elements
         */
        public EditerDocument.Editer[] getEditerArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // find_all_element_users collects every "editer" child in document order; the
                // array is sized from that list, so with no children the result is an empty array,
                // never null.
                get_store().find_all_element_users(EDITER$0, targetList);
                EditerDocument.Editer[] result = new EditerDocument.Editer[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "editer" element
         */
        public EditerDocument.Editer getEditerArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                EditerDocument.Editer target = null;
                // Example: with three "editer" children, i = 3 finds nothing, and the null from
                // the store becomes an IndexOutOfBoundsException instead of a null return.
                target = (EditerDocument.Editer)get_store().find_element_user(EDITER$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "editer" element
         */
        public int sizeOfEditerArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts only "editer" children; other content in the element does not affect the
                // result.
                return get_store().count_elements(EDITER$0);
            }
        }
        
        /**
         * Sets array of all "editer" element
         */
        public void setEditerArray(EditerDocument.Editer[] editerArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // arraySetterHelper makes the "editer" children match the given array, adding or
                // removing elements so that their number equals the array length afterwards.
                arraySetterHelper(editerArray, EDITER$0);
            }
        }
        
        /**
         * Sets ith "editer" element
         */
        public void setEditerArray(int i, EditerDocument.Editer editer)
        {
            synchronized (monitor())
            {
                check_orphaned();
                EditerDocument.Editer target = null;
                // Only replaces an existing position and never extends the list: with three
                // children, i = 3 throws, and insertNewEditer or addNewEditer must be used
                // instead.
                target = (EditerDocument.Editer)get_store().find_element_user(EDITER$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                target.set(editer);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "editer" element
         */
        public EditerDocument.Editer insertNewEditer(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                EditerDocument.Editer target = null;
                // Example: with children [a, b, c], insertNewEditer(1) gives [a, new, b, c] and
                // returns the new empty element for the caller to fill.
                target = (EditerDocument.Editer)get_store().insert_element_user(EDITER$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "editer" element
         */
        public EditerDocument.Editer addNewEditer()
        {
            synchronized (monitor())
            {
                check_orphaned();
                EditerDocument.Editer target = null;
                // Appends after the last "editer", so the new element's index equals the count
                // before the call.
                target = (EditerDocument.Editer)get_store().add_element_user(EDITER$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "editer" element
         */
        public void removeEditer(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Each later "editer" shifts down by one: removing index 0 of [a, b, c] leaves b
                // at index 0.
                get_store().remove_element(EDITER$0, i);
            }
        }
        
        /**
         * Gets the "isAutoDraw" attribute
         */
        public boolean getIsAutoDraw()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(ISAUTODRAW$2);
                if (target == null)
                {
                    // A missing attribute reads as false, so this getter cannot tell an absent
                    // isAutoDraw from one set to false; xgetIsAutoDraw returns null in the absent
                    // case.
                    return false;
                }
                return target.getBooleanValue();
            }
        }
        
        /**
         * Gets (as xml) the "isAutoDraw" attribute
         */
        public XmlBoolean xgetIsAutoDraw()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean)get_store().find_attribute_user(ISAUTODRAW$2);
                // Null when the attribute is absent; otherwise the returned object is the store's
                // own attribute value, so setting it changes the document.
                return target;
            }
        }
        
        /**
         * Sets the "isAutoDraw" attribute
         */
        public void setIsAutoDraw(boolean isAutoDraw)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(ISAUTODRAW$2);
                if (target == null)
                {
                    // Created on the first write, so a document without the attribute gains one
                    // here.
                    target = (SimpleValue)get_store().add_attribute_user(ISAUTODRAW$2);
                }
                target.setBooleanValue(isAutoDraw);
            }
        }
        
        /**
         * Sets (as xml) the "isAutoDraw" attribute
         */
        public void xsetIsAutoDraw(XmlBoolean isAutoDraw)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean)get_store().find_attribute_user(ISAUTODRAW$2);
                if (target == null)
                {
                    target = (XmlBoolean)get_store().add_attribute_user(ISAUTODRAW$2);
                }
                // Copies the value of the given XmlBoolean into the attribute, which stays in
                // place on this element.
                target.set(isAutoDraw);
            }
        }
        
        /**
         * Gets the "colsInOneRow" attribute
         */
        public java.math.BigInteger getColsInOneRow()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(COLSINONEROW$4);
                if (target == null)
                {
                    // An absent attribute gives null, not zero. Callers must check for null before
                    // calling methods such as intValue on the result.
                    return null;
                }
                return target.getBigIntegerValue();
            }
        }
        
        /**
         * Gets (as xml) the "colsInOneRow" attribute
         */
        public XmlPositiveInteger xgetColsInOneRow()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlPositiveInteger target = null;
                // Typed as XmlPositiveInteger to match the attribute's schema type; null when the
                // attribute is absent.
                target = (XmlPositiveInteger)get_store().find_attribute_user(COLSINONEROW$4);
                return target;
            }
        }
        
        /**
         * Sets the "colsInOneRow" attribute
         */
        public void setColsInOneRow(java.math.BigInteger colsInOneRow)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(COLSINONEROW$4);
                if (target == null)
                {
                    // As with isAutoDraw, the attribute is created on the first write and reused
                    // afterwards.
                    target = (SimpleValue)get_store().add_attribute_user(COLSINONEROW$4);
                }
                target.setBigIntegerValue(colsInOneRow);
            }
        }
        
        /**
         * Sets (as xml) the "colsInOneRow" attribute
         */
        public void xsetColsInOneRow(XmlPositiveInteger colsInOneRow)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlPositiveInteger target = null;
                target = (XmlPositiveInteger)get_store().find_attribute_user(COLSINONEROW$4);
                if (target == null)
                {
                    // Created on demand like the other setters; set then copies the value of the
                    // given XmlPositiveInteger into the attribute.
                    target = (XmlPositiveInteger)get_store().add_attribute_user(COLSINONEROW$4);
                }
                target.set(colsInOneRow);
            }
        }
    }
}
