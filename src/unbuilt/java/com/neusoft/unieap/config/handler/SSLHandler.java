/*
 * Stores the HTTP_PORT and HTTPS_PORT values from the config node as strings in static SSLConfig
 * fields and marks SSL as enabled.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.config.Component;
import com.neusoft.unieap.config.SSLConfig;
import com.neusoft.unieap.misc.DOMTool;

import javax.servlet.http.HttpServlet;

import org.w3c.dom.Node;

public class SSLHandler implements Component {
	public void dealNode(Node node, HttpServlet servlet, String prefix)
			throws Exception {
		String httpPort = DOMTool.getSingleNodeValue(node, "HTTP_PORT");
		String httpsPort = DOMTool.getSingleNodeValue(node, "HTTPS_PORT");

		SSLConfig.HTTP_PORT = httpPort;
		SSLConfig.HTTPS_PORT = httpsPort;
		// SSL is enabled whenever this node is processed, even if either port value is absent.
		SSLConfig.isEnabled = true;
	}
}
