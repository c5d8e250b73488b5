package com.neusoft.unieap.example.org.manager;

import com.neusoft.unieap.example.org.manager.person.PersonBean;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.org.PersonObj;
import com.neusoft.unieap.test.EAPTestCase;

import servletunit.HttpServletResponseSimulator;

/**
 * The organisation example: the persons page by page, and the person form built from the
 * basic and extended information settings (WEB-INF/conf/unieap/org).
 */
public class OrgJspToolTest extends EAPTestCase {

	public void testListsThePersons() throws Exception {
		getSession().setAttribute("userinfo", new PersonObj("admin", "admin", "admin"));
		setRequestPathInfo("/example/org/manager.do");
		addRequestParameter("method", "person");
		actionPerform();
		verifyForward("person");
		PersonBean page = (PersonBean) getRequest().getAttribute("personList");
		assertEquals(1, page.getNumber());
		assertTrue(page.getList().size() > 0);
		assertTrue(page.getList().get(0) instanceof Person);
	}

	/** The unit update form is filled from the DB org (ORG_UNIT joined with its ORG_UNIT_EXT row). */
	public void testTheUnitUpdateFormShowsTheUnit() throws Exception {
		setRequestPathInfo("/example/org/manager.do");
		addRequestParameter("method", "updateUnit");
		addRequestParameter("unitID", "root");
		actionPerform();
		String js = ((HttpServletResponseSimulator) getResponse()).getWriterBuffer().toString();
		assertTrue(js, js.indexOf("('org_unit_name').value = 'Head office'") > 0);
		assertTrue(js, js.indexOf("('org_unit_address').value = 'Main street 1'") > 0);
	}

	public void testTheAddFormFollowsTheSettings() throws Exception {
		setRequestPathInfo("/example/org/manager.do");
		addRequestParameter("method", "toPsnAddPage");
		actionPerform();
		verifyForward("psnedit");
		String html = (String) getRequest().getAttribute("edit");
		assertTrue(html, html.indexOf("<input type='text' name='org_person_account' value='' maxlength='32'>") >= 0);
		assertTrue(html, html.indexOf("<input type='hidden' name='org_person_password'") >= 0);
		assertTrue(html, html.indexOf("<option value='1' selected>Male</option>") > 0);
		assertTrue(html, html.indexOf("<input type='text' name='org_person_status' value='1' readonly>") > 0);
	}
}
