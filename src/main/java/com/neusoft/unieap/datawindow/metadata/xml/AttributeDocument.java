/*
 * Gives typed access to an XML document whose root holds one attribute element, which carries
 * event-handler strings, length and precision limits, layout numbers, style, link and aid-button
 * settings, an optional code list and a list of options. Each interface holds a SchemaType
 * resolved from the shared TypeSystemHolder. Its Factory passes that type to the XmlBeans context
 * type loader, so objects it creates or parses come back as these interfaces. Callers start with
 * Factory.parse or newInstance, reach the element through getAttribute or addNewAttribute, and
 * then read or change its values through the accessor families.
 */
package com.neusoft.unieap.datawindow.metadata.xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.URL;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlPositiveInteger;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

import schema.system.sBA36A753EDD22DE7382273B06DD2758E.TypeSystemHolder;

public interface AttributeDocument extends XmlObject {
	/**
	 * Resolved once, when the interface is first initialised. Every Factory method below passes
	 * it, so the loader builds or parses the root as this schema type rather than as a plain
	 * XmlObject.
	 */
	SchemaType type = (SchemaType) TypeSystemHolder.typeSystem
			.resolveHandle("attribute6ca1doctype");

	/**
	 * Following the usual XmlBeans rule, this returns null while the document has no root element,
	 * as in a fresh newInstance document.
	 */
	Attribute getAttribute();

	void setAttribute(Attribute attribute);

	/**
	 * Creates an empty root element inside this document and returns it, so values set on the
	 * returned object are written straight into the document.
	 */
	Attribute addNewAttribute();

	/**
	 * Each property follows one pattern: get returns the plain Java value and xget the
	 * schema-typed object that can be validated. set and xset write those two forms, isSet reports
	 * whether an optional value is present, and unset removes it.
	 */
	public interface Attribute extends XmlObject {
		SchemaType type = (SchemaType) TypeSystemHolder.typeSystem
				.resolveHandle("attributed7a9elemtype");

		/**
		 * The Option list is indexed from 0. With three options, removeOption(1) moves the old
		 * entry 2 to index 1, and insertNewOption(0) pushes every existing entry up by one.
		 */
		Option[] getOptionArray();

		Option getOptionArray(int i);

		int sizeOfOptionArray();

		void setOptionArray(Option[] optionarray);

		void setOptionArray(int i, Option option);

		Option insertNewOption(int i);

		Option addNewOption();

		void removeOption(int i);

		/**
		 * CodeList is a single optional child: addNewCodeList creates it, isSetCodeList reports
		 * whether it is present, and unsetCodeList removes it again.
		 */
		CodeList getCodeList();

		boolean isSetCodeList();

		void setCodeList(CodeList codelist);

		CodeList addNewCodeList();

		void unsetCodeList();

		/**
		 * The five on* handler values are independent optional strings; setting one has no effect
		 * on the others.
		 */
		String getOnchange();

		XmlString xgetOnchange();

		boolean isSetOnchange();

		void setOnchange(String s);

		void xsetOnchange(XmlString xmlstring);

		void unsetOnchange();

		String getOnblur();

		XmlString xgetOnblur();

		boolean isSetOnblur();

		void setOnblur(String s);

		void xsetOnblur(XmlString xmlstring);

		void unsetOnblur();

		String getOnkeydown();

		XmlString xgetOnkeydown();

		boolean isSetOnkeydown();

		void setOnkeydown(String s);

		void xsetOnkeydown(XmlString xmlstring);

		void unsetOnkeydown();

		String getOnkeypress();

		XmlString xgetOnkeypress();

		boolean isSetOnkeypress();

		void setOnkeypress(String s);

		void xsetOnkeypress(XmlString xmlstring);

		void unsetOnkeypress();

		String getOnfocus();

		XmlString xgetOnfocus();

		boolean isSetOnfocus();

		void setOnfocus(String s);

		void xsetOnfocus(XmlString xmlstring);

		void unsetOnfocus();

		/**
		 * Minlength, Fixlength, Maxlength, Precision and Index are typed XmlPositiveInteger, so
		 * under XML Schema rules only values of 1 or more meet their type; a value of 0 does not.
		 */
		BigInteger getMinlength();

		XmlPositiveInteger xgetMinlength();

		boolean isSetMinlength();

		void setMinlength(BigInteger biginteger);

		void xsetMinlength(XmlPositiveInteger xmlpositiveinteger);

		void unsetMinlength();

		BigInteger getFixlength();

		XmlPositiveInteger xgetFixlength();

		boolean isSetFixlength();

		void setFixlength(BigInteger biginteger);

		void xsetFixlength(XmlPositiveInteger xmlpositiveinteger);

		void unsetFixlength();

		BigInteger getMaxlength();

		XmlPositiveInteger xgetMaxlength();

		boolean isSetMaxlength();

		void setMaxlength(BigInteger biginteger);

		void xsetMaxlength(XmlPositiveInteger xmlpositiveinteger);

		void unsetMaxlength();

		/**
		 * Returns one of the constants defined by Dateformat, or null when the value is absent;
		 * xsetDateformat takes the typed wrapper instead.
		 */
		Dateformat.Enum getDateformat();

		Dateformat xgetDateformat();

		boolean isSetDateformat();

		void setDateformat(Dateformat.Enum value);

		void xsetDateformat(Dateformat dateformat);

		void unsetDateformat();

		BigInteger getPrecision();

		XmlPositiveInteger xgetPrecision();

		boolean isSetPrecision();

		void setPrecision(BigInteger biginteger);

		void xsetPrecision(XmlPositiveInteger xmlpositiveinteger);

		void unsetPrecision();

		/**
		 * IsNullable has no isSet or unset, so once written it can be changed but not removed. The
		 * same holds for Width, Style, Index, Title, DataType and Type.
		 */
		boolean getIsNullable();

		XmlBoolean xgetIsNullable();

		void setIsNullable(boolean flag);

		void xsetIsNullable(XmlBoolean xmlboolean);

		/**
		 * Width, Rows and Cols are typed XmlInteger, unlike the length values, so zero and
		 * negative numbers also meet their type.
		 */
		BigInteger getWidth();

		XmlInteger xgetWidth();

		void setWidth(BigInteger biginteger);

		void xsetWidth(XmlInteger xmlinteger);

		BigInteger getRows();

		XmlInteger xgetRows();

		boolean isSetRows();

		void setRows(BigInteger biginteger);

		void xsetRows(XmlInteger xmlinteger);

		void unsetRows();

		BigInteger getCols();

		XmlInteger xgetCols();

		boolean isSetCols();

		void setCols(BigInteger biginteger);

		void xsetCols(XmlInteger xmlinteger);

		void unsetCols();

		Style.Enum getStyle();

		Style xgetStyle();

		void setStyle(Style.Enum value);

		void xsetStyle(Style style);

		String getClass1();

		XmlString xgetClass1();

		boolean isSetClass1();

		void setClass1(String s);

		void xsetClass1(XmlString xmlstring);

		void unsetClass1();

		boolean getIsreadonly();

		XmlBoolean xgetIsreadonly();

		boolean isSetIsreadonly();

		void setIsreadonly(boolean flag);

		void xsetIsreadonly(XmlBoolean xmlboolean);

		void unsetIsreadonly();

		/**
		 * HasAidBtn, AidBtnClass, AidBtnValue and AidBtnOnclick are separate optional values.
		 * Nothing in this interface ties the three strings to the flag, so each must be set or
		 * unset on its own.
		 */
		boolean getHasAidBtn();

		XmlBoolean xgetHasAidBtn();

		boolean isSetHasAidBtn();

		void setHasAidBtn(boolean flag);

		void xsetHasAidBtn(XmlBoolean xmlboolean);

		void unsetHasAidBtn();

		String getAidBtnClass();

		XmlString xgetAidBtnClass();

		boolean isSetAidBtnClass();

		void setAidBtnClass(String s);

		void xsetAidBtnClass(XmlString xmlstring);

		void unsetAidBtnClass();

		String getAidBtnValue();

		XmlString xgetAidBtnValue();

		boolean isSetAidBtnValue();

		void setAidBtnValue(String s);

		void xsetAidBtnValue(XmlString xmlstring);

		void unsetAidBtnValue();

		String getAidBtnOnclick();

		XmlString xgetAidBtnOnclick();

		boolean isSetAidBtnOnclick();

		void setAidBtnOnclick(String s);

		void xsetAidBtnOnclick(XmlString xmlstring);

		void unsetAidBtnOnclick();

		/**
		 * IsLink, Href and Target are likewise independent, so writing Href does not set IsLink.
		 */
		boolean getIsLink();

		XmlBoolean xgetIsLink();

		boolean isSetIsLink();

		void setIsLink(boolean flag);

		void xsetIsLink(XmlBoolean xmlboolean);

		void unsetIsLink();

		String getHref();

		XmlString xgetHref();

		boolean isSetHref();

		void setHref(String s);

		void xsetHref(XmlString xmlstring);

		void unsetHref();

		String getTarget();

		XmlString xgetTarget();

		boolean isSetTarget();

		void setTarget(String s);

		void xsetTarget(XmlString xmlstring);

		void unsetTarget();

		BigInteger getIndex();

		XmlPositiveInteger xgetIndex();

		void setIndex(BigInteger biginteger);

		void xsetIndex(XmlPositiveInteger xmlpositiveinteger);

		String getTitle();

		XmlString xgetTitle();

		void setTitle(String s);

		void xsetTitle(XmlString xmlstring);

		DataType.Enum getDataType();

		DataType xgetDataType();

		void setDataType(DataType.Enum value);

		void xsetDataType(DataType datatype);

		/**
		 * getType returns an EditerType.Enum value for this element; it is unrelated to the static
		 * field type, which holds the SchemaType of Attribute.
		 */
		EditerType.Enum getType();

		EditerType xgetType();

		void setType(EditerType.Enum value);

		void xsetType(EditerType editertype);

		String getTdcss();

		XmlString xgetTdcss();

		boolean isSetTdcss();

		void setTdcss(String s);

		void xsetTdcss(XmlString xmlstring);

		void unsetTdcss();

		boolean getIsImage();

		XmlBoolean xgetIsImage();

		boolean isSetIsImage();

		void setIsImage(boolean flag);

		void xsetIsImage(XmlBoolean xmlboolean);

		void unsetIsImage();

		String getDefaultValue();

		XmlString xgetDefaultValue();

		boolean isSetDefaultValue();

		void setDefaultValue(String s);

		void xsetDefaultValue(XmlString xmlstring);

		void unsetDefaultValue();

		/**
		 * IsNeeded is read and written as a String, not as a boolean like Isreadonly, so callers
		 * compare its text rather than test a flag.
		 */
		String getIsNeeded();

		XmlString xgetIsNeeded();

		boolean isSetIsNeeded();

		void setIsNeeded(String s);

		void xsetIsNeeded(XmlString xmlstring);

		void unsetIsNeeded();

		/**
		 * Popup holds an optional PopUpStyle constant; getPopup gives null when it is unset.
		 */
		PopUpStyle.Enum getPopup();

		PopUpStyle xgetPopup();

		boolean isSetPopup();

		void setPopup(PopUpStyle.Enum value);

		void xsetPopup(PopUpStyle popupstyle);

		void unsetPopup();

		/**
		 * The display pattern of a Money value, e.g. "#,##0.00"; null when not given.
		 */
		String getPattern();

		/**
		 * Builds a standalone Attribute that is not attached to any AttributeDocument. Only
		 * newInstance is offered here; parsing goes through the outer Factory.
		 */
		public static final class Factory {
			public static Attribute newInstance() {
				return (Attribute) XmlBeans.getContextTypeLoader()
						.newInstance(Attribute.type, null);
			}

			public static Attribute newInstance(XmlOptions xmloptions) {
				return (Attribute) XmlBeans.getContextTypeLoader()
						.newInstance(Attribute.type, xmloptions);
			}

			private Factory() {
			}
		}

	}

	/**
	 * Each method passes AttributeDocument.type so the loader creates or parses the root as this
	 * type. The variants without options pass null, which makes the loader use its default
	 * options.
	 */
	public static final class Factory {
		public static AttributeDocument newInstance() {
			return (AttributeDocument) XmlBeans.getContextTypeLoader()
					.newInstance(AttributeDocument.type, null);
		}

		public static AttributeDocument newInstance(XmlOptions xmloptions) {
			return (AttributeDocument) XmlBeans.getContextTypeLoader()
					.newInstance(AttributeDocument.type, xmloptions);
		}

		/**
		 * Parses the whole string as a document; text that is not well-formed XML, or that does
		 * not match this type, raises XmlException.
		 */
		public static AttributeDocument parse(String s) throws XmlException {
			return (AttributeDocument) XmlBeans.getContextTypeLoader().parse(s,
					AttributeDocument.type, null);
		}

		public static AttributeDocument parse(String s, XmlOptions xmloptions)
				throws XmlException {
			return (AttributeDocument) XmlBeans.getContextTypeLoader().parse(s,
					AttributeDocument.type, xmloptions);
		}

		/**
		 * The File, URL, InputStream and Reader variants also throw IOException when reading the
		 * source fails.
		 */
		public static AttributeDocument parse(File file) throws XmlException,
				IOException {
			return (AttributeDocument) XmlBeans.getContextTypeLoader().parse(
					file, AttributeDocument.type, null);
		}

		public static AttributeDocument parse(File file,
				XmlOptions xmloptions) throws XmlException, IOException {
			return (AttributeDocument) XmlBeans.getContextTypeLoader().parse(
					file, AttributeDocument.type, xmloptions);
		}

		public static AttributeDocument parse(URL url) throws XmlException,
				IOException {
			return (AttributeDocument) XmlBeans.getContextTypeLoader().parse(
					url, AttributeDocument.type, null);
		}

		public static AttributeDocument parse(URL url, XmlOptions xmloptions)
				throws XmlException, IOException {
			return (AttributeDocument) XmlBeans.getContextTypeLoader().parse(
					url, AttributeDocument.type, xmloptions);
		}

		public static AttributeDocument parse(InputStream inputstream)
				throws XmlException, IOException {
			return (AttributeDocument) XmlBeans.getContextTypeLoader().parse(
					inputstream, AttributeDocument.type, null);
		}

		public static AttributeDocument parse(InputStream inputstream,
				XmlOptions xmloptions) throws XmlException, IOException {
			return (AttributeDocument) XmlBeans.getContextTypeLoader().parse(
					inputstream, AttributeDocument.type, xmloptions);
		}

		public static AttributeDocument parse(Reader reader)
				throws XmlException, IOException {
			return (AttributeDocument) XmlBeans.getContextTypeLoader().parse(
					reader, AttributeDocument.type, null);
		}

		public static AttributeDocument parse(Reader reader,
				XmlOptions xmloptions) throws XmlException, IOException {
			return (AttributeDocument) XmlBeans.getContextTypeLoader().parse(
					reader, AttributeDocument.type, xmloptions);
		}

		/**
		 * Reads an existing DOM node instead of text, so no IOException can arise.
		 */
		public static AttributeDocument parse(Node node) throws XmlException {
			return (AttributeDocument) XmlBeans.getContextTypeLoader().parse(
					node, AttributeDocument.type, null);
		}

		public static AttributeDocument parse(Node node, XmlOptions xmloptions)
				throws XmlException {
			return (AttributeDocument) XmlBeans.getContextTypeLoader().parse(
					node, AttributeDocument.type, xmloptions);
		}

		public static AttributeDocument parse(XMLInputStream xmlinputstream)
				throws XmlException, XMLStreamException {
			return (AttributeDocument) XmlBeans.getContextTypeLoader().parse(
					xmlinputstream, AttributeDocument.type, null);
		}

		public static AttributeDocument parse(XMLInputStream xmlinputstream,
				XmlOptions xmloptions) throws XmlException, XMLStreamException {
			return (AttributeDocument) XmlBeans.getContextTypeLoader().parse(
					xmlinputstream, AttributeDocument.type, xmloptions);
		}

		/**
		 * Wraps the stream so that its events are checked against the AttributeDocument type as
		 * they are read, without building a document object.
		 */
		public static XMLInputStream newValidatingXMLInputStream(
				XMLInputStream xmlinputstream) throws XmlException,
				XMLStreamException {
			return XmlBeans.getContextTypeLoader()
					.newValidatingXMLInputStream(xmlinputstream,
							AttributeDocument.type, null);
		}

		public static XMLInputStream newValidatingXMLInputStream(
				XMLInputStream xmlinputstream, XmlOptions xmloptions)
				throws XmlException, XMLStreamException {
			return XmlBeans.getContextTypeLoader()
					.newValidatingXMLInputStream(xmlinputstream,
							AttributeDocument.type, xmloptions);
		}

		/**
		 * A private constructor keeps Factory a holder of static methods only.
		 */
		private Factory() {
		}
	}

}
