/*
 * Registers desktop modules from an XML file named by the node's CONFIG_FILE value. dealNode marks
 * the desktop module feature as started, records the file name, then calls init. init loads the
 * document and reads the optional i18n switch. For each "module" element it builds a DeskTopModule
 * and adds it to DeskTopModuleConfig under its id. The loaded document and file name stay in
 * instance fields after parsing.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.comp.individuation.impl.desktop.DeskTopModule;
import com.neusoft.unieap.config.AbstractComponent;
import com.neusoft.unieap.config.DeskTopModuleConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.misc.ResourceTool;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServlet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DeskTopModuleHandler extends AbstractComponent {
	private Log log = LogFactory.getLog(SystemConfig.logCatagroy);

	private String configFile = null;

	private Document doc = null;

	public void dealNode(Node node, HttpServlet servlet, String prefix)
			throws Exception {
		// The started flag is set before the file is read, so it stays true even when the file
		// cannot be parsed.
		DeskTopModuleConfig.START_UP = true;
		configFile = DOMTool.getSingleNodeValue(node, "CONFIG_FILE");
		DeskTopModuleConfig.setCONFIG_FILE(configFile);

		init(servlet, configFile);
	}

	private void init(HttpServlet servlet, String configFile) {

		InputStream is = ResourceTool.getInputStream(servlet, configFile);
		doc = DOMTool.loadDocumentFromInputStream(is);

		// When the document cannot be loaded, the method logs and returns before the i18n setting
		// or any module is registered.
		if (doc == null) {
			log.info("解析配置文件".concat(configFile).concat("错误：文件为空"));
			return;
		}

		Element i18n = DOMTool.getSingleElement(doc, "i18n");
		// When the i18n element is present, I18N is on unless disable is exactly "true". The bundle
		// name is read from the same i18n element.
		if (i18n != null && !"true".equals(DOMTool.getAttributeValue(i18n, "disable"))) {
			DeskTopModuleConfig.isI18N = true;
			DeskTopModuleConfig.I18N_BUNDLE = i18n.getAttribute("bundle");
		}

		NodeList nl = null;
		nl = DOMTool.getMultiNodes(doc, "module");
		if (nl == null) {
			return;
		}

		for (int i = 0; i < nl.getLength(); i++) {
			DeskTopModule module = new DeskTopModule();
			Node moduleNode = nl.item(i);
			String id = DOMTool.getSingleNodeValue(moduleNode, "id");
			module.setId(id);
			// Both key and title are taken from the same "title" child element.
			module
					.setKey(DOMTool.getSingleNodeValue(moduleNode, "title"));
			module.setTitle(DOMTool
					.getSingleNodeValue(moduleNode, "title"));
			module.setFile(DOMTool.getSingleNodeValue(moduleNode, "file"));
			module.setPath(DOMTool.getSingleNodeValue(moduleNode, "path"));
			module.setResources(getResources(DOMTool
					.getSingleNodeValue(moduleNode, "resources")));
			module.setIcon(DOMTool.getSingleNodeValue(moduleNode, "icon"));
			DeskTopModuleConfig.addModule(id, module);
		}

	}

	/**
	 * Splits a '#'-separated list into a List of strings, and returns an empty list for null or
	 * empty input. For example, "a.js#b.css" gives [a.js, b.css]. String.split drops trailing
	 * empty pieces, so "a.js#" gives [a.js], while "a##b" keeps an empty string between a and b.
	 */
	private List getResources(String resource) {
		List resources = new ArrayList();
		if (resource == null || resource.length() == 0)
			return resources;
		String[] temp = resource.split("#");
		for (int i = 0; i < temp.length; i++) {
			resources.add(temp[i]);
		}
		return resources;
	}

	/**
	 * Returning null means this component declares no dependencies.
	 */
	public String[] getDependComponents() {
		return null;
	}

}
