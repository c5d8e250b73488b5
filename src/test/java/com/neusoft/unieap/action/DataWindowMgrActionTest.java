/*
 * Runs the Struts action servlet on a Spring mock servlet context and posts to /dataWindowMgr.do
 * as a browser page would. First the dataWindow tag renders demo.emp into the same session. The
 * tag leaves a data store under a session key that starts with demo.emp|, and that key goes back
 * as the dwid of each request. The tests check the text replies for query, sort, save and
 * lost-store cases. Saved rows are verified by querying the database directly and deleted
 * afterwards.
 */
package com.neusoft.unieap.action;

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
 * /dataWindowMgr.do (struts-config-datawindow.xml) works on the rows of a data window that the
 * dataWindow tag has shown in the same session: demo.emp on the table UP_DEMO_EMP (db/examples.sql).
 * The struts mock context cannot list the definitions' folder, so the servlet runs on spring's.
 */
public class DataWindowMgrActionTest extends TestCase {

    /**
     * Static, so the servlet and its context are built once and shared by every test of the class;
     * each test gets only a fresh session.
     */
    private static MockServletContext context;
    private static ActionServlet servlet;
    private MockHttpSession session;

    /** The web app starts once, as it runs: its data sources do not come back after a stop. */
    protected void setUp() throws Exception {
        // Built only on first use and never destroyed here, so the data sources stay up for all
        // later tests.
        if (servlet == null) {
            context = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
            MockServletConfig config = new MockServletConfig(context, "action");
            // Both Struts config files are loaded, so the data window mappings are added to the
            // main ones.
            config.addInitParameter("config", "/WEB-INF/struts-config.xml,/WEB-INF/struts-config-datawindow.xml");
            servlet = new ActionServlet();
            servlet.init(config);
        }
        session = new MockHttpSession(context);
    }

    /** Shows the data window as its view does; the tag keeps the data store in the session. */
    private String showDataWindow() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest(context);
        request.setSession(session);
        // The tag renders into a mock page context whose request carries the shared session, and
        // it keeps its data store there.
        TldTags.run("dataWindow", TldTags.attrs(new String[] {"dataWindowName", "demo.emp"}),
                new MockPageContext(context, request, new MockHttpServletResponse()));
        for (Enumeration e = session.getAttributeNames(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            // The data store key is demo.emp, a bar and an id. The first match is returned, and
            // null means the tag stored nothing.
            if (name.startsWith("demo.emp|"))
                return name;
        }
        return null;
    }

    private String perform(String method, String dwid, String[] params) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest(context, "POST", "/unieap/dataWindowMgr.do");
        // The servlet path is set by hand so that Struts maps the request to the /dataWindowMgr
        // action.
        request.setServletPath("/dataWindowMgr.do");
        request.setSession(session);
        request.addParameter("method", method);
        request.addParameter("dwName", "demo.emp");
        // The dwid parameter's name carries the window name: dwid_ followed by demo.emp.
        request.addParameter("dwid_demo.emp", dwid);
        // params holds name and value pairs in turn; the i + 1 bound skips an odd entry at the
        // end.
        for (int i = 0; i + 1 < params.length; i += 2)
            request.addParameter(params[i], params[i + 1]);
        MockHttpServletResponse response = new MockHttpServletResponse();
        servlet.service(request, response);
        return response.getContentAsString();
    }

    public void testFilterQueryAnswersTheMatchingRows() throws Exception {
        String dwid = showDataWindow();
        // The filter asks for names like LA; in the demo data that matches BLAKE and CLARK but not
        // ALLEN.
        String out = perform("query", dwid, new String[] {"dwQueryXml_demo.emp", "<filters pattern=\"$1$\">"
                + "<filter index=\"1\" title=\"Name\" filterName=\"ename\" operator=\"like\" dataType=\"12\""
                + " type=\"input\" JSObjName=\"Text\" value=\"LA\"/></filters>"});
        // The reply is a DATAOBJS payload echoing the dwid, the row count and the values, and it
        // ends with the RESPONSE_SEPARATOR marker.
        assertTrue(out, out.startsWith("DATAOBJS=<dataObjs "));
        assertTrue(out, out.indexOf("dwid=\"" + dwid + "\"") > 0);
        assertTrue(out, out.indexOf("rsCount=\"2\"") > 0);
        assertTrue(out, out.indexOf("value=\"BLAKE\"") > 0 && out.indexOf("value=\"CLARK\"") > 0);
        assertTrue(out, out.indexOf("ALLEN") < 0);
        assertTrue(out, out.endsWith("RESPONSE_SEPARATOR"));
    }

    public void testSetOrderReloadsInTheOrderAsked() throws Exception {
        String dwid = showDataWindow();
        // headerIndex names the DataSet's attribute by its header's attrIndex (ename is 1)
        String out = perform("setOrder", dwid, new String[] {"headerIndex", "1", "order", "descending"});
        assertTrue(out, out.startsWith("DATAOBJS=<dataObjs "));
        // Descending by name, CLARK must come before BLAKE and BLAKE before ALLEN.
        assertTrue(out, out.indexOf("CLARK") < out.indexOf("BLAKE") && out.indexOf("BLAKE") < out.indexOf("ALLEN"));
    }

    public void testUpdateDataWindowsSavesAnInsertedRow() throws Exception {
        String dwid = showDataWindow();
        // One INSERTED dataObj gives attribute 1, ename, the value DWTEST and attribute 2, deptno,
        // the value 30; the query below reads both back.
        String out = perform("updateDataWindows", dwid, new String[] {"dwNames", "demo.emp",
                "dwUpdateXml_demo.emp", "<dataObjs dwName=\"demo.emp\" dwid=\"" + dwid + "\">"
                + "<dataObj status=\"INSERTED\" index=\"4\"><attribute index=\"1\" newValue=\"DWTEST\"/>"
                + "<attribute index=\"2\" newValue=\"30\"/></dataObj></dataObjs>"});
        DBPersistenceManager pm = DrmSysManager.getInstance().getDBPersistenceManager("UNIEAP");
        try {
            DataSet ds = (DataSet) pm.executeQuery("select DEPTNO from UP_DEMO_EMP where ENAME = 'DWTEST'");
            assertEquals(out, 1, ds.getRowCount());
            ds.next();
            assertEquals("30", ds.getString("DEPTNO"));
        } finally {
            // Cleanup runs in finally, so the inserted row never survives a failed check.
            pm.executeUpdate("delete from UP_DEMO_EMP where ENAME = 'DWTEST'");
            pm.close();
        }
        assertTrue(out, out.indexOf("DATAOBJS=<dataObjs ") == 0);
        assertTrue(out, out.indexOf("MESSAGE=") > 0);
    }

    /** A rejected new row, whose key the database numbers, is dropped and does not fail the next save. */
    public void testARejectedSaveLeavesTheNextOneFree() throws Exception {
        String dwid = showDataWindow();
        // Name and department pairs sent in turn: DWBAD with a thirty-digit department is expected
        // to be rejected, then DWGOOD with 34 must save in the same session.
        String[] rows = {"DWBAD", "123456789012345678901234567890", "DWGOOD", "34"};
        String[] outs = new String[2];
        for (int i = 0; i < 2; i++)
            outs[i] = perform("updateDataWindows", dwid, new String[] {"dwNames", "demo.emp",
                    "dwUpdateXml_demo.emp", "<dataObjs dwName=\"demo.emp\" dwid=\"" + dwid + "\">"
                    + "<dataObj status=\"INSERTED\" index=\"4\"><attribute index=\"1\" newValue=\"" + rows[2 * i]
                    + "\"/><attribute index=\"2\" newValue=\"" + rows[2 * i + 1] + "\"/></dataObj></dataObjs>"});
        DBPersistenceManager pm = DrmSysManager.getInstance().getDBPersistenceManager("UNIEAP");
        try {
            // The first save answers with ERRORMSG, and DWGOOD is then the only DW row stored.
            assertTrue(outs[0], outs[0].startsWith("ERRORMSG="));
            DataSet ds = (DataSet) pm.executeQuery("select ENAME from UP_DEMO_EMP where ENAME like 'DW%'");
            assertEquals(outs[1], 1, ds.getRowCount());
            ds.next();
            assertEquals("DWGOOD", ds.getString("ENAME"));
        } finally {
            pm.executeUpdate("delete from UP_DEMO_EMP where ENAME like 'DW%'");
            pm.close();
        }
    }

    public void testLostDataStoreAsksForANewQuery() throws Exception {
        // The fresh session has never shown demo.emp|1, so no data store exists for it and the
        // action answers with a MESSAGE.
        assertTrue(perform("loadNextPage", "demo.emp|1", new String[0]).startsWith("MESSAGE="));
    }

    /** The query window's columns and the row count, asked after the session lost the data store. */
    public void testLostDataStoreAnswersColumnsAndCount() throws Exception {
        assertTrue(perform("getQueryCols", "demo.emp|1", new String[0]).startsWith("MESSAGE="));
        // asyTotalCount also gets the dwid as a plain parameter of its own.
        assertTrue(perform("asyTotalCount", "demo.emp|1", new String[] {"dwid", "demo.emp|1"}).startsWith("MESSAGE="));
    }
}
