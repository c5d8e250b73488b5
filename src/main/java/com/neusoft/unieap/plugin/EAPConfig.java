/*
 * A Struts plug-in that, in init, resolves the web root and reads WEB-INF/conf/EAPConfig.xml. It
 * then starts each configured component in a fixed order and keeps the resulting paths and flags
 * in static fields that static getters expose. Each component element is matched by its name
 * attribute and skipped when it is absent or its isEnabled is "false". Its settings are read from
 * set-property children by property name, and most of them are file paths prefixed with the web
 * root. Any failure goes to ExcAct.doHandle and is rethrown as ServletException, which can leave
 * the statics partly filled. destroy closes the OPSysManager instance.
 */
package com.neusoft.unieap.plugin;

import com.neusoft.udolink.OPSysManager;
import com.neusoft.udolink.common.metadata.MetaDataManager;
import com.neusoft.unieap.bo.BOControllerMgr;
import com.neusoft.unieap.common.HTCMgr;
import com.neusoft.unieap.common.PlatStore;
import com.neusoft.unieap.datawindow.metadata.DataWindowMetaDataMgr;
import com.neusoft.unieap.datawindow.multidatawindow.MultiDataWindowMgr;
import com.neusoft.unieap.misc.license.Check;
import com.neusoft.unieap.comp.codelist.CodeListManager;
import com.neusoft.unieap.security.PolicyConfig;
import com.neusoft.uniecs.ExcAct;
import com.neusoft.util.DOMTool;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import javax.servlet.ServletException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.action.PlugIn;
import org.apache.struts.config.ModuleConfig;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>Title: </p>
 * <p>Description: EAP环境参数管理类。对系统环境参数进行管理</p>
 */

public class EAPConfig implements PlugIn {

	// WEB应用名称
	private static String webAppName;

	// WEB根目录
	private static String webRootPath;

	// 代码表缓存管理接口实现类名称
	private static String codeCacheClass;

	//TabPage Xml名字空间
	private static String tabPageXmlNs;

	//其他Xml名字空间
	private static String otherXmlNs;

	//报表路径
	private static String reportXmlPath;

	//报表路径
	private static String reportXlsPath;

	//界面布局路径
	private static String layoutControlPath;

	//多表更新配置文件
	private static String multiDataWindowConfFile;

	// PDF文件路径
	private static String billXmlPath;

	//JSP模板过滤控制标志
	private static String jspFilterFlg;

	public final static String FORM_NAME = "EAPForm";

	//request读取信息是否转码
	public static boolean REQUEST_DECODE = true;

	//request中为null的参数是否转换为空字符串
	public static final boolean REQUEST_NULL_TO_EMPTY = false;
    
	protected static Log log = LogFactory.getLog(EAPConfig.class);

	/**
	 * Loaded once from the datawindow component's EXCEPTION_CONF_PATH; stays null when that
	 * component is disabled or missing.
	 */
	public static Properties dwExceptionMessage = null;

	//局部刷新区域属性名
	public static final String IS_PARTLY_REFRESH = "isPartlyRefresh";

	public static final String CONTENT_TYPE = "text/html;charset=GBK";

	public static final String DATAWINDOW_NAME = "dwName";

	public static final String DATAWINDOW_QUERY_XML_PREFIX = "dwQueryXml_";

	public static final String DATAWINDOW_UPDATE_XML_PREFIX = "dwUpdateXml_";

	public static final String DATAWINDOW_ID_PREFIX = "dwid_";

	public static final String DATAWINDOW_ID = "dwid";

	public static final String BO_CONTROLLER_NAME = "boControllerName";

	public static final String BO_CONTROLLER_METHOD = "boControllerMethod";

	public static final String POST_DATA_IN_PART_REFRESH = "POST_DATA_IN_PART_REFRESH";

	public static final String HAS_PARSED_POST_DATA = "HAS_PARSED_POST_DATA";

	//响应消息的各部分分隔符
	public static final String RESPONSE_SEPARATOR = "RESPONSE_SEPARATOR";

	public static final String RESPONSE_DATAOBJS = "DATAOBJS=";

	public static final String RESPONSE_ERRORMSG = "ERRORMSG=";

	public static final String RESPONSE_MESSAGE = "MESSAGE=";

	public static final String RESPONSE_CONFIRM = "CONFIRM=";

	public static final String RESPONSE_EXECUTE = "EXECUTE=";

	/**
	 * 初始化EAP各个组件
	 * @param servlet
	 *            ActionServlet
	 * @param config
	 *            ModuleConfig
	 * @throws ServletException
	 */
	public void init(ActionServlet servlet, ModuleConfig config)
			throws ServletException {

		try {
			String path = servlet.getServletConfig().getServletContext()
			.getRealPath("/");
			// Appends the platform separator when it is missing, so later concatenations like
			// webRootPath + "WEB-INF/conf/EAPConfig.xml" form a valid path; for example,
			// "/srv/app" becomes "/srv/app/".
			if (!path.substring(path.length() - 1).equals(File.separator))
			{
				path += File.separator;
			}
			webRootPath = path;
			// A failed check calls System.exit(0), ending the whole JVM before any configuration
			// is read.
			if (!Check.check()) {
		     	System.exit(0);
		    }
			log.info("The Plugin of EAPContext is starting");
			log.info("WEB_ROOT_PATH:" + webRootPath);
			File eapConfig = new File(webRootPath + "WEB-INF/conf/EAPConfig.xml");
			Document doc = DOMTool.loadDocumentFromFile(eapConfig);
			// A null document is only logged; the lookups below still run against it.
			if (doc == null)
			   log.info("xmlparser error");

			webAppName = DOMTool.getSingleNodeValue(doc, "WEB_APP_NAME");
			log.info("WEB_APP_NAME:" + webAppName);

			String opsyspath = webRootPath
					+ DOMTool.getSingleNodeValue(doc, "OP_SYS_PATH");
			// Published as a JVM system property, so other code in the same JVM can read it
			// through System.getProperty("OP_SYS_PATH").
			System.setProperty("OP_SYS_PATH", opsyspath);
			log.info("OP_SYS_PATH:" + opsyspath);

			String decode = DOMTool.getSingleNodeValue(doc, "REQUEST_DECODE");
			// Only a case-insensitive "false" turns decoding off; a missing or any other value
			// keeps the default true.
			if (decode != null && decode.equalsIgnoreCase("false"))
			{
				REQUEST_DECODE = false;
			}

			// One variable is reused for every lookup. The blocks below run in startup order, and
			// getComponentNode throws if a component name appears twice.
			Node component = null;
			// 初始化ECS
			component = getComponentNode(doc, "ecs");
			if (isComponentEnabled(component)) {
				String uniecsXml = webRootPath
						+ getPropertyValue(component, "UNIECS_XML");
				log.info("UNIECS_XML:" + uniecsXml);
				ExcAct.init(uniecsXml);
			}

			// 处理HTC配置
			component = getComponentNode(doc, "htc");
			if (isComponentEnabled(component)) {
				String htcConfPath = webRootPath
						+ getPropertyValue(component, "HTC_CONF_PATH");
				log.info("HTC_CONF_PATH:" + htcConfPath);
				HTCMgr.getInstance().init(htcConfPath, webAppName);
			}

			// 处理codelist配置
			component = getComponentNode(doc, "codelist");
			if (isComponentEnabled(component)) {
				// The class name is stored in the static field before initCache is called.
				codeCacheClass = getPropertyValue(component,
						"CODECACHE_CLASS");
				log.info("CODECACHE_CLASS:" + codeCacheClass);
				CodeListManager.getCodeListCache().initCache();
			}

			// 处理tabpage配置
			component = getComponentNode(doc, "tabpage");
			if (isComponentEnabled(component)) {
				// These namespace values are not prefixed with the web root; the getters return a
				// single space when they are unset.
				tabPageXmlNs = getPropertyValue(component, "TABPAGE_XMLNS");

				otherXmlNs = getPropertyValue(component, "OTHER_XMLNS");
			}

			// 初始化datawindow
			component = getComponentNode(doc, "datawindow");
			if (isComponentEnabled(component)) {

				// 加载数据窗口异常信息
				if (dwExceptionMessage == null) {
					// The guard above means the messages are read only once per JVM; a later init
					// finds the Properties already set and skips reloading them.
					String DW_EXMSG_PATH = webRootPath
							+ getPropertyValue(component, "EXCEPTION_CONF_PATH");
					dwExceptionMessage = new Properties();
					FileInputStream dwExIn = new FileInputStream(DW_EXMSG_PATH);
					try {
						dwExceptionMessage.load(dwExIn);
					} finally {
						// Closing in finally releases the file even when load throws.
						dwExIn.close();
					}
				}
				String boControllerConfPath = webRootPath
						+ getPropertyValue(component, "BOCONTROLLER_CONF_PATH");
				log.info("BOCONTROLLER_CONF_PATH:" + boControllerConfPath);
				String dsConfPath = webRootPath
						+ getPropertyValue(component, "DATASET_CONF_PATH");
				log.info("DATASET_CONF_PATH:" + dsConfPath);
				String dwConfPath = webRootPath
						+ getPropertyValue(component, "DATAWINDOW_CONF_PATH");
				log.info("DATAWINDOW_CONF_PATH:" + dwConfPath);
				// The property key MULTI_DATAWIDOW_CONF_FILE must match the configuration file
				// exactly as spelled here.
				multiDataWindowConfFile = webRootPath
						+ getPropertyValue(component, "MULTI_DATAWIDOW_CONF_FILE");
				log.info("MULTI_DATAWIDOW_CONF_FILE:"
						+ multiDataWindowConfFile);
				// The managers start in this fixed order: BOControllerMgr, MetaDataManager,
				// DataWindowMetaDataMgr, then MultiDataWindowMgr.
				log.info("start BOControllerMgr");
				BOControllerMgr.getInstance().init(boControllerConfPath);
				log.info("start MetaDataManager");
				MetaDataManager.getInstance().init(dsConfPath);
				log.info("start DataWindowMetaDataMgr");
				DataWindowMetaDataMgr.getInstance().init(dwConfPath);
				log.info("start MultiDataWindowMgr");
				MultiDataWindowMgr.getInstace().init(multiDataWindowConfFile);
			}

			// 处理report配置
			component = getComponentNode(doc, "report");
			if (isComponentEnabled(component)) {		  
				reportXmlPath = webRootPath
						+ getPropertyValue(component, "REPORT_XML");
				reportXlsPath = webRootPath
						+ getPropertyValue(component, "REPORT_XLS");
				log.info("REPORT_XML:" + reportXmlPath);
				log.info("REPORT_XLS:" + reportXlsPath);          
			}
			// 处理PDF配置
			component = getComponentNode(doc, "pdf");
			if (isComponentEnabled(component)) {
				billXmlPath = webRootPath
						+ getPropertyValue(component, "BILL_XML");
				log.info("BILL_XML:" + billXmlPath);
			}
			// 处理layoutcontrol配置
			component = getComponentNode(doc, "layoutcontrol");
			if (isComponentEnabled(component)) {
				layoutControlPath = webRootPath
						+ getPropertyValue(component, "LAYOUT_CONTROL");
				log.info("LAYOUT_CONTROL:" + layoutControlPath);
				// The policy is fully processed before it is assigned to PlatStore.policyConfig.
				PolicyConfig policyConfig = new PolicyConfig();
				policyConfig.process(layoutControlPath);
				PlatStore.policyConfig = policyConfig;
			}
			//处理JSP_FILTER
			jspFilterFlg = DOMTool.getSingleNodeValue(doc, "JSP_FILTER_FLG");
			// JSP_FILTER_FLG above is read straight from the document rather than from a
			// component, so it is set whatever the components' settings are, and may be null.
			log.info("JSP_FILTER_FLG:" + jspFilterFlg); 
		
		} catch (Exception e) {
			ExcAct.doHandle(e);
			// The original exception is kept as the cause, and fields set before the failure keep
			// their values.
			throw new ServletException(e.getMessage(), e);
		}
	}

	/**
	 * 返回webRootPath
	 * 
	 * @return String
	 */
	public static String getWebRootPath() {
		return webRootPath;
	}

	/**
	 * 返回webAppName
	 * 
	 * @return webAppName
	 */
	public static String getWebAppName() {
		return webAppName;
	}

	/**
	 * 返回去掉首尾空格的tabPageXmlNs，未设置时返回一个空格
	 * 
	 * @return tabPageXmlNs
	 */
	public static String getTabPageXmlNs() {
		// For example, a value of " xmlns:tab " is returned as "xmlns:tab".
		return tabPageXmlNs == null ? " " : tabPageXmlNs.trim();
	}

	/**
	 * 返回无前缀的tabPageXmlNs
	 * 
	 * @return tabPageXmlNs
	 */
	public static String getPureTabPageXmlNs() {
		String combXmlNs = getTabPageXmlNs();
		int i = combXmlNs.indexOf(":");
		// Returns the text after the first colon; for example, "xmlns:tab" gives "tab". A value
		// with no colon, including the single-space default, comes back unchanged.
		return i < 0 ? combXmlNs : combXmlNs.substring(i + 1);
	}

	/**
	 * 返回otherXmlNs
	 * 
	 * @return otherXmlNs
	 */
	public static String getOtherXmlNs() {
		return otherXmlNs == null ? " " : otherXmlNs.trim();
	}

	/**
	 * 返回以空格分隔的tabPageXmlNs以及otherXmlNs
	 * 
	 * @return tabPageXmlNs以及otherXmlNs
	 */
	public static String getXmlNs() {
		// With both values set as "xmlns:a" and "xmlns:b", this returns "xmlns:a xmlns:b"; with
		// neither set, it returns three spaces.
		return getTabPageXmlNs() + " " + getOtherXmlNs();
	}

	/**
	 * 返回codeCacheClass值
	 * 
	 * @return codeCacheClass值
	 */
	public static String getCodeCacheClass() {
		return codeCacheClass;
	}

	/**
	 * 销毁对象
	 */
	public void destroy() {
		// Called by Struts when the plug-in is shut down.
		OPSysManager.getInstance().close();
	}

	/**
	 * 返回报表路径
	 * 
	 * @return reportXmlPath
	 */
	public static String getReportXmlPath() {
		return reportXmlPath;
	}

	/**
	 * 返回报表路径
	 * 
	 * @return reportXlsPath
	 */
	public static String getReportXlsPath() {
		return reportXlsPath;
	}

	/**
	 * 返回PDF文件路径
	 * 
	 * @return billXmlPath
	 */
	public static String getBillXmlPath() {
		return billXmlPath;
	}

	/**
	 * 获取JSP过滤处理标志
	 * 
	 * @return jspFilterFlg
	 */
	public static String getJspFilterFlg() {
		return jspFilterFlg;
	}

	/**
	 * 按名称查找component节点，找不到时返回null，重复时抛出异常
	 * @param doc
	 * @param componentName
	 * @return component节点
	 */
	private Node getComponentNode(Document doc, String componentName)
			throws Exception {
		NodeList components = DOMTool.getMultiNodes(doc, "component");
		Node component = null;
		Node returnNode = null;
		// The loop scans every component node, even after a match, so that duplicates are found.
		for (int i = 0; i < components.getLength(); i++) {
			component = components.item(i);
			if (componentName.equals(DOMTool.getAttributeValue(
					(Element) component, "name"))) {
				// The second node with the same name throws; for example, two components both
				// named "htc" stop init.
				if (returnNode == null)
					returnNode = component;
				else
					throw new Exception("配置文件中有重复组件（名称为:"
							+ componentName + "），请修改!");
			}
		}
		// Null when no component has the name, which isComponentEnabled treats as disabled.
		return returnNode;
	}

	/**
	 * 读取组件中set-property节点的value属性，找不到时抛出异常
	 * @param component
	 * @param property
	 * @return 属性值
	 * @throws Exception
	 */
	private String getPropertyValue(Node component, String property)
			throws Exception {
		NodeList pl = DOMTool.getMultiNodes(component, "set-property");
		Node node = null;
		// The first set-property with a matching property attribute wins, and later duplicates are
		// ignored.
		for (int i = 0; i < pl.getLength(); i++) {
			node = pl.item(i);
			if (property.equals(DOMTool.getAttributeValue((Element) node,
					"property"))) {
				return DOMTool.getAttributeValue((Element) node, "value");
			}
		}
		// Reached only when no set-property matches, so a missing required setting aborts init
		// through the catch in init.
		throw new Exception("配置文件中的组件（名称为:"
				+ DOMTool.getAttributeValue((Element) component, "name")
				+ "）中没有请求的资源(" + property);
	}

	/**
	 * 检查组件是否被启用。 一个组件如果没有显式的设置isEnabled属性为false,则视为被启用
	 * 
	 * @param component
	 * @return 是否启用
	 */
	private boolean isComponentEnabled(Node component) {
		if (component == null)
			return false;
		String isEnabled = DOMTool.getAttributeValue((Element) component,
				"isEnabled");
		// A case-insensitive match means "FALSE" disables the component, while a missing, empty or
		// "no" value leaves it enabled.
		if ("false".equalsIgnoreCase(isEnabled)) {
			return false;
		} else
			return true;
	}
}
