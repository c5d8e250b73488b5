/*
 * Writes a web.xml whose web-app root holds one ejb-local-ref entry per interaction, naming the
 * local home and local interfaces produced for local EJBs. Each interaction is built first so its
 * reference name, package and EJB names are available. The document is saved as UTF-8 to web.xml
 * under the base path.
 */
package com.neusoft.unieap.bl.provider.ejb.tool;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class WebDescriptionTask extends EJBBaseTask{
	
	protected String moduleName = null;
	
	public WebDescriptionTask(String providerFilePath,boolean bLocal,String basePath){
		super(providerFilePath,bLocal,basePath);
	}
	
	public void build() throws Exception{
		Document doc = createDocument();
		Node root = createNode(doc, "web-app");
		doc.appendChild(root);
		
		InteractionDefinition interaction = null;
		Node ejbRef = null;
		Node node1 = null;
		for (int i = 0; i < definition.getInteractionSize(); i++){
			interaction = definition.getInteraction(i);
			interaction.build(packageName, bLocal);
			
			ejbRef = createNode(doc, "ejb-local-ref");
			
			node1 = createNode(doc, "ejb-ref-name", interaction.getLocalReference());
			ejbRef.appendChild(node1);
			node1 = createNode(doc, "ejb-ref-type", "Session");
			ejbRef.appendChild(node1);
			node1 = createNode(doc, "local-home", interaction.getPackageName() + "." + interaction.getEJBHome());
			ejbRef.appendChild(node1);
			node1 = createNode(doc, "local", interaction.getPackageName() + "." + interaction.getEJBObject());
			ejbRef.appendChild(node1);
			// Without a module name the link is the bare EJB name, such as "Foo". With one it
			// becomes, for example, "mod.jar#Foo".
			if (moduleName == null)
				node1 = createNode(doc, "ejb-link", interaction.getEJBName());
			else
				node1 = createNode(doc, "ejb-link", moduleName + "#" + interaction.getEJBName());
			ejbRef.appendChild(node1);
			
			root.appendChild(ejbRef);
		}
		
		saveDocument(doc,"UTF-8",basePath + "/web.xml");
		
		LogHandler.log("build web.xml");
	}

	public static void main(String args[]){
		if (args.length != 5) {
            LogHandler.log("args[0]= javabean provider file path.");
            LogHandler.log("args[1]= ejb module temp directory.");
            LogHandler.log("args[2]= ejb local interface flag");
            LogHandler.log("args[3]= ejb package name");
            LogHandler.log("args[4]= ejb module name");
        }
        else{
        	WebDescriptionTask task = new WebDescriptionTask(args[0],args[2].equals("true"),args[1]);
        	// Only local mode produces output: if the flag is anything other than "true", main
        	// returns without writing anything. A failure in build is only printed.
        	if (task.bLocal){
        		task.packageName = args[3];
        		task.moduleName = args[4];
        		task.initialize();
        		try {
					task.build();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
        	}
        }
	}
	

}
