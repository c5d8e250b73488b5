/*
 * Runs the code-list and combo-box tags through TldTags, on the codes that a started Struts
 * ActionServlet caches. The servlet is started once and kept in a static field. The security tests
 * sign in user p1 with role A1 through the acegi ContextHolder and insert permission rows for
 * paths under /taglib/codelist.jsp. Some of them reload SecurityConfig's page permissions so the
 * new rows take effect. Each finally clears the context, deletes the rows and, where it reloaded,
 * reloads again. Expected output is compared as exact substrings of the rendered HTML.
 */
package com.neusoft.unieap.taglib.codelist;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.unieap.config.SecurityConfig;
import com.neusoft.unieap.service.orgnization.security.dao.impl.UniEAPGrantedAuthorityImpl;
import com.neusoft.unieap.service.security.providers.dao.SecurityUser;
import com.neusoft.unieap.taglib.TldTags;
import com.neusoft.unieap.taglib.combobox.ComboBoxUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.tagext.Tag;

import junit.framework.TestCase;

import net.sf.acegisecurity.GrantedAuthority;
import net.sf.acegisecurity.context.ContextHolder;
import net.sf.acegisecurity.context.security.SecureContextImpl;
import net.sf.acegisecurity.providers.UsernamePasswordAuthenticationToken;

import org.apache.struts.action.ActionServlet;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

/**
 * The code-list tags by their names in WEB-INF/unieap.tld, on the codes that the web app's start
 * (the "codelist" component) caches from UP_CODELIST: kind AAC004 holds 1 and 2.
 */
public class CodeListTagsTest extends TestCase {

    /**
     * Static because JUnit makes a new instance for each test method; a field of the instance
     * would start the web app again every time.
     */
    private static ActionServlet servlet;

    /** The start, once: the code cache outlives the servlet and would take the codes again. */
    protected void setUp() throws Exception {
        // Every setUp after the first returns at once.
        if (servlet != null)
            return;
        MockServletContext context = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
        MockServletConfig config = new MockServletConfig(context, "action");
        // Struts reads its configuration from the web app's own struts-config.xml, resolved under
        // src/main/webapp.
        config.addInitParameter("config", "/WEB-INF/struts-config.xml");
        servlet = new ActionServlet();
        servlet.init(config);
    }

    /**
     * The mock response's text is decoded with its character encoding, so UTF-8 is set for the
     * non-ASCII code names to compare correctly.
     */
    private static MockPageContext pageContext() {
        MockPageContext pc = TldTags.pageContext();
        ((MockHttpServletResponse) pc.getResponse()).setCharacterEncoding("UTF-8");
        return pc;
    }

    public void testCodeListSelectsTheGivenCode() throws Exception {
        // The please-select entry has value "" and shows "--"; selectedvalue "2" marks code 2 as
        // chosen.
        String out = TldTags.run("codeList", TldTags.attrs(new String[] {"catalog", "AAC004", "name", "sex",
                "selectedvalue", "2", "isShowPleaseSelect", "true", "pleaseSelectValue", "",
                "pleaseSelectDisplayValue", "--"}), pageContext());
        assertTrue(out, out.trim().startsWith("<select "));
        assertTrue(out, out.indexOf("name=\"sex\"") > 0);
        // The please-select option comes first, then code 1 without a selected mark.
        assertTrue(out, out.indexOf("<option prompt=\"test\" value=\"\">--</option><option prompt=\"test\" value=\"1\" >\u7537</option>") > 0);
        // Only code 2 carries selected=true, and the select closes right after it.
        assertTrue(out, out.indexOf("value=\"2\" selected=true  >\u5973</option></select>") > 0);
    }

    /**
     * defaultshow "2" keeps code 2 in the list and drops code 1.
     */
    public void testDefaultShowKeepsOnlyTheListedCodes() throws Exception {
        String out = TldTags.run("codeList", TldTags.attrs(new String[] {"catalog", "AAC004", "name", "sex",
                "defaultshow", "2"}), pageContext());
        assertTrue(out, out.indexOf("value=\"1\"") < 0);
        assertTrue(out, out.indexOf("value=\"2\"") > 0);
    }

    public void testHtcCodeListReadsTheNamedList() throws Exception {
        String out = TldTags.run("htcCodeList", TldTags.attrs(new String[] {"codelistname", "DEFAULT_CODELIST_NAME",
                "catalog", "AAC004", "name", "sex", "selectedvalue", "1"}), pageContext());
        // In the htc list, selectedvalue "1" marks the first option instead.
        assertTrue(out, out.indexOf("<option value=\"1\" selected=true >\u7537</option><option value=\"2\">\u5973</option></select>") > 0);
    }

    /**
     * The combo box writes its table and a script that holds the shown names and the values as two
     * parallel arrays.
     */
    public void testComboBoxListsTheCodes() throws Exception {
        String out = TldTags.run("combobox", TldTags.attrs(new String[] {"id", "sexBox", "catalog", "AAC004"}),
                pageContext());
        assertTrue(out, out.indexOf("<table id=sexBox ") > 0);
        // the script's lists, sorted by the shown names
        assertTrue(out, out.indexOf("var data=['\u5973','\u7537']; var value=['2','1'];") > 0);
        assertTrue(out, out.indexOf("new ComboBox('sexBox',data,value,options,optionMatch);") > 0);
    }

    /** two entries shown alike keep their own values when sorted */
    public void testComboBoxKeepsTheValuesOfLikeNames() throws Exception {
        // The two lists under the page attribute "cities" are parallel: shown name i belongs to
        // value i, and the name attribute below picks that map.
        MockPageContext pc = pageContext();
        Map cities = new HashMap();
        cities.put(ComboBoxUtil.COMBOBOX_SHOWDATA, new ArrayList(Arrays.asList(new String[] {"Springfield", "Springfield"})));
        cities.put(ComboBoxUtil.COMBOBOX_VALUE, new ArrayList(Arrays.asList(new String[] {"IL", "MO"})));
        pc.setAttribute("cities", cities);
        String out = TldTags.run("combobox", TldTags.attrs(new String[] {"id", "cityBox", "name", "cities"}), pc);
        // Equal shown names keep their values in their first order, IL then MO.
        assertTrue(out, out.indexOf("var value=['IL','MO'];") > 0);
    }

    /** signs in p1, holding the role A1, and opens codelist.jsp with the given request parameters */
    private static MockPageContext signedInPage(String[] params) {
        // p1's only authority is A1, of type administrativeRole.
        GrantedAuthority[] auths = {new UniEAPGrantedAuthorityImpl("A1", "administrativeRole")};
        SecureContextImpl context = new SecureContextImpl();
        context.setAuthentication(new UsernamePasswordAuthenticationToken(
                new SecurityUser("p1", "pw", true, true, true, true, auths), "pw", auths));
        // Puts the sign-in into the thread's security context; each test clears it in its finally
        // block.
        ContextHolder.setContext(context);
        // The request uses the servlet's context, so the tags see what the servlet's start put
        // there.
        MockHttpServletRequest request = new MockHttpServletRequest(servlet.getServletContext());
        // The servlet path begins each resource id the tests insert, e.g.
        // "/taglib/codelist.jsp:sexBox:act1" with securityid sexBox and actDefID act1.
        request.setServletPath("/taglib/codelist.jsp");
        for (int i = 0; i + 1 < params.length; i += 2)
            request.addParameter(params[i], params[i + 1]);
        MockHttpServletResponse response = new MockHttpServletResponse();
        response.setCharacterEncoding("UTF-8");
        return new MockPageContext(servlet.getServletContext(), request, response);
    }

    /** a task step's permission comes from the user's own roles; uid naming a role he lacks adds nothing */
    public void testComboBoxStepPermissionOfTheUsersRoles() throws Exception {
        // A1 gets readonly and B2 gets writely on the same step; p1 holds only A1, so uid B2 must
        // not change the outcome.
        DBPersistenceManager pm = DrmSysManager.getInstance().getDBPersistenceManager("UNIEAP");
        String insert = "insert into UP_SECURITY_PERMISSION (ROLE_ID, PERMISSION_ID, RESOURCE_ID, RESOURCETYPE_ID) values (?, ?, ?, 'page')";
        try {
            pm.executeUpdate(insert, new Object[] {"A1", "readonly", "/taglib/codelist.jsp:sexBox:act1"});
            pm.executeUpdate(insert, new Object[] {"B2", "writely", "/taglib/codelist.jsp:sexBox:act1"});
            // Reloads the page permissions so the rows just inserted take effect.
            SecurityConfig.loadPermission("page", null);
            String out = TldTags.run("combobox", TldTags.attrs(new String[] {"id", "sexBox", "catalog", "AAC004",
                    "securityid", "sexBox"}), signedInPage(new String[] {"actDefID", "act1", "uid", "B2"}));
            // The text field shows readonly, A1's permission, not B2's writely.
            assertTrue(out, out.indexOf("name=sexBox_text readonly=\"readonly\"") > 0);
        } finally {
            ContextHolder.setContext(null);
            // The rows are deleted, then the permissions reloaded, so the next tests do not see
            // them.
            pm.executeUpdate("delete from UP_SECURITY_PERMISSION where RESOURCE_ID = '/taglib/codelist.jsp:sexBox:act1'");
            pm.close();
            SecurityConfig.loadPermission("page", null);
        }
    }

    /** a combo box takes the securityid of the content area around it for that use only, as a reused handler shows */
    public void testComboBoxTakesTheAreaOnlyInsideIt() throws Exception {
        DBPersistenceManager pm = DrmSysManager.getInstance().getDBPersistenceManager("UNIEAP");
        try {
            pm.executeUpdate("insert into UP_SECURITY_PERMISSION (ROLE_ID, PERMISSION_ID, RESOURCE_ID, RESOURCETYPE_ID)"
                    + " values ('A1', 'readonly', '/taglib/codelist.jsp:area', 'page')");
            SecurityConfig.loadPermission("page", null);
            MockPageContext pc = signedInPage(new String[0]);
            // The area is only the box's parent; its own start and end are not called, and the box
            // still finds it through its parent.
            Tag area = TldTags.create("content", TldTags.attrs(new String[] {"securityid", "area"}), pc, null);
            Tag box = TldTags.create("combobox", TldTags.attrs(new String[] {"id", "sexBox", "catalog", "AAC004"}), pc, area);
            box.doStartTag();
            box.doEndTag();
            // Inside the area the box takes the area's readonly permission.
            assertTrue(TldTags.output(pc), TldTags.output(pc).indexOf("readonly=\"readonly\"") > 0);
            MockPageContext outside = signedInPage(new String[0]);
            // The same handler gets a new page context and no parent, as a container reusing it
            // would set up.
            box.setPageContext(outside);
            box.setParent(null);
            box.doStartTag();
            box.doEndTag();
            // Outside the area no readonly remains, so the area's permission was not kept from the
            // previous use.
            assertTrue(TldTags.output(outside), TldTags.output(outside).indexOf("readonly") < 0);
        } finally {
            ContextHolder.setContext(null);
            pm.executeUpdate("delete from UP_SECURITY_PERMISSION where RESOURCE_ID = '/taglib/codelist.jsp:area'");
            pm.close();
            SecurityConfig.loadPermission("page", null);
        }
    }

    /** a code list inside a content area shows as the user's roles hold that area, here hidden: the chosen value alone */
    public void testCodeListTakesThePermissionOfTheArea() throws Exception {
        DBPersistenceManager pm = DrmSysManager.getInstance().getDBPersistenceManager("UNIEAP");
        try {
            // An authority row for A1 marks the area hidden; the row id CLTT1 is what the finally
            // block deletes.
            pm.executeUpdate("insert into UP_ORG_RESOURCE_AUTHORITY (RESOURCE_AUTHORITY_ID, ROLE_ID, ROLE_TYPE, RESOURCE_ID,"
                    + " RESOURCE_TYPE, AUTHORITY_TYPE) values ('CLTT1', 'A1', 'administrativeRole', '/taglib/codelist.jsp:area', 'page', 'hidden')");
            MockPageContext pc = signedInPage(new String[0]);
            Tag area = TldTags.create("content", TldTags.attrs(new String[] {"securityid", "area"}), pc, null);
            // The area still includes its body, so the code list inside it is run.
            assertEquals(Tag.EVAL_BODY_INCLUDE, area.doStartTag());
            Tag list = TldTags.create("codeList", TldTags.attrs(new String[] {"catalog", "AAC004", "name", "sex",
                    "selectedvalue", "1"}), pc, area);
            list.doStartTag();
            list.doEndTag();
            // With the area hidden, the whole output is a hidden input holding the selected code
            // "1".
            assertEquals("<input type=\"hidden\" value=\"1\" />", TldTags.output(pc));
            // the same handler, reused outside the area, shows the whole list again
            MockPageContext outside = signedInPage(new String[0]);
            list.setPageContext(outside);
            list.setParent(null);
            list.doStartTag();
            list.doEndTag();
            // Outside the area the reused handler renders the full select again.
            assertTrue(TldTags.output(outside), TldTags.output(outside).trim().startsWith("<select "));
        } finally {
            ContextHolder.setContext(null);
            pm.executeUpdate("delete from UP_ORG_RESOURCE_AUTHORITY where RESOURCE_AUTHORITY_ID = 'CLTT1'");
            pm.close();
        }
    }
}
