/*
 * Loads the framework's XML configuration and starts each component it lists. The constructor
 * parses the file and records the servlet, which also sets ServletConfig.servlet and
 * web_root_path. load must follow: it checks the license, then for each enabled component element
 * creates its handler class by reflection and passes it the node, the servlet and the module
 * prefix. A failing component is logged and skipped, and isCompleted is set once the loop ends.
 */
package com.neusoft.unieap.config;

import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.misc.ResourceTool;
import com.neusoft.unieap.misc.license.Check;
import com.neusoft.unieap.service.log.LoggerManager;

import java.io.File;
import java.io.InputStream;

import javax.servlet.http.HttpServlet;

import org.apache.commons.logging.Log;
import org.apache.struts.config.ModuleConfig;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * UNIEAP框架配置文件类。
 */
public class EAPConfig {

	private Log log = null;

	/**
	 * 配置文件记录配置信息的document对象
	 */
	private Document doc = null;

	/**
	 * 框架所需要的Servlet
	 */
	private HttpServlet servlet = null;

	/**
	 * 组件节点标签
	 */
	private static final String CONFIG_COMPONENT = "component";

	/**
	 * 组件处理类标签
	 */
	private static final String CONFIG_HANDLER = "handler";
    /**
     * 应用的部署路径
     */
	public static String web_root_path = null;

	/**
	 * 记录框架是否完成全部资源装载
	 */
	public static boolean isCompleted = false;

	/**
	 * 构造函数，读取配置文件并对成员变量doc进行实例化.
	 * 
	 * @param servlet
	 *            - 框架所需要的Servlet
	 * @param filePath
	 *            - 配置文件的文件路径
	 * @throws Exception
	 */
	public EAPConfig(HttpServlet servlet, String filePath) throws Exception {
		// The logger is set before setServlet runs, because setServlet logs the root path.
		log = LoggerManager.getEAPLogger();
		InputStream is = ResourceTool.getInputStream(servlet, filePath);
		doc = loadDocumentFromInputStream(is);
		// A stream that yields no document stops construction with an exception naming the file.
		if (doc == null) {
			throw new Exception("解析配置文件".concat(filePath).concat("错误：文件为空"));
		}
		this.setServlet(servlet);
	}

	/**
	 * 设置servlet，已设置时不再重置
	 * 
	 * @param servlet
	 */
	public void setServlet(HttpServlet servlet) {
		// The first servlet wins: later calls leave this.servlet, ServletConfig.servlet and
		// web_root_path unchanged.
		if (this.servlet != null) {
			return;
		}
		this.servlet = servlet;
		ServletConfig.servlet = servlet;
		// 设置Web应用的启动根目录
		String path = servlet.getServletConfig().getServletContext().getRealPath("");
		// Appends a separator when one is missing, so "/srv/app" becomes "/srv/app/". A null real
		// path is kept as null.
		if (path != null && !path.substring(path.length() - 1).equals(File.separator))
			path = new StringBuffer().append(path).append(File.separator).toString();
		web_root_path = path;
		log.info(new StringBuffer("WEB_ROOT_PATH =").append(web_root_path).toString());
	}

	/**
	 * 根据配置文件中的组件节点依次装载各个组件
	 * 
	 * @param config
	 *            - 模块配置
	 */
	public void load(ModuleConfig config) throws Exception {
		/*
		 * 产品授权部分
		 */
		if (!Check.check()) {
			System.out.print("UniEAP license不可用");
			System.exit(0);
		}
		/*
		 * EAP框架的具体资源装载部分，主要使用Component接口方式的resource处理器来处理
		 */
		NodeList nl = null;
		nl = getMultiNodes(doc, CONFIG_COMPONENT);
		// With no component list, load returns before isCompleted is set.
		if (nl == null) {
			return;
		}
		Node node = null;
		String className = null;
		Object handler = null;
		Component component = null;
		String name = null;
		String isEnabled = null;
		for (int i = 0; i < nl.getLength(); i++) {
			node = nl.item(i);
			name = getAttributeValue((Element)node, "name");
			log.info(new StringBuffer("正在读取配置组件[").append(name).append("]").toString());
			isEnabled = getAttributeValue((Element)node, "isEnabled");
			// Only an isEnabled value of "false", in any case, disables a component; a missing
			// attribute leaves it enabled.
			if (isEnabled != null && isEnabled.equalsIgnoreCase("false")) {
				log.info(new StringBuffer("配置组件[").append(name).append("]被禁止使用").toString());
			} else {
				className = getAttributeValue((Element)node, CONFIG_HANDLER);
				// A blank handler name is logged as an error and the component is skipped.
				if (className == null || className.trim().length() == 0) {
					log.error(new StringBuffer("配置组件[").append(name).append("]的").append(CONFIG_HANDLER).append("不能为空").toString());
				} else if (className != null) {
					try {
						// The handler class needs a public no-argument constructor and must
						// implement Component. A load, cast or dealNode failure is caught, so
						// later components still run.
						handler = Class.forName(className).newInstance();
						component = (Component)handler;
						log.info(new StringBuffer("配置组件[").append(name).append("]被开始处理").toString());
						component.dealNode(node, servlet, config.getPrefix());
						log.info(new StringBuffer("配置组件[").append(name).append("]处理完毕").toString());
					} catch (Exception e) {
						log.error(new StringBuffer("配置组件[").append(name).append("]处理过程中错误: ").append(e.getMessage()).toString());
						e.printStackTrace();
					}
				}
			}
		}
		// This is set even when some components failed, since those errors were only logged.
		isCompleted = true;
	}

	// 工具方法：使用DOMTool类来处理基本的DOM操作
	/**
	 * 从InputStream中装载Document对象.
	 * 
	 * @param is
	 *            - 输入流
	 * @return Document - 文档对象
	 */
	private Document loadDocumentFromInputStream(InputStream is) {
		return DOMTool.loadDocumentFromInputStream(is);
	}

	/**
	 * 从文件中装载Document对象.
	 * 
	 * @param file
	 *            - 文件对象
	 * @return Document - 文档对象
	 */
	private Document loadDocumentFromFile(File file) {
		return DOMTool.loadDocumentFromFile(file);
	}

	/**
	 * 从指定节点中查询特定名字的子节点列表.
	 * 
	 * @param node
	 *            - 父节点
	 * @param tagName
	 *            - 子节点名字
	 * @return NodeList - 子节点列表
	 */
	private NodeList getMultiNodes(Node node, String tagName) {
		return DOMTool.getMultiNodes(node, tagName);
	}

	/**
	 * 从元素中获取特定名字的属性值.
	 * 
	 * @param ele
	 *            - 元素对象
	 * @param name
	 *            - 属性名字
	 * @return String - 属性值
	 */
	private String getAttributeValue(Element ele, String name) {
		return DOMTool.getAttributeValue(ele, name);
	}
}
