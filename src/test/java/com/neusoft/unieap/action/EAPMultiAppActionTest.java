package com.neusoft.unieap.action;

import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.test.EAPTestCase;

public class EAPMultiAppActionTest extends EAPTestCase {

    public void testEnterAnApplication() {
        setRequestPathInfo("/enterapp");
        addRequestParameter("method", "begin");
        addRequestParameter("name", "/demo");
        addRequestParameter("welcome", "/index.jsp");
        actionPerform();
        assertEquals("demo", EAPConfigHelper.getApplicationName(getSession()));
        verifyForwardPath("/index.jsp");
    }
}
