package com.neusoft.unieap.service.orgnization.action;

import servletunit.HttpServletResponseSimulator;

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
		setRequestPathInfo("/orgnization/unit.do");
		addRequestParameter("method", "add");
		addRequestParameter("unitName", "Sales");
		addRequestParameter("unitDesc", "sales");
		addRequestParameter("dimId", "defaultDimension");
		addRequestParameter("parentUnitId", "rootUnit");
		addRequestParameter("userIDs", "[]");
		addRequestParameter("unit_address", "Main street 1");
		actionPerform();
		String[] result = ((HttpServletResponseSimulator) getResponse()).getWriterBuffer().toString().split("&");
		assertEquals("addUnit", result[0]);
		assertEquals("false", result[6]);
		IUnitService units = (IUnitService) OrgnizationConfig.ctx.getBean("unitService");
		try {
			assertEquals("Sales", units.getUnitByID(result[1]).getName());
			assertEquals("Main street 1", units.getExtendInfo(result[1]).get("address"));
		} finally {
			units.removeUnit("defaultDimension", result[1]);
		}
	}
}
