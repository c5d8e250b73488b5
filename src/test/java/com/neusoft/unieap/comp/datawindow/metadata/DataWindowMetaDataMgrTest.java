package com.neusoft.unieap.comp.datawindow.metadata;

import com.neusoft.unieap.comp.datawindow.metadata.impl.XMLDWMetaData;
import com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument;

import junit.framework.TestCase;

import org.apache.struts.action.ActionServlet;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

/**
 * The web app's start loads the data window definitions: ActionServlet on the real struts-config,
 * whose EAPPlugin hands EAPConfig.xml's "datawindow" component to DataWindowConfigHandler, which
 * loads every XML file under DATAWINDOW_CONF_PATH. The context lists real files (the struts mock
 * context cannot list a directory).
 */
public class DataWindowMetaDataMgrTest extends TestCase {

    private ActionServlet servlet;

    protected void setUp() throws Exception {
        MockServletContext context = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
        MockServletConfig config = new MockServletConfig(context, "action");
        config.addInitParameter("config", "/WEB-INF/struts-config.xml,/WEB-INF/struts-config-datawindow.xml");
        servlet = new ActionServlet();
        servlet.init(config);
    }

    protected void tearDown() throws Exception {
        servlet.destroy();
    }

    public void testStartLoadsDefinitionsByPath() throws Exception {
        // WEB-INF/conf/unieap/datawindow/demo/emp.xml is named demo.emp
        DataWindowMetaData md = DataWindowMetaDataMgr.getInstance().getDataWindowMetaData("demo.emp");
        assertEquals("demo.emp", md.getID());
        DataWindowDocument.DataWindow dw = ((DataWindowDocument) ((XMLDWMetaData) md).getXmlBean()).getDataWindow();
        assertEquals("Employees", dw.getTitle());
        // each caller gets its own copy
        dw.setTitle("changed");
        XMLDWMetaData again = (XMLDWMetaData) DataWindowMetaDataMgr.getInstance().getDataWindowMetaData("demo.emp");
        assertEquals("Employees", ((DataWindowDocument) again.getXmlBean()).getDataWindow().getTitle());
    }

    public void testUnknownNameIsRefused() {
        try {
            DataWindowMetaDataMgr.getInstance().getDataWindowMetaData("demo.none");
            fail();
        } catch (Exception e) {
            assertEquals("no such metadata :demo.none", e.getMessage());
        }
    }
}
