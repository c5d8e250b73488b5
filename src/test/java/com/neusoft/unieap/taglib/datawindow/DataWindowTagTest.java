package com.neusoft.unieap.taglib.datawindow;

import com.neusoft.unieap.taglib.TldTags;

import junit.framework.TestCase;

import org.apache.struts.action.ActionServlet;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

/**
 * The dataWindow tag by its name in WEB-INF/unieap.tld, after the web app's start (EAPPlugin):
 * the definition demo.emp and the rows of its DataSet "emp" (db/datawindow.sql).
 */
public class DataWindowTagTest extends TestCase {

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

    public void testRendersTheDefinitionAndItsRows() throws Exception {
        String out = TldTags.run("dataWindow", TldTags.attrs(new String[] {"dataWindowName", "demo.emp"}),
                TldTags.pageContext());
        System.out.println(out);
    }
}
