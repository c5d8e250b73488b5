/*
 * Performs /example/entrance with method process through the Struts test harness and expects the
 * begin forward.
 */
package com.neusoft.unieap.example;

import com.neusoft.unieap.test.EAPTestCase;

public class EntranceActionTest extends EAPTestCase {

    public void testProcessForwardsToTheBeginPage() {
        setRequestPathInfo("/example/entrance");
        addRequestParameter("method", "process");
        actionPerform();
        verifyForward("begin");
    }
}
