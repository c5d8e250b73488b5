/*
 * Runs the formLink and gisLink tags on a mock servlet context rooted at src/main/webapp, so the
 * server addresses come from the web app's configuration. The session holds a person whose ID is
 * u1. Each test goes through link(), which creates the tag, starts and ends it, and returns what
 * the page context collected. The form tests cover both shapes the tag writes: an anchor, or with
 * redirect a script that sets window.location.href.
 */
package com.neusoft.unieap.taglib.link;

import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.taglib.TldTags;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.servlet.jsp.tagext.Tag;

import junit.framework.TestCase;

import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

/**
 * The link tags, run by their names in WEB-INF/unieap.tld: links to the form and GIS servers that
 * WEB-INF/conf/unieap/ServicesConfig/ServicesConfig.xml names, for the logged-in person.
 */
public class LinkTagsTest extends TestCase {

    private MockPageContext pc;

    /**
     * Runs before each test, so every test gets its own page context and output buffer.
     */
    protected void setUp() {
        MockServletContext context = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
        pc = new MockPageContext(context, new MockHttpServletRequest(context), new MockHttpServletResponse());
        // userinfo is a dynamic proxy of Person: getID answers u1 and every other method answers
        // null, which is why uid=u1 appears in each URL.
        pc.getSession().setAttribute("userinfo", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {Person.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return "getID".equals(method.getName()) ? "u1" : null;
                    }
                }));
    }

    /**
     * Tags are made with no parent, and doStartTag must come before doEndTag before the output is
     * read.
     */
    private String link(String name, String[] attrs) throws Exception {
        Tag tag = TldTags.create(name, TldTags.attrs(attrs), pc, null);
        tag.doStartTag();
        tag.doEndTag();
        return TldTags.output(pc);
    }

    public void testFormLink() throws Exception {
        String out = link("formLink", new String[] {"fid", "f1", "href", "form/open.do", "target", "_blank"});
        // The URL is the server address plus href, then fid=f1, pv repeating the fid value, uid=u1
        // from the proxy, and an empty formextend.
        assertTrue(out, out.startsWith("<a href=\"http://localhost:8080/form/open.do?fid=f1&pv=f1&uid=u1&formextend=\" target=\"_blank\""));
        assertTrue(out, out.endsWith("</a>"));
    }

    public void testFormRedirect() throws Exception {
        String out = link("formLink", new String[] {"fid", "f2", "href", "form/open.do", "redirect", "true"});
        assertTrue(out, out.startsWith("<script language=\"javascript\">window.location.href=\"http://localhost:8080/form/open.do?fid=f2"));
    }

    /** a target set on a redirect stays out of the script */
    public void testFormRedirectWithATarget() throws Exception {
        String out = link("formLink", new String[] {"fid", "f3", "href", "form/open.do", "redirect", "true", "target", "_blank"});
        assertTrue(out, out.startsWith("<script language=\"javascript\">window.location.href=\"http://localhost:8080/form/open.do?fid=f3&pv=f3&uid=u1&formextend=\"</script>"));
    }

    public void testGisLink() throws Exception {
        String out = link("gisLink", new String[] {"mapid", "m7"});
        assertTrue(out, out.startsWith("<a href=\"http://localhost:8080/elarpGISPortal/maplogin.jsp?username=TEST&mapid=m7&uid=u1\""));
    }
}
