/*
 * Passes the servlet and the node's CONFIG_FILE value, which may be null, to the backup manager
 * singleton for initialisation; the prefix is not used.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.config.AbstractComponent;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.service.backup.BackupManager;

import javax.servlet.http.HttpServlet;

import org.w3c.dom.Node;

public class BackupHandler extends AbstractComponent {

	public void dealNode(Node node, HttpServlet servlet, String prefix) throws Exception {
		String configFile = DOMTool.getSingleNodeValue(node, "CONFIG_FILE");
		BackupManager.getInstance().init(servlet, configFile);
	}

	public String[] getDependComponents() {
		return null;
	}

}
