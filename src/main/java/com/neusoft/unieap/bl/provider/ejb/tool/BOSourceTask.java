/*
 * Generates two Java source files for each interaction of the provider definition: a remote
 * interface and a wrapper class that forwards calls to an object of that interface. build first
 * builds each interaction with the task's packageName and bLocal, then writes the remote interface
 * and then the wrapper, logging after each. Both generators start from a fresh InterfaceDefinition
 * on the interaction's interface name. Its importMap, superList and methodList supply the import
 * lines, the supertype list and the method signatures. The RemoteException and Verifiable classes
 * are loaded once and cached in static fields that both generators share. main runs the build only
 * when the local flag is not "true".
 */
package com.neusoft.unieap.bl.provider.ejb.tool;

import java.util.Iterator;

public class BOSourceTask extends EJBBaseTask {
    /**
     * Cache for java.rmi.RemoteException. Either generator fills it on first use, and later calls
     * and later interactions reuse it.
     */
    static Class remoteExceptionClass;

    /**
     * Lazy cache for the Verifiable class, filled and reused the same way as remoteExceptionClass.
     */
    static Class verifiableClass;

    public BOSourceTask(String providerFilePath, boolean bLocal, String basePath) {
        super(providerFilePath, bLocal, basePath);
    }

    public void build() {
        InteractionDefinition interaction = null;

        for (int i = 0; i < definition.getInteractionSize(); i++) {
            interaction = definition.getInteraction(i);
            // The interaction is built with packageName and bLocal before either generator reads
            // its bean names and packages from it.
            interaction.build(packageName, bLocal);

            buildRemoteBeanInterface(interaction);
            LogHandler.log(new StringBuffer("build remote bean interface ").append(interaction.getName()).toString());

            buildWrapperBean(interaction);
            LogHandler.log(new StringBuffer("build wappper bean interface ").append(interaction.getName()).toString());
        }

    }

    /**
     * Writes an interface named by getRemoteBean. It extends the interface's supertypes plus
     * Verifiable and redeclares each method with the RemoteException name added to its throws
     * clause.
     */
    private void buildRemoteBeanInterface(InteractionDefinition interaction) {
        InterfaceDefinition def = new InterfaceDefinition(interaction.getInterfacename());

        StringBuffer sb = new StringBuffer();
        sb.append("package ");
        sb.append(interaction.getRemoteBeanPackage());
        sb.append(";\n");
        sb.append("\n");

        Class clazz = remoteExceptionClass;

        // The class is loaded by name only on first use. A missing class surfaces as
        // NoClassDefFoundError instead of a checked exception.
        if (clazz == null) {
            try {
                clazz = Class.forName("java.rmi.RemoteException");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }

            remoteExceptionClass = clazz;
        }

        // The returned name is what each method's throws clause gets below. This call runs before
        // the import loop, so anything it records in importMap is already present when the imports
        // are written.
        String reclass = def.parseClass(clazz);

        Class verifiableClazz = verifiableClass;

        if (verifiableClazz == null) {
            try {
                verifiableClazz = Class.forName("com.neusoft.unieap.bl.provider.ejb.Verifiable");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }

            verifiableClass = verifiableClazz;
        }

        String veclass = def.parseClass(verifiableClazz);

        // Each importMap entry maps a simple class name to its package, so an entry Foo → a.b
        // emits "import a.b.Foo;". The order of the import lines follows the map's iteration
        // order.
        Iterator itor = def.importMap.keySet().iterator();
        String cname = null;
        String pname = null;

        while (itor.hasNext()) {
            cname = (String) itor.next();
            pname = (String) def.importMap.get(cname);

            sb.append("import ");
            sb.append(pname);
            sb.append(".");
            sb.append(cname);
            sb.append(";\n");
        }

        sb.append("\n");
        // Verifiable is appended after the supertypes already in superList. With one existing
        // supertype Foo, the header reads "extends Foo, Verifiable".
        def.superList.add(veclass);
        sb.append("public interface ");
        sb.append(interaction.getRemoteBean());
        sb.append(" extends ");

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
            // addThrows changes the MethodDefinition in place before its string form is written as
            // the signature.
            mdef.addThrows(reclass);
            sb.append("\t");
            sb.append(mdef);
            sb.append(";\n");
        }

        sb.append("}");

        // The directory argument is "src." plus the package, with "." as separator; package a.b
        // gives src.a.b. The file is then written as <dir>/<RemoteBean>.java.
        String srcPath = makeDirectory(basePath, new StringBuffer("src.").append(interaction.getRemoteBeanPackage()).toString(), ".");

        try {
            saveFile(new StringBuffer(String.valueOf(srcPath)).append("/").append(interaction.getRemoteBean()).append(".java").toString(), sb
                    .toString().getBytes(), false);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Writes a class named by getWrapperBean that implements the supertypes, Verifiable and the
     * interaction's interface. It forwards every call to a remote bean object passed to its
     * constructor.
     */
    private void buildWrapperBean(InteractionDefinition interaction) {
        InterfaceDefinition def = new InterfaceDefinition(interaction.getInterfacename());

        StringBuffer sb = new StringBuffer();
        sb.append("package ");
        sb.append(interaction.getWrapperBeanPackage());
        sb.append(";\n");
        sb.append("\n");

        Class clazz = remoteExceptionClass;

        if (clazz == null) {
            try {
                clazz = Class.forName("java.rmi.RemoteException");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }

            remoteExceptionClass = clazz;
        }

        String reclass = def.parseClass(clazz);

        Class verifiableClazz = verifiableClass;

        if (verifiableClazz == null) {
            try {
                verifiableClazz = Class.forName("com.neusoft.unieap.bl.provider.ejb.Verifiable");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }

            verifiableClass = verifiableClazz;
        }

        String veclass = def.parseClass(verifiableClazz);

        // registers the remote bean class in the import map
        def.parseClass(interaction.getRemoteBeanPackage(), interaction.getRemoteBean(), false);

        Iterator itor = def.importMap.keySet().iterator();
        String cname = null;
        String pname = null;

        while (itor.hasNext()) {
            cname = (String) itor.next();
            pname = (String) def.importMap.get(cname);

            sb.append("import ");
            sb.append(pname);
            sb.append(".");
            sb.append(cname);
            sb.append(";\n");
        }

        sb.append("\n");
        // The implements list comes out in this order: the InterfaceDefinition's own supertypes,
        // then Verifiable, then the interaction's interface.
        def.superList.add(veclass);
        def.superList.add(interaction.getInterfacename());
        sb.append("public class ");
        sb.append(interaction.getWrapperBean());
        sb.append(" implements ");

        for (int i = 0; i < def.superList.size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }

            sb.append((String) def.superList.get(i));
        }

        sb.append(" {\n");
        // The generated constructor takes Object and casts it to the remote bean type, so an
        // object of another type fails with ClassCastException when the wrapper is created.
        sb.append("\tprivate ");
        sb.append(interaction.getRemoteBean());
        sb.append(" bean = null;\n");
        sb.append("\n");
        sb.append("\tpublic ");
        sb.append(interaction.getWrapperBean());
        sb.append("(Object bean) {\n");
        sb.append("\t\tthis.bean = (");
        sb.append(interaction.getRemoteBean());
        sb.append(") bean;\n");
        sb.append("\t}\n");
        sb.append("\n");
        // verify() declares the RemoteException name and is forwarded without a try block.
        sb.append("\tpublic void verify() throws ");
        sb.append(reclass);
        sb.append(" {\n");
        sb.append("\t\tbean.verify();\n");
        sb.append("\t}\n");
        sb.append("\n");

        MethodDefinition mdef = null;

        // Unlike in the remote interface, these signatures get no added throws clause; the
        // generated bodies catch every exception instead.
        for (int i = 0; i < def.methodList.size(); i++) {
            mdef = (MethodDefinition) def.methodList.get(i);
            sb.append("\t");
            sb.append(mdef);
            sb.append(" {\n");
            sb.append("\t\ttry {\n");
            sb.append("\t\t\t");

            // A method returning int produces "return bean.m(a);", while a void method produces
            // just "bean.m(a);".
            if (!mdef.getReturnType().equals("void")) {
                sb.append("return ");
            }

            sb.append("bean.");
            sb.append(mdef.getName());
            sb.append("(");

            for (int j = 0; j < mdef.getParameterSize(); j++) {
                if (j > 0) {
                    sb.append(", ");
                }

                // Arguments are named by getParameterVariable, so the call matches the parameter
                // names the signature uses.
                sb.append(mdef.getParameterVariable(j));
            }

            sb.append(");\n");
            sb.append("\t\t} catch (Exception ex) {\n");
            // Any exception from the bean, RemoteException included, is rethrown as a
            // RuntimeException whose message is the exception's toString text.
            sb.append("\t\t\tthrow new RuntimeException(ex.toString());\n");
            sb.append("\t\t}\n");
            sb.append("\t}\n");
            sb.append("\n");
        }

        sb.append("}");

        String srcPath = makeDirectory(basePath, new StringBuffer("src.").append(interaction.getWrapperBeanPackage()).toString(), ".");

        try {
            saveFile(new StringBuffer(String.valueOf(srcPath)).append("/").append(interaction.getWrapperBean()).append(".java").toString(), sb
                    .toString().getBytes(), false);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Needs exactly four arguments and otherwise only logs the usage. The constructor takes
     * args[1] as basePath and args[2] as the flag, which counts as local only when it equals
     * "true".
     */
    public static void main(String[] args) {
        if (args.length != 4) {
            LogHandler.log("args[0]= javabean provider file path.");
            LogHandler.log("args[1]= ejb module temp directory.");
            LogHandler.log("args[2]= ejb local interface flag");
            LogHandler.log("args[3]= ejb package name");
        } else {
            BOSourceTask task = new BOSourceTask(args[0], args[2].equals("true"), args[1]);

            // Remote interfaces and wrappers are produced only in remote mode; when the flag is
            // "true", main does nothing further.
            if (!task.bLocal) {
                task.packageName = args[3];
                task.initialize();
                task.build();
            }
        }
    }
}
