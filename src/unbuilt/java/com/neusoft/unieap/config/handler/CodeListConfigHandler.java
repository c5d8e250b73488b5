/*
 * Stores the code cache class name from CODECACHE_CLASS in CodeListConfig, then obtains the
 * code-list cache from CodeListManager and initializes it, with the name set before the cache is
 * obtained.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.comp.codelist.CodeListManager;
import com.neusoft.unieap.config.CodeListConfig;
import com.neusoft.unieap.config.Component;
import com.neusoft.unieap.misc.DOMTool;

import javax.servlet.http.HttpServlet;

import org.w3c.dom.Node;

public class CodeListConfigHandler implements Component {
		
	public void dealNode(Node node, HttpServlet servlet, String appName)
			throws Exception {
		CodeListConfig.codeCacheClassName = DOMTool.getSingleNodeValue(node, "CODECACHE_CLASS");
		CodeListManager.getCodeListCache().initCache();
	}

}
