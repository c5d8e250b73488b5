/*
 * Saves page resources of an application through one savePageResource call that carries JSON
 * arrays of records to add, delete and update, then reads them back by application name. The test
 * adds one record and checks the listing holds it alone. It expects a second identical add to
 * answer fail and deletes the record by id in finally. An application with no resources is
 * expected to list as an empty answer.
 */
package com.neusoft.unieap.service.orgnization.action;

import com.neusoft.unieap.test.EAPTestCase;

/**
 * Recording the controlled page resources of an application through /orgnization/pageResource.do.
 */
public class PageResouceActionTest extends EAPTestCase {

	private String perform(String method, String[][] params) {
		clearRequestParameters();
		setRequestPathInfo("/orgnization/pageResource.do");
		addRequestParameter("method", method);
		for (int i = 0; i < params.length; i++)
			addRequestParameter(params[i][0], params[i][1]);
		actionPerform();
		return takeWritten();
	}

	/**
	 * The update array is always posted empty, so each call here only adds, only deletes, or both.
	 */
	private String save(String add, String delete) {
		return perform("savePageResource", new String[][] { { "newPageResource", add },
				{ "deletePageResource", delete }, { "updatePageResource", "[]" } });
	}

	public void testSaveListDelete() throws Exception {
		String record = "{appName:'testapp',inputType:'unieap:input',securityID:'btnSave',url:'testapp/a.jsp',menuName:'m1'}";
		assertEquals("", save("[" + record + "]", "[]"));
		org.json.JSONArray list = new org.json.JSONObject(perform("getPageResourceByAppName",
				new String[][] { { "appName", "testapp" } })).getJSONArray("datalist");
		// The id is read before the assertions so the finally block can delete the record even
		// when they fail.
		String id = list.getJSONObject(0).getString("id");
		try {
			assertEquals(1, list.length());
			assertEquals("btnSave", list.getJSONObject(0).getString("securityID"));
			// the same url and security ID again breaks the uniqueness
			assertEquals("fail", save("[" + record + "]", "[]"));
		} finally {
			save("[]", "[{id:'" + id + "'}]");
		}
		assertEquals("", perform("getPageResourceByAppName", new String[][] { { "appName", "testapp" } }));
	}
}
