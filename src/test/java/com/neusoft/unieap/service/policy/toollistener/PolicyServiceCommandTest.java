/*
 * Drives the tool listener's "policy" command group with a parameter map. It checks that a known
 * tag's policy exports as XML, and that an unknown tag is refused on both import and export.
 */
package com.neusoft.unieap.service.policy.toollistener;

import com.neusoft.unieap.service.policy.PurviewPolicyInterface;
import com.neusoft.unieap.test.ToolListenerTestCase;

import java.util.HashMap;
import java.util.Map;

/**
 * The tool listener's "policy" commands (mapping.xml): import and export of a role's policy through
 * the handler that WEB-INF/conf/unieap/policy/property.xml names for the policy's tag.
 */
public class PolicyServiceCommandTest extends ToolListenerTestCase {

	/**
	 * Fixes the group to "policy", so each test names only the command.
	 */
	private Object call(String command, Map params) throws Exception {
		return call("policy", command, params);
	}

	/**
	 * Builds a new raw map per call. Role "R1", application "demo" and the content are the same
	 * each time; only the tag varies.
	 */
	private Map params(String tagName) {
		Map params = new HashMap();
		params.put(PurviewPolicyInterface.TAGNAME, tagName);
		params.put(PurviewPolicyInterface.ROLEID, "R1");
		params.put(PurviewPolicyInterface.APPNAME, "demo");
		params.put(PurviewPolicyInterface.POLICYCONTENT, "<unknown/>");
		return params;
	}

	public void testExportOfARolesPageTemplatePolicy() throws Exception {
		// With tag "pageTemplate" and application "demo", the export is a string that must hold an
		// opening element with appName="demo" and end, once trimmed, with the closing element.
		String policy = (String) call("exportpolicy", params("pageTemplate"));
		assertTrue(policy.indexOf("<pageTemplate appName=\"demo\">") >= 0);
		assertTrue(policy.trim().endsWith("</pageTemplate>"));
	}

	public void testPolicyOfAnUnknownTagIsRefused() throws Exception {
		// Import reports the failure as a message string naming the tag rather than throwing,
		// while export answers null.
		assertEquals("导入 unknown 策略文件出错。", call("importpolicy", params("unknown")));
		assertNull(call("exportpolicy", params("unknown")));
	}
}
