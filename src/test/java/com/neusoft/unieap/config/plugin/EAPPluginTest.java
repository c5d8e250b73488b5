package com.neusoft.unieap.config.plugin;

import com.neusoft.unieap.config.EAPConfig;
import com.neusoft.unieap.test.EAPTestCase;

/**
 * The start: the ActionServlet of the real web.xml loads its struts-config files, whose
 * EAPPlugin loads EAPConfig.xml and hands each component to its handler.
 */
public class EAPPluginTest extends EAPTestCase {

    public void testStartLoadsEAPConfig() {
        EAPConfig.isCompleted = false;
        getActionServlet();
        assertTrue(EAPConfig.isCompleted);
        assertNotNull(EAPConfig.web_root_path);
        assertTrue(EAPConfig.web_root_path.endsWith(java.io.File.separator));
    }
}
