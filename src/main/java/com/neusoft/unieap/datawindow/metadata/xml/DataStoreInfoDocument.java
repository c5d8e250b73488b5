/*
 * Binds a document whose root is a DataStoreInfo element to typed Java objects through Apache
 * XMLBeans. Both schema types come from handles resolved in the shared TypeSystemHolder type
 * system when each interface is first initialized. The document Factory turns strings, files,
 * URLs, streams, readers, DOM nodes or XMLInputStreams into a DataStoreInfoDocument by passing
 * them, with the document type, to the context type loader. The caller then reaches the root
 * element through getDataStoreInfo or creates it with addNewDataStoreInfo. The DataStoreInfo
 * element holds one optional data store name, readable as a Java String or as an XmlString.
 */
package com.neusoft.unieap.datawindow.metadata.xml;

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

import schema.system.sBA36A753EDD22DE7382273B06DD2758E.TypeSystemHolder;

public interface DataStoreInfoDocument extends XmlObject {
	/**
	 * Resolved once, when the interface is initialized. Each Factory method passes it to the
	 * loader, which is what lets the result be cast to DataStoreInfoDocument.
	 */
	public static final SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle(
			"datastoreinfo5e6adoctype");

	/**
	 * Root element accessor. A document made by newInstance starts empty, so addNewDataStoreInfo
	 * or setDataStoreInfo gives it a root first.
	 */
	DataStoreInfo getDataStoreInfo();

	void setDataStoreInfo(DataStoreInfo dataStoreInfo);

	/**
	 * Creates the root DataStoreInfo element inside this document and returns it empty, ready for
	 * setDataStoreName.
	 */
	DataStoreInfo addNewDataStoreInfo();

	/**
	 * A factory class with static methods for creating instances of this type.
	 */

	public static final class Factory {
		/**
		 * getContextTypeLoader resolves types through the current thread's context class loader,
		 * so the schema classes must be visible to that loader. Null options means library
		 * defaults.
		 */
		public static com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument newInstance() {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument) XmlBeans.getContextTypeLoader()
					.newInstance(com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument.type, null);
		}

		public static com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument newInstance(
				XmlOptions options) {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument) XmlBeans.getContextTypeLoader()
					.newInstance(com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument.type, options);
		}

		/**
		 * Parses the whole string as a document of this type, and malformed XML surfaces as
		 * XmlException. Parsing binds the content but does not run full schema validation; that is
		 * a separate validate() call on the result.
		 */
		public static com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument parse(String xmlAsString)
				throws XmlException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument) XmlBeans.getContextTypeLoader()
					.parse(xmlAsString, com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument.type, null);
		}

		public static com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument parse(String xmlAsString,
				XmlOptions options) throws XmlException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument) XmlBeans.getContextTypeLoader()
					.parse(xmlAsString, com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument.type, options);
		}

		/**
		 * The File and URL variants open and read the source themselves, so read failures arrive
		 * as IOException beside XmlException.
		 */
		public static com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument parse(File file)
				throws XmlException, IOException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument) XmlBeans.getContextTypeLoader()
					.parse(file, com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument.type, null);
		}

		public static com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument parse(File file,
				XmlOptions options) throws XmlException, IOException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument) XmlBeans.getContextTypeLoader()
					.parse(file, com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument.type, options);
		}

		public static com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument parse(URL u)
				throws XmlException, IOException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument) XmlBeans.getContextTypeLoader()
					.parse(u, com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument.type, null);
		}

		public static com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument parse(URL u, XmlOptions options)
				throws XmlException, IOException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument) XmlBeans.getContextTypeLoader()
					.parse(u, com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument.type, options);
		}

		/**
		 * The InputStream is read as bytes, so its encoding comes from the XML declaration. The
		 * Reader variant below receives characters that are already decoded.
		 */
		public static com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument parse(InputStream is)
				throws XmlException, IOException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument) XmlBeans.getContextTypeLoader()
					.parse(is, com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument.type, null);
		}

		public static com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument parse(InputStream is,
				XmlOptions options) throws XmlException, IOException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument) XmlBeans.getContextTypeLoader()
					.parse(is, com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument.type, options);
		}

		public static com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument parse(Reader r)
				throws XmlException, IOException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument) XmlBeans.getContextTypeLoader()
					.parse(r, com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument.type, null);
		}

		public static com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument parse(Reader r,
				XmlOptions options) throws XmlException, IOException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument) XmlBeans.getContextTypeLoader()
					.parse(r, com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument.type, options);
		}

		/**
		 * Binds an existing DOM node rather than text; the node must hold content matching this
		 * document type.
		 */
		public static com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument parse(Node node)
				throws XmlException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument) XmlBeans.getContextTypeLoader()
					.parse(node, com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument.type, null);
		}

		public static com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument parse(Node node,
				XmlOptions options) throws XmlException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument) XmlBeans.getContextTypeLoader()
					.parse(node, com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument.type, options);
		}

		/**
		 * XMLInputStream variants can also fail with XMLStreamException raised by the event stream
		 * itself.
		 */
		public static com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument parse(XMLInputStream xis)
				throws XmlException, XMLStreamException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument) XmlBeans.getContextTypeLoader()
					.parse(xis, com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument.type, null);
		}

		public static com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument parse(XMLInputStream xis,
				XmlOptions options) throws XmlException, XMLStreamException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument) XmlBeans.getContextTypeLoader()
					.parse(xis, com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument.type, options);
		}

		/**
		 * Wraps the given event stream so that reading through the returned stream checks the
		 * events against this document type, instead of building an object.
		 */
		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException,
				XMLStreamException {
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
					com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument.type, null);
		}

		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
				throws XmlException, XMLStreamException {
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
					com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument.type, options);
		}

		private Factory() {
		} // No instance of this class allowed
	}

	/**
	 * An XML DataStoreInfo element.
	 * 
	 * This is a complex type.
	 */

	public interface DataStoreInfo extends XmlObject {
		/**
		 * Handle for the element's own type, distinct from the document type above.
		 * DataStoreInfo.Factory builds objects of this type.
		 */
		public static final SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle(
				"datastoreinfo5cbbelemtype");

		/**
		 * Plain Java value of the data store name. xgetDataStoreName gives the XmlString view for
		 * schema-typed handling.
		 */
		String getDataStoreName();

		XmlString xgetDataStoreName();

		/**
		 * Reports whether the name is present. After unsetDataStoreName removes it, this returns
		 * false until a set call adds it back.
		 */
		boolean isSetDataStoreName();

		void setDataStoreName(String dataStoreName);

		void xsetDataStoreName(XmlString dataStoreName);

		void unsetDataStoreName();

		/**
		 * A factory class with static methods for creating instances of this
		 * type.
		 */

		public static final class Factory {
			/**
			 * This Factory only creates empty DataStoreInfo objects and has no parse methods, so
			 * reading one from XML goes through the enclosing document's Factory and
			 * getDataStoreInfo.
			 */
			public static com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument.DataStoreInfo newInstance() {
				return (com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument.DataStoreInfo) XmlBeans
						.getContextTypeLoader().newInstance(
								com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument.DataStoreInfo.type,
								null);
			}

			public static com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument.DataStoreInfo newInstance(
					XmlOptions options) {
				return (com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument.DataStoreInfo) XmlBeans
						.getContextTypeLoader().newInstance(
								com.neusoft.unieap.datawindow.metadata.xml.DataStoreInfoDocument.DataStoreInfo.type,
								options);
			}

			private Factory() {
			} // No instance of this class allowed
		}
	}
}
