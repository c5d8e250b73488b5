package com.neusoft.unieap.taglib.tc;

import com.neusoft.unieap.taglib.TldTags;
import com.neusoft.unieap.test.EAPTestCase;

import javax.servlet.jsp.tagext.Tag;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

/**
 * The tc tags whose output the EAPConfig components give (the tc and tabpage components, loaded
 * by the web app's start), run by their names in WEB-INF/unieap.tld.
 */
public class TcConfigTagsTest extends EAPTestCase {

    private MockPageContext pc;

    protected void setUp() throws Exception {
        super.setUp();
        getActionServlet();
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setContextPath("/unieap");
        pc = new MockPageContext(getActionServlet().getServletContext(), request, new MockHttpServletResponse());
    }

    /** a TC gives the field its class and the client events of tc.xml */
    public void testInputOfATc() throws Exception {
        String out = TldTags.run("input", TldTags.attrs(new String[] {"tcname", "Number", "name", "amount", "value", "12"}), pc);
        assertTrue(out, out.startsWith("<input  type=\"text\""));
        assertTrue(out, out.indexOf("class=\"NEUInput\"") > 0);
        assertTrue(out, out.indexOf("JSObjName=\"Number\" onblur=\"checkNumber(this)\"") > 0);
        assertTrue(out, out.indexOf("name=\"amount\"") > 0 && out.endsWith(" />"));
    }

    public void testTextAreaAndPasswordTcs() throws Exception {
        String out = TldTags.run("input", TldTags.attrs(new String[] {"tcname", "TextArea", "name", "memo", "value", "a<b"}), pc);
        assertTrue(out, out.startsWith("<textarea ") && out.endsWith(">a&lt;b</textarea>"));
        MockPageContext pc2 = new MockPageContext(pc.getServletContext());
        out = TldTags.run("input", TldTags.attrs(new String[] {"tcname", "Password", "name", "pwd"}), pc2);
        assertTrue(out, out.startsWith("<input  type='password' "));
    }

    /** base includes the style sheet and the scripts of tc-base.xml */
    public void testBase() throws Exception {
        ((MockHttpServletRequest) pc.getRequest()).setServletPath("/taglib/codelist.jsp");
        String out = TldTags.run("base", null, pc);
        // the style sheet comes from the user's topic (the default one here)
        assertTrue(out, out.startsWith("<link  rel=\"stylesheet\" href=\"/unieap/unieap/style/default/UniEAP.css\" type=\"text/css\"></link>"));
        assertTrue(out, out.indexOf("<script  language=javascript src=\"/unieap/js/unieap/Globals.js\"> </script>") > 0);
        assertTrue(out, out.indexOf("/unieap/js/unieap/DatePicker.js") > 0);
    }

    /** on a page that uses TCs, base writes what the resource component's resource.xml gives them */
    public void testBaseOfAPageWithComponents() throws Exception {
        ((MockHttpServletRequest) pc.getRequest()).setServletPath("/taglib/tc.jsp");
        String out = TldTags.run("base", null, pc);
        assertTrue(out, out.startsWith("\n<link rel=\"stylesheet\" href=\"/unieap/unieap/style/default/UniEAP.css\" type=\"text/css\"></link>"));
        assertTrue(out, out.indexOf("<script language=\"JavaScript\" src=\"/unieap/unieap/js/unieap/TC.js\"></script>") > 0);
    }

    /** the container writes the strings container.properties gives for its type */
    public void testContainer() throws Exception {
        Tag panel = TldTags.create("container", TldTags.attrs(new String[] {"type", "panel"}), pc, null);
        panel.doStartTag();
        Tag plain = TldTags.create("container", null, pc, panel);
        plain.doStartTag();
        plain.doEndTag();
        panel.doEndTag();
        assertEquals("<fieldset class=\"panel\"><div class=\"container\"></div></fieldset>", TldTags.output(pc));
    }

    /** html declares the tab page namespace; tabPageBar and page write its elements */
    public void testTabPages() throws Exception {
        Tag html = TldTags.create("html", null, pc, null);
        html.doStartTag();
        Tag bar = TldTags.create("tabPageBar", TldTags.attrs(new String[] {"id", "tabs"}), pc, html);
        bar.doStartTag();
        Tag page = TldTags.create("page", TldTags.attrs(new String[] {"id", "p1", "tabText", "First"}), pc, bar);
        page.doStartTag();
        page.doEndTag();
        bar.doEndTag();
        html.doEndTag();
        String out = TldTags.output(pc);
        assertTrue(out, out.startsWith("<HTML xmlns:tabpage>"));
        assertTrue(out, out.indexOf("tabpage\\:TabPage,tabpage\\:Page{") > 0);
        assertTrue(out, out.indexOf("<tabpage:TabPage id=\"tabs\"") > 0);
        assertTrue(out, out.indexOf("<tabpage:Page id=\"p1\" tabText=\"First\"></tabpage:Page></tabpage:TabPage>") > 0);
        assertTrue(out, out.endsWith("</html>"));
    }
}
