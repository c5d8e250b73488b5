/*
 * Binds a document whose root is a DataWindow element to typed Java objects through Apache
 * XMLBeans. The DataWindow element ties together parts typed by the other document interfaces:
 * data store info, order info, attributes, editers, headers, titles, filters, buttons and united
 * columns, each optional with get, isSet, set, addNew and unset. Beside these it carries the
 * window type, title, width, height, two boolean flags and an editor type, plus optional pop-up
 * and query window sizes. Callers obtain a document from the Factory by creating or parsing one,
 * reach the root through getDataWindow or addNewDataWindow, and then fill in or read the parts.
 */
package com.neusoft.unieap.datawindow.metadata.xml;

import java.io.File;

import schema.system.sBA36A753EDD22DE7382273B06DD2758E.TypeSystemHolder;

public interface DataWindowDocument extends org.apache.xmlbeans.XmlObject {
	/**
	 * Resolved once from the shared type system when the interface initializes. Every document
	 * Factory call passes it, which is what lets the cast to DataWindowDocument hold.
	 */
	public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) TypeSystemHolder.typeSystem
			.resolveHandle("datawindow63d1doctype");

	/**
	 * Root element accessor. A document made by newInstance starts empty, so addNewDataWindow or
	 * setDataWindow gives it a root first.
	 */
	DataWindow getDataWindow();

	void setDataWindow(DataWindow dataWindow);

	/**
	 * Creates the root DataWindow inside this document and returns it empty for the caller to
	 * fill.
	 */
	DataWindow addNewDataWindow();

	/**
	 * A factory class with static methods for creating instances of this type.
	 */

	public static final class Factory {
		/**
		 * getContextTypeLoader finds schema types through the current thread's context class
		 * loader. Null options means library defaults.
		 */
		public static com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument newInstance() {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument) org.apache.xmlbeans.XmlBeans
					.getContextTypeLoader().newInstance(
							com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument.type, null);
		}

		public static com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument newInstance(
				org.apache.xmlbeans.XmlOptions options) {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument) org.apache.xmlbeans.XmlBeans
					.getContextTypeLoader().newInstance(
							com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument.type, options);
		}

		/**
		 * Parses the text as a whole DataWindow document. Parsing binds the content but does not
		 * fully validate it, so call validate() on the result when the schema must be enforced.
		 */
		public static com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument parse(String xmlAsString)
				throws org.apache.xmlbeans.XmlException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument) org.apache.xmlbeans.XmlBeans
					.getContextTypeLoader().parse(xmlAsString,
							com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument.type, null);
		}

		public static com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument parse(String xmlAsString,
				org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument) org.apache.xmlbeans.XmlBeans
					.getContextTypeLoader().parse(xmlAsString,
							com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument.type, options);
		}

		/**
		 * Reads the file itself, so I/O failures come as IOException and malformed content as
		 * XmlException.
		 */
		public static com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument parse(File file)
				throws org.apache.xmlbeans.XmlException, java.io.IOException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument) org.apache.xmlbeans.XmlBeans
					.getContextTypeLoader().parse(file, com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument.type, null);
		}

		public static com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument parse(File file,
				org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument) org.apache.xmlbeans.XmlBeans
					.getContextTypeLoader().parse(file,
							com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument.type, options);
		}

		/**
		 * Fetches the URL content before parsing; the same two exceptions apply.
		 */
		public static com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument parse(java.net.URL u)
				throws org.apache.xmlbeans.XmlException, java.io.IOException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument) org.apache.xmlbeans.XmlBeans
					.getContextTypeLoader().parse(u, com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument.type, null);
		}

		public static com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument parse(java.net.URL u,
				org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument) org.apache.xmlbeans.XmlBeans
					.getContextTypeLoader().parse(u, com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument.type,
							options);
		}

		/**
		 * This is a byte stream, so the encoding is taken from the XML declaration. The Reader
		 * variant below instead receives characters that are already decoded.
		 */
		public static com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument parse(java.io.InputStream is)
				throws org.apache.xmlbeans.XmlException, java.io.IOException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument) org.apache.xmlbeans.XmlBeans
					.getContextTypeLoader().parse(is, com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument.type, null);
		}

		public static com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument parse(java.io.InputStream is,
				org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument) org.apache.xmlbeans.XmlBeans
					.getContextTypeLoader().parse(is, com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument.type,
							options);
		}

		public static com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument parse(java.io.Reader r)
				throws org.apache.xmlbeans.XmlException, java.io.IOException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument) org.apache.xmlbeans.XmlBeans
					.getContextTypeLoader().parse(r, com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument.type, null);
		}

		public static com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument parse(java.io.Reader r,
				org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument) org.apache.xmlbeans.XmlBeans
					.getContextTypeLoader().parse(r, com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument.type,
							options);
		}

		/**
		 * Binds an existing DOM node instead of text; the node must hold a DataWindow document.
		 */
		public static com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument parse(org.w3c.dom.Node node)
				throws org.apache.xmlbeans.XmlException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument) org.apache.xmlbeans.XmlBeans
					.getContextTypeLoader().parse(node, com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument.type, null);
		}

		public static com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument parse(org.w3c.dom.Node node,
				org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument) org.apache.xmlbeans.XmlBeans
					.getContextTypeLoader().parse(node, com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument.type,
							options);
		}

		/**
		 * Event-stream input can also fail with XMLStreamException.
		 */
		public static com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
				throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument) org.apache.xmlbeans.XmlBeans
					.getContextTypeLoader().parse(xis, com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument.type,
							null);
		}

		public static com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis,
				org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException,
				org.apache.xmlbeans.xml.stream.XMLStreamException {
			return (com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument) org.apache.xmlbeans.XmlBeans
					.getContextTypeLoader().parse(xis, com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument.type,
							options);
		}

		/**
		 * Returns a wrapper stream whose events are checked against the DataWindow document type
		 * as they are read, without building an object.
		 */
		public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
				throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
			return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
					com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument.type, null);
		}

		public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis,
				org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException,
				org.apache.xmlbeans.xml.stream.XMLStreamException {
			return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
					com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument.type, options);
		}

		private Factory() {
		} // No instance of this class allowed
	}

	/**
	 * An XML DataWindow element.
	 * 
	 * This is a complex type.
	 */

	public interface DataWindow extends org.apache.xmlbeans.XmlObject {
		/**
		 * Handle for the element type itself, distinct from the document type; DataWindow.Factory
		 * builds objects of this type.
		 */
		public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) TypeSystemHolder.typeSystem
				.resolveHandle("datawindow213belemtype");

		/**
		 * Each part below follows one pattern. get reads it, isSet tells whether it is present,
		 * set replaces it, and addNew creates an empty one in place and returns it. unset removes
		 * it, after which isSet is false.
		 */
		DataStoreInfoDocument.DataStoreInfo getDataStoreInfo();

		boolean isSetDataStoreInfo();

		void setDataStoreInfo(DataStoreInfoDocument.DataStoreInfo dataStoreInfo);

		DataStoreInfoDocument.DataStoreInfo addNewDataStoreInfo();

		void unsetDataStoreInfo();

		/**
		 * Ordering information is typed by OrderInfoDocument. Like the data store part it may be
		 * absent, so test isSetOrderInfo before relying on it.
		 */
		OrderInfoDocument.OrderInfo getOrderInfo();

		boolean isSetOrderInfo();

		void setOrderInfo(OrderInfoDocument.OrderInfo orderInfo);

		OrderInfoDocument.OrderInfo addNewOrderInfo();

		void unsetOrderInfo();

		AttributesDocument.Attributes getAttributes();

		boolean isSetAttributes();

		void setAttributes(AttributesDocument.Attributes attributes);

		AttributesDocument.Attributes addNewAttributes();

		void unsetAttributes();

		EditersDocument.Editers getEditers();

		boolean isSetEditers();

		void setEditers(EditersDocument.Editers editers);

		EditersDocument.Editers addNewEditers();

		void unsetEditers();

		HeadersDocument.Headers getHeaders();

		boolean isSetHeaders();

		void setHeaders(HeadersDocument.Headers headers);

		HeadersDocument.Headers addNewHeaders();

		void unsetHeaders();

		TitlesDocument.Titles getTitles();

		boolean isSetTitles();

		void setTitles(TitlesDocument.Titles titles);

		TitlesDocument.Titles addNewTitles();

		void unsetTitles();

		/**
		 * Filters, buttons and united columns follow the same optional pattern; addNewFilters, for
		 * example, returns the new empty Filters so the caller can fill it in place.
		 */
		FiltersDocument.Filters getFilters();

		boolean isSetFilters();

		void setFilters(FiltersDocument.Filters filters);

		FiltersDocument.Filters addNewFilters();

		void unsetFilters();

		ButtonsDocument.Buttons getButtons();

		boolean isSetButtons();

		void setButtons(ButtonsDocument.Buttons buttons);

		ButtonsDocument.Buttons addNewButtons();

		void unsetButtons();

		UniteColsDocument.UniteCols getUniteCols();

		boolean isSetUniteCols();

		void setUniteCols(UniteColsDocument.UniteCols uniteCols);

		UniteColsDocument.UniteCols addNewUniteCols();

		void unsetUniteCols();

		/**
		 * Window type as an Enum from DataWindowType, with xgetType exposing the schema-typed
		 * value. No isSet or unset is declared for it, so its presence cannot be tested or removed
		 * through this interface.
		 */
		DataWindowType.Enum getType();

		DataWindowType xgetType();

		void setType(DataWindowType.Enum type);

		void xsetType(DataWindowType type);

		/**
		 * Title text. Like type, width and height, it has no isSet or unset here.
		 */
		String getTitle();

		org.apache.xmlbeans.XmlString xgetTitle();

		void setTitle(String title);

		void xsetTitle(org.apache.xmlbeans.XmlString title);

		/**
		 * Width is an unbounded BigInteger. Narrowing with intValue() keeps only the low 32 bits,
		 * so 2^32 + 5 becomes 5; check the range before converting to int.
		 */
		java.math.BigInteger getWidth();

		org.apache.xmlbeans.XmlInteger xgetWidth();

		void setWidth(java.math.BigInteger width);

		/**
		 * Sets the width from its text; it must still read as an integer.
		 */
		void setWidth(String width);

		/**
		 * Sets the width from an XmlInteger, keeping the schema-typed value instead of a Java
		 * number.
		 */
		void xsetWidth(org.apache.xmlbeans.XmlInteger width);

		java.math.BigInteger getHeight();

		org.apache.xmlbeans.XmlInteger xgetHeight();

		void setHeight(java.math.BigInteger height);

		/**
		 * Takes the height as text, for example "300", for callers that hold the raw string.
		 */
		void setHeight(String height);

		void xsetHeight(org.apache.xmlbeans.XmlInteger height);

		/**
		 * Pop-up window height and width, and the query window sizes below, are optional: isSet
		 * reports whether each is present and unset removes it.
		 */
		java.math.BigInteger getPopWinHeight();

		org.apache.xmlbeans.XmlInteger xgetPopWinHeight();

		boolean isSetPopWinHeight();

		void setPopWinHeight(java.math.BigInteger popWinHeight);

		void xsetPopWinHeight(org.apache.xmlbeans.XmlInteger popWinHeight);

		void unsetPopWinHeight();

		java.math.BigInteger getPopWinWidth();

		org.apache.xmlbeans.XmlInteger xgetPopWinWidth();

		boolean isSetPopWinWidth();

		void setPopWinWidth(java.math.BigInteger popWinWidth);

		void xsetPopWinWidth(org.apache.xmlbeans.XmlInteger popWinWidth);

		void unsetPopWinWidth();

		java.math.BigInteger getQueryWinHeight();

		org.apache.xmlbeans.XmlInteger xgetQueryWinHeight();

		boolean isSetQueryWinHeight();

		void setQueryWinHeight(java.math.BigInteger queryWinHeight);

		void xsetQueryWinHeight(org.apache.xmlbeans.XmlInteger queryWinHeight);

		void unsetQueryWinHeight();

		java.math.BigInteger getQueryWinWidth();

		org.apache.xmlbeans.XmlInteger xgetQueryWinWidth();

		boolean isSetQueryWinWidth();

		void setQueryWinWidth(java.math.BigInteger queryWinWidth);

		void xsetQueryWinWidth(org.apache.xmlbeans.XmlInteger queryWinWidth);

		void unsetQueryWinWidth();

		/**
		 * Primitive boolean getter; xgetIsAutoRemove gives the XmlBoolean view when the typed
		 * value is needed.
		 */
		boolean getIsAutoRemove();

		org.apache.xmlbeans.XmlBoolean xgetIsAutoRemove();

		void setIsAutoRemove(boolean isAutoRemove);

		void xsetIsAutoRemove(org.apache.xmlbeans.XmlBoolean isAutoRemove);

		/**
		 * Follows the same get, xget, set and xset pattern as the auto-remove flag.
		 */
		boolean getIsEmptyOnCreate();

		org.apache.xmlbeans.XmlBoolean xgetIsEmptyOnCreate();

		void setIsEmptyOnCreate(boolean isEmptyOnCreate);

		void xsetIsEmptyOnCreate(org.apache.xmlbeans.XmlBoolean isEmptyOnCreate);

		/**
		 * The editor type of the window's fields; null when absent.
		 */
		EditerType.Enum getEditor();

		/**
		 * Only a get and a set are declared for the editor type, so it has no XmlObject view here.
		 */
		void setEditor(EditerType.Enum editor);

		/**
		 * A factory class with static methods for creating instances of this
		 * type.
		 */

		public static final class Factory {
			/**
			 * Builds an empty DataWindow apart from any document. This Factory has no parse
			 * methods, so XML input goes through DataWindowDocument.Factory and then
			 * getDataWindow.
			 */
			public static com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument.DataWindow newInstance() {
				return (com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument.DataWindow) org.apache.xmlbeans.XmlBeans
						.getContextTypeLoader().newInstance(
								com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument.DataWindow.type, null);
			}

			public static com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument.DataWindow newInstance(
					org.apache.xmlbeans.XmlOptions options) {
				return (com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument.DataWindow) org.apache.xmlbeans.XmlBeans
						.getContextTypeLoader().newInstance(
								com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument.DataWindow.type, options);
			}

			private Factory() {
			} // No instance of this class allowed
		}
	}
}
