package com.neusoft.unieap.action;

import com.neusoft.unieap.comp.datawindow.metadata.DataWindowMetaDataMgr;
import com.neusoft.unieap.taglib.TldTags;
import com.neusoft.unieap.test.EAPTestCase;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;

import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

import servletunit.HttpServletResponseSimulator;

/**
 * /dataWindowMgr.do (struts-config-datawindow.xml) works on the rows of a data window that the
 * dataWindow tag has shown in the same session: demo.emp on the table EMP (db/datawindow.sql).
 */
public class DataWindowMgrActionTest extends EAPTestCase {

    private String written() {
        return ((HttpServletResponseSimulator) getResponse()).getWriterBuffer().toString();
    }

    /** Shows the data window as its view does; the tag keeps the data store in the session. */
    private String showDataWindow() throws Exception {
        // the struts mock context cannot list WEB-INF/conf/unieap/datawindow: load it from the folder
        DataWindowMetaDataMgr.getInstance().init(new HttpServlet() {
            public ServletContext getServletContext() {
                return new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
            }
        });
        MockPageContext pc = new MockPageContext(getActionServlet().getServletContext(), getRequest(),
                new MockHttpServletResponse());
        TldTags.run("dataWindow", TldTags.attrs(new String[] {"dataWindowName", "demo.emp"}), pc);
        return (String) getSession().getAttributeNames().nextElement();
    }

    public void testFilterQueryAnswersTheMatchingRows() throws Exception {
        String dwid = showDataWindow();
        assertTrue(dwid, dwid.startsWith("demo.emp|"));
        setRequestPathInfo("/dataWindowMgr");
        addRequestParameter("method", "query");
        addRequestParameter("dwName", "demo.emp");
        addRequestParameter("dwid_demo.emp", dwid);
        addRequestParameter("dwQueryXml_demo.emp", "<filters pattern=\"$1$\"><filter index=\"1\" title=\"Name\""
                + " filterName=\"ename\" operator=\"like\" dataType=\"12\" type=\"input\" JSObjName=\"Text\""
                + " value=\"LA\"/></filters>");
        actionPerform();
        String out = written();
        assertTrue(out, out.startsWith("DATAOBJS=<dataObjs "));
        assertTrue(out, out.indexOf("dwid=\"" + dwid + "\"") > 0);
        assertTrue(out, out.indexOf("rsCount=\"2\"") > 0);
        assertTrue(out, out.indexOf("value=\"BLAKE\"") > 0 && out.indexOf("value=\"CLARK\"") > 0);
        assertTrue(out, out.indexOf("ALLEN") < 0);
        assertTrue(out, out.endsWith("RESPONSE_SEPARATOR"));
    }

    public void testLostDataStoreAsksForANewQuery() {
        setRequestPathInfo("/dataWindowMgr");
        addRequestParameter("method", "loadNextPage");
        addRequestParameter("dwName", "demo.emp");
        addRequestParameter("dwid_demo.emp", "demo.emp|1");
        actionPerform();
        assertTrue(written(), written().startsWith("MESSAGE="));
    }
}
