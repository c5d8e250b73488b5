/*
 * Drives the /ecside action through the Struts mock-request harness that EAPTestCase supplies, and
 * the "method" parameter picks the handler. The individualDefine cases send column descriptors of
 * the form name||label||flag and check what the action publishes as request attributes. The
 * saveindividual case checks the list the action keeps in the session, under a key built from
 * ecname.
 */
package com.neusoft.unieap.action;

import java.util.List;
import java.util.Map;

import com.neusoft.unieap.test.EAPTestCase;

public class EcsideActionTest extends EAPTestCase {

    public void testIndividualDefineListsTheColumns() {
        setRequestPathInfo("/ecside");
        addRequestParameter("method", "individualDefine");
        // Two well-formed descriptors, so EC_INDIVIDUAL_ALL holds two entries and the map, keyed
        // by column name, gives the third field: "false" for name.
        addRequestParameter("all_columns_names", new String[] { "id||No.||true", "name||Name||false" });
        actionPerform();
        verifyForward("columnlist");
        assertEquals(2, ((List) getRequest().getAttribute("EC_INDIVIDUAL_ALL")).size());
        assertEquals("false", ((Map) getRequest().getAttribute("EC_INDIVIDUAL_MAP")).get("name"));
    }

    public void testIndividualDefineRejectsAColumnWithoutItsDisplayFlag() {
        setRequestPathInfo("/ecside");
        addRequestParameter("method", "individualDefine");
        // Only two fields, so the third part, the display flag, is absent.
        addRequestParameter("all_columns_names", "id||No.");
        boolean failed = false;
        try {
            actionPerform();
        } catch (servletunit.struts.ExceptionDuringTestError expected) {
            java.io.StringWriter trace = new java.io.StringWriter();
            expected.printStackTrace(new java.io.PrintWriter(trace));
            assertTrue(trace.toString().indexOf("Missing display parameter") >= 0);
            failed = true;
        }
        // Makes sure the action really threw, rather than passing without a failure.
        assertTrue(failed);
        // A rejected descriptor must leave no partial column list in the request.
        assertNull(getRequest().getAttribute("EC_INDIVIDUAL_ALL"));
    }

    public void testSaveIndividualAnswersTheStoreResult() {
        setRequestPathInfo("/ecside");
        addRequestParameter("method", "saveindividual");
        addRequestParameter("individualColumns", new String[] { "id" });
        addRequestParameter("ecname", "emp");
        addRequestParameter("url", "/emp.do");
        actionPerform();
        // The session key is "EC_INDIVIDUAL_" followed by the ecname value, here emp, and the one
        // column sent gives one entry.
        assertEquals(1, ((List) getSession().getAttribute("EC_INDIVIDUAL_emp")).size());
    }
}
