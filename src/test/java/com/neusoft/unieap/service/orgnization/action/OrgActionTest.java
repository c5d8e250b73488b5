/*
 * Checks the org action as the signed-in administrator. begin must forward to the begin mapping. A
 * station added to rootUnit must appear in getStationByUnitID until it is removed. The removal
 * sits in finally and must answer nothing, and afterwards the listing must no longer contain the
 * id.
 */
package com.neusoft.unieap.service.orgnization.action;

/**
 * The station screen of /orgnization/org.do: opened by an administrator, a leader station added
 * to a unit, listed there and deleted.
 */
public class OrgActionTest extends SignedInAdminTestCase {

	private String perform(String method, String[][] params) {
		return perform("/orgnization/org.do", method, params);
	}

	public void testBeginForAdministrator() {
		perform("begin", new String[0][]);
		verifyForward("begin");
	}

	public void testAddListRemoveStation() {
		String added = perform("add", new String[][] { { "unitID", "rootUnit" },
				{ "stationName", "Head" }, { "desc", "leads" }, { "maxCounts", "2" } });
		// The answer must end with name, description and true, and the id is the text before the
		// first '&'.
		assertTrue(added, added.endsWith("&Head&leads&true"));
		String id = added.substring(0, added.indexOf('&'));
		try {
			assertTrue(perform("getStationByUnitID", new String[][] { { "unitID", "rootUnit" } }).indexOf(id) >= 0);
		} finally {
			assertEquals("", perform("remove", new String[][] { { "stationID", id } }));
		}
		assertTrue(perform("getStationByUnitID", new String[][] { { "unitID", "rootUnit" } }).indexOf(id) < 0);
	}
}
