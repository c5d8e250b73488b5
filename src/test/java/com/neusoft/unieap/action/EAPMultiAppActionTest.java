package com.neusoft.unieap.action;

import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.test.EAPTestCase;

public class EAPMultiAppActionTest extends EAPTestCase {

    public void testEnterAnApplication() {
        setRequestPathInfo("/enterapp");
        addRequestParameter("method", "begin");
        addRequestParameter("name", "/demo");
        addRequestParameter("welcome", "/index.jsp");
        actionPerform();
        assertEquals("demo", EAPConfigHelper.getApplicationName(getSession()));
        verifyForwardPath("/index.jsp");
    }

    /** A menu link of the demo application: the chosen menu is kept for the menuPath tag, then its page opens. */
    public void testAMenuLinkOpensItsPage() {
        setRequestPathInfo("/demo", "/controller");
        addRequestParameter("location", "/demo/users.jsp");
        addRequestParameter("menuName", "demo.users");
        actionPerform();
        assertEquals("demo.users", getSession().getAttribute("menuLocation"));
        assertEquals("/unieap/demo/users.jsp", ((servletunit.HttpServletResponseSimulator) getResponse()).getHeader("Location"));
    }

    /** A menu bar's link carries the menu's name inside its location (MenuBarTag). */
    public void testAMenuBarLinkKeepsItsMenu() {
        setRequestPathInfo("/demo", "/controller");
        addRequestParameter("location", "/help.jsp?menuName=help");
        addRequestParameter("remove", "");
        actionPerform();
        assertEquals("help", getSession().getAttribute("menuLocation"));
    }
}
