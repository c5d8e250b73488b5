/*
 * Maps an XML document whose root is an "attribute" element onto Java getters and setters, using
 * the XMLBeans store API. The outer class finds, overwrites or appends that root element. The
 * nested AttributeImpl reads and writes the element's repeated "option" children, an optional
 * "codeList" child and a long list of unqualified XML attributes, turning them into String,
 * BigInteger, boolean or schema enum values. The accessors lock monitor() and call
 * check_orphaned() before they touch get_store(), so a lookup and the create that follows it run
 * as one step for other code that holds the same lock. Setters reuse a node they find and create
 * one otherwise; getters report absence as null, false or a null XmlObject.
 */
package com.neusoft.unieap.datawindow.metadata.xml.impl;

import com.neusoft.unieap.datawindow.metadata.xml.AttributeDocument;
import com.neusoft.unieap.datawindow.metadata.xml.CodeList;
import com.neusoft.unieap.datawindow.metadata.xml.DataType;
import com.neusoft.unieap.datawindow.metadata.xml.Dateformat;
import com.neusoft.unieap.datawindow.metadata.xml.EditerType;
import com.neusoft.unieap.datawindow.metadata.xml.Option;
import com.neusoft.unieap.datawindow.metadata.xml.PopUpStyle;
import com.neusoft.unieap.datawindow.metadata.xml.Style;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlPositiveInteger;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * Root wrapper for the document. Apart from the element name constant it keeps no Java fields, so
 * its state lives in the XMLBeans store reached through get_store(). The methods below read,
 * overwrite or append the root "attribute" element there.
 */
public class AttributeDocumentImpl extends XmlComplexContentImpl implements
        AttributeDocument {

    /**
     * Qualified name of the root element. Store lookups compare both the namespace URI and the
     * local part, so an "attribute" element in another namespace, or in none, does not match.
     */
    private static final QName ATTRIBUTE = new QName(
            "http://www.neusoft.com/unieap/datawindow/metadata/xml", "attribute");

    /**
     * The SchemaType tells the base class which schema type this instance stands for; it is passed
     * on unchanged and no element is created in the store here.
     */
    public AttributeDocumentImpl(SchemaType arg0) {
        super(arg0);
    }

    /**
     * Gets the "attribute" element
     */
    public AttributeDocument.Attribute getAttribute() {
        // Locks the monitor shared with the other objects of this document, so no accessor that
        // uses the same lock can change the store between the lookup and the return.
        synchronized (monitor()) {
            // Throws if this object has been cut off from its document, instead of reading a store
            // it no longer belongs to.
            check_orphaned();
            AttributeDocument.Attribute target = null;
            // Index 0 selects the first matching element. If the store holds several "attribute"
            // elements, for example after two addNewAttribute calls, the later ones cannot be
            // reached through this getter.
            target = (AttributeDocument.Attribute) get_store().find_element_user(ATTRIBUTE,
                    0);
            // Absence comes back as null, so callers test the result or call setAttribute or
            // addNewAttribute first.
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "attribute" element
     */
    public void setAttribute(AttributeDocument.Attribute attribute) {
        // Overwrites the existing root element in place, or creates it first. A second call
        // therefore replaces content instead of adding a sibling, which keeps getAttribute
        // pointing at what was last set.
        synchronized (monitor()) {
            check_orphaned();
            AttributeDocument.Attribute target = null;
            // Looks for the first existing element, so the value is written there and no duplicate
            // is appended.
            target = (AttributeDocument.Attribute) get_store().find_element_user(ATTRIBUTE,
                    0);
            // Nothing to overwrite yet, so an empty element is appended and then filled by the
            // copy below.
            if (target == null) {
                target = (AttributeDocument.Attribute) get_store().add_element_user(
                        ATTRIBUTE);
            }
            // XmlObject.set copies the argument's content into the store node. Later changes to
            // the passed object do not reach the document; getAttribute afterwards returns the
            // store node, not the argument.
            target.set(attribute);
        }
    }

    /**
     * Appends and returns a new empty "attribute" element
     */
    public AttributeDocument.Attribute addNewAttribute() {
        // Unlike setAttribute, no lookup is made: the call appends another element even if one
        // exists, and getAttribute keeps returning the first.
        synchronized (monitor()) {
            check_orphaned();
            AttributeDocument.Attribute target = null;
            // The returned object is live in the store, so values set on it after this call go
            // straight into the document.
            target = (AttributeDocument.Attribute) get_store().add_element_user(ATTRIBUTE);
            return target;
        }
    }

    /**
     * An XML attribute element.
     *
     * This is a complex type.
     */
    public static class AttributeImpl extends XmlComplexContentImpl implements
            AttributeDocument.Attribute {
        /**
         * Child element names carry the document namespace. The attribute names further down use
         * an empty namespace URI, so they match attributes written without a prefix.
         */
        private static final QName OPTION = new QName(
                "http://www.neusoft.com/unieap/datawindow/metadata/xml",
                "option");
        /**
         * Name of the code-list child. The getter, setter and unset below work on index 0, while
         * isSetCodeList counts every match.
         */
        private static final QName CODELIST = new QName(
                "http://www.neusoft.com/unieap/datawindow/metadata/xml",
                "codeList");
        /**
         * Attribute names from here on are looked up with find_attribute_user, which takes no
         * index, because an element carries at most one XML attribute of a given name.
         */
        private static final QName ONCHANGE = new QName("", "onchange");
        private static final QName ONBLUR = new QName("", "onblur");
        private static final QName ONKEYDOWN = new QName("", "onkeydown");
        private static final QName ONKEYPRESS = new QName("", "onkeypress");
        private static final QName ONFOCUS = new QName("", "onfocus");
        /**
         * The three length limits follow one scheme: BigInteger values through SimpleValue for
         * plain use and XmlPositiveInteger nodes through the x-accessors. They are stored
         * independently and no accessor compares them with each other.
         */
        private static final QName MINLENGTH = new QName("", "minlength");
        private static final QName FIXLENGTH = new QName("", "fixlength");
        private static final QName MAXLENGTH = new QName("", "maxlength");
        /**
         * Enum-valued attributes (dateformat, style, dataType, type, popup) are read with
         * getEnumValue and cast to the matching schema enum class; the attribute text decides
         * which constant comes back.
         */
        private static final QName DATEFORMAT = new QName("", "dateformat");
        private static final QName PRECISION = new QName("", "precision");
        /**
         * Boolean attributes such as isNullable read as false when absent, so through the plain
         * getter an absent attribute and an explicit false look the same.
         */
        private static final QName ISNULLABLE = new QName("", "isNullable");
        private static final QName WIDTH = new QName("", "width");
        private static final QName ROWS = new QName("", "rows");
        private static final QName COLS = new QName("", "cols");
        private static final QName STYLE = new QName("", "style");
        /**
         * Constant for the XML attribute literally named "class". The Java accessors are called
         * getClass1 and so on because getClass() with no arguments is final in java.lang.Object
         * and cannot be declared again with another return type.
         */
        private static final QName CLASS1 = new QName("", "class");
        private static final QName ISREADONLY = new QName("", "isreadonly");
        /**
         * hasAidBtn, aidBtnClass, aidBtnValue and aidBtnOnclick are separate attributes; none of
         * the accessors below makes one depend on another being present.
         */
        private static final QName HASAIDBTN = new QName("", "hasAidBtn");
        private static final QName AIDBTNCLASS = new QName("", "aidBtnClass");
        private static final QName AIDBTNVALUE = new QName("", "aidBtnValue");
        private static final QName AIDBTNONCLICK = new QName("",
                "aidBtnOnclick");
        private static final QName ISLINK = new QName("", "isLink");
        private static final QName HREF = new QName("", "href");
        /**
         * The accessors for this attribute name their parameter target1, because their bodies
         * declare a local variable called target, and Java does not allow a local to reuse a
         * parameter's name.
         */
        private static final QName TARGET = new QName("", "target");
        private static final QName INDEX = new QName("", "index");
        private static final QName TITLE = new QName("", "title");
        private static final QName DATATYPE = new QName("", "dataType");
        private static final QName TYPE = new QName("", "type");
        private static final QName TDCSS = new QName("", "tdcss");
        private static final QName ISIMAGE = new QName("", "isImage");
        private static final QName DEFAULTVALUE = new QName("", "defaultValue");
        private static final QName ISNEEDED = new QName("", "isNeeded");
        private static final QName POPUP = new QName("", "popup");
        /**
         * Read by getPattern as a plain string attribute.
         */
        private static final QName PATTERN = new QName("", "pattern");

        /**
         * Receives the schema type of the nested "attribute" element; as in the outer class, the
         * element's data stays in the store rather than in Java fields.
         */
        public AttributeImpl(SchemaType sType) {
            super(sType);
        }

        /**
         * Gets array of all "option" elements
         */
        public Option[] getOptionArray() {
            // Gathers all "option" children in document order into a fresh list, then copies them
            // into an array of exactly that size. An element with no options yields a zero-length
            // array, not null.
            synchronized (monitor()) {
                check_orphaned();
                List targetList = new ArrayList();
                // find_all_element_users adds the live store objects, so editing an entry of the
                // returned array edits the document, while putting another object into an array
                // slot changes nothing in the store.
                get_store().find_all_element_users(OPTION, targetList);
                // Sizing the array to the list length lets toArray fill it in place rather than
                // allocate a second array.
                Option[] result = new Option[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        /**
         * Gets ith "option" element
         */
        public Option getOptionArray(int i) {
            // i is zero-based and counts only "option" children. With three options, i = 2 returns
            // the last one and i = 3 finds nothing.
            synchronized (monitor()) {
                check_orphaned();
                Option target = null;
                target = (Option) get_store().find_element_user(OPTION,
                        i);
                // A missing position becomes IndexOutOfBoundsException instead of a null return,
                // unlike getCodeList, which returns null.
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }

        /**
         * Returns number of "option" element
         */
        public int sizeOfOptionArray() {
            // Counts matching children in the store on every call; nothing is cached, so the
            // result reflects inserts and removals made through any object bound to this element.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(OPTION);
            }
        }

        /**
         * Sets array of all "option" element
         */
        public void setOptionArray(Option[] optionArray) {
            // arraySetterHelper makes the option sequence match the array, copying the entries
            // into store nodes; passing a shorter array than the current count leaves fewer option
            // children afterwards.
            synchronized (monitor()) {
                check_orphaned();
                arraySetterHelper(optionArray, OPTION);
            }
        }

        /**
         * Sets ith "option" element
         */
        public void setOptionArray(int i, Option option) {
            // Overwrites an option that already exists at position i; it does not grow the list.
            // Use addNewOption or insertNewOption to add one.
            synchronized (monitor()) {
                check_orphaned();
                Option target = null;
                target = (Option) get_store().find_element_user(OPTION,
                        i);
                // Same bounds rule as the indexed getter: with two options, i = 2 throws before
                // anything is written.
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                // The argument's content is copied into the stored option; the argument object
                // itself is not placed in the document.
                target.set(option);
            }
        }

        /**
         * Inserts and returns a new empty value (as xml) as the ith "option"
         * element
         */
        public Option insertNewOption(int i) {
            // Inserts an empty option in front of the current i-th one. With options A, B, C,
            // insertNewOption(1) gives A, new, B, C, and sizeOfOptionArray goes from 3 to 4.
            synchronized (monitor()) {
                check_orphaned();
                Option target = null;
                target = (Option) get_store().insert_element_user(
                        OPTION, i);
                // The caller fills the returned live element; until then the document holds an
                // empty option at that position.
                return target;
            }
        }

        /**
         * Appends and returns a new empty value (as xml) as the last "option"
         * element
         */
        public Option addNewOption() {
            // Appends after the last option, so right after the call the new option sits at index
            // sizeOfOptionArray() - 1.
            synchronized (monitor()) {
                check_orphaned();
                Option target = null;
                target = (Option) get_store().add_element_user(OPTION);
                return target;
            }
        }

        /**
         * Removes the ith "option" element
         */
        public void removeOption(int i) {
            // Later options shift down by one: removing index 0 from A, B, C leaves B at 0 and C
            // at 1. A loop that removes several positions should therefore go from the highest
            // index down.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(OPTION, i);
            }
        }

        /**
         * Gets the "codeList" element
         */
        public CodeList getCodeList() {
            // Reads the first codeList child; null means there is none, which matches
            // isSetCodeList returning false.
            synchronized (monitor()) {
                check_orphaned();
                CodeList target = null;
                target = (CodeList) get_store().find_element_user(CODELIST, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "codeList" element
         */
        public boolean isSetCodeList() {
            // Counts instead of fetching, so it returns true when one or more codeList children
            // exist, while getCodeList sees only the first of them.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(CODELIST) != 0;
            }
        }

        /**
         * Sets the "codeList" element
         */
        public void setCodeList(CodeList codeList) {
            // Writes into the first existing codeList or creates one, so repeated calls keep a
            // single child instead of adding copies.
            synchronized (monitor()) {
                check_orphaned();
                CodeList target = null;
                target = (CodeList) get_store().find_element_user(CODELIST, 0);
                if (target == null) {
                    target = (CodeList) get_store().add_element_user(CODELIST);
                }
                // The content is copied; later edits to the argument stay outside the document.
                target.set(codeList);
            }
        }

        /**
         * Appends and returns a new empty "codeList" element
         */
        public CodeList addNewCodeList() {
            // Appends without checking for an existing child. After setCodeList followed by
            // addNewCodeList there are two children, and getCodeList still returns the older one.
            synchronized (monitor()) {
                check_orphaned();
                CodeList target = null;
                target = (CodeList) get_store().add_element_user(CODELIST);
                return target;
            }
        }

        /**
         * Unsets the "codeList" element
         */
        public void unsetCodeList() {
            // Removes the child at index 0; if several were appended, the next one moves up and
            // becomes what getCodeList returns.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(CODELIST, 0);
            }
        }

        /**
         * Gets the "onchange" attribute
         */
        public String getOnchange() {
            // Returns the attribute text through SimpleValue. null means the attribute is absent;
            // a present attribute returns its stored text.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(ONCHANGE);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "onchange" attribute
         */
        public org.apache.xmlbeans.XmlString xgetOnchange() {
            // Returns the XmlString node itself, or null when absent; changes made through that
            // node write straight into the document.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_attribute_user(ONCHANGE);
                return target;
            }
        }

        /**
         * True if has "onchange" attribute
         */
        public boolean isSetOnchange() {
            // Presence test that does not read the value, so it tells a missing attribute from one
            // that carries any text.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(ONCHANGE) != null;
            }
        }

        /**
         * Sets the "onchange" attribute
         */
        public void setOnchange(String onchange) {
            // Find first, add only if absent: this reuses the single onchange node instead of
            // trying to add a second attribute of the same name.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(ONCHANGE);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(
                            ONCHANGE);
                }
                // The Java string becomes the text of the node found or created above.
                target.setStringValue(onchange);
            }
        }

        /**
         * Sets (as xml) the "onchange" attribute
         */
        public void xsetOnchange(org.apache.xmlbeans.XmlString onchange) {
            // Same find-or-add step as setOnchange, but the value comes from an XmlString and is
            // copied with set instead of being converted from a Java String.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_attribute_user(ONCHANGE);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlString) get_store()
                            .add_attribute_user(ONCHANGE);
                }
                target.set(onchange);
            }
        }

        /**
         * Unsets the "onchange" attribute
         */
        public void unsetOnchange() {
            // Removes the attribute; afterwards getOnchange returns null and isSetOnchange returns
            // false.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(ONCHANGE);
            }
        }

        /**
         * Gets the "onblur" attribute
         */
        public String getOnblur() {
            // Same lookup as getOnchange, keyed by ONBLUR; null when the element carries no onblur
            // attribute.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(ONBLUR);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "onblur" attribute
         */
        public org.apache.xmlbeans.XmlString xgetOnblur() {
            // Gives the node rather than its text, or null, for callers that need to work with the
            // XmlObject itself.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_attribute_user(ONBLUR);
                return target;
            }
        }

        /**
         * True if has "onblur" attribute
         */
        public boolean isSetOnblur() {
            // True exactly when find_attribute_user locates an onblur node.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(ONBLUR) != null;
            }
        }

        /**
         * Sets the "onblur" attribute
         */
        public void setOnblur(String onblur) {
            // Creates the attribute on first use; later calls overwrite the text of the same node.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(ONBLUR);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(
                            ONBLUR);
                }
                target.setStringValue(onblur);
            }
        }

        /**
         * Sets (as xml) the "onblur" attribute
         */
        public void xsetOnblur(org.apache.xmlbeans.XmlString onblur) {
            // Copies the XmlString argument into the found or newly added node, so a node obtained
            // earlier from xgetOnblur stays the one holding the value.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_attribute_user(ONBLUR);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlString) get_store()
                            .add_attribute_user(ONBLUR);
                }
                target.set(onblur);
            }
        }

        /**
         * Unsets the "onblur" attribute
         */
        public void unsetOnblur() {
            // After this, getOnblur returns null until setOnblur or xsetOnblur adds the attribute
            // again.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(ONBLUR);
            }
        }

        /**
         * Gets the "onkeydown" attribute
         */
        public String getOnkeydown() {
            // The call holds the monitor, so an unsetOnkeydown on the same lock cannot remove the
            // node between the lookup and the read of its text.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(
                        ONKEYDOWN);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "onkeydown" attribute
         */
        public org.apache.xmlbeans.XmlString xgetOnkeydown() {
            // Returns the XmlString node or null without converting it, so no text is copied out.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_attribute_user(ONKEYDOWN);
                return target;
            }
        }

        /**
         * True if has "onkeydown" attribute
         */
        public boolean isSetOnkeydown() {
            // Checks presence only; it returns true for an onkeydown attribute whatever its text
            // is.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(ONKEYDOWN) != null;
            }
        }

        /**
         * Sets the "onkeydown" attribute
         */
        public void setOnkeydown(String onkeydown) {
            // Lookup and possible add run under one lock, so two threads setting onkeydown on this
            // object through the same monitor cannot both see it missing and both add it.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(
                        ONKEYDOWN);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(
                            ONKEYDOWN);
                }
                target.setStringValue(onkeydown);
            }
        }

        /**
         * Sets (as xml) the "onkeydown" attribute
         */
        public void xsetOnkeydown(org.apache.xmlbeans.XmlString onkeydown) {
            // Mirrors setOnkeydown for an XmlString source; since set copies content, the argument
            // can belong to another document.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_attribute_user(ONKEYDOWN);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlString) get_store()
                            .add_attribute_user(ONKEYDOWN);
                }
                target.set(onkeydown);
            }
        }

        /**
         * Unsets the "onkeydown" attribute
         */
        public void unsetOnkeydown() {
            // Removes onkeydown from the element; a later isSetOnkeydown returns false.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(ONKEYDOWN);
            }
        }

        /**
         * Gets the "onkeypress" attribute
         */
        public String getOnkeypress() {
            // Returns the onkeypress text, or null when the attribute is not on the element.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(
                        ONKEYPRESS);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "onkeypress" attribute
         */
        public org.apache.xmlbeans.XmlString xgetOnkeypress() {
            // Node view of onkeypress; null rather than an empty node when the attribute is
            // absent, because nothing is created on read.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_attribute_user(ONKEYPRESS);
                return target;
            }
        }

        /**
         * True if has "onkeypress" attribute
         */
        public boolean isSetOnkeypress() {
            // Lets callers check for onkeypress without reading its text.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(ONKEYPRESS) != null;
            }
        }

        /**
         * Sets the "onkeypress" attribute
         */
        public void setOnkeypress(String onkeypress) {
            // First call adds the attribute and writes its text; later calls only rewrite the text
            // of that node.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(
                        ONKEYPRESS);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(
                            ONKEYPRESS);
                }
                target.setStringValue(onkeypress);
            }
        }

        /**
         * Sets (as xml) the "onkeypress" attribute
         */
        public void xsetOnkeypress(org.apache.xmlbeans.XmlString onkeypress) {
            // Schema-typed counterpart of setOnkeypress: copies the XmlString content into the
            // node found or added here.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_attribute_user(ONKEYPRESS);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlString) get_store()
                            .add_attribute_user(ONKEYPRESS);
                }
                target.set(onkeypress);
            }
        }

        /**
         * Unsets the "onkeypress" attribute
         */
        public void unsetOnkeypress() {
            // Deletes onkeypress; getOnkeypress returns null from then on.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(ONKEYPRESS);
            }
        }

        /**
         * Gets the "onfocus" attribute
         */
        public String getOnfocus() {
            // Reads onfocus as text; null marks an absent attribute.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(ONFOCUS);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "onfocus" attribute
         */
        public org.apache.xmlbeans.XmlString xgetOnfocus() {
            // Returns the onfocus node without creating one, so reading never adds the attribute
            // to the document.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_attribute_user(ONFOCUS);
                return target;
            }
        }

        /**
         * True if has "onfocus" attribute
         */
        public boolean isSetOnfocus() {
            // true when an onfocus node exists, false otherwise; the value itself is not read.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(ONFOCUS) != null;
            }
        }

        /**
         * Sets the "onfocus" attribute
         */
        public void setOnfocus(String onfocus) {
            // Reuses an existing onfocus node so the element never ends up with the attribute
            // added twice.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store()
                        .find_attribute_user(ONFOCUS);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(
                            ONFOCUS);
                }
                target.setStringValue(onfocus);
            }
        }

        /**
         * Sets (as xml) the "onfocus" attribute
         */
        public void xsetOnfocus(org.apache.xmlbeans.XmlString onfocus) {
            // Copies from an XmlString instead of converting a Java String; the find-or-add step
            // is the same as in setOnfocus.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_attribute_user(ONFOCUS);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlString) get_store()
                            .add_attribute_user(ONFOCUS);
                }
                target.set(onfocus);
            }
        }

        /**
         * Unsets the "onfocus" attribute
         */
        public void unsetOnfocus() {
            // Removes onfocus; getOnfocus and xgetOnfocus then return null.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(ONFOCUS);
            }
        }

        /**
         * Gets the "minlength" attribute
         */
        public BigInteger getMinlength() {
            // getBigIntegerValue turns the attribute text into a BigInteger; the result is null
            // when the attribute is absent, so arithmetic on it needs a null check first.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(
                        MINLENGTH);
                if (target == null) {
                    return null;
                }
                return target.getBigIntegerValue();
            }
        }

        /**
         * Gets (as xml) the "minlength" attribute
         */
        public XmlPositiveInteger xgetMinlength() {
            // Schema-typed view of the same attribute as XmlPositiveInteger; returns the node or
            // null.
            synchronized (monitor()) {
                check_orphaned();
                XmlPositiveInteger target = null;
                target = (XmlPositiveInteger) get_store().find_attribute_user(
                        MINLENGTH);
                return target;
            }
        }

        /**
         * True if has "minlength" attribute
         */
        public boolean isSetMinlength() {
            // Presence test that does not read or convert the text.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(MINLENGTH) != null;
            }
        }

        /**
         * Sets the "minlength" attribute
         */
        public void setMinlength(BigInteger minlength) {
            // Writes a BigInteger as the attribute text: setMinlength(BigInteger.valueOf(3))
            // stores "3", and getMinlength then returns 3.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(
                        MINLENGTH);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(
                            MINLENGTH);
                }
                target.setBigIntegerValue(minlength);
            }
        }

        /**
         * Sets (as xml) the "minlength" attribute
         */
        public void xsetMinlength(XmlPositiveInteger minlength) {
            // Copies the value of another XmlPositiveInteger into this attribute, adding the
            // attribute first when it is absent.
            synchronized (monitor()) {
                check_orphaned();
                XmlPositiveInteger target = null;
                target = (XmlPositiveInteger) get_store().find_attribute_user(
                        MINLENGTH);
                if (target == null) {
                    target = (XmlPositiveInteger) get_store()
                            .add_attribute_user(MINLENGTH);
                }
                target.set(minlength);
            }
        }

        /**
         * Unsets the "minlength" attribute
         */
        public void unsetMinlength() {
            // Removes minlength; isSetMinlength then returns false and getMinlength null.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(MINLENGTH);
            }
        }

        /**
         * Gets the "fixlength" attribute
         */
        public BigInteger getFixlength() {
            // Same conversion as getMinlength, applied to fixlength; null when absent.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(
                        FIXLENGTH);
                if (target == null) {
                    return null;
                }
                return target.getBigIntegerValue();
            }
        }

        /**
         * Gets (as xml) the "fixlength" attribute
         */
        public XmlPositiveInteger xgetFixlength() {
            // Returns the fixlength node typed as XmlPositiveInteger, or null.
            synchronized (monitor()) {
                check_orphaned();
                XmlPositiveInteger target = null;
                target = (XmlPositiveInteger) get_store().find_attribute_user(
                        FIXLENGTH);
                return target;
            }
        }

        /**
         * True if has "fixlength" attribute
         */
        public boolean isSetFixlength() {
            // Reports whether fixlength is present, without converting its text to a number.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(FIXLENGTH) != null;
            }
        }

        /**
         * Sets the "fixlength" attribute
         */
        public void setFixlength(BigInteger fixlength) {
            // Adds fixlength when missing, then writes the BigInteger as its text; a later call
            // rewrites the same node.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(
                        FIXLENGTH);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(
                            FIXLENGTH);
                }
                target.setBigIntegerValue(fixlength);
            }
        }

        /**
         * Sets (as xml) the "fixlength" attribute
         */
        public void xsetFixlength(XmlPositiveInteger fixlength) {
            // Copies from an XmlPositiveInteger node into the found or newly added fixlength
            // attribute.
            synchronized (monitor()) {
                check_orphaned();
                XmlPositiveInteger target = null;
                target = (XmlPositiveInteger) get_store().find_attribute_user(
                        FIXLENGTH);
                if (target == null) {
                    target = (XmlPositiveInteger) get_store()
                            .add_attribute_user(FIXLENGTH);
                }
                target.set(fixlength);
            }
        }

        /**
         * Unsets the "fixlength" attribute
         */
        public void unsetFixlength() {
            // Deletes fixlength; the minlength and maxlength attributes are not touched.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(FIXLENGTH);
            }
        }

        /**
         * Gets the "maxlength" attribute
         */
        public BigInteger getMaxlength() {
            // BigInteger view of maxlength, or null when absent.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(
                        MAXLENGTH);
                if (target == null) {
                    return null;
                }
                return target.getBigIntegerValue();
            }
        }

        /**
         * Gets (as xml) the "maxlength" attribute
         */
        public XmlPositiveInteger xgetMaxlength() {
            // Returns the maxlength node or null; no attribute is created by this read.
            synchronized (monitor()) {
                check_orphaned();
                XmlPositiveInteger target = null;
                target = (XmlPositiveInteger) get_store().find_attribute_user(
                        MAXLENGTH);
                return target;
            }
        }

        /**
         * True if has "maxlength" attribute
         */
        public boolean isSetMaxlength() {
            // Presence check for maxlength alone.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(MAXLENGTH) != null;
            }
        }

        /**
         * Sets the "maxlength" attribute
         */
        public void setMaxlength(BigInteger maxlength) {
            // Writes maxlength without comparing it with minlength or fixlength; each limit is
            // stored on its own.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(
                        MAXLENGTH);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(
                            MAXLENGTH);
                }
                target.setBigIntegerValue(maxlength);
            }
        }

        /**
         * Sets (as xml) the "maxlength" attribute
         */
        public void xsetMaxlength(XmlPositiveInteger maxlength) {
            // Typed setter: the XmlPositiveInteger argument's value is copied into the store node.
            synchronized (monitor()) {
                check_orphaned();
                XmlPositiveInteger target = null;
                target = (XmlPositiveInteger) get_store().find_attribute_user(
                        MAXLENGTH);
                if (target == null) {
                    target = (XmlPositiveInteger) get_store()
                            .add_attribute_user(MAXLENGTH);
                }
                target.set(maxlength);
            }
        }

        /**
         * Unsets the "maxlength" attribute
         */
        public void unsetMaxlength() {
            // Removes maxlength; getMaxlength returns null afterwards.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(MAXLENGTH);
            }
        }

        /**
         * Gets the "dateformat" attribute
         */
        public Dateformat.Enum getDateformat() {
            // getEnumValue returns a StringEnumAbstractBase chosen by the attribute text, which is
            // then cast to Dateformat.Enum; null when absent.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(
                        DATEFORMAT);
                if (target == null) {
                    return null;
                }
                return (Dateformat.Enum) target.getEnumValue();
            }
        }

        /**
         * Gets (as xml) the "dateformat" attribute
         */
        public Dateformat xgetDateformat() {
            // Returns the node typed as the Dateformat simple type, or null when absent.
            synchronized (monitor()) {
                check_orphaned();
                Dateformat target = null;
                target = (Dateformat) get_store().find_attribute_user(
                        DATEFORMAT);
                return target;
            }
        }

        /**
         * True if has "dateformat" attribute
         */
        public boolean isSetDateformat() {
            // Presence test for dateformat; does not map the text to an enum constant.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(DATEFORMAT) != null;
            }
        }

        /**
         * Sets the "dateformat" attribute
         */
        public void setDateformat(Dateformat.Enum dateformat) {
            // setEnumValue writes the constant's string form as the attribute text, so
            // getDateformat afterwards returns the same constant.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(
                        DATEFORMAT);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(
                            DATEFORMAT);
                }
                target.setEnumValue(dateformat);
            }
        }

        /**
         * Sets (as xml) the "dateformat" attribute
         */
        public void xsetDateformat(Dateformat dateformat) {
            // Copies from another Dateformat node; the find-or-add step matches setDateformat.
            synchronized (monitor()) {
                check_orphaned();
                Dateformat target = null;
                target = (Dateformat) get_store().find_attribute_user(
                        DATEFORMAT);
                if (target == null) {
                    target = (Dateformat) get_store().add_attribute_user(
                            DATEFORMAT);
                }
                target.set(dateformat);
            }
        }

        /**
         * Unsets the "dateformat" attribute
         */
        public void unsetDateformat() {
            // Removes dateformat; getDateformat then returns null rather than a default constant.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(DATEFORMAT);
            }
        }

        /**
         * Gets the "precision" attribute
         */
        public BigInteger getPrecision() {
            // Converts precision text to BigInteger; null when absent.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(
                        PRECISION);
                if (target == null) {
                    return null;
                }
                return target.getBigIntegerValue();
            }
        }

        /**
         * Gets (as xml) the "precision" attribute
         */
        public XmlPositiveInteger xgetPrecision() {
            // XmlPositiveInteger view of precision, or null.
            synchronized (monitor()) {
                check_orphaned();
                XmlPositiveInteger target = null;
                target = (XmlPositiveInteger) get_store().find_attribute_user(
                        PRECISION);
                return target;
            }
        }

        /**
         * True if has "precision" attribute
         */
        public boolean isSetPrecision() {
            // true when precision is present on the element.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(PRECISION) != null;
            }
        }

        /**
         * Sets the "precision" attribute
         */
        public void setPrecision(BigInteger precision) {
            // Adds precision if needed and writes the BigInteger as its text.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(
                        PRECISION);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(
                            PRECISION);
                }
                target.setBigIntegerValue(precision);
            }
        }

        /**
         * Sets (as xml) the "precision" attribute
         */
        public void xsetPrecision(XmlPositiveInteger precision) {
            // Copies an XmlPositiveInteger value into the precision node found or added here.
            synchronized (monitor()) {
                check_orphaned();
                XmlPositiveInteger target = null;
                target = (XmlPositiveInteger) get_store().find_attribute_user(
                        PRECISION);
                if (target == null) {
                    target = (XmlPositiveInteger) get_store()
                            .add_attribute_user(PRECISION);
                }
                target.set(precision);
            }
        }

        /**
         * Unsets the "precision" attribute
         */
        public void unsetPrecision() {
            // Removes precision; later reads return null.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(PRECISION);
            }
        }

        /**
         * Gets the "isNullable" attribute
         */
        public boolean getIsNullable() {
            // Absence reads as false. To tell absence from an explicit false, test xgetIsNullable
            // for null.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(
                        ISNULLABLE);
                if (target == null) {
                    return false;
                }
                return target.getBooleanValue();
            }
        }

        /**
         * Gets (as xml) the "isNullable" attribute
         */
        public XmlBoolean xgetIsNullable() {
            // Returns the XmlBoolean node or null; null is how an absent isNullable shows, since
            // the plain getter folds absence into false.
            synchronized (monitor()) {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean) get_store().find_attribute_user(
                        ISNULLABLE);
                return target;
            }
        }

        /**
         * Sets the "isNullable" attribute
         */
        public void setIsNullable(boolean isNullable) {
            // Writes true or false as the attribute text; after the call the attribute is present,
            // so xgetIsNullable no longer returns null.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(
                        ISNULLABLE);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(
                            ISNULLABLE);
                }
                target.setBooleanValue(isNullable);
            }
        }

        /**
         * Sets (as xml) the "isNullable" attribute
         */
        public void xsetIsNullable(XmlBoolean isNullable) {
            // Copies the XmlBoolean argument's value into the node found or added here.
            synchronized (monitor()) {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean) get_store().find_attribute_user(
                        ISNULLABLE);
                if (target == null) {
                    target = (XmlBoolean) get_store().add_attribute_user(
                            ISNULLABLE);
                }
                target.set(isNullable);
            }
        }

        /**
         * Gets the "width" attribute
         */
        public BigInteger getWidth() {
            // Reads width as a BigInteger; null when absent.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(WIDTH);
                if (target == null) {
                    return null;
                }
                return target.getBigIntegerValue();
            }
        }

        /**
         * Gets (as xml) the "width" attribute
         */
        public XmlInteger xgetWidth() {
            // Width is typed XmlInteger (xs:integer), not XmlPositiveInteger like the length
            // limits, so zero and negative values fit the type.
            synchronized (monitor()) {
                check_orphaned();
                XmlInteger target = null;
                target = (XmlInteger) get_store().find_attribute_user(WIDTH);
                return target;
            }
        }

        /**
         * Sets the "width" attribute
         */
        public void setWidth(BigInteger width) {
            // Adds width on first use and rewrites its text afterwards.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(WIDTH);
                if (target == null) {
                    target = (SimpleValue) get_store()
                            .add_attribute_user(WIDTH);
                }
                target.setBigIntegerValue(width);
            }
        }

        /**
         * Sets (as xml) the "width" attribute
         */
        public void xsetWidth(XmlInteger width) {
            // Copies from another XmlInteger node into the width attribute.
            synchronized (monitor()) {
                check_orphaned();
                XmlInteger target = null;
                target = (XmlInteger) get_store().find_attribute_user(WIDTH);
                if (target == null) {
                    target = (XmlInteger) get_store().add_attribute_user(WIDTH);
                }
                target.set(width);
            }
        }

        /**
         * Gets the "rows" attribute
         */
        public BigInteger getRows() {
            // BigInteger value of rows; null when absent.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(ROWS);
                if (target == null) {
                    return null;
                }
                return target.getBigIntegerValue();
            }
        }

        /**
         * Gets (as xml) the "rows" attribute
         */
        public XmlInteger xgetRows() {
            // XmlInteger node for rows, or null.
            synchronized (monitor()) {
                check_orphaned();
                XmlInteger target = null;
                target = (XmlInteger) get_store().find_attribute_user(ROWS);
                return target;
            }
        }

        /**
         * True if has "rows" attribute
         */
        public boolean isSetRows() {
            // Presence test for rows, independent of cols.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(ROWS) != null;
            }
        }

        /**
         * Sets the "rows" attribute
         */
        public void setRows(BigInteger rows) {
            // Writes rows as text; for example BigInteger.valueOf(4) is stored as "4".
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(ROWS);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(ROWS);
                }
                target.setBigIntegerValue(rows);
            }
        }

        /**
         * Sets (as xml) the "rows" attribute
         */
        public void xsetRows(XmlInteger rows) {
            // Copies an XmlInteger value into the rows node found or created here.
            synchronized (monitor()) {
                check_orphaned();
                XmlInteger target = null;
                target = (XmlInteger) get_store().find_attribute_user(ROWS);
                if (target == null) {
                    target = (XmlInteger) get_store().add_attribute_user(ROWS);
                }
                target.set(rows);
            }
        }

        /**
         * Unsets the "rows" attribute
         */
        public void unsetRows() {
            // Removes rows; cols stays as it is.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(ROWS);
            }
        }

        /**
         * Gets the "cols" attribute
         */
        public BigInteger getCols() {
            // BigInteger value of cols; null when absent.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(COLS);
                if (target == null) {
                    return null;
                }
                return target.getBigIntegerValue();
            }
        }

        /**
         * Gets (as xml) the "cols" attribute
         */
        public XmlInteger xgetCols() {
            // Returns the cols node typed as XmlInteger, or null.
            synchronized (monitor()) {
                check_orphaned();
                XmlInteger target = null;
                target = (XmlInteger) get_store().find_attribute_user(COLS);
                return target;
            }
        }

        /**
         * True if has "cols" attribute
         */
        public boolean isSetCols() {
            // true when cols is present.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(COLS) != null;
            }
        }

        /**
         * Sets the "cols" attribute
         */
        public void setCols(BigInteger cols) {
            // Find-or-add, then writes cols as the node's text.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(COLS);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(COLS);
                }
                target.setBigIntegerValue(cols);
            }
        }

        /**
         * Sets (as xml) the "cols" attribute
         */
        public void xsetCols(XmlInteger cols) {
            // Copies the XmlInteger argument into the cols node.
            synchronized (monitor()) {
                check_orphaned();
                XmlInteger target = null;
                target = (XmlInteger) get_store().find_attribute_user(COLS);
                if (target == null) {
                    target = (XmlInteger) get_store().add_attribute_user(COLS);
                }
                target.set(cols);
            }
        }

        /**
         * Unsets the "cols" attribute
         */
        public void unsetCols() {
            // Removes cols; getCols returns null afterwards.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(COLS);
            }
        }

        /**
         * Gets the "style" attribute
         */
        public Style.Enum getStyle() {
            // Casts the enum looked up from the attribute text to Style.Enum; null when absent.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(STYLE);
                if (target == null) {
                    return null;
                }
                return (Style.Enum) target.getEnumValue();
            }
        }

        /**
         * Gets (as xml) the "style" attribute
         */
        public Style xgetStyle() {
            // Returns the node typed as Style, or null.
            synchronized (monitor()) {
                check_orphaned();
                Style target = null;
                target = (Style) get_store().find_attribute_user(STYLE);
                return target;
            }
        }

        /**
         * Sets the "style" attribute
         */
        public void setStyle(Style.Enum style) {
            // Writes the constant's string form as the style attribute text.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(STYLE);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(STYLE);
                }
                target.setEnumValue(style);
            }
        }

        /**
         * Sets (as xml) the "style" attribute
         */
        public void xsetStyle(Style style) {
            // Copies the value of another Style node into this attribute.
            synchronized (monitor()) {
                check_orphaned();
                Style target = null;
                target = (Style) get_store().find_attribute_user(STYLE);
                if (target == null) {
                    target = (Style) get_store().add_attribute_user(STYLE);
                }
                target.set(style);
            }
        }

        /**
         * Gets the "class" attribute
         */
        public String getClass1() {
            // Reads the XML attribute named "class" (see CLASS1); null when absent.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(CLASS1);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "class" attribute
         */
        public org.apache.xmlbeans.XmlString xgetClass1() {
            // XmlString node of "class", or null.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_attribute_user(CLASS1);
                return target;
            }
        }

        /**
         * True if has "class" attribute
         */
        public boolean isSetClass1() {
            // true when the "class" attribute is present.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(CLASS1) != null;
            }
        }

        /**
         * Sets the "class" attribute
         */
        public void setClass1(String class1) {
            // Adds "class" when missing and writes class1 as its text.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(CLASS1);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(
                            CLASS1);
                }
                target.setStringValue(class1);
            }
        }

        /**
         * Sets (as xml) the "class" attribute
         */
        public void xsetClass1(org.apache.xmlbeans.XmlString class1) {
            // Copies an XmlString value into the "class" attribute.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_attribute_user(CLASS1);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlString) get_store()
                            .add_attribute_user(CLASS1);
                }
                target.set(class1);
            }
        }

        /**
         * Unsets the "class" attribute
         */
        public void unsetClass1() {
            // Removes "class"; getClass1 returns null afterwards.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(CLASS1);
            }
        }

        /**
         * Gets the "isreadonly" attribute
         */
        public boolean getIsreadonly() {
            // false when isreadonly is absent; isSetIsreadonly tells that case apart from an
            // explicit false.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(
                        ISREADONLY);
                if (target == null) {
                    return false;
                }
                return target.getBooleanValue();
            }
        }

        /**
         * Gets (as xml) the "isreadonly" attribute
         */
        public XmlBoolean xgetIsreadonly() {
            // XmlBoolean node of isreadonly, or null.
            synchronized (monitor()) {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean) get_store().find_attribute_user(
                        ISREADONLY);
                return target;
            }
        }

        /**
         * True if has "isreadonly" attribute
         */
        public boolean isSetIsreadonly() {
            // Reports presence, which getIsreadonly cannot show because it returns false for an
            // absent attribute.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(ISREADONLY) != null;
            }
        }

        /**
         * Sets the "isreadonly" attribute
         */
        public void setIsreadonly(boolean isreadonly) {
            // Writes true or false; after the call isSetIsreadonly returns true whatever value was
            // written.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(
                        ISREADONLY);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(
                            ISREADONLY);
                }
                target.setBooleanValue(isreadonly);
            }
        }

        /**
         * Sets (as xml) the "isreadonly" attribute
         */
        public void xsetIsreadonly(XmlBoolean isreadonly) {
            // Copies an XmlBoolean value into the isreadonly node.
            synchronized (monitor()) {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean) get_store().find_attribute_user(
                        ISREADONLY);
                if (target == null) {
                    target = (XmlBoolean) get_store().add_attribute_user(
                            ISREADONLY);
                }
                target.set(isreadonly);
            }
        }

        /**
         * Unsets the "isreadonly" attribute
         */
        public void unsetIsreadonly() {
            // Removes isreadonly, so getIsreadonly goes back to returning false.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(ISREADONLY);
            }
        }

        /**
         * Gets the "hasAidBtn" attribute
         */
        public boolean getHasAidBtn() {
            // false when hasAidBtn is absent; the button-text and onclick attributes are read
            // separately.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(
                        HASAIDBTN);
                if (target == null) {
                    return false;
                }
                return target.getBooleanValue();
            }
        }

        /**
         * Gets (as xml) the "hasAidBtn" attribute
         */
        public XmlBoolean xgetHasAidBtn() {
            // XmlBoolean node of hasAidBtn, or null.
            synchronized (monitor()) {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean) get_store().find_attribute_user(
                        HASAIDBTN);
                return target;
            }
        }

        /**
         * True if has "hasAidBtn" attribute
         */
        public boolean isSetHasAidBtn() {
            // Presence test; separates a missing hasAidBtn from one set to false.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(HASAIDBTN) != null;
            }
        }

        /**
         * Sets the "hasAidBtn" attribute
         */
        public void setHasAidBtn(boolean hasAidBtn) {
            // Writes the flag as text, adding the attribute on first use.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(
                        HASAIDBTN);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(
                            HASAIDBTN);
                }
                target.setBooleanValue(hasAidBtn);
            }
        }

        /**
         * Sets (as xml) the "hasAidBtn" attribute
         */
        public void xsetHasAidBtn(XmlBoolean hasAidBtn) {
            // Copies another XmlBoolean's value into hasAidBtn.
            synchronized (monitor()) {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean) get_store().find_attribute_user(
                        HASAIDBTN);
                if (target == null) {
                    target = (XmlBoolean) get_store().add_attribute_user(
                            HASAIDBTN);
                }
                target.set(hasAidBtn);
            }
        }

        /**
         * Unsets the "hasAidBtn" attribute
         */
        public void unsetHasAidBtn() {
            // Removes hasAidBtn; aidBtnClass, aidBtnValue and aidBtnOnclick stay as they are.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(HASAIDBTN);
            }
        }

        /**
         * Gets the "aidBtnClass" attribute
         */
        public String getAidBtnClass() {
            // Text of aidBtnClass, or null when absent.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(
                        AIDBTNCLASS);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "aidBtnClass" attribute
         */
        public org.apache.xmlbeans.XmlString xgetAidBtnClass() {
            // Returns the aidBtnClass node or null without creating it.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_attribute_user(AIDBTNCLASS);
                return target;
            }
        }

        /**
         * True if has "aidBtnClass" attribute
         */
        public boolean isSetAidBtnClass() {
            // true when aidBtnClass is present.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(AIDBTNCLASS) != null;
            }
        }

        /**
         * Sets the "aidBtnClass" attribute
         */
        public void setAidBtnClass(String aidBtnClass) {
            // Find-or-add, then writes the text of aidBtnClass.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(
                        AIDBTNCLASS);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(
                            AIDBTNCLASS);
                }
                target.setStringValue(aidBtnClass);
            }
        }

        /**
         * Sets (as xml) the "aidBtnClass" attribute
         */
        public void xsetAidBtnClass(org.apache.xmlbeans.XmlString aidBtnClass) {
            // Copies an XmlString value into aidBtnClass.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_attribute_user(AIDBTNCLASS);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlString) get_store()
                            .add_attribute_user(AIDBTNCLASS);
                }
                target.set(aidBtnClass);
            }
        }

        /**
         * Unsets the "aidBtnClass" attribute
         */
        public void unsetAidBtnClass() {
            // Removes aidBtnClass only.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(AIDBTNCLASS);
            }
        }

        /**
         * Gets the "aidBtnValue" attribute
         */
        public String getAidBtnValue() {
            // Text of aidBtnValue, or null when absent.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(
                        AIDBTNVALUE);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "aidBtnValue" attribute
         */
        public org.apache.xmlbeans.XmlString xgetAidBtnValue() {
            // XmlString node of aidBtnValue, or null.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_attribute_user(AIDBTNVALUE);
                return target;
            }
        }

        /**
         * True if has "aidBtnValue" attribute
         */
        public boolean isSetAidBtnValue() {
            // Presence test for aidBtnValue.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(AIDBTNVALUE) != null;
            }
        }

        /**
         * Sets the "aidBtnValue" attribute
         */
        public void setAidBtnValue(String aidBtnValue) {
            // Adds aidBtnValue if missing and writes the given text into it.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(
                        AIDBTNVALUE);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(
                            AIDBTNVALUE);
                }
                target.setStringValue(aidBtnValue);
            }
        }

        /**
         * Sets (as xml) the "aidBtnValue" attribute
         */
        public void xsetAidBtnValue(org.apache.xmlbeans.XmlString aidBtnValue) {
            // Copies the XmlString argument into aidBtnValue.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_attribute_user(AIDBTNVALUE);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlString) get_store()
                            .add_attribute_user(AIDBTNVALUE);
                }
                target.set(aidBtnValue);
            }
        }

        /**
         * Unsets the "aidBtnValue" attribute
         */
        public void unsetAidBtnValue() {
            // Removes aidBtnValue; later reads return null.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(AIDBTNVALUE);
            }
        }

        /**
         * Gets the "aidBtnOnclick" attribute
         */
        public String getAidBtnOnclick() {
            // Text of aidBtnOnclick, or null when absent.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(
                        AIDBTNONCLICK);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "aidBtnOnclick" attribute
         */
        public org.apache.xmlbeans.XmlString xgetAidBtnOnclick() {
            // Node view of aidBtnOnclick, or null.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_attribute_user(AIDBTNONCLICK);
                return target;
            }
        }

        /**
         * True if has "aidBtnOnclick" attribute
         */
        public boolean isSetAidBtnOnclick() {
            // true when aidBtnOnclick is present.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(AIDBTNONCLICK) != null;
            }
        }

        /**
         * Sets the "aidBtnOnclick" attribute
         */
        public void setAidBtnOnclick(String aidBtnOnclick) {
            // Writes aidBtnOnclick, reusing the node when it already exists.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(
                        AIDBTNONCLICK);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(
                            AIDBTNONCLICK);
                }
                target.setStringValue(aidBtnOnclick);
            }
        }

        /**
         * Sets (as xml) the "aidBtnOnclick" attribute
         */
        public void xsetAidBtnOnclick(
                org.apache.xmlbeans.XmlString aidBtnOnclick) {
            // Copies an XmlString value into aidBtnOnclick.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_attribute_user(AIDBTNONCLICK);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlString) get_store()
                            .add_attribute_user(AIDBTNONCLICK);
                }
                target.set(aidBtnOnclick);
            }
        }

        /**
         * Unsets the "aidBtnOnclick" attribute
         */
        public void unsetAidBtnOnclick() {
            // Removes aidBtnOnclick from the element.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(AIDBTNONCLICK);
            }
        }

        /**
         * Gets the "isLink" attribute
         */
        public boolean getIsLink() {
            // false when isLink is absent; href and target are read through their own getters.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(ISLINK);
                if (target == null) {
                    return false;
                }
                return target.getBooleanValue();
            }
        }

        /**
         * Gets (as xml) the "isLink" attribute
         */
        public XmlBoolean xgetIsLink() {
            // XmlBoolean node of isLink, or null.
            synchronized (monitor()) {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean) get_store().find_attribute_user(ISLINK);
                return target;
            }
        }

        /**
         * True if has "isLink" attribute
         */
        public boolean isSetIsLink() {
            // Presence test; needed to tell a missing isLink from false.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(ISLINK) != null;
            }
        }

        /**
         * Sets the "isLink" attribute
         */
        public void setIsLink(boolean isLink) {
            // Writes isLink as boolean text, adding the attribute first when needed.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(ISLINK);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(
                            ISLINK);
                }
                target.setBooleanValue(isLink);
            }
        }

        /**
         * Sets (as xml) the "isLink" attribute
         */
        public void xsetIsLink(XmlBoolean isLink) {
            // Copies an XmlBoolean value into isLink.
            synchronized (monitor()) {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean) get_store().find_attribute_user(ISLINK);
                if (target == null) {
                    target = (XmlBoolean) get_store().add_attribute_user(ISLINK);
                }
                target.set(isLink);
            }
        }

        /**
         * Unsets the "isLink" attribute
         */
        public void unsetIsLink() {
            // Removes isLink; getIsLink then returns false.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(ISLINK);
            }
        }

        /**
         * Gets the "href" attribute
         */
        public String getHref() {
            // Text of href, or null when absent.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(HREF);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "href" attribute
         */
        public org.apache.xmlbeans.XmlString xgetHref() {
            // Returns the href node or null.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_attribute_user(HREF);
                return target;
            }
        }

        /**
         * True if has "href" attribute
         */
        public boolean isSetHref() {
            // true when href is present.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(HREF) != null;
            }
        }

        /**
         * Sets the "href" attribute
         */
        public void setHref(String href) {
            // Find-or-add, then writes href's text.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(HREF);
                if (target == null) {
                    target = (SimpleValue) get_store()
                            .add_attribute_user(HREF);
                }
                target.setStringValue(href);
            }
        }

        /**
         * Sets (as xml) the "href" attribute
         */
        public void xsetHref(org.apache.xmlbeans.XmlString href) {
            // Copies an XmlString value into href.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_attribute_user(HREF);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlString) get_store()
                            .add_attribute_user(HREF);
                }
                target.set(href);
            }
        }

        /**
         * Unsets the "href" attribute
         */
        public void unsetHref() {
            // Removes href; isLink and target stay as they are.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(HREF);
            }
        }

        /**
         * Gets the "target" attribute
         */
        public String getTarget() {
            // The local named target holds the store node for the "target" attribute; the method
            // returns its text, or null when absent.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(TARGET);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "target" attribute
         */
        public org.apache.xmlbeans.XmlString xgetTarget() {
            // XmlString node of the "target" attribute, or null.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_attribute_user(TARGET);
                return target;
            }
        }

        /**
         * True if has "target" attribute
         */
        public boolean isSetTarget() {
            // true when the "target" attribute is present.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(TARGET) != null;
            }
        }

        /**
         * Sets the "target" attribute
         */
        public void setTarget(String target1) {
            // The local target is the store node and target1 the caller's text; target1 is what
            // gets written into the node.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(TARGET);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(
                            TARGET);
                }
                target.setStringValue(target1);
            }
        }

        /**
         * Sets (as xml) the "target" attribute
         */
        public void xsetTarget(org.apache.xmlbeans.XmlString target1) {
            // Copies the XmlString target1 into the node held in the local target, adding that
            // node first when absent.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_attribute_user(TARGET);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlString) get_store()
                            .add_attribute_user(TARGET);
                }
                target.set(target1);
            }
        }

        /**
         * Unsets the "target" attribute
         */
        public void unsetTarget() {
            // Removes the "target" attribute; getTarget returns null afterwards.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(TARGET);
            }
        }

        /**
         * Gets the "index" attribute
         */
        public BigInteger getIndex() {
            // Reads index as a BigInteger; this is an XML attribute value, unrelated to the
            // zero-based positions used by the option accessors.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(INDEX);
                if (target == null) {
                    return null;
                }
                return target.getBigIntegerValue();
            }
        }

        /**
         * Gets (as xml) the "index" attribute
         */
        public XmlPositiveInteger xgetIndex() {
            // Returns the index node typed as XmlPositiveInteger, or null.
            synchronized (monitor()) {
                check_orphaned();
                XmlPositiveInteger target = null;
                target = (XmlPositiveInteger) get_store().find_attribute_user(
                        INDEX);
                return target;
            }
        }

        /**
         * Sets the "index" attribute
         */
        public void setIndex(BigInteger index) {
            // Adds index when missing and writes the BigInteger as text: BigInteger.ONE is stored
            // as "1".
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(INDEX);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(
                            INDEX);
                }
                target.setBigIntegerValue(index);
            }
        }

        /**
         * Sets (as xml) the "index" attribute
         */
        public void xsetIndex(XmlPositiveInteger index) {
            // Copies the value of another XmlPositiveInteger into index.
            synchronized (monitor()) {
                check_orphaned();
                XmlPositiveInteger target = null;
                target = (XmlPositiveInteger) get_store().find_attribute_user(
                        INDEX);
                if (target == null) {
                    target = (XmlPositiveInteger) get_store().add_attribute_user(
                            INDEX);
                }
                target.set(index);
            }
        }

        /**
         * Gets the "title" attribute
         */
        public String getTitle() {
            // Text of title, or null when absent.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(TITLE);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "title" attribute
         */
        public org.apache.xmlbeans.XmlString xgetTitle() {
            // XmlString node of title, or null; test it for null to detect absence.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_attribute_user(TITLE);
                return target;
            }
        }

        /**
         * Sets the "title" attribute
         */
        public void setTitle(String title) {
            // Writes title, creating the attribute on first use.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(TITLE);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(
                            TITLE);
                }
                target.setStringValue(title);
            }
        }

        /**
         * Sets (as xml) the "title" attribute
         */
        public void xsetTitle(org.apache.xmlbeans.XmlString title) {
            // Copies an XmlString value into title.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_attribute_user(TITLE);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlString) get_store()
                            .add_attribute_user(TITLE);
                }
                target.set(title);
            }
        }

        /**
         * Gets the "dataType" attribute
         */
        public DataType.Enum getDataType() {
            // Casts the enum looked up from the attribute text to DataType.Enum; null when absent.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store()
                        .find_attribute_user(DATATYPE);
                if (target == null) {
                    return null;
                }
                return (DataType.Enum) target.getEnumValue();
            }
        }

        /**
         * Gets (as xml) the "dataType" attribute
         */
        public DataType xgetDataType() {
            // Returns the node typed as DataType, or null.
            synchronized (monitor()) {
                check_orphaned();
                DataType target = null;
                target = (DataType) get_store().find_attribute_user(DATATYPE);
                return target;
            }
        }

        /**
         * Sets the "dataType" attribute
         */
        public void setDataType(DataType.Enum dataType) {
            // Writes the constant's string form as the dataType text.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store()
                        .find_attribute_user(DATATYPE);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(
                            DATATYPE);
                }
                target.setEnumValue(dataType);
            }
        }

        /**
         * Sets (as xml) the "dataType" attribute
         */
        public void xsetDataType(DataType dataType) {
            // Copies another DataType node's value into this attribute.
            synchronized (monitor()) {
                check_orphaned();
                DataType target = null;
                target = (DataType) get_store().find_attribute_user(DATATYPE);
                if (target == null) {
                    target = (DataType) get_store().add_attribute_user(
                            DATATYPE);
                }
                target.set(dataType);
            }
        }

        /**
         * Gets the "type" attribute
         */
        public EditerType.Enum getType() {
            // The XML attribute is named "type"; its value is read as an EditerType.Enum, or null
            // when absent.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(TYPE);
                if (target == null) {
                    return null;
                }
                return (EditerType.Enum) target.getEnumValue();
            }
        }

        /**
         * Gets (as xml) the "type" attribute
         */
        public EditerType xgetType() {
            // Returns the "type" node typed as EditerType, or null.
            synchronized (monitor()) {
                check_orphaned();
                EditerType target = null;
                target = (EditerType) get_store().find_attribute_user(TYPE);
                return target;
            }
        }

        /**
         * Sets the "type" attribute
         */
        public void setType(EditerType.Enum type) {
            // Writes the EditerType constant's string form into "type".
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(TYPE);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(TYPE);
                }
                target.setEnumValue(type);
            }
        }

        /**
         * Sets (as xml) the "type" attribute
         */
        public void xsetType(EditerType type) {
            // Copies an EditerType node's value into "type".
            synchronized (monitor()) {
                check_orphaned();
                EditerType target = null;
                target = (EditerType) get_store().find_attribute_user(TYPE);
                if (target == null) {
                    target = (EditerType) get_store().add_attribute_user(TYPE);
                }
                target.set(type);
            }
        }

        /**
         * Gets the "tdcss" attribute
         */
        public String getTdcss() {
            // Text of tdcss, or null when absent.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(TDCSS);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "tdcss" attribute
         */
        public org.apache.xmlbeans.XmlString xgetTdcss() {
            // XmlString node of tdcss, or null.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_attribute_user(TDCSS);
                return target;
            }
        }

        /**
         * True if has "tdcss" attribute
         */
        public boolean isSetTdcss() {
            // true when tdcss is present.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(TDCSS) != null;
            }
        }

        /**
         * Sets the "tdcss" attribute
         */
        public void setTdcss(String tdcss) {
            // Find-or-add, then writes tdcss's text.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(TDCSS);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(
                            TDCSS);
                }
                target.setStringValue(tdcss);
            }
        }

        /**
         * Sets (as xml) the "tdcss" attribute
         */
        public void xsetTdcss(org.apache.xmlbeans.XmlString tdcss) {
            // Copies an XmlString value into tdcss.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_attribute_user(TDCSS);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlString) get_store()
                            .add_attribute_user(TDCSS);
                }
                target.set(tdcss);
            }
        }

        /**
         * Unsets the "tdcss" attribute
         */
        public void unsetTdcss() {
            // Removes tdcss; getTdcss returns null afterwards.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(TDCSS);
            }
        }

        /**
         * Gets the "isImage" attribute
         */
        public boolean getIsImage() {
            // false when isImage is absent.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(ISIMAGE);
                if (target == null) {
                    return false;
                }
                return target.getBooleanValue();
            }
        }

        /**
         * Gets (as xml) the "isImage" attribute
         */
        public XmlBoolean xgetIsImage() {
            // XmlBoolean node of isImage, or null.
            synchronized (monitor()) {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean) get_store().find_attribute_user(ISIMAGE);
                return target;
            }
        }

        /**
         * True if has "isImage" attribute
         */
        public boolean isSetIsImage() {
            // Presence test that tells a missing isImage from one set to false.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(ISIMAGE) != null;
            }
        }

        /**
         * Sets the "isImage" attribute
         */
        public void setIsImage(boolean isImage) {
            // Writes isImage as boolean text.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(ISIMAGE);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(
                            ISIMAGE);
                }
                target.setBooleanValue(isImage);
            }
        }

        /**
         * Sets (as xml) the "isImage" attribute
         */
        public void xsetIsImage(XmlBoolean isImage) {
            // Copies an XmlBoolean value into isImage.
            synchronized (monitor()) {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean) get_store().find_attribute_user(ISIMAGE);
                if (target == null) {
                    target = (XmlBoolean) get_store().add_attribute_user(
                            ISIMAGE);
                }
                target.set(isImage);
            }
        }

        /**
         * Unsets the "isImage" attribute
         */
        public void unsetIsImage() {
            // Removes isImage, so getIsImage returns false again.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(ISIMAGE);
            }
        }

        /**
         * Gets the "defaultValue" attribute
         */
        public String getDefaultValue() {
            // Text of defaultValue, or null when absent; no conversion is applied, whatever
            // dataType says.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(
                        DEFAULTVALUE);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "defaultValue" attribute
         */
        public org.apache.xmlbeans.XmlString xgetDefaultValue() {
            // XmlString node of defaultValue, or null.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_attribute_user(DEFAULTVALUE);
                return target;
            }
        }

        /**
         * True if has "defaultValue" attribute
         */
        public boolean isSetDefaultValue() {
            // Presence test for defaultValue.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(DEFAULTVALUE) != null;
            }
        }

        /**
         * Sets the "defaultValue" attribute
         */
        public void setDefaultValue(String defaultValue) {
            // Writes defaultValue as plain text, adding the attribute when missing.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(
                        DEFAULTVALUE);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(
                            DEFAULTVALUE);
                }
                target.setStringValue(defaultValue);
            }
        }

        /**
         * Sets (as xml) the "defaultValue" attribute
         */
        public void xsetDefaultValue(
                org.apache.xmlbeans.XmlString defaultValue) {
            // Copies an XmlString value into defaultValue.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_attribute_user(DEFAULTVALUE);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlString) get_store()
                            .add_attribute_user(DEFAULTVALUE);
                }
                target.set(defaultValue);
            }
        }

        /**
         * Unsets the "defaultValue" attribute
         */
        public void unsetDefaultValue() {
            // Removes defaultValue; getDefaultValue returns null afterwards.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(DEFAULTVALUE);
            }
        }

        /**
         * Gets the "isNeeded" attribute
         */
        public String getIsNeeded() {
            // isNeeded is kept as text, not boolean: the getter returns whatever string is stored,
            // so callers compare strings rather than test a flag.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store()
                        .find_attribute_user(ISNEEDED);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "isNeeded" attribute
         */
        public org.apache.xmlbeans.XmlString xgetIsNeeded() {
            // XmlString node of isNeeded, or null.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_attribute_user(ISNEEDED);
                return target;
            }
        }

        /**
         * True if has "isNeeded" attribute
         */
        public boolean isSetIsNeeded() {
            // true when isNeeded is present, whatever its text.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(ISNEEDED) != null;
            }
        }

        /**
         * Sets the "isNeeded" attribute
         */
        public void setIsNeeded(String isNeeded) {
            // Writes isNeeded as a string; no boolean conversion takes place.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store()
                        .find_attribute_user(ISNEEDED);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(
                            ISNEEDED);
                }
                target.setStringValue(isNeeded);
            }
        }

        /**
         * Sets (as xml) the "isNeeded" attribute
         */
        public void xsetIsNeeded(org.apache.xmlbeans.XmlString isNeeded) {
            // Copies an XmlString value into isNeeded.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_attribute_user(ISNEEDED);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlString) get_store()
                            .add_attribute_user(ISNEEDED);
                }
                target.set(isNeeded);
            }
        }

        /**
         * Unsets the "isNeeded" attribute
         */
        public void unsetIsNeeded() {
            // Removes isNeeded; the getter returns null afterwards.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(ISNEEDED);
            }
        }

        /**
         * Gets the "popup" attribute
         */
        public PopUpStyle.Enum getPopup() {
            // Casts the enum looked up from the attribute text to PopUpStyle.Enum; null when
            // absent.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(POPUP);
                if (target == null) {
                    return null;
                }
                return (PopUpStyle.Enum) target.getEnumValue();
            }
        }

        /**
         * Gets (as xml) the "popup" attribute
         */
        public PopUpStyle xgetPopup() {
            // Returns the popup node typed as PopUpStyle, or null.
            synchronized (monitor()) {
                check_orphaned();
                PopUpStyle target = null;
                target = (PopUpStyle) get_store().find_attribute_user(POPUP);
                return target;
            }
        }

        /**
         * True if has "popup" attribute
         */
        public boolean isSetPopup() {
            // true when popup is present.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(POPUP) != null;
            }
        }

        /**
         * Sets the "popup" attribute
         */
        public void setPopup(PopUpStyle.Enum popup) {
            // Writes the PopUpStyle constant's string form, adding the attribute first when
            // needed.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(POPUP);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(
                            POPUP);
                }
                target.setEnumValue(popup);
            }
        }

        /**
         * Sets (as xml) the "popup" attribute
         */
        public void xsetPopup(PopUpStyle popup) {
            // Copies another PopUpStyle node's value into popup.
            synchronized (monitor()) {
                check_orphaned();
                PopUpStyle target = null;
                target = (PopUpStyle) get_store().find_attribute_user(POPUP);
                if (target == null) {
                    target = (PopUpStyle) get_store().add_attribute_user(POPUP);
                }
                target.set(popup);
            }
        }

        /**
         * Unsets the "popup" attribute
         */
        public void unsetPopup() {
            // Removes popup; getPopup returns null afterwards.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(POPUP);
            }
        }

        /**
         * Gets the "pattern" attribute, the display pattern of a Money value; null when absent
         */
        public String getPattern() {
            // Puts the null check into a conditional expression; the result matches the other
            // string getters: null when absent, otherwise the stored text.
            synchronized (monitor()) {
                check_orphaned();
                // The lookup uses no add_attribute_user, so calling this getter leaves the
                // document unchanged.
                SimpleValue target = (SimpleValue) get_store().find_attribute_user(PATTERN);
                return target == null ? null : target.getStringValue();
            }
        }
    }
}
