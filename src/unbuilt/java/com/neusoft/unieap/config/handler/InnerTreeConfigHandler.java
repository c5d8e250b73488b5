/*
 * Loads the inner tree component file named by CONFIG_FILE and builds tree data for each enabled
 * innertree entry. dealNode records the file name in InnerTreeConfig and passes it to init. init
 * parses the document, creates each entry's class by reflection, asks it for its tree data, and
 * stores the result in InnerTreeConfig's tree map under the entry's id. Entries are handled one at
 * a time, so a bad entry is logged and skipped without stopping the rest.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.config.Component;
import com.neusoft.unieap.config.InnerTreeConfig;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.misc.ResourceTool;
import com.neusoft.unieap.service.log.LoggerManager;
import com.neusoft.unieap.taglib.innertree.CreateSelectTreeData;

import java.io.InputStream;
import java.util.Vector;

import javax.servlet.http.HttpServlet;

import org.apache.commons.logging.Log;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InnerTreeConfigHandler implements Component {
	private Log log = LoggerManager.getEAPLogger();

	/**
	 * Name of the file read by the latest dealNode call.
	 */
	private String configFile = null;

	/**
	 * Document parsed from that file, kept after init returns.
	 */
	private Document doc = null;

	public InnerTreeConfigHandler() {
	}

	/**
	 * 读取innertree组件配置信息，并分别实例化相对应的InnerTree（注：只实例化<strong>isEnabled</strong>值没有设置或值
	 * 不是 "false" 的配置组件）
	 * 
	 * @param node
	 *            InnerTree的配置节点
	 * @param servlet
	 * @param appName
	 */
	public void dealNode(Node node, HttpServlet servlet, String appName) throws Exception {
		configFile = DOMTool.getSingleNodeValue(node, "CONFIG_FILE");
		InnerTreeConfig.setCONFIG_FILE(configFile);
		init(servlet, configFile);
	}

	/**
	 * 根据路径将指定的InnerTree配置文件读出，生成document，并进行相应的 InnerTree对象初始化
	 * 
	 * @param servlet
	 * @param configFile
	 */
	private void init(HttpServlet servlet, String configFile) {
		InputStream is = ResourceTool.getInputStream(servlet, configFile);
		doc = DOMTool.loadDocumentFromInputStream(is);
		if (doc == null)
			log.info("解析配置文件".concat(configFile).concat("错误：文件为空"));
		NodeList nl = null;
		nl = DOMTool.getMultiNodes(doc, "innertree");
		// With no matching elements, no trees are registered.
		if (nl == null)
			return;
		Node node = null;
		String id = null;
		String className = null;
		String isEnabled = null;
		Object handler = null;
		for (int i = 0; i < nl.getLength(); i++) {
			node = nl.item(i);
			// 取得该节点的InnerTree的id值，作为树数据缓存的key
			id = DOMTool.getAttributeValue(((Element) node), "id");
			log.info(new StringBuffer("正在读取内部树组件[").append(id).append("]").toString());
			isEnabled = DOMTool.getAttributeValue(((Element) node), "isEnabled");
			// 如果配置组件的isEnabled存在且值是"false",则不初始化该组件
			if (isEnabled != null && isEnabled.equalsIgnoreCase("false")) {
				log.info(new StringBuffer("配置组件[").append(id).append("]被禁止使用").toString());
				continue;
			}
			className = DOMTool.getAttributeValue(((Element) node), "classname");
			// A blank class name, including whitespace only, is logged as an error and the entry
			// is skipped.
			if (null == className || className.trim().length() == 0) {
				log.error(new StringBuffer("配置组件[").append(id).append("]的 classname 不能为空").toString());
				continue;
			}
			try {
				if (className != null) {
					handler = Class.forName(className).newInstance();
					// The class needs a public no-argument constructor and must implement
					// CreateSelectTreeData. Otherwise the exception is caught below and only this
					// entry is skipped.
					Vector tree = ((CreateSelectTreeData) handler).getTreeDataVector();
					// A null tree is logged but not stored, so its id stays absent from the map.
					if (tree != null) {
						InnerTreeConfig.getTREE_MAP().put(id, tree);
						log.info(new StringBuffer("配置组件[").append(id).append("]处理完毕").toString());
					} else {
						log.info(new StringBuffer("配置组件[").append(id).append("]处理完毕,但值为 null")
								.toString());
					}
				}
			} catch (Exception e) {
				log.error(new StringBuffer("配置组件[").append(id).append("]处理过程中错误: ").append(
						e.getMessage()).toString());
				e.printStackTrace();
				continue;
			}
		}
	}
}
