/*
 * Gives typed access to an XML document whose root attributes element holds an ordered list of the
 * Attribute entries declared in AttributeDocument. The inner Attributes interface manages that
 * list by index, and the Factory classes pass each interface's SchemaType to the XmlBeans context
 * type loader to create or parse instances. Typical use is to parse with Factory.parse, walk the
 * list with sizeOfAttributeArray and getAttributeArray(i), or append entries with addNewAttribute.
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

public interface AttributesDocument extends XmlObject {
	/**
	 * Resolved from the same TypeSystemHolder as AttributeDocument, so entries read through this
	 * document are AttributeDocument.Attribute objects.
	 */
	SchemaType type = (SchemaType) TypeSystemHolder.typeSystem
			.resolveHandle("attributes252edoctype");

	/**
	 * Returns null while the document has no root element, for example right after
	 * Factory.newInstance, until addNewAttributes or setAttributes supplies one.
	 */
	Attributes getAttributes();

	void setAttributes(Attributes attributes);

	Attributes addNewAttributes();

	public interface Attributes extends XmlObject {
		SchemaType type = (SchemaType) TypeSystemHolder.typeSystem
				.resolveHandle("attributes005belemtype");

		/**
		 * Returns every entry in document order; an element with no entries gives a zero-length
		 * array, not null.
		 */
		AttributeDocument.Attribute[] getAttributeArray();

		AttributeDocument.Attribute getAttributeArray(int i);

		/**
		 * The valid indexes for the indexed methods run from 0 up to this count minus one.
		 */
		int sizeOfAttributeArray();

		/**
		 * Replacing the whole array makes the element hold exactly the given entries in the given
		 * order, dropping any earlier ones.
		 */
		void setAttributeArray(AttributeDocument.Attribute[] attributearray);

		void setAttributeArray(int i, AttributeDocument.Attribute attribute);

		/**
		 * Inserts an empty entry at position i and returns it. With entries A, B and C,
		 * insertNewAttribute(1) gives A, new, B, C.
		 */
		AttributeDocument.Attribute insertNewAttribute(int i);

		/**
		 * Appends an empty entry after the last one and returns it, so the caller fills it in
		 * place.
		 */
		AttributeDocument.Attribute addNewAttribute();

		/**
		 * Removes the entry at i and closes the gap. Removing index 0 from A, B gives B at index
		 * 0.
		 */
		void removeAttribute(int i);

		/**
		 * Builds a standalone Attributes element that is not attached to any AttributesDocument;
		 * it offers no parse method.
		 */
		public static final class Factory {
			public static Attributes newInstance() {
				return (Attributes) XmlBeans.getContextTypeLoader()
						.newInstance(Attributes.type, null);
			}

			public static Attributes newInstance(XmlOptions xmloptions) {
				return (Attributes) XmlBeans.getContextTypeLoader()
						.newInstance(Attributes.type, xmloptions);
			}

			private Factory() {
			}
		}

	}

	/**
	 * Each method passes AttributesDocument.type to the loader, and the variants without options
	 * pass null to use defaults.
	 */
	public static final class Factory {
		public static AttributesDocument newInstance() {
			return (AttributesDocument) XmlBeans.getContextTypeLoader()
					.newInstance(AttributesDocument.type, null);
		}

		public static AttributesDocument newInstance(XmlOptions xmloptions) {
			return (AttributesDocument) XmlBeans.getContextTypeLoader()
					.newInstance(AttributesDocument.type, xmloptions);
		}

		/**
		 * Text that is not well-formed XML, or that does not match this type, raises XmlException.
		 */
		public static AttributesDocument parse(String s) throws XmlException {
			return (AttributesDocument) XmlBeans.getContextTypeLoader().parse(
					s, AttributesDocument.type, null);
		}

		public static AttributesDocument parse(String s,
				XmlOptions xmloptions) throws XmlException {
			return (AttributesDocument) XmlBeans.getContextTypeLoader().parse(
					s, AttributesDocument.type, xmloptions);
		}

		/**
		 * The File, URL, InputStream and Reader variants also throw IOException when reading the
		 * source fails.
		 */
		public static AttributesDocument parse(File file) throws XmlException,
				IOException {
			return (AttributesDocument) XmlBeans.getContextTypeLoader().parse(
					file, AttributesDocument.type, null);
		}

		public static AttributesDocument parse(File file,
				XmlOptions xmloptions) throws XmlException, IOException {
			return (AttributesDocument) XmlBeans.getContextTypeLoader().parse(
					file, AttributesDocument.type, xmloptions);
		}

		public static AttributesDocument parse(URL url) throws XmlException,
				IOException {
			return (AttributesDocument) XmlBeans.getContextTypeLoader().parse(
					url, AttributesDocument.type, null);
		}

		public static AttributesDocument parse(URL url, XmlOptions xmloptions)
				throws XmlException, IOException {
			return (AttributesDocument) XmlBeans.getContextTypeLoader().parse(
					url, AttributesDocument.type, xmloptions);
		}

		public static AttributesDocument parse(InputStream inputstream)
				throws XmlException, IOException {
			return (AttributesDocument) XmlBeans.getContextTypeLoader().parse(
					inputstream, AttributesDocument.type, null);
		}

		public static AttributesDocument parse(InputStream inputstream,
				XmlOptions xmloptions) throws XmlException, IOException {
			return (AttributesDocument) XmlBeans.getContextTypeLoader().parse(
					inputstream, AttributesDocument.type, xmloptions);
		}

		public static AttributesDocument parse(Reader reader)
				throws XmlException, IOException {
			return (AttributesDocument) XmlBeans.getContextTypeLoader().parse(
					reader, AttributesDocument.type, null);
		}

		public static AttributesDocument parse(Reader reader,
				XmlOptions xmloptions) throws XmlException, IOException {
			return (AttributesDocument) XmlBeans.getContextTypeLoader().parse(
					reader, AttributesDocument.type, xmloptions);
		}

		public static AttributesDocument parse(Node node) throws XmlException {
			return (AttributesDocument) XmlBeans.getContextTypeLoader().parse(
					node, AttributesDocument.type, null);
		}

		public static AttributesDocument parse(Node node, XmlOptions xmloptions)
				throws XmlException {
			return (AttributesDocument) XmlBeans.getContextTypeLoader().parse(
					node, AttributesDocument.type, xmloptions);
		}

		public static AttributesDocument parse(XMLInputStream xmlinputstream)
				throws XmlException, XMLStreamException {
			return (AttributesDocument) XmlBeans.getContextTypeLoader().parse(
					xmlinputstream, AttributesDocument.type, null);
		}

		public static AttributesDocument parse(XMLInputStream xmlinputstream,
				XmlOptions xmloptions) throws XmlException, XMLStreamException {
			return (AttributesDocument) XmlBeans.getContextTypeLoader().parse(
					xmlinputstream, AttributesDocument.type, xmloptions);
		}

		/**
		 * Validates the stream's events against the AttributesDocument type as they are read,
		 * instead of building a document.
		 */
		public static XMLInputStream newValidatingXMLInputStream(
				XMLInputStream xmlinputstream) throws XmlException,
				XMLStreamException {
			return XmlBeans.getContextTypeLoader()
					.newValidatingXMLInputStream(xmlinputstream,
							AttributesDocument.type, null);
		}

		public static XMLInputStream newValidatingXMLInputStream(
				XMLInputStream xmlinputstream, XmlOptions xmloptions)
				throws XmlException, XMLStreamException {
			return XmlBeans.getContextTypeLoader()
					.newValidatingXMLInputStream(xmlinputstream,
							AttributesDocument.type, xmloptions);
		}

		/**
		 * A private constructor keeps Factory a holder of static methods only.
		 */
		private Factory() {
		}
	}

}
