/*
 * Builds the WebLogic weblogic-ejb-jar.xml deployment descriptor from the interactions held in the
 * inherited definition. build creates a DOM document and adds one weblogic-enterprise-bean element
 * per interaction, holding its ejb-name and either a local-jndi-name or a jndi-name depending on
 * bLocal. It then sets the DOCTYPE from the two DTD fields and saves the document as UTF-8 under
 * basePath/META-INF. main reads six arguments, overrides packageName and both DTD ids, and calls
 * initialize before build.
 */
package com.neusoft.unieap.bl.provider.ejb.weblogic.tool;

import com.neusoft.unieap.bl.provider.ejb.tool.EJBBaseTask;
import com.neusoft.unieap.bl.provider.ejb.tool.InteractionDefinition;
import com.neusoft.unieap.bl.provider.ejb.tool.LogHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Weblogic ejb-jar 配置文件编譯工具类
 */
public class WLSEJBDescriptionTask extends EJBBaseTask {
    /**
     * Default DOCTYPE public id; main replaces it with args[4], and args[5] replaces the system id
     * below.
     */
    protected String dtdPublicId = "-//BEA Systems, Inc.//DTD WebLogic 8.1.0 EJB//EN";

    protected String dtdSystemId = "http://www.bea.com/servers/wls810/dtd/weblogic-ejb-jar.dtd";

    public WLSEJBDescriptionTask(String providerFilePath, boolean bLocal, String basePath) {
        super(providerFilePath, bLocal, basePath);
    }

    public void build() throws Exception {
        Document doc = createDocument();

        //构建Root元素
        Node root = createNode(doc, "weblogic-ejb-jar");
        doc.appendChild(root);

        Node bean = null;
        Node child = null;
        InteractionDefinition interaction = null;
        for (int i = 0; i < definition.getInteractionSize(); i++) {
            interaction = definition.getInteraction(i);
            // Called with the package name and local flag before the EJB and JNDI name getters are
            // read, so packageName must already be set, as main does.
            interaction.build(packageName, bLocal);
            //构建利用Bean
            bean = createNode(doc, "weblogic-enterprise-bean");
            //ejb name
            child = createNode(doc, "ejb-name", interaction.getEJBName());
            bean.appendChild(child);

            //jndi配置 Local/Remote
            if(bLocal){
            		child = createNode(doc, "local-jndi-name", interaction.getJndiName());
            }
            else{
		            child = createNode(doc, "jndi-name", interaction.getJndiName());		           	
            }
            bean.appendChild(child);

            //添加 
            root.appendChild(bean);
        }

        //設置DocType
        this.setDocType(doc, dtdPublicId, dtdSystemId, null);
        // The target path is basePath plus a fixed suffix, e.g. basePath "tmp/ejb" gives
        // "tmp/ejb/META-INF/weblogic-ejb-jar.xml".
        this.saveDocument(doc, "UTF-8",
                new StringBuffer().append(basePath).append("/META-INF/weblogic-ejb-jar.xml").toString());
        LogHandler.log("build weblogic-ejb-jar.xml");
    }

    public static void main(String[] args) {
        // A wrong argument count only logs the usage lines and returns without building anything.
        if (args.length != 6) {
            LogHandler.log("args[0]= javabean provider file path.");
            LogHandler.log("args[1]= ejb module temp directory.");
            LogHandler.log("args[2]= ejb local interface flag");
            LogHandler.log("args[3]= ejb package name");
            LogHandler.log("args[4]= ejb-jar.xml dtd public id");
            LogHandler.log("args[5]= ejb-jar.xml dtd system id");
        }
        else {
            // args[1] is the base path and args[2] the local flag; only the exact lowercase string
            // "true" selects local JNDI names.
            WLSEJBDescriptionTask task = new WLSEJBDescriptionTask(args[0], args[2].equals("true"), args[1]);
            task.packageName = args[3];
            task.dtdPublicId = args[4];
            task.dtdSystemId = args[5];
            task.initialize();
            try {
                task.build();
            }
            catch (Exception ex) {
                // Failures are logged and the process exits with an error status.
                LogHandler.log(ex.toString());
                System.exit(1);
            }
        }
    }

}
