package com.neusoft.unieap.taglib.datawindow;

import com.neusoft.unieap.taglib.TldTags;

import javax.servlet.jsp.tagext.BodyTag;

import junit.framework.TestCase;

import org.apache.struts.action.ActionServlet;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockBodyContent;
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
        // the rows of UP_DEMO_EMP in the definition's orderInfo (name ascending), 10 a page
        assertTrue(out, out.indexOf("rsCount=\"4\" pageSize=\"10\" pageNo=\"1\"") > 0);
        assertTrue(out, out.indexOf("ALLEN") < out.indexOf("BLAKE") && out.indexOf("BLAKE") < out.indexOf("CLARK"));
        // the data store stays in the session under the id the page posts back
        String dwid = out.substring(out.indexOf("dwid=\"") + 6, out.indexOf('"', out.indexOf("dwid=\"") + 6));
        assertTrue(dwid, dwid.startsWith("demo.emp|"));
        assertTrue(out, out.indexOf("name=\"dwid_demo.emp\" value=\"" + dwid + "\"") > 0);
        assertNotNull(pc.getSession().getAttribute(dwid));
    }

    /** fakecol (the second tab of tabDW.jsp): the tag's own attributes stand inside the dataWindow tag. */
    public void testFakecolKeepsItsIdInsideTheTag() throws Exception {
        String out = TldTags.run("dataWindow", TldTags.attrs(new String[] {"dataWindowName", "fakecol"}), TldTags.pageContext());
        String root = out.substring(out.indexOf("<dataWindow "), out.indexOf(">", out.indexOf("<dataWindow ")));
        assertTrue(root, root.indexOf(" dwid=\"fakecol|") > 0 && root.indexOf(" name=\"fakecol\"") > 0);
    }

    /** A page holds only its rows (the query's page of the DataSet), however many rows match. */
    public void testPageHoldsPageSizeRows() throws Exception {
        MockPageContext pc = TldTags.pageContext();
        BodyTag tag = (BodyTag) TldTags.create("dataWindow", TldTags.attrs(new String[] {"dataWindowName", "demo.emp"}), pc, null);
        tag.doStartTag();
        tag.setBodyContent(new MockBodyContent("<modification><pageSize>2</pageSize></modification>", pc.getOut()));
        tag.doEndTag();
        String out = TldTags.output(pc);
        assertTrue(out, out.indexOf("rsCount=\"4\" pageSize=\"2\" pageNo=\"1\"") > 0);
        assertTrue(out, out.indexOf("BLAKE") > 0 && out.indexOf("CLARK") < 0);
    }

    /** A column summed over all rows only (no page subtotal) still writes its total. */
    public void testTotalColumnWithoutPageSubtotalWritesItsTotal() throws Exception {
        MockPageContext pc = TldTags.pageContext();
        BodyTag tag = (BodyTag) TldTags.create("dataWindow", TldTags.attrs(new String[] {"dataWindowName", "demo.emp"}), pc, null);
        tag.doStartTag();
        tag.setBodyContent(new MockBodyContent("<modification><attribute index=\"2\" isTotalSumCol=\"true\" isPageSumCol=\"false\"/>"
                + "<header attrIndex=\"2\"/></modification>", pc.getOut()));
        tag.doEndTag();
        String out = TldTags.output(pc);
        assertTrue(out, out.indexOf("<statistics><total attrIndex=\"2\" value=\"60.0\"/></statistics>") > 0);
    }

    /** A pooled tag used once with isEmptyOnCreate="true" loads the rows again on its next, body-less use. */
    public void testReusedTagLoadsRowsAfterAnEmptyStart() throws Exception {
        MockPageContext pc = TldTags.pageContext();
        BodyTag tag = (BodyTag) TldTags.create("dataWindow", TldTags.attrs(new String[] {"dataWindowName", "demo.emp"}), pc, null);
        tag.doStartTag();
        tag.setBodyContent(new MockBodyContent("<modification isEmptyOnCreate=\"true\"/>", pc.getOut()));
        tag.doEndTag();
        assertTrue(TldTags.output(pc), TldTags.output(pc).indexOf("rsCount=\"0\"") > 0);

        MockPageContext next = TldTags.pageContext();
        tag.setPageContext(next);
        tag.setBodyContent(null);
        tag.doStartTag();
        tag.doEndTag();
        String out = TldTags.output(next);
        assertTrue(out, out.indexOf("rsCount=\"4\"") > 0 && out.indexOf("ALLEN") > 0);
    }
}
