package com.neusoft.unieap.service.orgnization.action;

/**
 * The dimension and unit tree of /orgnization/stationForSuperMode.do.
 */
public class StationForSuperModeActionTest extends SignedInAdminTestCase {

	public void testDimensionsThenTheirUnits() {
		String path = "/orgnization/stationForSuperMode.do";
		System.out.println("XX" + perform(path, "getDimUnitTree", new String[][] { { "nodeType", "root" } }));
		assertTrue(perform(path, "getDimUnitTree", new String[][] { { "nodeType", "root" } }).indexOf(
				"\"id\":\"defaultDimension\"") >= 0);
		assertTrue(perform(path, "getDimUnitTree", new String[][] { { "nodeType", "dimension" },
				{ "dimID", "defaultDimension" } }).indexOf("\"id\":\"rootUnit\"") >= 0);
	}
}
