/*
 * Gives typed access to an XML document whose root element holds a list of TitleDocument.Title
 * children. It also provides factories that create or parse such documents. Each interface's
 * static type field is looked up by handle in the shared TypeSystemHolder type system. Each
 * Factory method passes that SchemaType to the XmlBeans context type loader and casts the result
 * to the matching interface. Callers parse or create a document, then reach the list through
 * getTitles or addNewTitles and edit it with the index-based methods of Titles.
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

public interface TitlesDocument extends XmlObject {
	/**
	 * Resolved once, when the interface is initialized, from the shared type system. Each document
	 * Factory method below passes it to the loader as the expected type, so the object returned is
	 * typed as a TitlesDocument.
	 */
	SchemaType type = (SchemaType) TypeSystemHolder.typeSystem
			.resolveHandle("titlesce72doctype");

	public Titles getTitles();

	public void setTitles(Titles titles);

	/**
	 * Appends a new, empty root element and returns it so the caller can fill it in place.
	 */
	public Titles addNewTitles();

	/**
	 * Content type of the root element: an ordered list of title children addressed by zero-based
	 * index.
	 */
	interface Titles extends XmlObject {
		SchemaType type = (SchemaType) TypeSystemHolder.typeSystem
				.resolveHandle("titles53dbelemtype");

		TitleDocument.Title[] getTitleArray();

		/**
		 * The index counts title children in document order, starting at 0.
		 */
		TitleDocument.Title getTitleArray(int i);

		int sizeOfTitleArray();

		/**
		 * Replaces the whole title list with the contents of the given array.
		 */
		void setTitleArray(TitleDocument.Title[] titles);

		void setTitleArray(int i, TitleDocument.Title title);

		/**
		 * Creates an empty title at position i and returns it; titles at i and after move up one
		 * place.
		 */
		TitleDocument.Title insertNewTitle(int i);

		TitleDocument.Title addNewTitle();

		/**
		 * Titles after position i move down one place, so indices a caller holds may now point
		 * elsewhere.
		 */
		void removeTitle(int i);

		/**
		 * Builds free-standing Titles values outside any document. There are no parse methods
		 * here, so reading XML text goes through the outer Factory.
		 */
		public static final class Factory {
			public static Titles newInstance() {
				return (Titles) XmlBeans.getContextTypeLoader().newInstance(
						Titles.type, null);
			}

			public static Titles newInstance(XmlOptions options) {
				return (Titles) XmlBeans.getContextTypeLoader().newInstance(
						Titles.type, options);
			}

			private Factory() {
			}
		}

	}

	/**
	 * Each overload hands its input, TitlesDocument.type and the options to the context type
	 * loader. The overloads without options pass null, so the loader's defaults apply.
	 */
	public static final class Factory {
		public static TitlesDocument newInstance() {
			return (TitlesDocument) XmlBeans.getContextTypeLoader()
					.newInstance(TitlesDocument.type, null);
		}

		public static TitlesDocument newInstance(XmlOptions options) {
			return (TitlesDocument) XmlBeans.getContextTypeLoader()
					.newInstance(TitlesDocument.type, options);
		}

		/**
		 * The string is the XML text itself, not a file name or path.
		 */
		public static TitlesDocument parse(String s)
				throws XmlException {
			return (TitlesDocument) XmlBeans.getContextTypeLoader().parse(
					s, TitlesDocument.type, null);
		}

		public static TitlesDocument parse(String s,
				XmlOptions options) throws XmlException {
			return (TitlesDocument) XmlBeans.getContextTypeLoader().parse(
					s, TitlesDocument.type, options);
		}

		public static TitlesDocument parse(File file) throws XmlException,
				IOException {
			return (TitlesDocument) XmlBeans.getContextTypeLoader().parse(
					file, TitlesDocument.type, null);
		}

		public static TitlesDocument parse(File file,
				XmlOptions options) throws XmlException, IOException {
			return (TitlesDocument) XmlBeans.getContextTypeLoader().parse(
					file, TitlesDocument.type, options);
		}

		public static TitlesDocument parse(URL url) throws XmlException,
				IOException {
			return (TitlesDocument) XmlBeans.getContextTypeLoader().parse(
					url, TitlesDocument.type, null);
		}

		public static TitlesDocument parse(URL url,
				XmlOptions options) throws XmlException, IOException {
			return (TitlesDocument) XmlBeans.getContextTypeLoader().parse(
					url, TitlesDocument.type, options);
		}

		public static TitlesDocument parse(InputStream stream)
				throws XmlException, IOException {
			return (TitlesDocument) XmlBeans.getContextTypeLoader().parse(
					stream, TitlesDocument.type, null);
		}

		public static TitlesDocument parse(InputStream stream,
				XmlOptions options) throws XmlException, IOException {
			return (TitlesDocument) XmlBeans.getContextTypeLoader().parse(
					stream, TitlesDocument.type, options);
		}

		public static TitlesDocument parse(Reader reader)
				throws XmlException, IOException {
			return (TitlesDocument) XmlBeans.getContextTypeLoader().parse(
					reader, TitlesDocument.type, null);
		}

		public static TitlesDocument parse(Reader reader,
				XmlOptions options) throws XmlException, IOException {
			return (TitlesDocument) XmlBeans.getContextTypeLoader().parse(
					reader, TitlesDocument.type, options);
		}

		/**
		 * Reads from an existing DOM node instead of from serialized text.
		 */
		public static TitlesDocument parse(Node node) throws XmlException {
			return (TitlesDocument) XmlBeans.getContextTypeLoader().parse(
					node, TitlesDocument.type, null);
		}

		public static TitlesDocument parse(Node node,
				XmlOptions options) throws XmlException {
			return (TitlesDocument) XmlBeans.getContextTypeLoader().parse(
					node, TitlesDocument.type, options);
		}

		public static TitlesDocument parse(XMLInputStream stream)
				throws XmlException, XMLStreamException {
			return (TitlesDocument) XmlBeans.getContextTypeLoader().parse(
					stream, TitlesDocument.type, null);
		}

		public static TitlesDocument parse(XMLInputStream stream,
				XmlOptions options) throws XmlException,
				XMLStreamException {
			return (TitlesDocument) XmlBeans.getContextTypeLoader().parse(
					stream, TitlesDocument.type, options);
		}

		/**
		 * Wraps the stream so that its events are checked against TitlesDocument.type as the
		 * caller reads them, without building a document.
		 */
		public static XMLInputStream newValidatingXMLInputStream(
				XMLInputStream stream) throws XmlException,
				XMLStreamException {
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(
					stream, TitlesDocument.type, null);
		}

		public static XMLInputStream newValidatingXMLInputStream(
				XMLInputStream stream, XmlOptions options)
				throws XmlException, XMLStreamException {
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(
					stream, TitlesDocument.type, options);
		}

		/**
		 * The private constructor keeps the class a holder of static methods only.
		 */
		private Factory() {
		}
	}
}
