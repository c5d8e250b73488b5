package com.neusoft.unieap.taglib;

import javax.servlet.jsp.tagext.Tag;

import junit.framework.TestCase;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

/**
 * The earlier page and form tags at the package's top, run by their names in WEB-INF/unieap.tld.
 */
public class EarlierTagsTest extends TestCase {

    public void testPageTagsRender() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setContextPath("/unieap");
        MockPageContext pc = new MockPageContext(new MockServletContext(), request);
        Tag body = TldTags.create("taglibBody", null, pc, null);
        body.doStartTag();
        Tag base = TldTags.create("taglibBase", null, pc, body);
        base.doStartTag();
        base.doEndTag();
        Tag area = TldTags.create("textArea", TldTags.attrs(new String[] {"property", "memo", "rows", "3"}), pc, body);
        area.doStartTag();
        area.doEndTag();
        body.doEndTag();
        String out = TldTags.output(pc);
        assertTrue(out, out.startsWith("<body onbeforeunload = removeDataSetFromSession()>"));
        // includes resolve under the context path
        assertTrue(out, out.indexOf("href=\"/unieap/css/UniEAP.css\"") > 0);
        assertTrue(out, out.indexOf("src=\"/unieap/js/unieap/DataWindow.js\"") > 0);
        assertTrue(out, out.indexOf("<textarea") > 0 && out.indexOf("name=\"memo\"") > 0 && out.indexOf("rows=\"3\"") > 0);
        assertTrue(out, out.endsWith("</body>"));
    }
}
