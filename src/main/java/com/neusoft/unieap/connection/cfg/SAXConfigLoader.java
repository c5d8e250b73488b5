/*
 * Parses a connection-pool XML file into a map from data source name to a Properties object of
 * settings. An element whose name starts with the c3p0, JNDI, XA or DRM prefix opens a section.
 * startElement creates that section's Properties with a provider tag, registers it under the
 * element's first attribute value and raises the section's flag. A child element that ends inside
 * a section is renamed through the matching table (c3p0s, jndis, xaconfigs, drm) and stored with
 * its trimmed text; the section's end tag clears its flag and reference. All state lives in the
 * instance, so one loader accumulates every file it parses.
 */
package com.neusoft.unieap.connection.cfg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class SAXConfigLoader implements ContentHandler{

	private String currentData = "";
	/**
	 * Result map keyed by each section element's first attribute value; a later section with the
	 * same name replaces the earlier one.
	 */
	private Map config = new HashMap();
	private Properties propertiesC3p0 = null;
	private Properties propertiesJndi = null;
	private Properties propertiesXa = null;
	private Properties propertiesDrm = null;
	
	private boolean isC3p0 = false;
	private boolean isJndi = false;
	private boolean isXaconfig = false;
	private boolean isDrmconfig = false;
	
	private final static String PREFIXC3P0 = "c3p0-connection";
	private final static String PREFIXJNDI = "jndi-connection";
	private final static String PREFIXXADATASOURCE = "xa-dataSource";
	private final static String PREFIXDRMDATASOURCE = "drm-connection";

	
	/**
	 * Tables that turn child element local names into property keys, one per section kind.
	 * Example: inside a c3p0 section, <max-pool-size>20</max-pool-size> sets
	 * "rbc.connection.default.maxPoolSize" to "20".
	 */
	private Map c3p0s = new HashMap();
	private Map jndis = new HashMap();
	private Map drm = new HashMap();
	private Map xaconfigs = new HashMap();
	
	public SAXConfigLoader() {
		c3p0s.put("url","rbc.connection.default.jdbcUrl");
		c3p0s.put("driverclass", "rbc.connection.default.driverClass");
		c3p0s.put("user", "rbc.connection.default.user");
		c3p0s.put("password", "rbc.connection.default.password");
		c3p0s.put("min-pool-size", "rbc.connection.default.minPoolSize");
		c3p0s.put("max-pool-size", "rbc.connection.default.maxPoolSize");
		c3p0s.put("checkout-timeout", "rbc.connection.default.checkoutTimeout");
		c3p0s.put("max-idle-time", "rbc.connection.default.maxIdleTime");
		c3p0s.put("idle-connection-test-period", "rbc.connection.default.idleConnectionTestPeriod");
		c3p0s.put("test-connection-on-checkin", "rbc.connection.default.testConnectionOnCheckIn");
		c3p0s.put("test-connection-on-checkout", "rbc.connection.default.testConnectionOnCheckOut");
		c3p0s.put("max-statements", "rbc.connection.default.maxStatements");
		c3p0s.put("max-statements-per-connection", "rbc.connection.default.maxStatementsPerConnection");
		c3p0s.put("acquire-increment", "rbc.connection.default.acquireIncrement");
		c3p0s.put("preferred-test-query", "rbc.connection.default.preferredTestQuery");
		xaconfigs.put("provider","rbc.connection.datasource.provider");
		xaconfigs.put("jndi-name", "rbc.connection.xa_datasource_jndi_name");
		jndis.put("jndi-name", "rbc.connection.datasource.jndiName");
		// webContainer-Name here and provider in XA sections write the same key; likewise
		// jndi-name in JNDI sections and datasource-name in DRM sections share
		// "rbc.connection.datasource.jndiName".
		jndis.put("webContainer-Name", "rbc.connection.datasource.provider");
		drm.put("datasource-name", "rbc.connection.datasource.jndiName");
	}
	
	/**
	 * Returns the instance's config map itself. A missing file becomes an Exception with a fixed
	 * message, a SAX error is wrapped, and other I/O errors propagate; the stream is closed in
	 * every case.
	 */
	public Map loadConfig(String fileName) throws Exception {
		InputStream in = null;
		try {
			File file = new File(fileName);
			try {
				in = new FileInputStream(file);
				InputSource ins = new InputSource(in);
				XMLReader parser = XMLReaderFactory.createXMLReader(
						"org.apache.xerces.parsers.SAXParser");
				parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
				parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				parser.setContentHandler(this);
				parser.parse(ins);
			} catch (SAXException e) {
				throw new Exception(e);
			} finally {
				if (in != null)
					in.close();
			}
		} catch (FileNotFoundException e) {
			throw new Exception("无法访问连接池配置文件 " + fileName);
		}
		return config;
	}

	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		currentData = "";
		if(qName.startsWith(PREFIXC3P0)){
			isC3p0 = true;
			propertiesC3p0 = new Properties();			
			// Each section kind stamps rbc.connection.provider with its own value (DEFAULT,
			// DATASOURCE, xaDatasource, DRM) and records its name under
			// unieap.connection.datasoucename.
			propertiesC3p0.setProperty("rbc.connection.provider", "DEFAULT");
			// The first attribute is used whatever its name. With no attributes, getValue(0)
			// returns null and setProperty throws NullPointerException.
			propertiesC3p0.setProperty("unieap.connection.datasoucename", atts.getValue(0));
			
			config.put(atts.getValue(0), propertiesC3p0);
		}
		if(qName.startsWith(PREFIXJNDI)){
			isJndi = true;
			propertiesJndi = new Properties();			
			propertiesJndi.setProperty("rbc.connection.provider", "DATASOURCE");
			propertiesJndi.setProperty("unieap.connection.datasoucename", atts.getValue(0));
			
			config.put(atts.getValue(0), propertiesJndi);
		}
		if(qName.startsWith(PREFIXXADATASOURCE)){
			isXaconfig = true;
			propertiesXa = new Properties();
			propertiesXa.setProperty("rbc.connection.provider", "xaDatasource");
			propertiesXa.setProperty("unieap.connection.datasoucename", atts.getValue(0));
			
			config.put(atts.getValue(0), propertiesXa);
		}
		if(qName.startsWith(PREFIXDRMDATASOURCE)){
			isDrmconfig = true;
			propertiesDrm = new Properties();			
			propertiesDrm.setProperty("rbc.connection.provider", "DRM");
			propertiesDrm.setProperty("unieap.connection.datasoucename", atts.getValue(0));
			
			config.put(atts.getValue(0), propertiesDrm);
		}
	}

	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		// The section flag decides which table applies when a name appears in several: "jndi-name"
		// is in both jndis and xaconfigs, so inside an xa-dataSource section (isJndi false) it
		// sets "rbc.connection.xa_datasource_jndi_name". If both sections were open, the JNDI
		// table would be checked first.
		currentData = currentData.trim();
		if(c3p0s.containsKey(localName)&&isC3p0){
			propertiesC3p0.setProperty((String)c3p0s.get(localName),currentData);
		}
		else if(jndis.containsKey(localName)&&isJndi){
			propertiesJndi.setProperty((String)jndis.get(localName),currentData);
		}
		else if(xaconfigs.containsKey(localName)&&isXaconfig){
			propertiesXa.setProperty((String)xaconfigs.get(localName),currentData);
		}
		else if(isDrmconfig&&drm.containsKey(localName)){
			propertiesDrm.setProperty((String)drm.get(localName),currentData);
		}
		// Runs after the property step. A section's own end tag is in no table, so it stores
		// nothing; returning after the first matching prefix closes only that section.
		if(localName.startsWith(PREFIXC3P0)){
			isC3p0 = false;
			propertiesC3p0 = null;
			return;
		}
		if(localName.startsWith(PREFIXJNDI)){
			isJndi = false;
			propertiesJndi= null;
			return;
		}
		if(localName.startsWith(PREFIXXADATASOURCE)){
			isXaconfig = false;
			propertiesXa = null;
			return;
		}
		if(localName.startsWith(PREFIXDRMDATASOURCE)){
			isDrmconfig = false;
			propertiesDrm = null;
			return;
		}
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		// currentData is reset when each element starts, and chunks of text are appended until it ends.
		currentData += new String(ch, start, length);
	}

	/**
	 * Whitespace the parser reports as ignorable is dropped and never reaches currentData.
	 */
	public void ignorableWhitespace(char[] ch, int start, int length)
			throws SAXException {
	}

	public void processingInstruction(String target, String data)
			throws SAXException {
	}

	public void skippedEntity(String name) throws SAXException {
	}

	public void setDocumentLocator(Locator locator) {
	}

	public void startDocument() throws SAXException {
	}

	public void endDocument() throws SAXException {
	}

	public void startPrefixMapping(String prefix, String uri) throws SAXException {
	}

	public void endPrefixMapping(String prefix) throws SAXException {
	}

}
