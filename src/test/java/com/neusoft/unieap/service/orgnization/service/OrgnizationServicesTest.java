/*
 * Starts the orgnization component as EAPConfig.xml describes it and tests the dimension, unit,
 * user and role services taken from its Spring context. setUp finds the component element named
 * orgnization, creates a bare servlet on the webapp directory and hands both to the component's
 * handler. Later tests reuse the context because OrgnizationConfig.ctx is static. Each test
 * creates its own records, removes them in finally, and checks that the seeded state (default
 * dimension, rootUnit, admin) is as before.
 */
package com.neusoft.unieap.service.orgnization.service;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import junit.framework.TestCase;

import javax.servlet.http.HttpServlet;

import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.config.Component;
import com.neusoft.unieap.misc.DOMTool;

import com.neusoft.unieap.service.orgnization.exception.DimensionHasRootUnitException;
import com.neusoft.unieap.service.orgnization.exception.DimensionHasUnitsException;
import com.neusoft.unieap.service.orgnization.exception.UnitHasSubUnitsException;
import com.neusoft.unieap.service.orgnization.model.Dimension;
import com.neusoft.unieap.service.orgnization.model.Unit;
import com.neusoft.unieap.service.orgnization.exception.UserAccountAlreadyExistException;
import com.neusoft.unieap.service.orgnization.model.User;

/**
 * The organisation services as the "orgnization" component of EAPConfig.xml starts them (Hibernate
 * DAOs on the database of db/setup.sh, seeded by db/org.sql).
 */
public class OrgnizationServicesTest extends TestCase {

	private static final String DIM = "defaultDimension";

	private IDimensionService dimensionService;

	private IUnitService unitService;

	private IUserService userService;

	protected void setUp() throws Exception {
		// Skips startup when an earlier test already built the context, so the component starts at
		// most once per JVM.
		if (OrgnizationConfig.ctx == null) {
			NodeList components = DOMTool.loadDocumentFromFile(
					new File("src/main/webapp/WEB-INF/conf/unieap/EAPConfig.xml")).getElementsByTagName("component");
			Element node = null;
			// The last element named orgnization wins; node stays null if none matches, and the
			// getAttribute call below then throws.
			for (int i = 0; i < components.getLength(); i++) {
				if ("orgnization".equals(((Element) components.item(i)).getAttribute("name")))
					node = (Element) components.item(i);
			}
			// An anonymous subclass, because HttpServlet is abstract; init gives it a servlet
			// context rooted at src/main/webapp so relative resources resolve from there.
			HttpServlet servlet = new HttpServlet() {
			};
			servlet.init(new MockServletConfig(new MockServletContext("src/main/webapp",
					new FileSystemResourceLoader())));
			// as EAPConfig starts a component: its handler class, then dealNode
			((Component) Class.forName(node.getAttribute("handler")).newInstance()).dealNode(node, servlet, "");
		}
		// The component must have read the seeded default dimension id while starting.
		assertEquals(DIM, OrgnizationConfig.defaultDimensionID);
		dimensionService = (IDimensionService) OrgnizationConfig.ctx.getBean("dimensionService");
		unitService = (IUnitService) OrgnizationConfig.ctx.getBean("unitService");
		userService = (IUserService) OrgnizationConfig.ctx.getBean("userService");
	}

	public void testUsers() throws Exception {
		User admin = userService.getUserByAccount("admin");
		assertEquals("Administrator", admin.getFullName());
		HashMap ext = new HashMap();
		ext.put("email", "zs@example.org");
		// Arguments as used here: account, full name, plain password, description, two empty
		// arrays, unit ids, extended info and false.
		String id = userService.saveBusinessOperator("zhangsan", "Zhang San", "secret", "", new String[0],
				new String[0], new String[] { "rootUnit" }, ext, false);
		try {
			User user = userService.getUserByID(id);
			assertEquals("zhangsan", user.getAccount());
			// kept one-way encrypted with the configured algorithm (MD5)
			assertEquals("5eb65d433a752f20d1da4eb86c784c8a", user.getPassword());
			assertEquals("zs@example.org", userService.getExtendInfo(id).get("email"));
			assertEquals("rootUnit", ((Unit) userService.getUnitsByUserID(id).get(0)).getId());
			// A second operator with the same account must be refused even with another name and
			// no units.
			try {
				userService.saveBusinessOperator("zhangsan", "Other", "x", "", new String[0],
						new String[0], new String[0], new HashMap(), false);
				fail("account taken");
			} catch (UserAccountAlreadyExistException e) {
			}
		} finally {
			userService.removeUser(id);
		}
		// After removal the account no longer resolves to a user, and the lookup answers null
		// rather than throwing.
		assertNull(userService.getUserByAccount("zhangsan"));
	}

	/** The business roles an administrative role manages are counted as they are listed. */
	public void testBusinessRolesAreCountedAsListed() throws Exception {
		IRoleService roleService = (IRoleService) OrgnizationConfig.ctx.getBean("roleService");
		// as RoleService reads the arguments: managing role, name, description, users, exclusive
		// roles, units, time span, maximum
		String id = roleService.saveBusinessRole("superAdmin", "Counted", "", new String[0], new String[0],
				new String[0], (Date) null, (Date) null, 0);
		try {
			// Both queries must count exactly the new role: one through adminRole with the full
			// name under or, one through superAdmin with the fragment ount under and.
			assertEquals(1, roleService.getAdminedBusinessRoleNumbersByRoleInfo("adminRole", "Counted", "", "or"));
			assertEquals(1, roleService.getAdminedBusinessRoleNumbersByRoleInfo("superAdmin", "ount", "", "and"));
			// With -1 for both paging arguments, the listed size must equal the count for the same
			// filter.
			assertEquals(roleService.getAdminedBusinessRolesByRoleInfo("superAdmin", "", "", "or", -1, -1).size(),
					roleService.getAdminedBusinessRoleNumbersByRoleInfo("superAdmin", "", "", "or"));
		} finally {
			roleService.removeBusinessRole(id);
		}
	}

	public void testDimensions() throws Exception {
		assertEquals(DIM, dimensionService.getDefaultDimension().getId());
		// Counted first so the size check holds whatever other dimensions the database already
		// has.
		int dimensions = dimensionService.getAllDimensions().size();
		String id = dimensionService.saveDimension("Projects", "by project", false);
		try {
			Dimension saved = dimensionService.getDimensionByID(id);
			assertEquals("Projects", saved.getName());
			assertFalse(saved.isDefaultDimension());
			assertEquals(dimensions + 1, dimensionService.getAllDimensions().size());
		} finally {
			dimensionService.removeDimensionByID(id);
		}
		// After removal, a lookup by id gives null rather than throwing.
		assertNull(dimensionService.getDimensionByID(id));
		try {
			// The default dimension holds rootUnit, so its removal must throw
			// DimensionHasUnitsException.
			dimensionService.removeDimensionByID(DIM);
			fail("the default dimension holds the root unit");
		} catch (DimensionHasUnitsException e) {
		}
	}

	public void testUnitsInDimension() throws Exception {
		// Baseline count of rootUnit's direct sub units, compared at the end to show the cleanup
		// was complete.
		int roots = unitService.getDirectSubUnitsByUnitID(DIM, "rootUnit").size();
		// rootUnit in the parent position places Sales directly below it, so the count must grow
		// by one.
		String id = unitService.saveUnit(DIM, "Sales", "sales department", null, new HashMap(), null,
				"rootUnit", null, null, new String[0], new String[0]);
		// Declared outside try so finally removes East only if it was created, and before Sales.
		String sub = null;
		try {
			assertEquals("Sales", unitService.getUnitByID(id).getName());
			List children = unitService.getDirectSubUnitsByUnitID(DIM, "rootUnit");
			assertEquals(roots + 1, children.size());
			sub = unitService.saveUnit(DIM, "East", "", null, new HashMap(), null, id, null, null,
					new String[0], new String[0]);
			try {
				unitService.removeUnit(DIM, id);
				fail("Sales has a sub unit");
			} catch (UnitHasSubUnitsException e) {
			}
			try {
				// null in the parent position asks for a second root, but the dimension already
				// has rootUnit.
				unitService.saveUnit(DIM, "Second root", "", null, new HashMap(), null, null, null,
						null, new String[0], new String[0]);
				fail("one root a dimension");
			} catch (DimensionHasRootUnitException e) {
			}
		} finally {
			// The sub unit goes first, because removing Sales while East exists is refused, as
			// asserted above.
			if (sub != null)
				unitService.removeUnit(DIM, sub);
			unitService.removeUnit(DIM, id);
		}
		assertNull(unitService.getUnitByID(id));
		assertEquals(roots, unitService.getDirectSubUnitsByUnitID(DIM, "rootUnit").size());
	}

	public void testExclusionAmongThreeRoles() throws Exception {
		IRoleService roleService = (IRoleService) OrgnizationConfig.ctx.getBean("roleService");
		String[] none = new String[0];
		// Approver names Payer in its exclusive-roles argument; Payer and Clerk name none.
		String a = roleService.saveBusinessRole(null, "Payer", "", none, none, none, null, null, 0);
		String b = roleService.saveBusinessRole(null, "Clerk", "", none, none, none, null, null, 0);
		String c = roleService.saveBusinessRole(null, "Approver", "", none, new String[] { a }, none, null, null, 0);
		try {
			// the first and the third exclude each other, the second neither
			Set excluded = roleService.getExclusionBusinessRoleIDs(new String[] { a, b, c });
			assertEquals(2, excluded.size());
			assertTrue(excluded.contains(a) && excluded.contains(c));
		} finally {
			// Removed in reverse order of creation, Approver first, since it refers to Payer.
			roleService.removeBusinessRole(c);
			roleService.removeBusinessRole(b);
			roleService.removeBusinessRole(a);
		}
	}
}
