/*
 * Generates the provider_wlsejb.xml descriptor for EJB interactions on WebLogic. It can be driven
 * from the command line or by a caller. main creates the task, sets packageName and calls
 * initialize before build. build reads the inherited definition, packageName, bLocal and basePath,
 * and asks each interaction to build its wrappers. It then writes one interaction element per
 * entry and a fixed contexts block, and saves the document as UTF-8 under basePath.
 */
package com.neusoft.unieap.bl.provider.ejb.weblogic.tool;

import com.neusoft.unieap.bl.provider.ejb.tool.EJBBaseTask;
import com.neusoft.unieap.bl.provider.ejb.tool.InteractionDefinition;
import com.neusoft.unieap.bl.provider.ejb.tool.LogHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class WLSProviderTask extends EJBBaseTask {
	public WLSProviderTask(String providerFilePath, boolean bLocal,
			String basePath) {
		super(providerFilePath, bLocal, basePath);
	}

	public void build() throws Exception {
		// 创建一个文档
		Document doc = createDocument();
		// 创建一个根元素
		Node root = createNode(doc, "provider");
		doc.appendChild(root);
		// 定义元素属性
		addAttribute(root, "checkinterval", "100");
		addAttribute(root, "loadbalance", "circle");
		Node bean = createNode(doc, "interactions");
		Node node = null;
		InteractionDefinition interaction = null;
		// Each interaction is built with the package name and local flag before its attributes are
		// written, and elements keep the definition's order.
		for (int i = 0; i < definition.getInteractionSize(); i++) {
			interaction = definition.getInteraction(i);
			// 生成interaction需要的包装类
			interaction.build(packageName, bLocal);
			// 创建元素
			node = createNode(doc, "interaction");
			/** 设置 interaction 元素的属性 */
			addAttribute(node, "name", interaction.getName());
			// Remote mode records the wrapper class and the JNDI name; local mode records only the
			// local reference, under the same jndiname attribute.
			if (!bLocal) {
				// The class name is the package, a dot and the bean, so package a.b and bean W
				// give a.b.W.
				addAttribute(node, "classname", new StringBuffer(String.valueOf(interaction.getWrapperBeanPackage())).append(".").append(interaction.getWrapperBean()).toString());
				addAttribute(node, "jndiname", interaction.getJndiName());
			} else {
				addAttribute(node, "jndiname", interaction.getLocalReference());
			}
			bean.appendChild(node);
		}
		root.appendChild(bean);
		Node contexts = createNode(doc, "contexts");
		node = createNode(doc, "context");
		contexts.appendChild(node);
		root.appendChild(contexts);
		// The single context element always gets these fixed values: an empty url, cache size 0
		// and checking off.
		addAttribute(node, "url", "");
		addAttribute(node, "cachesize", "0");
		addAttribute(node, "check", "false");
		// 保存文档要用的编码
		saveDocument(doc, "UTF-8", new StringBuffer(String.valueOf(basePath)).append("/provider_wlsejb.xml").toString());
		LogHandler.log("build provider_wlsejb.xml");
	}

	public static void main(String[] args) {
		// A wrong argument count only logs the expected arguments and returns normally, without
		// building anything.
		if (args.length != 4) {
			LogHandler.log("args[0]= javabean provider file path.");
			LogHandler.log("args[1]= ejb module temp directory.");
			LogHandler.log("args[2]= ejb local interface flag");
			LogHandler.log("args[3]= ejb package name");
		} else {
			WLSProviderTask task = new WLSProviderTask(args[0], args[2]
					.equals("true"), args[1]);
			task.packageName = args[3];
			task.initialize();
			try {
				task.build();
			} catch (Exception ex) {
				LogHandler.log(ex.toString());
				// A build failure is logged and ends the process with status 1.
				System.exit(1);
			}
		}
	}
}
