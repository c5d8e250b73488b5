package com.neusoft.unieap.bl.provider.ejb.weblogic;

import com.neusoft.unieap.bl.provider.ejb.weblogic.tool.WLSProviderTask;

import java.io.File;
import java.io.FileWriter;
import java.util.Hashtable;
import java.util.regex.Matcher;

import javax.naming.Context;
import javax.naming.InitialContext;

import junit.framework.TestCase;

import org.apache.commons.io.FileUtils;

/**
 * The WebLogic EJB provider looks the bean's home up through JNDI (the server's naming service is
 * the stand-in weblogic.jndi.WLInitialContextFactory), creates the bean and wraps it in the
 * interaction's class, as provider_wlsejb.xml (written by WLSProviderTask) says.
 */
public class WLSEJBProviderTest extends TestCase {

    private static final String URL = "t3://localhost:7001";

    public static class GreeterHome {
        public Object create() {
            return new GreeterBean();
        }
    }

    public static class GreeterBean {
        public String greet(String name) {
            return "Hello " + name;
        }
    }

    /** the wrapper the generators make for a remote bean */
    public static class GreeterWrapper {
        private GreeterBean remote;

        public GreeterWrapper(Object remote) {
            this.remote = (GreeterBean) remote;
        }

        public String greet(String name) {
            return remote.greet(name);
        }
    }

    private File dir = new File("target/wlsejb-test");

    private WLSEJBProvider provider(String jndiName) throws Exception {
        FileUtils.deleteDirectory(dir);
        dir.mkdirs();
        File javabean = new File(dir, "provider_javabean.xml");
        FileWriter w = new FileWriter(javabean);
        w.write("<provider><interaction name=\"greeter\" interfacename=\"java.lang.Runnable\" classname=\"java.lang.Thread\"/></provider>");
        w.close();
        WLSProviderTask.main(new String[] {javabean.getPath(), dir.getPath(), "false", "java;com.acme.ejb"});
        // the generated file names the generated wrapper; here the server holds the test's classes
        String config = FileUtils.readFileToString(new File(dir, "provider_wlsejb.xml"), "UTF-8");
        config = config.replaceAll("classname=\"[^\"]*\"", Matcher.quoteReplacement("classname=\"" + GreeterWrapper.class.getName() + "\""))
                .replaceAll("jndiname=\"[^\"]*\"", "jndiname=\"" + jndiName + "\"").replaceAll("url=\"\"", "url=\"" + URL + "\"");
        FileUtils.writeStringToFile(new File(dir, "provider_wlsejb.xml"), config, "UTF-8");
        WLSEJBProvider provider = new WLSEJBProvider();
        provider.setConfigPath(dir.getPath());
        return provider;
    }

    public void testRemoteBeanThroughJndi() throws Exception {
        WLSEJBProvider provider = provider("GreeterHome");

        Hashtable env = new Hashtable();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "weblogic.jndi.WLInitialContextFactory");
        env.put(Context.PROVIDER_URL, URL);
        new InitialContext(env).rebind("GreeterHome", new GreeterHome());

        Object bean = provider.getInteractionObject("greeter");
        assertEquals("Hello EAP", ((GreeterWrapper) bean).greet("EAP"));
        provider.destroy();
    }

    /** a bean the server does not hold takes its context out of use */
    public void testUnboundBean() throws Exception {
        try {
            provider("NoSuchHome").getInteractionObject("greeter");
            fail();
        } catch (RuntimeException e) {
            assertEquals("cannot find validate interaction object", e.getMessage());
        }
    }
}
