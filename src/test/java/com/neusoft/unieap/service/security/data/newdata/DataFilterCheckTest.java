package com.neusoft.unieap.service.security.data.newdata;

import com.neusoft.unieap.test.EAPTestCase;

import java.util.Collections;
import java.util.HashSet;

/**
 * Data security's rules (DataFilterCheck, with the filters of the "dataauth" component): a row
 * filter narrows a query to the rows it allows. DataFilterCheck's main (README) runs.
 */
public class DataFilterCheckTest extends EAPTestCase {

	/** A row filter on UP_RES_PAGE that allows the rows of the application "secapp". */
	private void createRowFilter(String id) throws Exception {
		getActionServlet();
		RowDataFilter filter = new RowDataFilter();
		filter.setFilterID(id);
		filter.setTableName("UP_RES_PAGE");
		filter.setColName("APP_NAME");
		filter.setColType("VARCHAR");
		filter.setDataSourceID("UNIEAP");
		filter.addRowFilterValue("=", "secapp");
		assertTrue(DataFilterInterationImpl.getInstance().createRowFilter(filter));
	}

	public void testARowFilterNarrowsTheQuery() throws Exception {
		createRowFilter("SEC_ROW_1");
		try {
			String sql = DataFilterCheck.getInstance().rowCheck("select URL from UP_RES_PAGE",
					new HashSet(Collections.singleton("SEC_ROW_1")));
			assertTrue(sql, sql.indexOf("'secapp'") > 0);
		} finally {
			assertTrue(DataFilterInterationImpl.getInstance().removeRowFilter("SEC_ROW_1"));
		}
		assertEquals("select URL from UP_RES_PAGE", DataFilterCheck.getInstance().rowCheck(
				"select URL from UP_RES_PAGE", new HashSet()));
	}

	/** A query with a subquery: each part is narrowed once and the query is not repeated. */
	public void testARowFilterNarrowsEachPartOfAQueryWithASubquery() throws Exception {
		createRowFilter("SEC_ROW_2");
		try {
			String sql = DataFilterCheck.getInstance().rowCheck(
					"select URL from UP_RES_PAGE where URL in (select URL from UP_RES_PAGE)",
					new HashSet(Collections.singleton("SEC_ROW_2")));
			assertEquals(sql, sql.indexOf(" where URL in "), sql.lastIndexOf(" where URL in "));
			assertEquals(sql, 2, sql.split("'secapp'", -1).length - 1);
		} finally {
			assertTrue(DataFilterInterationImpl.getInstance().removeRowFilter("SEC_ROW_2"));
		}
	}

	public void testMainRuns() {
		DataFilterCheck.main(new String[0]);
	}
}
