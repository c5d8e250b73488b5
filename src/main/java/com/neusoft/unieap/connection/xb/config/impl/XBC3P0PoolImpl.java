/*
 * Binds one XML complex type of the connection namespace to Java through XMLBeans: each accessor
 * reads or writes one child element, or the name attribute, in the store returned by get_store().
 * Every method first locks monitor() and calls check_orphaned(), so access to one document is
 * serialized and only proceeds on an attached node. Plain getters convert the first matching child
 * to a Java value, x-getters return the stored XML node, setters create the child on first use,
 * and the numeric and boolean elements add isSet and unset methods.
 */
package com.neusoft.unieap.connection.xb.config.impl;

import com.neusoft.unieap.connection.xb.config.XBC3P0Pool;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlInt;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML c3p0-pool(@http://www.neusoft.com/unieap/connection).
 *
 * This is a complex type.
 */
public class XBC3P0PoolImpl extends XmlComplexContentImpl implements XBC3P0Pool {
	/**
	 * Every element constant uses the same namespace URI; the numeric suffixes in the field names
	 * only keep the constants distinct and play no part in lookup.
	 */
	private static final QName URL$0 = new QName("http://www.neusoft.com/unieap/connection", "url");
	private static final QName DRIVERCLASS$2 = new QName("http://www.neusoft.com/unieap/connection", "driverclass");
	private static final QName USER$4 = new QName("http://www.neusoft.com/unieap/connection", "user");
	private static final QName PASSWORD$6 = new QName("http://www.neusoft.com/unieap/connection", "password");
	private static final QName MINPOOLSIZE$8 = new QName("http://www.neusoft.com/unieap/connection", "min-pool-size");
	private static final QName MAXPOOLSIZE$10 = new QName("http://www.neusoft.com/unieap/connection", "max-pool-size");
	private static final QName CHECKOUTTIMEOUT$12 = new QName("http://www.neusoft.com/unieap/connection", "checkout-timeout");
	private static final QName MAXIDLETIME$14 = new QName("http://www.neusoft.com/unieap/connection", "max-idle-time");
	private static final QName IDLECONNECTIONTESTPERIOD$16 = new QName("http://www.neusoft.com/unieap/connection", "idle-connection-test-period");
	private static final QName TESTCONNECTIONONCHECKIN$18 = new QName("http://www.neusoft.com/unieap/connection", "test-connection-on-checkin");
	private static final QName TESTCONNECTIONONCHECKOUT$20 = new QName("http://www.neusoft.com/unieap/connection", "test-connection-on-checkout");
	private static final QName MAXSTATEMENTS$22 = new QName("http://www.neusoft.com/unieap/connection", "max-statements");
	private static final QName MAXSTATEMENTSPERCONNECTION$24 = new QName("http://www.neusoft.com/unieap/connection", "max-statements-per-connection");
	private static final QName ACQUIREINCREMENT$26 = new QName("http://www.neusoft.com/unieap/connection", "acquire-increment");
	/**
	 * The attribute name has an empty namespace URI, unlike the elements above, and is used only
	 * with the attribute calls find_attribute_user and add_attribute_user.
	 */
	private static final QName NAME$28 = new QName("", "name");

	/**
	 * The given SchemaType goes straight to the XMLBeans base class, which keeps it as this
	 * object's type; nothing else is set up here.
	 */
	public XBC3P0PoolImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * Gets the "url" element
	 */
	public String getUrl() {
		// Locking monitor() serializes this read with any other access to the same XML store, and
		// check_orphaned then verifies the object is still attached to its document before the
		// store is touched.
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			// Index 0 picks the first url child; any later duplicates are ignored by this getter.
			target = (SimpleValue) get_store().find_element_user(URL$0, 0);
			// A missing element yields null, which is how the string getters report absence, since
			// url has no isSet method.
			if (target == null) {
				return null;
			}
			return target.getStringValue();
		}
	}

	/**
	 * Gets (as xml) the "url" element
	 */
	public XmlString xgetUrl() {
		synchronized (monitor()) {
			check_orphaned();
			XmlString target = null;
			// The typed node is returned as the store holds it, so null means absent, and calling
			// set on the result edits this document directly.
			target = (XmlString) get_store().find_element_user(URL$0, 0);
			return target;
		}
	}

	/**
	 * Sets the "url" element
	 */
	public void setUrl(String url) {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			// Looking up the existing child first makes repeated calls overwrite one url element;
			// add_element_user appends a new one only when none is present.
			target = (SimpleValue) get_store().find_element_user(URL$0, 0);
			if (target == null) {
				target = (SimpleValue) get_store().add_element_user(URL$0);
			}
			target.setStringValue(url);
		}
	}

	/**
	 * Sets (as xml) the "url" element
	 */
	public void xsetUrl(XmlString url) {
		synchronized (monitor()) {
			check_orphaned();
			XmlString target = null;
			// Follows the same find-then-add order as setUrl but takes the value from an XmlString
			// instead of converting a Java string.
			target = (XmlString) get_store().find_element_user(URL$0, 0);
			if (target == null) {
				target = (XmlString) get_store().add_element_user(URL$0);
			}
			target.set(url);
		}
	}

	/**
	 * Gets the "driverclass" element
	 */
	public String getDriverclass() {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			// First-occurrence lookup as in getUrl, keyed by the driverclass element name.
			target = (SimpleValue) get_store().find_element_user(DRIVERCLASS$2, 0);
			if (target == null) {
				return null;
			}
			return target.getStringValue();
		}
	}

	/**
	 * Gets (as xml) the "driverclass" element
	 */
	public XmlString xgetDriverclass() {
		synchronized (monitor()) {
			check_orphaned();
			XmlString target = null;
			target = (XmlString) get_store().find_element_user(DRIVERCLASS$2, 0);
			return target;
		}
	}

	/**
	 * Sets the "driverclass" element
	 */
	public void setDriverclass(String driverclass) {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			// Creates the driverclass element on first use; later calls only replace its text, so
			// these calls never add a second one.
			target = (SimpleValue) get_store().find_element_user(DRIVERCLASS$2, 0);
			if (target == null) {
				target = (SimpleValue) get_store().add_element_user(DRIVERCLASS$2);
			}
			target.setStringValue(driverclass);
		}
	}

	/**
	 * Sets (as xml) the "driverclass" element
	 */
	public void xsetDriverclass(XmlString driverclass) {
		synchronized (monitor()) {
			check_orphaned();
			XmlString target = null;
			target = (XmlString) get_store().find_element_user(DRIVERCLASS$2, 0);
			if (target == null) {
				target = (XmlString) get_store().add_element_user(DRIVERCLASS$2);
			}
			// set copies the value of the given XmlString into the stored node rather than storing
			// the argument object itself.
			target.set(driverclass);
		}
	}

	/**
	 * Gets the "user" element
	 */
	public String getUser() {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			// Reads the first user child; absence gives null, as with url and driverclass.
			target = (SimpleValue) get_store().find_element_user(USER$4, 0);
			if (target == null) {
				return null;
			}
			return target.getStringValue();
		}
	}

	/**
	 * Gets (as xml) the "user" element
	 */
	public XmlString xgetUser() {
		synchronized (monitor()) {
			check_orphaned();
			XmlString target = null;
			target = (XmlString) get_store().find_element_user(USER$4, 0);
			return target;
		}
	}

	/**
	 * Sets the "user" element
	 */
	public void setUser(String user) {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_element_user(USER$4, 0);
			if (target == null) {
				target = (SimpleValue) get_store().add_element_user(USER$4);
			}
			target.setStringValue(user);
		}
	}

	/**
	 * Sets (as xml) the "user" element
	 */
	public void xsetUser(XmlString user) {
		synchronized (monitor()) {
			check_orphaned();
			XmlString target = null;
			target = (XmlString) get_store().find_element_user(USER$4, 0);
			if (target == null) {
				target = (XmlString) get_store().add_element_user(USER$4);
			}
			target.set(user);
		}
	}

	/**
	 * Gets the "password" element
	 */
	public String getPassword() {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			// Returns the stored element text unchanged; no conversion or masking happens in this
			// accessor.
			target = (SimpleValue) get_store().find_element_user(PASSWORD$6, 0);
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
			// The returned XmlString is the stored node itself, or null when no password element
			// exists.
			target = (XmlString) get_store().find_element_user(PASSWORD$6, 0);
			return target;
		}
	}

	/**
	 * Sets the "password" element
	 */
	public void setPassword(String password) {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_element_user(PASSWORD$6, 0);
			if (target == null) {
				target = (SimpleValue) get_store().add_element_user(PASSWORD$6);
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
			target = (XmlString) get_store().find_element_user(PASSWORD$6, 0);
			if (target == null) {
				target = (XmlString) get_store().add_element_user(PASSWORD$6);
			}
			target.set(password);
		}
	}

	/**
	 * Gets the "min-pool-size" element
	 */
	public int getMinPoolSize() {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_element_user(MINPOOLSIZE$8, 0);
			// An absent element reads as 0, the same as an explicit 0, so callers that need to
			// tell them apart must check isSetMinPoolSize first.
			if (target == null) {
				return 0;
			}
			// The element text is converted to an int by SimpleValue.getIntValue, so for example
			// the text 5 gives 5.
			return target.getIntValue();
		}
	}

	/**
	 * Gets (as xml) the "min-pool-size" element
	 */
	public XmlInt xgetMinPoolSize() {
		synchronized (monitor()) {
			check_orphaned();
			XmlInt target = null;
			// Returns null rather than 0 when absent, unlike getMinPoolSize.
			target = (XmlInt) get_store().find_element_user(MINPOOLSIZE$8, 0);
			return target;
		}
	}

	/**
	 * True if has "min-pool-size" element
	 */
	public boolean isSetMinPoolSize() {
		synchronized (monitor()) {
			check_orphaned();
			// count_elements counts every min-pool-size child, so any count of one or more reports
			// true.
			return get_store().count_elements(MINPOOLSIZE$8) != 0;
		}
	}

	/**
	 * Sets the "min-pool-size" element
	 */
	public void setMinPoolSize(int minPoolSize) {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_element_user(MINPOOLSIZE$8, 0);
			if (target == null) {
				// An unset min-pool-size is added here, so after setMinPoolSize(0)
				// isSetMinPoolSize turns true even though getMinPoolSize still returns 0.
				target = (SimpleValue) get_store().add_element_user(MINPOOLSIZE$8);
			}
			target.setIntValue(minPoolSize);
		}
	}

	/**
	 * Sets (as xml) the "min-pool-size" element
	 */
	public void xsetMinPoolSize(XmlInt minPoolSize) {
		synchronized (monitor()) {
			check_orphaned();
			XmlInt target = null;
			target = (XmlInt) get_store().find_element_user(MINPOOLSIZE$8, 0);
			if (target == null) {
				target = (XmlInt) get_store().add_element_user(MINPOOLSIZE$8);
			}
			target.set(minPoolSize);
		}
	}

	/**
	 * Unsets the "min-pool-size" element
	 */
	public void unsetMinPoolSize() {
		synchronized (monitor()) {
			check_orphaned();
			// remove_element deletes only the first occurrence at index 0; any later duplicate
			// would remain and keep isSetMinPoolSize true.
			get_store().remove_element(MINPOOLSIZE$8, 0);
		}
	}

	/**
	 * Gets the "max-pool-size" element
	 */
	public int getMaxPoolSize() {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_element_user(MAXPOOLSIZE$10, 0);
			// Same absent-means-0 rule as getMinPoolSize; isSetMaxPoolSize is the only way to tell
			// a missing value from 0.
			if (target == null) {
				return 0;
			}
			return target.getIntValue();
		}
	}

	/**
	 * Gets (as xml) the "max-pool-size" element
	 */
	public XmlInt xgetMaxPoolSize() {
		synchronized (monitor()) {
			check_orphaned();
			XmlInt target = null;
			target = (XmlInt) get_store().find_element_user(MAXPOOLSIZE$10, 0);
			return target;
		}
	}

	/**
	 * True if has "max-pool-size" element
	 */
	public boolean isSetMaxPoolSize() {
		synchronized (monitor()) {
			check_orphaned();
			// True for one or more max-pool-size children, as counted by the store.
			return get_store().count_elements(MAXPOOLSIZE$10) != 0;
		}
	}

	/**
	 * Sets the "max-pool-size" element
	 */
	public void setMaxPoolSize(int maxPoolSize) {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_element_user(MAXPOOLSIZE$10, 0);
			if (target == null) {
				// Adds the element only when absent, so a second call rewrites the same child.
				target = (SimpleValue) get_store().add_element_user(MAXPOOLSIZE$10);
			}
			target.setIntValue(maxPoolSize);
		}
	}

	/**
	 * Sets (as xml) the "max-pool-size" element
	 */
	public void xsetMaxPoolSize(XmlInt maxPoolSize) {
		synchronized (monitor()) {
			check_orphaned();
			XmlInt target = null;
			target = (XmlInt) get_store().find_element_user(MAXPOOLSIZE$10, 0);
			if (target == null) {
				target = (XmlInt) get_store().add_element_user(MAXPOOLSIZE$10);
			}
			target.set(maxPoolSize);
		}
	}

	/**
	 * Unsets the "max-pool-size" element
	 */
	public void unsetMaxPoolSize() {
		synchronized (monitor()) {
			check_orphaned();
			// Only the first max-pool-size child, at index 0, is removed.
			get_store().remove_element(MAXPOOLSIZE$10, 0);
		}
	}

	/**
	 * Gets the "checkout-timeout" element
	 */
	public int getCheckoutTimeout() {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_element_user(CHECKOUTTIMEOUT$12, 0);
			// A missing checkout-timeout also reads as 0; this accessor does not tell a default
			// apart from an explicit 0.
			if (target == null) {
				return 0;
			}
			return target.getIntValue();
		}
	}

	/**
	 * Gets (as xml) the "checkout-timeout" element
	 */
	public XmlInt xgetCheckoutTimeout() {
		synchronized (monitor()) {
			check_orphaned();
			XmlInt target = null;
			target = (XmlInt) get_store().find_element_user(CHECKOUTTIMEOUT$12, 0);
			return target;
		}
	}

	/**
	 * True if has "checkout-timeout" element
	 */
	public boolean isSetCheckoutTimeout() {
		synchronized (monitor()) {
			check_orphaned();
			// Any count above zero makes the element count as set.
			return get_store().count_elements(CHECKOUTTIMEOUT$12) != 0;
		}
	}

	/**
	 * Sets the "checkout-timeout" element
	 */
	public void setCheckoutTimeout(int checkoutTimeout) {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_element_user(CHECKOUTTIMEOUT$12, 0);
			if (target == null) {
				// Created on first set; every later call overwrites the same element's text.
				target = (SimpleValue) get_store().add_element_user(CHECKOUTTIMEOUT$12);
			}
			target.setIntValue(checkoutTimeout);
		}
	}

	/**
	 * Sets (as xml) the "checkout-timeout" element
	 */
	public void xsetCheckoutTimeout(XmlInt checkoutTimeout) {
		synchronized (monitor()) {
			check_orphaned();
			XmlInt target = null;
			target = (XmlInt) get_store().find_element_user(CHECKOUTTIMEOUT$12, 0);
			if (target == null) {
				target = (XmlInt) get_store().add_element_user(CHECKOUTTIMEOUT$12);
			}
			target.set(checkoutTimeout);
		}
	}

	/**
	 * Unsets the "checkout-timeout" element
	 */
	public void unsetCheckoutTimeout() {
		synchronized (monitor()) {
			check_orphaned();
			// Removes just the first checkout-timeout child.
			get_store().remove_element(CHECKOUTTIMEOUT$12, 0);
		}
	}

	/**
	 * Gets the "max-idle-time" element
	 */
	public int getMaxIdleTime() {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_element_user(MAXIDLETIME$14, 0);
			// Absence again reads as 0; use isSetMaxIdleTime to detect it.
			if (target == null) {
				return 0;
			}
			return target.getIntValue();
		}
	}

	/**
	 * Gets (as xml) the "max-idle-time" element
	 */
	public XmlInt xgetMaxIdleTime() {
		synchronized (monitor()) {
			check_orphaned();
			XmlInt target = null;
			target = (XmlInt) get_store().find_element_user(MAXIDLETIME$14, 0);
			return target;
		}
	}

	/**
	 * True if has "max-idle-time" element
	 */
	public boolean isSetMaxIdleTime() {
		synchronized (monitor()) {
			check_orphaned();
			// True once at least one max-idle-time child exists.
			return get_store().count_elements(MAXIDLETIME$14) != 0;
		}
	}

	/**
	 * Sets the "max-idle-time" element
	 */
	public void setMaxIdleTime(int maxIdleTime) {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_element_user(MAXIDLETIME$14, 0);
			if (target == null) {
				// First use adds the element, later uses rewrite it in place.
				target = (SimpleValue) get_store().add_element_user(MAXIDLETIME$14);
			}
			target.setIntValue(maxIdleTime);
		}
	}

	/**
	 * Sets (as xml) the "max-idle-time" element
	 */
	public void xsetMaxIdleTime(XmlInt maxIdleTime) {
		synchronized (monitor()) {
			check_orphaned();
			XmlInt target = null;
			target = (XmlInt) get_store().find_element_user(MAXIDLETIME$14, 0);
			if (target == null) {
				target = (XmlInt) get_store().add_element_user(MAXIDLETIME$14);
			}
			target.set(maxIdleTime);
		}
	}

	/**
	 * Unsets the "max-idle-time" element
	 */
	public void unsetMaxIdleTime() {
		synchronized (monitor()) {
			check_orphaned();
			// Removes only the first max-idle-time occurrence.
			get_store().remove_element(MAXIDLETIME$14, 0);
		}
	}

	/**
	 * Gets the "idle-connection-test-period" element
	 */
	public int getIdleConnectionTestPeriod() {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_element_user(IDLECONNECTIONTESTPERIOD$16, 0);
			// Returns 0 when the element is absent, matching the other int getters.
			if (target == null) {
				return 0;
			}
			return target.getIntValue();
		}
	}

	/**
	 * Gets (as xml) the "idle-connection-test-period" element
	 */
	public XmlInt xgetIdleConnectionTestPeriod() {
		synchronized (monitor()) {
			check_orphaned();
			XmlInt target = null;
			target = (XmlInt) get_store().find_element_user(IDLECONNECTIONTESTPERIOD$16, 0);
			return target;
		}
	}

	/**
	 * True if has "idle-connection-test-period" element
	 */
	public boolean isSetIdleConnectionTestPeriod() {
		synchronized (monitor()) {
			check_orphaned();
			// True for any nonzero count of this element.
			return get_store().count_elements(IDLECONNECTIONTESTPERIOD$16) != 0;
		}
	}

	/**
	 * Sets the "idle-connection-test-period" element
	 */
	public void setIdleConnectionTestPeriod(int idleConnectionTestPeriod) {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_element_user(IDLECONNECTIONTESTPERIOD$16, 0);
			if (target == null) {
				// Appends the element only if it is missing, then writes the int.
				target = (SimpleValue) get_store().add_element_user(IDLECONNECTIONTESTPERIOD$16);
			}
			target.setIntValue(idleConnectionTestPeriod);
		}
	}

	/**
	 * Sets (as xml) the "idle-connection-test-period" element
	 */
	public void xsetIdleConnectionTestPeriod(XmlInt idleConnectionTestPeriod) {
		synchronized (monitor()) {
			check_orphaned();
			XmlInt target = null;
			target = (XmlInt) get_store().find_element_user(IDLECONNECTIONTESTPERIOD$16, 0);
			if (target == null) {
				target = (XmlInt) get_store().add_element_user(IDLECONNECTIONTESTPERIOD$16);
			}
			target.set(idleConnectionTestPeriod);
		}
	}

	/**
	 * Unsets the "idle-connection-test-period" element
	 */
	public void unsetIdleConnectionTestPeriod() {
		synchronized (monitor()) {
			check_orphaned();
			// Only index 0 is removed, as in the other unset methods.
			get_store().remove_element(IDLECONNECTIONTESTPERIOD$16, 0);
		}
	}

	/**
	 * Gets the "test-connection-on-checkin" element
	 */
	public boolean getTestConnectionOnCheckin() {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_element_user(TESTCONNECTIONONCHECKIN$18, 0);
			// Absent reads as false, which cannot be told apart from an explicit false without
			// isSetTestConnectionOnCheckin.
			if (target == null) {
				return false;
			}
			// getBooleanValue reads the element text as an XML Schema boolean, where the literals
			// true and 1 give true and false and 0 give false.
			return target.getBooleanValue();
		}
	}

	/**
	 * Gets (as xml) the "test-connection-on-checkin" element
	 */
	public XmlBoolean xgetTestConnectionOnCheckin() {
		synchronized (monitor()) {
			check_orphaned();
			XmlBoolean target = null;
			target = (XmlBoolean) get_store().find_element_user(TESTCONNECTIONONCHECKIN$18, 0);
			return target;
		}
	}

	/**
	 * True if has "test-connection-on-checkin" element
	 */
	public boolean isSetTestConnectionOnCheckin() {
		synchronized (monitor()) {
			check_orphaned();
			// True when one or more such children exist.
			return get_store().count_elements(TESTCONNECTIONONCHECKIN$18) != 0;
		}
	}

	/**
	 * Sets the "test-connection-on-checkin" element
	 */
	public void setTestConnectionOnCheckin(boolean testConnectionOnCheckin) {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_element_user(TESTCONNECTIONONCHECKIN$18, 0);
			if (target == null) {
				// Creates the element the first time a flag is written, so even setting false
				// makes it count as set.
				target = (SimpleValue) get_store().add_element_user(TESTCONNECTIONONCHECKIN$18);
			}
			target.setBooleanValue(testConnectionOnCheckin);
		}
	}

	/**
	 * Sets (as xml) the "test-connection-on-checkin" element
	 */
	public void xsetTestConnectionOnCheckin(XmlBoolean testConnectionOnCheckin) {
		synchronized (monitor()) {
			check_orphaned();
			XmlBoolean target = null;
			target = (XmlBoolean) get_store().find_element_user(TESTCONNECTIONONCHECKIN$18, 0);
			if (target == null) {
				target = (XmlBoolean) get_store().add_element_user(TESTCONNECTIONONCHECKIN$18);
			}
			target.set(testConnectionOnCheckin);
		}
	}

	/**
	 * Unsets the "test-connection-on-checkin" element
	 */
	public void unsetTestConnectionOnCheckin() {
		synchronized (monitor()) {
			check_orphaned();
			// Removes the first occurrence only.
			get_store().remove_element(TESTCONNECTIONONCHECKIN$18, 0);
		}
	}

	/**
	 * Gets the "test-connection-on-checkout" element
	 */
	public boolean getTestConnectionOnCheckout() {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_element_user(TESTCONNECTIONONCHECKOUT$20, 0);
			// Same false-when-absent rule as getTestConnectionOnCheckin.
			if (target == null) {
				return false;
			}
			return target.getBooleanValue();
		}
	}

	/**
	 * Gets (as xml) the "test-connection-on-checkout" element
	 */
	public XmlBoolean xgetTestConnectionOnCheckout() {
		synchronized (monitor()) {
			check_orphaned();
			XmlBoolean target = null;
			target = (XmlBoolean) get_store().find_element_user(TESTCONNECTIONONCHECKOUT$20, 0);
			return target;
		}
	}

	/**
	 * True if has "test-connection-on-checkout" element
	 */
	public boolean isSetTestConnectionOnCheckout() {
		synchronized (monitor()) {
			check_orphaned();
			// Counts the children; any count above zero is true.
			return get_store().count_elements(TESTCONNECTIONONCHECKOUT$20) != 0;
		}
	}

	/**
	 * Sets the "test-connection-on-checkout" element
	 */
	public void setTestConnectionOnCheckout(boolean testConnectionOnCheckout) {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_element_user(TESTCONNECTIONONCHECKOUT$20, 0);
			if (target == null) {
				// Adds the element only when none exists yet.
				target = (SimpleValue) get_store().add_element_user(TESTCONNECTIONONCHECKOUT$20);
			}
			target.setBooleanValue(testConnectionOnCheckout);
		}
	}

	/**
	 * Sets (as xml) the "test-connection-on-checkout" element
	 */
	public void xsetTestConnectionOnCheckout(XmlBoolean testConnectionOnCheckout) {
		synchronized (monitor()) {
			check_orphaned();
			XmlBoolean target = null;
			target = (XmlBoolean) get_store().find_element_user(TESTCONNECTIONONCHECKOUT$20, 0);
			if (target == null) {
				target = (XmlBoolean) get_store().add_element_user(TESTCONNECTIONONCHECKOUT$20);
			}
			target.set(testConnectionOnCheckout);
		}
	}

	/**
	 * Unsets the "test-connection-on-checkout" element
	 */
	public void unsetTestConnectionOnCheckout() {
		synchronized (monitor()) {
			check_orphaned();
			// Only the first test-connection-on-checkout child is removed.
			get_store().remove_element(TESTCONNECTIONONCHECKOUT$20, 0);
		}
	}

	/**
	 * Gets the "max-statements" element
	 */
	public int getMaxStatements() {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_element_user(MAXSTATEMENTS$22, 0);
			// Missing max-statements reads as 0, like the other int getters.
			if (target == null) {
				return 0;
			}
			return target.getIntValue();
		}
	}

	/**
	 * Gets (as xml) the "max-statements" element
	 */
	public XmlInt xgetMaxStatements() {
		synchronized (monitor()) {
			check_orphaned();
			XmlInt target = null;
			target = (XmlInt) get_store().find_element_user(MAXSTATEMENTS$22, 0);
			return target;
		}
	}

	/**
	 * True if has "max-statements" element
	 */
	public boolean isSetMaxStatements() {
		synchronized (monitor()) {
			check_orphaned();
			// True for any nonzero count.
			return get_store().count_elements(MAXSTATEMENTS$22) != 0;
		}
	}

	/**
	 * Sets the "max-statements" element
	 */
	public void setMaxStatements(int maxStatements) {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_element_user(MAXSTATEMENTS$22, 0);
			if (target == null) {
				// Created on first write, overwritten afterward.
				target = (SimpleValue) get_store().add_element_user(MAXSTATEMENTS$22);
			}
			target.setIntValue(maxStatements);
		}
	}

	/**
	 * Sets (as xml) the "max-statements" element
	 */
	public void xsetMaxStatements(XmlInt maxStatements) {
		synchronized (monitor()) {
			check_orphaned();
			XmlInt target = null;
			target = (XmlInt) get_store().find_element_user(MAXSTATEMENTS$22, 0);
			if (target == null) {
				target = (XmlInt) get_store().add_element_user(MAXSTATEMENTS$22);
			}
			target.set(maxStatements);
		}
	}

	/**
	 * Unsets the "max-statements" element
	 */
	public void unsetMaxStatements() {
		synchronized (monitor()) {
			check_orphaned();
			// Removes the first max-statements element only.
			get_store().remove_element(MAXSTATEMENTS$22, 0);
		}
	}

	/**
	 * Gets the "max-statements-per-connection" element
	 */
	public int getMaxStatementsPerConnection() {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_element_user(MAXSTATEMENTSPERCONNECTION$24, 0);
			// Returns 0 when absent; check isSetMaxStatementsPerConnection to distinguish.
			if (target == null) {
				return 0;
			}
			return target.getIntValue();
		}
	}

	/**
	 * Gets (as xml) the "max-statements-per-connection" element
	 */
	public XmlInt xgetMaxStatementsPerConnection() {
		synchronized (monitor()) {
			check_orphaned();
			XmlInt target = null;
			target = (XmlInt) get_store().find_element_user(MAXSTATEMENTSPERCONNECTION$24, 0);
			return target;
		}
	}

	/**
	 * True if has "max-statements-per-connection" element
	 */
	public boolean isSetMaxStatementsPerConnection() {
		synchronized (monitor()) {
			check_orphaned();
			// True once at least one such child exists.
			return get_store().count_elements(MAXSTATEMENTSPERCONNECTION$24) != 0;
		}
	}

	/**
	 * Sets the "max-statements-per-connection" element
	 */
	public void setMaxStatementsPerConnection(int maxStatementsPerConnection) {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_element_user(MAXSTATEMENTSPERCONNECTION$24, 0);
			if (target == null) {
				// Adds the element if missing, then writes the value.
				target = (SimpleValue) get_store().add_element_user(MAXSTATEMENTSPERCONNECTION$24);
			}
			target.setIntValue(maxStatementsPerConnection);
		}
	}

	/**
	 * Sets (as xml) the "max-statements-per-connection" element
	 */
	public void xsetMaxStatementsPerConnection(XmlInt maxStatementsPerConnection) {
		synchronized (monitor()) {
			check_orphaned();
			XmlInt target = null;
			target = (XmlInt) get_store().find_element_user(MAXSTATEMENTSPERCONNECTION$24, 0);
			if (target == null) {
				target = (XmlInt) get_store().add_element_user(MAXSTATEMENTSPERCONNECTION$24);
			}
			target.set(maxStatementsPerConnection);
		}
	}

	/**
	 * Unsets the "max-statements-per-connection" element
	 */
	public void unsetMaxStatementsPerConnection() {
		synchronized (monitor()) {
			check_orphaned();
			// Removes only the element at index 0.
			get_store().remove_element(MAXSTATEMENTSPERCONNECTION$24, 0);
		}
	}

	/**
	 * Gets the "acquire-increment" element
	 */
	public int getAcquireIncrement() {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_element_user(ACQUIREINCREMENT$26, 0);
			// Absence gives 0, as with every int element here.
			if (target == null) {
				return 0;
			}
			return target.getIntValue();
		}
	}

	/**
	 * Gets (as xml) the "acquire-increment" element
	 */
	public XmlInt xgetAcquireIncrement() {
		synchronized (monitor()) {
			check_orphaned();
			XmlInt target = null;
			target = (XmlInt) get_store().find_element_user(ACQUIREINCREMENT$26, 0);
			return target;
		}
	}

	/**
	 * True if has "acquire-increment" element
	 */
	public boolean isSetAcquireIncrement() {
		synchronized (monitor()) {
			check_orphaned();
			// Any count above zero reports the element as set.
			return get_store().count_elements(ACQUIREINCREMENT$26) != 0;
		}
	}

	/**
	 * Sets the "acquire-increment" element
	 */
	public void setAcquireIncrement(int acquireIncrement) {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_element_user(ACQUIREINCREMENT$26, 0);
			if (target == null) {
				// First call adds the element, later calls rewrite it.
				target = (SimpleValue) get_store().add_element_user(ACQUIREINCREMENT$26);
			}
			target.setIntValue(acquireIncrement);
		}
	}

	/**
	 * Sets (as xml) the "acquire-increment" element
	 */
	public void xsetAcquireIncrement(XmlInt acquireIncrement) {
		synchronized (monitor()) {
			check_orphaned();
			XmlInt target = null;
			target = (XmlInt) get_store().find_element_user(ACQUIREINCREMENT$26, 0);
			if (target == null) {
				target = (XmlInt) get_store().add_element_user(ACQUIREINCREMENT$26);
			}
			target.set(acquireIncrement);
		}
	}

	/**
	 * Unsets the "acquire-increment" element
	 */
	public void unsetAcquireIncrement() {
		synchronized (monitor()) {
			check_orphaned();
			// Only the first acquire-increment child is removed.
			get_store().remove_element(ACQUIREINCREMENT$26, 0);
		}
	}

	/**
	 * Gets the "name" attribute
	 */
	public String getName() {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			// Attributes are found by name alone, with no index, because an element carries at
			// most one attribute of a given name.
			target = (SimpleValue) get_store().find_attribute_user(NAME$28);
			// Null when the attribute is missing; name has no isSet or unset pair.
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
			target = (XmlString) get_store().find_attribute_user(NAME$28);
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
			target = (SimpleValue) get_store().find_attribute_user(NAME$28);
			if (target == null) {
				// add_attribute_user creates the attribute on the first set; later calls reuse the
				// existing one.
				target = (SimpleValue) get_store().add_attribute_user(NAME$28);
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
			target = (XmlString) get_store().find_attribute_user(NAME$28);
			// Same find-then-add order as setName, with the value copied from the given XmlString.
			if (target == null) {
				target = (XmlString) get_store().add_attribute_user(NAME$28);
			}
			target.set(name);
		}
	}
}
