/*
 * Signs in p1 with role A1 before each test and clears both security contexts afterwards. The
 * first test inserts a hidden permission for A1 and another for B2 on page elements, renders
 * pageResourcePermission and checks that only A1's element appears in the script object it writes.
 * The second inserts a readonly permission for A1 on the buttons area of tc.jsp and compares the
 * content tag's doStartTag result for that area with one that has no row. Each test deletes its
 * rows in finally, so a failed assertion still leaves the table as it was.
 */
package com.neusoft.unieap.taglib.pageresource;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.unieap.service.orgnization.context.OrgnizationContextHolder;
import com.neusoft.unieap.service.orgnization.context.OrgnizationContextImpl;
import com.neusoft.unieap.taglib.TldTags;
import com.neusoft.unieap.test.EAPTestCase;

import javax.servlet.jsp.tagext.Tag;

import net.sf.acegisecurity.context.ContextHolder;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

/**
 * The pageResourcePermission tag by its name in WEB-INF/unieap.tld, after the web app's start:
 * the permissions that the signed-in user's roles hold on the page's elements
 * (UP_ORG_RESOURCE_AUTHORITY) become the page's script list; tc's content tag shows an area by them.
 */
public class PageResourcePermissionTagTest extends EAPTestCase {

    /**
     * Serves both as the servlet path the tag reads and as the prefix of each resource ID, so the
     * two stay in step.
     */
    private static final String PAGE = "/taglib/pageresource.jsp";

    protected void tearDown() throws Exception {
        ContextHolder.setContext(null);
        OrgnizationContextHolder.setContext(null);
        super.tearDown();
    }

    /** signs in p1, holding the role A1 */
    protected void setUp() throws Exception {
        super.setUp();
        getActionServlet();
        OrgnizationContextHolder.setContext(new OrgnizationContextImpl());
        // Needs the organization context set just before it.
        signIn("p1", "A1");
    }

    public void testListsThePermissionsOfTheUsersRoles() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest(getActionServlet().getServletContext());
        request.setServletPath(PAGE);
        DBPersistenceManager pm = DrmSysManager.getInstance().getDBPersistenceManager("UNIEAP");
        String insert = "insert into UP_ORG_RESOURCE_AUTHORITY (RESOURCE_AUTHORITY_ID, ROLE_ID, ROLE_TYPE, RESOURCE_ID,"
                + " RESOURCE_TYPE, AUTHORITY_TYPE) values (?, ?, 'administrativeRole', ?, 'page', ?)";
        try {
            // A resource ID is the page path, a colon and the element name.
            // '/taglib/pageresource.jsp:save' therefore shows in the script as save:"hidden".
            pm.executeUpdate(insert, new Object[] {"PRPT1", "A1", PAGE + ":save", "hidden"});
            pm.executeUpdate(insert, new Object[] {"PRPT2", "B2", PAGE + ":remove", "hidden"});
            // No attributes are passed: the page is taken from the request's servlet path set
            // above.
            String out = TldTags.run("pageResourcePermission", null, new MockPageContext(
                    getActionServlet().getServletContext(), request, new MockHttpServletResponse()));
            assertTrue(out, out.startsWith("<script type=\"text/javascript\">\nwindow[\"unieap.pageAuthList\"] ={\n"));
            assertTrue(out, out.indexOf("save:\"hidden\"") > 0);
            // another role's permission is not the user's
            assertTrue(out, out.indexOf("remove") < 0);
        } finally {
            // Runs even when an assertion fails, removing both rows by ID before the manager is
            // closed.
            pm.executeUpdate("delete from UP_ORG_RESOURCE_AUTHORITY where RESOURCE_AUTHORITY_ID in ('PRPT1', 'PRPT2')");
            pm.close();
        }
    }

    /** tc's content tag (tc.jsp) shows its area only where the user's roles hold a permission on it */
    public void testSecurityContent() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest(getActionServlet().getServletContext());
        request.setServletPath("/taglib/tc.jsp");
        MockPageContext pc = new MockPageContext(getActionServlet().getServletContext(), request, new MockHttpServletResponse());
        DBPersistenceManager pm = DrmSysManager.getInstance().getDBPersistenceManager("UNIEAP");
        try {
            pm.executeUpdate("insert into UP_ORG_RESOURCE_AUTHORITY (RESOURCE_AUTHORITY_ID, ROLE_ID, ROLE_TYPE, RESOURCE_ID,"
                    + " RESOURCE_TYPE, AUTHORITY_TYPE) values (?, ?, 'administrativeRole', ?, 'page', ?)",
                    new Object[] {"PRPT3", "A1", "/taglib/tc.jsp:buttons", "readonly"});
            String[] area = {"securityid", "buttons"};
            // A1 holds readonly on buttons, so the body is included.
            assertEquals(Tag.EVAL_BODY_INCLUDE, TldTags.create("content", TldTags.attrs(area), pc, null).doStartTag());
            // The same array is changed and a new tag is created from it. 'other' has no row for
            // the user's roles, so the body is skipped.
            area[1] = "other";
            assertEquals(Tag.SKIP_BODY, TldTags.create("content", TldTags.attrs(area), pc, null).doStartTag());
        } finally {
            // Cleans up only the row this test inserted.
            pm.executeUpdate("delete from UP_ORG_RESOURCE_AUTHORITY where RESOURCE_AUTHORITY_ID = 'PRPT3'");
            pm.close();
        }
    }
}
