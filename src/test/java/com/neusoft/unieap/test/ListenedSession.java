/*
 * Gives tests a session that behaves like the container's for attribute events. The constructor
 * reads the real web.xml, instantiates every listener-class it names and keeps only those that are
 * HttpSessionAttributeListener. Each setAttribute and removeAttribute then calls those listeners,
 * in web.xml order, after changing the stored value. clearAttributes goes through removeAttribute,
 * so ending the session also reaches the listeners. signIn finds the acegi filter in the same
 * web.xml and posts a login through the organization context filter and then acegi, with this
 * session attached, so whatever sign-in stores is heard too.
 */
package com.neusoft.unieap.test;

import com.neusoft.unieap.service.orgnization.context.OrgnizationContextFilter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpSessionAttributeListener;
import javax.servlet.http.HttpSessionBindingEvent;

import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/**
 * A session as the container keeps it: the session attribute listeners of the real web.xml hear of
 * each attribute set and removed, also when it ends. signIn posts the login form into it.
 */
public class ListenedSession extends MockHttpSession {

    /**
     * The file is read again on each call, through a path relative to the working directory, so
     * tests must run from the project root.
     */
    private static String webXml() throws Exception {
        return new String(Files.readAllBytes(new File("src/main/webapp/WEB-INF/web.xml").toPath()), "UTF-8");
    }

    /**
     * Holds HttpSessionAttributeListener instances only; it is filled once, in the constructor.
     */
    private final List listeners = new ArrayList();

    public ListenedSession(String id) throws Exception {
        // The mock session gets no servlet context; only the id is set.
        super(null, id);
        // Every listener-class in web.xml is instantiated, even those of other kinds, and then
        // dropped at the instanceof check. A class missing from the test classpath makes
        // Class.forName throw.
        Matcher m = Pattern.compile("<listener-class>([^<]+)</listener-class>").matcher(webXml());
        while (m.find()) {
            Object listener = Class.forName(m.group(1)).newInstance();
            if (listener instanceof HttpSessionAttributeListener)
                listeners.add(listener);
        }
    }

    public void setAttribute(String name, Object value) {
        // The value is stored before listeners run, so a listener that reads it back sees the new
        // value. Setting a name that already exists still fires attributeAdded, not
        // attributeReplaced.
        super.setAttribute(name, value);
        for (Iterator i = listeners.iterator(); i.hasNext();)
            ((HttpSessionAttributeListener) i.next()).attributeAdded(new HttpSessionBindingEvent(this, name, value));
    }

    public void removeAttribute(String name) {
        // The old value is taken before removal so the event can carry it. For a name that was
        // never set the value is null, and listeners are still called.
        Object value = getAttribute(name);
        super.removeAttribute(name);
        for (Iterator i = listeners.iterator(); i.hasNext();)
            ((HttpSessionAttributeListener) i.next()).attributeRemoved(new HttpSessionBindingEvent(this, name, value));
    }

    public void clearAttributes() {
        // The names are copied into a list first, because each removeAttribute changes the
        // attributes being walked.
        for (Iterator i = Collections.list(getAttributeNames()).iterator(); i.hasNext();)
            removeAttribute((String) i.next());
    }

    /**
     * Posts admin/admin from 127.0.0.1 to /j_acegi_security_check through the filters web.xml maps
     * to it (orgnizationContext, acegi); answers where the sign-in sends the browser.
     */
    public String signIn(ServletContext context) throws Exception {
        // The pattern matches only when targetClass is the first init-param directly after acegi's
        // filter-class. If nothing matches, m.group below throws IllegalStateException.
        Matcher m = Pattern.compile("<filter-name>acegi</filter-name>\\s*<filter-class>([^<]+)</filter-class>\\s*<init-param>\\s*"
                + "<param-name>targetClass</param-name>\\s*<param-value>([^<]+)</param-value>").matcher(webXml());
        m.find();
        // The filter's config carries only the targetClass parameter and the caller's servlet
        // context.
        MockFilterConfig config = new MockFilterConfig(context);
        config.addInitParameter("targetClass", m.group(2));
        final Filter acegi = (Filter) Class.forName(m.group(1)).newInstance();
        acegi.init(config);
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/unieap/j_acegi_security_check");
        request.setContextPath("/unieap");
        request.setServletPath("/j_acegi_security_check");
        request.setRemoteAddr("127.0.0.1");
        // Attaching this session means what the sign-in chain stores passes through setAttribute
        // and so reaches the listeners.
        request.setSession(this);
        request.addParameter("j_username", "admin");
        request.addParameter("j_password", "admin");
        MockHttpServletResponse response = new MockHttpServletResponse();
        // OrgnizationContextFilter runs first and its chain calls acegi. Anything acegi passes on
        // ends in an empty MockFilterChain.
        new OrgnizationContextFilter().doFilter(request, response, new FilterChain() {
            public void doFilter(ServletRequest req, ServletResponse res) {
                try {
                    acegi.doFilter(req, res, new MockFilterChain());
                } catch (Exception e) {
                    // Checked exceptions are wrapped because this FilterChain.doFilter override
                    // declares none.
                    throw new RuntimeException(e);
                }
            }
        });
        // Null when the sign-in did not redirect.
        return response.getRedirectedUrl();
    }
}
