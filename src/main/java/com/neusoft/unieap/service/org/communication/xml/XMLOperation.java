/*
 * Parses an org XML document into an XMLOrg object tree using Commons Digester. The constructor
 * stores the text and calls load, which builds a Digester from initDigester and parses the
 * string's UTF-8 bytes. The rules map org to an XMLOrg, and each org/data to an XMLOrgData filled
 * from its type, operation and method attributes and attached through addData. Each
 * org/data/property becomes an XMLOrgProperty whose properties come from its attributes and which
 * is attached through addProperty.
 */
package com.neusoft.unieap.service.org.communication.xml;

import com.neusoft.unieap.config.SystemConfig;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

import org.apache.commons.digester.Digester;
import org.apache.commons.logging.LogFactory;

public class XMLOperation {

	/**
	 * Holds the root of the last successful parse, and each call to load replaces it.
	 */
	private XMLOrg xmlOrg = null;
	private String xml;
	/**
	 * These class references are cached in static fields shared by all instances. initDigester
	 * loads each of them the first time it finds the field null.
	 */
	static Class xmlOrgClass;

	static Class xmlOrgDataClass;

	static Class xmlOrgPropertyClass;

	/**
	 * Parses at construction time. A parse error is logged and thrown on as a RuntimeException, so
	 * no XMLOperation without an XMLOrg reaches the caller.
	 */
	public XMLOperation(String strXML) {
		this.xml = strXML;
		this.load();
	}

	public XMLOrg getXmlOrg() {
		return xmlOrg;
	}

	public void setXmlOrg(XMLOrg xmlOrg) {
		this.xmlOrg = xmlOrg;
	}

	/**
	 * Can be called again to parse the same stored string, which builds a new tree.
	 */
	public void load() {
		Digester digester = initDigester();
		digester.setUseContextClassLoader(true);
		// Reject DOCTYPE declarations so external entities are never resolved
		try {
			// If the parser does not support this feature, the error is only logged and parsing
			// still goes ahead.
			digester.setFeature(
					"http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (Exception e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
		}
		try {
			// The string is encoded as UTF-8 and read back through a UTF-8 reader, so characters
			// round-trip whatever the platform's default charset is. Because a Reader is given,
			// the encoding named in the document's declaration plays no part.
			byte[] buf = xml.getBytes("UTF-8");
			ByteArrayInputStream is = new ByteArrayInputStream(buf);
			setXmlOrg((XMLOrg) digester.parse(new InputStreamReader(
					is, "UTF-8")));
			if (xmlOrg.getData() != null) {
				XMLOrgData data = (XMLOrgData) xmlOrg.getData().get(0);
				
			}
		} catch (Exception e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * A new Digester is built on every call, and only the class lookups are shared. Each
	 * CallMethod rule with one parameter takes that parameter from the named attribute of the data
	 * element.
	 */
	protected Digester initDigester() {
		Class clazz;
		Digester digester = new Digester();

		digester.setUseContextClassLoader(true);

		// Configure the processing rules
		if (xmlOrgClass == null) {
			try {
				xmlOrgClass = Class
						.forName("com.neusoft.unieap.service.org.communication.xml.XMLOrg");
			} catch (ClassNotFoundException e) {
				// This is thrown as an Error from initDigester, which load calls before its try
				// blocks, so it reaches the constructor's caller without being logged.
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		clazz = xmlOrgClass;
		digester.addObjectCreate("org", clazz);

		if (xmlOrgDataClass == null) {
			try {
				xmlOrgDataClass = Class
						.forName("com.neusoft.unieap.service.org.communication.xml.XMLOrgData");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		clazz = xmlOrgDataClass;
		digester.addObjectCreate("org/data", clazz);
		digester.addCallMethod("org/data", "setType", 1);
		digester.addCallParam("org/data", 0, "type");

		digester.addCallMethod("org/data", "setOperation", 1);
		digester.addCallParam("org/data", 0, "operation");

		digester.addCallMethod("org/data", "setMethod", 1);
		digester.addCallParam("org/data", 0, "method");
		digester.addSetNext("org/data", "addData");

		if (xmlOrgPropertyClass == null) {
			try {
				xmlOrgPropertyClass = Class
						.forName("com.neusoft.unieap.service.org.communication.xml.XMLOrgProperty");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		clazz = xmlOrgPropertyClass;
		digester.addObjectCreate("org/data/property", clazz);
		// Each attribute of a property element sets the XMLOrgProperty property of the same name,
		// for example name and value.
		digester.addSetProperties("org/data/property");
		digester.addSetNext("org/data/property", "addProperty");

		return (digester);

	}

	/**
	 * Builds a sample document with one person and no method attribute, parses it, and prints the
	 * exception message if parsing fails.
	 */
	public static void main(String[] args) {
		try {

			StringBuffer buf = new StringBuffer();
			buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
			buf.append("<org>");
			buf.append("<data type=\"person\" operation=\"insert\">");

			buf
					.append("<property name=\"id\" value=\"19646fd:f61c960e2a:-7ffe\"/>");
			buf.append("<property name=\"fullname\" value=\"abc\"/>");

			buf.append("</data>");

			buf.append("</org>");
			String xmlStr = buf.toString();
			System.out.println("hello!");
			XMLOperation oper = new XMLOperation(xmlStr);
			oper.load();
			System.out.println("success!");
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

}
