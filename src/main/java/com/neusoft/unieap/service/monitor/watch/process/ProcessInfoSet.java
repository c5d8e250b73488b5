/*
 * Records each thread's nested resource calls as a DOM tree and flattens finished trees into
 * parent-child records. begin and end must be called in matching nested pairs on the same context:
 * begin appends a res element under the context's current node and descends into it, and end
 * climbs back to the parent. When the outermost resource ends and is a thread resource, putData
 * walks the tree into nodeRelative. showNodeRelativeAndClearIt then drains those records and
 * rewrites them against FilterManager.
 */
package com.neusoft.unieap.service.monitor.watch.process;

import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.bl.context.AppContextContainer;
import com.neusoft.unieap.bl.context.impl.AppContextImpl;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.service.monitor.log.LoggerManager;
import com.neusoft.unieap.service.monitor.util.MetadataHelper;
import com.neusoft.unieap.service.monitor.watch.FilterManager;
import com.neusoft.unieap.util.I18nUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ProcessInfoSet {
	/**
	 * Attribute on a res element that names the resource id of its parent element.
	 */
	private final static String ATTR_KEY_PARENTRES = "keyparentRES";

	private static String ELEMENT_ROOT = new String("process");

	private static String ELEMENT_THREAD = new String("thread");

	private static String ELEMENT_RESOURCE = new String("res");

	private static String ATTR_ID = new String("id");

	private static String ATTR_BEGIN = new String("begin");

	private static String ATTR_KEY_UID = new String("uid");

	private static String ATTR_KEY_PID = new String("pid");

	private static String ATTR_CONSUME = new String("consume");

	private static String ATTR_WARN = new String("warn");

	/**
	 * Context key for the thread element that holds the current call tree; CONTEXT_CURRENT_NODE
	 * tracks the element that new calls are appended to.
	 */
	private static String CONTEXT_NAME = new String("process_thread");

	private static String CONTEXT_WARN = new String("thread_warn");

	private static String CONTEXT_CURRENT_NODE = new String("thread_current_node");

	private LoggerManager logger = LoggerManager.getInstance();

	private Document process = null;

	private Element root = null;

	/**
	 * Pending records, each an Object[4] of child uid, parent uid, resource id and parent resource
	 * id. It is a Vector, so putData and the draining loop share its lock.
	 */
	private List nodeRelative = new Vector();

	private ProcessInfoSet() {
	}

	private static ProcessInfoSet infoset = null;

	public static synchronized ProcessInfoSet getInstance() {
		if (infoset == null) {
			infoset = new ProcessInfoSet();
		}
		return infoset;
	}

	/**
	 * 获取运行的线程进程数据集合
	 */
	private synchronized Document getProcess() {
		// Created once and shared by all threads. Elements are made from it, but thread elements
		// are kept in the context rather than appended to root.
		if (process == null) {
			process = DOMTool.createNewDocument();
			root = process.createElement(ELEMENT_ROOT);
			process.appendChild(root);
		}
		return process;
	}

	public void begin(String id, Hashtable props) {
		AppContext context = AppContextContainer.getAppContext();
		// Without a context, one from AppContextImpl is installed so the call tree has a place to
		// be stored.
		if (context == null) {
			context = AppContextImpl.getInstance();
			AppContextContainer.setAppContext(context);
		}
		Element thread = (Element) context.getProperty(CONTEXT_NAME);
		// The first call on this context starts a new tree, and the thread element is both its
		// root and the current node.
		if (thread == null) {
			thread = getProcess().createElement(ELEMENT_THREAD);
			context.setProperty(CONTEXT_NAME, thread);
			context.setProperty(CONTEXT_CURRENT_NODE, thread);
		}
		Element resNode = getProcess().createElement(ELEMENT_RESOURCE);
		resNode.setAttribute(ATTR_ID, id);
		// props must hold a "uid" entry, or this throws a NullPointerException.
		resNode.setAttribute(ATTR_KEY_UID, props.get("uid").toString());
		Node current = (Node) context.getProperty(CONTEXT_CURRENT_NODE);
		current.appendChild(resNode);
		// The new node becomes current, so nested begin calls attach beneath it.
		context.setProperty(CONTEXT_CURRENT_NODE, resNode);
	}

	/**
	 * 获取线程当前节点的孩子个数。若为0，说明该节点是瓶颈节点
	 */
	public int getCurrentNodeChildrenCount() {
		AppContext context = AppContextContainer.getAppContext();
		if (context == null)
			return -1;
		Element resNode = (Element) context.getProperty(CONTEXT_CURRENT_NODE);
		if (resNode == null)
			return -1;
		// Counts every child node, so 0 means the current resource has not yet started a nested
		// call.
		return resNode.getChildNodes().getLength();
	}

	public void end(String id, Hashtable props) {
		AppContext context = AppContextContainer.getAppContext();
		// Assumes a matching begin ran on this context; with no context or no current node, this
		// throws a NullPointerException.
		Element resNode = (Element) context.getProperty(CONTEXT_CURRENT_NODE);
		Node parent = resNode.getParentNode();
		// A thread-element parent means the outermost resource is ending.
		if (parent.getNodeName().equals(ELEMENT_THREAD)) {
			// 线程父节点，说明该节点是线程入口类资源
			resNode.setAttribute(ATTR_KEY_PID, "");
			// 如果是线程节点，则收集数据
			if (MetadataHelper.getInstance().isThread(id)) {
				putData(parent);
			}
			// Clearing both keys makes the next begin start a fresh thread element.
			context.removeProperty(CONTEXT_NAME);
			context.removeProperty(CONTEXT_CURRENT_NODE);
			Integer warn = (Integer) context.getProperty(CONTEXT_WARN);
		} else {
			// 方法调用完毕，向上一级别返回
			context.setProperty(CONTEXT_CURRENT_NODE, parent);
			// 将父节点ID设置入该资源节点的父ID中。
			resNode.setAttribute(ATTR_KEY_PID, parent.getAttributes().getNamedItem("uid")
			        .getNodeValue());
			resNode.setAttribute(ATTR_KEY_PARENTRES, parent.getAttributes().getNamedItem(ATTR_ID)
			        .getNodeValue());
		}
	}

	/**
	 * 将链路信息登记入仓库
	 * 
	 * @param thread
	 */
	private void putData(Node thread) {
		// Walks depth-first in document order and adds each node's record before those of its
		// children. For example, A calling B and then C yields A, B, C.
		int length = thread.getChildNodes().getLength();
		for (int i = 0; i < length; i++) {
			Node node = thread.getChildNodes().item(i);
			if (node == null)
				return;
			Object[] list = new Object[4];
			// 子节点
			list[0] = getAttribute(node, ATTR_KEY_UID);
			// 父节点
			list[1] = getAttribute(node, ATTR_KEY_PID);
			list[2] = getAttribute(node, ATTR_ID);
			list[3] = getAttribute(node, ATTR_KEY_PARENTRES);
			nodeRelative.add(list);
			logger.outputMessage(I18nUtil
			        .getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.process.ProcessInfoSet.putData1")
			        + "nodeRelavtive"
			        + I18nUtil
			                .getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.process.ProcessInfoSet.putData2")
			        + list[0] + ":" + list[1], this);
			if (node.hasChildNodes()) {
				putData(node);
			}
		}
	}

	/**
	 * 获取节点属性值，属性不存在时返回空串
	 */
	private Object getAttribute(Node node, String attrName) {
		// A missing attribute, such as keyparentRES on the entry resource, comes back as "".
		return node.getAttributes().getNamedItem(attrName) == null ? ""
		        : node.getAttributes().getNamedItem(attrName).getNodeValue();
	}

	/**
	 * 显示线程进程拓扑结构
	 */
	public List showNodeRelativeAndClearIt() {
		List dest = new ArrayList();
		// Holding the Vector's lock stops putData from adding records between the loop and the
		// clear.
		synchronized (nodeRelative) {
			for (Iterator it = nodeRelative.iterator(); it.hasNext();) {
				Object[] obj = (Object[]) it.next();
				logger
				        .outputMessage(
				                "nodeRelavtive"
				                        + I18nUtil
				                                .getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.process.ProcessInfoSet.showNodeRelativeAndClearIt1")
				                        + obj[0] + "----" + obj[1]
				                        + I18nUtil
				                                .getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.process.ProcessInfoSet.showNodeRelativeAndClearIt2"),
				                this);
				// 若子UID已在不监控之列，则撤掉
				if (FilterManager.getInstance().contains(obj[0].toString())) {
					// A filtered child uid drops the record. Its filter entry is removed at once,
					// so later records with that uid pass through.
					FilterManager.getInstance().remove(obj[0].toString());
					continue;
				}
				// 若父UID已在不监控之列，则将父节点做为子节点加入进去。此时要根据情况做个特殊处理：
				// 因为任何一个方法调用都有根节点（或者上级节点），都是依此寻找而来的。因此，如果将其调整，则以前的父资源就是原来的子资源，
				// 因此，需要将整个记录转换。资源的名称是根据其ID来的。而uid、pid则根据原记录往下调整。把原来的子节点做父节点，把原来的父节点调整成子节点。
				else if (FilterManager.getInstance().contains(obj[1].toString())) {
					FilterManager.getInstance().remove(obj[1].toString());
					// Promotes the filtered parent to a root record: [c1, p1, ResB, ResA] becomes
					// [p1, "", ResA, ""].
					obj[0] = obj[1];
					obj[2] = obj[3]; // 父 -> 子 （父节点的ID拿下来作为子节点的ID）
					obj[1] = ""; // 父节点作为根节点，没有父也没有父ID
					obj[3] = ""; // 父节点的父节点没有,也没有父节点的父节点ID
				}
				logger
				        .outputMessage(
				                "nodeRelavtive"
				                        + I18nUtil
				                                .getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.process.ProcessInfoSet.showNodeRelativeAndClearIt1")
				                        + obj[0] + "----" + obj[1]
				                        + I18nUtil
				                                .getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.process.ProcessInfoSet.showNodeRelativeAndClearIt3"),
				                this);
				dest.add(obj);
			}
			// Every record, kept or dropped, leaves the pending list here.
			nodeRelative.clear();
		}
		logger
		        .outputMessage(
		                "nodeRelavtive"
		                        + I18nUtil
		                                .getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.process.ProcessInfoSet.showNodeRelativeAndClearIt4"),
		                this);
		return dest;
	}

	/**
	 * 清除对应的节点关系
	 * 
	 * @param listmap
	 */
	public void remove(List listmap) {
		logger
		        .outputMessage(
		                "nodeRelavtive"
		                        + I18nUtil
		                                .getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.process.ProcessInfoSet.remove1")
		                        + listmap
		                        + I18nUtil
		                                .getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.watch.process.ProcessInfoSet.remove2"),
		                this);
		// removeAll compares with equals, which for Object[] is identity, so only the same array
		// instances are removed.
		nodeRelative.removeAll(listmap);
	}
}
