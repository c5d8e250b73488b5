/*
 * Binds the Title element of the pagenavi namespace. The document type gets, replaces or appends
 * its Title child. The nested type exposes a single unqualified name attribute as a String or as
 * an XmlString. Each method locks on monitor(), rejects orphaned values, and keeps all data in the
 * XmlBeans store.
 */
package com.neusoft.unieap.workshop.template.pagenavi.impl;

import com.neusoft.unieap.workshop.template.pagenavi.TitleDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one Title element.
 */
public class TitleDocumentImpl extends XmlComplexContentImpl implements TitleDocument {

	/**
	 * Constructor for SOM-based binding.
	 * 解析xml时会调用到该方法
	 */
	public TitleDocumentImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * Only a Title element in the pagenavi namespace URI matches.
	 */
	private static final QName TITLE$0 = new QName("http://www.neusoft.com/unieap/workshop/template/pagenavi", "Title");

	/**
	 * Gets the "Title" element
	 */
	public Title getTitle() {
		synchronized (monitor()) {
			check_orphaned();
			Title target = null;
			target = (Title) get_store().find_element_user(TITLE$0, 0);
			// Returns null rather than creating a Title when none exists.
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	/**
	 * Sets the "Title" element
	 */
	public void setTitle(Title title) {
		synchronized (monitor()) {
			check_orphaned();
			Title target = null;
			target = (Title) get_store().find_element_user(TITLE$0, 0);
			if (target == null) {
				// Appends a Title only when none exists, so repeated sets rewrite one element.
				target = (Title) get_store().add_element_user(TITLE$0);
			}

			target.set(title);
		}
	}

	/**
	 * Appends and returns a new empty "Title" element
	 */
	public Title addNewTitle() {
		synchronized (monitor()) {
			check_orphaned();
			Title target = null;
			// Appends unconditionally; getTitle still returns the first Title.
			target = (Title) get_store().add_element_user(TITLE$0);
			return target;
		}
	}

	/**
	 * An XML Title(@http://www.neusoft.com/unieap/workshop/template/pagenavi).
	 *
	 * This is a complex type.
	 */
	public static class TitleImpl extends XmlComplexContentImpl implements Title {

		public TitleImpl(SchemaType sType) {
			super(sType);
		}

		/**
		 * The empty namespace means only an unqualified name attribute matches.
		 */
		private static final QName NAME$0 = new QName("", "name");

		/**
		 * Gets the "name" attribute
		 */
		public String getName() {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_attribute_user(NAME$0);
				// Absent name attribute gives null.
				if (target == null) {
					return null;
				}
				return target.getStringValue();
			}
		}

		/**
		 * Gets (as xml) the "name" attribute
		 */
		public XmlString xgetName() {
			synchronized (monitor()) {
				check_orphaned();
				XmlString target = null;
				// Typed attribute or null; reading never adds the attribute.
				target = (XmlString) get_store().find_attribute_user(NAME$0);
				return target;
			}
		}

		/**
		 * Sets the "name" attribute
		 */
		public void setName(String name) {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_attribute_user(NAME$0);
				// Adds the name attribute on the first call and overwrites it afterwards.
				if (target == null) {
					target = (SimpleValue) get_store().add_attribute_user(NAME$0);
				}
				target.setStringValue(name);
			}
		}

		/**
		 * Sets (as xml) the "name" attribute
		 */
		public void xsetName(XmlString name) {
			synchronized (monitor()) {
				check_orphaned();
				XmlString target = null;
				target = (XmlString) get_store().find_attribute_user(NAME$0);
				// Same find-or-add as setName, with the value copied from an XmlString.
				if (target == null) {
					target = (XmlString) get_store().add_attribute_user(NAME$0);
				}
				target.set(name);
			}
		}
	}
}
