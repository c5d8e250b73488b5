/*
 * Runs the policy manager's exportpolicy method for the role clerk and compares the XML it writes;
 * the purviews parameter selects which sections appear. The import test reuses the menu export and
 * feeds its menu element to MenuConfigureHandler. The copy test runs the copy and del methods of
 * copyAllPurview on the same file. Both of these tests change the shipped menu-config.xml, so they
 * read its bytes first and write them back in a finally block. Each also asserts that the file's
 * content ends up as it started.
 */
package com.neusoft.unieap.example.policy;

import com.neusoft.unieap.ria.RiaTestCase;

/**
 * The policy example exports a role's menu purviews of the application "demo" as a policy file.
 */
public class PolicyManagerActionTest extends RiaTestCase {

	public void testExportsTheRolesMenus() throws Exception {
		// The export takes the appName attribute of its menu element from this session attribute.
		getSession().setAttribute("com.neusoft.unieap.config.application", "demo");
		setRequestPathInfo("/example/policy/policyManager.do");
		addRequestParameter("method", "exportpolicy");
		addRequestParameter("id", "clerk");
		addRequestParameter("purviews", "menu");
		actionPerform();
		String policy = responseText();
		assertTrue(policy, policy.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<authorization>\n"));
		assertTrue(policy, policy.indexOf("<menu appName=\"demo\">\n<permission menuname=\"help\"/>\n"
				+ "<permission menuname=\"demo.users\"/>\n</menu>") > 0);
		assertEquals("application/policy", getResponse().getContentType());
	}

	/** With no purview chosen the policy file holds none. */
	public void testExportsAnEmptyPolicyWhenNoPurviewIsChosen() throws Exception {
		setRequestPathInfo("/example/policy/policyManager.do");
		addRequestParameter("method", "exportpolicy");
		addRequestParameter("id", "clerk");
		actionPerform();
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<authorization>\n\n</authorization>", responseText());
	}

	/** A role without data filters exports an empty dataAuth element, which the import skips. */
	public void testExportsNoDataFiltersAsAnEmptyElement() throws Exception {
		setRequestPathInfo("/example/policy/policyManager.do");
		addRequestParameter("method", "exportpolicy");
		addRequestParameter("id", "clerk");
		addRequestParameter("purviews", "dataAuth");
		actionPerform();
		String policy = responseText();
		assertTrue(policy, policy.indexOf("<dataAuth></dataAuth>") > 0);
	}

	/** A role's exported menu purviews imported again leave the role's menus as they were. */
	public void testImportsWhatTheExportWrote() throws Exception {
		java.io.File file = new java.io.File("src/main/webapp/WEB-INF/conf/example/menu/menu-config.xml");
		byte[] shipped = java.nio.file.Files.readAllBytes(file.toPath());
		try {
			// Reuses the export test to run the request and its checks, so responseText below
			// still returns that export.
			testExportsTheRolesMenus();
			String policy = responseText();
			// Cuts from the start of the menu element to the end of its closing tag; the 7 is the
			// length of "</menu>", so the closing tag is kept.
			String menu = policy.substring(policy.indexOf("<menu "), policy.indexOf("</menu>") + 7);
			assertTrue(new com.neusoft.unieap.service.policy.impl.MenuConfigureHandler().impPurviewPolicy(menu, "clerk", "demo"));
			// Importing clerk's own exported menus must leave the configuration file exactly as it
			// was shipped.
			assertEquals(new String(shipped, "UTF-8"), new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8"));
		} finally {
			java.nio.file.Files.write(file.toPath(), shipped);
		}
	}

	/** A role's purviews copied to another role through each policy handler, then deleted again. */
	public void testCopiesAndDeletesARolesPurviews() throws Exception {
		java.io.File file = new java.io.File("src/main/webapp/WEB-INF/conf/example/menu/menu-config.xml");
		byte[] shipped = java.nio.file.Files.readAllBytes(file.toPath());
		try {
			setRequestPathInfo("/example/policy/copyAllPurview.do");
			addRequestParameter("method", "copy");
			addRequestParameter("origin", "clerk");
			addRequestParameter("target", "copiedRole");
			actionPerform();
			assertEquals("权限拷贝操作成功。", takeWritten());
			// After the copy, each menu clerk has lists copiedRole right after clerk in its roles
			// attribute.
			assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8")
					.indexOf("roles=\"admin clerk copiedRole\"") > 0);
			// Parameters are not cleared, so method and origin are set anew while target stays
			// from the copy request.
			addRequestParameter("method", "del");
			addRequestParameter("origin", "copiedRole");
			actionPerform();
			assertEquals("权限删除操作成功。", takeWritten());
			// Deleting copiedRole's purviews must restore the file's shipped content.
			assertEquals(new String(shipped, "UTF-8"), new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8"));
		} finally {
			java.nio.file.Files.write(file.toPath(), shipped);
		}
	}
}
