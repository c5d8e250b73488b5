/*
 * Binds a buttons XML document to the XMLBeans backing store: the outer class manages the single
 * buttons root element, and the nested class manages its ordered button children and its classic
 * attribute. Each accessor locks the store's monitor and calls check_orphaned before touching the
 * store, so calls made through one document run one at a time. Elements are found by qualified
 * name plus position. A caller gets a Buttons from getButtons or addNewButtons, then edits its
 * button list through the indexed methods.
 */
package com.neusoft.unieap.datawindow.metadata.xml.impl;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument;
import com.neusoft.unieap.datawindow.metadata.xml.ButtonsDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

public class ButtonsDocumentImpl extends XmlComplexContentImpl implements ButtonsDocument {
	    /**
	     * Qualified name of the root element; it lives in the schema namespace, unlike the
	     * unqualified classic attribute below.
	     */
	    private static final QName BUTTONS$0 = new QName("http://www.neusoft.com/unieap/datawindow/metadata/xml", "buttons");

	    public ButtonsDocumentImpl(SchemaType sType) {
	        super(sType);
	    }

	    public ButtonsDocument.Buttons getButtons() {
	        synchronized (monitor()) {
	            check_orphaned();
	            ButtonsDocument.Buttons target = null;
	            // Index 0 means the first buttons element; the store returns null when there is
	            // none, and that null is handed back to the caller.
	            target = (ButtonsDocument.Buttons)get_store().find_element_user(BUTTONS$0, 0);
	            if (target == null) {
	                return null;
	            }
	            return target;
	        }
	    }
	    
	    public void setButtons(ButtonsDocument.Buttons buttons) {
	        synchronized (monitor()) {
	            check_orphaned();
	            ButtonsDocument.Buttons target = null;
	            target = (ButtonsDocument.Buttons)get_store().find_element_user(BUTTONS$0, 0);
	            if (target == null) {
	                // Creates the root element only when it is missing, so repeated calls
	                // overwrite one element rather than adding more.
	                target = (ButtonsDocument.Buttons)get_store().add_element_user(BUTTONS$0);
	            }
	            // Copies the given content into the stored element instead of keeping a reference
	            // to the argument.
	            target.set(buttons);
	        }
	    }
	    
	    public ButtonsDocument.Buttons addNewButtons() {
	        synchronized (monitor()) {
	            check_orphaned();
	            ButtonsDocument.Buttons target = null;
	            // Appends a new buttons element unconditionally, even when one already exists.
	            target = (ButtonsDocument.Buttons)get_store().add_element_user(BUTTONS$0);
	            return target;
	        }
	    }
	    /**
	     * An XML buttons element.
	     *
	     * This is a complex type.
	     */
	    public static class ButtonsImpl extends XmlComplexContentImpl implements ButtonsDocument.Buttons {

	        /**
	         * Button children share the schema namespace with the root element.
	         */
	        private static final QName BUTTON$0 = new QName("http://www.neusoft.com/unieap/datawindow/metadata/xml", "button");
	        /**
	         * An empty namespace URI makes classic an unqualified attribute.
	         */
	        private static final QName CLASSIC$2 = new QName("", "classic");

	        public ButtonsImpl(SchemaType sType) {
	            super(sType);
	        }

	        public ButtonDocument.Button[] getButtonArray() {
	            synchronized (monitor()) {
	                check_orphaned();
	                List list = new ArrayList();
	                // Collects every button child in document order; with none present, an empty
	                // array is returned.
	                get_store().find_all_element_users(BUTTON$0, list);
	                ButtonDocument.Button[] array = new ButtonDocument.Button[list.size()];
	                list.toArray(array);
	                return array;
	            }
	        }

	        public ButtonDocument.Button getButtonArray(int i) {
	            synchronized (monitor()) {
	                check_orphaned();
	                ButtonDocument.Button target = null;
	                target = (ButtonDocument.Button)get_store().find_element_user(BUTTON$0, i);
	                // The store yields null for a missing position; with 3 buttons, i = 3 ends
	                // here with IndexOutOfBoundsException.
	                if (target == null) {
	                    throw new IndexOutOfBoundsException();
	                }
	                return target;
	            }
	        }
	        
	        public int sizeOfButtonArray() {
	            synchronized (monitor()) {
	                check_orphaned();
	                return get_store().count_elements(BUTTON$0);
	            }
	        }
	        
	        public void setButtonArray(ButtonDocument.Button[] buttonArray) {
	            synchronized (monitor()) {
	                check_orphaned();
	                // Replaces the whole set of button children with the given array, adding or
	                // removing elements so the counts match.
	                arraySetterHelper(buttonArray, BUTTON$0);
	            }
	        }

	        public void setButtonArray(int i, ButtonDocument.Button button) {
	            synchronized (monitor()) {
	                check_orphaned();
	                ButtonDocument.Button target = null;
	                target = (ButtonDocument.Button)get_store().find_element_user(BUTTON$0, i);
	                // Only an existing position can be overwritten; use addNewButton or
	                // insertNewButton to grow the list.
	                if (target == null) {
	                    throw new IndexOutOfBoundsException();
	                }
	                target.set(button);
	            }
	        }
	        
	        public ButtonDocument.Button insertNewButton(int i) {
	            synchronized (monitor()) {
	                check_orphaned();
	                ButtonDocument.Button target = null;
	                // Inserts before position i; with 3 buttons, i = 1 puts the new one second and
	                // shifts the old second and third to positions 2 and 3.
	                target = (ButtonDocument.Button)get_store().insert_element_user(BUTTON$0, i);
	                return target;
	            }
	        }

	        public ButtonDocument.Button addNewButton() {
	            synchronized (monitor()) {
	                check_orphaned();
	                ButtonDocument.Button target = null;
	                target = (ButtonDocument.Button)get_store().add_element_user(BUTTON$0);
	                return target;
	            }
	        }

	        public void removeButton(int i) {
	            synchronized (monitor()) {
	                check_orphaned();
	                // Later buttons move down one position, so indexes held by callers past i
	                // become stale.
	                get_store().remove_element(BUTTON$0, i);
	            }
	        }

	        /**
	         * Gets the "classic" attribute; false when absent
	         */
	        public boolean getClassic() {
	            synchronized (monitor()) {
	                check_orphaned();
	                SimpleValue target = (SimpleValue) get_store().find_attribute_user(CLASSIC$2);
	                // A missing attribute is treated as false.
	                return target == null ? false : target.getBooleanValue();
	            }
	        }

	    }
	}
