/*
 * Checks that an XMLOperation built from an org message string gives its data elements in document
 * order. Each element carries a type, an operation, an optional method and its properties keyed by
 * name. A malformed message must make the constructor throw a RuntimeException that carries a
 * cause.
 */
package com.neusoft.unieap.service.org.communication.xml;

import java.util.HashMap;

import junit.framework.TestCase;

public class XMLOperationTest extends TestCase {

	public void testParsesOrgMessage() {
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><org>"
				+ "<data type=\"person\" operation=\"query\" method=\"queryByPsnID\">"
				+ "<property name=\"id\" value=\"p1\"/><property name=\"account\" value=\"\u5f20\u4e09\"/>"
				+ "</data><data type=\"role\" operation=\"delete\"><property name=\"id\" value=\"r1\"/></data></org>";
		// The message is parsed in the constructor, and the getter only reads the parsed tree.
		XMLOrg org = new XMLOperation(xml).getXmlOrg();
		assertEquals(2, org.getData().size());
		XMLOrgData person = (XMLOrgData) org.getData().get(0);
		assertEquals("person", person.getType());
		assertEquals("query", person.getOperation());
		assertEquals("queryByPsnID", person.getMethod());
		HashMap properties = person.getProperties();
		assertEquals("p1", ((XMLOrgProperty) properties.get("id")).getValue());
		assertEquals("\u5f20\u4e09", ((XMLOrgProperty) properties.get("account")).getValue());
		XMLOrgData role = (XMLOrgData) org.getData().get(1);
		// The role element has no method attribute, so getMethod must give null, not an empty
		// string.
		assertNull(role.getMethod());
		assertEquals("r1", ((XMLOrgProperty) role.getProperties().get("id")).getValue());
	}

	public void testMalformedMessageIsRefused() {
		try {
			new XMLOperation("<org><data type=\"person\">");
			fail("a malformed message gave an XMLOperation");
		} catch (RuntimeException e) {
			// The cause must be set, so a RuntimeException thrown without the underlying parse
			// error would fail here.
			assertNotNull(e.getCause());
		}
	}

	public void testMainRuns() {
		// main gets an empty argument array, and the test passes if it returns without throwing.
		XMLOperation.main(new String[0]);
	}
}
