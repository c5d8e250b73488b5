/*
 * Reads /WEB-INF/applications.xml and turns each application element into a MultiAppVO. The name
 * attribute and the text of the config, title, stated and welcome child elements fill its fields.
 * Each object is stored under the key multiApp_ followed by the name. The returned map is what
 * EAPConfigCacheServletLoader iterates to find each application's config file.
 */
package com.neusoft.unieap.sl.multiApp;

import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.misc.ResourceTool;
import com.neusoft.unieap.service.cache.ICacheServletLoader;
import com.neusoft.unieap.service.cache.exception.CachingException;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServlet;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 缓存MultiAppVo
 * 
 * @see com.neusoft.unieap.sl.multiApp.MultiAppVO
 */
public class MultiAppCacheServletLoader implements ICacheServletLoader {

	private Log log = LogFactory.getLog("MultiAppCacheServletLoader");

	public Object loadCacheObject(HttpServlet httpServlet, Object cacheKey)
			throws CachingException {
		Map cacheObjects = new HashMap();

		//获取应用的根路径
		String rootPath = httpServlet.getServletContext().getRealPath(
				"/WEB-INF");
		// Doubles each backslash of the real path; the value is only used in the log line below.
		rootPath = StringUtils.replace(rootPath, "\\", "\\\\");
		log.info(new StringBuffer("The Web Application rootPath is: ").append(
				rootPath).toString());

		//参考发布时配置的applications名称
		String applicationFile = "/WEB-INF/applications.xml";
		log.info(new StringBuffer("The applicationFile is: ").append(
				applicationFile).toString());

		InputStream is = ResourceTool.getInputStream(httpServlet,
				applicationFile);

		Document doc = DOMTool.loadDocumentFromInputStream(is);

		//获取application标签
		NodeList nl = null;

		nl = DOMTool.getMultiNodes(doc, "application");

		// With no application list the loader returns null instead of an empty map.
		if (nl == null) {
			return null;
		}

		for (int i = 0; i < nl.getLength(); i++) {
			MultiAppVO multiAppVO = new MultiAppVO();
			Node node = nl.item(i);

			//获取name
			String name = DOMTool.getAttributeValue((Element) node, "name");
			multiAppVO.setName(name);

			//获取config
			Node nodeConfig = DOMTool.getSingleNode(node, "config");
			// This path is later opened by EAPConfigCacheServletLoader to find the EAPPlugin
			// plug-in.
			String configFile = DOMTool.getNodeValue(nodeConfig);
			multiAppVO.setConfigFile(configFile);

			//获取title
			Node nodeTitle = DOMTool.getSingleNode(node, "title");
			String title = DOMTool.getNodeValue(nodeTitle);
			multiAppVO.setTitle(title);

			//获取stated
			Node nodeStated = DOMTool.getSingleNode(node, "stated");
			String stated = DOMTool.getNodeValue(nodeStated);
			multiAppVO.setStated(stated);

			//获取SystemWelcomeJSP
			Node nodeSystemWelcomeJSP = DOMTool.getSingleNode(node, "welcome");
			String WelcomeJSP = DOMTool.getNodeValue(nodeSystemWelcomeJSP);
			multiAppVO.setWelcomeJSP(WelcomeJSP);

			// For name crm the key is multiApp_crm; a second application with the same name
			// replaces the first.
			cacheObjects.put(new StringBuffer("multiApp_").append(
					DOMTool.getAttributeValue((Element) node, "name"))
					.toString(), multiAppVO);
		}
		return cacheObjects;
	}
}
