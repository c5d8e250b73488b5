/*
 * Enables the web resource configuration singleton, switches on its optional checks and then
 * initializes it from the WEBRESOURCE value.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.comp.resource.WebResourceConfig;
import com.neusoft.unieap.config.AbstractComponent;
import com.neusoft.unieap.misc.DOMTool;

import javax.servlet.http.HttpServlet;

import org.w3c.dom.Node;

public class ResourceHandler extends AbstractComponent {

	public ResourceHandler() {
		super();
	}

	public void dealNode(Node node, HttpServlet servlet, String packageName)
			throws Exception {
		WebResourceConfig.getInstance().setState(true);
		String configFile = DOMTool.getSingleNodeValue(node, "WEBRESOURCE");
		// Each check is only ever switched on, by "true" in any case; another value leaves the
		// setting as it was. Both are set before init so they are in place when it runs.
		if ("true".equalsIgnoreCase(DOMTool.getSingleNodeValue(node,
				"CHECKFILE"))) {
			WebResourceConfig.getInstance().setCheckModifedFile(true);
		}
		if ("true".equalsIgnoreCase(DOMTool.getSingleNodeValue(node,
				"CHECKPREFIX"))) {
			WebResourceConfig.getInstance().setCheckPrefix(true);
		}
		WebResourceConfig.getInstance().init(servlet, configFile);
	}

	public String[] getDependComponents() {
		return null;
	}
}
