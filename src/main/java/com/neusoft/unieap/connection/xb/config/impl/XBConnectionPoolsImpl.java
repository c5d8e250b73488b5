package com.neusoft.unieap.connection.xb.config.impl;

import com.neusoft.unieap.connection.xb.config.XBC3P0Pool;
import com.neusoft.unieap.connection.xb.config.XBConnectionPools;
import com.neusoft.unieap.connection.xb.config.XBJndi;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML connection-pools(@http://www.neusoft.com/unieap/connection).
 *
 * This is a complex type.
 */
public class XBConnectionPoolsImpl extends XmlComplexContentImpl implements XBConnectionPools {
	/**
	 * Both element kinds share one namespace, but c3p0-connection and jndi-connection entries are
	 * counted and indexed separately.
	 */
	private static final QName C3P0CONNECTION$0 = new QName("http://www.neusoft.com/unieap/connection", "c3p0-connection");
	private static final QName JNDICONNECTION$2 = new QName("http://www.neusoft.com/unieap/connection", "jndi-connection");

	public XBConnectionPoolsImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * Gets array of all "c3p0-connection" elements
	 */
	public XBC3P0Pool[] getC3P0ConnectionArray() {
		synchronized (monitor()) {
			check_orphaned();
			// Builds a new array on each call; it has length 0 when there are no c3p0-connection
			// elements, and later inserts or removes do not resize it.
			List<XBC3P0Pool> targetList = new ArrayList<>();
			get_store().find_all_element_users(C3P0CONNECTION$0, targetList);
			XBC3P0Pool[] result = new XBC3P0Pool[targetList.size()];
			targetList.toArray(result);
			return result;
		}
	}

	/**
	 * Gets ith "c3p0-connection" element
	 */
	public XBC3P0Pool getC3P0ConnectionArray(int i) {
		synchronized (monitor()) {
			check_orphaned();
			XBC3P0Pool target = null;
			target = (XBC3P0Pool) get_store().find_element_user(C3P0CONNECTION$0, i);
			// Index i counts only c3p0-connection elements. An out-of-range index yields null from
			// the store, which is turned into IndexOutOfBoundsException here.
			if (target == null) {
				throw new IndexOutOfBoundsException();
			}
			return target;
		}
	}

	/**
	 * Returns number of "c3p0-connection" element
	 */
	public int sizeOfC3P0ConnectionArray() {
		synchronized (monitor()) {
			check_orphaned();
			return get_store().count_elements(C3P0CONNECTION$0);
		}
	}

	/**
	 * Sets array of all "c3p0-connection" element
	 */
	public void setC3P0ConnectionArray(XBC3P0Pool[] c3P0ConnectionArray) {
		synchronized (monitor()) {
			check_orphaned();
			// Replaces the whole c3p0-connection sequence so that it matches the given array, in
			// both count and order.
			arraySetterHelper(c3P0ConnectionArray, C3P0CONNECTION$0);
		}
	}

	/**
	 * Sets ith "c3p0-connection" element
	 */
	public void setC3P0ConnectionArray(int i, XBC3P0Pool c3P0Connection) {
		synchronized (monitor()) {
			check_orphaned();
			XBC3P0Pool target = null;
			target = (XBC3P0Pool) get_store().find_element_user(C3P0CONNECTION$0, i);
			if (target == null) {
				throw new IndexOutOfBoundsException();
			}
			// Copies the value into the existing element and never adds one, so i must be below
			// sizeOfC3P0ConnectionArray().
			target.set(c3P0Connection);
		}
	}

	/**
	 * Inserts and returns a new empty value (as xml) as the ith "c3p0-connection" element
	 */
	public XBC3P0Pool insertNewC3P0Connection(int i) {
		synchronized (monitor()) {
			check_orphaned();
			XBC3P0Pool target = null;
			// Inserts before the current ith element and shifts later ones up by one. For example,
			// with 3 elements, inserting at 1 moves the old index 1 to index 2.
			target = (XBC3P0Pool) get_store().insert_element_user(C3P0CONNECTION$0, i);
			return target;
		}
	}

	/**
	 * Appends and returns a new empty value (as xml) as the last "c3p0-connection" element
	 */
	public XBC3P0Pool addNewC3P0Connection() {
		synchronized (monitor()) {
			check_orphaned();
			XBC3P0Pool target = null;
			target = (XBC3P0Pool) get_store().add_element_user(C3P0CONNECTION$0);
			return target;
		}
	}

	/**
	 * Removes the ith "c3p0-connection" element
	 */
	public void removeC3P0Connection(int i) {
		synchronized (monitor()) {
			check_orphaned();
			// After removal, later c3p0-connection indexes shift down by one.
			get_store().remove_element(C3P0CONNECTION$0, i);
		}
	}

	/**
	 * Gets array of all "jndi-connection" elements
	 */
	public XBJndi[] getJndiConnectionArray() {
		synchronized (monitor()) {
			check_orphaned();
			List<XBJndi> targetList = new ArrayList<>();
			get_store().find_all_element_users(JNDICONNECTION$2, targetList);
			XBJndi[] result = new XBJndi[targetList.size()];
			targetList.toArray(result);
			return result;
		}
	}

	/**
	 * Gets ith "jndi-connection" element
	 */
	public XBJndi getJndiConnectionArray(int i) {
		synchronized (monitor()) {
			check_orphaned();
			XBJndi target = null;
			// Follows the same bounds rule as the c3p0 accessor, counted over jndi-connection
			// elements only.
			target = (XBJndi) get_store().find_element_user(JNDICONNECTION$2, i);
			if (target == null) {
				throw new IndexOutOfBoundsException();
			}
			return target;
		}
	}

	/**
	 * Returns number of "jndi-connection" element
	 */
	public int sizeOfJndiConnectionArray() {
		synchronized (monitor()) {
			check_orphaned();
			return get_store().count_elements(JNDICONNECTION$2);
		}
	}

	/**
	 * Sets array of all "jndi-connection" element
	 */
	public void setJndiConnectionArray(XBJndi[] jndiConnectionArray) {
		synchronized (monitor()) {
			check_orphaned();
			arraySetterHelper(jndiConnectionArray, JNDICONNECTION$2);
		}
	}

	/**
	 * Sets ith "jndi-connection" element
	 */
	public void setJndiConnectionArray(int i, XBJndi jndiConnection) {
		synchronized (monitor()) {
			check_orphaned();
			XBJndi target = null;
			target = (XBJndi) get_store().find_element_user(JNDICONNECTION$2, i);
			if (target == null) {
				throw new IndexOutOfBoundsException();
			}
			target.set(jndiConnection);
		}
	}

	/**
	 * Inserts and returns a new empty value (as xml) as the ith "jndi-connection" element
	 */
	public XBJndi insertNewJndiConnection(int i) {
		synchronized (monitor()) {
			check_orphaned();
			XBJndi target = null;
			target = (XBJndi) get_store().insert_element_user(JNDICONNECTION$2, i);
			return target;
		}
	}

	/**
	 * Appends and returns a new empty value (as xml) as the last "jndi-connection" element
	 */
	public XBJndi addNewJndiConnection() {
		synchronized (monitor()) {
			check_orphaned();
			XBJndi target = null;
			target = (XBJndi) get_store().add_element_user(JNDICONNECTION$2);
			return target;
		}
	}

	/**
	 * Removes the ith "jndi-connection" element
	 */
	public void removeJndiConnection(int i) {
		synchronized (monitor()) {
			check_orphaned();
			get_store().remove_element(JNDICONNECTION$2, i);
		}
	}
}
