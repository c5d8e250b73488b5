/*
 * Builds a map of EAPConfigVO objects, one for each application that configures an sl component.
 * It first gets the cached map of MultiAppVO entries, which MultiAppCacheServletLoader fills from
 * applications.xml. Each application's config file is parsed with DTD validation to find the path
 * of the EAPPlugin plug-in's config file. That file is then scanned for a component named sl,
 * whose attributes and CONFIG_PATH/CONFIG_FILE children go into the value object. Entries are
 * keyed by the plug-in file path joined directly to the component name.
 */
package com.neusoft.unieap.sl.multiApp;

import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.misc.ResourceTool;
import com.neusoft.unieap.service.cache.ICacheManager;
import com.neusoft.unieap.service.cache.ICacheServletLoader;
import com.neusoft.unieap.service.cache.exception.CachingException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.servlet.http.HttpServlet;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 缓存EAPConfigVO
 * 
 * @see com.neusoft.unieap.sl.multiApp.EAPConfigVO
 */
public class EAPConfigCacheServletLoader implements ICacheServletLoader {

	private Log log = LogFactory.getLog("EAPConfigCacheLoaders");
	/**
	 * Taken from CacheConfig once, when the class is initialised, and shared by all instances.
	 */
	private static ICacheManager manager = CacheConfig.manager;
	/**
	 * One loader instance, handed to the cache manager whenever the multiApp map is requested.
	 */
	private static MultiAppCacheServletLoader multiAppCacheServletLoader = new MultiAppCacheServletLoader();
	
	public Object loadCacheObject(HttpServlet httpServlet, Object cacheKey)
	throws CachingException {
		HashMap EAPConfigMap = new HashMap();
		//获取应用的根路径
		String rootPath = httpServlet.getServletContext().getRealPath("/WEB-INF");
		// Doubles each backslash, so C:\app\WEB-INF becomes C:\\app\\WEB-INF; the result is only
		// logged here.
		rootPath = StringUtils.replace(rootPath,"\\","\\\\");
		
		log.info(new StringBuffer("The Web Application rootPath is: ").append(rootPath).toString());
		String pluginConfigFile = null;
		//首先从缓存中读取MultiAppVO的配置名（Map）
		HashMap multiAppMap = (HashMap) manager.getCacheObject("multiApp", true, multiAppCacheServletLoader,httpServlet,"UniEAP");
		
		// Keys are copied to an array; HashMap order is unspecified, so the index i in the log is
		// not a stable application number.
		Object multiAppKeys[] = multiAppMap.keySet().toArray();
		for (int i = 0; i < multiAppKeys.length; i++) {
			MultiAppVO multiAppVO = (MultiAppVO) multiAppMap.get(multiAppKeys[i]);
			// Reset for every application so one that has no EAPPlugin does not reuse the previous
			// application's plug-in file.
			pluginConfigFile = null;
			log.info(new StringBuffer("The ").append(i).append(" application is ").append(multiAppVO.getName()).toString());
			//获取单个应用的配置文件
			String multiAPPConfigFile = multiAppVO.getConfigFile();
			log.info(new StringBuffer("The multiAPPConfigFile is ").append(multiAPPConfigFile).toString());
			try {
				//用于将多个DTD文件源载入
				BeansDtdResolver beansDtdResolver = new BeansDtdResolver();
		
				DocumentBuilderFactory factory = null;
		
				factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
				// Validation needs the DTDs named in the file; the resolver set below supplies
				// them.
				factory.setValidating(true);
				DocumentBuilder docBuilder = factory.newDocumentBuilder();
				docBuilder.setEntityResolver(beansDtdResolver);
		
				InputStream is = ResourceTool.getInputStream(httpServlet, multiAPPConfigFile);
				Document doc;
				try {
					doc = docBuilder.parse(is);
				} finally {
					// Closes the stream even when parsing throws, before the exception reaches the
					// catch blocks below.
					is.close();
				}
		
				//获取plug-in标签
				NodeList nl = null;
		
				nl = DOMTool.getMultiNodes(doc, "plug-in");
		
				
				// Returns null at once for the whole load, so entries already put in the map for
				// earlier applications are not returned.
				if (nl == null) {
					return null;
				}
		
				for (int j = 0; j < nl.getLength(); j++) {
					Node node = nl.item(j);
		
					//获取className
					String className =DOMTool.getAttributeValue((Element) node,"className");
		
					//判断className是否是com.neusoft.unieap.config.plugin.EAPPlugin类型
					if (className.equalsIgnoreCase(
							"com.neusoft.unieap.config.plugin.EAPPlugin")) {
						// EAPPlugin's own default when no "config" property is set
						pluginConfigFile = "/WEB-INF/conf/unieap/EAPConfig.xml";
		
						NodeList nl2 = DOMTool.getMultiNodes(node,"set-property");
		
						// As above, a missing set-property list ends the whole load with null.
						if (nl2 == null) {
							return null;
						}
		
						// Each set-property whose property is config replaces the value, so the
						// last one wins; without any, the default path stays.
						for (int k = 0; k < nl2.getLength(); k++) {
		
							//如果节点的property内容为config，取出对应的value值。
							String pluginProperty = DOMTool.getAttributeValue((Element) nl2.item(k),"property");
							
							if (pluginProperty.equalsIgnoreCase("config")) {
								pluginConfigFile = DOMTool.getAttributeValue((Element) nl2.item(k),"value");
							}
						}
					}
				}
			} catch (FactoryConfigurationError e) {
				// Parse errors are only printed; an application whose plug-in file was not
				// read is skipped below.
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		
			// Reached with null when no EAPPlugin was found or when parsing failed, since every
			// exception occurs before the path is assigned.
			if (pluginConfigFile == null) {
				continue;
			}
			EAPConfigVO eapConfigVO = new EAPConfigVO();
			eapConfigVO.setApplicationName(multiAppVO.getName());
			eapConfigVO.setPluginFile(pluginConfigFile);
			
			log.info(new StringBuffer("The pluginConfigFile is ").append(pluginConfigFile).toString());
			
			InputStream is = ResourceTool.getInputStream(httpServlet, pluginConfigFile);
			
			Document doc = DOMTool.loadDocumentFromInputStream(is);
			try {
				// A failure to close is only printed; the parsed document is still used.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			NodeList nl = DOMTool.getMultiNodes(doc,"component");
			
			// If several components are named sl, each overwrites the fields, so the last one is
			// kept.
			for (int ii = 0; ii < nl.getLength(); ii++) {
				Node node = nl.item(ii);
				
				//获取name
				String name = DOMTool.getAttributeValue((Element) node,"name");
				if(name.equalsIgnoreCase("sl")){
					//获取isEnabled
					String isEnabled = DOMTool.getAttributeValue((Element)node,"isEnabled");
					//获取handler
					String handler = DOMTool.getAttributeValue((Element)node,"handler");
					//获取description
					String description = DOMTool.getAttributeValue((Element)node,"description");
					//获取configFile
					Node configPathNode = DOMTool.getSingleNode(node,"CONFIG_PATH");
					Node configFileNode = DOMTool.getSingleNode(node,"CONFIG_FILE");
					
					String configPath = DOMTool.getNodeValue(configPathNode);
					// Joins path and file with a slash, e.g. conf and sl.xml give conf/sl.xml; a
					// null part appears as the text null.
					String configFile = new StringBuffer(String.valueOf(configPath)).append("/").append(DOMTool.getNodeValue(configFileNode)).toString();
					eapConfigVO.setName(name);
					eapConfigVO.setIsEnabled(isEnabled);
					eapConfigVO.setHandler(handler);
					eapConfigVO.setDescription(description);
					eapConfigVO.setConfigFile(configFile);
					
				}
			}
			// The name is only set inside the sl branch, so this skips plug-in files without an sl
			// component.
			if(eapConfigVO.getName() != null){
				log.info(new StringBuffer("The ").append(eapConfigVO.getPluginFile()).append(eapConfigVO.getName()).append(" is ready for cahcing.").toString());
				// With plug-in file /WEB-INF/conf/unieap/EAPConfig.xml and name sl, the key is
				// /WEB-INF/conf/unieap/EAPConfig.xmlsl, with no separator.
				EAPConfigMap.put(new StringBuffer(String.valueOf(eapConfigVO.getPluginFile())).append(eapConfigVO.getName()).toString(),eapConfigVO);	
			}	
		}
		return EAPConfigMap;
	}
}
