/*
 * Deploys the shared resource of ModuleCommandTest as the workflow item template "wihitem" of the
 * app "wihapp" before each test, and removes it after. The test saves the checked node and
 * extension settings for activity wihact1 through changePurview, reads them back with getTree,
 * copies them to wihact2 with authcopy and reads that copy. Finally it asks getUrlList which of
 * two page urls have a saved tree. The calls run in this order because each reads what the one
 * before stored.
 */
package com.neusoft.unieap.comp.workitemhandler.listener.config;

import com.neusoft.unieap.comp.document.deloyer.IPTFDeployer;
import com.neusoft.unieap.comp.document.deloyer.impl.IPTFDeployerFactory;
import com.neusoft.unieap.test.ToolListenerTestCase;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tool listener's "actipurview" commands (mapping.xml): the permission tree of a deployed
 * work-item template for a workflow activity, saved, shown checked and copied to another activity.
 */
public class ActipurviewCommandTest extends ToolListenerTestCase {

	/**
	 * The same deployer is used for deploy and delete, taken from the factory when the test object
	 * is made.
	 */
	private IPTFDeployer deployer = IPTFDeployerFactory.newInstance().getIPTFDeployer();

	protected void setUp() throws Exception {
		super.setUp();
		assertTrue(deployer.deploy("wihitem", new ByteArrayInputStream(ModuleCommandTest.RESOURCE.getBytes("UTF-8")),
				"wihapp", IPTFDeployer.WORKFLOW_ITEM_TEMPLATE, "item"));
	}

	protected void tearDown() throws Exception {
		deployer.delPTF("wihitem", "wihapp", IPTFDeployer.WORKFLOW_ITEM_TEMPLATE);
		super.tearDown();
	}

	/**
	 * The three keys shared by every actipurview call here: the activity, the page the tree
	 * belongs to and the app.
	 */
	private Map args(String activity) {
		Map args = new HashMap();
		args.put("activityid", activity);
		args.put("jspurl", "/wih/wihitem.jsp");
		args.put("appname", "wihapp");
		return args;
	}

	public void testSaveShowAndCopyAnActivitysTree() throws Exception {
		Map args = args("wihact1");
		// Each change flag gates its own part: ispurviewChange saves changenodes as the checked
		// nodes, and isextendsChange saves pattern and selectedNode.
		args.put("ispurviewChange", "true");
		args.put("changenodes", "edit");
		args.put("isextendsChange", "true");
		args.put("pattern", "readonly");
		args.put("selectedNode", "edit");
		assertNull(call("actipurview", "changePurview", args));

		Map tree = (Map) call("actipurview", "getTree", args("wihact1"));
		String html = (String) tree.get("tree");
		assertTrue(html, html.indexOf("value=\"edit\" checked=\"checked\"/>") > 0);
		// list is shown but not checked.
		assertTrue(html, html.indexOf("value=\"list\"/>") > 0);
		Map exts = (Map) tree.get("exts");
		assertEquals("readonly", exts.get("pattern"));
		// selectedNode comes back under the name defaultTreeNodeId.
		assertEquals("edit", exts.get("defaultTreeNodeId"));

		Map copy = new HashMap();
		copy.put("activityid", "wihact1");
		copy.put("aimactivityid", "wihact2");
		assertNull(call("actipurview", "authcopy", copy));
		tree = (Map) call("actipurview", "getTree", args("wihact2"));
		assertTrue(((String) tree.get("tree")).indexOf("value=\"edit\" checked=\"checked\"/>") > 0);
		assertEquals("readonly", ((Map) tree.get("exts")).get("pattern"));

		Map urls = new HashMap();
		urls.put("activityid", "wihact1");
		urls.put("appname", "wihapp");
		urls.put("urls", Arrays.asList(new String[] { "/wih/wihitem.jsp", "/wih/other.jsp" }));
		// Only the url saved as jspurl for wihact1 yields an entry, and its id is the template's
		// name.
		List list = (List) call("actipurview", "getUrlList", urls);
		assertEquals(1, list.size());
		assertEquals("wihitem", ((Map) list.get(0)).get("id"));
	}
}
