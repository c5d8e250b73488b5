/*
 * Calls the combo box action's getData without a body and checks the testDS store it answers: two
 * option rows, the second carrying the expected label.
 */
package com.neusoft.unieap.ria_manager.orgnization.extinfo;

import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.RiaTestCase;

import java.util.Map;

/**
 * The extended-information combo box of the organisation screens.
 */
public class ComboBoxActionTest extends RiaTestCase {

	public void testServesTheOptions() throws Exception {
		setRequestPathInfo("/ria_manager/extinfoComboBox");
		addRequestParameter("method", "getData");
		actionPerform();
		IDataStore ds = responseDataCenter().getDataStore("testDS");
		assertEquals(2, ds.getRowDatas().size());
		assertEquals("男", ((Map) ds.getRowDatas().get(1)).get("label"));
	}
}
