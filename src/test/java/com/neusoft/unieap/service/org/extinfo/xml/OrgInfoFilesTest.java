/*
 * Reads the org component's basic and extended information as OrgConfig holds it after
 * getActionServlet starts the web application. It also runs ExtinfoParser and BasicInfoParser
 * directly on a temporary file and on a missing file. The first two tests depend on the configured
 * files' counts, order and attribute values. The grade policy test rewrites the org component node
 * in memory and hands it to that component's handler. This sets OrgConfig's static filter fields
 * as a side effect that stays for the rest of the run.
 */
package com.neusoft.unieap.service.org.extinfo.xml;

import java.util.Vector;

import com.neusoft.unieap.config.OrgConfig;
import com.neusoft.unieap.service.org.basicinfo.xml.BasicInfoParser;
import com.neusoft.unieap.service.org.basicinfo.xml.XMLBasicInfo;
import com.neusoft.unieap.service.org.basicinfo.xml.XMLBasicInfoData;
import com.neusoft.unieap.service.org.basicinfo.xml.XMLBasicInfoDataProperty;
import com.neusoft.unieap.test.EAPTestCase;

/**
 * The basic and extended information files that the org component names, as the web app start reads them.
 */
public class OrgInfoFilesTest extends EAPTestCase {

	/**
	 * The path is relative to the working directory, so the missing-file test must run from the
	 * project root.
	 */
	private static final String DIR = "src/main/webapp/WEB-INF/conf/unieap/org/";

	public void testBasicInfoFile() {
		// OrgConfig.basicInfo is read only after this call, which loads the configuration.
		getActionServlet();
		XMLBasicInfo info = OrgConfig.basicInfo;
		assertEquals(3, info.getData().size());
		XMLBasicInfoData person = (XMLBasicInfoData) info.getData().get(0);
		assertEquals("person", person.getType());
		assertEquals("table", person.getStyle());
		XMLBasicInfoDataProperty account = (XMLBasicInfoDataProperty) person.getProperties().get(0);
		assertEquals("account", account.getName());
		// Attributes come back as strings, so the length is compared as "32", and an attribute
		// absent from the file gives null, as minLen shows.
		assertEquals("32", account.getMaxLen());
		assertEquals("false", account.getIsNullable());
		assertNull(account.getMinLen());
		// Index 3 is the person data's fourth property, whose default value is "1".
		assertEquals("1", ((XMLBasicInfoDataProperty) person.getProperties().get(3)).getDefaultValue());
	}

	public void testExtinfoFile() {
		getActionServlet();
		XMLExtinfo info = OrgConfig.extendInfo;
		assertEquals(3, info.getData().size());
		XMLExtinfoData person = (XMLExtinfoData) info.getData().get(0);
		assertEquals("ORG_PERSON_EXT", person.getTable());
		XMLExtinfoDataProperty email = (XMLExtinfoDataProperty) person.getProperties().get(0);
		assertEquals("EMAIL", email.getField());
		// A property without option children gives null options, not an empty Vector.
		assertNull(email.getOptions());
		Vector options = ((XMLExtinfoDataProperty) person.getProperties().get(1)).getOptions();
		assertEquals(2, options.size());
		XMLExtinfoDataPropertyOption male = (XMLExtinfoDataPropertyOption) options.get(0);
		assertEquals("Male", male.getDisplayValue());
		assertEquals("true", male.getSelected());
		// Only the option that carries the selected attribute has it set; the second option has
		// none and gives null.
		assertNull(((XMLExtinfoDataPropertyOption) options.get(1)).getSelected());
	}

	public void testFilterAndParams() throws Exception {
		java.io.File f = java.io.File.createTempFile("extinfo", ".xml");
		f.deleteOnExit();
		java.io.FileWriter w = new java.io.FileWriter(f);
		// A minimal file with one person property whose filter has two params; getParams is then
		// read as a map from param name to value.
		w.write("<extinfo><data type=\"person\"><property name=\"dept\" dataType=\"select\">"
				+ "<filter className=\"a.B\"><param name=\"kind\" value=\"1\"/><param name=\"all\" value=\"no\"/></filter>"
				+ "</property></data></extinfo>");
		w.close();
		// ExtinfoParser takes a file path, and getXmlExtinfo returns the parsed tree.
		XMLExtinfoData data = (XMLExtinfoData) new ExtinfoParser(f.getPath()).getXmlExtinfo().getData().get(0);
		XMLExtinfoDataPropertyFilter filter = ((XMLExtinfoDataProperty) data.getProperties().get(0)).getFilter();
		assertEquals("a.B", filter.getClassName());
		assertEquals("1", filter.getParams().get("kind"));
		assertEquals("no", filter.getParams().get("all"));
	}

	/** Grade policy on: the org component of EAPConfig.xml with isGradePolicy naming filter.xml, whose empty entries give the default filters. */
	public void testGradePolicyFilterFile() throws Exception {
		getActionServlet();
		// EAPConfig.xml is parsed afresh here, so the element appended below changes only this
		// in-memory document, never the file.
		org.w3c.dom.NodeList components = com.neusoft.unieap.misc.DOMTool.loadDocumentFromFile(
				new java.io.File("src/main/webapp/WEB-INF/conf/unieap/EAPConfig.xml")).getElementsByTagName("component");
		for (int i = 0; i < components.getLength(); i++) {
			org.w3c.dom.Element node = (org.w3c.dom.Element) components.item(i);
			if ("org".equals(node.getAttribute("name"))) {
				// appendChild returns the new isGradePolicy element, so the text naming filter.xml
				// becomes its child. The handler class named by the node is then created by
				// reflection and given the node, the servlet and an empty string.
				node.appendChild(node.getOwnerDocument().createElement("isGradePolicy")).appendChild(
						node.getOwnerDocument().createTextNode("WEB-INF/conf/unieap/org/filter.xml"));
				((com.neusoft.unieap.config.Component) Class.forName(node.getAttribute("handler")).newInstance())
						.dealNode(node, getActionServlet(), "");
			}
		}
		assertTrue(OrgConfig.isGradePolicy);
		// Each of the three filter class names must name a loadable class; otherwise Class.forName
		// throws and the test fails.
		Class.forName(OrgConfig.person_filter_className);
		Class.forName(OrgConfig.role_filter_className);
		Class.forName(OrgConfig.unit_filter_className);
	}

	public void testMissingFileGivesNothing() {
		// A missing file makes both parsers give null instead of throwing.
		assertNull(new ExtinfoParser(DIR + "none.xml").getXmlExtinfo());
		assertNull(new BasicInfoParser(DIR + "none.xml").getXmlBasicInfo());
	}
}
