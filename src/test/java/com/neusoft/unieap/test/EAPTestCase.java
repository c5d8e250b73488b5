package com.neusoft.unieap.test;

import java.io.File;

import servletunit.HttpServletResponseSimulator;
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

    /** What the action wrote to the response since the last call ("" if it wrote nothing); the buffer is emptied. */
    protected String takeWritten() {
        StringBuffer written = ((HttpServletResponseSimulator) getResponse()).getWriterBuffer();
        if (written == null)
            return "";
        String text = written.toString();
        written.setLength(0);
        return text;
    }
}
