/*
 * Tests how RequestUtil collects data windows from a mock request. Each window is a proxy that
 * logs the calls it receives in calls, so the tests can check both the order of calls and which
 * calls were made. post stores a window in the session under its dwid and adds a one-row
 * dwUpdateXml_ parameter for it. The tests cover updates in dwNames order, leaving out a window
 * with empty update XML, cancelling every window when one update throws, merging request values
 * into a configured DSARequest, and empty filter values.
 */
package com.neusoft.unieap.util;

import com.neusoft.unieap.datawindow.DataWindow;
import com.neusoft.unieap.debug.DSARequest;
import com.neusoft.unieap.debug.DataSetAssistantDefaultImpl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

import org.apache.commons.collections.SequencedHashMap;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.w3c.dom.Element;

/**
 * The older data windows a request names: found in the session by their dwid, updated with the
 * posted dwUpdateXml_ in dwNames order, and all of them cancelled when one update fails.
 */
public class RequestUtilDataWindowTest extends TestCase {

    /**
     * JUnit makes a new instance for each test method, so every test starts with a fresh request,
     * session and call log.
     */
    private MockHttpServletRequest request = new MockHttpServletRequest();
    /**
     * Entries look like "emp.update dwid1" and are kept in the order the calls arrive.
     */
    private List calls = new ArrayList();

    /**
     * Any method not handled below returns null from the proxy.
     */
    private DataWindow window(final String name, final boolean failing) {
        return (DataWindow) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { DataWindow.class },
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) throws Exception {
                        if (m.getName().equals("updateWithXml")) {
                            // The logged dwid comes from the posted XML element, so the entry
                            // shows which update XML reached which window.
                            calls.add(name + ".update " + ((Element) args[0]).getAttribute("dwid"));
                            if (failing)
                                throw new Exception("no UPDATE right");
                        } else if (m.getName().equals("setRequest") || m.getName().equals("setResponse")) {
                            // Only the argument's simple class name is logged, for example
                            // "RequestUtil".
                            calls.add(name + "." + m.getName() + " " + args[0].getClass().getSimpleName());
                        } else if (m.getName().equals("cancelAllModifys")) {
                            calls.add(name + ".cancel");
                        }
                        return null;
                    }
                });
    }

    private void post(String name, String dwid, DataWindow dw) {
        request.getSession().setAttribute(dwid, dw);
        // For name emp and dwid dwid1 the parameter is dwUpdateXml_emp, holding one dataObj with
        // status UPDATED.
        request.addParameter("dwUpdateXml_" + name, "<dataObjs dwName=\"" + name + "\" dwid=\"" + dwid
                + "\"><dataObj index=\"1\" status=\"UPDATED\" selected=\"false\"/></dataObjs>");
    }

    public void testWindowsUpdatedInOrder() throws Exception {
        request.setCharacterEncoding("UTF-8");
        DataWindow emp = window("emp", false);
        post("emp", "dwid1", emp);
        post("dept", "dwid2", window("dept", false));
        // dwNames sets the update order: emp first, then dept.
        request.addParameter("dwNames", "emp,dept");
        // dwName and dwid_emp pick the window that getSingleDataWindow returns.
        request.addParameter("dwName", "emp");
        request.addParameter("dwid_emp", "dwid1");
        RequestUtil requestUtil = new RequestUtil(request);

        SequencedHashMap dws = requestUtil.getDataWindows(new ResponseUtil(new MockHttpServletResponse()));
        // SequencedHashMap.get(int) returns the key at that position, so the keys are the window
        // names in dwNames order.
        assertEquals("emp", dws.get(0));
        assertEquals("dept", dws.get(1));
        // Each window gets the request and the response before it is updated, and one window
        // finishes before the next starts.
        assertEquals("[emp.setRequest RequestUtil, emp.setResponse ResponseUtil, emp.update dwid1,"
                + " dept.setRequest RequestUtil, dept.setResponse ResponseUtil, dept.update dwid2]", calls.toString());
        assertSame(emp, requestUtil.getSingleDataWindow());
    }

    /** A listed window the page posted no changes for is left out; the others are updated. */
    public void testWindowWithoutChangesIsLeftOut() throws Exception {
        request.setCharacterEncoding("UTF-8");
        post("emp", "dwid1", window("emp", false));
        request.getSession().setAttribute("dwid2", window("dept", false));
        // dept is in the session and listed in dwNames, but its update XML is empty.
        request.addParameter("dwUpdateXml_dept", "");
        request.addParameter("dwNames", "emp,dept");

        SequencedHashMap dws = new RequestUtil(request).getDataWindows(new ResponseUtil(new MockHttpServletResponse()));
        assertEquals(1, dws.size());
        assertEquals("[emp.setRequest RequestUtil, emp.setResponse ResponseUtil, emp.update dwid1]", calls.toString());
    }

    public void testFailedUpdateCancelsAllWindows() throws Exception {
        request.setCharacterEncoding("UTF-8");
        post("emp", "dwid1", window("emp", false));
        // dept is the failing window; emp is updated first.
        post("dept", "dwid2", window("dept", true));
        request.addParameter("dwNames", "emp,dept");
        try {
            new RequestUtil(request).getDataWindows(new ResponseUtil(new MockHttpServletResponse()));
            fail();
        } catch (Exception e) {
            assertEquals("no UPDATE right", e.getMessage());
        }
        // Both windows must be cancelled, including emp, whose update succeeded. indexOf > 0 also
        // means each cancel comes after the first logged call.
        assertTrue(calls.toString(), calls.indexOf("emp.cancel") > 0 && calls.indexOf("dept.cancel") > 0);
    }

    public void testAssistantKeepsConfiguredParameters() throws Exception {
        request.setCharacterEncoding("UTF-8");
        request.addParameter("deptno", "10");
        request.setAttribute("userinfo", "scott");
        DataSetAssistantDefaultImpl dsa = new DataSetAssistantDefaultImpl();
        DSARequest configured = new DSARequest();
        // The assistant already holds a DSARequest with key1 set.
        configured.setParameter("key1", new String[] { "attr_url" });
        dsa.setDSARequest(configured);

        DSARequest dsaRequest = new RequestUtil(request).getDSARequest(dsa);
        // The configured DSARequest is reused, and the request's parameters and attributes are
        // added to it.
        assertSame(configured, dsaRequest);
        assertEquals("attr_url", dsaRequest.getParameter("key1"));
        assertEquals("10", dsaRequest.getParameter("deptno"));
        assertEquals("scott", dsaRequest.getAttribute("userinfo"));
    }

    /** A window the page posted no dwQueryXml_ for has no filter values. */
    public void testWindowWithoutQueryHasNoFilterValues() throws Exception {
        request.setCharacterEncoding("UTF-8");
        request.addParameter("dwNames", "emp");
        // No dwQueryXml_emp parameter is posted.
        assertEquals(0, new RequestUtil(request).getFilterValueArray("emp").size());
    }
}
