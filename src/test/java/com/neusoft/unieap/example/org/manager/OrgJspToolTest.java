/*
 * Drives the organisation manager action, whose forms come back as HTML strings in the request
 * attribute edit, and saves by posting what those forms hold. save fetches a form, collects each
 * input's name and value, then appends the test's own pairs and posts everything to the save
 * method. perform resets the harness before each request, so every call gets a fresh request and
 * session with admin signed in again. Persons, roles and units the tests add are removed by a
 * final psnSave, roleSave or unitSave carrying the id as personlist, rolelist or unitlist.
 */
package com.neusoft.unieap.example.org.manager;

import com.neusoft.unieap.example.org.manager.person.PersonBean;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.org.PersonObj;
import com.neusoft.unieap.test.EAPTestCase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import servletunit.HttpServletResponseSimulator;

/**
 * The organisation example: the persons page by page, and the person form built from the
 * basic and extended information settings (WEB-INF/conf/unieap/org).
 */
public class OrgJspToolTest extends EAPTestCase {

	public void testListsThePersons() throws Exception {
		// The person list request needs a signed-in person in userinfo.
		getSession().setAttribute("userinfo", new PersonObj("admin", "admin", "admin"));
		setRequestPathInfo("/example/org/manager.do");
		addRequestParameter("method", "person");
		actionPerform();
		verifyForward("person");
		PersonBean page = (PersonBean) getRequest().getAttribute("personList");
		// Without a page parameter, the first page, number 1, is returned.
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
		// The name and address come from the unit row and its extension row in the database.
		assertTrue(js, js.indexOf("('org_unit_name').value = 'Head office'") > 0);
		assertTrue(js, js.indexOf("('org_unit_address').value = 'Main street 1'") > 0);
	}

	public void testTheAddFormFollowsTheSettings() throws Exception {
		setRequestPathInfo("/example/org/manager.do");
		addRequestParameter("method", "toPsnAddPage");
		actionPerform();
		verifyForward("psnedit");
		String html = (String) getRequest().getAttribute("edit");
		// The settings give an empty account with maxlength 32, a hidden password, Male selected
		// by default and a read-only status of 1.
		assertTrue(html, html.indexOf("<input type='text' name='org_person_account' value='' maxlength='32'>") >= 0);
		assertTrue(html, html.indexOf("<input type='hidden' name='org_person_password'") >= 0);
		assertTrue(html, html.indexOf("<option value='1' selected>Male</option>") > 0);
		assertTrue(html, html.indexOf("<input type='text' name='org_person_status' value='1' readonly>") > 0);
	}

	/**
	 * The forms toPsnAddPage and roledit build from basicinfo.xml and extinfo.xml add a person, then
	 * update him, and add a role and a unit with their ID fields filled.
	 */
	public void testTheFormsSaveAPersonAndARole() throws Exception {
		// No org_person_id is posted, so the save adds the person, and the add message is
		// expected.
		assertEquals("增加成功。", save("toPsnAddPage", "psnSave",
				new String[] { "org_person_account", "psnadd1", "org_person_fullname", "psnadd1" }));
		Person added = OrgFactory.getOrgFactory().getOrg().getPsnByAccount("psnadd1");
		try {
			// The same add form, now with org_person_id, makes the save an update that changes the
			// full name to psnadd2.
			assertEquals("修改成功。", save("toPsnAddPage", "psnSave", new String[] { "org_person_id", added.getID(),
					"org_person_account", "psnadd1", "org_person_fullname", "psnadd2" }));
			assertEquals("psnadd2", OrgFactory.getOrgFactory().getOrg().getPsnByID(added.getID()).getFullName());
		} finally {
			// Removes the person even when an assertion above fails.
			perform("psnSave", new String[] { "personlist", added.getID() });
		}
		assertEquals("增加成功。", save("roledit", "roleSave", new String[] { "org_role_id", "roleadd1", "org_role_name", "roleadd1" }));
		// The role's id is looked up by its name, because the form posted the name and not the
		// generated id.
		perform("roleSave", new String[] { "rolelist", OrgFactory.getOrgFactory().getOrg().getRoleByName("roleadd1").getID() });
		// parentunitid root places the new unit under the root unit. It is removed at once through
		// its id looked up by name.
		assertEquals("增加成功。", save("unitedit", "unitSave", new String[] { "parentunitid", "root", "org_unit_id", "unitadd1", "org_unit_name", "unitadd1" }));
		perform("unitSave", new String[] { "unitlist", OrgFactory.getOrgFactory().getOrg().getUnitByName("unitadd1").getID() });
	}

	/** The person update form comes without the stored password, and saving it as it comes keeps it. */
	public void testTheUpdateFormKeepsThePassword() throws Exception {
		// Adds the person with the password secret1.
		save("toPsnAddPage", "psnSave", new String[] { "org_person_account", "psnadd1", "org_person_fullname", "psnadd1",
				"org_person_password", "secret1" });
		String id = OrgFactory.getOrgFactory().getOrg().getPsnByAccount("psnadd1").getID();
		try {
			String html = (String) perform("toPsnUpdatePage", new String[] { "personlist", id }).getAttribute("edit");
			// The update form must not contain the stored password text.
			assertTrue(html, html.indexOf("secret1") < 0);
			// Posts the add form's fields, including the password field as the form gives it, and
			// the stored password must still be secret1 afterwards.
			assertEquals("修改成功。", save("toPsnAddPage", "psnSave", new String[] { "org_person_id", id,
					"org_person_account", "psnadd1", "org_person_fullname", "psnadd2" }));
			assertEquals("secret1", OrgFactory.getOrgFactory().getOrg().getPsnByID(id).getPassword());
		} finally {
			perform("psnSave", new String[] { "personlist", id });
		}
	}

	/** Posts the fields of the form that formMethod builds, with the values given. */
	private String save(String formMethod, String method, String[] values) throws Exception {
		// Matches only inputs whose attributes come in the order type, name, value with single
		// quotes. Select fields are not collected.
		Matcher field = Pattern.compile("<input type='\\w+' name='(\\w+)' value='([^']*)'")
				.matcher((String) perform(formMethod, new String[0]).getAttribute("edit"));
		List posted = new ArrayList();
		// Each match adds two entries, name then value, which perform reads back in pairs.
		while (field.find())
			posted.addAll(Arrays.asList(new String[] { field.group(1), field.group(2) }));
		// The test's pairs come after the form's, so where a name repeats, the test's value is the
		// one added last.
		posted.addAll(Arrays.asList(values));
		// The action puts its result message in OPresult, and that message is what save returns.
		return (String) perform(method, (String[]) posted.toArray(new String[0])).getAttribute("OPresult");
	}

	private HttpServletRequest perform(String method, String[] values) throws Exception {
		// tearDown followed by setUp discards the previous request, session and parameters, so
		// values from an earlier call cannot leak in.
		tearDown();
		setUp();
		getSession().setAttribute("userinfo", new PersonObj("admin", "admin", "admin"));
		setRequestPathInfo("/example/org/manager.do");
		addRequestParameter("method", method);
		// values is a flat list of name and value pairs, so an odd length fails at the last name.
		for (int i = 0; i < values.length; i += 2)
			addRequestParameter(values[i], values[i + 1]);
		actionPerform();
		return getRequest();
	}
}
