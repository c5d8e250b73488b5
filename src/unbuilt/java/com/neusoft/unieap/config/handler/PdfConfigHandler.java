/*
 * Copies the LAYOUT_CONTROL value from the config node into the static PdfConfig.LAYOUT_CONTROL
 * field, overwriting any earlier value; nothing else is read.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.config.Component;
import com.neusoft.unieap.config.PdfConfig;
import com.neusoft.unieap.misc.DOMTool;

import javax.servlet.http.HttpServlet;

import org.w3c.dom.Node;

public class PdfConfigHandler implements Component{
	public void dealNode(Node node, HttpServlet servlet, String appName)
				throws Exception {

			PdfConfig.LAYOUT_CONTROL = DOMTool
					.getSingleNodeValue(node, "LAYOUT_CONTROL");
		}

}
