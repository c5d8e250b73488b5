package com.neusoft.unieap.service.security.data.newdata.toollistener;

import com.neusoft.unieap.service.security.data.newdata.ColDataFilter;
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
			HashMap filters = (HashMap) call("dataauth", "getAllColFilters", null);
			assertEquals("UP_RES_PAGE", ((ColDataFilter) filters.get("SEC_COL_1")).getTableName());
		} finally {
			assertEquals("true", call("dataauth", "removeColFilter", "SEC_COL_1"));
		}
		HashMap left = (HashMap) call("dataauth", "getAllColFilters", null);
		assertTrue(left == null || !left.containsKey("SEC_COL_1"));
	}
}
