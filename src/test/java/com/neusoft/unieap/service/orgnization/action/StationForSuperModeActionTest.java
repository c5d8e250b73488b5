package com.neusoft.unieap.service.orgnization.action;

/**
 * The root of the dimension and unit tree of /orgnization/stationForSuperMode.do: the dimensions
 * (DIMENSION_SUPPORT on in EAPConfig.xml).
 */
public class StationForSuperModeActionTest extends SignedInAdminTestCase {

	public void testRootListsDimensions() {
		assertTrue(perform("/orgnization/stationForSuperMode.do", "getDimUnitTree",
				new String[][] { { "nodeType", "root" } }).indexOf("\"id\":\"defaultDimension\"") >= 0);
	}
}
