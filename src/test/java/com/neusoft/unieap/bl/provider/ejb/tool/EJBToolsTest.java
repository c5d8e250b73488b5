/*
 * Writes a javabean provider file with one interaction into a freshly emptied directory, then runs
 * the code-generator mains with four base arguments: the provider file, the output base, a local
 * flag and a semicolon-separated pair of packages. It checks the generated sources and descriptors
 * by path and text. The package pair moves classes from the business package into the EJB package,
 * so ejb_ classes land under com/acme/ejb/bl, while remote_ and wrap_ classes stay in the business
 * package. The remote run also writes EJB descriptors and provider_wlsejb.xml, and the local run
 * writes Local beans and web.xml references.
 */
package com.neusoft.unieap.bl.provider.ejb.tool;

import com.neusoft.unieap.bl.provider.ejb.weblogic.tool.WLSEJBDescriptionTask;
import com.neusoft.unieap.bl.provider.ejb.weblogic.tool.WLSProviderTask;

import java.io.File;
import java.io.FileWriter;

import junit.framework.TestCase;

import org.apache.commons.io.FileUtils;

/**
 * The EJB code generators run by their mains on a javabean provider file: sources and deployment
 * descriptors for each interaction.
 */
public class EJBToolsTest extends TestCase {

    private File dir;
    private String provider;
    /**
     * The first package is the business prefix to be mapped and the second is the EJB prefix it is
     * mapped to.
     */
    private static final String PACKAGES = "com.neusoft.unieap.example;com.acme.ejb";

    protected void setUp() throws Exception {
        dir = new File("target/ejbtools-test");
        // Emptied before each test, so a file is found only if that test's own run wrote it.
        FileUtils.deleteDirectory(dir);
        new File(dir, "META-INF").mkdirs();
        File file = new File(dir, "provider_javabean.xml");
        FileWriter w = new FileWriter(file);
        // A provider with one interaction, loginUserInfo, whose class and interface the generated
        // files must name.
        w.write("<provider cachesize=\"10\" cachetimeout=\"60\">"
                + "<interaction name=\"loginUserInfo\" interfacename=\"com.neusoft.unieap.example.bl.LoginInfoInteractionObject\""
                + " classname=\"com.neusoft.unieap.example.bl.LoginInfoInteractionObjectImpl\"/></provider>");
        w.close();
        provider = file.getPath();
    }

    private String read(String path) throws Exception {
        File f = new File(dir, path);
        // Checking the file first makes a missing output fail with its path as the message.
        assertTrue(path, f.isFile());
        return FileUtils.readFileToString(f, "UTF-8");
    }

    public void testRemoteEJBModule() throws Exception {
        String base = dir.getPath();
        // "false" asks for remote EJBs, the case that produces remote_ and wrap_ classes.
        BOSourceTask.main(new String[] {provider, base, "false", PACKAGES});
        EJBSourceTask.main(new String[] {provider, base, "false", PACKAGES});
        // The two extra arguments are the DOCTYPE public and system ids that the descriptor must
        // carry, as checked below.
        EJBDescriptionTask.main(new String[] {provider, base, "false", PACKAGES,
                "-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 2.0//EN", "http://java.sun.com/dtd/ejb-jar_2_0.dtd"});
        WLSEJBDescriptionTask.main(new String[] {provider, base, "false", PACKAGES,
                "-//BEA Systems, Inc.//DTD WebLogic 8.1.0 EJB//EN", "http://www.bea.com/servers/wls810/dtd/weblogic-ejb-jar.dtd"});
        WLSProviderTask.main(new String[] {provider, base, "false", PACKAGES});

        // the business package is mapped into the EJB package: ...example.bl -> com.acme.ejb.bl
        String bean = read("src/com/acme/ejb/bl/ejb_LoginInfoInteractionObjectBean.java");
        assertTrue(bean, bean.indexOf("public class ejb_LoginInfoInteractionObjectBean extends "
                + "com.neusoft.unieap.example.bl.LoginInfoInteractionObjectImpl implements SessionBean") > 0);
        String ejbObject = read("src/com/acme/ejb/bl/ejb_LoginInfoInteractionObject.java");
        assertTrue(ejbObject, ejbObject.indexOf("extends EJBObject, com.neusoft.unieap.example.bl.remote_LoginInfoInteractionObject") > 0);
        read("src/com/acme/ejb/bl/ejb_LoginInfoInteractionObjectHome.java");
        // the remote interface repeats the business methods, each throwing RemoteException
        String remote = read("src/com/neusoft/unieap/example/bl/remote_LoginInfoInteractionObject.java");
        assertTrue(remote, remote.indexOf("getApplicationName()") > 0 && remote.indexOf("RemoteException") > 0);
        read("src/com/neusoft/unieap/example/bl/wrap_LoginInfoInteractionObjectImpl.java");
        String ejbJar = read("META-INF/ejb-jar.xml");
        assertTrue(ejbJar, ejbJar.indexOf("<ejb-class>com.acme.ejb.bl.ejb_LoginInfoInteractionObjectBean</ejb-class>") > 0);
        assertTrue(ejbJar, ejbJar.indexOf("<!DOCTYPE ejb-jar PUBLIC '-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 2.0//EN'") > 0);
        assertTrue(read("META-INF/weblogic-ejb-jar.xml").indexOf("LoginInfoInteractionObject") > 0);
        String wls = read("provider_wlsejb.xml");
        // The generated provider file points the interaction at the wrap_ class, not at the
        // business class.
        assertTrue(wls, wls.indexOf("<interaction name=\"loginUserInfo\" classname=\"com.neusoft.unieap.example.bl.wrap_LoginInfoInteractionObjectImpl\"") > 0);
    }

    public void testLocalEJBReferences() throws Exception {
        String base = dir.getPath();
        // "true" asks for local EJBs, giving a Local bean class.
        EJBSourceTask.main(new String[] {provider, base, "true", PACKAGES});
        // The fifth argument, the module name, becomes the part before # in ejb-link.
        WebDescriptionTask.main(new String[] {provider, base, "true", PACKAGES, "mymodule"});
        read("src/com/acme/ejb/bl/ejb_LoginInfoInteractionObjectLocalBean.java");
        String web = read("web.xml");
        assertTrue(web, web.indexOf("<ejb-ref-name>ejb/ejb_LoginInfoInteractionObjectLocalRef</ejb-ref-name>") > 0);
        assertTrue(web, web.indexOf("<ejb-link>mymodule#LoginInfoInteractionObject</ejb-link>") > 0);
        // remote wrappers are only generated for remote EJBs
        BOSourceTask.main(new String[] {provider, base, "true", PACKAGES});
        // The directory was emptied in setUp, so the file's absence shows that the local run wrote
        // no remote interface.
        assertFalse(new File(dir, "src/com/neusoft/unieap/example/bl/remote_LoginInfoInteractionObject.java").exists());
    }

    /** an interface whose methods take an array and two parameters of one type */
    public void testRemoteWrapperNamesEachParameter() throws Exception {
        File file = new File(dir, "provider_io.xml");
        FileWriter w = new FileWriter(file);
        // java.io.DataInput has readFully(byte[], int, int), a method with two parameters of one
        // type, which must get distinct names.
        w.write("<provider><interaction name=\"input\" interfacename=\"java.io.DataInput\" classname=\"java.io.DataInputStream\"/></provider>");
        w.close();
        BOSourceTask.main(new String[] {file.getPath(), dir.getPath(), "false", PACKAGES});
        String remote = read("src/java/io/remote_DataInput.java");
        // Repeated types are numbered: the first int is _int and the second _int2.
        assertTrue(remote, remote.indexOf("public void readFully(byte[] _bytes, int _int, int _int2) throws IOException, RemoteException;") > 0);
        String wrapper = read("src/java/io/wrap_DataInputStream.java");
        // The wrapper passes each parameter to the bean under the same names.
        assertTrue(wrapper, wrapper.indexOf("bean.readFully(_bytes, _int, _int2);") > 0);
    }

    /** the interface as InterfaceDefinition writes it out: each method a declaration ending in a semicolon */
    public void testInterfaceSource() throws Exception {
        String source = new InterfaceDefinition("java.io.DataInput").toString();
        // Each method is written on its own tab-indented line ending in a semicolon and a newline.
        assertTrue(source, source.indexOf("\tpublic void readFully(byte[] _bytes, int _int, int _int2) throws IOException;\n") > 0);
    }
}
