/*
 * Implements AttributesDocument and its nested Attributes type on XmlBeans' XmlComplexContentImpl,
 * reading and writing child elements in the backing store by qualified name. Every accessor locks
 * monitor() and calls check_orphaned() before it touches get_store(). As a result, calls from
 * several threads on the same tree run one at a time, and an object that has been detached is
 * rejected before the store is read. The document class manages the attributes root element, while
 * AttributesImpl manages its repeating attribute children by index.
 */
package com.neusoft.unieap.datawindow.metadata.xml.impl;

import com.neusoft.unieap.datawindow.metadata.xml.AttributeDocument;
import com.neusoft.unieap.datawindow.metadata.xml.AttributesDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class AttributesDocumentImpl extends XmlComplexContentImpl implements
		AttributesDocument {

	/**
	 * Namespace and local name used for each store lookup in this class; they must match the
	 * element name in the schema, or finds return nothing.
	 */
	private static final QName ATTRIBUTES$0 = new QName(
			"http://www.neusoft.com/unieap/datawindow/metadata/xml",
			"attributes");

	public AttributesDocumentImpl(SchemaType type) {
		super(type);
	}

	/**
	 * Looks up the first attributes element (index 0) and returns null when there is none, instead
	 * of throwing.
	 */
	public AttributesDocument.Attributes getAttributes() {
		synchronized (monitor()) {
			check_orphaned();
			AttributesDocument.Attributes target = null;
			target = (AttributesDocument.Attributes) get_store()
					.find_element_user(ATTRIBUTES$0, 0);
			if (target == null)
				return null;
			return target;
		}
	}

	/**
	 * If no root element exists yet, one is added first. target.set then copies the argument's
	 * content into that element, so the object passed in does not itself become part of the
	 * document.
	 */
	public void setAttributes(AttributesDocument.Attributes attributes) {
		synchronized (monitor()) {
			check_orphaned();
			AttributesDocument.Attributes target = null;
			target = (AttributesDocument.Attributes) get_store()
					.find_element_user(ATTRIBUTES$0, 0);
			if (target == null)
				target = (AttributesDocument.Attributes) get_store()
						.add_element_user(ATTRIBUTES$0);
			target.set(attributes);
		}
	}

	/**
	 * Always appends a new element, even when one already exists.
	 */
	public AttributesDocument.Attributes addNewAttributes() {
		synchronized (monitor()) {
			check_orphaned();
			AttributesDocument.Attributes target = null;
			target = (AttributesDocument.Attributes) get_store()
					.add_element_user(ATTRIBUTES$0);
			return target;
		}
	}

	public static class AttributesImpl extends XmlComplexContentImpl implements
			AttributesDocument.Attributes {

		/**
		 * The qualified name shared by all the list methods of AttributesImpl.
		 */
		private static final QName ATTRIBUTE$0 = new QName(
				"http://www.neusoft.com/unieap/datawindow/metadata/xml",
				"attribute");

		public AttributesImpl(SchemaType type) {
			super(type);
		}

		/**
		 * Collects the matching children in document order and copies them into a new array.
		 * Resizing or reassigning that array does not change the document, but the Attribute
		 * objects in it are still part of the tree.
		 */
		public AttributeDocument.Attribute[] getAttributeArray() {
			synchronized (monitor()) {
				check_orphaned();
				List list = new ArrayList();
				get_store().find_all_element_users(ATTRIBUTE$0,
						list);
				AttributeDocument.Attribute[] attributes = new AttributeDocument.Attribute[list
						.size()];
				list.toArray(attributes);
				return attributes;
			}
		}

		/**
		 * Zero-based. A missing child becomes an IndexOutOfBoundsException; for example, with 3
		 * attributes, i = 3 throws.
		 */
		public AttributeDocument.Attribute getAttributeArray(int i) {
			synchronized (monitor()) {
				check_orphaned();
				AttributeDocument.Attribute target = null;
				target = (AttributeDocument.Attribute) get_store()
						.find_element_user(ATTRIBUTE$0, i);
				if (target == null)
					throw new IndexOutOfBoundsException();
				return target;
			}
		}

		public int sizeOfAttributeArray() {
			synchronized (monitor()) {
				check_orphaned();
				return get_store().count_elements(ATTRIBUTE$0);
			}
		}

		/**
		 * arraySetterHelper rebuilds the attribute children so they match the given array.
		 */
		public void setAttributeArray(AttributeDocument.Attribute[] attributes) {
			synchronized (monitor()) {
				check_orphaned();
				arraySetterHelper(attributes, ATTRIBUTE$0);
			}
		}

		/**
		 * Uses the same bounds rule as the indexed getter. The argument's content is copied into
		 * the existing child, which stays in its position.
		 */
		public void setAttributeArray(int i,
				AttributeDocument.Attribute attribute) {
			synchronized (monitor()) {
				check_orphaned();
				AttributeDocument.Attribute target = null;
				target = (AttributeDocument.Attribute) get_store()
						.find_element_user(ATTRIBUTE$0, i);
				if (target == null)
					throw new IndexOutOfBoundsException();
				target.set(attribute);
			}
		}

		/**
		 * Inserts before position i; for example, inserting at 0 into [a, b] gives [new, a, b],
		 * and the new child is returned empty.
		 */
		public AttributeDocument.Attribute insertNewAttribute(int i) {
			synchronized (monitor()) {
				check_orphaned();
				AttributeDocument.Attribute target = null;
				target = (AttributeDocument.Attribute) get_store()
						.insert_element_user(ATTRIBUTE$0, i);
				return target;
			}
		}

		public AttributeDocument.Attribute addNewAttribute() {
			synchronized (monitor()) {
				check_orphaned();
				AttributeDocument.Attribute target = null;
				target = (AttributeDocument.Attribute) get_store()
						.add_element_user(ATTRIBUTE$0);
				return target;
			}
		}

		/**
		 * Children after i shift down by one, so any index a caller has kept for them is now off
		 * by one.
		 */
		public void removeAttribute(int i) {
			synchronized (monitor()) {
				check_orphaned();
				get_store().remove_element(ATTRIBUTE$0, i);
			}
		}
	}
}
