/*
 * Turns on page permission handling. It loads the "page" permissions through SecurityConfig, marks
 * PageAuthConfig enabled and copies its flags. It then optionally builds a child Spring context
 * whose parent is the organization context in OrgnizationConfig.ctx.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.config.AbstractComponent;
import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.config.PageAuthConfig;
import com.neusoft.unieap.config.SecurityConfig;
import com.neusoft.unieap.misc.DOMTool;

import javax.servlet.http.HttpServlet;

import org.springframework.util.StringUtils;
import org.springframework.web.context.support.XmlWebApplicationContext;
import org.w3c.dom.Node;

public class PageAuthConfigHandler extends AbstractComponent {

	public PageAuthConfigHandler() {
		super();
	}

	public void dealNode(Node node, HttpServlet servlet, String packageName)
			throws Exception {
		SecurityConfig.loadPermission("page", null);
		PageAuthConfig.isEnabled = true;
		if (DOMTool.getSingleNodeValue(node, "BASE_DOJO_UI") != null) {
			// initializing enable state.
			PageAuthConfig.BASE_DOJO_UI = DOMTool.getSingleNodeValue(node,
					"BASE_DOJO_UI").equalsIgnoreCase("true") ? true : false;
		}

		// initializing CIRCUMSTANCE_SUPPORT enable state.
		PageAuthConfig.CIRCUMSTANCE_SUPPORT = false;
		// Because the flag is reset to false just above, an absent element yields false here,
		// whereas an absent BASE_DOJO_UI keeps its earlier value.
		if (DOMTool.getSingleNodeValue(node, "CIRCUMSTANCE_SUPPORT") != null) {
			PageAuthConfig.CIRCUMSTANCE_SUPPORT = DOMTool.getSingleNodeValue(
					node, "CIRCUMSTANCE_SUPPORT").equalsIgnoreCase("true") ? true
					: false;
		}

		String springConfigFile = DOMTool.getSingleNodeValue(node,
				"SPRING_CONFIG_FILE");
		if (springConfigFile != null) {
			XmlWebApplicationContext ctx = new XmlWebApplicationContext();
			ctx.setServletContext(servlet.getServletContext());
			ctx.setConfigLocations(StringUtils.tokenizeToStringArray(
					springConfigFile, ",; \t\n"));
			// The parent is set before refresh, so beans not defined here resolve from
			// OrgnizationConfig.ctx as it stands at this moment; if that is null the context has
			// no parent.
			ctx.setParent(OrgnizationConfig.ctx);
			ctx.refresh();
			PageAuthConfig.ctx = ctx;
		}

		// The map setting is stored as raw text, and only when present.
		if (DOMTool.getSingleNodeValue(node, "MENUNAME_JSP_MAP") != null) {
			PageAuthConfig.MENUNAME_JSP_MAP = DOMTool.getSingleNodeValue(node,
					"MENUNAME_JSP_MAP");
		}
	}

	public String[] getDependComponents() {
		return new String[] { "cache", "udolink", "security" };
	}
}
