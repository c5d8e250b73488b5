/*
 * Sends one POST to /example/tabDWSubmit.do through a real ActionServlet built on Spring mock web
 * objects. Before the POST, the dataWindow tag is rendered twice into a shared session so that
 * each window has a stored id. The request carries both tabs' window names and update XML under
 * their tab prefixes. After the call the test counts the inserted rows in UP_DEMO_EMP through the
 * UNIEAP persistence manager, deletes them in finally, and checks the response text.
 */
package com.neusoft.unieap.example.action;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.taglib.TldTags;

import java.util.Enumeration;

import junit.framework.TestCase;

import org.apache.struts.action.ActionServlet;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

/**
 * /example/tabDWSubmit saves the data windows of two tab pages (demo.emp on dw_tab_1, fakecol on
 * dw_tab_2) that the dataWindow tag has shown in the session, in one call, and answers the tab page.
 * The struts mock context cannot list the definitions' folder, so the servlet runs on spring's.
 */
public class TabDWSubmitActionTest extends TestCase {

    /**
     * The session built on this context is shared by the tag runs and the posted request, so the
     * ids the tag stores are visible to the action.
     */
    private MockServletContext context = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
    private MockHttpSession session = new MockHttpSession(context);

    /**
     * Runs the dataWindow tag for the given name on a fresh request bound to the shared session.
     * It then returns the first session attribute name that starts with the name plus "|", which
     * is the id the tag stored, or null when there is none.
     */
    private String show(String name) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest(context);
        request.setSession(session);
        TldTags.run("dataWindow", TldTags.attrs(new String[] {"dataWindowName", name}),
                new MockPageContext(context, request, new MockHttpServletResponse()));
        for (Enumeration e = session.getAttributeNames(); e.hasMoreElements();) {
            String id = (String) e.nextElement();
            if (id.startsWith(name + "|"))
                return id;
        }
        return null;
    }

    /**
     * Adds two parameters prefixed with the tab name: the dwNames entry tab:name, and the update
     * XML that wraps the rows in dataObjs carrying the window's name and its session id.
     */
    private void post(MockHttpServletRequest request, String tab, String name, String dwid, String rows) {
        request.addParameter(tab + "dwNames", tab + ":" + name);
        request.addParameter(tab + "dwUpdateXml_" + name, "<dataObjs dwName=\"" + name + "\" dwid=\"" + dwid + "\">" + rows + "</dataObjs>");
    }

    public void testBothTabsAreSavedInOneCall() throws Exception {
        MockServletConfig config = new MockServletConfig(context, "action");
        // The servlet is started with the base and example struts configurations, given comma
        // separated in the config init parameter.
        config.addInitParameter("config", "/WEB-INF/struts-config.xml,/WEB-INF/struts-config-examples.xml");
        ActionServlet servlet = new ActionServlet();
        servlet.init(config);
        // The request URI carries a context prefix, while the servlet path is set separately on
        // the next line.
        MockHttpServletRequest request = new MockHttpServletRequest(context, "POST", "/unieap/example/tabDWSubmit.do");
        request.setServletPath("/example/tabDWSubmit.do");
        request.setSession(session);
        request.addParameter("method", "update");
        // show runs before post builds the XML, so each dwid is the id the tag has just stored;
        // the two inserted rows carry the distinct ENAMEs TAB1 and TAB2 so they can be counted
        // apart.
        post(request, "dw_tab_1", "demo.emp", show("demo.emp"),
                "<dataObj status=\"INSERTED\" index=\"4\"><attribute index=\"1\" newValue=\"TAB1\"/><attribute index=\"2\" newValue=\"30\"/></dataObj>");
        post(request, "dw_tab_2", "fakecol", show("fakecol"),
                "<dataObj status=\"INSERTED\" index=\"4\"><attribute index=\"1\" newValue=\"TAB2\"/><attribute index=\"2\" newValue=\"30\"/></dataObj>");
        MockHttpServletResponse response = new MockHttpServletResponse();
        servlet.service(request, response);
        String out = response.getContentAsString();
        DBPersistenceManager pm = DrmSysManager.getInstance().getDBPersistenceManager("UNIEAP");
        try {
            DataSet ds = (DataSet) pm.executeQuery("select ENAME from UP_DEMO_EMP where ENAME in ('TAB1', 'TAB2')");
            // The response text is passed as the assertion message, and a count of two means both
            // tabs were saved in the one call.
            assertEquals(out, 2, ds.getRowCount());
        } finally {
            // The delete runs in finally, so the inserted rows are removed even when the count
            // fails, and the manager is closed after it.
            pm.executeUpdate("delete from UP_DEMO_EMP where ENAME in ('TAB1', 'TAB2')");
            pm.close();
        }
        // each tab page's rows answered under its name, then the business message
        assertTrue(out, out.indexOf("unieap_tab_dwsdw_tab_2:fakecoltab_response_dw_idDATAOBJS=") > 0);
        assertTrue(out, out.indexOf("value=\"TAB2\"") > 0 && out.indexOf("MESSAGE=") > 0);
    }
}
