/*
 * Drives the dimension action the way its pages call it: perform clears earlier parameters, sets
 * the path and method, adds each name/value pair, runs the action and returns what it wrote. One
 * test adds a non-default dimension, finds it in the listing, removes it and checks it is gone.
 * The other expects removing the seeded default dimension to answer hasUnit.
 */
package com.neusoft.unieap.service.orgnization.action;

import com.neusoft.unieap.test.EAPTestCase;

/**
 * Creating, listing and deleting dimensions through /orgnization/dimension.do.
 */
public class DimensionActionTest extends EAPTestCase {

	private String perform(String method, String[][] params) {
		clearRequestParameters();
		setRequestPathInfo("/orgnization/dimension.do");
		addRequestParameter("method", method);
		for (int i = 0; i < params.length; i++)
			addRequestParameter(params[i][0], params[i][1]);
		actionPerform();
		return takeWritten();
	}

	public void testAddListRemove() {
		String added = perform("add", new String[][] { { "dimName", "Projects" }, { "dimDesc", "by project" },
				{ "defaultDim", "No" } });
		assertTrue(added, added.endsWith("&Projects&by project&false"));
		// The id is the text before the first '&' of the add answer, whose tail the line above
		// fixed as name, description and default flag.
		String id = added.substring(0, added.indexOf('&'));
		assertTrue(perform("getAllDimensions", new String[0][]).indexOf("\"id\":\"" + id + "\"") >= 0);
		assertEquals("", perform("removeDimension", new String[][] { { "dimId", id } }));
		assertTrue(perform("getAllDimensions", new String[0][]).indexOf(id) < 0);
	}

	public void testDimensionWithUnitsStays() {
		assertEquals("hasUnit", perform("removeDimension", new String[][] { { "dimId", "defaultDimension" } }));
	}
}
