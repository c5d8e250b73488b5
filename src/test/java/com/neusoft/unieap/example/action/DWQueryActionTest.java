package com.neusoft.unieap.example.action;

import com.neusoft.unieap.test.EAPTestCase;

import java.util.Vector;

/**
 * The data window query example reads the values of the posted query window of the window "emp".
 */
public class DWQueryActionTest extends EAPTestCase {

	public void testReadsTheQueryValues() throws Exception {
		setRequestPathInfo("/example/dwQuery.do");
		addRequestParameter("method", "deal");
		addRequestParameter("dwQueryXml_emp", "<filters><filter index=\"1\" title=\"Name\" filterName=\"ename\" operator=\"=\""
				+ " dataType=\"12\" type=\"text\" value=\"ALLEN\"/><filter index=\"2\" title=\"Dept\" filterName=\"deptno\""
				+ " operator=\"=\" dataType=\"12\" type=\"text\" value=\"10\"/></filters>");
		actionPerform();
		verifyForward("success");
		Vector values = (Vector) getRequest().getAttribute("dwFilterValues");
		assertEquals(2, values.size());
		assertEquals("ALLEN", values.get(0));
	}
}
