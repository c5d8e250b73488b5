package com.neusoft.unieap.taglib.datawindow;

import com.neusoft.unieap.taglib.TldTags;

import junit.framework.TestCase;

import org.apache.struts.action.ActionServlet;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockPageContext;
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
        MockPageContext pc = TldTags.pageContext();
        String out = TldTags.run("dataWindow", TldTags.attrs(new String[] {"dataWindowName", "demo.emp"}), pc);
        assertTrue(out, out.indexOf("<dataWindow  type=\"GRID_EDIT\" title=\"Employees\"") > 0);
        assertTrue(out, out.indexOf("<headers xmlns:xsi=") > 0);
        assertTrue(out, out.indexOf("<template><dataObj status=\"INSERTED\"") > 0);
        // the rows of EMP in the definition's orderInfo (name ascending), 10 a page
        assertTrue(out, out.indexOf("rsCount=\"3\" pageSize=\"10\" pageNo=\"1\"") > 0);
        assertTrue(out, out.indexOf("ALLEN") < out.indexOf("BLAKE") && out.indexOf("BLAKE") < out.indexOf("CLARK"));
        // the data store stays in the session under the id the page posts back
        String dwid = out.substring(out.indexOf("dwid=\"") + 6, out.indexOf('"', out.indexOf("dwid=\"") + 6));
        assertTrue(dwid, dwid.startsWith("demo.emp|"));
        assertTrue(out, out.indexOf("name=\"dwid_demo.emp\" value=\"" + dwid + "\"") > 0);
        assertNotNull(pc.getSession().getAttribute(dwid));
    }
}
