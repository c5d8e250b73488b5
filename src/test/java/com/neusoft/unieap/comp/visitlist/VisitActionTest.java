package com.neusoft.unieap.comp.visitlist;

import com.neusoft.unieap.service.org.PersonObj;
import com.neusoft.unieap.test.EAPTestCase;

import javax.servlet.Servlet;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.jsp.JspEngineInfo;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;

import org.springframework.mock.web.MockPageContext;

/**
 * /getconnection.do (struts-config-services.xml), the link of VisitListTag: remembers the menu in
 * the session and a cookie, then sends the user into the application "demo" (web.xml's config/demo).
 */
public class VisitActionTest extends EAPTestCase {

    protected void setUp() throws Exception {
        super.setUp();
        // the JSP engine's factory, which the servlet container sets up
        JspFactory.setDefaultFactory(new JspFactory() {
            public PageContext getPageContext(Servlet s, ServletRequest req, ServletResponse res, String error,
                    boolean session, int buffer, boolean flush) {
                return new MockPageContext(s.getServletConfig().getServletContext(),
                        (javax.servlet.http.HttpServletRequest) req, (javax.servlet.http.HttpServletResponse) res);
            }

            public void releasePageContext(PageContext pc) {
            }

            public JspEngineInfo getEngineInfo() {
                return null;
            }
        });
    }

    protected void tearDown() throws Exception {
        JspFactory.setDefaultFactory(null);
        super.tearDown();
    }

    public void testBeginEntersTheApplication() {
        getSession().setAttribute("userinfo", new PersonObj("v1", "visitor", "secret"));
        setRequestPathInfo("/getconnection");
        addRequestParameter("method", "begin");
        addRequestParameter("appName", "demo");
        addRequestParameter("menuName", "demo.users");
        actionPerform();
        assertEquals("demo.users", getSession().getAttribute("menuLocation"));
        String location = getMockResponse().getHeader("Location");
        // the application's welcome page (applications.xml), a page of its own
        assertTrue(location, location.endsWith("/enterapp.do?method=begin&name=/demo&welcome=/demo/index.jsp"));
        assertTrue(new java.io.File("src/main/webapp/demo/index.jsp").isFile());
        Cookie cookie = getMockResponse().findCookie("v1" + getRequest().getContextPath() + "menu");
        assertTrue(cookie.getValue(), cookie.getValue().endsWith("[demo.users@]"));
        // the first visit's cookie lives the five days the action asks for, as the later ones do
        assertEquals(5 * 24 * 60 * 60, cookie.getMaxAge());
    }
}
