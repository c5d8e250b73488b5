package com.neusoft.unieap.service.orgnization.action;

/**
 * /orgnization/role.do: getManagedUnits looks up the role service and answers nothing.
 */
public class RoleActionTest extends SignedInAdminTestCase {

	public void testGetManagedUnits() {
		assertEquals("", perform("/orgnization/role.do", "getManagedUnits", new String[0][]));
		verifyNoActionErrors();
	}
}
