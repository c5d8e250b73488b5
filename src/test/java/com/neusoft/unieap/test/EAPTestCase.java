package com.neusoft.unieap.test;

import com.neusoft.unieap.config.ApplicationNameConfig;
import com.neusoft.unieap.service.orgnization.security.dao.impl.UniEAPGrantedAuthorityImpl;
import com.neusoft.unieap.service.security.providers.dao.SecurityUser;

import java.io.File;

import net.sf.acegisecurity.GrantedAuthority;
import net.sf.acegisecurity.context.ContextHolder;
import net.sf.acegisecurity.context.security.SecureContextImpl;
import net.sf.acegisecurity.providers.UsernamePasswordAuthenticationToken;

import servletunit.HttpServletRequestSimulator;
import servletunit.HttpServletResponseSimulator;
import servletunit.struts.MockStrutsTestCase;

/**
 * Drives the web app as it is joined: the real WEB-INF/web.xml (ActionServlet, its config
 * files) and so the EAPPlugin start, with mock servlet objects.
 */
public abstract class EAPTestCase extends MockStrutsTestCase {

    protected void setUp() throws Exception {
        super.setUp();
        // each test starts the web app again, as a fresh start does: its EAPPlugins list their applications anew
        ApplicationNameConfig.applicationName = "";
        setContextDirectory(new File("src/main/webapp"));
        setServletConfigFile("src/main/webapp/WEB-INF/web.xml");
        // the README's context path: the start's folder holds the web app under that name (unieap -> src/main/webapp)
        ((HttpServletRequestSimulator) getRequest()).setContextPath("/unieap");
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

    /** Signs the user in to acegi's context with one administrative role, as the sign-in chain does. */
    protected static void signIn(String user, String role) {
        GrantedAuthority[] auths = {new UniEAPGrantedAuthorityImpl(role, "administrativeRole")};
        SecureContextImpl context = new SecureContextImpl();
        context.setAuthentication(new UsernamePasswordAuthenticationToken(
                new SecurityUser(user, "pw", true, true, true, true, auths), "pw", auths));
        ContextHolder.setContext(context);
    }
}
