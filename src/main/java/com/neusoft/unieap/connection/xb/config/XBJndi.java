/*
 * Defines the typed XML view of one JNDI connection entry and a static factory that builds or
 * parses instances bound to its schema type. The entry has four string values: jndi-name,
 * username, password and name. Each value has a String getter and setter, plus x-prefixed variants
 * that work with the XmlString node instead. Only username and password also have isSet and unset
 * methods. Every Factory method hands the stored `type` to the context type loader and casts the
 * result to XBJndi.
 */
package com.neusoft.unieap.connection.xb.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

import schema.system.s8089852155BB6C45B77650474164E900.TypeSystemHolder;

public interface XBJndi extends XmlObject {
	/**
	 * Resolved once, when the interface is initialised, from the shared TypeSystemHolder; every
	 * Factory call passes it so that new or parsed objects carry this schema type, which the
	 * XBJndi casts depend on.
	 */
	public static final SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("jndic19atype");

	/**
	 * Plain accessors exchange java Strings, while the x-prefixed forms below exchange the
	 * XmlString node itself.
	 */
	public String getJndiName();

	public XmlString xgetJndiName();

	public void setJndiName(String jndiName);

	public void xsetJndiName(XmlString jndiName);

	public String getUsername();

	public XmlString xgetUsername();

	/**
	 * The isSet/unset pairs exist only for username and password, so callers can test for and
	 * remove these two values; jndi-name and name have no such methods.
	 */
	public boolean isSetUsername();

	public void setUsername(String username);

	public void xsetUsername(XmlString username);

	public void unsetUsername();

	public String getPassword();

	public XmlString xgetPassword();

	public boolean isSetPassword();

	public void setPassword(String password);

	public void xsetPassword(XmlString password);

	public void unsetPassword();

	public String getName();

	public XmlString xgetName();

	public void setName(String name);

	public void xsetName(XmlString name);
	/**
	 * Each method delegates to XmlBeans.getContextTypeLoader(), which loads through the current
	 * thread's context class loader, so that loader must be able to see the compiled schema types.
	 */
	public static final class Factory {
		public static XBJndi newInstance() {
			return (XBJndi) XmlBeans.getContextTypeLoader().newInstance(XBJndi.type, null);
		}

		public static XBJndi newInstance(XmlOptions options) {
			return (XBJndi) XmlBeans.getContextTypeLoader().newInstance(XBJndi.type, options);
		}

		/**
		 * The parse overloads differ only in their input source; each one-argument form passes
		 * null options, which gives the same result as the two-argument form with default options.
		 */
		public static XBJndi parse(String xmlAsString) throws XmlException {
			return (XBJndi) XmlBeans.getContextTypeLoader().parse(xmlAsString, XBJndi.type, null);
		}

		public static XBJndi parse(String xmlAsString, XmlOptions options) throws XmlException {
			return (XBJndi) XmlBeans.getContextTypeLoader().parse(xmlAsString, XBJndi.type, options);
		}

		public static XBJndi parse(File file) throws XmlException, IOException {
			return (XBJndi) XmlBeans.getContextTypeLoader().parse(file, XBJndi.type, null);
		}

		public static XBJndi parse(File file, XmlOptions options) throws XmlException, IOException {
			return (XBJndi) XmlBeans.getContextTypeLoader().parse(file, XBJndi.type, options);
		}

		public static XBJndi parse(URL u) throws XmlException, IOException {
			return (XBJndi) XmlBeans.getContextTypeLoader().parse(u, XBJndi.type, null);
		}

		public static XBJndi parse(URL u, XmlOptions options) throws XmlException, IOException {
			return (XBJndi) XmlBeans.getContextTypeLoader().parse(u, XBJndi.type, options);
		}

		public static XBJndi parse(InputStream is) throws XmlException, IOException {
			return (XBJndi) XmlBeans.getContextTypeLoader().parse(is, XBJndi.type, null);
		}

		public static XBJndi parse(InputStream is, XmlOptions options) throws XmlException, IOException {
			return (XBJndi) XmlBeans.getContextTypeLoader().parse(is, XBJndi.type, options);
		}

		public static XBJndi parse(Reader r) throws XmlException, IOException {
			return (XBJndi) XmlBeans.getContextTypeLoader().parse(r, XBJndi.type, null);
		}

		public static XBJndi parse(Reader r, XmlOptions options) throws XmlException, IOException {
			return (XBJndi) XmlBeans.getContextTypeLoader().parse(r, XBJndi.type, options);
		}

		public static XBJndi parse(Node node) throws XmlException {
			return (XBJndi) XmlBeans.getContextTypeLoader().parse(node, XBJndi.type, null);
		}

		public static XBJndi parse(Node node, XmlOptions options) throws XmlException {
			return (XBJndi) XmlBeans.getContextTypeLoader().parse(node, XBJndi.type, options);
		}

		/**
		 * These overloads read XmlBeans' own XMLInputStream event API, so they can also throw
		 * XMLStreamException from the stream.
		 */
		public static XBJndi parse(XMLInputStream xis) throws XmlException, XMLStreamException {
			return (XBJndi) XmlBeans.getContextTypeLoader().parse(xis, XBJndi.type, null);
		}

		public static XBJndi parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
			return (XBJndi) XmlBeans.getContextTypeLoader().parse(xis, XBJndi.type, options);
		}

		/**
		 * Wraps the given event stream so that its events are validated against `type` as they are
		 * read, instead of building an object.
		 */
		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, XBJndi.type, null);
		}

		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, XBJndi.type, options);
		}

		/**
		 * A private constructor keeps Factory a holder of static methods only.
		 */
		private Factory() {
		} // No instance of this class allowed
	}
}
