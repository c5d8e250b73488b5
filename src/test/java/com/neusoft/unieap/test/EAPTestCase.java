package com.neusoft.unieap.test;

import java.io.File;

import servletunit.struts.MockStrutsTestCase;

/**
 * Drives the web app as it is joined: the real WEB-INF/web.xml (ActionServlet, its config
 * files) and so the EAPPlugin start, with mock servlet objects.
 */
public abstract class EAPTestCase extends MockStrutsTestCase {

    protected void setUp() throws Exception {
        super.setUp();
        setContextDirectory(new File("src/main/webapp"));
        setServletConfigFile("src/main/webapp/WEB-INF/web.xml");
    }
}
