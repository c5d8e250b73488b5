/*
 * Runs the /tokendispatch action through the EAP test harness. A begin dispatch must forward to
 * begin and leave the forward, a new transaction token and a completion flag in the session.
 * EAPForward must copy the map stored under ATTR_TRANSFER_NAME into request attributes and remove
 * it from the session.
 */
package com.neusoft.unieap.action;

import java.util.HashMap;

import org.apache.struts.Globals;

import com.neusoft.unieap.test.EAPTestCase;

public class EAPTokenDispatchActionTest extends EAPTestCase {

    public void testDispatchSavesTheForwardAndANewToken() {
        setRequestPathInfo("/tokendispatch");
        addRequestParameter("method", "begin");
        actionPerform();
        verifyForward("begin");
        assertNotNull(getSession().getAttribute("com.neusoft.unieap.action.FORWARD"));
        assertNotNull(getSession().getAttribute(Globals.TRANSACTION_TOKEN_KEY));
        assertEquals(Boolean.TRUE, getSession().getAttribute("com.neusoft.unieap.action.COMPLETE"));
    }

    public void testEAPForwardHandsOnTheTransferredAttributes() {
        HashMap attrs = new HashMap();
        attrs.put("x", "1");
        getSession().setAttribute("ATTR_TRANSFER_NAME", attrs);
        setRequestPathInfo("/tokendispatch");
        addRequestParameter("method", "EAPForward");
        // With method EAPForward, the forward to take comes from this parameter.
        addRequestParameter("FORWARD_NAME_IN_PARTLY_REFRESH", "begin");
        actionPerform();
        verifyForward("begin");
        assertEquals("1", getRequest().getAttribute("x"));
        // Once its attributes are handed on, the map is gone from the session, so a later request
        // does not receive them again.
        assertNull(getSession().getAttribute("ATTR_TRANSFER_NAME"));
    }
}
