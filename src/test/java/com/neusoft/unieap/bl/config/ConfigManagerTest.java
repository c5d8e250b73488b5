/*
 * Copies the shipped javabean provider file into a freshly emptied directory under target, so
 * saving cannot change the source tree. The test then loads it, checks the cache settings and one
 * interaction, adds an interaction, saves, and loads again to prove that the round trip keeps the
 * new entry as well as the old settings. A second test checks the error raised for a directory
 * that lacks the file.
 */
package com.neusoft.unieap.bl.config;

import com.neusoft.unieap.bl.provider.javabean.InteractionDefinition;
import com.neusoft.unieap.bl.provider.javabean.ProviderDefinition;

import java.io.File;

import junit.framework.TestCase;

import org.apache.commons.io.FileUtils;

/**
 * ConfigManager reads and writes the javabean provider's file, as its main does: load, add an
 * interaction, save.
 */
public class ConfigManagerTest extends TestCase {

    public void testLoadAddSave() throws Exception {
        File dir = new File("target/configmanager-test");
        // Emptied first, so a file saved by an earlier run cannot change the interaction count.
        FileUtils.deleteDirectory(dir);
        dir.mkdirs();
        FileUtils.copyFileToDirectory(new File("src/main/webapp/WEB-INF/conf/bl/provider_javabean.xml"), dir);

        ProviderDefinition rd = ConfigManager.load(dir.getPath());
        assertEquals(100, rd.getCachesize());
        assertEquals(3600, rd.getCachetimeout());
        InteractionDefinition sql = rd.getInteraction("SqlQueryInteraction");
        assertEquals("com.neusoft.unieap.bl.interaction.impl.winclient.SqlQueryInteraction", sql.getClassname());
        assertEquals("com.neusoft.unieap.bl.interaction.winclient.ISqlQueryInteraction", sql.getInterfacename());

        // The count is taken before the add, so the check holds however many interactions the
        // shipped file has.
        int size = rd.getInteractions().size();
        // The arguments are name, interface and class, in that order; the reload below expects the
        // third one back from getClassname.
        rd.addInteraction("example_interaction", "com.neusoft.unieap.example.ExampleInteraction",
                "com.neusoft.unieap.example.ExampleInteractionImpl");
        ConfigManager.save(rd, dir.getPath());

        ProviderDefinition again = ConfigManager.load(dir.getPath());
        assertEquals(size + 1, again.getInteractions().size());
        assertEquals("com.neusoft.unieap.example.ExampleInteractionImpl",
                again.getInteraction("example_interaction").getClassname());
        // Saving must also write back the cache settings, not only the interactions.
        assertEquals(100, again.getCachesize());
    }

    public void testMissingFile() {
        try {
            ConfigManager.load("target/no-such-dir");
            fail();
        } catch (RuntimeException e) {
            // The message is the directory plus "/provider_javabean.xml"; startsWith allows more
            // text after it.
            assertTrue(e.getMessage(), e.getMessage().startsWith("cannot find config file : target/no-such-dir/provider_javabean.xml"));
        }
    }
}
