/*
 * Generates three EJB session bean sources for each interaction of the provider definition: a home
 * interface, a bean class and a component interface, each in its local or remote form according to
 * bLocal. build builds each interaction with packageName and bLocal and makes the directory
 * src.<package> from the interaction's package. buildInteraction then writes the home, bean and
 * object files in that order. In remote mode the component interface extends the interaction's
 * remote bean, named by the same getters BOSourceTask uses when it writes that interface. main
 * runs the build in both modes.
 */
package com.neusoft.unieap.bl.provider.ejb.tool;

public class EJBSourceTask extends EJBBaseTask {
    public EJBSourceTask(String providerFilePath, boolean bLocal, String basePath) {
        super(providerFilePath, bLocal, basePath);
    }

    public void build() {
        InteractionDefinition interaction = null;
        String srcPath = null;

        for (int i = 0; i < definition.getInteractionSize(); i++) {
            interaction = definition.getInteraction(i);
            interaction.build(packageName, bLocal);
            // Each interaction gets its own directory from its package, created before any of its
            // files are saved.
            srcPath = makeDirectory(basePath, new StringBuffer("src.").append(interaction.getPackageName()).toString(), ".");
            buildInteraction(interaction, srcPath);
            LogHandler.log(new StringBuffer("build interaction object ").append(interaction.getName()).toString());
        }
    }

    private void buildInteraction(InteractionDefinition interaction,
                                  String srcPath) {
        // Each of the three files is saved on its own; a failed save stops the build with an
        // unchecked exception.
        String context = buildEJBHome(interaction);

        try {
            saveFile(new StringBuffer(String.valueOf(srcPath)).append("/").append(interaction.getEJBHome()).append(".java").toString(), context.getBytes(),
                     false);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

        context = buildEJBBean(interaction);

        try {
            saveFile(new StringBuffer(String.valueOf(srcPath)).append("/").append(interaction.getEJBBean()).append(".java").toString(), context.getBytes(),
                     false);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

        context = buildEJBObject(interaction);

        try {
            saveFile(new StringBuffer(String.valueOf(srcPath)).append("/").append(interaction.getEJBObject()).append(".java").toString(), context.getBytes(),
                     false);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    private String buildEJBHome(InteractionDefinition interaction) {
        StringBuffer sb = new StringBuffer();
        sb.append("package ");
        sb.append(interaction.getPackageName());
        sb.append(";\n");
        sb.append("\n");
        sb.append("import javax.ejb.");
        // Local mode imports and extends EJBLocalHome. Remote mode uses EJBHome and adds the
        // RemoteException import, and create() then also declares RemoteException.
        sb.append(bLocal ? "EJBLocalHome;\n" : "EJBHome;\n");
        sb.append("import javax.ejb.CreateException;\n");

        if (!bLocal) {
            sb.append("import java.rmi.RemoteException;\n");
        }

        sb.append("\n");
        sb.append("public interface ");
        sb.append(interaction.getEJBHome());
        sb.append(" extends ");
        sb.append(bLocal ? "EJBLocalHome {\n" : "EJBHome {\n");
        sb.append("\tpublic ");
        sb.append(interaction.getEJBObject());
        sb.append(" create() throws ");
        sb.append(bLocal ? "CreateException;\n" : "CreateException, RemoteException;\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * The bean class extends the interaction's class and implements SessionBean with empty
     * lifecycle methods. It keeps only the SessionContext it is given, and its verify() does
     * nothing.
     */
    private String buildEJBBean(InteractionDefinition interaction) {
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

    private String buildEJBObject(InteractionDefinition interaction) {
        StringBuffer sb = new StringBuffer();
        sb.append("package ");
        sb.append(interaction.getPackageName());
        sb.append(";\n");
        sb.append("\n");
        sb.append("import javax.ejb.");
        sb.append(bLocal ? "EJBLocalObject;\n" : "EJBObject;\n");

        // Local mode imports LocalVerifiable and extends EJBLocalObject, the interaction's
        // interface and LocalVerifiable. Remote mode extends EJBObject and the remote bean by its
        // fully qualified name, so the remote bean needs no import.
        if (bLocal) {
            sb.append("import com.neusoft.unieap.bl.provider.ejb.LocalVerifiable;\n");
        }

        sb.append("\n");
        sb.append("public interface ");
        sb.append(interaction.getEJBObject());
        sb.append(" extends ");

        if (bLocal) {
            sb.append("EJBLocalObject, ");
            sb.append(interaction.getInterfacename());
            sb.append(", LocalVerifiable");
        } else {
            sb.append("EJBObject, ");
            sb.append(interaction.getRemoteBeanPackage());
            sb.append(".");
            sb.append(interaction.getRemoteBean());
        }

        sb.append(" {}");
        return sb.toString();
    }

    /**
     * Needs exactly four arguments and otherwise logs the usage. Unlike BOSourceTask, it builds in
     * both local and remote mode.
     */
    public static void main(String[] args) {
        if (args.length != 4) {
            LogHandler.log("args[0]= javabean provider file path.");
            LogHandler.log("args[1]= ejb module temp directory.");
            LogHandler.log("args[2]= ejb local interface flag");
            LogHandler.log("args[3]= ejb package name");
        } else {
            EJBSourceTask task = new EJBSourceTask(args[0], args[2].equals("true"), args[1]);
            task.packageName = args[3];
            task.initialize();
            task.build();
        }
    }
}
