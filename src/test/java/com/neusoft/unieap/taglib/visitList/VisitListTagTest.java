/*
 * Renders the visitList tag for a session person with ID v1 and the cookies each test supplies,
 * and checks which visited menus it lists. show() builds a request with context path /unieap and a
 * UTF-8 response, then runs the tag with no attributes. One test gives v1's own cookie and checks
 * the links and their order. The other gives only a cookie of person v2 and checks that no link is
 * written.
 */
package com.neusoft.unieap.taglib.visitList;

import com.neusoft.unieap.service.org.PersonObj;
import com.neusoft.unieap.taglib.TldTags;
import com.neusoft.unieap.test.EAPTestCase;

import javax.servlet.http.Cookie;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

/**
 * The visitList tag by its name in WEB-INF/unieap.tld, after the web app's start: the person's
 * visited-menus cookie names menus of the application "demo" (WEB-INF/conf/demo/EAPConfig.xml).
 */
public class VisitListTagTest extends EAPTestCase {

    private String show(Cookie[] cookies) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest(getActionServlet().getServletContext());
        request.setContextPath("/unieap");
        request.getSession().setAttribute("userinfo", new PersonObj("v1", "visitor", "secret"));
        // A null array leaves the request with no cookies set.
        if (cookies != null)
            request.setCookies(cookies);
        MockHttpServletResponse response = new MockHttpServletResponse();
        // UTF-8 lets the non-ASCII text the tag writes be compared with the escaped string below.
        response.setCharacterEncoding("UTF-8");
        return TldTags.run("visitList", null, new MockPageContext(getActionServlet().getServletContext(), request, response));
    }

    public void testListsTheVisitedMenusLatestFirst() throws Exception {
        // the cookie is named person ID + context path + catalog; its value app[menu@menu...]
        String out = show(new Cookie[] {new Cookie("v1/unieapmenu", "demo[demo.codelist@demo.users]")});
        assertTrue(out, out.startsWith("<div id=\"visitlist\" "));
        assertTrue(out, out.indexOf("javascript:delCookie('v1/unieapmenu')") > 0);
        String users = "<a href='javascript:FUNC_VISITLISTCROSS_CLICK(\"demo.users\",\"demo\")' class=\"link_tab_his_g\">Users</a>";
        String codes = "<a href='javascript:FUNC_VISITLISTCROSS_CLICK(\"demo.codelist\",\"demo\")' class=\"link_tab_his_g\">Code lists</a>";
        // demo.users is last in the cookie value yet its link comes first, so the list runs from
        // the latest visit back.
        assertTrue(out, out.indexOf(users) > 0 && out.indexOf(users) < out.indexOf(codes));
    }

    public void testAnotherPersonsCookieIsNotListed() throws Exception {
        String out = show(new Cookie[] {new Cookie("v2/unieapmenu", "demo[demo.users]")});
        assertTrue(out, out.indexOf("FUNC_VISITLISTCROSS_CLICK(\"demo.users\"") < 0);
        // Since no cookie of v1 is present, the div ends with the form followed by a fixed text,
        // and no link is written.
        assertTrue(out, out.indexOf("</form>\u6ca1\u6709\u8bbf\u95ee\u4fe1\u606f\uff01</div>") > 0);
    }
}
