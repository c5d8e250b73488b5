package com.neusoft.unieap.action.winclient;

import com.neusoft.unieap.test.EAPTestCase;

/**
 * The Windows client's utilities (/winclient/util): the session's objects and the keep-alive,
 * answered as XML.
 */
public class WinclientUtilActionTest extends EAPTestCase {

    public void testGetSessionObjectListsTheSessionAttributes() {
        getSession().setAttribute("cart", "12345");
        setRequestPathInfo("/winclient/util");
        addRequestParameter("method", "getSessionObject");
        actionPerform();
        String xml = getMockResponse().getWriterBuffer().toString();
        assertTrue(xml, xml.indexOf("cart#5|") > 0);
    }

    /** The database's time, by the SQL of the platform's DBFunction (MySQL: the MariaDB in Oracle mode). */
    public void testGetSysdateAnswersTheDatabasesTime() {
        setRequestPathInfo("/winclient/util");
        addRequestParameter("method", "getSysdate");
        actionPerform();
        String xml = getMockResponse().getWriterBuffer().toString();
        assertTrue(xml, xml.indexOf(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())) > 0);
    }

    public void testKeepSessionNotTimeoutRefusesWithoutASignedInUser() {
        setRequestPathInfo("/winclient/util");
        addRequestParameter("method", "KeepSessionNotTimeout");
        actionPerform();
        String xml = getMockResponse().getWriterBuffer().toString();
        assertTrue(xml, xml.indexOf("<response appCode=\"1\">") > 0);
    }
}
