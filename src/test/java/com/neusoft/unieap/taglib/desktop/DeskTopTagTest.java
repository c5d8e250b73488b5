/*
 * Renders the deskTop tag for a signed-in person, desk1, who has no stored desks, and checks the
 * script it writes. The script sets the application path from the request and the layout action
 * and method. It then sets one new desk config with a generated id and a 33#33#33 layout, followed
 * by the call that creates the desk.
 */
package com.neusoft.unieap.taglib.desktop;

import com.neusoft.unieap.service.org.PersonObj;
import com.neusoft.unieap.service.orgnization.context.OrgnizationContextHolder;
import com.neusoft.unieap.service.orgnization.context.OrgnizationContextImpl;
import com.neusoft.unieap.taglib.TldTags;
import com.neusoft.unieap.test.EAPTestCase;

import net.sf.acegisecurity.context.ContextHolder;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

/**
 * The deskTop tag by its name in WEB-INF/unieap.tld, after the web app's start, for a signed-in
 * user: the desks kept for the person (UP_INDIVIDUAL) become the page's DeskTopManager settings.
 */
public class DeskTopTagTest extends EAPTestCase {

    /**
     * Clears both thread-bound contexts set during the test, so the signed-in user and the
     * organization context do not leak into later tests on the same thread.
     */
    protected void tearDown() throws Exception {
        ContextHolder.setContext(null);
        OrgnizationContextHolder.setContext(null);
        super.tearDown();
    }

    public void testAPersonWithoutDesksGetsANewOne() throws Exception {
        getActionServlet();
        OrgnizationContextHolder.setContext(new OrgnizationContextImpl());
        signIn("desk1", "A1");
        MockHttpServletRequest request = new MockHttpServletRequest(getActionServlet().getServletContext());
        request.setContextPath("/unieap");
        // The session's userinfo gives the tag the person desk1.
        request.getSession().setAttribute("userinfo", new PersonObj("desk1", "desk1", "secret"));
        MockHttpServletResponse response = new MockHttpServletResponse();
        response.setCharacterEncoding("UTF-8");
        String out = TldTags.run("deskTop", TldTags.attrs(new String[] {"id", "desk", "layoutAction", "desktop.do",
                "layoutMethod", "saveLayout"}), new MockPageContext(getActionServlet().getServletContext(), request, response));
        assertTrue(out, out.startsWith("<div id='desk'>"));
        // The path joins the mock request's default scheme, host localhost and port 80 with the
        // context path /unieap.
        assertTrue(out, out.indexOf("DeskTopManager.AppPath='http://localhost:80/unieap';") > 0);
        assertTrue(out, out.indexOf("DeskTopManager.Action='desktop.do';\nDeskTopManager.ActionMethod='saveLayout';") > 0);
        // The rest of the desk id after _desktop_ is not fixed, so only that prefix and the text
        // following the id are matched.
        assertTrue(out, out.indexOf("DeskTopManager.deskConfigs=[{id:'_desktop_") > 0);
        assertTrue(out, out.indexOf("',title:'\u6211\u7684\u684c\u9762',layout:'33#33#33'}];") > 0);
        assertTrue(out, out.indexOf("DeskTopManager.createMyDesk();") > 0);
    }
}
