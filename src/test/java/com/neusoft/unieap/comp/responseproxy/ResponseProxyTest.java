/*
 * Builds JsContent scripts and routes them through the ResponseProxy helpers, using the /tree
 * action's mapping from the running action servlet. The first test checks that the confirm, alert
 * and util-package execute helpers all lead to the same proxy page and leave the content on the
 * request. The second checks how values are escaped inside the generated script.
 */
package com.neusoft.unieap.comp.responseproxy;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.config.ModuleConfig;

import com.neusoft.unieap.test.EAPTestCase;

/**
 * An action answers with a script through ResponseProxy: the forwards it names lead, for every
 * action of the web app, to the view that writes the request's jsContent.
 */
public class ResponseProxyTest extends EAPTestCase {

	public void testScriptIsForwardedToTheProxyView() {
		// The default module's config is kept in the servlet context under Globals.MODULE_KEY.
		ModuleConfig config = (ModuleConfig) getActionServlet().getServletContext().getAttribute(Globals.MODULE_KEY);
		ActionMapping mapping = (ActionMapping) config.findActionConfig("/tree");
		JsContent content = new JsContent();
		// The target action and method become VariousDialogsAction.do?method=findPrentice inside
		// the confirm branch.
		content.setConfirm("next?", "VariousDialogsAction", "findPrentice", false);

		ActionForward forward = ResponseProxy.showConfirm(mapping, getRequest(), content);
		assertEquals("/unieap/pages/responseproxy/proxy.jsp", forward.getPath());
		assertSame(content, getRequest().getAttribute("jsContent"));
		assertEquals(forward.getPath(), ResponseProxy.showAlert(mapping, getRequest(), content).getPath());
		assertEquals(forward.getPath(),
				com.neusoft.unieap.util.responseproxy.ResponseProxy.execute(mapping, getRequest(), content).getPath());
		assertEquals("if(confirm(\"next?\")){location.href=\"VariousDialogsAction.do?method=findPrentice\";}\n",
				content.toString());
	}

	public void testValuesAreQuotedForTheScript() {
		JsContent content = new JsContent();
		// The markup is chosen to need every escape: < turns into \x3C, quotes and backslashes
		// each get a backslash, and the newline becomes \n.
		content.addModifiedValue("tree1", "outerHTML", "<div title=\"a\\b\">\n</div>");
		// With no method the location is just list.do, and the modified value is printed before
		// the alert.
		content.setAlert("saved", "list", null);
		assertEquals("document.getElementById(\"tree1\")[\"outerHTML\"]=\"\\x3Cdiv title=\\\"a\\\\b\\\">\\n\\x3C/div>\";\n"
				+ "alert(\"saved\");\nlocation.href=\"list.do\";\n", content.toString());
	}
}
