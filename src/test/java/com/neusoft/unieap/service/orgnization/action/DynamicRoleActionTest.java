/*
 * Exercises the dynamic-role action through the signed-in administrator's perform helper, adding a
 * role from a condition string and reading it back with getDynamicRole. Each test takes the new id
 * from before the first '&' of the add answer. Each removes the role in a finally block, so a
 * failed assertion still leaves no role behind. The expected read-back shows the trailing '*' of
 * the posted condition value dropped.
 */
package com.neusoft.unieap.service.orgnization.action;

/**
 * A dynamic role (users matched by conditions) created, read back and deleted through
 * /orgnization/dynamicRole.do.
 */
public class DynamicRoleActionTest extends SignedInAdminTestCase {

	private String perform(String method, String[][] params) {
		return perform("/orgnization/dynamicRole.do", method, params);
	}

	public void testAddReadRemove() {
		String added = perform("add", new String[][] { { "nameField", "Admins by account" }, { "descField", "d" },
				{ "beginTime", "2020-01-01" }, { "endTime", "" }, { "dynamic", "user,account,=,admin*" } });
		String id = added.substring(0, added.indexOf('&'));
		try {
			// Expected answer joins name, description, begin time, end time and the condition with
			// '&'; the empty end time produces the '&&'.
			assertEquals("Admins by account&d&2020-01-01&&user,account,=,admin",
					perform("getDynamicRole", new String[][] { { "roleid", id } }));
		} finally {
			perform("remove", new String[][] { { "roleid", id } });
		}
	}

	/** An update with one condition leaves the role that one condition. */
	public void testUpdateReplacesConditions() {
		String added = perform("add", new String[][] { { "nameField", "By account" }, { "descField", "d" },
				{ "beginTime", "" }, { "endTime", "" }, { "dynamic", "user,account,=,admin*" } });
		String id = added.substring(0, added.indexOf('&'));
		try {
			perform("update", new String[][] { { "id", id }, { "nameField", "By account" }, { "descField", "d" },
					{ "beginTime", "" }, { "endTime", "" }, { "dynamic", "user,account,=,guest*" } });
			// Begin and end time were both posted empty, hence three '&' in a row; only the guest
			// condition posted by the update remains.
			assertEquals("By account&d&&&user,account,=,guest",
					perform("getDynamicRole", new String[][] { { "roleid", id } }));
		} finally {
			perform("remove", new String[][] { { "roleid", id } });
		}
	}

	/** A condition whose value is left empty is kept with that empty value. */
	public void testConditionWithEmptyValue() {
		String added = perform("add", new String[][] { { "nameField", "No description" }, { "descField", "d" },
				{ "beginTime", "" }, { "endTime", "" }, { "dynamic", "user,description,=,*" } });
		String id = added.substring(0, added.indexOf('&'));
		try {
			// The posted value '*' comes back as nothing after the last comma of the condition.
			assertEquals("No description&d&&&user,description,=,",
					perform("getDynamicRole", new String[][] { { "roleid", id } }));
		} finally {
			perform("remove", new String[][] { { "roleid", id } });
		}
	}
}
