/*
 * Drives the "datapriv" commands through the inherited call(type, command, param) and checks their
 * answers. Each filter is added with execfilteradd from one semicolon-separated string. It is then
 * read back through getFilterListView or getViewVector, or probed with a second execprivedit
 * grant. Every filter id a test creates is one of the five SEC_ ids that tearDown deletes from the
 * four filter tables, so a test using another id would leave its rows for later runs.
 */
package com.neusoft.unieap.service.security.data.toollistener.server;

import com.neusoft.unieap.test.ToolListenerTestCase;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.util.Vector;

/**
 * The tool listener's "datapriv" commands (mapping.xml): a row filter is added and listed.
 */
public class DataPrivCommandTest extends ToolListenerTestCase {

	/**
	 * Runs after every test, passed or failed, so a rerun starts without the filter rows an
	 * earlier run added.
	 */
	protected void tearDown() throws Exception {
		String[] tables = { "s_data_filter", "s_data_filter_tab_list", "s_data_filter_value", "s_data_filter_psn_map" };
		for (int i = 0; i < tables.length; i++)
			CommonDataAccessApplogic.getInstance().executeUpdate(null,
					"delete from " + tables[i] + " where filter_id in (?, ?, ?, ?, ?)", new Object[] { "SEC_F1", "SEC_C1", "SEC_F2", "SEC_R1", "SEC_R2" });
		super.tearDown();
	}

	/**
	 * Wraps one string in a Vector, the parameter shape these commands take for a single argument
	 * string.
	 */
	private Vector args(String arg) {
		Vector v = new Vector();
		v.add(arg);
		return v;
	}

	public void testAddAndListARowFilter() throws Exception {
		// filterID;filterflag;tabName;dataSource;filterDesc;colName;operType;colValue
		Vector answer = (Vector) call("datapriv", "execfilteradd",
				args("SEC_F1;0;UP_RES_PAGE;UNIEAP;pages of app a;APP_NAME;=;a"));
		// A successful add answers a Vector whose first element is the text True.
		assertEquals("True", answer.get(0));
		Vector filters = (Vector) call("datapriv", "getFilterListView", null);
		// The listing joins the id, the table name and the description with semicolons. The table
		// name comes back in lower case although it was added in upper case. The whole listing is
		// the failure message.
		assertTrue(filters.toString(), filters.toString().indexOf("SEC_F1;up_res_page;pages of app a") >= 0);
	}

	/** A person given a second row filter on the column of the first is asked to confirm. */
	public void testARowFilterOnAColumnAlreadyFilteredIsReported() throws Exception {
		call("datapriv", "execfilteradd", args("SEC_F1;0;UP_RES_PAGE;UNIEAP;app a;APP_NAME;=;a"));
		call("datapriv", "execfilteradd", args("SEC_F2;0;UP_RES_PAGE;UNIEAP;app b;APP_NAME;=;b"));
		// The grant for execprivedit has four positional elements: a code, an array of filter ids,
		// and two flag strings. Only element 1 changes between the two calls.
		Vector grant = new Vector();
		grant.add("010000");
		grant.add(new String[] { "SEC_F1" });
		grant.add("0");
		grant.add("true");
		assertEquals("True", ((Vector) call("datapriv", "execprivedit", grant)).get(0));
		grant.set(1, new String[] { "SEC_F2" });
		// The second grant, on the same column APP_NAME as SEC_F1, is answered with text that
		// names SEC_F2 rather than plain True.
		String answer = ((Vector) call("datapriv", "execprivedit", grant)).get(0).toString();
		assertTrue(answer, answer.indexOf("SEC_F2") >= 0);
	}

	/** A row filter without values is listed with the fields in the places of one with values. */
	public void testRowFilterWithoutValuesKeepsTheFieldPlaces() throws Exception {
		assertEquals("True", ((Vector) call("datapriv", "execfilteradd",
				args("SEC_R1;0;UP_RES_PAGE;UNIEAP;app a;APP_NAME;=;a"))).get(0));
		assertEquals("True", ((Vector) call("datapriv", "execfilteradd",
				args("SEC_R2;0;UP_RES_PAGE;UNIEAP;app b;APP_NAME;=;b"))).get(0));
		// Deleting SEC_R2's value rows in the database gives a filter with no values, which no
		// command used here creates.
		CommonDataAccessApplogic.getInstance().executeUpdate(null,
				"delete from s_data_filter_value where filter_id = ?", new Object[] { "SEC_R2" });
		// getViewVector takes the view name followed by a semicolon-separated string. Element 1 of
		// its answer is the vector of rows.
		Vector view = args("rowpriv");
		view.add("1000;1");
		Vector rows = (Vector) ((Vector) call("datapriv", "getViewVector", view)).get(1);
		String[] withValues = null;
		String[] withoutValues = null;
		// Rows of other filters may be present, so the two rows are picked by their id prefix.
		for (int i = 0; i < rows.size(); i++) {
			String row = rows.get(i).toString();
			// Splitting with limit -1 keeps trailing empty fields, so a row that ends in empty
			// values still has its full field count.
			if (row.startsWith("SEC_R1;"))
				withValues = row.split(";", -1);
			else if (row.startsWith("SEC_R2;"))
				withoutValues = row.split(";", -1);
		}
		// Equal lengths show that the absent values leave empty fields in place instead of
		// shifting later fields left. Fields 5 and 6 are empty, and field 7 matches the row with
		// values.
		assertEquals(rows.toString(), withValues.length, withoutValues.length);
		assertEquals("", withoutValues[5]);
		assertEquals("", withoutValues[6]);
		assertEquals(withValues[7], withoutValues[7]);
	}

	/** A column filter on two columns is listed once. */
	public void testColumnFilterOnTwoColumnsIsListedOnce() throws Exception {
		// Flag 1 marks a column filter, whose string stops after the column name, with no operator
		// or value.
		assertEquals("True", ((Vector) call("datapriv", "execfilteradd",
				args("SEC_C1;1;UP_RES_PAGE;UNIEAP;two columns;APP_NAME"))).get(0));
		// execcolpriv takes the filter id, a semicolon, then a comma-separated list of columns.
		assertEquals("True", ((Vector) call("datapriv", "execcolpriv", args("SEC_C1;APP_NAME,URL"))).get(0));
		String filters = call("datapriv", "getFilterListView", null).toString();
		// The first and last positions of "SEC_C1;" are equal only when the id occurs once in the
		// listing, or not at all, when both are -1.
		assertEquals(filters, filters.indexOf("SEC_C1;"), filters.lastIndexOf("SEC_C1;"));
	}
}
