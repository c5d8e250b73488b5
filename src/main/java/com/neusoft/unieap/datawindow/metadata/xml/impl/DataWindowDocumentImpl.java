/*
 * Reads and edits a dataWindow XML document through typed accessors over an XMLBeans store. The
 * outer class handles the root element, and the nested DataWindowImpl handles nine optional child
 * elements (dataStoreInfo, orderInfo, attributes, editers, headers, titles, filters, buttons,
 * uniteCols) and eleven unqualified attributes. Every method first locks monitor() and calls
 * check_orphaned(), then reads or writes the shared store by QName, so all objects of one document
 * are serialized on one lock. Getters return the stored node, a schema default for the four popWin
 * and queryWin sizes, or null (false for the two flags) when nothing is found. Setters find or
 * create the node and overwrite its content, addNew methods always append a fresh node, and
 * element unset methods remove only the first match.
 */
package com.neusoft.unieap.datawindow.metadata.xml.impl;

import com.neusoft.unieap.datawindow.metadata.xml.AttributesDocument;
import com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument;
import com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument;
import com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument;
import com.neusoft.unieap.datawindow.metadata.xml.DataWindowType;
import com.neusoft.unieap.datawindow.metadata.xml.EditerType;
import com.neusoft.unieap.datawindow.metadata.xml.EditersDocument;
import com.neusoft.unieap.datawindow.metadata.xml.FiltersDocument;
import com.neusoft.unieap.datawindow.metadata.xml.HeadersDocument;
import com.neusoft.unieap.datawindow.metadata.xml.OrderInfoDocument;
import com.neusoft.unieap.datawindow.metadata.xml.TitlesDocument;
import com.neusoft.unieap.datawindow.metadata.xml.UniteColsDocument;

import java.math.BigInteger;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 */
public class DataWindowDocumentImpl extends XmlComplexContentImpl implements DataWindowDocument{
    
    /**
     * XMLBeans builds instances through the schema type system and passes in the SchemaType they
     * represent; the base class keeps it so that type checks and defaults can be resolved against
     * the schema.
     */
    public DataWindowDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    
    /**
     * Root element name; both the namespace URI and the local name must match the document
     * exactly, or find_element_user finds nothing and getDataWindow returns null.
     */
    private static final QName DATAWINDOW$0 = 
        new QName("http://www.neusoft.com/unieap/datawindow/metadata/xml", "dataWindow");
    

    /**
     * Gets the "dataWindow" element
     */
    public DataWindowDocument.DataWindow getDataWindow()
    {
        // monitor() is the lock object shared by every XmlObject of the same document, so holding
        // it keeps another thread from changing the tree between the find and the read below.
        synchronized (monitor())
        {
            // check_orphaned throws if this object has been detached from its document, for
            // example after its node was removed, so a stale wrapper cannot read or write a store
            // it no longer belongs to.
            check_orphaned();
            DataWindowDocument.DataWindow target = null;
            // Index 0 asks for the first dataWindow child; if addNewDataWindow was called more
            // than once, the later elements are never returned here.
            target = (DataWindowDocument.DataWindow)get_store().find_element_user(DATAWINDOW$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "dataWindow" element
     */
    public void setDataWindow(DataWindowDocument.DataWindow dataWindow)
    {
        // Same lock as the getter, so the lookup and the optional insert below happen as one step
        // and two concurrent calls cannot both create the element.
        synchronized (monitor())
        {
            check_orphaned();
            DataWindowDocument.DataWindow target = null;
            // Reuses an existing root element when there is one, so repeated calls keep exactly
            // one dataWindow element instead of appending a new one each time.
            target = (DataWindowDocument.DataWindow)get_store().find_element_user(DATAWINDOW$0, 0);
            if (target == null)
            {
                target = (DataWindowDocument.DataWindow)get_store().add_element_user(DATAWINDOW$0);
            }
            // XmlObject.set copies the argument's content into the stored element; the caller's
            // object is not attached, so later edits to it are not seen in this document.
            target.set(dataWindow);
        }
    }
    
    /**
     * Appends and returns a new empty "dataWindow" element
     */
    public DataWindowDocument.DataWindow addNewDataWindow()
    {
        synchronized (monitor())
        {
            check_orphaned();
            DataWindowDocument.DataWindow target = null;
            // Appends unconditionally, even when a dataWindow element already exists; the returned
            // object is the live element in the store, so filling it in edits the document
            // directly.
            target = (DataWindowDocument.DataWindow)get_store().add_element_user(DATAWINDOW$0);
            return target;
        }
    }
    /**
     * An XML dataWindow element.
     *
     * This is a complex type.
     */
    public static class DataWindowImpl extends XmlComplexContentImpl implements DataWindowDocument.DataWindow
    {
        
        /**
         * Receives the schema type of the dataWindow complex type; every accessor below works on
         * the store that the base class binds to this instance.
         */
        public DataWindowImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Child element names share the document's namespace; a child written with another
         * namespace or prefix mapping to a different URI will not be found by these accessors.
         */
        private static final QName DATASTOREINFO$0 = 
            new QName("http://www.neusoft.com/unieap/datawindow/metadata/xml", "dataStoreInfo");
        private static final QName ORDERINFO$2 = 
            new QName("http://www.neusoft.com/unieap/datawindow/metadata/xml", "orderInfo");
        private static final QName ATTRIBUTES$4 = 
            new QName("http://www.neusoft.com/unieap/datawindow/metadata/xml", "attributes");
        private static final QName EDITERS$6 = 
            new QName("http://www.neusoft.com/unieap/datawindow/metadata/xml", "editers");
        private static final QName HEADERS$8 = 
            new QName("http://www.neusoft.com/unieap/datawindow/metadata/xml", "headers");
        private static final QName TITLES$10 = 
            new QName("http://www.neusoft.com/unieap/datawindow/metadata/xml", "titles");
        private static final QName FILTERS$12 = 
            new QName("http://www.neusoft.com/unieap/datawindow/metadata/xml", "filters");
        private static final QName BUTTONS$14 = 
            new QName("http://www.neusoft.com/unieap/datawindow/metadata/xml", "buttons");
        private static final QName UNITECOLS$16 = 
            new QName("http://www.neusoft.com/unieap/datawindow/metadata/xml", "uniteCols");
        /**
         * Attribute names use the empty namespace, so they match only unqualified attributes; a
         * prefixed attribute with the same local name is a different QName and is ignored.
         */
        private static final QName TYPE$18 = 
            new QName("", "type");
        private static final QName TITLE$20 = 
            new QName("", "title");
        private static final QName WIDTH$22 = 
            new QName("", "width");
        private static final QName HEIGHT$24 = 
            new QName("", "height");
        private static final QName POPWINHEIGHT$26 = 
            new QName("", "popWinHeight");
        private static final QName POPWINWIDTH$28 = 
            new QName("", "popWinWidth");
        private static final QName QUERYWINHEIGHT$30 = 
            new QName("", "queryWinHeight");
        private static final QName QUERYWINWIDTH$32 = 
            new QName("", "queryWinWidth");
        private static final QName ISAUTOREMOVE$34 = 
            new QName("", "isAutoRemove");
        private static final QName ISEMPTYONCREATE$36 = 
            new QName("", "isEmptyOnCreate");
        /**
         * The editor attribute is read and written with EditerType enum values, unlike type, which
         * uses DataWindowType.
         */
        private static final QName EDITOR$38 = 
            new QName("", "editor");
        

        /**
         * Gets the "dataStoreInfo" element
         */
        public DataStoreInfoDocument.DataStoreInfo getDataStoreInfo()
        {
            // Locking and the orphan check come first in every accessor; the store must not be
            // touched before check_orphaned confirms this object is still part of a document.
            synchronized (monitor())
            {
                check_orphaned();
                DataStoreInfoDocument.DataStoreInfo target = null;
                // Looks up the first dataStoreInfo child; a null result means the optional element
                // is absent, which the caller must handle before dereferencing.
                target = (DataStoreInfoDocument.DataStoreInfo)get_store().find_element_user(DATASTOREINFO$0, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "dataStoreInfo" element
         */
        public boolean isSetDataStoreInfo()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts matching children rather than testing index 0, so the result is true for
                // one or more elements; after two addNew calls and one unset it still returns
                // true.
                return get_store().count_elements(DATASTOREINFO$0) != 0;
            }
        }
        
        /**
         * Sets the "dataStoreInfo" element
         */
        public void setDataStoreInfo(DataStoreInfoDocument.DataStoreInfo dataStoreInfo)
        {
            synchronized (monitor())
            {
                check_orphaned();
                DataStoreInfoDocument.DataStoreInfo target = null;
                // Find-or-create keeps a single dataStoreInfo element when the caller only ever
                // uses the setter.
                target = (DataStoreInfoDocument.DataStoreInfo)get_store().find_element_user(DATASTOREINFO$0, 0);
                if (target == null)
                {
                    target = (DataStoreInfoDocument.DataStoreInfo)get_store().add_element_user(DATASTOREINFO$0);
                }
                // Copies the argument's content over the existing element; children previously
                // added to that element through getDataStoreInfo are replaced by the copy.
                target.set(dataStoreInfo);
            }
        }
        
        /**
         * Appends and returns a new empty "dataStoreInfo" element
         */
        public DataStoreInfoDocument.DataStoreInfo addNewDataStoreInfo()
        {
            synchronized (monitor())
            {
                check_orphaned();
                DataStoreInfoDocument.DataStoreInfo target = null;
                // Always adds another element even if one is present; mixing addNew with set can
                // leave several dataStoreInfo children, of which the getter and setter only ever
                // touch the first.
                target = (DataStoreInfoDocument.DataStoreInfo)get_store().add_element_user(DATASTOREINFO$0);
                return target;
            }
        }
        
        /**
         * Unsets the "dataStoreInfo" element
         */
        public void unsetDataStoreInfo()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes only the element at index 0; with two elements present, the second moves
                // to index 0 and becomes what getDataStoreInfo returns next.
                get_store().remove_element(DATASTOREINFO$0, 0);
            }
        }
        
        /**
         * Gets the "orderInfo" element
         */
        public OrderInfoDocument.OrderInfo getOrderInfo()
        {
            synchronized (monitor())
            {
                check_orphaned();
                OrderInfoDocument.OrderInfo target = null;
                // Same lookup pattern as dataStoreInfo: first orderInfo child or null when the
                // element is absent.
                target = (OrderInfoDocument.OrderInfo)get_store().find_element_user(ORDERINFO$2, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "orderInfo" element
         */
        public boolean isSetOrderInfo()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True whenever at least one orderInfo child exists, regardless of how many.
                return get_store().count_elements(ORDERINFO$2) != 0;
            }
        }
        
        /**
         * Sets the "orderInfo" element
         */
        public void setOrderInfo(OrderInfoDocument.OrderInfo orderInfo)
        {
            synchronized (monitor())
            {
                check_orphaned();
                OrderInfoDocument.OrderInfo target = null;
                // Finds the first orderInfo element and creates one only when none exists, so the
                // setter never adds a duplicate.
                target = (OrderInfoDocument.OrderInfo)get_store().find_element_user(ORDERINFO$2, 0);
                if (target == null)
                {
                    target = (OrderInfoDocument.OrderInfo)get_store().add_element_user(ORDERINFO$2);
                }
                // Overwrites the stored element with a copy of orderInfo's content; the argument
                // stays separate from the document.
                target.set(orderInfo);
            }
        }
        
        /**
         * Appends and returns a new empty "orderInfo" element
         */
        public OrderInfoDocument.OrderInfo addNewOrderInfo()
        {
            synchronized (monitor())
            {
                check_orphaned();
                OrderInfoDocument.OrderInfo target = null;
                // Appends a new, empty orderInfo element and returns the live node for the caller
                // to fill.
                target = (OrderInfoDocument.OrderInfo)get_store().add_element_user(ORDERINFO$2);
                return target;
            }
        }
        
        /**
         * Unsets the "orderInfo" element
         */
        public void unsetOrderInfo()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Deletes the first orderInfo child only; other children of this dataWindow
                // element are left in place.
                get_store().remove_element(ORDERINFO$2, 0);
            }
        }
        
        /**
         * Gets the "attributes" element
         */
        public AttributesDocument.Attributes getAttributes()
        {
            synchronized (monitor())
            {
                check_orphaned();
                AttributesDocument.Attributes target = null;
                // Returns the first attributes child element (not an XML attribute) or null when
                // the element is missing.
                target = (AttributesDocument.Attributes)get_store().find_element_user(ATTRIBUTES$4, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "attributes" element
         */
        public boolean isSetAttributes()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // count_elements makes this a presence test for the attributes child element; XML
                // attributes such as width are checked differently, with find_attribute_user.
                return get_store().count_elements(ATTRIBUTES$4) != 0;
            }
        }
        
        /**
         * Sets the "attributes" element
         */
        public void setAttributes(AttributesDocument.Attributes attributes)
        {
            synchronized (monitor())
            {
                check_orphaned();
                AttributesDocument.Attributes target = null;
                // Find-or-create on the attributes element, so repeated setAttributes calls keep
                // one element.
                target = (AttributesDocument.Attributes)get_store().find_element_user(ATTRIBUTES$4, 0);
                if (target == null)
                {
                    target = (AttributesDocument.Attributes)get_store().add_element_user(ATTRIBUTES$4);
                }
                // Copies the argument into the found or new element; the argument object itself is
                // not placed in the tree.
                target.set(attributes);
            }
        }
        
        /**
         * Appends and returns a new empty "attributes" element
         */
        public AttributesDocument.Attributes addNewAttributes()
        {
            synchronized (monitor())
            {
                check_orphaned();
                AttributesDocument.Attributes target = null;
                // Appends another attributes element each call; the returned object is live in the
                // store.
                target = (AttributesDocument.Attributes)get_store().add_element_user(ATTRIBUTES$4);
                return target;
            }
        }
        
        /**
         * Unsets the "attributes" element
         */
        public void unsetAttributes()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first attributes element; getAttributes then returns the next one,
                // if any, or null.
                get_store().remove_element(ATTRIBUTES$4, 0);
            }
        }
        
        /**
         * Gets the "editers" element
         */
        public EditersDocument.Editers getEditers()
        {
            synchronized (monitor())
            {
                check_orphaned();
                EditersDocument.Editers target = null;
                // First editers child or null; callers that need the element created should use
                // setEditers or addNewEditers.
                target = (EditersDocument.Editers)get_store().find_element_user(EDITERS$6, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "editers" element
         */
        public boolean isSetEditers()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Presence test by count: true when one or more editers children exist.
                return get_store().count_elements(EDITERS$6) != 0;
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
                // Looks up before inserting so that only a missing editers element is created.
                target = (EditersDocument.Editers)get_store().find_element_user(EDITERS$6, 0);
                if (target == null)
                {
                    target = (EditersDocument.Editers)get_store().add_element_user(EDITERS$6);
                }
                // Replaces the stored editers content with a copy of the argument's content.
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
                // Appends a new editers element even when one already exists.
                target = (EditersDocument.Editers)get_store().add_element_user(EDITERS$6);
                return target;
            }
        }
        
        /**
         * Unsets the "editers" element
         */
        public void unsetEditers()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first editers element only.
                get_store().remove_element(EDITERS$6, 0);
            }
        }
        
        /**
         * Gets the "headers" element
         */
        public HeadersDocument.Headers getHeaders()
        {
            synchronized (monitor())
            {
                check_orphaned();
                HeadersDocument.Headers target = null;
                // First headers child or null when absent.
                target = (HeadersDocument.Headers)get_store().find_element_user(HEADERS$8, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "headers" element
         */
        public boolean isSetHeaders()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True for one or more headers children.
                return get_store().count_elements(HEADERS$8) != 0;
            }
        }
        
        /**
         * Sets the "headers" element
         */
        public void setHeaders(HeadersDocument.Headers headers)
        {
            synchronized (monitor())
            {
                check_orphaned();
                HeadersDocument.Headers target = null;
                // Reuses the first headers element when present, creating one otherwise.
                target = (HeadersDocument.Headers)get_store().find_element_user(HEADERS$8, 0);
                if (target == null)
                {
                    target = (HeadersDocument.Headers)get_store().add_element_user(HEADERS$8);
                }
                // Copies the argument into the stored element rather than linking it.
                target.set(headers);
            }
        }
        
        /**
         * Appends and returns a new empty "headers" element
         */
        public HeadersDocument.Headers addNewHeaders()
        {
            synchronized (monitor())
            {
                check_orphaned();
                HeadersDocument.Headers target = null;
                // Unconditional append; returns the live new headers element.
                target = (HeadersDocument.Headers)get_store().add_element_user(HEADERS$8);
                return target;
            }
        }
        
        /**
         * Unsets the "headers" element
         */
        public void unsetHeaders()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first headers element.
                get_store().remove_element(HEADERS$8, 0);
            }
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
                // First titles child element or null; this is distinct from the title attribute
                // read by getTitle.
                target = (TitlesDocument.Titles)get_store().find_element_user(TITLES$10, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "titles" element
         */
        public boolean isSetTitles()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True for one or more titles children.
                return get_store().count_elements(TITLES$10) != 0;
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
                // Creates a titles element only when none is found.
                target = (TitlesDocument.Titles)get_store().find_element_user(TITLES$10, 0);
                if (target == null)
                {
                    target = (TitlesDocument.Titles)get_store().add_element_user(TITLES$10);
                }
                // Overwrites the stored titles element with a copy of the argument.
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
                // Appends a new titles element and returns it for editing in place.
                target = (TitlesDocument.Titles)get_store().add_element_user(TITLES$10);
                return target;
            }
        }
        
        /**
         * Unsets the "titles" element
         */
        public void unsetTitles()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first titles element only.
                get_store().remove_element(TITLES$10, 0);
            }
        }
        
        /**
         * Gets the "filters" element
         */
        public FiltersDocument.Filters getFilters()
        {
            synchronized (monitor())
            {
                check_orphaned();
                FiltersDocument.Filters target = null;
                // First filters child or null when absent.
                target = (FiltersDocument.Filters)get_store().find_element_user(FILTERS$12, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "filters" element
         */
        public boolean isSetFilters()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True for one or more filters children.
                return get_store().count_elements(FILTERS$12) != 0;
            }
        }
        
        /**
         * Sets the "filters" element
         */
        public void setFilters(FiltersDocument.Filters filters)
        {
            synchronized (monitor())
            {
                check_orphaned();
                FiltersDocument.Filters target = null;
                // Reuses the first filters element or creates it when missing.
                target = (FiltersDocument.Filters)get_store().find_element_user(FILTERS$12, 0);
                if (target == null)
                {
                    target = (FiltersDocument.Filters)get_store().add_element_user(FILTERS$12);
                }
                // Copies the argument's content over the stored filters element.
                target.set(filters);
            }
        }
        
        /**
         * Appends and returns a new empty "filters" element
         */
        public FiltersDocument.Filters addNewFilters()
        {
            synchronized (monitor())
            {
                check_orphaned();
                FiltersDocument.Filters target = null;
                // Appends another filters element each call.
                target = (FiltersDocument.Filters)get_store().add_element_user(FILTERS$12);
                return target;
            }
        }
        
        /**
         * Unsets the "filters" element
         */
        public void unsetFilters()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first filters element only.
                get_store().remove_element(FILTERS$12, 0);
            }
        }
        
        /**
         * Gets the "buttons" element
         */
        public ButtonsDocument.Buttons getButtons()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ButtonsDocument.Buttons target = null;
                // First buttons child or null when absent.
                target = (ButtonsDocument.Buttons)get_store().find_element_user(BUTTONS$14, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "buttons" element
         */
        public boolean isSetButtons()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True for one or more buttons children.
                return get_store().count_elements(BUTTONS$14) != 0;
            }
        }
        
        /**
         * Sets the "buttons" element
         */
        public void setButtons(ButtonsDocument.Buttons buttons)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ButtonsDocument.Buttons target = null;
                // Creates a buttons element only when none exists.
                target = (ButtonsDocument.Buttons)get_store().find_element_user(BUTTONS$14, 0);
                if (target == null)
                {
                    target = (ButtonsDocument.Buttons)get_store().add_element_user(BUTTONS$14);
                }
                // Replaces the stored buttons content with a copy of the argument.
                target.set(buttons);
            }
        }
        
        /**
         * Appends and returns a new empty "buttons" element
         */
        public ButtonsDocument.Buttons addNewButtons()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ButtonsDocument.Buttons target = null;
                // Appends a new buttons element and returns the live node.
                target = (ButtonsDocument.Buttons)get_store().add_element_user(BUTTONS$14);
                return target;
            }
        }
        
        /**
         * Unsets the "buttons" element
         */
        public void unsetButtons()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first buttons element only.
                get_store().remove_element(BUTTONS$14, 0);
            }
        }
        
        /**
         * Gets the "uniteCols" element
         */
        public UniteColsDocument.UniteCols getUniteCols()
        {
            synchronized (monitor())
            {
                check_orphaned();
                UniteColsDocument.UniteCols target = null;
                // First uniteCols child or null when absent.
                target = (UniteColsDocument.UniteCols)get_store().find_element_user(UNITECOLS$16, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "uniteCols" element
         */
        public boolean isSetUniteCols()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True for one or more uniteCols children.
                return get_store().count_elements(UNITECOLS$16) != 0;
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
                // Reuses the first uniteCols element or creates it when missing.
                target = (UniteColsDocument.UniteCols)get_store().find_element_user(UNITECOLS$16, 0);
                if (target == null)
                {
                    target = (UniteColsDocument.UniteCols)get_store().add_element_user(UNITECOLS$16);
                }
                // Copies the argument's content into the stored uniteCols element.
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
                // Appends a new uniteCols element each call.
                target = (UniteColsDocument.UniteCols)get_store().add_element_user(UNITECOLS$16);
                return target;
            }
        }
        
        /**
         * Unsets the "uniteCols" element
         */
        public void unsetUniteCols()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first uniteCols element; this is the last of the nine element
                // groups, all of which follow this same get, isSet, set, addNew, unset pattern.
                get_store().remove_element(UNITECOLS$16, 0);
            }
        }
        
        /**
         * Gets the "type" attribute
         */
        public DataWindowType.Enum getType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Attributes are found by QName alone, with no index, since an element holds at
                // most one attribute of a given name.
                target = (SimpleValue)get_store().find_attribute_user(TYPE$18);
                if (target == null)
                {
                    return null;
                }
                // getEnumValue maps the attribute's text to the matching DataWindowType.Enum
                // constant, so the result can be compared by identity with the enum's constants.
                return (DataWindowType.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "type" attribute
         */
        public DataWindowType xgetType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                DataWindowType target = null;
                // Returns the live typed attribute or null when absent; unlike the popWin and
                // queryWin sizes, no schema default is consulted for type.
                target = (DataWindowType)get_store().find_attribute_user(TYPE$18);
                return target;
            }
        }
        
        /**
         * Sets the "type" attribute
         */
        public void setType(DataWindowType.Enum type)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(TYPE$18);
                if (target == null)
                {
                    // Attributes are created on demand; setType is the only way shown here to add
                    // the type attribute, as no isSet or unset exists for it.
                    target = (SimpleValue)get_store().add_attribute_user(TYPE$18);
                }
                // Stores the enum constant's text as the attribute value.
                target.setEnumValue(type);
            }
        }
        
        /**
         * Sets (as xml) the "type" attribute
         */
        public void xsetType(DataWindowType type)
        {
            synchronized (monitor())
            {
                check_orphaned();
                DataWindowType target = null;
                target = (DataWindowType)get_store().find_attribute_user(TYPE$18);
                if (target == null)
                {
                    target = (DataWindowType)get_store().add_attribute_user(TYPE$18);
                }
                // Copies the value of the given DataWindowType object into the stored attribute.
                target.set(type);
            }
        }
        
        /**
         * Gets the "title" attribute
         */
        public String getTitle()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Title is read from the title attribute of this element, not from the titles
                // child element.
                target = (SimpleValue)get_store().find_attribute_user(TITLE$20);
                if (target == null)
                {
                    return null;
                }
                // Returns the attribute text as stored, with no default when it is missing.
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "title" attribute
         */
        public XmlString xgetTitle()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                // Typed view of the title attribute; null when the attribute is absent.
                target = (XmlString)get_store().find_attribute_user(TITLE$20);
                return target;
            }
        }
        
        /**
         * Sets the "title" attribute
         */
        public void setTitle(String title)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(TITLE$20);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(TITLE$20);
                }
                // Writes the text as the attribute value, creating the attribute first if needed.
                target.setStringValue(title);
            }
        }
        
        /**
         * Sets (as xml) the "title" attribute
         */
        public void xsetTitle(XmlString title)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(TITLE$20);
                if (target == null)
                {
                    target = (XmlString)get_store().add_attribute_user(TITLE$20);
                }
                // Copies the value of the XmlString argument into the stored attribute.
                target.set(title);
            }
        }
        
        /**
         * Gets the "width" attribute
         */
        public BigInteger getWidth()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // No default is consulted for width, so a missing attribute yields null rather
                // than zero.
                target = (SimpleValue)get_store().find_attribute_user(WIDTH$22);
                if (target == null)
                {
                    return null;
                }
                // Parses the attribute text as an arbitrary-size integer, so a value such as 800
                // comes back as BigInteger 800 with no int overflow limit.
                return target.getBigIntegerValue();
            }
        }
        
        /**
         * Gets (as xml) the "width" attribute
         */
        public XmlInteger xgetWidth()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlInteger target = null;
                // Typed view of width; null when absent.
                target = (XmlInteger)get_store().find_attribute_user(WIDTH$22);
                return target;
            }
        }
        
        /**
         * Sets the "width" attribute
         */
        public void setWidth(BigInteger width)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(WIDTH$22);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(WIDTH$22);
                }
                // Stores the BigInteger's decimal text; setWidth(String) below writes the same
                // attribute, so whichever is called last wins.
                target.setBigIntegerValue(width);
            }
        }
        
        /**
         * Sets (as xml) the "width" attribute
         */
        public void xsetWidth(XmlInteger width)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlInteger target = null;
                target = (XmlInteger)get_store().find_attribute_user(WIDTH$22);
                if (target == null)
                {
                    target = (XmlInteger)get_store().add_attribute_user(WIDTH$22);
                }
                // Copies the XmlInteger argument's value into the width attribute.
                target.set(width);
            }
        }
        
        /**
         * Gets the "height" attribute
         */
        public BigInteger getHeight()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Like width, height has no schema-default fallback and is null when absent.
                target = (SimpleValue)get_store().find_attribute_user(HEIGHT$24);
                if (target == null)
                {
                    return null;
                }
                // Returns the attribute text as a BigInteger.
                return target.getBigIntegerValue();
            }
        }
        
        /**
         * Gets (as xml) the "height" attribute
         */
        public XmlInteger xgetHeight()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlInteger target = null;
                // Typed view of height; null when absent.
                target = (XmlInteger)get_store().find_attribute_user(HEIGHT$24);
                return target;
            }
        }
        
        /**
         * Sets the "height" attribute
         */
        public void setHeight(BigInteger height)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(HEIGHT$24);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(HEIGHT$24);
                }
                // Writes the height attribute; setHeight(String) writes the same attribute.
                target.setBigIntegerValue(height);
            }
        }
        
        /**
         * Sets (as xml) the "height" attribute
         */
        public void xsetHeight(XmlInteger height)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlInteger target = null;
                target = (XmlInteger)get_store().find_attribute_user(HEIGHT$24);
                if (target == null)
                {
                    target = (XmlInteger)get_store().add_attribute_user(HEIGHT$24);
                }
                // Copies the XmlInteger argument's value into the height attribute.
                target.set(height);
            }
        }
        
        /**
         * Gets the "popWinHeight" attribute
         */
        public BigInteger getPopWinHeight()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Reads the attribute actually present in the document first.
                target = (SimpleValue)get_store().find_attribute_user(POPWINHEIGHT$26);
                if (target == null)
                {
                  // Falls back to the value the schema declares as default, so the getter can
                  // return a number even when the document has no popWinHeight attribute.
                  target = (SimpleValue)get_default_attribute_value(POPWINHEIGHT$26);
                }
                // Null only when the attribute is absent and the schema also supplies no default.
                if (target == null)
                {
                    return null;
                }
                return target.getBigIntegerValue();
            }
        }
        
        /**
         * Gets (as xml) the "popWinHeight" attribute
         */
        public XmlInteger xgetPopWinHeight()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlInteger target = null;
                target = (XmlInteger)get_store().find_attribute_user(POPWINHEIGHT$26);
                if (target == null)
                {
                  // Also falls back to the schema default, so a non-null result does not prove the
                  // attribute exists; use isSetPopWinHeight for that.
                  target = (XmlInteger)get_default_attribute_value(POPWINHEIGHT$26);
                }
                return target;
            }
        }
        
        /**
         * True if has "popWinHeight" attribute
         */
        public boolean isSetPopWinHeight()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Checks only the document, ignoring defaults: with the attribute absent and a
                // schema default declared, this returns false while getPopWinHeight returns the
                // default.
                return get_store().find_attribute_user(POPWINHEIGHT$26) != null;
            }
        }
        
        /**
         * Sets the "popWinHeight" attribute
         */
        public void setPopWinHeight(BigInteger popWinHeight)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(POPWINHEIGHT$26);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(POPWINHEIGHT$26);
                }
                // Writing any value, including one equal to the default, makes the attribute
                // present, so isSetPopWinHeight becomes true.
                target.setBigIntegerValue(popWinHeight);
            }
        }
        
        /**
         * Sets (as xml) the "popWinHeight" attribute
         */
        public void xsetPopWinHeight(XmlInteger popWinHeight)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlInteger target = null;
                target = (XmlInteger)get_store().find_attribute_user(POPWINHEIGHT$26);
                if (target == null)
                {
                    target = (XmlInteger)get_store().add_attribute_user(POPWINHEIGHT$26);
                }
                // Copies the XmlInteger argument's value into the popWinHeight attribute.
                target.set(popWinHeight);
            }
        }
        
        /**
         * Unsets the "popWinHeight" attribute
         */
        public void unsetPopWinHeight()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // After removal, getPopWinHeight returns the schema default again, or null if none
                // is declared.
                get_store().remove_attribute(POPWINHEIGHT$26);
            }
        }
        
        /**
         * Gets the "popWinWidth" attribute
         */
        public BigInteger getPopWinWidth()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Document value first, as with popWinHeight.
                target = (SimpleValue)get_store().find_attribute_user(POPWINWIDTH$28);
                if (target == null)
                {
                  // Schema default when the document lacks popWinWidth.
                  target = (SimpleValue)get_default_attribute_value(POPWINWIDTH$28);
                }
                if (target == null)
                {
                    return null;
                }
                return target.getBigIntegerValue();
            }
        }
        
        /**
         * Gets (as xml) the "popWinWidth" attribute
         */
        public XmlInteger xgetPopWinWidth()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlInteger target = null;
                target = (XmlInteger)get_store().find_attribute_user(POPWINWIDTH$28);
                if (target == null)
                {
                  // Returns the document attribute or else the schema default object, or null when
                  // neither exists.
                  target = (XmlInteger)get_default_attribute_value(POPWINWIDTH$28);
                }
                return target;
            }
        }
        
        /**
         * True if has "popWinWidth" attribute
         */
        public boolean isSetPopWinWidth()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True only when popWinWidth is written in the document, regardless of any
                // default.
                return get_store().find_attribute_user(POPWINWIDTH$28) != null;
            }
        }
        
        /**
         * Sets the "popWinWidth" attribute
         */
        public void setPopWinWidth(BigInteger popWinWidth)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(POPWINWIDTH$28);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(POPWINWIDTH$28);
                }
                // Creates the attribute if needed and stores the number's text.
                target.setBigIntegerValue(popWinWidth);
            }
        }
        
        /**
         * Sets (as xml) the "popWinWidth" attribute
         */
        public void xsetPopWinWidth(XmlInteger popWinWidth)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlInteger target = null;
                target = (XmlInteger)get_store().find_attribute_user(POPWINWIDTH$28);
                if (target == null)
                {
                    target = (XmlInteger)get_store().add_attribute_user(POPWINWIDTH$28);
                }
                // Copies the XmlInteger argument's value into popWinWidth.
                target.set(popWinWidth);
            }
        }
        
        /**
         * Unsets the "popWinWidth" attribute
         */
        public void unsetPopWinWidth()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes popWinWidth so that later reads fall back to the default.
                get_store().remove_attribute(POPWINWIDTH$28);
            }
        }
        
        /**
         * Gets the "queryWinHeight" attribute
         */
        public BigInteger getQueryWinHeight()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Document value first for queryWinHeight.
                target = (SimpleValue)get_store().find_attribute_user(QUERYWINHEIGHT$30);
                if (target == null)
                {
                  // Schema default when the document lacks the attribute.
                  target = (SimpleValue)get_default_attribute_value(QUERYWINHEIGHT$30);
                }
                if (target == null)
                {
                    return null;
                }
                return target.getBigIntegerValue();
            }
        }
        
        /**
         * Gets (as xml) the "queryWinHeight" attribute
         */
        public XmlInteger xgetQueryWinHeight()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlInteger target = null;
                target = (XmlInteger)get_store().find_attribute_user(QUERYWINHEIGHT$30);
                if (target == null)
                {
                  // Document attribute or else the schema default object; null when neither
                  // exists.
                  target = (XmlInteger)get_default_attribute_value(QUERYWINHEIGHT$30);
                }
                return target;
            }
        }
        
        /**
         * True if has "queryWinHeight" attribute
         */
        public boolean isSetQueryWinHeight()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Presence in the document only, ignoring defaults.
                return get_store().find_attribute_user(QUERYWINHEIGHT$30) != null;
            }
        }
        
        /**
         * Sets the "queryWinHeight" attribute
         */
        public void setQueryWinHeight(BigInteger queryWinHeight)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(QUERYWINHEIGHT$30);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(QUERYWINHEIGHT$30);
                }
                // Creates the attribute if needed and stores the number's text.
                target.setBigIntegerValue(queryWinHeight);
            }
        }
        
        /**
         * Sets (as xml) the "queryWinHeight" attribute
         */
        public void xsetQueryWinHeight(XmlInteger queryWinHeight)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlInteger target = null;
                target = (XmlInteger)get_store().find_attribute_user(QUERYWINHEIGHT$30);
                if (target == null)
                {
                    target = (XmlInteger)get_store().add_attribute_user(QUERYWINHEIGHT$30);
                }
                // Copies the XmlInteger argument's value into queryWinHeight.
                target.set(queryWinHeight);
            }
        }
        
        /**
         * Unsets the "queryWinHeight" attribute
         */
        public void unsetQueryWinHeight()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes queryWinHeight so that reads fall back to the default.
                get_store().remove_attribute(QUERYWINHEIGHT$30);
            }
        }
        
        /**
         * Gets the "queryWinWidth" attribute
         */
        public BigInteger getQueryWinWidth()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Document value first for queryWinWidth.
                target = (SimpleValue)get_store().find_attribute_user(QUERYWINWIDTH$32);
                if (target == null)
                {
                  // Schema default when the document lacks the attribute.
                  target = (SimpleValue)get_default_attribute_value(QUERYWINWIDTH$32);
                }
                if (target == null)
                {
                    return null;
                }
                return target.getBigIntegerValue();
            }
        }
        
        /**
         * Gets (as xml) the "queryWinWidth" attribute
         */
        public XmlInteger xgetQueryWinWidth()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlInteger target = null;
                target = (XmlInteger)get_store().find_attribute_user(QUERYWINWIDTH$32);
                if (target == null)
                {
                  // Document attribute or else the schema default object; null when neither
                  // exists.
                  target = (XmlInteger)get_default_attribute_value(QUERYWINWIDTH$32);
                }
                return target;
            }
        }
        
        /**
         * True if has "queryWinWidth" attribute
         */
        public boolean isSetQueryWinWidth()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Presence in the document only, ignoring defaults.
                return get_store().find_attribute_user(QUERYWINWIDTH$32) != null;
            }
        }
        
        /**
         * Sets the "queryWinWidth" attribute
         */
        public void setQueryWinWidth(BigInteger queryWinWidth)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(QUERYWINWIDTH$32);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(QUERYWINWIDTH$32);
                }
                // Creates the attribute if needed and stores the number's text.
                target.setBigIntegerValue(queryWinWidth);
            }
        }
        
        /**
         * Sets (as xml) the "queryWinWidth" attribute
         */
        public void xsetQueryWinWidth(XmlInteger queryWinWidth)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlInteger target = null;
                target = (XmlInteger)get_store().find_attribute_user(QUERYWINWIDTH$32);
                if (target == null)
                {
                    target = (XmlInteger)get_store().add_attribute_user(QUERYWINWIDTH$32);
                }
                // Copies the XmlInteger argument's value into queryWinWidth.
                target.set(queryWinWidth);
            }
        }
        
        /**
         * Unsets the "queryWinWidth" attribute
         */
        public void unsetQueryWinWidth()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes queryWinWidth so that reads fall back to the default.
                get_store().remove_attribute(QUERYWINWIDTH$32);
            }
        }
        
        /**
         * Gets the "isAutoRemove" attribute
         */
        public boolean getIsAutoRemove()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(ISAUTOREMOVE$34);
                if (target == null)
                {
                  // A missing isAutoRemove reads as false directly, without consulting any schema
                  // default, because the primitive return type cannot carry null.
                  return false;
                }
                // Converts the attribute's lexical boolean to a Java boolean.
                return target.getBooleanValue();
            }
        }
        
        /**
         * Gets (as xml) the "isAutoRemove" attribute
         */
        public XmlBoolean xgetIsAutoRemove()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean)get_store().find_attribute_user(ISAUTOREMOVE$34);
                // Returns null when the attribute is absent, while getIsAutoRemove reports false
                // for the same document.
                return target;
            }
        }
        
        /**
         * Sets the "isAutoRemove" attribute
         */
        public void setIsAutoRemove(boolean isAutoRemove)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(ISAUTOREMOVE$34);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(ISAUTOREMOVE$34);
                }
                // Always writes the attribute, so even setIsAutoRemove(false) makes it present in
                // the document.
                target.setBooleanValue(isAutoRemove);
            }
        }
        
        /**
         * Sets (as xml) the "isAutoRemove" attribute
         */
        public void xsetIsAutoRemove(XmlBoolean isAutoRemove)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean)get_store().find_attribute_user(ISAUTOREMOVE$34);
                if (target == null)
                {
                    target = (XmlBoolean)get_store().add_attribute_user(ISAUTOREMOVE$34);
                }
                // Copies the XmlBoolean argument's value into isAutoRemove.
                target.set(isAutoRemove);
            }
        }
        
        /**
         * Gets the "isEmptyOnCreate" attribute
         */
        public boolean getIsEmptyOnCreate()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(ISEMPTYONCREATE$36);
                if (target == null)
                {
                  // As with isAutoRemove, absence reads as false without a default lookup.
                  return false;
                }
                // Converts the stored lexical boolean to a Java boolean.
                return target.getBooleanValue();
            }
        }
        
        /**
         * Gets (as xml) the "isEmptyOnCreate" attribute
         */
        public XmlBoolean xgetIsEmptyOnCreate()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean)get_store().find_attribute_user(ISEMPTYONCREATE$36);
                // Null when absent, unlike getIsEmptyOnCreate, which returns false.
                return target;
            }
        }
        
        /**
         * Sets the "isEmptyOnCreate" attribute
         */
        public void setIsEmptyOnCreate(boolean isEmptyOnCreate)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(ISEMPTYONCREATE$36);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(ISEMPTYONCREATE$36);
                }
                // Writes the attribute for both true and false, creating it if needed.
                target.setBooleanValue(isEmptyOnCreate);
            }
        }
        
        /**
         * Sets (as xml) the "isEmptyOnCreate" attribute
         */
        public void xsetIsEmptyOnCreate(XmlBoolean isEmptyOnCreate)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean)get_store().find_attribute_user(ISEMPTYONCREATE$36);
                if (target == null)
                {
                    target = (XmlBoolean)get_store().add_attribute_user(ISEMPTYONCREATE$36);
                }
                // Copies the XmlBoolean argument's value into isEmptyOnCreate.
                target.set(isEmptyOnCreate);
            }
        }

        /**
         * Sets the "width" attribute from its text, e.g. a tag attribute's value
         */
        public void setWidth(java.lang.String width)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Targets the same width attribute as setWidth(BigInteger), taking the value as
                // text instead of a number.
                SimpleValue target = (SimpleValue)get_store().find_attribute_user(WIDTH$22);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(WIDTH$22);
                }
                // Stores the given text as the value; for example, setWidth("640") followed by
                // getWidth() yields BigInteger 640.
                target.setStringValue(width);
            }
        }
        
        /**
         * Sets the "height" attribute from its text
         */
        public void setHeight(java.lang.String height)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Same height attribute as setHeight(BigInteger), set from text.
                SimpleValue target = (SimpleValue)get_store().find_attribute_user(HEIGHT$24);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(HEIGHT$24);
                }
                // Stores the text as given; getHeight later reads it as a BigInteger.
                target.setStringValue(height);
            }
        }
        
        /**
         * Gets the "editor" attribute
         */
        public EditerType.Enum getEditor()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // No schema default is consulted for editor, so an absent attribute gives null.
                SimpleValue target = (SimpleValue)get_store().find_attribute_user(EDITOR$38);
                // The stored text is mapped to an EditerType.Enum constant; this type offers no
                // isSet or unset for editor.
                return target == null ? null : (EditerType.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Sets the "editor" attribute
         */
        public void setEditor(EditerType.Enum editor)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = (SimpleValue)get_store().find_attribute_user(EDITOR$38);
                if (target == null)
                {
                    // Creates the editor attribute on first use.
                    target = (SimpleValue)get_store().add_attribute_user(EDITOR$38);
                }
                // Stores the enum constant's text as the editor value.
                target.setEnumValue(editor);
            }
        }
    }
}
