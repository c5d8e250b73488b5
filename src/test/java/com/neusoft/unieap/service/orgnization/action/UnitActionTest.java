/*
 * Tests the unit action with OrgnizationConfig's super-administrator mode switched on in setUp and
 * off again in tearDown, since the static flag outlives the test. add posts a new Sales unit under
 * rootUnit in the default dimension. The update and user-listing tests post what both dimension
 * JSP views send for fields left untouched, read from the pages by viewsValue. Each unit created
 * is removed through the unitService bean in finally.
 */
package com.neusoft.unieap.service.orgnization.action;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.service.orgnization.service.IUnitService;
import com.neusoft.unieap.test.EAPTestCase;

/**
 * Creating a unit through /orgnization/unit.do in super administrator mode.
 */
public class UnitActionTest extends EAPTestCase {

	protected void setUp() throws Exception {
		super.setUp();
		OrgnizationConfig.SUPERADMINISTRATOR_MODE = true;
	}

	protected void tearDown() throws Exception {
		OrgnizationConfig.SUPERADMINISTRATOR_MODE = false;
		super.tearDown();
	}

	public void testAddUnit() throws Exception {
		String[] result = add();
		// Splitting on '&' puts the operation name at index 0, the new unit id at 1, and index 6
		// is expected to be 'false'.
		assertEquals("addUnit", result[0]);
		assertEquals("false", result[6]);
		IUnitService units = (IUnitService) OrgnizationConfig.ctx.getBean("unitService");
		try {
			assertEquals("Sales", units.getUnitByID(result[1]).getName());
			// The unit_address parameter is expected to land in the unit's extended info under the
			// key address.
			assertEquals("Main street 1", units.getExtendInfo(result[1]).get("address"));
		} finally {
			units.removeUnit("defaultDimension", result[1]);
		}
	}

	/** A unit updated with no superior station and no users, as the views post it, is saved (its station written as NULL). */
	public void testUpdateUnitWithoutSuperiorStation() throws Exception {
		String unitID = add()[1];
		IUnitService units = (IUnitService) OrgnizationConfig.ctx.getBean("unitService");
		try {
			// Drops the parameters add posted, so only the update's own parameters reach the
			// action.
			clearRequestParameters();
			addRequestParameter("method", "update");
			addRequestParameter("unitId", unitID);
			addRequestParameter("unitName", "Sales 2");
			addRequestParameter("dimsionID", "defaultDimension");
			addRequestParameter("addUsers", viewsValue("addUsers"));
			addRequestParameter("deleteUsers", viewsValue("deleteUsers"));
			actionPerform();
			assertEquals("Sales 2", units.getUnitByID(unitID).getName());
		} finally {
			units.removeUnit("defaultDimension", unitID);
		}
	}

	/** The unit's users as the dimension views' form posts them untouched. */
	public void testAllUsersOfUnitAsTheViewsPost() throws Exception {
		setRequestPathInfo("/orgnization/unit.do");
		addRequestParameter("method", "getAllUsersOfUnit");
		addRequestParameter("unitID", "rootUnit");
		addRequestParameter("noUnitPerson", viewsValue("noUnitPerson"));
		actionPerform();
		assertTrue(takeWritten().startsWith("["));
	}

	/** The value both dimension views give a field when the user leaves it as it is. */
	private String viewsValue(String name) throws Exception {
		String value = null;
		String[] views = { "dimension", "dimension_non_dimension_support" };
		for (int i = 0; i < views.length; i++) {
			// The page path is relative, so these tests must run from the project root.
			String page = new String(Files.readAllBytes(new File("src/main/webapp/unieap/pages/orgnization/" + views[i]
					+ ".jsp").toPath()), "UTF-8");
			// Matches the field's name attribute with an optional value attribute right after it;
			// group 1 is null when there is none, which counts as "".
			Matcher field = Pattern.compile("name=\"" + name + "\"(?: value=\"([^\"]*)\")?").matcher(page);
			assertTrue(field.find());
			String given = field.group(1) == null ? "" : field.group(1);
			// value is null only for the first view; from the second on, the views must agree or
			// the assertion fails.
			assertTrue(value == null || value.equals(given));
			value = given;
		}
		return value;
	}

	/**
	 * Sets the path itself but does not clear parameters, so it must run before a test adds any of
	 * its own.
	 */
	private String[] add() throws Exception {
		setRequestPathInfo("/orgnization/unit.do");
		addRequestParameter("method", "add");
		addRequestParameter("unitName", "Sales");
		addRequestParameter("unitDesc", "sales");
		addRequestParameter("dimId", "defaultDimension");
		addRequestParameter("parentUnitId", "rootUnit");
		addRequestParameter("userIDs", viewsValue("userIDs"));
		addRequestParameter("unit_address", "Main street 1");
		actionPerform();
		return takeWritten().split("&");
	}
}
