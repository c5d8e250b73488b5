/*
 * Drives the listAccounts servlet without a container: it finds the servlet class in web.xml,
 * creates it, and feeds it mock requests. Every request goes through call, which turns the written
 * body into JSON, or into null when nothing is written. list builds the paging GET with an
 * optional one-column filter, and addRow posts a one-row add and then reads back the generated id
 * by filtering on the name. The tests share the database rows, so each test deletes the rows it
 * adds and totalCounts comes back to its starting value.
 */
package com.neusoft.unieap.example.ext.gridDemo.action;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServlet;

import junit.framework.TestCase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;

/**
 * The grid example's servlet as web.xml declares it, on the ACCOUNT rows of db/examples.sql.
 */
public class ListAccountsServletTest extends TestCase {

	/**
	 * Created again by every setUp, so no servlet state carries from one test into the next.
	 */
	private HttpServlet servlet;

	protected void setUp() throws Exception {
		// Reads web.xml as UTF-8 text. The pattern takes the servlet-class that directly follows
		// the listAccounts servlet-name, with only whitespace allowed between the two tags.
		String webXml = new String(java.nio.file.Files.readAllBytes(new File("src/main/webapp/WEB-INF/web.xml").toPath()), "UTF-8");
		Matcher m = Pattern.compile("<servlet-name>listAccounts</servlet-name>\\s*<servlet-class>([^<]+)</servlet-class>").matcher(webXml);
		// If there is no match, the test fails here, before any class is loaded.
		assertTrue(m.find());
		// newInstance needs a public no-argument constructor, and init with an empty mock config
		// runs the servlet's own start-up as a container would.
		servlet = (HttpServlet) Class.forName(m.group(1)).newInstance();
		servlet.init(new MockServletConfig());
	}

	private JSONObject call(MockHttpServletRequest request) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);
		String out = response.getContentAsString();
		// An empty body gives null instead of a parse error, so adds, edits and deletes that write
		// nothing still pass. Only list results are safe to chain getJSONArray on.
		return out.length() == 0 ? null : new JSONObject(out);
	}

	/** adds a row of that name and answers its id */
	private String addRow(String name) throws Exception {
		MockHttpServletRequest add = new MockHttpServletRequest("POST", "/example/ext/gridDemo/listAccounts");
		add.addParameter("newRcords", "1");
		add.addParameter("records", "[{\"name\":\"" + name + "\"}]");
		call(add);
		// The id comes from the first row of the name-filtered list, so the name must be unique;
		// callers append currentTimeMillis to make it so.
		return call(list("name", name)).getJSONArray("root").getJSONObject(0).getString("id");
	}

	/**
	 * limit 20 and start 0 ask for the first page, yet the first test expects a page of 2 rows out
	 * of at least 3. newPageSize 2 is therefore what sets the page length.
	 */
	private MockHttpServletRequest list(String filterTxt, String filterValue) {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/example/ext/gridDemo/listAccounts");
		request.addParameter("limit", "20");
		request.addParameter("start", "0");
		request.addParameter("newPageSize", "2");
		// Without filterTxt no filter pair is sent, and every row counts toward totalCounts.
		if (filterTxt != null) {
			request.addParameter("filterTxt", filterTxt);
			request.addParameter("filterValue", filterValue);
		}
		return request;
	}

	public void testListsPagesFiltersAddsAndDeletesAccounts() throws Exception {
		JSONObject page = call(list(null, null));
		// total is kept so the end of the test can check that the add and the delete leave the row
		// count as it was.
		int total = page.getInt("totalCounts");
		assertTrue(total >= 3);
		assertEquals(2, page.getJSONArray("root").length());

		// The seeded rows must give exactly one match for this filter, and that row must carry the
		// expected email.
		JSONObject li = call(list("name", "Li S"));
		assertEquals(1, li.getInt("totalCounts"));
		assertEquals("lisi@example.com", li.getJSONArray("root").getJSONObject(0).getString("email"));

		// The millisecond suffix keeps the name apart from rows left by earlier runs, so the
		// filtered list finds just this row.
		String name = "Added " + System.currentTimeMillis();
		MockHttpServletRequest add = new MockHttpServletRequest("POST", "/example/ext/gridDemo/listAccounts");
		add.addParameter("newRcords", "1");
		add.addParameter("records", "[{\"name\":\"" + name + "\",\"email\":\"added@example.com\"}]");
		assertTrue(call(add).has("result"));
		JSONArray added = call(list("name", name)).getJSONArray("root");
		assertEquals(1, added.length());
		String id = added.getJSONObject(0).getString("id");

		// An inline update changes one column of the row named by id. The list request afterwards
		// reads phone back to confirm it.
		MockHttpServletRequest edit = new MockHttpServletRequest("POST", "/example/ext/gridDemo/listAccounts");
		edit.addParameter("inlineUpdate", "1");
		edit.addParameter("id", id);
		edit.addParameter("field", "phone");
		edit.addParameter("newValue", "110");
		call(edit);
		assertEquals("110", call(list("name", name)).getJSONArray("root").getJSONObject(0).getString("phone"));

		MockHttpServletRequest del = new MockHttpServletRequest("POST", "/example/ext/gridDemo/listAccounts");
		del.addParameter("delRecords", "[{\"id\":\"" + id + "\"}]");
		call(del);
		// After the delete the count must equal the total read at the start, which proves the
		// added row is gone.
		assertEquals(total, call(list(null, null)).getInt("totalCounts"));
	}

	/** An inline update names a column of the grid; the key column id is not one, and the row keeps its id. */
	public void testAnInlineUpdateLeavesTheKey() throws Exception {
		String name = "Keyed " + System.currentTimeMillis();
		String id = addRow(name);
		try {
			MockHttpServletRequest edit = new MockHttpServletRequest("POST", "/example/ext/gridDemo/listAccounts");
			edit.addParameter("inlineUpdate", "1");
			edit.addParameter("id", id);
			edit.addParameter("field", "id");
			// The update names the key column itself. The row is then found by its unique name and
			// must still carry the id it had before.
			edit.addParameter("newValue", "4");
			call(edit);
			assertEquals(id, call(list("name", name)).getJSONArray("root").getJSONObject(0).getString("id"));
		} finally {
			MockHttpServletRequest clean = new MockHttpServletRequest("POST", "/example/ext/gridDemo/listAccounts");
			clean.addParameter("delRecords", "[{\"id\":\"" + id + "\"}]");
			call(clean);
		}
	}

	/** A row another user deleted already is skipped; the rest of the request is deleted. */
	public void testDeletesTheRestWhenARowIsGoneAlready() throws Exception {
		String name = "Gone " + System.currentTimeMillis();
		String id = addRow(name);
		MockHttpServletRequest del = new MockHttpServletRequest("POST", "/example/ext/gridDemo/listAccounts");
		// The first entry names an id no row has. The row added above must still be gone
		// afterwards, so the missing id does not stop the deletes that follow it.
		del.addParameter("delRecords", "[{\"id\":\"no such id\"},{\"id\":\"" + id + "\"}]");
		try {
			call(del);
			// Zero rows under the unique name means the second entry was deleted.
			assertEquals(0, call(list("name", name)).getInt("totalCounts"));
		} finally {
			// Repeats the delete in case the request under test left the row. When the row is
			// already gone, this deletes nothing.
			MockHttpServletRequest clean = new MockHttpServletRequest("POST", "/example/ext/gridDemo/listAccounts");
			clean.addParameter("delRecords", "[{\"id\":\"" + id + "\"}]");
			call(clean);
		}
	}
}
