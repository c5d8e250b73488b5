/*
 * Posts to the Windows client's SQL query action and to its data-window manager through the Struts
 * harness, and reads the XML written into the response buffer. appCode="0" marks success and
 * appCode="1" failure. The caching test chains requests: the first reply supplies the store's
 * dsid, which later requests send as dataStoreName, so parameters are cleared between them. The
 * save test checks its effect in the database over JDBC and deletes its row in finally.
 */
package com.neusoft.unieap.bl.interaction.impl.winclient;

import com.neusoft.unieap.test.EAPTestCase;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import servletunit.HttpServletResponseSimulator;

/**
 * The Windows client's SQL query: the action reaches SqlQueryApplogic through the interaction
 * that provider_javabean.xml names, and answers the data store (or the error) as XML.
 */
public class WinclientInteractionsTest extends EAPTestCase {

    /**
     * Every query here uses page size 5, which the first test finds echoed in the reply.
     */
    private String query(String sql) throws Exception {
        setRequestPathInfo("/winclient/sqlQuery.do");
        addRequestParameter("method", "query");
        addRequestParameter("sql", sql);
        addRequestParameter("pageSize", "5");
        actionPerform();
        return ((HttpServletResponseSimulator) getResponse()).getWriterBuffer().toString();
    }

    public void testQueryAnswersTheDataStore() throws Exception {
        // A constant select from DUAL gives exactly one row.
        String xml = query("SELECT 'EAP' AS NAME FROM DUAL");
        assertTrue(xml, xml.indexOf("<response appCode=\"0\">") > 0);
        assertTrue(xml, xml.indexOf("<rsCount>1</rsCount><pageSize>5</pageSize>") > 0);
        assertTrue(xml, xml.indexOf("<attribute index=\"1\" value=\"EAP\"") > 0);
    }

    /** A store the query caches (cache=true) is paged by the data-window manager (/winclient/dataWindowMgr). */
    public void testCachedStoreIsPagedByTheDataWindowManager() throws Exception {
        setRequestPathInfo("/winclient/sqlQuery.do");
        addRequestParameter("method", "query");
        addRequestParameter("sql", "SELECT ENAME FROM EMP WHERE ENAME IN ('ALLEN','BLAKE','CLARK') ORDER BY ENAME");
        addRequestParameter("pageSize", "2");
        addRequestParameter("cache", "true");
        actionPerform();
        String xml = takeWritten();
        // The id is the text between dsid=" (6 characters) and the following " readOnly, so this
        // depends on that attribute coming next.
        String dsid = xml.substring(xml.indexOf("dsid=\"") + 6, xml.indexOf("\" readOnly"));
        // Without this, the earlier sql, pageSize and cache parameters would be sent again with
        // the next request.
        clearRequestParameters();
        setRequestPathInfo("/winclient/dataWindowMgr.do");
        addRequestParameter("method", "loadNextPage");
        addRequestParameter("dataStoreName", dsid);
        // With page size 2 over the three sorted names, page 1 holds ALLEN and BLAKE and page 2
        // holds CLARK.
        actionPerform();
        xml = takeWritten();
        assertTrue(xml, xml.indexOf("<pageNo>2</pageNo>") > 0);
        assertTrue(xml, xml.indexOf("value=\"CLARK\"") > 0);

        // queried again: the SQL's first page
        clearRequestParameters();
        setRequestPathInfo("/winclient/dataWindowMgr.do");
        addRequestParameter("method", "query");
        addRequestParameter("dataStoreName", dsid);
        addRequestParameter("filterName", "");
        // An empty filter name: the store is queried again with no filter and goes back to page 1.
        actionPerform();
        xml = takeWritten();
        assertTrue(xml, xml.indexOf("<response appCode=\"0\">") > 0);
        assertTrue(xml, xml.indexOf("<pageNo>1</pageNo>") > 0);
        assertTrue(xml, xml.indexOf("value=\"ALLEN\"") > 0);
    }

    /** A store not in the session is built from its DataSet and its inserted row saved through it. */
    public void testUpdateDataWindowsSavesANewStoreThroughItsDataSet() throws Exception {
        setRequestPathInfo("/winclient/dataWindowMgr.do");
        addRequestParameter("method", "updateDataWindows");
        addRequestParameter("dataStoresName", "s1");
        addRequestParameter("dataSetsName", "emp");
        // The store named in dataStoresName is read from the parameter of the same name, s1, as an
        // inserted row of two attributes.
        addRequestParameter("s1", "<dataSet><dataObj status=\"INSERTED\"><attribute index=\"1\" newValue=\"WINSAVE\"/>"
                + "<attribute index=\"2\" newValue=\"30\"/></dataObj></dataSet>");
        actionPerform();
        String xml = takeWritten();
        // The row is checked in the database itself, not in the reply.
        Connection c = DriverManager.getConnection("jdbc:mariadb://localhost:3306/unieap", "unieap", "unieap");
        try {
            ResultSet rs = c.createStatement().executeQuery("SELECT DEPTNO FROM UP_DEMO_EMP WHERE ENAME = 'WINSAVE'");
            // The reply is the failure message, so a save error shows when the row is missing.
            assertTrue(xml, rs.next());
            assertEquals("30", rs.getString(1));
        } finally {
            // Deleted in finally, so a later run never finds a WINSAVE row left by this one.
            c.createStatement().executeUpdate("DELETE FROM UP_DEMO_EMP WHERE ENAME = 'WINSAVE'");
            c.close();
        }
    }

    /** SQL written over lines, FROM at a line's start, is counted as well */
    public void testQueryOverLines() throws Exception {
        String xml = query("SELECT ENAME\nFROM EMP\nWHERE ENAME IN ('ALLEN','BLAKE')");
        assertTrue(xml, xml.indexOf("<response appCode=\"0\">") > 0);
        // Two names match, so the count shows the query was read across its line breaks.
        assertTrue(xml, xml.indexOf("<rsCount>2</rsCount>") > 0);
    }

    public void testFailedQueryAnswersAppCodeOne() throws Exception {
        String xml = query("SELECT * FROM NO_SUCH_TABLE");
        assertTrue(xml, xml.indexOf("<response appCode=\"1\"") > 0);
        // A failed query returns no dataStores element at all.
        assertTrue(xml, xml.indexOf("<dataStores>") < 0);
    }
}
