/*
 * Reads data window settings from the config node into DataWindowConfig, then initializes
 * DataWindowMetaDataMgr with the servlet.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.comp.datawindow.metadata.DataWindowMetaDataMgr;
import com.neusoft.unieap.config.Component;
import com.neusoft.unieap.config.DataWindowConfig;
import com.neusoft.unieap.misc.DOMTool;

import javax.servlet.http.HttpServlet;

import org.w3c.dom.Node;

public class DataWindowConfigHandler implements Component {

	public void dealNode(Node node, HttpServlet servlet, String appName) throws Exception {

		DataWindowConfig.configPath = DOMTool.getSingleNodeValue(node, "DATAWINDOW_CONF_PATH");
		
		String saveInSession = DOMTool.getSingleNodeValue(node,"SAVEDATA_IN_SESSION");
		// Only an explicit "false" (any case) turns off saving in the session; any other value
		// keeps the current setting.
		if(saveInSession!=null && saveInSession.equalsIgnoreCase("false")){
			DataWindowConfig.saveInSession=false;
		}
		
		// The path check comes after the session flag, so that flag is already set when a missing
		// DATAWINDOW_CONF_PATH aborts the call. The loader, split string and metadata
		// initialization are then skipped.
		if (DataWindowConfig.configPath == null)
			throw new Exception("DATAWINDOW_CONF_PATH 必须指定");

		DataWindowConfig.loaderClassName = DOMTool.getSingleNodeValue(node, "LOADER_CLASS");
		DataWindowConfig.splitStr = DOMTool.getSingleNodeValue(node, "SPLIT_STRING");
		DataWindowMetaDataMgr.getInstance().init(servlet);
	}
}
