/*
 * Sends the typed prefix as the autoQuery parameter and checks the options in store demo and the
 * echo of the info parameter.
 */
package com.neusoft.unieap.ria33demo.action.form;

import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.RiaTestCase;

import java.util.Map;

/**
 * The combo box demo answers the typed prefix with its options as a data center.
 */
public class DCGet4comboBoxTest extends RiaTestCase {

	public void testAnswersThePrefixWithItsOptions() throws Exception {
		setRequestPathInfo("/ria33demo/comboBox");
		addRequestParameter("autoQuery", "j");
		addRequestParameter("info", "typed");
		actionPerform();
		IDataCenter dc = responseDataCenter();
		// info is copied from the request into the answer's parameters.
		assertEquals("typed", dc.getParameter("info"));
		Map first = (Map) dc.getDataStore("demo").getRowDatas().get(0);
		assertEquals("金州", first.get("CODENAME"));
		assertEquals(3, dc.getDataStore("demo").getRowDatas().size());
	}

	public void testAnUnknownPrefixGivesAnEmptyStore() throws Exception {
		setRequestPathInfo("/ria33demo/comboBox");
		addRequestParameter("autoQuery", "x");
		actionPerform();
		IDataCenter dc = responseDataCenter();
		// Prefix x matches nothing, yet the demo store is still answered, empty; with no info
		// sent, no info parameter comes back.
		assertEquals(0, dc.getDataStore("demo").getRowDatas().size());
		assertNull(dc.getParameter("info"));
	}
}
