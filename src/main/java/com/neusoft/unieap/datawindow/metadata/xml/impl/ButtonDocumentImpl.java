/*
 * Binds a button document, in the XmlBeans style, to Java accessors: the outer class reaches the
 * root button element, and the nested ButtonImpl reads and writes that element's eight attributes.
 * A caller first obtains a Button through getButton, setButton or addNewButton, then uses its
 * attribute accessors on it. No value is cached in fields, so every read and write goes straight
 * to the underlying store, and changes show up at once in the XML the store holds. Elements and
 * attributes are located by the static QName constants: the element is qualified by a namespace,
 * while the attributes are unqualified. Setters create missing nodes themselves, so nothing has to
 * be added before a value is set.
 */
package com.neusoft.unieap.datawindow.metadata.xml.impl;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlString;
import com.neusoft.unieap.datawindow.metadata.xml.ButtonDocument;
import com.neusoft.unieap.datawindow.metadata.xml.ButtonType;

import javax.xml.namespace.QName;

/**
 * Wraps a document whose single root element is "button". Every accessor locks the store's
 * monitor, then runs check_orphaned() before touching the store.
 */
public class ButtonDocumentImpl extends XmlComplexContentImpl implements ButtonDocument {
    /**
     * Lookups match both the namespace and the local name, so a button element in any other
     * namespace, or in none, is not found and getButton returns null for it.
     */
    private static final QName BUTTON$0 = new QName(
            "http://www.neusoft.com/unieap/datawindow/metadata/xml", "button");

    /**
     * Only hands the schema type to XmlComplexContentImpl; no fields are set here because all
     * content lives in the store.
     */
    public ButtonDocumentImpl(SchemaType schemaType) {
        super(schemaType);
    }

    /**
     * Returns only the first "button" element (index 0), or null when the document has none.
     */
    public ButtonDocument.Button getButton() {
        // Holding the monitor across the lookup and the cast keeps another thread on the same
        // store from changing the children between the two steps.
        synchronized (monitor()) {
            // Stops early if this object is no longer attached to a live document, before
            // get_store() is touched.
            check_orphaned();
            ButtonDocument.Button target = null;
            // Index 0 selects the first button in document order. The cast relies on the store
            // building children of this QName as Button objects.
            target = (ButtonDocument.Button) get_store().find_element_user(BUTTON$0, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Reuses the first "button" element if present, and adds one only when absent, so repeated
     * calls keep a single element.
     */
    public void setButton(ButtonDocument.Button button) {
        synchronized (monitor()) {
            check_orphaned();
            ButtonDocument.Button target = null;
            // Looking up before adding is what prevents a second button from being appended. An
            // always-add version would behave like addNewButton.
            target = (ButtonDocument.Button) get_store().find_element_user(BUTTON$0, 0);
            if (target == null) {
                target = (ButtonDocument.Button) get_store().add_element_user(BUTTON$0);
            }
            // XmlObject.set copies the argument's content into the stored element, so later
            // changes to the argument object do not reach the document.
            target.set(button);
        }
    }

    /**
     * Always appends a new "button" element, even when one already exists. getButton keeps
     * returning the first.
     */
    public ButtonDocument.Button addNewButton() {
        synchronized (monitor()) {
            check_orphaned();
            ButtonDocument.Button target = null;
            // The new element is appended after any existing ones and starts empty. For example,
            // two calls leave two button elements, and getButton still returns the first.
            target = (ButtonDocument.Button) get_store().add_element_user(BUTTON$0);
            return target;
        }
    }

    /**
     * Maps a button's XML attributes to typed accessors. Each attribute follows the same pattern:
     * get returns the plain value, xget returns the typed holder, set and xset create the
     * attribute when absent, and isSet and unset test and remove it.
     */
    public static class ButtonImpl extends XmlComplexContentImpl implements ButtonDocument.Button {
        /**
         * The empty namespace makes these attributes unqualified. Matching is exact and
         * case-sensitive, so "actionname" would not find the actionName attribute.
         */
        private static final QName TYPE$0 = new QName("", "type");
        private static final QName VALUE$1 = new QName("", "value");
        private static final QName ACTIONNAME$2 = new QName("", "actionName");
        private static final QName ACTIONMETHOD$3 = new QName("", "actionMethod");
        private static final QName BOCONTROLLERNAME$4 = new QName("", "boControllerName");
        private static final QName BOCONTROLLERMETHOD$5 = new QName(
                "", "boControllerMethod");
        /**
         * This is the only attribute held as XmlBoolean; type uses ButtonType, and every other
         * attribute is an XmlString.
         */
        private static final QName ISPARTLYREFRESH$6 = new QName("", "isPartlyRefresh");
        private static final QName ONCLICK$7 = new QName("", "onclick");

        /**
         * As with the document class, the schema type goes to the superclass and all attribute
         * data stays in the store.
         */
        public ButtonImpl(SchemaType schemaType) {
            super(schemaType);
        }

        /**
         * Returns null when the type attribute is absent. Otherwise it returns the enumeration
         * constant of the stored value.
         */
        public ButtonType.Enum getType() {
            synchronized (monitor()) {
                check_orphaned();
                ButtonType target = null;
                target = (ButtonType) get_store().find_attribute_user(TYPE$0);
                if (target == null) {
                    return null;
                }
                // enumValue maps the stored string to the matching ButtonType constant instead of
                // returning the raw text.
                return (ButtonType.Enum) target.enumValue();
            }
        }

        /**
         * Returns the typed holder itself, or null when absent, so changes made through it act on
         * the stored attribute.
         */
        public ButtonType xgetType() {
            synchronized (monitor()) {
                check_orphaned();
                ButtonType target = null;
                // No null check is needed because absence is reported directly as a null holder.
                target = (ButtonType) get_store().find_attribute_user(TYPE$0);
                return target;
            }
        }

        /**
         * Creates the type attribute on first use. There is no unset or isSet for type here, so
         * once added it cannot be removed through this class.
         */
        public void setType(ButtonType.Enum type) {
            synchronized (monitor()) {
                check_orphaned();
                ButtonType target = null;
                target = (ButtonType) get_store().find_attribute_user(TYPE$0);
                if (target == null) {
                    // An attribute can appear only once on an element, so the find-then-add order
                    // reuses an existing type attribute rather than creating a second one.
                    target = (ButtonType) get_store().add_attribute_user(TYPE$0);
                }
                // Only the enumeration's value is written, so the attribute text always comes from
                // the ButtonType constant.
                target.set(type);
            }
        }

        /**
         * Same lookup-or-create rule as setType, but takes a typed ButtonType instead of an
         * enumeration constant.
         */
        public void xsetType(ButtonType type) {
            synchronized (monitor()) {
                check_orphaned();
                ButtonType target = null;
                target = (ButtonType) get_store().find_attribute_user(TYPE$0);
                if (target == null) {
                    target = (ButtonType) get_store().add_attribute_user(TYPE$0);
                }
                // The typed argument's value is copied into the stored holder, and the argument
                // itself is not attached to the document.
                target.set(type);
            }
        }

        /**
         * Returns null when the value attribute is absent.
         */
        public String getValue() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(VALUE$1);
                if (target == null) {
                    return null;
                }
                return target.stringValue();
            }
        }

        /**
         * Unlike getValue, this returns the live holder, or null when absent. Setting a value
         * through the holder changes the document directly.
         */
        public XmlString xgetValue() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(VALUE$1);
                return target;
            }
        }

        /**
         * Checks presence only, and does not look at the content.
         */
        public boolean isSetValue() {
            synchronized (monitor()) {
                check_orphaned();
                // For example, an attribute written as value="" makes this return true, while
                // getValue returns the empty string.
                return get_store().find_attribute_user(VALUE$1) != null;
            }
        }

        /**
         * Creates the value attribute when absent. After this call isSetValue is true until
         * unsetValue.
         */
        public void setValue(String value) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(VALUE$1);
                if (target == null) {
                    target = (XmlString) get_store().add_attribute_user(VALUE$1);
                }
                target.set(value);
            }
        }

        /**
         * The holder's content is copied into the stored attribute, so the argument stays a
         * separate object after the call.
         */
        public void xsetValue(XmlString value) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(VALUE$1);
                if (target == null) {
                    target = (XmlString) get_store().add_attribute_user(VALUE$1);
                }
                target.set(value);
            }
        }

        /**
         * Removes the value attribute, so getValue returns null and isSetValue returns false
         * afterwards.
         */
        public void unsetValue() {
            synchronized (monitor()) {
                check_orphaned();
                // Removal is by QName alone, with no lookup first. A later setValue then goes down
                // the add path again.
                get_store().remove_attribute(VALUE$1);
            }
        }

        /**
         * Returns null when the actionName attribute is absent.
         */
        public String getActionName() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(ACTIONNAME$2);
                if (target == null) {
                    return null;
                }
                return target.stringValue();
            }
        }

        /**
         * Returns the stored holder, so edits through it write straight into the actionName
         * attribute. Null means the attribute is absent.
         */
        public XmlString xgetActionName() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(ACTIONNAME$2);
                return target;
            }
        }

        /**
         * getActionName cannot tell an empty attribute from an absent one: present but empty gives
         * "", absent gives null. This check reports presence either way.
         */
        public boolean isSetActionName() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(ACTIONNAME$2) != null;
            }
        }

        /**
         * Creates actionName on first use, and otherwise overwrites the existing attribute in
         * place.
         */
        public void setActionName(String actionName) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(ACTIONNAME$2);
                if (target == null) {
                    target = (XmlString) get_store().add_attribute_user(ACTIONNAME$2);
                }
                target.set(actionName);
            }
        }

        /**
         * Same find-or-add rule as setActionName, but the value is copied from an XmlString
         * holder.
         */
        public void xsetActionName(XmlString actionName) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(ACTIONNAME$2);
                if (target == null) {
                    target = (XmlString) get_store().add_attribute_user(ACTIONNAME$2);
                }
                target.set(actionName);
            }
        }

        /**
         * After this call, isSetActionName is false and getActionName returns null until a setter
         * recreates the attribute.
         */
        public void unsetActionName() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(ACTIONNAME$2);
            }
        }

        /**
         * Returns null when the actionMethod attribute is absent.
         */
        public String getActionMethod() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(ACTIONMETHOD$3);
                if (target == null) {
                    return null;
                }
                return target.stringValue();
            }
        }

        /**
         * Returns the stored holder for actionMethod, or null when the attribute is missing.
         * Writes through it change the document.
         */
        public XmlString xgetActionMethod() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(ACTIONMETHOD$3);
                return target;
            }
        }

        /**
         * Presence test only; an empty actionMethod attribute still counts as set.
         */
        public boolean isSetActionMethod() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(ACTIONMETHOD$3) != null;
            }
        }

        /**
         * Creates actionMethod on first use, and otherwise overwrites the existing attribute in
         * place.
         */
        public void setActionMethod(String actionMethod) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(ACTIONMETHOD$3);
                if (target == null) {
                    target = (XmlString) get_store().add_attribute_user(ACTIONMETHOD$3);
                }
                target.set(actionMethod);
            }
        }

        /**
         * The argument's value is copied into a found or newly added actionMethod attribute.
         */
        public void xsetActionMethod(XmlString actionMethod) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(ACTIONMETHOD$3);
                if (target == null) {
                    target = (XmlString) get_store().add_attribute_user(ACTIONMETHOD$3);
                }
                target.set(actionMethod);
            }
        }

        /**
         * Drops actionMethod, so getActionMethod returns null afterwards.
         */
        public void unsetActionMethod() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(ACTIONMETHOD$3);
            }
        }

        /**
         * Returns null when the boControllerName attribute is absent.
         */
        public String getBoControllerName() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(BOCONTROLLERNAME$4);
                if (target == null) {
                    return null;
                }
                return target.stringValue();
            }
        }

        /**
         * Live holder for boControllerName, or null when absent.
         */
        public XmlString xgetBoControllerName() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(BOCONTROLLERNAME$4);
                return target;
            }
        }

        /**
         * True for any present boControllerName, empty or not.
         */
        public boolean isSetBoControllerName() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(BOCONTROLLERNAME$4) != null;
            }
        }

        /**
         * Creates boControllerName on first use, and otherwise overwrites the existing attribute
         * in place.
         */
        public void setBoControllerName(String boControllerName) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(BOCONTROLLERNAME$4);
                if (target == null) {
                    target = (XmlString) get_store().add_attribute_user(BOCONTROLLERNAME$4);
                }
                target.set(boControllerName);
            }
        }

        /**
         * Copies the holder's value into an existing boControllerName attribute, or into a new one
         * added on first use.
         */
        public void xsetBoControllerName(XmlString boControllerName) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(BOCONTROLLERNAME$4);
                if (target == null) {
                    target = (XmlString) get_store().add_attribute_user(BOCONTROLLERNAME$4);
                }
                target.set(boControllerName);
            }
        }

        /**
         * After removal, getBoControllerName returns null and isSetBoControllerName returns false.
         */
        public void unsetBoControllerName() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(BOCONTROLLERNAME$4);
            }
        }

        /**
         * Returns null when the boControllerMethod attribute is absent.
         */
        public String getBoControllerMethod() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store()
                        .find_attribute_user(BOCONTROLLERMETHOD$5);
                if (target == null) {
                    return null;
                }
                return target.stringValue();
            }
        }

        /**
         * Live holder for boControllerMethod; null signals that the attribute is absent.
         */
        public XmlString xgetBoControllerMethod() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store()
                        .find_attribute_user(BOCONTROLLERMETHOD$5);
                return target;
            }
        }

        /**
         * Only checks presence. An empty boControllerMethod still returns true.
         */
        public boolean isSetBoControllerMethod() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(BOCONTROLLERMETHOD$5) != null;
            }
        }

        /**
         * Creates boControllerMethod on first use, and otherwise overwrites the existing attribute
         * in place.
         */
        public void setBoControllerMethod(String boControllerMethod) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(BOCONTROLLERMETHOD$5);
                if (target == null) {
                    target = (XmlString) get_store().add_attribute_user(BOCONTROLLERMETHOD$5);
                }
                target.set(boControllerMethod);
            }
        }

        /**
         * Follows the same find-or-add order as setBoControllerMethod, so the attribute never
         * appears twice.
         */
        public void xsetBoControllerMethod(XmlString boControllerMethod) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store()
                        .find_attribute_user(BOCONTROLLERMETHOD$5);
                if (target == null) {
                    target = (XmlString) get_store().add_attribute_user(
                            BOCONTROLLERMETHOD$5);
                }
                target.set(boControllerMethod);
            }
        }

        /**
         * Removes boControllerMethod; the next setter call re-adds it.
         */
        public void unsetBoControllerMethod() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(BOCONTROLLERMETHOD$5);
            }
        }

        /**
         * An absent attribute reads as false, so a stored false and a missing attribute look the
         * same here. Use isSetIsPartlyRefresh to tell them apart.
         */
        public boolean getIsPartlyRefresh() {
            synchronized (monitor()) {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean) get_store().find_attribute_user(ISPARTLYREFRESH$6);
                // Defaulting to false keeps the primitive return type, since a boolean cannot
                // return null.
                if (target == null) {
                    return false;
                }
                // booleanValue follows XML Schema boolean forms, so a stored "1" reads as true and
                // "0" as false.
                return target.booleanValue();
            }
        }

        /**
         * Unlike getIsPartlyRefresh, this exposes absence as null, because it returns the holder
         * rather than a primitive.
         */
        public XmlBoolean xgetIsPartlyRefresh() {
            synchronized (monitor()) {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean) get_store().find_attribute_user(ISPARTLYREFRESH$6);
                return target;
            }
        }

        /**
         * This is the only accessor that separates a stored false from a missing attribute without
         * handling a holder.
         */
        public boolean isSetIsPartlyRefresh() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(ISPARTLYREFRESH$6) != null;
            }
        }

        /**
         * Adds the attribute even when setting false, so isSetIsPartlyRefresh becomes true. Only
         * unsetIsPartlyRefresh removes it again.
         */
        public void setIsPartlyRefresh(boolean isPartlyRefresh) {
            synchronized (monitor()) {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean) get_store().find_attribute_user(ISPARTLYREFRESH$6);
                if (target == null) {
                    target = (XmlBoolean) get_store().add_attribute_user(ISPARTLYREFRESH$6);
                }
                // The primitive is written into the holder, so either true or false leaves the
                // attribute present.
                target.set(isPartlyRefresh);
            }
        }

        /**
         * Copies the XmlBoolean's value; the attribute is added first when missing.
         */
        public void xsetIsPartlyRefresh(XmlBoolean isPartlyRefresh) {
            synchronized (monitor()) {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean) get_store().find_attribute_user(ISPARTLYREFRESH$6);
                if (target == null) {
                    target = (XmlBoolean) get_store().add_attribute_user(ISPARTLYREFRESH$6);
                }
                target.set(isPartlyRefresh);
            }
        }

        /**
         * After removal getIsPartlyRefresh falls back to false and xgetIsPartlyRefresh returns
         * null.
         */
        public void unsetIsPartlyRefresh() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(ISPARTLYREFRESH$6);
            }
        }

        /**
         * Returns null when the onclick attribute is absent.
         */
        public String getOnclick() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(ONCLICK$7);
                if (target == null) {
                    return null;
                }
                return target.stringValue();
            }
        }

        /**
         * Live holder for onclick, or null when the attribute is absent.
         */
        public XmlString xgetOnclick() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(ONCLICK$7);
                return target;
            }
        }

        /**
         * An empty onclick attribute still makes this return true.
         */
        public boolean isSetOnclick() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(ONCLICK$7) != null;
            }
        }

        /**
         * Creates onclick on first use, and otherwise overwrites the existing attribute in place.
         */
        public void setOnclick(String onclick) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(ONCLICK$7);
                if (target == null) {
                    target = (XmlString) get_store().add_attribute_user(ONCLICK$7);
                }
                target.set(onclick);
            }
        }

        /**
         * The onclick value is copied from the holder into a found or newly added attribute.
         */
        public void xsetOnclick(XmlString onclick) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(ONCLICK$7);
                if (target == null) {
                    target = (XmlString) get_store().add_attribute_user(ONCLICK$7);
                }
                target.set(onclick);
            }
        }

        /**
         * Afterwards getOnclick returns null until setOnclick or xsetOnclick adds the attribute
         * back.
         */
        public void unsetOnclick() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(ONCLICK$7);
            }
        }
    }
}
