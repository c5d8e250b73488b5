/*
 * Runs the layer tag on a mock page whose request carries a context path and a servlet path, and
 * checks the markup the tag writes for a width style and viewJava set to false.
 */
package com.neusoft.unieap.taglib.layer;

import com.neusoft.unieap.taglib.TldTags;

import junit.framework.TestCase;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

/**
 * The layer tag, run by its name in WEB-INF/unieap.tld.
 */
public class LayerTagTest extends TestCase {

    public void testLayerShowsPageSources() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setContextPath("/unieap");
        request.setServletPath("/taglib/layer.jsp");
        // The page context wraps this request so the tag sees both paths. '/unieap' joined to
        // '/taglib/layer.jsp' gives the url that the view-page div must carry.
        MockPageContext pc = new MockPageContext(new MockServletContext(), request);
        String out = TldTags.run("layer", TldTags.attrs(new String[] {"style", "width:300px", "viewJava", "false"}), pc);
        assertTrue(out, out.startsWith("<div class='layer' style='width:300px'>"));
        assertTrue(out, out.indexOf("<div id='view-page' url='/unieap/taglib/layer.jsp'>") > 0);
        // viewJava="false" leaves out the Java source box, the JSP one stays
        assertEquals(out, -1, out.indexOf("view-java"));
        assertTrue(out, out.indexOf("<div id='view-jsp'></div>") > 0);
    }
}
