/*
 * Generates EJB source files for every interaction in the provider definition held by the base
 * task. For each interaction, build derives the names, an output directory is obtained from the
 * base path and the derived package, and buildInteraction writes a home interface, a bean class
 * and an object interface. Local or remote form is chosen by bLocal. packageName must be assigned
 * before build runs, as main does, because it feeds each interaction's package derivation.
 */
package com.neusoft.unieap.bl.provider.ejb.tool;

public class EJBSourceTask extends EJBBaseTask{	

	public EJBSourceTask(String providerFilePath,boolean bLocal,String basePath){
		super(providerFilePath,bLocal,basePath);
	}
	
	public void build() {
		InteractionDefinition interaction = null;
		String srcPath = null;
		
		for (int i = 0; i < definition.getInteractionSize(); i++){
			interaction = definition.getInteraction(i);
			// build must come first, since the directory and every file name read the names it
			// sets.
			interaction.build(packageName, bLocal);
			srcPath = makeDirectory(basePath,"src." + interaction.getPackageName(),".");
			
			buildInteraction(interaction,srcPath);
			
			LogHandler.log("build interaction object " + interaction.getName());
		}
	}
		
	/**
	 * Files are written in the order home, bean, object, so if a later save fails, the earlier
	 * files of this interaction are already on disk. getBytes encodes with the platform default
	 * charset.
	 */
	private void buildInteraction(InteractionDefinition interaction,String srcPath){
		
		String context = buildEJBHome(interaction);
		// Each of the three files is written under its own try, and a failure on any one stops
		// the build with an unchecked exception.
		try {
			saveFile(srcPath + "/" + interaction.getEJBHome() + ".java",context.getBytes(),false);
		} catch (Exception ex) {
			throw new RuntimeException("cannot save " + interaction.getEJBHome() + ".java", ex);
		}
		
		context = buildEJBBean(interaction);
		try {
			saveFile(srcPath + "/" + interaction.getEJBBean() + ".java",context.getBytes(),false);
		} catch (Exception ex) {
			throw new RuntimeException("cannot save " + interaction.getEJBBean() + ".java", ex);
		}
		
		context = buildEJBObject(interaction);
		try {
			saveFile(srcPath + "/" + interaction.getEJBObject() + ".java",context.getBytes(),false);
		} catch (Exception ex) {
			throw new RuntimeException("cannot save " + interaction.getEJBObject() + ".java", ex);
		}
	}
	
	/**
	 * For Foo in local mode this yields an interface ejb_FooLocalHome extending EJBLocalHome,
	 * whose create() returns ejb_FooLocal and throws CreateException. Remote mode uses EJBHome and
	 * ejb_Foo, and adds RemoteException.
	 */
	private String buildEJBHome(InteractionDefinition interaction){
		
		StringBuffer sb = new StringBuffer();
		sb.append("package ");
		sb.append(interaction.getPackageName());
		sb.append(";\n");
		sb.append("\n");
		sb.append("import javax.ejb.");
		sb.append((bLocal ? "EJBLocalHome;\n" : "EJBHome;\n"));
		sb.append("import javax.ejb.CreateException;\n");
		if (!bLocal)
			sb.append("import java.rmi.RemoteException;\n");
		sb.append("\n");
		sb.append("public interface ");
		sb.append(interaction.getEJBHome());
		sb.append(" extends ");
		sb.append((bLocal ? "EJBLocalHome {\n" : "EJBHome {\n"));
		sb.append("\tpublic ");
		sb.append(interaction.getEJBObject());
		sb.append(" create() throws ");
		sb.append((bLocal ? "CreateException;\n" : "CreateException, RemoteException;\n"));
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * The bean is the same in both modes. It subclasses the implementation class, named by its
	 * full classname so no import is needed, and adds empty session lifecycle methods plus a
	 * stored SessionContext.
	 */
	private String buildEJBBean(InteractionDefinition interaction){
		StringBuffer sb = new StringBuffer();
		sb.append("package ");
		sb.append(interaction.getPackageName());
		sb.append(";\n");
		sb.append("\n");
		sb.append("import javax.ejb.SessionBean;\n");
		sb.append("import javax.ejb.SessionContext;\n");
		sb.append("import javax.ejb.CreateException;\n");
		sb.append("\n");
		sb.append("public class ");
		sb.append(interaction.getEJBBean());
		sb.append(" extends ");
		sb.append(interaction.getClassname());
		sb.append(" implements SessionBean {\n");
		sb.append("\tSessionContext sessionContext;\n");
		sb.append("\n");
		sb.append("\tpublic void ejbCreate() throws CreateException {}\n");
		sb.append("\n");
		sb.append("\tpublic void ejbRemove() {}\n");
		sb.append("\n");
		sb.append("\tpublic void ejbActivate() {}\n");
		sb.append("\n");
		sb.append("\tpublic void ejbPassivate() {}\n");
		sb.append("\n");
		sb.append("\tpublic void setSessionContext(SessionContext sessionContext) {\n");
		sb.append("\t\tthis.sessionContext = sessionContext;\n");
		sb.append("\t}\n");
		sb.append("\n");
		sb.append("\tpublic void verify() {}\n");
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Local objects extend the original interface and LocalVerifiable. Remote objects instead
	 * extend the generated remote bean, written with the interface's package, as in
	 * "a.b.remote_Foo".
	 */
	private String buildEJBObject(InteractionDefinition interaction){
		StringBuffer sb = new StringBuffer();
		sb.append("package ");
		sb.append(interaction.getPackageName());
		sb.append(";\n");
		sb.append("\n");
		sb.append("import javax.ejb.");
		sb.append((bLocal ? "EJBLocalObject;\n" : "EJBObject;\n"));
		if (bLocal)
			sb.append("import com.neusoft.unieap.bl.provider.ejb.LocalVerifiable;\n");
		sb.append("\n");
		sb.append("public interface ");
		sb.append(interaction.getEJBObject());
		sb.append(" extends ");
		if (bLocal){
			sb.append("EJBLocalObject, ");
			sb.append(interaction.getInterfacename());
			sb.append(", LocalVerifiable");
		}
		else{
			sb.append("EJBObject, ");
			sb.append(interaction.getRemoteBeanPackage());
			sb.append(".");
			sb.append(interaction.getRemoteBean());
		}
		sb.append(" {}");
		return sb.toString();
	}
	
	
	/**
	 * Arguments arrive as path, base directory, flag, package, while the constructor takes path,
	 * flag, base directory. Any count other than four only prints the usage. Only the exact text
	 * "true" selects local mode.
	 */
	public static void main(String[] args)  {
        if (args.length != 4) {
            LogHandler.log("args[0]= javabean provider file path.");
            LogHandler.log("args[1]= ejb module temp directory.");
            LogHandler.log("args[2]= ejb local interface flag");
            LogHandler.log("args[3]= ejb package name");
        }
        else{
        	EJBSourceTask task = new EJBSourceTask(args[0],args[2].equals("true"),args[1]);
        	task.packageName = args[3];
        	task.initialize();
        	task.build();
        }
    }
}
