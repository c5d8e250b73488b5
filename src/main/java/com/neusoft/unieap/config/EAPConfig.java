/*
 * Reads a platform XML configuration when constructed, then on load creates a handler object for
 * each "component" element and hands it its node, the servlet and the module prefix. On unload it
 * calls destroy on those same components in reverse document order. The constructor calls
 * setServlet, which writes the servlet and the web root path into static fields shared with the
 * rest of the platform. Load fills the component node list and the name-to-component table that
 * unload walks, so load must run first; before it, unload returns at once.
 */
package com.neusoft.unieap.config;

import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.misc.ResourceTool;
import com.neusoft.unieap.service.log.LoggerManager;
import com.neusoft.unieap.util.I18nUtil;

import java.io.File;
import java.io.InputStream;
import java.util.Hashtable;

import javax.servlet.http.HttpServlet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.config.ModuleConfig;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>
 * 类的中文名： 平台配置使能/卸载类
 * </p>
 * <p>
 * 该类的主要功能描述： 主要提供装入平台配置文件，装入/卸载组件
 * </p>
 * <p>
 * 扩展及使用说明：
 * </p>
 * 
 */
public class EAPConfig {

	/**
	 * Platform logger for all progress and error messages written while loading and unloading.
	 */
	private Log log = LoggerManager.getEAPLogger();

	/**
	 * Parsed configuration; it is never null once the constructor returns, because a failed parse
	 * throws.
	 */
	private Document doc = null;

	/**
	 * Set once by setServlet; later calls leave it unchanged.
	 */
	private HttpServlet servlet = null;

	private static final String CONFIG_COMPONENT = "component";

	private static final String CONFIG_HANDLER = "handler";

	/**
	 * Absolute web root directory ending in the file separator, written by setServlet; it is
	 * static so it can be read without an instance.
	 */
	public static String web_root_path = null;
	
	/**
	 * Set to true at the end of load and of unload, even when some components failed.
	 */
	public static boolean isCompleted = false;
	
	/**
	 * Read by EAPConfigHelper.getAvailableApplicationNames; names come from the authority service
	 * only when both this flag and OrgnizationConfig.isEnabled are true.
	 */
	public static boolean menuAccessControl = false;

	/**
	 * Component elements found by load and kept so that unload sees the same nodes in the same
	 * order; null until load runs.
	 */
	private NodeList nl = null;

	/**
	 * Maps component name to handler instance; load fills it and unload reads it. A duplicate name
	 * replaces the earlier entry.
	 */
	private Hashtable comps = new Hashtable();
	
	/**
	 * 构造方法
	 * 
	 * @param servlet
	 * @param filename
	 * @throws Exception
	 */
	public EAPConfig(HttpServlet servlet, String filename) throws Exception {
		InputStream is = ResourceTool.getInputStream(servlet, filename);
		doc = loadDocumentFromInputStream(is);
		// If the document cannot be parsed, the constructor throws with the file name in the
		// message and setServlet is never reached, so the static path fields stay unset.
		if (doc == null)
			throw new Exception(I18nUtil
					.getLogMessage("platform.info.com.neusoft.unieap.config.EAPConfig.EAPConfig1")
					+ filename
					+ I18nUtil
							.getLogMessage("platform.info.com.neusoft.unieap.config.EAPConfig.EAPConfig2"));
		this.setServlet(servlet);
	}

	/**
	 * @param servlet
	 *            The servlet to set.
	 */
	public void setServlet(HttpServlet servlet) {
		// Only the first servlet is kept; repeat calls return before touching any static field.
		if (this.servlet != null) {
			return;
		}
		this.servlet = servlet;
		ServletConfig.servlet = servlet;
		// the web app's applications file, relative to its folder (ApplicationCommand)
		ServletConfig.appConfig = "/WEB-INF/applications.xml";
		// 得到web服务器的路径
		String webrootpath = servlet.getServletConfig().getServletContext()
				.getRealPath("");
		// 如果本路径结尾没有路径分隔符,加上去
		if (webrootpath != null && !webrootpath.substring(webrootpath.length() - 1).equals(
				File.separator))
			webrootpath = new StringBuffer(String.valueOf(webrootpath)).append(
					File.separator).toString();

		// For example, the real path "/opt/web/app" becomes "/opt/web/app/" where the separator is
		// "/". A path already ending in the separator is kept, and a null real path, which
		// getRealPath returns when the content has no disk location, is stored unchanged.
		web_root_path = webrootpath;
		this.log.info(new StringBuffer("WEB_ROOT_PATH =")
				.append(web_root_path).toString());
	}

	/**
	 * 装入组件
	 * 
	 * @throws Exception
	 */
	public void load(ModuleConfig config) throws Exception {
		// Collects every "component" element. A null list means there is nothing to load, and
		// isCompleted is then left as it was.
		this.nl = getMultiNodes(this.doc, CONFIG_COMPONENT);

		if (this.nl == null)
			return;

		Node node = null;

		String className = null;

		Object handler = null;

		Component component = null;

		String componentname = null;

		String isEnabledPara = null;

		for (int i = 0; i < this.nl.getLength(); ++i) {
			node = this.nl.item(i);

			componentname = getAttributeValue((Element) node, "name");

			this.log.info(new StringBuffer(String.valueOf(I18nUtil
					.getLogMessage("platform.info.com.neusoft.unieap.config.EAPConfig.load1")))
					.append("[").append(componentname).append("]").toString());

			// Only the value "false", in any letter case, disables a component; a missing
			// attribute or any other value counts as enabled.
			isEnabledPara = getAttributeValue((Element) node, "isEnabled");

			if ((isEnabledPara != null)
					&& (isEnabledPara.equalsIgnoreCase("false"))) {
				this.log
						.info(new StringBuffer(
								String
										.valueOf(
												I18nUtil
														.getLogMessage("platform.info.com.neusoft.unieap.config.EAPConfig.load2"))
										+ "[").append(componentname).append(
										"]"
												+ I18nUtil
														.getLogMessage("platform.info.com.neusoft.unieap.config.EAPConfig.load3"))
								.toString());
			}

			else {
				className = getAttributeValue((Element) node, CONFIG_HANDLER);

				// A missing or blank handler attribute is logged as an error and the component is
				// skipped, so it never enters comps and unload ignores it.
				if ((className == null) || (className.trim().length() == 0)) {
					this.log
							.error(new StringBuffer(
									String
											.valueOf(
													I18nUtil
															.getLogMessage("platform.info.com.neusoft.unieap.config.EAPConfig.load2"))
											+ "[")
									.append(componentname)
									.append(
											"]"
													+ I18nUtil
															.getLogMessage("platform.info.com.neusoft.unieap.config.EAPConfig.load4"))
									.append(CONFIG_HANDLER)
									.append(
											I18nUtil
													.getLogMessage("platform.info.com.neusoft.unieap.config.EAPConfig.load5"))
									.toString());
				}

				else if (className != null) {
					try {
						// The handler class needs a public no-argument constructor. If the class
						// cannot be loaded or created, or does not implement Component (a
						// ClassCastException on the cast), control goes to the catch below and the
						// loop moves on to the next element.
						handler = Class.forName(className).newInstance();

						component = (Component) handler;

						// The component is registered before dealNode runs, so one whose dealNode
						// throws is still in comps and still gets destroy on unload.
						this.comps.put(componentname, component);

						this
								.log
								.info(new StringBuffer(
										String
												.valueOf(
														I18nUtil
																.getLogMessage("platform.info.com.neusoft.unieap.config.EAPConfig.load2"))
												+ "[")
										.append(componentname)
										.append(
												"]"
														+ I18nUtil
																.getLogMessage("platform.info.com.neusoft.unieap.config.EAPConfig.load6"))
										.toString());

						// The node carries the component's own settings; config supplies the
						// module prefix the component is loaded for.
						component.dealNode(node, this.servlet, config
								.getPrefix());

						this
								.log
								.info(new StringBuffer(
										String
												.valueOf(
														I18nUtil
																.getLogMessage("platform.info.com.neusoft.unieap.config.EAPConfig.load2"))
												+ "[")
										.append(componentname)
										.append(
												"]"
														+ I18nUtil
																.getLogMessage("platform.info.com.neusoft.unieap.config.EAPConfig.load7"))
										.toString());
					} catch (Exception e) {
						this
								.log
								.error(new StringBuffer(
										String
												.valueOf(
														I18nUtil
																.getLogMessage("platform.info.com.neusoft.unieap.config.EAPConfig.load2"))
												+ "[")
										.append(componentname)
										.append(
												"]"
														+ I18nUtil
																.getLogMessage("platform.info.com.neusoft.unieap.config.EAPConfig.load8"))
										.append(e.getMessage()).toString());
						// The full stack trace goes to the system log category, while the platform
						// log above gets only the message.
						LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
					}
				}
			}
		}

		// Reached after the whole loop, whatever the outcome of each component.
		isCompleted = true;
	}

	/**
	 * 卸载组件
	 * 
	 * @throws Exception
	 */
	public void unload() throws Exception {
		// Without a prior load there is no node list, so nothing is unloaded.
		if (this.nl == null)
			return;

		Node node = null;

		String className = null;

		Object handler = null;

		Component component = null;

		String componentname = null;

		String isEnabledPara = null;

		// 按装入的相反顺序卸载
		for (int i = this.nl.getLength() - 1; i >= 0; --i) {
			// Walking from the last index down means that for elements A, B, C loaded in that
			// order, destroy runs on C, then B, then A.
			node = this.nl.item(i);

			componentname = getAttributeValue((Element) node, "name");

			isEnabledPara = getAttributeValue((Element) node, "isEnabled");

			// Uses the same enabled test as load, so components that load skipped as disabled are
			// skipped here too.
			if ((isEnabledPara == null)
					|| (!isEnabledPara.equalsIgnoreCase("false"))) {
				component = (Component) this.comps.get(componentname);

				// Null when load never created this component, for example because of a blank
				// handler, a failed class load or a failed cast.
				if (component == null) {
					continue;
				}

				try {
					this
							.log
							.info(new StringBuffer(
									String
											.valueOf(
													I18nUtil
															.getLogMessage("platform.info.com.neusoft.unieap.config.EAPConfig.unload1"))
											+ "[")
									.append(componentname)
									.append(
											"]"
													+ I18nUtil
															.getLogMessage("platform.info.com.neusoft.unieap.config.EAPConfig.unload2"))
									.toString());

					// A failing destroy is logged and the loop continues with the remaining
					// components.
					component.destroy(node, this.servlet);

					this
							.log
							.info(new StringBuffer(
									String
											.valueOf(
													I18nUtil
															.getLogMessage("platform.info.com.neusoft.unieap.config.EAPConfig.unload1"))
											+ "[")
									.append(componentname)
									.append(
											"]"
													+ I18nUtil
															.getLogMessage("platform.info.com.neusoft.unieap.config.EAPConfig.unload3"))
									.toString());
				} catch (Exception e) {
					this
							.log
							.error(new StringBuffer(
									String
											.valueOf(
													I18nUtil
															.getLogMessage("platform.error.com.neusoft.unieap.config.EAPConfig.unloaderror1"))
											+ "[")
									.append(componentname)
									.append(
											"]"
													+ I18nUtil
															.getLogMessage("platform.error.com.neusoft.unieap.config.EAPConfig.unloaderror2"))
									.append(e.getMessage()).toString());
					LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
				}
			}
		}
		
		isCompleted = true;
	}

	/**
	 * 根据输入流获得xml Document
	 */
	private Document loadDocumentFromInputStream(InputStream is) {
		return DOMTool.loadDocumentFromInputStream(is);
	}

	/**
	 * 根据输入文件获得xml Document
	 */
	private Document loadDocumentFromFile(File currFile) {
		return DOMTool.loadDocumentFromFile(currFile);
	}

	/**
	 * 获取xml中指定配置的所有节点
	 * 
	 * @param node
	 * @param nodeName
	 * @return
	 */
	private NodeList getMultiNodes(Node node, String nodeName) {
		return DOMTool.getMultiNodes(node, nodeName);
	}

	/**
	 * 得到传入元素的指定属性的值
	 * 
	 * @param e
	 * @param id
	 * @return
	 */
	private String getAttributeValue(Element e, String id) {
		return DOMTool.getAttributeValue(e, id);
	}
}
