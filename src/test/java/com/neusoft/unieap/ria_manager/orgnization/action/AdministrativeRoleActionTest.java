/*
 * Exercises the administrative role action in three ways: the managed-unit tree, the removal of
 * roles named by a grid's deleted rows, and the role details that join managed unit IDs and names.
 * Tests that read role or unit services from OrgnizationConfig.ctx call getActionServlet before
 * that lookup. Tests that create records remove them again, and the details test removes them and
 * clears the security context in a finally block.
 */
package com.neusoft.unieap.ria_manager.orgnization.action;

import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.RiaTestCase;

import com.neusoft.unieap.service.orgnization.service.IRoleService;
import com.neusoft.unieap.service.orgnization.service.IUnitService;

import java.util.HashMap;
import java.util.Map;

import net.sf.acegisecurity.context.ContextHolder;

/**
 * The administrative roles screen's unit tree: the dimensions at the root, then a dimension's units.
 */
public class AdministrativeRoleActionTest extends RiaTestCase {

	public void testTheRootListsTheDimensionsAndADimensionItsUnits() throws Exception {
		setRequestPathInfo("/ria_manager/adminRole");
		addRequestParameter("method", "getManagedUnits");
		addRequestParameter("node", "unieap_ria_tree_id_for_root");
		post("{header:{code:0},body:{parameters:{},dataStores:{}}}");
		actionPerform();
		Map dim = (Map) responseDataCenter().getDataStore("managedUnitsDS").getRowDatas().get(0);
		assertEquals("defaultDimension", dim.get("id"));
		assertEquals("dimension", dim.get("nodeType"));

		// The second request needs a fresh mock request and response, so the fixture is torn down
		// and set up again between the two requests.
		tearDown();
		setUp();
		setRequestPathInfo("/ria_manager/adminRole");
		addRequestParameter("method", "getManagedUnits");
		addRequestParameter("node", "defaultDimension");
		// A dimension node carries nodeType and dimID in the body parameters, and its units come
		// back in a store named after the node.
		post("{header:{code:0},body:{parameters:{nodeType:'dimension',dimID:'defaultDimension'},dataStores:{}}}");
		actionPerform();
		IDataStore units = responseDataCenter().getDataStore("defaultDimension");
		assertEquals("rootUnit", ((Map) units.getRowDatas().get(0)).get("id"));
	}

	/** The grid's deleted rows name the roles to remove. */
	public void testRemovesTheDeletedRoles() throws Exception {
		getActionServlet();
		IRoleService roles = (IRoleService) OrgnizationConfig.ctx.getBean("roleService");
		// The empty arrays give the new role no units or other assignments; the returned id is the
		// one the deleted row will carry.
		String id = roles.saveAdministrativeRole("removed role", "", "superAdmin", new String[0], new String[0],
				new String[0], new String[0]);
		setRequestPathInfo("/ria_manager/adminRole");
		addRequestParameter("method", "removeAdminRoles");
		// The new role's id is spliced into the delete list of adminRoleDS, and that id is the
		// only field the row gives.
		post("{header:{code:0},body:{parameters:{},dataStores:{adminRoleDS:{name:'adminRoleDS',rowSet:{primary:[],filter:[],delete:[{id:'"
				+ id + "',_t:1}]}}}}}");
		actionPerform();
		// This test takes an IndexOutOfBoundsException from the lookup as proof of removal; a
		// normal return counts as a failure.
		try {
			roles.getAdministrativeRoleByRoleID(id);
			fail("the role stays");
		} catch (IndexOutOfBoundsException gone) {
		}
	}

	/** A managed unit whose name holds a colon keeps its ID and its whole name in the role's details. */
	public void testTheDetailsNameTheManagedUnitsWhoseNamesHoldAColon() throws Exception {
		getActionServlet();
		// Signs in as admin with superAdmin authority; the finally block clears the security
		// context this sets.
		signIn("admin", "superAdmin");
		IRoleService roles = (IRoleService) OrgnizationConfig.ctx.getBean("roleService");
		IUnitService units = (IUnitService) OrgnizationConfig.ctx.getBean("unitService");
		// The unit name holds a colon and a space, which must reach the details unsplit.
		String unit = units.saveUnit("defaultDimension", "Sales: East", "", null, new HashMap(), null, "rootUnit", null,
				null, new String[0], new String[0]);
		String id = roles.saveAdministrativeRole("colon role", "", "superAdmin", new String[] { unit }, new String[0],
				new String[0], new String[0]);
		try {
			setRequestPathInfo("/ria_manager/adminRole");
			addRequestParameter("method", "getAdminRoleDetails");
			addRequestParameter("roleID", id);
			actionPerform();
			Map role = (Map) responseDataCenter().getDataStore("roleDetail").getRowDatas().get(0);
			// With one managed unit, the ID and name fields each hold that single unit's value, so
			// the whole name must come back intact.
			assertEquals(unit, role.get("managedUnitIDs"));
			assertEquals("Sales: East", role.get("managedUnitNames"));
		} finally {
			// The role that refers to the unit is removed first, then the unit, then the security
			// context that signIn set.
			roles.removeAdministrativeRole(id);
			units.removeUnit("defaultDimension", unit);
			ContextHolder.setContext(null);
		}
	}
}
