/*
 * Builds a two-level station tree in rootUnit through the station action; every request carries
 * its method as an ordinary parameter. add posts a station, checks the echoed name and whether it
 * is top-level, and returns its id. The test lists the chief's children and expects removing a
 * station that still has a sub station to answer something non-empty. It then removes clerk before
 * chief and expects rootUnit to list nothing.
 */
package com.neusoft.unieap.service.orgnization.action;

import com.neusoft.unieap.test.EAPTestCase;

/**
 * Creating, listing and deleting stations of a unit through /orgnization/station.do.
 */
public class StationActionTest extends EAPTestCase {

	private String perform(String[][] params) {
		clearRequestParameters();
		setRequestPathInfo("/orgnization/station.do");
		for (int i = 0; i < params.length; i++)
			addRequestParameter(params[i][0], params[i][1]);
		actionPerform();
		return takeWritten();
	}

	private String add(String name, String superiorID) {
		// the top station of a unit comes without superiorID
		String[] result = perform(new String[][] { { "method", "add" },
				{ superiorID == null ? "none" : "superiorID", superiorID }, { "unitID", "rootUnit" }, { "stationName", name }, { "desc", name + " desc" },
				{ "startTime", "2020-01-01" }, { "endTime", "" }, { "maxCounts", "3" },
				{ "station_duty", "leads" } }).split("&");
		// The answer split on '&' has the id at index 0, the name at 1 and at 3 'true' for a top
		// station or 'false' under a superior.
		assertEquals(name, result[1]);
		assertEquals(String.valueOf(superiorID == null), result[3]);
		return result[0];
	}

	public void testStationTree() {
		String chief = add("Chief", null);
		String clerk = add("Clerk", chief);
		try {
			String children = perform(new String[][] { { "method", "getStationByUnitID" }, { "stationID", chief } });
			assertTrue(children, children.indexOf("\"id\":\"" + clerk + "\"") > 0);
			// a station with sub stations stays
			assertFalse("".equals(perform(new String[][] { { "method", "remove" }, { "stationID", chief } })));
		} finally {
			// Clerk goes first because removing a station with a sub station is refused, as
			// asserted above.
			perform(new String[][] { { "method", "remove" }, { "stationID", clerk } });
			perform(new String[][] { { "method", "remove" }, { "stationID", chief } });
		}
		assertEquals("", perform(new String[][] { { "method", "getStationByUnitID" }, { "unitID", "rootUnit" } }));
	}
}
