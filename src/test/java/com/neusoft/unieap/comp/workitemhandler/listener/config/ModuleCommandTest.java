/*
 * Deploys RESOURCE, which ActipurviewCommandTest also uses, as the page template "wihpage" of app
 * "wihapp" around each test. The test renders the template's function tree as nested HTML lists,
 * saves and then clears the nodes one user may see, and lists the app's page templates. Each
 * listener command goes through call, given a command group, a command name and an argument.
 */
package com.neusoft.unieap.comp.workitemhandler.listener.config;

import com.neusoft.unieap.comp.document.deloyer.IPTFDeployer;
import com.neusoft.unieap.comp.document.deloyer.impl.IPTFDeployerFactory;
import com.neusoft.unieap.test.ToolListenerTestCase;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tool listener's "module" commands (mapping.xml): a deployed page template's function tree, and
 * the tree nodes a user may see, saved and read back.
 */
public class ModuleCommandTest extends ToolListenerTestCase {

	/** A common resource whose tree has a node "list" with a child "edit". */
	static final String RESOURCE = "<CommonResource xmlns='http://www.neusoft.com/unieap/workshop/template/commonresource'"
			+ " xmlns:pn='http://www.neusoft.com/unieap/workshop/template/pagenavi'>"
			+ "<pn:ResourceTree name='emp' title='Employees'>"
			+ "<pn:TreeNode name='list' title='List' type='Query' href='list.jsp'>"
			+ "<pn:TreeNode name='edit' title='Edit &amp; save' type='Form' href='edit.jsp'/></pn:TreeNode>"
			+ "</pn:ResourceTree></CommonResource>";

	/**
	 * Used both for deploy in setUp and for delPTF in tearDown.
	 */
	private IPTFDeployer deployer = IPTFDeployerFactory.newInstance().getIPTFDeployer();

	protected void setUp() throws Exception {
		super.setUp();
		assertTrue(deployer.deploy("wihpage", new ByteArrayInputStream(RESOURCE.getBytes("UTF-8")), "wihapp",
				IPTFDeployer.PAGE_TEMPLATE, "page"));
	}

	protected void tearDown() throws Exception {
		deployer.delPTF("wihpage", "wihapp", IPTFDeployer.PAGE_TEMPLATE);
		super.tearDown();
	}

	public void testTreeAndAUsersNodes() throws Exception {
		Map args = new HashMap();
		args.put("xmlID", "wihpage");
		args.put("appname", "wihapp");
		// The resource tree's title heads the list; each node becomes a checkbox named treenode
		// whose value is the node name, and child nodes nest in their own ul. The &amp; from the
		// source stays escaped in the output.
		assertEquals("<ul><li>Employees<ul><li><input type=\"checkbox\" name=\"treenode\" value=\"list\"/>List"
				+ "<ul><li><input type=\"checkbox\" name=\"treenode\" value=\"edit\"/>Edit &amp; save</li></ul>"
				+ "</li></ul></li></ul>", call("module", "getTree", args));

		args.put("userID", "wihuser");
		args.put("changenodes", "edit");
		// Saves the listed nodes for wihuser; the command returns nothing.
		assertNull(call("module", "changePurview", args));
		assertEquals("edit", call("module", "getSelectedNodes", args));
		// An empty list replaces the earlier choice rather than being ignored.
		args.put("changenodes", "");
		assertNull(call("module", "changePurview", args));
		assertEquals("", call("module", "getSelectedNodes", args));

		// getUrls takes the app name itself rather than a map.
		List urls = (List) call("module", "getUrls", "wihapp");
		assertEquals("wihpage", ((Map) urls.get(0)).get("id"));
	}
}
