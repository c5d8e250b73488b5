/*
 * Sends filters to the tool listener's "dataauth" group through call(group, command, argument). It
 * reads them back from listings keyed by filter ID. Each create and remove answers the string
 * "true". The finally blocks remove the filter, so a failed check leaves none behind.
 */
package com.neusoft.unieap.service.security.data.newdata.toollistener;

import com.neusoft.unieap.service.security.data.newdata.ColDataFilter;
import com.neusoft.unieap.service.security.data.newdata.RowDataFilter;
import com.neusoft.unieap.test.ToolListenerTestCase;

import java.util.HashMap;

/**
 * The tool listener's "dataauth" commands (mapping.xml) on the data security component
 * (EAPConfig.xml "dataauth"): a column filter is created, listed and removed.
 */
public class DataAuthCommandTest extends ToolListenerTestCase {

	public void testCreateListAndRemoveAColumnFilter() throws Exception {
		ColDataFilter filter = new ColDataFilter();
		filter.setFilterID("SEC_COL_1");
		filter.setTableName("UP_RES_PAGE");
		filter.setDataSourceID("UNIEAP");
		filter.setDescription("hide the url");
		filter.getColNames().put("URL", "URL");
		assertEquals("true", call("dataauth", "createColFilter", filter));
		try {
			// The listing takes no argument and maps each filter ID to its filter.
			HashMap filters = (HashMap) call("dataauth", "getAllColFilters", null);
			assertEquals("UP_RES_PAGE", ((ColDataFilter) filters.get("SEC_COL_1")).getTableName());
		} finally {
			assertEquals("true", call("dataauth", "removeColFilter", "SEC_COL_1"));
		}
		HashMap left = (HashMap) call("dataauth", "getAllColFilters", null);
		// After removal the listing may be null, or it may lack the ID; either counts as removed.
		assertTrue(left == null || !left.containsKey("SEC_COL_1"));
	}

	/** A row filter carries its operator and value pairs both ways. */
	public void testCreateAndListARowFilter() throws Exception {
		RowDataFilter filter = new RowDataFilter();
		filter.setFilterID("SEC_ROW_1");
		filter.setTableName("UP_RES_PAGE");
		filter.setDataSourceID("UNIEAP");
		filter.setColName("URL");
		// One operator and value pair for column URL.
		filter.addRowFilterValue("=", "/a.jsp");
		assertEquals("true", call("dataauth", "createRowFilter", filter));
		try {
			HashMap filters = (HashMap) call("dataauth", "getAllRowFilters", null);
			// The pair comes back as one string, the operator and value joined by a comma: "=" and
			// "/a.jsp" give "=,/a.jsp".
			assertEquals("=,/a.jsp", ((RowDataFilter) filters.get("SEC_ROW_1")).getColOperTypeValue().get(0));
		} finally {
			assertEquals("true", call("dataauth", "removeRowFilter", "SEC_ROW_1"));
		}
	}
}
