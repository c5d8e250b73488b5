/*
 * Builds JAXP parsers, DOM documents and XSL transformers through static helpers. Each getDocument
 * overload gets a builder from getDocumentBuilder. That method creates one shared
 * DocumentBuilderFactory on first use, with external general and parameter entities switched off.
 * The overload then creates an empty DOM or parses a file, stream or URI string. Parse and
 * configuration errors go to ExcAct.doHandle and are rethrown as a plain Exception built from the
 * original's text. getSAXParser makes a new factory on every call, and getTransformer compiles an
 * XSL file through one lazily cached TransformerFactory.
 */
package com.neusoft.unieap.misc.xml;

import com.neusoft.uniecs.ExcAct;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * <p>Title:通用分析器 </p>
 * <p>Description: 提供获得解析xml文件所需对象的类JAXPWrapper</p>
 *
 */
public class JAXPWrapper {

	// Cached DocumentBuilderFactory
	private static DocumentBuilderFactory m_dbfactory = null;

	//Cached TransformerFactory
	private static TransformerFactory m_tfactory = null;

	/**
	 * 调用JAXP产生XML文档节点
	 * @return 新建的空文档对象
	 * @throws Exception
	 */
	public static Document getDocument() throws Exception {
		Document document = null;
		DocumentBuilder db = getDocumentBuilder();
		if (db == null)
			return null;
		// The new document is empty, with no root element, so callers must append one before
		// serializing.
		document = db.newDocument();
		return document;
	}

	/**
	 * 调用JAXP产生XML文档节点
	 * @param file 为Document而定义的xml文件
	 * @return 根据XML描述信息构造文档对象并且返回
	 * @throws Exception
	 */
	public static Document getDocument(File file) throws Exception {
		Document document = null;
		DocumentBuilder db = getDocumentBuilder();
		if (db == null)
			return null;
		try {
			// Any SAXException or IOException from parsing is logged through ExcAct and then
			// replaced by an Exception holding only its toString text.
			document = db.parse(file);
		} catch (SAXException se) {
			ExcAct.doHandle(se);
			throw new Exception(se.toString());

		} catch (IOException ioe) {
			ExcAct.doHandle(ioe);
			throw new Exception(ioe.toString());
		}
		return document;
	}

	/**
	 * 调用JAXP产生XML文档节点
	 * @param in 输入流
	 * @return 根据XML描述信息构造文档对象并且返回
	 * @throws Exception
	 */
	public static Document getDocument(InputStream in) throws Exception {
		Document document = null;
		DocumentBuilder db = getDocumentBuilder();
		if (db == null)
			return null;
		try {
			document = db.parse(in);
		} catch (SAXException se) {
			ExcAct.doHandle(se);
			throw new Exception(se.toString());
		} catch (IOException ioe) {
			ExcAct.doHandle(ioe);
			throw new Exception(ioe.toString());
		}
		return document;
	}

	/**
	 * 调用JAXP产生XML文档节点
	 * @param xmlString xml文件的URI
	 * @return 根据XML描述信息构造文档对象并且返回
	 * @throws Exception
	 */
	public static Document getDocument(String xmlString) throws Exception {
		Document document = null;

		DocumentBuilder db = getDocumentBuilder();
		if (db == null)
			return null;
		try {
			// DocumentBuilder.parse(String) treats the argument as a URI to fetch, not as XML
			// content, so passing literal markup such as "<a/>" is resolved as a relative URI.
			document = db.parse(xmlString);
		} catch (SAXException se) {
			ExcAct.doHandle(se);
			throw new Exception(se.toString());
		} catch (IOException ioe) {
			ExcAct.doHandle(ioe);
			throw new Exception(ioe.toString());
		}
		return document;
	}

	/**
	 * 得到DocumentBuilder对象
	 * @return DocumentBuilder
	 * @throws Exception
	 */
	public static DocumentBuilder getDocumentBuilder() throws Exception {
		// The factory is created and configured once, on the first call; later calls reuse it, so
		// the entity settings apply to every builder returned here.
		if (m_dbfactory == null) {
			m_dbfactory = DocumentBuilderFactory.newInstance();
			try {
				// 禁止解析外部实体
				m_dbfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				m_dbfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException ignore) {
				// 解析器不支持时保持缺省设置
			}
		}
		DocumentBuilder db = null;
		try {
			// Each call returns a new DocumentBuilder from the shared factory, so callers do not
			// share parser state.
			db = m_dbfactory.newDocumentBuilder();
		} catch (ParserConfigurationException pce) {
			ExcAct.doHandle(pce);
			throw new Exception(pce.toString());
		}
		return db;
	}

	/**
	 * 得到SAXParser对象
	 * @return SAXParser
	 * @throws Exception
	 */
	public static SAXParser getSAXParser() throws Exception {
		// Unlike the DOM path, a fresh factory is built on every call, and the catch below
		// swallows any exception from setFeature, leaving that parser with the implementation
		// defaults.
		SAXParserFactory saxFactory = SAXParserFactory.newInstance();
		try {
			// 禁止解析外部实体
			saxFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception ignore) {
			// 解析器不支持时保持缺省设置
		}
		SAXParser saxParser = null;
		try {
			saxParser = saxFactory.newSAXParser();
		} catch (SAXException saxe) {
			ExcAct.doHandle(saxe);
			throw new Exception(saxe.toString());
		} catch (ParserConfigurationException pce) {
			ExcAct.doHandle(pce);
			throw new Exception(pce.toString());
		}
		return saxParser;
	}

	/**
	 * 得到 TransformerFactory 对象
	 * @return TransformerFactory
	 */
	public static TransformerFactory getTransformerFactory() {
		// Created on first call and reused afterwards; no features are set on it.
		if (m_tfactory == null)
			m_tfactory = TransformerFactory.newInstance();
		return m_tfactory;
	}

	/**
	 * 得到Transformer对象
	 * @param xslFileName xsl文件的路径
	 * @return Transformer
	 * @throws Exception
	 */
	public static Transformer getTransformer(String xslFileName)
			throws Exception {
		TransformerFactory tfactory = getTransformerFactory();
		// The XSL location is turned into a URL by XMLUtil.createURL and read through its stream.
		InputStream xslStream = XMLUtil.createURL(xslFileName).openStream();
		Templates templates;
		try {
			templates = tfactory.newTemplates(new StreamSource(xslStream));
		} finally {
			// Closing in finally releases the stream whether compilation succeeds or throws; the
			// compiled Templates does not need it afterwards.
			xslStream.close();
		}
		// A new Transformer is produced per call from freshly compiled Templates, so callers get
		// separate instances.
		Transformer transformer = templates.newTransformer();
		return transformer;
	}
}
