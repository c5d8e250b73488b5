package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.comp.infotip.config.InfoTipConfig;
import com.neusoft.unieap.config.AbstractComponent;

import javax.servlet.http.HttpServlet;

import org.w3c.dom.Node;

/**
 * The info tips (component "infotip"): creates their configuration at start, so that its
 * separators and titles (WEB-INF/conf/unieap/infotip/infotip.properties) are filled before the
 * first tip is read.
 */
public class InfoTipConfigHandler extends AbstractComponent {

	public void dealNode(Node node, HttpServlet servlet, String prefix)
			throws Exception {
		InfoTipConfig.getInstance();
	}

	public String[] getDependComponents() {
		return null;
	}
}
