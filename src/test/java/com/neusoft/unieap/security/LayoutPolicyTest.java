package com.neusoft.unieap.security;

import com.neusoft.unieap.common.PlatStore;
import com.neusoft.unieap.plugin.EAPConfig;
import com.neusoft.unieap.taglib.TldTags;
import com.neusoft.unieap.users.User;
import com.neusoft.unieap.users.UserDatabase;
import com.neusoft.unieap.users.UserDatabaseFactory;
import com.neusoft.util.DOMTool;

import java.io.File;
import java.lang.reflect.Method;

import junit.framework.TestCase;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Page security by layout control: the default skin's LayoutPolicy shows the policySubmit button
 * of a page to the roles WEB-INF/conf/layout-control.xml names and hides it from the others. Only
 * the earlier plug-in plugin.EAPConfig loads that file, after its licence check, so the test begins
 * behind the check: it does what that init does for the layoutcontrol component.
 */
public class LayoutPolicyTest extends TestCase {

	public void testRolesOfTheLayoutControl() throws Exception {
		String webRoot = new File("src/main/webapp").getAbsolutePath() + File.separator;
		Document doc = DOMTool.loadDocumentFromFile(new File(webRoot + "WEB-INF/conf/EAPConfig.xml"));
		EAPConfig plugin = new EAPConfig();
		Method m = EAPConfig.class.getDeclaredMethod("getComponentNode", new Class[] {Document.class, String.class});
		m.setAccessible(true);
		Node component = (Node) m.invoke(plugin, new Object[] {doc, "layoutcontrol"});
		m = EAPConfig.class.getDeclaredMethod("getPropertyValue", new Class[] {Node.class, String.class});
		m.setAccessible(true);
		PolicyConfig policyConfig = new PolicyConfig();
		policyConfig.process(webRoot + m.invoke(plugin, new Object[] {component, "LAYOUT_CONTROL"}));
		PolicyConfig before = PlatStore.policyConfig;
		PlatStore.policyConfig = policyConfig;
		UserDatabase users = UserDatabaseFactory.getUserDBFactory().getUserDatabase();
		User guest = users.createUser("guest", "guest", "Guest", null);
		try {
			assertEquals("<input type=\"submit\" name=\"ok\" value=\"OK\">", submit("admin"));
			assertEquals("", submit("guest"));
		} finally {
			users.removeUser(guest);
			PlatStore.policyConfig = before;
		}
	}

	private static String submit(String user) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setServletPath("/taglib/tc.jsp");
		request.setRemoteUser(user);
		return TldTags.run("policySubmit", TldTags.attrs(new String[] {"property", "ok", "value", "OK"}),
				new MockPageContext(new MockServletContext(), request));
	}
}
