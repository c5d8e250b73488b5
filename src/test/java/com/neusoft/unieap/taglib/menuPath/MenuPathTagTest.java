package com.neusoft.unieap.taglib.menuPath;

import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.taglib.TldTags;
import com.neusoft.unieap.test.EAPTestCase;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

/**
 * The menuPath tag by its name in WEB-INF/unieap.tld, after the web app's start: the path to the
 * session's current menu in the application "demo" (WEB-INF/conf/example/menu/menu-config.xml).
 */
public class MenuPathTagTest extends EAPTestCase {

    private String show(String menu, String[] attrs) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest(getActionServlet().getServletContext());
        // the application the user works in, as choosing it sets it
        EAPConfigHelper.setCurrentApplicationName(request.getSession(), "demo");
        if (menu != null)
            request.getSession().setAttribute("menuLocation", menu);
        return TldTags.run("menuPath", TldTags.attrs(attrs),
                new MockPageContext(getActionServlet().getServletContext(), request, new MockHttpServletResponse()));
    }

    public void testShowsThePathOfTheCurrentMenu() throws Exception {
        String out = show("demo.users", new String[] {"textClass", "path"});
        assertTrue(out, out.indexOf("<span class=\"path\">Demo > Users</span>") > 0);
        out = show("demo.users", new String[] {"img", "sep.gif"});
        assertTrue(out, out.indexOf("<span class=\"deafultMenuCss\">Demo<IMAGE  SRC=\"sep.gif\"/>Users</span>") > 0);
    }

    public void testNothingBeforeAMenuIsChosen() throws Exception {
        assertEquals("", show(null, new String[0]));
    }
}
