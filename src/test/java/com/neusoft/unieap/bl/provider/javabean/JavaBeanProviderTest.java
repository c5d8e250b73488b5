/*
 * Checks the javabean provider against a config file written into a scratch directory under
 * target. One test builds the named class, expects the same instance on a second lookup, then
 * rewrites the file with a later modification time and expects the new class. The other test
 * checks the messages for a missing config path and for a missing file.
 */
package com.neusoft.unieap.bl.provider.javabean;

import java.io.File;

import junit.framework.TestCase;

import org.apache.commons.io.FileUtils;

/**
 * The javabean provider creates the interaction object its provider_javabean.xml names, keeps it
 * in its cache, and reads the file again when it changes.
 */
public class JavaBeanProviderTest extends TestCase {

    private File dir = new File("target/javabean-provider-test");
    private File file = new File(dir, "provider_javabean.xml");

    /**
     * Writes a config with a single interaction naming the given class. It then sets an explicit
     * modification time, so the two writes in a test differ by time however fast they run.
     */
    private void write(String classname, long modified) throws Exception {
        FileUtils.writeStringToFile(file, "<provider cachesize=\"10\" cachetimeout=\"60\">"
                + "<interaction name=\"names\" interfacename=\"java.util.List\" classname=\"" + classname + "\"/></provider>", "UTF-8");
        file.setLastModified(modified);
    }

    public void testCreateCacheAndReload() throws Exception {
        // Removes what an earlier run left, so only the file written next is read.
        FileUtils.deleteDirectory(dir);
        write("java.util.ArrayList", 1000000000000L);
        JavaBeanProvider provider = new JavaBeanProvider();
        provider.setConfigPath(dir.getPath());
        Object first = provider.getInteractionObject("names");
        assertEquals(java.util.ArrayList.class, first.getClass());
        assertSame(first, provider.getInteractionObject("names"));

        write("java.util.LinkedList", 2000000000000L);
        assertEquals(java.util.LinkedList.class, provider.getInteractionObject("names").getClass());
    }

    public void testWithoutConfig() throws Exception {
        JavaBeanProvider provider = new JavaBeanProvider();
        try {
            provider.getInteractionObject("names");
            fail();
        } catch (RuntimeException e) {
            assertEquals("cannot find javabean config directory", e.getMessage());
        }
        provider.setConfigPath("target/no-such-dir");
        try {
            provider.getInteractionObject("names");
            fail();
        } catch (RuntimeException e) {
            assertEquals("cannot find config file : target/no-such-dir/provider_javabean.xml", e.getMessage());
        }
    }
}
