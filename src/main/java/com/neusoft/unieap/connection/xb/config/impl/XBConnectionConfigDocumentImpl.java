/*
 * Backs a document holding one connection-config element whose content is a connection-pools
 * value. The getter returns null when the element is missing. The setter reuses the first element
 * or creates one, then replaces its content with the argument. addNewConnectionConfig always
 * appends a fresh empty element. Each accessor locks on monitor() and calls check_orphaned()
 * before it touches the store.
 */
package com.neusoft.unieap.connection.xb.config.impl;

import com.neusoft.unieap.connection.xb.config.XBConnectionConfigDocument;
import com.neusoft.unieap.connection.xb.config.XBConnectionPools;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one connection-config(@http://www.neusoft.com/unieap/connection) element.
 *
 * This is a complex type.
 */
public class XBConnectionConfigDocumentImpl extends XmlComplexContentImpl implements XBConnectionConfigDocument {
	/**
	 * Lookups match both namespace and local name, so a connection-config element in any other
	 * namespace is not found.
	 */
	private static final QName CONNECTION_CONFIG$0 = new QName("http://www.neusoft.com/unieap/connection", "connection-config");

	public XBConnectionConfigDocumentImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * Gets the "connection-config" element
	 */
	public XBConnectionPools getConnectionConfig() {
		synchronized (monitor()) {
			check_orphaned();
			XBConnectionPools target = null;
			target = (XBConnectionPools) get_store().find_element_user(CONNECTION_CONFIG$0, 0);
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	/**
	 * Sets the "connection-config" element
	 */
	public void setConnectionConfig(XBConnectionPools connectionConfig) {
		synchronized (monitor()) {
			check_orphaned();
			XBConnectionPools target = null;
			target = (XBConnectionPools) get_store().find_element_user(CONNECTION_CONFIG$0, 0);
			if (target == null) {
				target = (XBConnectionPools) get_store().add_element_user(CONNECTION_CONFIG$0);
			}
			target.set(connectionConfig);
		}
	}

	/**
	 * Appends and returns a new empty "connection-config" element
	 */
	public XBConnectionPools addNewConnectionConfig() {
		synchronized (monitor()) {
			check_orphaned();
			XBConnectionPools target = null;
			// Appends without checking for an existing element, so after setConnectionConfig this
			// leaves two connection-config children, and getConnectionConfig keeps returning the
			// first.
			target = (XBConnectionPools) get_store().add_element_user(CONNECTION_CONFIG$0);
			return target;
		}
	}
}
