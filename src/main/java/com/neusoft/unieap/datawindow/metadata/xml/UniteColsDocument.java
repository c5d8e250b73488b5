/*
 * Gives typed access to an XML document whose root element groups a list of ColDocument.Col
 * children. The document's static type field and the nested UniteCols type field are resolved by
 * handle from the shared TypeSystemHolder type system. Each Factory method passes the document
 * type to the XmlBeans context type loader, so a parsed or created object is returned as
 * UniteColsDocument. Callers first obtain the document, then get or add its root element, then
 * edit the column list through the index-based methods of UniteCols.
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
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

import schema.system.sBA36A753EDD22DE7382273B06DD2758E.TypeSystemHolder;

public interface UniteColsDocument extends XmlObject {
	/**
	 * Resolved a single time, at interface initialization. It is the expected type for every
	 * parse, newInstance and validating-stream call in the Factory below.
	 */
	SchemaType type = (SchemaType) TypeSystemHolder.typeSystem
			.resolveHandle("unitecolsb1f9doctype");

	public UniteCols getUniteCols();

	public void setUniteCols(UniteCols uniteCols);

	/**
	 * Adds a new, empty root element and returns it for in-place filling, instead of copying a
	 * prepared value in through setUniteCols.
	 */
	public UniteCols addNewUniteCols();

	/**
	 * Each method delegates to the context type loader with UniteColsDocument.type and casts the
	 * result. The overloads without an options argument pass null, which selects default loader
	 * behaviour.
	 */
	public static final class Factory {
		public static UniteColsDocument newInstance() {
			return (UniteColsDocument) XmlBeans.getContextTypeLoader()
					.newInstance(UniteColsDocument.type, null);
		}

		public static UniteColsDocument newInstance(XmlOptions options) {
			return (UniteColsDocument) XmlBeans.getContextTypeLoader()
					.newInstance(UniteColsDocument.type, options);
		}

		/**
		 * The argument is XML text to parse, not a location.
		 */
		public static UniteColsDocument parse(String s)
				throws XmlException {
			return (UniteColsDocument) XmlBeans.getContextTypeLoader().parse(
					s, UniteColsDocument.type, null);
		}

		public static UniteColsDocument parse(String s,
				XmlOptions options) throws XmlException {
			return (UniteColsDocument) XmlBeans.getContextTypeLoader().parse(
					s, UniteColsDocument.type, options);
		}

		/**
		 * The file is opened and read by the loader; read failures surface as IOException, and
		 * content that does not parse surfaces as XmlException.
		 */
		public static UniteColsDocument parse(File file)
				throws XmlException, IOException {
			return (UniteColsDocument) XmlBeans.getContextTypeLoader().parse(
					file, UniteColsDocument.type, null);
		}

		public static UniteColsDocument parse(File file,
				XmlOptions options) throws XmlException, IOException {
			return (UniteColsDocument) XmlBeans.getContextTypeLoader().parse(
					file, UniteColsDocument.type, options);
		}

		public static UniteColsDocument parse(URL url)
				throws XmlException, IOException {
			return (UniteColsDocument) XmlBeans.getContextTypeLoader().parse(
					url, UniteColsDocument.type, null);
		}

		public static UniteColsDocument parse(URL url,
				XmlOptions options) throws XmlException, IOException {
			return (UniteColsDocument) XmlBeans.getContextTypeLoader().parse(
					url, UniteColsDocument.type, options);
		}

		public static UniteColsDocument parse(InputStream stream)
				throws XmlException, IOException {
			return (UniteColsDocument) XmlBeans.getContextTypeLoader().parse(
					stream, UniteColsDocument.type, null);
		}

		public static UniteColsDocument parse(InputStream stream,
				XmlOptions options) throws XmlException, IOException {
			return (UniteColsDocument) XmlBeans.getContextTypeLoader().parse(
					stream, UniteColsDocument.type, options);
		}

		public static UniteColsDocument parse(Reader reader)
				throws XmlException, IOException {
			return (UniteColsDocument) XmlBeans.getContextTypeLoader().parse(
					reader, UniteColsDocument.type, null);
		}

		public static UniteColsDocument parse(Reader reader,
				XmlOptions options) throws XmlException, IOException {
			return (UniteColsDocument) XmlBeans.getContextTypeLoader().parse(
					reader, UniteColsDocument.type, options);
		}

		/**
		 * Parses from an in-memory DOM node rather than serialized input.
		 */
		public static UniteColsDocument parse(Node node)
				throws XmlException {
			return (UniteColsDocument) XmlBeans.getContextTypeLoader().parse(
					node, UniteColsDocument.type, null);
		}

		public static UniteColsDocument parse(Node node,
				XmlOptions options) throws XmlException {
			return (UniteColsDocument) XmlBeans.getContextTypeLoader().parse(
					node, UniteColsDocument.type, options);
		}

		/**
		 * Reads from the XmlBeans XMLInputStream event API; stream errors are reported as
		 * XMLStreamException.
		 */
		public static UniteColsDocument parse(
				XMLInputStream stream) throws XmlException,
				XMLStreamException {
			return (UniteColsDocument) XmlBeans.getContextTypeLoader().parse(
					stream, UniteColsDocument.type, null);
		}

		public static UniteColsDocument parse(
				XMLInputStream stream, XmlOptions options)
				throws XmlException, XMLStreamException {
			return (UniteColsDocument) XmlBeans.getContextTypeLoader().parse(
					stream, UniteColsDocument.type,
					options);
		}

		/**
		 * Returns a stream that checks each event against UniteColsDocument.type while the caller
		 * consumes it, so validation happens without building a document tree.
		 */
		public static XMLInputStream newValidatingXMLInputStream(
				XMLInputStream stream) throws XmlException,
				XMLStreamException {
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(
					stream, UniteColsDocument.type, null);
		}

		public static XMLInputStream newValidatingXMLInputStream(
				XMLInputStream stream, XmlOptions options)
				throws XmlException, XMLStreamException {
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(
					stream, UniteColsDocument.type,
					options);
		}

		/**
		 * The class holds only static methods; the private constructor stops it from being
		 * instantiated.
		 */
		private Factory() {
		}
	}

	/**
	 * Content type of the root element: an ordered list of col children in document order, indexed
	 * from 0.
	 */
	interface UniteCols extends XmlObject {
		SchemaType type = (SchemaType) TypeSystemHolder.typeSystem
				.resolveHandle("unitecols1e59elemtype");

		ColDocument.Col[] getColArray();

		ColDocument.Col getColArray(int i);

		int sizeOfColArray();

		/**
		 * Replaces every col child with the contents of the given array, in array order.
		 */
		void setColArray(ColDocument.Col[] cols);

		void setColArray(int i, ColDocument.Col col);

		/**
		 * Creates an empty col at position i and returns it; the col that was at i, and those
		 * after it, shift up by one.
		 */
		ColDocument.Col insertNewCol(int i);

		ColDocument.Col addNewCol();

		/**
		 * Later cols shift down one place after the removal.
		 */
		void removeCol(int i);

		/**
		 * Creates detached UniteCols values that belong to no document; parsing is only offered on
		 * the outer Factory.
		 */
		public static final class Factory {
			public static UniteCols newInstance() {
				return (UniteCols) XmlBeans.getContextTypeLoader().newInstance(
						UniteCols.type, null);
			}

			public static UniteCols newInstance(XmlOptions options) {
				return (UniteCols) XmlBeans.getContextTypeLoader().newInstance(
						UniteCols.type, options);
			}

			private Factory() {
			}
		}

	}
}
