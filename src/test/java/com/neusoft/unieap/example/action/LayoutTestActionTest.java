package com.neusoft.unieap.example.action;

import com.neusoft.unieap.example.form.LayoutTestForm;
import com.neusoft.unieap.test.EAPTestCase;

/**
 * The layout example takes its form and sets the default skin in the session.
 */
public class LayoutTestActionTest extends EAPTestCase {

	public void testSetsTheDefaultSkin() {
		setRequestPathInfo("/example/layoutTest.do");
		addRequestParameter("skin", "skin2");
		addRequestParameter("text", "hello");
		actionPerform();
		verifyForward("change");
		assertEquals("hello", ((LayoutTestForm) getActionForm()).getText());
		assertNotNull(getSession().getAttribute("fr.improve.struts.taglib.layout.util.LayoutUtils.SKIN"));
	}
}
