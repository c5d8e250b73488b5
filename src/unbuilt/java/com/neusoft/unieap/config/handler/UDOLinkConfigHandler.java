/*
 * Reads two paths that are relative to the web root and prefixes each with
 * EAPConfig.web_root_path. It publishes the first as the OP_SYS_PATH system property and
 * initialises the metadata manager from the second, then configures log4j from log4j.xml on the
 * context class path and finally turns DBLog on.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.drm.common.metadata.MetaDataManager;
import com.neusoft.unieap.config.Component;
import com.neusoft.unieap.config.EAPConfig;
import com.neusoft.unieap.config.UDOLinkConfig;
import com.neusoft.unieap.misc.DOMTool;

import java.net.URL;

import javax.servlet.http.HttpServlet;

import org.apache.log4j.xml.DOMConfigurator;
import org.w3c.dom.Node;

/**
 * 描述： UDOLinkConfig.xml的handler
 */
public class UDOLinkConfigHandler implements Component {
    
    public void dealNode(Node node, HttpServlet servlet, String appName)
			throws Exception {
    	//路径均相对于web根目录
    	UDOLinkConfig.OP_SYS_PATH=DOMTool.getSingleNodeValue(node,"OP_SYS_PATH");
    	// concat adds no separator, so the configured value must join directly onto web_root_path.
    	UDOLinkConfig.OP_SYS_PATH = EAPConfig.web_root_path.concat(UDOLinkConfig.OP_SYS_PATH);
    	System.setProperty("OP_SYS_PATH",UDOLinkConfig.OP_SYS_PATH);
		
		UDOLinkConfig.DATASTORE_CONF_PATH=DOMTool.getSingleNodeValue(node,"DATASTORE_CONF_PATH");
		UDOLinkConfig.DATASTORE_CONF_PATH = EAPConfig.web_root_path.concat(UDOLinkConfig.DATASTORE_CONF_PATH);
		MetaDataManager.getInstance().init(UDOLinkConfig.DATASTORE_CONF_PATH);
		URL is = Thread.currentThread().getContextClassLoader().getResource("log4j.xml");
		DOMConfigurator.configure(is);
		UDOLinkConfig.DBLog = true;
	}

}
