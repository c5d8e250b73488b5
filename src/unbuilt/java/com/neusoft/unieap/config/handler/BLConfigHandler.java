/*
 * Registers the business-logic layer of one web application at startup. It reads SYSTEM_PATH,
 * CONFIG_PATH and CONFIG_FILE from the config node, fills in defaults, and stores them in
 * InteractionObjectFactory under the application name without its leading slash. It also sets the
 * process-wide factory implementation name in BLConfig, but only on a call that finds it unset.
 * When that name is the Spring factory, it builds a Spring web context from the node's files and
 * keeps it in BLConfig under the full application name.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.config.BLConfig;
import com.neusoft.unieap.config.Component;
import com.neusoft.unieap.config.EAPConfig;
import com.neusoft.unieap.misc.DOMTool;

import javax.servlet.http.HttpServlet;

import org.springframework.web.context.support.XmlWebApplicationContext;
import org.w3c.dom.Node;

public class BLConfigHandler implements Component {

	public void dealNode(Node node, HttpServlet servlet, String appName) throws Exception {
		// An empty name stands for the root application, so it becomes "/" and passes the slash
		// check below. A name without any slash is skipped entirely.
		if (appName.equals("")) {
			appName = "/";
		}
		if (appName.indexOf("/") == -1) {
			return;
		}

		String systemPath = DOMTool.getSingleNodeValue(node, "SYSTEM_PATH");
		systemPath = systemPath == null ? EAPConfig.web_root_path : systemPath;
		String configPath = DOMTool.getSingleNodeValue(node, "CONFIG_PATH");
		// The default path is built from the application name, e.g. "/crm" gives
		// "/WEB-INF/conf/crm/bl".
		configPath = configPath == null ? "/WEB-INF/conf".concat(appName)
				.concat("/bl") : configPath;
		String configFile = DOMTool.getSingleNodeValue(node, "CONFIG_FILE");
		configFile = configFile == null ? "provider_map.xml" : configFile;
		// 在InteractionObjectFactory的map中用相对应用的名称作key
		String vappName = appName.substring(1);
		// The key drops the leading slash: "/crm" becomes "crm", and the root "/" becomes an empty
		// key.
		InteractionObjectFactory.setSystemPath(vappName, systemPath);
		InteractionObjectFactory.setConfigPath(vappName, configPath);
		InteractionObjectFactory.setConfigFile(vappName, configFile);
		
		String interactionObjectFactoryImpl = DOMTool.getSingleNodeValue(node,
				"InteractionObjectFactoryImpl");
		
		// BLFactoryImpl is only written while it is still null, so the first handled application
		// decides the factory for all later ones, and a node value on a later call is ignored.
		if(interactionObjectFactoryImpl==null&&BLConfig.BLFactoryImpl==null){
			interactionObjectFactoryImpl = "com.neusoft.unieap.bl.interaction.InteractionObjectFactory";
			BLConfig.BLFactoryImpl=interactionObjectFactoryImpl;
		}
		if(interactionObjectFactoryImpl!=null&&BLConfig.BLFactoryImpl==null) {
			BLConfig.BLFactoryImpl = interactionObjectFactoryImpl;
		}
		
		if(BLConfig.BLFactoryImpl.equalsIgnoreCase("com.neusoft.unieap.bl.interaction.SpringInteractionObjectFactory") ) { //如果是spring方式，设置该spring应用的配置文件		
			// CONFIG_FILE is read again because in Spring mode it names context files rather than
			// the provider map, and it has its own default.
			String ctxFile = DOMTool.getSingleNodeValue(node, "CONFIG_FILE");
			if (ctxFile == null) {
				ctxFile = "applicationContext-bl.xml";
			}
			// Several files may be given, separated by single spaces, and each is prefixed with
			// configPath, e.g. "a.xml b.xml" under "/WEB-INF/conf/crm/bl" gives
			// "/WEB-INF/conf/crm/bl/a.xml" and "/WEB-INF/conf/crm/bl/b.xml".
			String[] ctxFiles = ctxFile.split(" ");
			for (int i = 0; i < ctxFiles.length; i++) {
				ctxFiles[i]= new StringBuffer(configPath).append("/").append(ctxFiles[i]).toString();
			}
			XmlWebApplicationContext ctx = new XmlWebApplicationContext();
			ctx.setServletContext(servlet.getServletContext());
			ctx.setConfigLocations(ctxFiles );
			// refresh() loads the bean definitions now, so an unreadable or invalid context file
			// fails this call.
			ctx.refresh();
			// The context is stored under appName with its slash, unlike the factory keys above.
			BLConfig.BLCtxs.put(appName, ctx);
		}
		
	}
	
}
