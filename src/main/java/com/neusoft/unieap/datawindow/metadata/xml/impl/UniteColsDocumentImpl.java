/*
 * Binds an XML document whose root is a uniteCols element to typed Java accessors, and binds each
 * uniteCols element to an ordered list of col children. Every accessor locks the shared monitor(),
 * then calls check_orphaned(), and only then reads or changes the underlying XmlBeans store
 * through the element's qualified name. The outer document holds one uniteCols slot, found or
 * created on demand. The nested UniteColsImpl treats its col children as an indexed array.
 */
package com.neusoft.unieap.datawindow.metadata.xml.impl;

import com.neusoft.unieap.datawindow.metadata.xml.ColDocument;
import com.neusoft.unieap.datawindow.metadata.xml.UniteColsDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * 页面联合col结点
 */
public class UniteColsDocumentImpl extends XmlComplexContentImpl implements UniteColsDocument
{
    /**
     * Qualified name under which the root element is looked up, added and counted in the store;
     * the namespace must match the schema.
     */
    private static final QName UNITECOLS$0 =
        new QName("http://www.neusoft.com/unieap/datawindow/metadata/xml", "uniteCols");
    
    public UniteColsDocumentImpl(SchemaType sType) { super(sType); }
    
    /**
     * Gets the "uniteCols" element
     */
    public UniteColsDocument.UniteCols getUniteCols()
    {
        synchronized (monitor())
        {
            check_orphaned();
            UniteColsDocument.UniteCols target = null;
            // Index 0 selects the first uniteCols element; the store returns null when none
            // exists, and that null is passed on to the caller.
            target = (UniteColsDocument.UniteCols)get_store().find_element_user(UNITECOLS$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "uniteCols" element
     */
    public void setUniteCols(UniteColsDocument.UniteCols uniteCols)
    {
        synchronized (monitor())
        {
            check_orphaned();
            UniteColsDocument.UniteCols target = null;
            target = (UniteColsDocument.UniteCols)get_store().find_element_user(UNITECOLS$0, 0);
            // Creates the element only when it is missing, so repeated sets overwrite one element
            // instead of adding more.
            if (target == null)
            {
                target = (UniteColsDocument.UniteCols)get_store().add_element_user(UNITECOLS$0);
            }
            // Replaces the content of the stored element with the content of the argument; the
            // argument itself is not attached to the tree.
            target.set(uniteCols);
        }
    }
    
    /**
     * Appends and returns a new empty "uniteCols" element
     */
    public UniteColsDocument.UniteCols addNewUniteCols()
    {
        synchronized (monitor())
        {
            check_orphaned();
            UniteColsDocument.UniteCols target = null;
            // Always appends, even when a uniteCols element already exists, so getUniteCols keeps
            // returning the first one.
            target = (UniteColsDocument.UniteCols)get_store().add_element_user(UNITECOLS$0);
            return target;
        }
    }
    /**
     * An XML uniteCols(@http://www.neusoft.com/unieap/datawindow/metadata/xml).
     *
     * This is a complex type.
     */
    public static class UniteColsImpl extends XmlComplexContentImpl implements UniteColsDocument.UniteCols
    {
        /**
         * Name used for every col child lookup, count, insert and removal below.
         */
        private static final QName COL$0 =
            new QName("http://www.neusoft.com/unieap/datawindow/metadata/xml", "col");
        
        public UniteColsImpl(SchemaType sType) { super(sType); }
        
        /**
         * Gets array of all "col" elements
         */
        public ColDocument.Col[] getColArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                List targetList = new ArrayList();
                // Collects the col children in document order into the list; with no col children
                // the result is an empty array, not null.
                get_store().find_all_element_users(COL$0, targetList);
                ColDocument.Col[] result = new ColDocument.Col[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "col" element
         */
        public ColDocument.Col getColArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ColDocument.Col target = null;
                target = (ColDocument.Col)get_store().find_element_user(COL$0, i);
                // A missing index means it is outside the current count, for example i = 3 when
                // only three cols exist (indices 0 to 2).
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "col" element
         */
        public int sizeOfColArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(COL$0);
            }
        }
        
        /**
         * Sets array of all "col" element
         */
        public void setColArray(ColDocument.Col[] colArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Replaces the whole set of col children so that the store ends up with exactly
                // the elements of colArray, in that order.
                arraySetterHelper(colArray, COL$0);
            }
        }
        
        /**
         * Sets ith "col" element
         */
        public void setColArray(int i, ColDocument.Col col)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ColDocument.Col target = null;
                target = (ColDocument.Col)get_store().find_element_user(COL$0, i);
                // Unlike insertNewCol, this setter never grows the list; it only overwrites an
                // existing col.
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                target.set(col);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "col" element
         */
        public ColDocument.Col insertNewCol(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ColDocument.Col target = null;
                // Inserts before the current ith col and shifts later ones up by one, so the new
                // element ends up at index i.
                target = (ColDocument.Col)get_store().insert_element_user(COL$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "col" element
         */
        public ColDocument.Col addNewCol()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ColDocument.Col target = null;
                target = (ColDocument.Col)get_store().add_element_user(COL$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "col" element
         */
        public void removeCol(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Later col elements move down by one index, so index values held from earlier
                // calls may then point to a different col.
                get_store().remove_element(COL$0, i);
            }
        }
    }
}
