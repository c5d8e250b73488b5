/*
 * Checks the menuBar, menuTree, outlookBar and dropMenu tags against a signed-in user's menu
 * permissions. setUp starts the action servlet, signs in menu1 with role A1, puts the chosen and
 * current application and the person in the session, and inserts two available rows for the menus
 * demo and demo.users. tearDown deletes those rows by their IDs and clears both security contexts.
 * show() renders one tag with permission organization and asserts that menus with no row stay out.
 */
package com.neusoft.unieap.taglib.menu;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.unieap.config.EAPConfigHelper;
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
 * The menu tags by their names in WEB-INF/unieap.tld, after the web app's start, on the menus of
 * the application "demo" (conf/example/menu/menu-config.xml) with permission="organization": a
 * user in role A1 sees the menus A1 holds as available (UP_ORG_RESOURCE_AUTHORITY), Demo and its
 * Users, not Help nor Code lists.
 */
public class MenuTagsTest extends EAPTestCase {

    private DBPersistenceManager pm;
    private MockHttpServletRequest request;

    protected void setUp() throws Exception {
        super.setUp();
        // Called first so the web app is started before the servlet context, the organization
        // context and the sign-in are used.
        getActionServlet();
        OrgnizationContextHolder.setContext(new OrgnizationContextImpl());
        signIn("menu1", "A1");
        request = new MockHttpServletRequest(getActionServlet().getServletContext());
        request.setContextPath("/unieap");
        // the application the user chose and works in
        EAPConfigHelper.setApplicationName(request.getSession(), "demo");
        EAPConfigHelper.setCurrentApplicationName(request.getSession(), "demo");
        request.getSession().setAttribute("userinfo", new PersonObj("menu1", "menu1", "secret"));
        pm = DrmSysManager.getInstance().getDBPersistenceManager("UNIEAP");
        String insert = "insert into UP_ORG_RESOURCE_AUTHORITY (RESOURCE_AUTHORITY_ID, ROLE_ID, ROLE_TYPE, RESOURCE_ID,"
                + " RESOURCE_TYPE, AUTHORITY_TYPE) values (?, 'A1', 'administrativeRole', ?, 'menu', 'available')";
        // A resource ID joins application and menu name with a colon: demo:demo is the Demo menu
        // and demo:demo.users its Users entry. MTT1 and MTT2 are the keys tearDown deletes by.
        pm.executeUpdate(insert, new Object[] {"MTT1", "demo:demo"});
        pm.executeUpdate(insert, new Object[] {"MTT2", "demo:demo.users"});
    }

    protected void tearDown() throws Exception {
        pm.executeUpdate("delete from UP_ORG_RESOURCE_AUTHORITY where RESOURCE_AUTHORITY_ID in ('MTT1', 'MTT2')");
        // setUp fetches the manager again for every test, so it is closed once per test after the
        // delete.
        pm.close();
        // Both holders are cleared so the signed-in user does not carry into the next test.
        ContextHolder.setContext(null);
        OrgnizationContextHolder.setContext(null);
        super.tearDown();
    }

    private String show(String tag) throws Exception {
        // Each call gets a new page context and response, so one tag's output never mixes into the
        // next. The request, and with it the session, stays shared.
        String out = TldTags.run(tag, TldTags.attrs(new String[] {"permission", "organization"}),
                new MockPageContext(getActionServlet().getServletContext(), request, new MockHttpServletResponse()));
        assertTrue(out, out.indexOf("Help") < 0 && out.indexOf("Code lists") < 0);
        return out;
    }

    public void testTheMenusTheUsersRolesHold() throws Exception {
        String out = show("menuBar");
        // The bar's markup holds backslash-escaped quotes, so the expected text escapes them as
        // well.
        assertTrue(out, out.indexOf("onclick=\\\"javascript:FUNC_MENUBAR_MENU_CLICK('demo', '', '', '');return false;\\\"><center>Demo</center></a>") > 0);
        out = show("menuTree");
        assertTrue(out, out.indexOf("<a href=\"javascript:FUNC_MENUTREE_PARENT_CLICK('demo', '', '')\" id=\"A_ID_demo\" class=\"\" title=\"Demo\">Demo</a>") > 0);
        assertTrue(out, out.indexOf("FUNC_MENUTREE_LEAF_CLICK('demo.users', '/demo/users.jsp&menuName=demo.users', '')") > 0);
        out = show("outlookBar");
        // From the menu URL '/demo/users.jsp', the outlook bar drops the leading slash and appends
        // menuName=demo.users and appName=demo.
        assertTrue(out, out.indexOf("\"action\" : {\"url\":\"demo/users.jsp?menuName=demo.users&appName=demo\"") > 0);
        out = show("dropMenu");
        assertTrue(out, out.indexOf("var dropMenu_demo.users = new Menu('demo.users','null','Users','/demo/users.jsp','',null);\n"
                + "   dropMenu_demo.addChildren(dropMenu_demo.users);") > 0);
    }
}
