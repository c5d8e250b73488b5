package com.neusoft.unieap.service.org.extinfo.xml;

import java.util.Vector;

import junit.framework.TestCase;

import com.neusoft.unieap.service.org.basicinfo.xml.BasicInfoParser;
import com.neusoft.unieap.service.org.basicinfo.xml.XMLBasicInfo;
import com.neusoft.unieap.service.org.basicinfo.xml.XMLBasicInfoData;
import com.neusoft.unieap.service.org.basicinfo.xml.XMLBasicInfoDataProperty;

/**
 * The basic and extended information files that the org component names.
 */
public class OrgInfoFilesTest extends TestCase {

	private static final String DIR = "src/main/webapp/WEB-INF/conf/unieap/org/";

	public void testBasicInfoFile() {
		XMLBasicInfo info = new BasicInfoParser(DIR + "basicinfo.xml").getXmlBasicInfo();
		assertEquals(3, info.getData().size());
		XMLBasicInfoData person = (XMLBasicInfoData) info.getData().get(0);
		assertEquals("person", person.getType());
		assertEquals("table", person.getStyle());
		XMLBasicInfoDataProperty account = (XMLBasicInfoDataProperty) person.getProperties().get(0);
		assertEquals("account", account.getName());
		assertEquals("32", account.getMaxLen());
		assertEquals("false", account.getIsNullable());
		assertNull(account.getMinLen());
		assertEquals("1", ((XMLBasicInfoDataProperty) person.getProperties().get(3)).getDefaultValue());
	}

	public void testExtinfoFile() {
		XMLExtinfo info = new ExtinfoParser(DIR + "extinfo.xml").getXmlExtinfo();
		assertEquals(3, info.getData().size());
		XMLExtinfoData person = (XMLExtinfoData) info.getData().get(0);
		assertEquals("ORG_PERSON_EXT", person.getTable());
		XMLExtinfoDataProperty email = (XMLExtinfoDataProperty) person.getProperties().get(0);
		assertEquals("EMAIL", email.getField());
		assertNull(email.getOptions());
		Vector options = ((XMLExtinfoDataProperty) person.getProperties().get(1)).getOptions();
		assertEquals(2, options.size());
		XMLExtinfoDataPropertyOption male = (XMLExtinfoDataPropertyOption) options.get(0);
		assertEquals("Male", male.getDisplayValue());
		assertEquals("true", male.getSelected());
		assertNull(((XMLExtinfoDataPropertyOption) options.get(1)).getSelected());
	}

	public void testFilterAndParams() throws Exception {
		java.io.File f = java.io.File.createTempFile("extinfo", ".xml");
		f.deleteOnExit();
		java.io.FileWriter w = new java.io.FileWriter(f);
		w.write("<extinfo><data type=\"person\"><property name=\"dept\" dataType=\"select\">"
				+ "<filter className=\"a.B\"><param name=\"kind\" value=\"1\"/><param name=\"all\" value=\"no\"/></filter>"
				+ "</property></data></extinfo>");
		w.close();
		XMLExtinfoData data = (XMLExtinfoData) new ExtinfoParser(f.getPath()).getXmlExtinfo().getData().get(0);
		XMLExtinfoDataPropertyFilter filter = ((XMLExtinfoDataProperty) data.getProperties().get(0)).getFilter();
		assertEquals("a.B", filter.getClassName());
		assertEquals("1", filter.getParams().get("kind"));
		assertEquals("no", filter.getParams().get("all"));
	}

	public void testMissingFileGivesNothing() {
		assertNull(new ExtinfoParser(DIR + "none.xml").getXmlExtinfo());
		assertNull(new BasicInfoParser(DIR + "none.xml").getXmlBasicInfo());
	}
}
