/*
 * Drives /individual through the struts test harness as user ind1 and counts UP_INDIVIDUAL rows
 * over a direct JDBC connection. perform posts an updateDW call that saves, or with operator del
 * deletes, the layout of one resource URL and data window. The panel tests call the datawindow
 * method and read the header and page-size messages left on the request. One of them also
 * evaluates the JSP as EL to check the sort select. Each test that saves ends with a delete, so
 * rows do not carry over.
 */
package com.neusoft.unieap.comp.individuation.action;

import com.neusoft.unieap.datawindow.metadata.xml.DataWindowDocument;
import com.neusoft.unieap.service.org.PersonObj;
import com.neusoft.unieap.test.EAPTestCase;
import com.neusoft.unieap.util.datastore.DataStore;

import org.apache.taglibs.standard.lang.jstl.ELEvaluator;
import org.apache.taglibs.standard.lang.jstl.VariableResolver;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

/**
 * /individual.do (struts-config-services.xml): a user's data-window layout saved to and deleted from
 * UP_INDIVIDUAL.
 */
public class IndividualActionTest extends EAPTestCase {

    /**
     * Counts ind1's rows for the quoted resource URL, optionally narrowed to one ATTR. The doubled
     * quote in the SQL literal matches the single quote in the URL that perform sends.
     */
    private int rows(String attr) throws Exception {
        Connection c = DriverManager.getConnection("jdbc:mariadb://localhost:3306/unieap", "unieap", "unieap");
        try {
            ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM UP_INDIVIDUAL WHERE PSNID = 'ind1'"
                + " AND RESOURCEURL = '/dw/o''k.jsp'" + (attr == null ? "" : " AND ATTR = '" + attr + "'"));
            rs.next();
            return rs.getInt(1);
        } finally {
            c.close();
        }
    }

    private void perform(String operator, String content) {
        // Puts the signed-in user, and a data store under the name passed as dwid, into the
        // session the action runs with.
        getRequest().getSession().setAttribute("userinfo", new PersonObj("ind1", "ind1", "secret"));
        getRequest().getSession().setAttribute("dw1", new DataStore());
        setRequestPathInfo("/individual");
        addRequestParameter("method", "updateDW");
        addRequestParameter("resourceURL", "/dw/o'k.jsp");
        addRequestParameter("dwid", "dw1");
        if (operator != null)
            addRequestParameter("operator", operator);
        if (content != null)
            addRequestParameter("content", content);
        actionPerform();
        verifyNoActionErrors();
    }

    public void testSaveThenDeleteALayout() throws Exception {
        // Content is semicolon-separated name#value pairs; here a header pair and a pageSize pair
        // give one row each.
        perform(null, "header#1:F:F,2:T:F;pageSize#20");
        assertEquals(1, rows("header"));
        assertEquals(1, rows("pageSize"));
        // Saving only pageSize leaves a single row in all, so a save replaces the earlier layout
        // rather than adding to it.
        perform(null, "pageSize#30");
        assertEquals(1, rows(null));
        perform("del", null);
        assertEquals(0, rows(null));
    }

    /** The layout panel: the page's own layout (content), the user's saved page size over it. */
    public void testPanelShowsTheSavedLayoutOverThePagesOwn() throws Exception {
        perform(null, "pageSize#20");
        DataStore ds = new DataStore();
        // Gives the data store the example's column attributes, so the header boxes carry column
        // titles.
        ds.setXmlAttributesMetaData(DataWindowDocument.Factory.parse(
                new File("src/main/webapp/WEB-INF/conf/unieap/datawindow/demo/emp.xml")).getDataWindow().getAttributes());
        getSession().setAttribute("dw1", ds);
        clearRequestParameters();
        addRequestParameter("method", "datawindow");
        addRequestParameter("location", "/dw/o'k.jsp");
        addRequestParameter("dwid", "dw1");
        // Here the pairs use '='. Column 1 is true and column 2 false, which puts them in the left
        // and right boxes respectively.
        addRequestParameter("content", "header=1:true,2:false;orderby=2:desc;pageSize=10");
        try {
            actionPerform();
            verifyForward("datawindow");
            // The saved size of 20 is shown, not the 10 in content.
            assertEquals("20", getRequest().getAttribute("pageSizeMessage"));
            assertEquals("<leftBox>\n<option value='1'>Name</option>\n</leftBox>\n<rightBox>\n<option value='2'>Dept</option>\n</rightBox>",
                    getRequest().getAttribute("headerMessage"));
            // the sort part as the view prints what the action hands it: the select of columns and its order
            String view = new String(Files.readAllBytes(new File("src/main/webapp/individuation/datawindow.jsp").toPath()), "UTF-8");
            // Evaluates the JSP text as an EL template whose variables are request attributes, so
            // the expected HTML is what the view prints for these values.
            String page = (String) new ELEvaluator(new VariableResolver() {
                public Object resolveVariable(String name, Object context) {
                    return getRequest().getAttribute(name);
                }
            }).evaluate(view, null, String.class, null, null);
            assertTrue(page, page.indexOf("<select name=\"orderby\"><option value='2' selected>Dept</option>\n</select> <span id=\"sequence\">desc</span>") > 0);
        } finally {
            perform("del", null);
        }
    }

    /** The panel with no data store in the session (e.g. after it expired): the page's layout, without column titles. */
    public void testPanelWithoutADataStoreShowsThePagesLayout() throws Exception {
        getRequest().getSession().setAttribute("userinfo", new PersonObj("ind1", "ind1", "secret"));
        setRequestPathInfo("/individual");
        addRequestParameter("method", "datawindow");
        addRequestParameter("location", "/dw/o'k.jsp");
        addRequestParameter("dwid", "dw1");
        addRequestParameter("content", "header=1:true,2:false;orderby=2:desc;pageSize=10");
        actionPerform();
        verifyForward("datawindow");
        // With no saved size, the 10 from content is shown.
        assertEquals("10", getRequest().getAttribute("pageSizeMessage"));
        assertEquals("<leftBox>\n<option value='1'></option>\n</leftBox>\n<rightBox>\n<option value='2'></option>\n</rightBox>",
                getRequest().getAttribute("headerMessage"));
    }

    /** A pair without "#" rolls the whole save back. */
    public void testMalformedContentKeepsTheOldLayout() throws Exception {
        perform(null, "pageSize#30");
        perform(null, "pageSize#40;broken");
        assertEquals(1, rows("pageSize"));
        perform("del", null);
    }
}
