/*
 * Reads the REPORT_XML and REPORT_XLS values from the config node and stores each, prefixed with
 * EAPConfig.web_root_path, in static ReportConfig fields; getDependComponents returns null.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.config.AbstractComponent;
import com.neusoft.unieap.config.EAPConfig;
import com.neusoft.unieap.config.ReportConfig;
import com.neusoft.unieap.misc.DOMTool;

import javax.servlet.http.HttpServlet;

import org.w3c.dom.Node;

public class ReportConfigHandler extends AbstractComponent {
	public void dealNode(Node node, HttpServlet servlet, String appName)
			throws Exception {
		// Both paths are built from web_root_path, so it must be set before dealNode runs.
		ReportConfig.REPORT_XML = EAPConfig.web_root_path
				+ DOMTool.getSingleNodeValue(node, "REPORT_XML");

		ReportConfig.REPORT_XLS = EAPConfig.web_root_path
				+ DOMTool.getSingleNodeValue(node, "REPORT_XLS");
	}

	public String[] getDependComponents() {
		return null;
	}
}
