/*
 * Reads a CONFIG_PATH value from the given configuration node and, when it is not blank,
 * initializes the shared MetaDataManager instance with that path appended to the web root. The
 * handler declares that it depends on the "udolink" component.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.drm.common.metadata.MetaDataManager;
import com.neusoft.unieap.config.AbstractComponent;
import com.neusoft.unieap.config.EAPConfig;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.service.exception.EAPException;

import javax.servlet.http.HttpServlet;

import org.w3c.dom.Node;

/**
 * 根据CONFIG_PATH配置初始化MetaDataManager
 */
public class DataSetConfigHandler extends AbstractComponent {
	public void dealNode(Node node, HttpServlet servlet, String prefix)
			throws EAPException {
		// An empty prefix is treated as "/", so it passes the next check. Only a non-empty prefix
		// with no slash, such as "app", returns before anything is loaded.
		if (prefix.equals("")) {
			prefix = "/";
		}
		if (prefix.indexOf("/") == -1) {
			return;
		}
		
		String configPath = DOMTool.getSingleNodeValue(node, "CONFIG_PATH");
		
		if(configPath!=null&&!"".equals(configPath.trim())){
			// The path is appended to web_root_path exactly as written, with no separator added
			// between the two.
			MetaDataManager.getInstance().init(null, EAPConfig.web_root_path.concat(configPath));
		}
	}

	public String[] getDependComponents() {
		String[] componentId = { "udolink" };		
		return componentId;
	}
}
