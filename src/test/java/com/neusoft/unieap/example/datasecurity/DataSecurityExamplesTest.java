/*
 * Creates, lists, edits and deletes data filters through the example actions, then reads back what
 * the filter service or the action's answer shows. perform sends one request and returns the text
 * it wrote, which is "SUCCESS" for a kept filter. Every test shares the service singleton and the
 * ids DS_ROW1, DS_ROW2, DS_EXP, DS_COL and DS_ROLE, and tearDown empties the role's filters and
 * then removes those ids after each test.
 */
package com.neusoft.unieap.example.datasecurity;

import com.neusoft.unieap.example.datasecurity.row.DataRowDesc;
import com.neusoft.unieap.service.security.data.newdata.DataFilterInterationImpl;
import com.neusoft.unieap.test.EAPTestCase;

import java.util.Collections;
import java.util.List;

/**
 * The data security examples: row, expression-row and column filters kept through the data
 * security service (UP_SECURITY_DATA_FILTER*), a role's filters, and the table and column lists of
 * a data source for their forms.
 */
public class DataSecurityExamplesTest extends EAPTestCase {

	/**
	 * The service instance that tearDown and the direct checks use.
	 */
	private DataFilterInterationImpl filters;

	protected void setUp() throws Exception {
		super.setUp();
		// Starts the web app before the singleton is fetched, so the service runs on the
		// configured data source.
		getActionServlet();
		filters = DataFilterInterationImpl.getInstance();
	}

	protected void tearDown() throws Exception {
		// The role's filter list is emptied first, before the filters it may name are removed.
		filters.createRoleFilterMap("DS_ROLE", Collections.EMPTY_LIST);
		filters.removeRowFilter("DS_ROW1");
		filters.removeRowFilter("DS_ROW2");
		filters.removeExpRowFilter("DS_EXP");
		filters.removeColFilter("DS_COL");
		super.tearDown();
	}

	/**
	 * Each call clears the previous request's parameters, so no value leaks from one step into the
	 * next. Each pair is a name and a value.
	 */
	private String perform(String path, String[][] params) {
		clearRequestParameters();
		setRequestPathInfo(path);
		for (int i = 0; i < params.length; i++)
			addRequestParameter(params[i][0], params[i][1]);
		actionPerform();
		return takeWritten();
	}

	/**
	 * Keeps a row filter on EMP in data source UNIEAP with field type NUMBER. operator may hold
	 * two operators joined by a comma, matched to colOne and colTwo, as in ">,<" with 1000 and
	 * 3000.
	 */
	private String addRow(String id, String col, String operator, String colOne, String colTwo) {
		return perform("/example/datasecurity/row.do", new String[][] { { "method", "addRow" }, { "pageNo", "1" },
				{ "filterID", id }, { "dataSource", "UNIEAP" }, { "tableName", "EMP" }, { "tableConvertName", "EMP" },
				{ "filterDesc", id + " rows" }, { "colName", col }, { "colConvertName", col },
				{ "operator", operator }, { "colOne", colOne }, { "colTwo", colTwo }, { "fieldType", "NUMBER" } });
	}

	public void testRowFilterAddedListedEditedAndRemoved() {
		assertEquals("SUCCESS", addRow("DS_ROW1", "SAL", ">,<", "1000", "3000"));
		perform("/example/datasecurity/row.do", new String[][] { { "method", "begin" } });
		verifyForward("begin");
		List rows = (List) getRequest().getAttribute("result");
		DataRowDesc row = null;
		// If the id is listed more than once, the last match is the one kept.
		for (int i = 0; i < rows.size(); i++)
			if ("DS_ROW1".equals(((DataRowDesc) rows.get(i)).getFilterID()))
				row = (DataRowDesc) rows.get(i);
		assertEquals("SAL", row.getColumn());

		perform("/example/datasecurity/row.do", new String[][] { { "method", "doUpdate" }, { "name", "DS_ROW1" } });
		verifyForward("update");
		row = (DataRowDesc) getRequest().getAttribute("result");
		// the lower bound comes first whatever order the values are kept in
		assertEquals(">,<", row.getOperator());
		assertEquals("1000,3000", row.getColValue());

		// The add form's IDRepeat text must contain a check for the id that is already kept.
		perform("/example/datasecurity/row.do", new String[][] { { "method", "doAddRow" } });
		verifyForward("add");
		assertTrue(((String) getRequest().getAttribute("IDRepeat")).indexOf("ID=='DS_ROW1'") > 0);

		perform("/example/datasecurity/row.do", new String[][] { { "method", "delRow" }, { "pageNo", "1" }, { "name", "DS_ROW1" } });
		verifyForward("begin");
		// A successful delete leaves no "del" attribute on the request.
		assertNull(getRequest().getAttribute("del"));
		// The service may answer null when no row filters are left, so both cases count as
		// removed.
		assertTrue(filters.getAllRowFilters(false) == null || !filters.getAllRowFilters(false).containsKey("DS_ROW1"));
	}

	/**
	 * Opens the list and returns the row with the given id, or null if it is not listed.
	 */
	private DataRowDesc listed(String id) {
		perform("/example/datasecurity/row.do", new String[][] { { "method", "begin" } });
		verifyForward("begin");
		List rows = (List) getRequest().getAttribute("result");
		for (int i = 0; i < rows.size(); i++)
			if (id.equals(((DataRowDesc) rows.get(i)).getFilterID()))
				return (DataRowDesc) rows.get(i);
		return null;
	}

	/** a filter kept with an empty value still lets the list open */
	public void testRowFiltersWithAnEmptyValueAreListed() {
		// An equality filter with an empty value and no second value must be kept and listed with
		// an empty value.
		assertEquals("SUCCESS", addRow("DS_ROW1", "ENAME", "=", "", null));
		assertEquals("", listed("DS_ROW1").getColValue());
		assertEquals("SUCCESS", addRow("DS_ROW2", "SAL", "<,>", "3000", ""));
		// The values "3000" and "" come back as ",3000", so the empty value is listed first.
		assertEquals(",3000", listed("DS_ROW2").getColValue());
	}

	/** the edit of a filter that another user removed shows the list */
	public void testEditOfARemovedFilterShowsTheList() {
		// All three kinds of filter take the same path: editing a missing id forwards to the list.
		String[] paths = { "row", "exprow", "col" };
		for (int i = 0; i < paths.length; i++) {
			perform("/example/datasecurity/" + paths[i] + ".do", new String[][] { { "method", "doUpdate" }, { "name", "DS_GONE" } });
			verifyForward("begin");
		}
	}

	public void testExpressionAndColumnFilters() {
		assertEquals("SUCCESS", perform("/example/datasecurity/exprow.do", new String[][] { { "method", "addRow" },
				{ "pageNo", "1" }, { "filterID", "DS_EXP" }, { "dataSource", "UNIEAP" }, { "tableName", "EMP" },
				{ "tableConvertName", "EMP" }, { "filterDesc", "clerks" }, { "filterExp", "JOB = 'CLERK'" } }));
		perform("/example/datasecurity/exprow.do", new String[][] { { "method", "doUpdate" }, { "name", "DS_EXP" } });
		verifyForward("update");
		assertEquals("JOB = 'CLERK'", ((com.neusoft.unieap.example.datasecurity.exprow.ExpDataRowDesc) getRequest()
				.getAttribute("result")).getFilterExp());

		assertEquals("SUCCESS", perform("/example/datasecurity/col.do", new String[][] { { "method", "addCol" },
				{ "filterID", "DS_COL" }, { "dataSource", "UNIEAP" }, { "tableName", "EMP" }, { "tableConvertName", "EMP" },
				{ "filterDesc", "no pay" }, { "colNames", "SAL,COMM" }, { "colConvertNames", "Salary,Commission" } }));
		perform("/example/datasecurity/col.do", new String[][] { { "method", "doUpdate" }, { "name", "DS_COL" } });
		verifyForward("update");
		String keySet = (String) getRequest().getAttribute("keySet");
		// The column set is returned in no fixed order, so both orders are accepted.
		assertTrue(keySet, keySet.equals("SAL,COMM") || keySet.equals("COMM,SAL"));
	}

	public void testARolesFilters() {
		assertEquals("SUCCESS", addRow("DS_ROW1", "DEPTNO", "=", "10", null));
		assertEquals("SUCCESS", addRow("DS_ROW2", "DEPTNO", "=", "20", null));
		String[][] save = { { "method", "save" }, { "id", "DS_ROLE" }, { "name", "Clerks" }, { "type", "1" },
				{ "rowDataValue", "DS_ROW1,DS_ROW2" }, { "expRowDataValue", "" }, { "colDataValue", "" } };
		// two row filters on the same table and column are refused
		String refused = perform("/example/datasecurity/dataFilter.do", save);
		assertTrue(refused, refused.indexOf("DS_ROW1") > 0 && refused.indexOf("DEPTNO") > 0);
		// Index 4 is the rowDataValue pair, so the retry keeps only DS_ROW1.
		save[4][1] = "DS_ROW1";
		assertEquals("SUCCESS", perform("/example/datasecurity/dataFilter.do", save));
		// getFilter answers the ids of the role's row filters, here only the one that was saved.
		assertEquals("DS_ROW1", perform("/example/datasecurity/dataFilter.do",
				new String[][] { { "method", "getFilter" }, { "id", "DS_ROLE" }, { "type", "1" } }));

		perform("/example/datasecurity/dataFilter.do", new String[][] { { "method", "begin" } });
		verifyForward("begin");
		// DS_ROW2, which is not tied to the role, must still appear in the list of row filters.
		assertTrue(((List) getRequest().getAttribute("rowDataObjs")).toString().indexOf("DS_ROW2") > 0);
	}

	public void testTablesAndColumnsOfADataSource() {
		String tables = perform("/example/datasecurity/dbtool.do", new String[][] { { "method", "gettablist" },
				{ "listname", "tab" }, { "dataSource", "UNIEAP" }, { "defaultValue", "emp" } });
		// The table list arrives as a whole select element, named after the listname parameter.
		assertTrue(tables, tables.startsWith("<select size='1' name='tab'"));
		assertTrue(tables, tables.indexOf("<option value='emp' selected") > 0);
		String columns = perform("/example/datasecurity/dbtool.do", new String[][] { { "method", "getcol" },
				{ "listname", "col" }, { "dataSource", "UNIEAP" }, { "tabname", "emp" }, { "defaultValue", "ENAME" } });
		// Each column option carries its type, decimal digits and length (in the attribute spelled
		// fieldLenth), and the default column is marked as selected.
		assertTrue(columns, columns.indexOf("<option value='ENAME' fieldType='VARCHAR2' decimalDigits='0' fieldLenth='20' selected >ENAME</option>") > 0);
	}
}
