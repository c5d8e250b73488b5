/*
 * Loads tree data for the innertree tag at startup. dealNode reads CONFIG_FILE, records it in
 * InnerTreeConfig, and passes it to init. init parses the XML and visits each "innertree" element.
 * Each element names a class by its classname attribute. init instantiates that class, asks it for
 * a tree data Vector, and stores a non-null result in InnerTreeConfig's tree map under the
 * element's id. A disabled element, a missing class name, or a failure while building one tree is
 * logged, and the loop moves on to the next element.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.config.AbstractComponent;
import com.neusoft.unieap.config.InnerTreeConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.misc.ResourceTool;
import com.neusoft.unieap.service.log.LoggerManager;
import com.neusoft.unieap.taglib.innertree.CreateSelectTreeData;
import com.neusoft.unieap.util.I18nUtil;

import java.io.InputStream;
import java.util.Vector;

import javax.servlet.http.HttpServlet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Description: 该类用于解析innertree配置文件并初始化本包中的InnerTreeConfig类
 * 
 */
public class InnerTreeConfigHandler extends AbstractComponent {
	private Log log = LoggerManager.getEAPLogger();

	// 文件路径
	private String configFile = null;

	// XML Document对象
	private Document doc = null;

	public void dealNode(Node node, HttpServlet servlet, String appName)
			throws Exception {
		// 从配置文件得到配置
		configFile = DOMTool.getSingleNodeValue(node, "CONFIG_FILE");
		// The file name is recorded before loading, so it is set even if the file later fails to
		// parse.
		InnerTreeConfig.setCONFIG_FILE(configFile);

		init(servlet, configFile);
	}

	/**
	 * 读取配置文件，按innertree节点加载树数据
	 * 
	 * @param servlet
	 * @param configFile
	 */
	private void init(HttpServlet servlet, String configFile) {

		InputStream is = ResourceTool.getInputStream(servlet, configFile);
		doc = DOMTool.loadDocumentFromInputStream(is);

		// Execution continues after this log call; the method does not return here.
		if (doc == null) {
			log.info(I18nUtil
					.getLogMessage("platform.info.com.neusoft.unieap.config.handler.InnerTreeConfigHandler.init1")
					.concat(configFile)
					.concat(
							I18nUtil
									.getLogMessage("platform.info.com.neusoft.unieap.config.handler.InnerTreeConfigHandler.init2")));
		}

		NodeList nl = null;
		nl = DOMTool.getMultiNodes(doc, "innertree");
		if (nl == null) {
			return;
		}
		Node node = null;
		String id = null;
		String className = null;
		String isEnabled = null;
		Object handler = null;

		// Elements are handled independently, and a problem with one only skips that element.
		for (int i = 0; i < nl.getLength(); i++) {
			node = nl.item(i);
			id = DOMTool.getAttributeValue((Element) node, "id");
			log.info(I18nUtil
					.getLogMessage("platform.info.com.neusoft.unieap.config.handler.InnerTreeConfigHandler.init3")
					+ "[" + id + "]");
			/*
			 * 根据isEnabled决定是否加载treeData
			 */
			isEnabled = DOMTool.getAttributeValue((Element) node, "isEnabled");
			// Only an isEnabled value of "false" (in any letter case) skips the element. An absent
			// attribute or any other value lets loading go ahead.
			if (isEnabled != null && isEnabled.equalsIgnoreCase("false")) {
				// 不加载treeData
				log
						.info(I18nUtil
								.getLogMessage("platform.info.com.neusoft.unieap.config.handler.InnerTreeConfigHandler.init4")
								+ "["
								+ id
								+ "]"
								+ I18nUtil
										.getLogMessage("platform.info.com.neusoft.unieap.config.handler.InnerTreeConfigHandler.init5"));
				continue;
			}

			className = DOMTool.getAttributeValue((Element) node, "classname");
			// A null or whitespace-only classname is logged as an error and the element is
			// skipped, so later code can rely on a non-blank name.
			if (className == null || className.trim().length() == 0) {
				log
						.error(I18nUtil
								.getLogMessage("platform.error.com.neusoft.unieap.config.handler.InnerTreeConfigHandler.initerror1")
								+ "["
								+ id
								+ "]"
								+ I18nUtil
										.getLogMessage("platform.error.com.neusoft.unieap.config.handler.InnerTreeConfigHandler.initerror2")
								+ " classname "
								+ I18nUtil
										.getLogMessage("platform.error.com.neusoft.unieap.config.handler.InnerTreeConfigHandler.initerror3"));
				continue;
			}
			if (className != null) {
				try {
					// The named class needs a public no-argument constructor and must implement
					// CreateSelectTreeData. Otherwise the instantiation or the cast below throws,
					// and the catch block handles it.
					handler = Class.forName(className).newInstance();
					// 读取出的treeDataVector
					Vector tree = ((CreateSelectTreeData) handler)
							.getTreeDataVector();
					// A null Vector is only logged. Nothing is stored for that id, so the map
					// holds only non-null trees.
					if (tree != null) {
						InnerTreeConfig.getTREE_MAP().put(id, tree);
						log
								.info(I18nUtil
										.getLogMessage("platform.info.com.neusoft.unieap.config.handler.InnerTreeConfigHandler.init4")
										+ "["
										+ id
										+ "]"
										+ I18nUtil
												.getLogMessage("platform.info.com.neusoft.unieap.config.handler.InnerTreeConfigHandler.init6"));
					} else {
						log
								.info(I18nUtil
										.getLogMessage("platform.info.com.neusoft.unieap.config.handler.InnerTreeConfigHandler.init4")
										+ "["
										+ id
										+ "]"
										+ I18nUtil
												.getLogMessage("platform.info.com.neusoft.unieap.config.handler.InnerTreeConfigHandler.init7")
										+ " null");
					}
				} catch (Exception e) {
					// Catches class lookup, instantiation, cast and getTreeDataVector failures
					// alike. The message goes to the EAP logger, and the loop moves on to the next
					// element.
					log
							.error(
									I18nUtil
											.getLogMessage("platform.error.com.neusoft.unieap.config.handler.InnerTreeConfigHandler.initerror1")
											+ "["
											+ id
											+ "]"
											+ I18nUtil
													.getLogMessage("platform.error.com.neusoft.unieap.config.handler.InnerTreeConfigHandler.initerror4")
											+ e.getMessage());
					// Writes the full stack trace through the system-category logger in addition
					// to the message logged above.
					LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
				}
			}
		}
	}

	public String[] getDependComponents() {
		return null;
	}

}
