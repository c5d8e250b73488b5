/*
 * Builds a root category and a child, then links the same child under a second parent, "secother".
 * Removing one link hides the child from the root's list but keeps the category. It goes only when
 * its last link is removed.
 */
package com.neusoft.unieap.service.resourcemanager.service.impl;

import com.neusoft.unieap.config.ResourceManagerConfig;
import com.neusoft.unieap.service.resourcemanager.model.Category;
import com.neusoft.unieap.service.resourcemanager.service.ICategoryService;
import com.neusoft.unieap.test.EAPTestCase;

import java.util.List;

/**
 * The resource manager component (EAPConfig.xml "resourcemanager") builds the category service;
 * categories are kept in UP_RES_CATEGORY and linked in UP_RES_DIM_CATEGORY. A category is deleted
 * with its last link only.
 */
public class CategoryServiceTest extends EAPTestCase {

	public void testCategoriesAndTheirLinks() throws Exception {
		getActionServlet();
		ICategoryService service = (ICategoryService) ResourceManagerConfig.ctx.getBean("categoryService");
		String root = service.saveRootCategory("secroot", "a root");
		// The four-argument form creates the child and returns its ID. The three-argument form
		// below adds a second link for that same child.
		String child = service.saveCategory(root, root, "secchild", "a child");
		service.saveCategory(root, "secother", child);
		try {
			List children = service.getChildCategories(root, root);
			assertEquals(1, children.size());
			assertEquals("secchild", ((Category) children.get(0)).getName());

			// Root now has no children, yet the child is still found by ID because its "secother"
			// link remains.
			service.removeCategory(root, root, child);
			assertEquals(0, service.getChildCategories(root, root).size());
			assertEquals("secchild", service.getCategoryByID(child).getName());
			service.removeCategory(root, "secother", child);
			assertNull(service.getCategoryByID(child));
		} finally {
			// Repeats the last removal so a failed assertion still drops the child. The root
			// itself is removed under "rootCategory", after which it is no longer found.
			service.removeCategory(root, "secother", child);
			service.removeCategory(root, "rootCategory", root);
		}
		assertNull(service.getCategoryByID(root));
	}
}
