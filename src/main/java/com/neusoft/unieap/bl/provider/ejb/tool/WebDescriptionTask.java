/*
 * Writes a web.xml whose web-app root holds one ejb-local-ref per interaction. Each ref gives the
 * reference name, the Session type, the fully qualified local home and local interfaces, and an
 * ejb-link. main runs the build only in local mode.
 */
package com.neusoft.unieap.bl.provider.ejb.tool;

import com.neusoft.unieap.config.SystemConfig;

import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class WebDescriptionTask extends EJBBaseTask {
    /**
     * Null by default. When set, each ejb-link is prefixed with it and "#"; module m.jar and EJB
     * name Foo give "m.jar#Foo".
     */
    protected String moduleName = null;

    public WebDescriptionTask(String providerFilePath, boolean bLocal, String basePath) {
        super(providerFilePath, bLocal, basePath);
    }

    public void build() throws Exception {
        Document doc = createDocument();

        Node root = createNode(doc, "web-app");
        doc.appendChild(root);

        InteractionDefinition interaction = null;
        Node ejbRef = null;
        Node node = null;

        for (int i = 0; i < definition.getInteractionSize(); i++) {
            interaction = definition.getInteraction(i);
            interaction.build(packageName, bLocal);

            ejbRef = createNode(doc, "ejb-local-ref");

            node = createNode(doc, "ejb-ref-name", interaction.getLocalReference());
            ejbRef.appendChild(node);

            node = createNode(doc, "ejb-ref-type", "Session");
            ejbRef.appendChild(node);

            // Home and local interface names are qualified with the interaction's package; package
            // a.b and home FooHome give a.b.FooHome.
            node = createNode(doc, "local-home", new StringBuffer(String.valueOf(interaction.getPackageName())).append(".").append(interaction.getEJBHome()).toString());
            ejbRef.appendChild(node);

            node = createNode(doc, "local", new StringBuffer(String.valueOf(interaction.getPackageName())).append(".").append(interaction.getEJBObject()).toString());
            ejbRef.appendChild(node);

            if (moduleName == null) {
                node = createNode(doc, "ejb-link", interaction.getEJBName());
            } else {
                node = createNode(doc, "ejb-link", new StringBuffer(String.valueOf(moduleName)).append("#").append(interaction.getEJBName()).toString());
            }

            ejbRef.appendChild(node);

            root.appendChild(ejbRef);
        }

        // The whole document is saved once, after the loop, as UTF-8 to basePath/web.xml.
        saveDocument(doc, "UTF-8", new StringBuffer(String.valueOf(basePath)).append("/web.xml").toString());

        LogHandler.log("build web.xml");
    }

    /**
     * Needs exactly five arguments, and args[4] becomes moduleName. Only a "true" flag runs the
     * build, and any failure is logged and ends the process with status 1.
     */
    public static void main(String[] args) {
        if (args.length != 5) {
            LogHandler.log("args[0]= javabean provider file path.");
            LogHandler.log("args[1]= ejb module temp directory.");
            LogHandler.log("args[2]= ejb local interface flag");
            LogHandler.log("args[3]= ejb package name");
            LogHandler.log("args[4]= ejb module name");
        } else {
            WebDescriptionTask task = new WebDescriptionTask(args[0], args[2].equals("true"), args[1]);

            if (task.bLocal) {
                task.packageName = args[3];
                task.moduleName = args[4];
                task.initialize();

                try {
                    task.build();
                } catch (Exception ex) {
                    LogFactory.getLog(SystemConfig.logCatagroy).error("", ex);
                    System.exit(1);
                }
            }
        }
    }
}
