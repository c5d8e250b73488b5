/*
 * Implements the JNDI entry on top of the XmlBeans store: three child elements in the connection
 * namespace and an unqualified name attribute. Every getter finds the first matching element, or
 * the attribute, and returns null when it is absent. Every setter reuses that match or creates it
 * first, then writes the value. String accessors go through SimpleValue text, and x-accessors hand
 * over or fill the XmlString node. Each method runs under monitor() and calls check_orphaned()
 * first, so reads and writes on the same document are serialized.
 */
package com.neusoft.unieap.connection.xb.config.impl;

import com.neusoft.unieap.connection.xb.config.XBJndi;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML jndi(@http://www.neusoft.com/unieap/connection).
 *
 * This is a complex type.
 */
public class XBJndiImpl extends XmlComplexContentImpl implements XBJndi {
	/**
	 * Child elements are matched on this namespace plus local name, so an unprefixed jndi-name in
	 * a different namespace is not read.
	 */
	private static final QName JNDINAME$0 = new QName("http://www.neusoft.com/unieap/connection", "jndi-name");
	private static final QName USERNAME$2 = new QName("http://www.neusoft.com/unieap/connection", "username");
	private static final QName PASSWORD$4 = new QName("http://www.neusoft.com/unieap/connection", "password");
	/**
	 * The empty namespace makes name an unqualified attribute, for example name="main" written
	 * directly on the element.
	 */
	private static final QName NAME$6 = new QName("", "name");

	public XBJndiImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * Gets the "jndi-name" element
	 */
	public String getJndiName() {
		synchronized (monitor()) {
			// check_orphaned throws when this object has been detached from its document, so stale
			// references fail instead of reading a removed node.
			check_orphaned();
			SimpleValue target = null;
			// Index 0 reads only the first jndi-name; any further jndi-name elements in parsed
			// input are ignored by this getter.
			target = (SimpleValue) get_store().find_element_user(JNDINAME$0, 0);
			if (target == null) {
				return null;
			}
			// Returns the element's text, for example "jdbc/app" for
			// <jndi-name>jdbc/app</jndi-name>.
			return target.getStringValue();
		}
	}

	/**
	 * Gets (as xml) the "jndi-name" element
	 */
	public XmlString xgetJndiName() {
		synchronized (monitor()) {
			check_orphaned();
			XmlString target = null;
			target = (XmlString) get_store().find_element_user(JNDINAME$0, 0);
			// Unlike getJndiName, this returns the live node (null when absent), so edits made
			// through it change the document.
			return target;
		}
	}

	/**
	 * Sets the "jndi-name" element
	 */
	public void setJndiName(String jndiName) {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_element_user(JNDINAME$0, 0);
			if (target == null) {
				// Creating the element on first set means a later getJndiName returns the value
				// instead of null.
				target = (SimpleValue) get_store().add_element_user(JNDINAME$0);
			}
			target.setStringValue(jndiName);
		}
	}

	/**
	 * Sets (as xml) the "jndi-name" element
	 */
	public void xsetJndiName(XmlString jndiName) {
		synchronized (monitor()) {
			check_orphaned();
			XmlString target = null;
			target = (XmlString) get_store().find_element_user(JNDINAME$0, 0);
			if (target == null) {
				target = (XmlString) get_store().add_element_user(JNDINAME$0);
			}
			// set copies the value of the given XmlString into this document's node rather than
			// attaching the argument.
			target.set(jndiName);
		}
	}

	/**
	 * Gets the "username" element
	 */
	public String getUsername() {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_element_user(USERNAME$2, 0);
			if (target == null) {
				return null;
			}
			return target.getStringValue();
		}
	}

	/**
	 * Gets (as xml) the "username" element
	 */
	public XmlString xgetUsername() {
		synchronized (monitor()) {
			check_orphaned();
			XmlString target = null;
			target = (XmlString) get_store().find_element_user(USERNAME$2, 0);
			return target;
		}
	}

	/**
	 * True if has "username" element
	 */
	public boolean isSetUsername() {
		synchronized (monitor()) {
			check_orphaned();
			// True whenever at least one username element exists, even an empty one: <username/>
			// gives true while getUsername returns "".
			return get_store().count_elements(USERNAME$2) != 0;
		}
	}

	/**
	 * Sets the "username" element
	 */
	public void setUsername(String username) {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_element_user(USERNAME$2, 0);
			if (target == null) {
				target = (SimpleValue) get_store().add_element_user(USERNAME$2);
			}
			target.setStringValue(username);
		}
	}

	/**
	 * Sets (as xml) the "username" element
	 */
	public void xsetUsername(XmlString username) {
		synchronized (monitor()) {
			check_orphaned();
			XmlString target = null;
			target = (XmlString) get_store().find_element_user(USERNAME$2, 0);
			if (target == null) {
				target = (XmlString) get_store().add_element_user(USERNAME$2);
			}
			target.set(username);
		}
	}

	/**
	 * Unsets the "username" element
	 */
	public void unsetUsername() {
		synchronized (monitor()) {
			check_orphaned();
			// Removes only the first username; if parsed input held two, isSetUsername stays true
			// afterwards.
			get_store().remove_element(USERNAME$2, 0);
		}
	}

	/**
	 * Gets the "password" element
	 */
	public String getPassword() {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_element_user(PASSWORD$4, 0);
			if (target == null) {
				return null;
			}
			return target.getStringValue();
		}
	}

	/**
	 * Gets (as xml) the "password" element
	 */
	public XmlString xgetPassword() {
		synchronized (monitor()) {
			check_orphaned();
			XmlString target = null;
			target = (XmlString) get_store().find_element_user(PASSWORD$4, 0);
			return target;
		}
	}

	/**
	 * True if has "password" element
	 */
	public boolean isSetPassword() {
		synchronized (monitor()) {
			check_orphaned();
			return get_store().count_elements(PASSWORD$4) != 0;
		}
	}

	/**
	 * Sets the "password" element
	 */
	public void setPassword(String password) {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_element_user(PASSWORD$4, 0);
			if (target == null) {
				target = (SimpleValue) get_store().add_element_user(PASSWORD$4);
			}
			target.setStringValue(password);
		}
	}

	/**
	 * Sets (as xml) the "password" element
	 */
	public void xsetPassword(XmlString password) {
		synchronized (monitor()) {
			check_orphaned();
			XmlString target = null;
			target = (XmlString) get_store().find_element_user(PASSWORD$4, 0);
			if (target == null) {
				target = (XmlString) get_store().add_element_user(PASSWORD$4);
			}
			target.set(password);
		}
	}

	/**
	 * Unsets the "password" element
	 */
	public void unsetPassword() {
		synchronized (monitor()) {
			check_orphaned();
			// As with unsetUsername, only the first password element is removed.
			get_store().remove_element(PASSWORD$4, 0);
		}
	}

	/**
	 * Gets the "name" attribute
	 */
	public String getName() {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			// An attribute occurs at most once per element, so no index is needed here, unlike the
			// element lookups.
			target = (SimpleValue) get_store().find_attribute_user(NAME$6);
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
			target = (XmlString) get_store().find_attribute_user(NAME$6);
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
			target = (SimpleValue) get_store().find_attribute_user(NAME$6);
			if (target == null) {
				// Created on first set, so a later getName or xgetName finds the attribute.
				target = (SimpleValue) get_store().add_attribute_user(NAME$6);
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
			target = (XmlString) get_store().find_attribute_user(NAME$6);
			if (target == null) {
				target = (XmlString) get_store().add_attribute_user(NAME$6);
			}
			// Copies the value of the given XmlString into the attribute node rather than
			// attaching the argument.
			target.set(name);
		}
	}
}
