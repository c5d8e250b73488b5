package com.neusoft.unieap.action;

import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.service.org.PersonObj;
import com.neusoft.unieap.test.EAPTestCase;

public class EAPMultiAppActionTest extends EAPTestCase {

    public void testEnterAnApplication() {
        EAPConfigHelper.login(getRequest(), new PersonObj("admin", "admin", "admin"));
        setRequestPathInfo("/enterapp");
        addRequestParameter("method", "begin");
        addRequestParameter("name", "/demo");
        addRequestParameter("welcome", "/index.jsp");
        actionPerform();
        assertEquals("demo", EAPConfigHelper.getApplicationName(getSession()));
        verifyForwardPath("/index.jsp");
    }

    /** The welcome page is a page as any other: no one signed in gets the sign-in page instead. */
    public void testTheWelcomePageNeedsASignedInUser() {
        setRequestPathInfo("/enterapp");
        addRequestParameter("method", "begin");
        addRequestParameter("name", "/demo");
        addRequestParameter("welcome", "/demo/codelist.jsp");
        actionPerform();
        String text = takeWritten();
        assertTrue(text, text.indexOf("/unieap/html/login.html") > 0);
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
