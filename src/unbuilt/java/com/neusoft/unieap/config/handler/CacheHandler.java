/*
 * Sets up the cache manager from the config node. It resolves the cache configuration file under
 * the real WEB-INF directory, records it in CacheConfig and optionally overrides the group name.
 * It then builds a Spring web context from CONFIG_BEAN_FILE and installs the bean named by
 * CONFIG_BEAN as the shared CacheConfig.manager.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.config.Component;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.service.cache.ICacheManager;

import javax.servlet.http.HttpServlet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.context.support.XmlWebApplicationContext;
import org.w3c.dom.Node;

/**
 * <p>
 * Title:缓存管理器Handler类
 * </p>
 * <p>
 * Description:根据配置信息，生成系统的缓存管理器。
 * </p>
 */
public class CacheHandler implements Component {
	private Log log = LogFactory.getLog("CacheHandler");

	public void dealNode(Node node, HttpServlet servlet, String appname) throws Exception {
		String rootPath = servlet.getServletContext().getRealPath("/WEB-INF");
		// 获取内存缓存配置文件，去掉前8个字符的路径前缀后拼到WEB-INF的实际路径下
		String configFile = DOMTool.getSingleNodeValue(node, "CONFIG_File");
		// A value shorter than 8 characters throws StringIndexOutOfBoundsException, and exactly 8
		// characters leaves an empty name, so the path ends in "/".
		configFile = configFile.substring(8);
		configFile = rootPath + "/" + configFile;
		this.log.info("Cache configFile is "+configFile);
		// The file is set on whatever manager CacheConfig holds at this point, before the bean
		// lookup at the end replaces that manager.
		CacheConfig.manager.setConfigFile(configFile);
		CacheConfig.CONFIG_FILE = configFile;

		// 获取文件拆分配置信息
		// GROUP_NAME
		String groupName = DOMTool.getSingleNodeValue(node, "GROUP_NAME");
		// An empty or missing group name keeps the existing CacheConfig.GROUP_NAME.
		if (null != groupName && !groupName.equalsIgnoreCase("")) {
			CacheConfig.GROUP_NAME = groupName;
		}

		String beanId = DOMTool.getSingleNodeValue(node, "CONFIG_BEAN");
		String beanFactoryFile = DOMTool.getSingleNodeValue(node, "CONFIG_BEAN_FILE");
		
		XmlWebApplicationContext ctx = new XmlWebApplicationContext();
		ctx.setServletContext(servlet.getServletContext());
		ctx.setConfigLocations(new String[]{beanFactoryFile});
		ctx.refresh();
		
		CacheConfig.ctx = ctx;
		// The bean must implement ICacheManager, or the cast throws ClassCastException.
		CacheConfig.manager = (ICacheManager)ctx.getBean(beanId);
	}
}
