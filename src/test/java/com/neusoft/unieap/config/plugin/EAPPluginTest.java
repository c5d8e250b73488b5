/*
 * Starts the action servlet of the real web.xml and checks what EAPPlugin leaves behind. The first
 * test watches the platform logger and the completion flag. The second fills the online-user table
 * through a local database and resets a few static settings. It then checks that each core
 * component has read its node of EAPConfig.xml and that the online-user table is empty after the
 * start. Static fields are reset before getActionServlet so the values checked come from this
 * start.
 */
package com.neusoft.unieap.config.plugin;

import com.neusoft.unieap.config.EAPConfig;
import com.neusoft.unieap.comp.individuation.topic.Topic;
import com.neusoft.unieap.config.ApplicationNameConfig;
import com.neusoft.unieap.config.DeskTopModuleConfig;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.config.InnerTreeConfig;
import com.neusoft.unieap.config.PdfConfig;
import com.neusoft.unieap.config.ResourceManagerConfig;
import com.neusoft.unieap.config.SSLConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.config.handler.EAPComponentService;
import com.neusoft.unieap.test.EAPTestCase;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

/**
 * The start: the ActionServlet of the real web.xml loads its struts-config files, whose
 * EAPPlugin loads EAPConfig.xml and hands each component to its handler.
 */
public class EAPPluginTest extends EAPTestCase {

    public void testStartLoadsEAPConfig() {
        // Filled by the appender below with each rendered message of the UniEAP_Platform logger.
        final java.util.List lines = new java.util.ArrayList();
        // A bare appender needs no layout, so requiresLayout returns false and close has nothing
        // to free.
        org.apache.log4j.Logger.getLogger("UniEAP_Platform").addAppender(new org.apache.log4j.AppenderSkeleton() {
            protected void append(org.apache.log4j.spi.LoggingEvent event) {
                lines.add(event.getRenderedMessage());
            }
            public void close() {
            }
            public boolean requiresLayout() {
                return false;
            }
        });
        // Cleared so the check below shows that this start set the flag again.
        EAPConfig.isCompleted = false;
        getActionServlet();
        assertTrue(lines.toString(), lines.contains("UniEAP 1.0 platform: loading the configuration"));
        assertTrue(EAPConfig.isCompleted);
        assertNotNull(EAPConfig.web_root_path);
        // The web root is kept with a trailing separator.
        assertTrue(EAPConfig.web_root_path.endsWith(java.io.File.separator));
    }

    /** The core components each take their node: settings read, files loaded, the online-user list emptied. */
    public void testStartHandsCoreComponentsTheirNodes() throws Exception {
        // Direct JDBC connection to the local database, closed in the finally block.
        Connection c = DriverManager.getConnection("jdbc:mariadb://localhost:3306/unieap", "unieap", "unieap");
        try {
            c.createStatement().executeUpdate("DELETE FROM UP_LOGIN_USERLIST");
            // One row, so that an emptied table shows the start cleared it.
            c.createStatement().executeUpdate("INSERT INTO UP_LOGIN_USERLIST (ID, PERSIONID) VALUES ('s1', 'p1')");
            // Cleared so the values checked afterwards come from this start, not from an earlier
            // test.
            SystemConfig.FORMNAME = null;
            ApplicationNameConfig.applicationName = "";
            getActionServlet();
            // the application module demo (web.xml config/demo) is named once started
            assertEquals("/demo", EAPConfigHelper.getAvailableApplicationNames()[0]);
            assertEquals(1, EAPConfigHelper.getAvailableApplicationNames().length);
            assertEquals("EAPForm", SystemConfig.FORMNAME);
            // The struts-config files the servlet loaded are recorded in the component service's
            // config.
            assertTrue(EAPComponentService.getConfig().contains("/WEB-INF/struts-config.xml"));
            assertEquals("Notices", DeskTopModuleConfig.getModule("infotip").getTitle());
            assertEquals(3, ((java.util.Vector) InnerTreeConfig.getTREE_MAP().get("roles")).size());
            assertEquals("default", Topic.getInstance().getDefaultTopic());
            assertEquals("8443", SSLConfig.HTTPS_PORT);
            assertEquals("true", PdfConfig.LAYOUT_CONTROL);
            assertEquals("resourceProperty", ResourceManagerConfig.resourcePropertyDoc.getDocumentElement().getNodeName());
            assertNotNull(ResourceManagerConfig.ctx);
            ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM UP_LOGIN_USERLIST");
            rs.next();
            // Zero rows: the start emptied the online-user list.
            assertEquals(0, rs.getInt(1));
        } finally {
            c.close();
        }
    }
}
