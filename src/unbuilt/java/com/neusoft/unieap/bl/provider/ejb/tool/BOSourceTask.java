/*
 * Generates Java source for each interaction when remote EJBs are requested. For each one it
 * writes a remote interface that extends Verifiable and repeats the methods of the interaction's
 * interface with RemoteException added to their throws. It also writes a wrapper class that
 * implements that interface and forwards each call to a remote bean. InterfaceDefinition supplies
 * the methods, supertypes and imports, and each file is written under basePath/src/<package
 * folders>, replacing earlier content.
 */
package com.neusoft.unieap.bl.provider.ejb.tool;

import java.util.Iterator;

public class BOSourceTask extends EJBBaseTask {

	/**
	 * Loaded by name on first use and shared by all instances, like verifiableClass; both build
	 * methods fill them lazily.
	 */
	static Class remoteExceptionClass = null;

	static Class verifiableClass = null;

	/*
	 * @param String
	 * @param boolean
	 * @param String
	 */
	public BOSourceTask(String providerFilePath, boolean bLocal, String basePath) {
		super(providerFilePath, bLocal, basePath);
	}

	public void build() {
		InteractionDefinition interaction = null;
		for (int i = 0; i < definition.getInteractionSize(); i++) {
			interaction = definition.getInteraction(i);
			interaction.build(packageName, bLocal);
			buildRemoteBeanInterface(interaction);
			LogHandler.log("build remote bean interface " + interaction.getName());
			buildWrapperBean(interaction);
			LogHandler.log("build wappper bean interface " + interaction.getName());
		}
	}

	/*
	 * @param InteractionDefinition
	 */
	private void buildRemoteBeanInterface(InteractionDefinition interaction) {
		InterfaceDefinition def = new InterfaceDefinition(interaction.getInterfacename());
		StringBuffer sb = new StringBuffer();
		sb.append("package ").append(interaction.getRemoteBeanPackage()).append(";\n");
		sb.append("\n");
		Class remoteExceptionCls = remoteExceptionClass;
		if (remoteExceptionCls == null) {
			try {
				remoteExceptionCls = Class.forName("java.rmi.RemoteException");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			remoteExceptionClass = remoteExceptionCls;
		}
		// parseClass returns the name to use in the source text; these calls come before the
		// import loop, which reads importMap.
		String reclass = def.parseClass(remoteExceptionCls);
		Class verifiableCls = verifiableClass;
		if (verifiableCls == null) {
			try {
				verifiableCls = Class.forName("com.neusoft.unieap.bl.provider.ejb.Verifiable");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			verifiableClass = verifiableCls;
		}
		String veclass = def.parseClass(verifiableCls);
		Iterator itor = def.importMap.keySet().iterator();
		String cname = null;
		String pname = null;
		while (itor.hasNext()) {
			cname = (String) itor.next();
			pname = (String) def.importMap.get(cname);
			sb.append("import ").append(pname).append(".").append(cname).append(";\n");
		}
		sb.append("\n");
		// Supertypes are printed comma-separated after "extends", e.g. [Base, Verifiable] gives
		// "extends Base, Verifiable"; Verifiable is always added, so the list is never empty.
		def.superList.add(veclass);
		sb.append("public interface ").append(interaction.getRemoteBean()).append(" extends ");
		for (int i = 0; i < def.superList.size(); i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append((String) def.superList.get(i));
		}
		sb.append(" {\n");
		MethodDefinition mdef = null;
		for (int i = 0; i < def.methodList.size(); i++) {
			mdef = (MethodDefinition) def.methodList.get(i);
			// Each method gets the RemoteException name through addThrows before its string form
			// is printed as a signature ending in ";".
			mdef.addThrows(reclass);
			sb.append("\t").append(mdef).append(";\n");
		}
		sb.append("}");
		// E.g. package com.a.rb makes basePath/src/com/a/rb; the text is encoded with the platform
		// default charset and overwrites any existing file.
		String srcPath = makeDirectory(basePath, "src." + interaction.getRemoteBeanPackage(), ".");
		try {
			saveFile(srcPath + "/" + interaction.getRemoteBean() + ".java", sb.toString().getBytes(), false);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/*
	 * @param InteractionDefinition
	 */
	private void buildWrapperBean(InteractionDefinition interaction) {
		InterfaceDefinition def = new InterfaceDefinition(interaction.getInterfacename());
		StringBuffer sb = new StringBuffer();
		sb.append("package ").append(interaction.getWrapperBeanPackage()).append(";\n");
		sb.append("\n");
		Class remoteExceptionCls = remoteExceptionClass;
		if (remoteExceptionCls == null) {
			try {
				remoteExceptionCls = Class.forName("java.rmi.RemoteException");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			remoteExceptionClass = remoteExceptionCls;
		}
		String reclass = def.parseClass(remoteExceptionCls);
		Class verifiableCls = verifiableClass;
		if (verifiableCls == null) {
			try {
				verifiableCls = Class.forName("com.neusoft.unieap.bl.provider.ejb.Verifiable");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			verifiableClass = verifiableCls;
		}
		String veclass = def.parseClass(verifiableCls);
		/* register the remote bean class for import */
		def.parseClass(interaction.getRemoteBeanPackage(), interaction.getRemoteBean(), false);
		Iterator itor = def.importMap.keySet().iterator();
		String cname = null;
		String pname = null;
		while (itor.hasNext()) {
			cname = (String) itor.next();
			pname = (String) def.importMap.get(cname);
			sb.append("import ").append(pname).append(".").append(cname).append(";\n");
		}
		sb.append("\n");
		def.superList.add(veclass);
		// The wrapper implements Verifiable and the interaction's own interface, so callers can
		// hold it as that interface type.
		def.superList.add(interaction.getInterfacename());
		sb.append("public class ").append(interaction.getWrapperBean()).append(" implements ");
		for (int i = 0; i < def.superList.size(); i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append((String) def.superList.get(i));
		}
		sb.append(" {\n");
		// 增加Remote Bean变量
		sb.append("\tprivate ").append(interaction.getRemoteBean()).append(" bean = null;\n");
		sb.append("\n");
		// The generated constructor takes Object and casts it, so a bean of the wrong type fails
		// with ClassCastException when the wrapper is made.
		sb.append("\tpublic ").append(interaction.getWrapperBean()).append("(Object bean) {\n");
		sb.append("\t\tthis.bean = (").append(interaction.getRemoteBean()).append(") bean;\n");
		sb.append("\t}\n");
		sb.append("\n");
		// verify is forwarded directly and keeps the RemoteException throws clause, unlike the
		// business methods below.
		sb.append("\tpublic void verify() throws ").append(reclass).append(" {\n");
		sb.append("\t\tbean.verify();\n");
		sb.append("\t}\n");
		sb.append("\n");
		MethodDefinition mdef = null;
		for (int i = 0; i < def.methodList.size(); i++) {
			mdef = (MethodDefinition) def.methodList.get(i);
			sb.append("\t").append(mdef).append(" {\n");
			sb.append("\t\ttry {\n");
			/* call the remote bean method */
			sb.append("\t\t\t");
			// Only a return type of exactly "void" omits "return "; arguments come from
			// getVariable for each parameter type in order, so a method with two parameters
			// becomes one call with two comma-separated variable names.
			if (!mdef.getReturnType().equals("void")) {
				sb.append("return ");
			}
			sb.append("bean.").append(mdef.getName()).append("(");
			String type = null;
			for (int j = 0; j < mdef.getParameterSize(); j++) {
				type = mdef.getParameter(j);
				if (j > 0) {
					sb.append(", ");
				}
				sb.append(mdef.getVariable(type));
			}
			sb.append(");\n");
			// In the generated code, any exception from the remote call, RemoteException included,
			// is rethrown as a RuntimeException carrying only its text.
			sb.append("\t\t} catch (Exception ex) {\n");
			sb.append("\t\t\tthrow new RuntimeException(ex.toString());\n");
			sb.append("\t\t}\n");
			sb.append("\t}\n");
			sb.append("\n");
		}
		sb.append("}");
		String srcPath = makeDirectory(basePath, "src." + interaction.getWrapperBeanPackage(), ".");
		try {
			saveFile(srcPath + "/" + interaction.getWrapperBean() + ".java", sb.toString().getBytes(), false);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/*
	 * main function
	 * 
	 * @param String[]
	 */
	public static void main(String[] args) {
		// Needs exactly four arguments; generation runs only when args[2] is not "true", so the
		// local flag produces no files.
		if (args.length != 4) {
			LogHandler.log("args[0]= javabean provider file path.");
			LogHandler.log("args[1]= ejb module temp directory.");
			LogHandler.log("args[2]= ejb local interface flag");
			LogHandler.log("args[3]= ejb package name");
		} else {
			BOSourceTask task = new BOSourceTask(args[0], args[2].equals("true"), args[1]);
			if (!task.bLocal) {
				task.packageName = args[3];
				task.initialize();
				task.build();
			}
		}
	}

}
