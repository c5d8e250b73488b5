/*
 * Generates the ejb-jar.xml deployment descriptor: one stateless, bean-managed session entry per
 * interaction read from the provider file, with home and component elements chosen by the local
 * flag. It relies on initialize having filled definition, and it writes
 * basePath/META-INF/ejb-jar.xml in UTF-8 with the configured DOCTYPE.
 */
package com.neusoft.unieap.bl.provider.ejb.tool;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class EJBDescriptionTask extends EJBBaseTask {
	
	/* ejb-jar.xml public id */
	protected String dtdPublicId = "-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 2.0//EN";

	/* ejb-jar.xml system id */
	protected String dtdSystemId = "http://java.sun.com/dtd/ejb-jar_2_0.dtd";

	/* constructor method
	 * @param String
	 * @param boolean 
	 * @param String
	 */
	public EJBDescriptionTask(String providerFilePath, boolean bLocal, String basePath) {
		super(providerFilePath, bLocal, basePath);
	}

	/* build method
	 * @exception Exception
	 */
	public void build() throws Exception {
		Document doc = createDocument();
		Node root = createNode(doc, "ejb-jar");
		doc.appendChild(root);
		Node node1 = createNode(doc, "display-name", "myejb");
		root.appendChild(node1);
		Node bean = createNode(doc, "enterprise-beans");
		root.appendChild(bean);
		Node session = null;
		InteractionDefinition interaction = null;
		// Each interaction's build(packageName, bLocal) runs before its name getters are read;
		// names are qualified as package + "." + name, e.g. package com.a and home FooHome give
		// com.a.FooHome.
		for (int i = 0; i < definition.getInteractionSize(); i++) {
			interaction = definition.getInteraction(i);
			interaction.build(packageName, bLocal);
			// Children are appended in the order the EJB 2.0 DTD declares: display-name, ejb-name,
			// the two interface elements, ejb-class, session-type, transaction-type.
			session = createNode(doc, "session");
			node1 = createNode(doc, "display-name", interaction.getEJBName());
			session.appendChild(node1);
			node1 = createNode(doc, "ejb-name", interaction.getEJBName());
			session.appendChild(node1);
			if (bLocal) {
				node1 = createNode(doc, "local-home", interaction.getPackageName() + "." + interaction.getEJBHome());
				session.appendChild(node1);
				node1 = createNode(doc, "local", interaction.getPackageName() + "." + interaction.getEJBObject());
				session.appendChild(node1);
			}else{
				node1 = createNode(doc, "home", interaction.getPackageName() + "." + interaction.getEJBHome());
				session.appendChild(node1);
				node1 = createNode(doc, "remote", interaction.getPackageName() + "." + interaction.getEJBObject());
				session.appendChild(node1);
			}
			node1 = createNode(doc, "ejb-class", interaction.getPackageName() + "." + interaction.getEJBBean());
			session.appendChild(node1);
			node1 = createNode(doc, "session-type", "Stateless");
			session.appendChild(node1);
			node1 = createNode(doc, "transaction-type", "Bean");
			session.appendChild(node1);
			bean.appendChild(session);
		}
		setDocType(doc, dtdPublicId, dtdSystemId, null);
		// This writes to a file stream, so the META-INF directory must already exist.
		saveDocument(doc, "UTF-8", basePath + "/META-INF/ejb-jar.xml");
		LogHandler.log("build ejb-jar.xml");
	}

	/* main function
	 * @param String[]
	 */
	public static void main(String args[]) {
		// With any count other than six arguments it only logs the usage lines, which print only
		// if message logging is on.
		if(args.length != 6) {
			LogHandler.log("args[0]= javabean provider file path.");
			LogHandler.log("args[1]= ejb module temp directory.");
			LogHandler.log("args[2]= ejb local interface flag");
			LogHandler.log("args[3]= ejb package name");
			LogHandler.log("args[4]= ejb-jar.xml dtd public id");
			LogHandler.log("args[5]= ejb-jar.xml dtd system id");
		} else {
			// Only the exact string "true" selects local interfaces; any other value yields home
			// and remote entries. The fields are set before initialize and build read them.
			EJBDescriptionTask task = new EJBDescriptionTask(args[0], args[2].equals("true"), args[1]);
			task.packageName = args[3];
			task.dtdPublicId = args[4];
			task.dtdSystemId = args[5];
			task.initialize();
			try {
				task.build();
			}catch(Exception ex){
				// A failure in build ends the process with status 1; an exception from initialize
				// is not caught here and leaves main.
				LogHandler.log(ex.toString());	
				System.exit(1);
			}
		}
	}
}
