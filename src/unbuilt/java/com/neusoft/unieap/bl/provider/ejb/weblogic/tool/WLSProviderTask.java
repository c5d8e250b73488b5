/*
 * Builds the provider_wlsejb.xml configuration for the EJB provider from the inherited definition.
 * The provider root has a fixed checkinterval of 100 and loadbalance "circle". It contains one
 * interaction element per definition entry and a single context with an empty url, cachesize 0 and
 * check false. In remote mode each interaction gets a classes attribute and the JNDI name; in
 * local mode it gets only the local reference as its jndiname. The file is saved as GB2312 in
 * basePath, and main takes four arguments.
 */
package com.neusoft.unieap.bl.provider.ejb.weblogic.tool;

import com.neusoft.unieap.bl.provider.ejb.tool.EJBBaseTask;
import com.neusoft.unieap.bl.provider.ejb.tool.InteractionDefinition;
import com.neusoft.unieap.bl.provider.ejb.tool.LogHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Weblogic provider_wlsejb.xml 配置文件編譯
 */
public class WLSProviderTask extends EJBBaseTask {

    public WLSProviderTask(String providerFilePath, boolean bLocal, String basePath) {
        super(providerFilePath, bLocal, basePath);
    }

    public void build() throws Exception {
        Document doc = createDocument();

        //构建Root元素
        Node root = createNode(doc, "provider");
        doc.appendChild(root);
        addAttribute(root, "checkinterval", "100");
        addAttribute(root, "loadbalance", "circle");

        //构建interactions节点
        Node interactions = createNode(doc, "interactions");

        Node node = null;
        InteractionDefinition interaction = null;
        for (int i = 0; i < definition.getInteractionSize(); i++) {
            interaction = definition.getInteraction(i);
            // Must run with packageName set before the wrapper bean, JNDI and local reference
            // getters are read.
            interaction.build(packageName, bLocal);

            node = createNode(doc, "interaction");
            addAttribute(node, "name", interaction.getName());
            if (!this.bLocal) {
                // Joins the package and class name, e.g. package "com.x" and wrapper "FooWrapper"
                // give "com.x.FooWrapper".
                addAttribute(node, "classes", new StringBuffer().append(interaction.getWrapperBeanPackage()).append(
                        ".").append(interaction.getWrapperBean()).toString());
                addAttribute(node, "jndiname", interaction.getJndiName());
            }
            else {
                addAttribute(node, "jndiname", interaction.getLocalReference());
            }
            interactions.appendChild(node);
        }
        
        root.appendChild(interactions);

        //构建 client contexts 属性
        Node contexts = createNode(doc, "contexts");
        node = createNode(doc, "context");
        contexts.appendChild(node);
        root.appendChild(contexts);
        // Attributes can be added after appending because DOM nodes stay live in the document.
        addAttribute(node, "url", "");        
        addAttribute(node, "cachesize", "0");
        addAttribute(node, "check", "false");

        //创建本地Provider_wlsejb.xml文件
        saveDocument(doc, "GB2312", new StringBuffer().append(basePath).append("/provider_wlsejb.xml").toString());
        LogHandler.log("build provider_wlsejb.xml");
    }

    public static void main(String[] args) {
        // A wrong argument count only logs the usage lines.
        if (args.length != 4) {
            LogHandler.log("args[0]= javabean provider file path.");
            LogHandler.log("args[1]= ejb module temp directory.");
            LogHandler.log("args[2]= ejb local interface flag");
            LogHandler.log("args[3]= ejb package name");
        }
        else {
            WLSProviderTask task = new WLSProviderTask(args[0], args[2].equals("true"), args[1]);
            task.packageName = args[3];
            task.initialize();
            try {
                task.build();
            }
            catch (Exception ex) {
                // Failures are only logged, with no System.exit call, so the process does not
                // signal an error status.
                LogHandler.log(ex.toString());
            }
        }
    }
}
