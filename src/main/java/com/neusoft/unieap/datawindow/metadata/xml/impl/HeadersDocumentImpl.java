/*
 * Binds a document whose root is a namespaced headers element to XmlBeans accessors. That element
 * holds an ordered list of header children. The outer class finds, replaces or appends the root.
 * The nested class reads, counts, inserts, replaces and removes the header children by position in
 * document order. Each accessor locks the store's monitor and calls check_orphaned before touching
 * the store.
 */
package com.neusoft.unieap.datawindow.metadata.xml.impl;

import com.neusoft.unieap.datawindow.metadata.xml.HeaderDocument;
import com.neusoft.unieap.datawindow.metadata.xml.HeadersDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one "headers" element.
 */
public class HeadersDocumentImpl extends XmlComplexContentImpl implements HeadersDocument {
    public HeadersDocumentImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Root name, qualified by the same namespace as header; a match needs both parts.
     */
    private static final QName HEADERS = new QName("http://www.neusoft.com/unieap/datawindow/metadata/xml", "headers");

    /**
     * Gets the "headers" element
     */
    public HeadersDocument.Headers getHeaders() {
        synchronized (monitor()) {
            check_orphaned();
            HeadersDocument.Headers target = null;
            // Only the first headers child is ever returned, and null when there is none.
            target = (HeadersDocument.Headers) get_store().find_element_user(HEADERS, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "headers" element
     */
    public void setHeaders(HeadersDocument.Headers headers) {
        synchronized (monitor()) {
            check_orphaned();
            HeadersDocument.Headers target = null;
            target = (HeadersDocument.Headers) get_store().find_element_user(HEADERS, 0);
            if (target == null) {
                target = (HeadersDocument.Headers) get_store().add_element_user(HEADERS);
            }
            // Copies the passed element's content into the existing or newly added first headers
            // child.
            target.set(headers);
        }
    }

    /**
     * Appends and returns a new empty "headers" element
     */
    public HeadersDocument.Headers addNewHeaders() {
        synchronized (monitor()) {
            check_orphaned();
            HeadersDocument.Headers target = null;
            // Appends unconditionally, even when a headers element already exists.
            target = (HeadersDocument.Headers) get_store().add_element_user(HEADERS);
            return target;
        }
    }

    /**
     * An XML "headers" element.
     *
     * This is a complex type.
     */
    public static class HeadersImpl extends XmlComplexContentImpl implements HeadersDocument.Headers {
        public HeadersImpl(SchemaType sType) {
            super(sType);
        }

        /**
         * Child header elements carry the namespace, unlike the header's own attributes, which are
         * unqualified.
         */
        private static final QName HEADER = new QName("http://www.neusoft.com/unieap/datawindow/metadata/xml",
                "header");

        /**
         * Gets array of all "header" elements
         */
        public HeaderDocument.Header[] getHeaderArray() {
            synchronized (monitor()) {
                check_orphaned();
                List<HeaderDocument.Header> targetList = new ArrayList<>();
                // Collects the current header children in document order. The list is then copied
                // into a new array sized to fit, so replacing slots in that array does not change
                // the document.
                get_store().find_all_element_users(HEADER, targetList);
                HeaderDocument.Header[] result = new HeaderDocument.Header[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        /**
         * Gets ith "header" element
         */
        public HeaderDocument.Header getHeaderArray(int i) {
            synchronized (monitor()) {
                check_orphaned();
                HeaderDocument.Header target = null;
                target = (HeaderDocument.Header) get_store().find_element_user(HEADER, i);
                if (target == null) {
                    // A missing ith child means i is out of range, reported by exception rather
                    // than null. With three headers, i = 3 throws.
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }

        /**
         * Returns number of "header" element
         */
        public int sizeOfHeaderArray() {
            synchronized (monitor()) {
                check_orphaned();
                // The count is one past the last valid index for getHeaderArray, setHeaderArray
                // and removeHeader.
                return get_store().count_elements(HEADER);
            }
        }

        /**
         * Sets array of all "header" element
         */
        public void setHeaderArray(HeaderDocument.Header[] headerArray) {
            synchronized (monitor()) {
                check_orphaned();
                // arraySetterHelper makes the header children match the passed array.
                arraySetterHelper(headerArray, HEADER);
            }
        }

        /**
         * Sets ith "header" element
         */
        public void setHeaderArray(int i, HeaderDocument.Header header) {
            synchronized (monitor()) {
                check_orphaned();
                HeaderDocument.Header target = null;
                target = (HeaderDocument.Header) get_store().find_element_user(HEADER, i);
                if (target == null) {
                    // Replacing needs an existing ith child and never appends, so i equal to the
                    // current size throws.
                    throw new IndexOutOfBoundsException();
                }
                target.set(header);
            }
        }

        /**
         * Inserts and returns a new empty value (as xml) as the ith "header" element
         */
        public HeaderDocument.Header insertNewHeader(int i) {
            synchronized (monitor()) {
                check_orphaned();
                HeaderDocument.Header target = null;
                // Inserts before the current ith child, shifting it and later ones up by one. On
                // three headers, insertNewHeader(1) puts the new empty header at index 1 and moves
                // the former one to 2.
                target = (HeaderDocument.Header) get_store().insert_element_user(HEADER, i);
                return target;
            }
        }

        /**
         * Appends and returns a new empty value (as xml) as the last "header" element
         */
        public HeaderDocument.Header addNewHeader() {
            synchronized (monitor()) {
                check_orphaned();
                HeaderDocument.Header target = null;
                // The new element's index equals the size before the call.
                target = (HeaderDocument.Header) get_store().add_element_user(HEADER);
                return target;
            }
        }

        /**
         * Removes the ith "header" element
         */
        public void removeHeader(int i) {
            synchronized (monitor()) {
                check_orphaned();
                // Later children shift down by one, so removing by rising index in a loop skips
                // every other element.
                get_store().remove_element(HEADER, i);
            }
        }
    }
}
