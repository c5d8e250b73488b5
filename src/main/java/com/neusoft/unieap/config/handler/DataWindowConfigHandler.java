/*
 * Copies DataWindow settings from child elements of the configuration node into static fields of
 * DataWindowConfig and IndividualConfig. It then initializes the DataWindow metadata manager. Some
 * settings are assigned before that call and the rest after it. Optional settings that are absent
 * leave whatever value the static field already holds.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.comp.datawindow.metadata.DataWindowMetaDataMgr;
import com.neusoft.unieap.comp.individuation.IndividualConfig;
import com.neusoft.unieap.config.AbstractComponent;
import com.neusoft.unieap.config.DataWindowConfig;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.util.I18nUtil;

import javax.servlet.http.HttpServlet;

import org.w3c.dom.Node;

public class DataWindowConfigHandler extends AbstractComponent {

	public void dealNode(Node node, HttpServlet servlet, String appName)
			throws Exception {

		DataWindowConfig.configPath = DOMTool.getSingleNodeValue(node,
				"DATAWINDOW_CONF_PATH");
		try {
			// A missing or non-numeric CACHE_MODE makes parseInt throw NumberFormatException. That
			// exception is swallowed, so cacheMode keeps its previous value.
			DataWindowConfig.cacheMode = Integer.parseInt(DOMTool
					.getSingleNodeValue(node, "CACHE_MODE"));
		} catch (NumberFormatException nfe) {
		}

		// This check runs after configPath has been stored and cacheMode parsed, so both are
		// already updated when the exception is thrown.
		if (DataWindowConfig.configPath == null) {
			throw new Exception("DATAWINDOW_CONF_PATH "
					+ I18nUtil
							.getExceptionMessage("platform.com.neusoft.unieap.config.handler.DataWindowConfigHandler.dealNode"));
		}
		DataWindowConfig.loaderClassName = DOMTool.getSingleNodeValue(node,
				"LOADER_CLASS");
		DataWindowConfig.splitStr = DOMTool.getSingleNodeValue(node,
				"SPLIT_STRING");

		// The loader class and split string are assigned before this call, so they are in place
		// when the metadata manager is initialized.
		DataWindowMetaDataMgr.getInstance().init(servlet);
		
		/*是否需要个性化设置*/
		if("true".equals(DOMTool.getSingleNodeValue(node, "INDIVIDUAL"))){
			IndividualConfig.isNeedIndividual = true;
		}
		
		if (DOMTool.getSingleNodeValue(node, "ORDERBYDB") != null) {
			// Boolean.valueOf gives true only for "true" in any letter case, so a present but
			// different value such as "yes" sets the flag to false.
			DataWindowConfig.orderbyDB = Boolean.valueOf(DOMTool
					.getSingleNodeValue(node, "ORDERBYDB")).booleanValue();
		}
		if (DOMTool.getSingleNodeValue(node, "MOUSEEVENT") != null) {
			DataWindowConfig.mouseEvent = Boolean.valueOf(DOMTool
					.getSingleNodeValue(node, "MOUSEEVENT")).booleanValue();
		}
		if (DOMTool.getSingleNodeValue(node, "SELECTEDROWCSS") != null) {
			DataWindowConfig.selectedRowCss = Boolean.valueOf(DOMTool
					.getSingleNodeValue(node, "SELECTEDROWCSS")).booleanValue();
		}
		
	}

	public String[] getDependComponents() {
		String[] componentId = { "udolink" };
		return componentId;
	}
}
