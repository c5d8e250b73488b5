/*
 * Models a string value restricted to ten named data types, bound through Apache XMLBeans. Each
 * allowed value is a singleton Enum held in one lookup table that maps both its name and an int
 * code. Callers can therefore compare with ==, switch on the INT_ constants, or convert between
 * name and code with forString and forInt. The interface-level constants re-export the Enum
 * singletons and codes. The Factory creates, converts or parses DataType values by passing the
 * resolved schema type to XMLBeans, and enumValue and set move between an instance and its Enum.
 */
package com.neusoft.unieap.datawindow.metadata.xml;

import java.io.File;

import schema.system.sBA36A753EDD22DE7382273B06DD2758E.TypeSystemHolder;

public interface DataType extends org.apache.xmlbeans.XmlString {
	/**
	 * Resolved once from the shared type system when the interface initializes. The Factory passes
	 * it to every call so that results can be cast to DataType.
	 */
	public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) TypeSystemHolder.typeSystem
			.resolveHandle("datatype3a6btype");

	/**
	 * Returns the current text as its Enum singleton, so a test such as enumValue() ==
	 * DataType.LONG works by identity.
	 */
	org.apache.xmlbeans.StringEnumAbstractBase enumValue();

	/**
	 * Stores the enum's string form as this value; pass one of the constants below.
	 */
	void set(org.apache.xmlbeans.StringEnumAbstractBase e);

	/**
	 * Evaluating these initializers triggers Enum's class initialization, which builds table
	 * before forString runs. Each constant is therefore the very object that forString returns for
	 * the same name.
	 */
	static final Enum STRING = Enum.forString("STRING");
	static final Enum BOOLEAN = Enum.forString("BOOLEAN");
	static final Enum INTEGER = Enum.forString("INTEGER");
	static final Enum LONG = Enum.forString("LONG");
	static final Enum FLOAT = Enum.forString("FLOAT");
	static final Enum DOUBLE = Enum.forString("DOUBLE");
	static final Enum BIGDECIMAL = Enum.forString("BIGDECIMAL");
	static final Enum TIMESTAMP = Enum.forString("TIMESTAMP");
	static final Enum BLOB = Enum.forString("BLOB");
	static final Enum CLOB = Enum.forString("CLOB");

	/**
	 * Copies of the Enum codes that are compile-time constants, so they work as switch case
	 * labels. For example, a value of TIMESTAMP gives intValue() 8, which matches INT_TIMESTAMP.
	 */
	static final int INT_STRING = Enum.INT_STRING;
	static final int INT_BOOLEAN = Enum.INT_BOOLEAN;
	static final int INT_INTEGER = Enum.INT_INTEGER;
	static final int INT_LONG = Enum.INT_LONG;
	static final int INT_FLOAT = Enum.INT_FLOAT;
	static final int INT_DOUBLE = Enum.INT_DOUBLE;
	static final int INT_BIGDECIMAL = Enum.INT_BIGDECIMAL;
	static final int INT_TIMESTAMP = Enum.INT_TIMESTAMP;
	static final int INT_BLOB = Enum.INT_BLOB;
	static final int INT_CLOB = Enum.INT_CLOB;

	/**
	 * Enumeration value class for DataType.
	 * 
	 * These enum values can be used as follows:
	 * 
	 * <pre>
	 * enum.toString(); // returns the string value of the enum
	 * enum.intValue(); // returns an int value, useful for switches
	 * // e.g., case Enum.INT_VALUE
	 *  Enum.forString(s); // returns the enum value for a string
	 * Enum.forInt(i); // returns the enum value for an int
	 * </pre>
	 * 
	 * Enumeration objects are immutable singleton objects that can be compared
	 * using == object equality. They have no public constructor. See the
	 * constants defined within this class for all the valid values.
	 */

	static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase {
		/**
		 * Returns the enum value for a string, or null if none.
		 */

		public static Enum forString(String s) {
			// Looks the text up in the shared table; forString("TIMESTAMP") returns the same
			// object as DataType.TIMESTAMP.
			return (Enum) table.forString(s);
		}

		/**
		 * Returns the enum value corresponding to an int, or null if none.
		 */

		public static Enum forInt(int i) {
			// Looks the code up in the same table. forInt(8) gives TIMESTAMP, while a code outside
			// 1 to 10 has no entry.
			return (Enum) table.forInt(i);
		}

		/**
		 * Private, so the only instances are the ten built for table, which is what makes ==
		 * comparison valid.
		 */
		private Enum(String s, int i) {
			super(s, i);
		}

		/**
		 * Codes run from 1 to 10 in declaration order. Each must stay distinct, because forInt
		 * resolves an Enum by its code and the table is built from these values.
		 */
		static final int INT_STRING = 1;
		static final int INT_BOOLEAN = 2;
		static final int INT_INTEGER = 3;
		static final int INT_LONG = 4;
		static final int INT_FLOAT = 5;
		static final int INT_DOUBLE = 6;
		static final int INT_BIGDECIMAL = 7;
		static final int INT_TIMESTAMP = 8;
		static final int INT_BLOB = 9;
		static final int INT_CLOB = 10;

		/**
		 * Builds every singleton once and indexes it by both name and code. A new value needs a
		 * new entry here with a fresh code, plus matching constants in Enum and in the interface.
		 */
		public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table = new org.apache.xmlbeans.StringEnumAbstractBase.Table(
				new Enum[] { new Enum("STRING", INT_STRING), new Enum("BOOLEAN", INT_BOOLEAN),
						new Enum("INTEGER", INT_INTEGER), new Enum("LONG", INT_LONG), new Enum("FLOAT", INT_FLOAT),
						new Enum("DOUBLE", INT_DOUBLE), new Enum("BIGDECIMAL", INT_BIGDECIMAL),
						new Enum("TIMESTAMP", INT_TIMESTAMP), new Enum("BLOB", INT_BLOB), new Enum("CLOB", INT_CLOB), });
		/**
		 * Fixes the serialization identifier so that stored Enum values read back without a
		 * class-version mismatch.
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * Replaces each deserialized copy with the table's singleton for the same code, so ==
		 * still holds after serialization. For example, a read-back LONG carrying code 4 resolves
		 * to Enum.forInt(4), the shared LONG.
		 */
		private Object readResolve() {
			return forInt(intValue());
		}
	}

	/**
	 * A factory class with static methods for creating instances of this type.
	 */

	public static final class Factory {
		/**
		 * Converts a Java object into a DataType through the schema type itself rather than the
		 * context loader; for example, the String "LONG" becomes the new value's text.
		 */
		public static com.neusoft.unieap.datawindow.metadata.xml.DataType newValue(Object obj) {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataType) type.newValue(obj);
		}

		public static com.neusoft.unieap.datawindow.metadata.xml.DataType newInstance() {
			// Creates an empty DataType whose text is supplied afterwards by set or by parsing.
			return (com.neusoft.unieap.datawindow.metadata.xml.DataType) org.apache.xmlbeans.XmlBeans
					.getContextTypeLoader().newInstance(type, null);
		}

		public static com.neusoft.unieap.datawindow.metadata.xml.DataType newInstance(
				org.apache.xmlbeans.XmlOptions options) {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataType) org.apache.xmlbeans.XmlBeans
					.getContextTypeLoader().newInstance(type, options);
		}

		/**
		 * Parses the whole input as one DataType value, finding types through the thread's context
		 * class loader. Malformed XML raises XmlException.
		 */
		public static com.neusoft.unieap.datawindow.metadata.xml.DataType parse(String xmlAsString)
				throws org.apache.xmlbeans.XmlException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataType) org.apache.xmlbeans.XmlBeans
					.getContextTypeLoader().parse(xmlAsString, type, null);
		}

		public static com.neusoft.unieap.datawindow.metadata.xml.DataType parse(String xmlAsString,
				org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataType) org.apache.xmlbeans.XmlBeans
					.getContextTypeLoader().parse(xmlAsString, type, options);
		}

		/**
		 * File and URL sources are opened by the loader, so read failures come as IOException
		 * beside XmlException.
		 */
		public static com.neusoft.unieap.datawindow.metadata.xml.DataType parse(File file)
				throws org.apache.xmlbeans.XmlException, java.io.IOException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataType) org.apache.xmlbeans.XmlBeans
					.getContextTypeLoader().parse(file, type, null);
		}

		public static com.neusoft.unieap.datawindow.metadata.xml.DataType parse(File file,
				org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataType) org.apache.xmlbeans.XmlBeans
					.getContextTypeLoader().parse(file, type, options);
		}

		public static com.neusoft.unieap.datawindow.metadata.xml.DataType parse(java.net.URL u)
				throws org.apache.xmlbeans.XmlException, java.io.IOException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataType) org.apache.xmlbeans.XmlBeans
					.getContextTypeLoader().parse(u, type, null);
		}

		public static com.neusoft.unieap.datawindow.metadata.xml.DataType parse(java.net.URL u,
				org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataType) org.apache.xmlbeans.XmlBeans
					.getContextTypeLoader().parse(u, type, options);
		}

		public static com.neusoft.unieap.datawindow.metadata.xml.DataType parse(java.io.InputStream is)
				throws org.apache.xmlbeans.XmlException, java.io.IOException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataType) org.apache.xmlbeans.XmlBeans
					.getContextTypeLoader().parse(is, type, null);
		}

		public static com.neusoft.unieap.datawindow.metadata.xml.DataType parse(java.io.InputStream is,
				org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataType) org.apache.xmlbeans.XmlBeans
					.getContextTypeLoader().parse(is, type, options);
		}

		public static com.neusoft.unieap.datawindow.metadata.xml.DataType parse(java.io.Reader r)
				throws org.apache.xmlbeans.XmlException, java.io.IOException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataType) org.apache.xmlbeans.XmlBeans
					.getContextTypeLoader().parse(r, type, null);
		}

		public static com.neusoft.unieap.datawindow.metadata.xml.DataType parse(java.io.Reader r,
				org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataType) org.apache.xmlbeans.XmlBeans
					.getContextTypeLoader().parse(r, type, options);
		}

		public static com.neusoft.unieap.datawindow.metadata.xml.DataType parse(org.w3c.dom.Node node)
				throws org.apache.xmlbeans.XmlException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataType) org.apache.xmlbeans.XmlBeans
					.getContextTypeLoader().parse(node, type, null);
		}

		public static com.neusoft.unieap.datawindow.metadata.xml.DataType parse(org.w3c.dom.Node node,
				org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataType) org.apache.xmlbeans.XmlBeans
					.getContextTypeLoader().parse(node, type, options);
		}

		public static com.neusoft.unieap.datawindow.metadata.xml.DataType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
				throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataType) org.apache.xmlbeans.XmlBeans
					.getContextTypeLoader().parse(xis, type, null);
		}

		public static com.neusoft.unieap.datawindow.metadata.xml.DataType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis,
				org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException,
				org.apache.xmlbeans.xml.stream.XMLStreamException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataType) org.apache.xmlbeans.XmlBeans
					.getContextTypeLoader().parse(xis, type, options);
		}

		/**
		 * Wraps an event stream so that reading through it checks the events against this simple
		 * type.
		 */
		public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
				throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
			return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, null);
		}

		public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis,
				org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException,
				org.apache.xmlbeans.xml.stream.XMLStreamException {
			return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, options);
		}

		private Factory() {
		} // No instance of this class allowed
	}
}
