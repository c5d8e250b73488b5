package com.neusoft.unieap.service.orgnization.service;

import java.util.HashMap;
import java.util.List;

import junit.framework.TestCase;

import org.springframework.context.support.FileSystemXmlApplicationContext;

import com.neusoft.unieap.service.orgnization.exception.DimensionHasRootUnitException;
import com.neusoft.unieap.service.orgnization.exception.DimensionHasUnitsException;
import com.neusoft.unieap.service.orgnization.exception.UnitHasSubUnitsException;
import com.neusoft.unieap.service.orgnization.model.Dimension;
import com.neusoft.unieap.service.orgnization.model.Unit;

/**
 * The organisation services of the organisation context (Hibernate DAOs on the database of
 * db/setup.sh, seeded by db/org.sql).
 */
public class OrgnizationServicesTest extends TestCase {

	private static final String DIM = "defaultDimension";

	private static FileSystemXmlApplicationContext ctx;

	private IDimensionService dimensionService;

	private IUnitService unitService;

	protected void setUp() {
		if (ctx == null) {
			ctx = new FileSystemXmlApplicationContext(
					"src/main/webapp/WEB-INF/conf/unieap/orgnization/applicationContext-orgnization.xml");
		}
		dimensionService = (IDimensionService) ctx.getBean("dimensionService");
		unitService = (IUnitService) ctx.getBean("unitService");
	}

	public void testDimensions() throws Exception {
		assertEquals(DIM, dimensionService.getDefaultDimension().getId());
		String id = dimensionService.saveDimension("Projects", "by project", false);
		try {
			Dimension saved = dimensionService.getDimensionByID(id);
			assertEquals("Projects", saved.getName());
			assertFalse(saved.isDefaultDimension());
			assertEquals(2, dimensionService.getAllDimensions().size());
		} finally {
			dimensionService.removeDimensionByID(id);
		}
		assertNull(dimensionService.getDimensionByID(id));
		try {
			dimensionService.removeDimensionByID(DIM);
			fail("the default dimension holds the root unit");
		} catch (DimensionHasUnitsException e) {
		}
	}

	public void testUnitsInDimension() throws Exception {
		String id = unitService.saveUnit(DIM, "Sales", "sales department", null, new HashMap(), null,
				"rootUnit", null, null, new String[0], new String[0]);
		String sub = null;
		try {
			assertEquals("Sales", unitService.getUnitByID(id).getName());
			List children = unitService.getDirectSubUnitsByUnitID(DIM, "rootUnit");
			assertEquals(1, children.size());
			sub = unitService.saveUnit(DIM, "East", "", null, new HashMap(), null, id, null, null,
					new String[0], new String[0]);
			try {
				unitService.removeUnit(DIM, id);
				fail("Sales has a sub unit");
			} catch (UnitHasSubUnitsException e) {
			}
			try {
				unitService.saveUnit(DIM, "Second root", "", null, new HashMap(), null, null, null,
						null, new String[0], new String[0]);
				fail("one root a dimension");
			} catch (DimensionHasRootUnitException e) {
			}
		} finally {
			if (sub != null)
				unitService.removeUnit(DIM, sub);
			unitService.removeUnit(DIM, id);
		}
		assertNull(unitService.getUnitByID(id));
		assertEquals(0, unitService.getDirectSubUnitsByUnitID(DIM, "rootUnit").size());
	}
}
