/*
 * Renders the earlier page, form and tree tags through TldTags on Spring mock page contexts,
 * nesting them by their parent tag and calling start and end in the order a JSP page would. Each
 * test then checks the flushed response text. The plug-in test reads EAPConfig.xml itself, calls
 * two private EAPConfig methods by reflection to get the tabpage values, puts those values into
 * EAPConfig's static fields, and sets the fields back to null in a finally block.
 */
package com.neusoft.unieap.taglib;

import com.neusoft.unieap.comp.tree.Trees;
import com.neusoft.unieap.plugin.EAPConfig;
import com.neusoft.util.DOMTool;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.servlet.jsp.tagext.Tag;

import junit.framework.TestCase;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The earlier page and form tags at the package's top, run by their names in WEB-INF/unieap.tld.
 */
public class EarlierTagsTest extends TestCase {

    /**
     * body is started first and ended last, so its opening and closing text surround the output of
     * the tags nested in it.
     */
    public void testPageTagsRender() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setContextPath("/unieap");
        MockPageContext pc = new MockPageContext(new MockServletContext(), request);
        // The body tag has no parent; the tags below take it as theirs.
        Tag body = TldTags.create("taglibBody", null, pc, null);
        body.doStartTag();
        Tag base = TldTags.create("taglibBase", null, pc, body);
        base.doStartTag();
        base.doEndTag();
        // The attribute pairs give the map property=memo, rows=3.
        Tag area = TldTags.create("textArea", TldTags.attrs(new String[] {"property", "memo", "rows", "3"}), pc, body);
        area.doStartTag();
        area.doEndTag();
        Tag submit = TldTags.create("taglibPolicySubmit", TldTags.attrs(new String[] {"property", "ok", "value", "OK"}), pc, body);
        submit.doStartTag();
        submit.doEndTag();
        body.doEndTag();
        // output flushes the page writer first, so all text written so far is in the response.
        String out = TldTags.output(pc);
        // The output must begin with the body tag's opening, with nothing written before it.
        assertTrue(out, out.startsWith("<body onbeforeunload = removeDataSetFromSession()>"));
        // includes resolve under the context path
        assertTrue(out, out.indexOf("href=\"/unieap/css/UniEAP.css\"") > 0);
        assertTrue(out, out.indexOf("src=\"/unieap/js/unieap/DataWindow.js\"") > 0);
        // The text area carries the property as its name and the rows attribute unchanged.
        assertTrue(out, out.indexOf("<textarea") > 0 && out.indexOf("name=\"memo\"") > 0 && out.indexOf("rows=\"3\"") > 0);
        // the default skin's LayoutPolicy hides the submit button: no layout control is loaded
        assertTrue(out, out.indexOf("type=\"submit\"") < 0);
        // Ending body last puts its closing tag at the very end of the output.
        assertTrue(out, out.endsWith("</body>"));
    }

    /** the tree tag prints the request's tree under its property, with the tree type set */
    public void testTree() throws Exception {
        // The context path "/unieap" is the prefix expected in the htc URL of the tree's div.
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setContextPath("/unieap");
        MockPageContext pc = new MockPageContext(new MockServletContext(), request);
        Trees trees = new Trees("menu");
        // A Trees object "menu" holding tree "sys" with node "users" is the data behind both
        // expected XML strings.
        trees.newTree("sys").newTreeNode("users");
        request.setAttribute("menu", trees);
        // The same Trees object goes under "menu", named by the property attribute, and under
        // "treeData", the name the taglibTreeData tag is expected to read.
        request.setAttribute("treeData", trees);
        // The type attribute comes out as type="checkbox" on the Trees element of the printed XML.
        String out = TldTags.run("taglibTree", TldTags.attrs(new String[] {"property", "menu", "type", "checkbox"}), pc);
        assertTrue(out, out.startsWith("<div id=\"div_tree_menu\" style=\"behavior:url(/unieap/htc/unieap/Tree.htc)\" class=\"BaseTree\"nowrap />"));
        assertTrue(out, out.indexOf("<xml id=\"menu\"><Trees id=\"menu\" type=\"checkbox\"><Tree id=\"sys\"><TreeNode id=\"users\"/></Tree></Trees></xml>") > 0);
        // A fresh page context on the same request, so this output holds only what taglibTreeData
        // writes.
        out = TldTags.run("taglibTreeData", null, new MockPageContext(new MockServletContext(), request));
        assertTrue(out, out.indexOf("<Tree id=\"sys\">") > 0);
    }

    /**
     * filter, taglibHtml, tabPage and taglibPage print what the earlier plug-in plugin.EAPConfig
     * sets up; it is not registered (its init runs the licence check), so the test begins behind
     * the check: it reads WEB-INF/conf/EAPConfig.xml as that init does (filter flag, tabpage).
     */
    public void testTagsOfTheEarlierPlugin() throws Exception {
        // The file that EAPConfig's init reads; the values below come from it, not from a started
        // plug-in.
        Document doc = DOMTool.loadDocumentFromFile(new File("src/main/webapp/WEB-INF/conf/EAPConfig.xml"));
        EAPConfig plugin = new EAPConfig();
        // The "tabpage" component node; the two property values below are looked up under it.
        Node tabpage = (Node) call(plugin, "getComponentNode", new Class[] {Document.class, String.class}, doc, "tabpage");
        Class[] types = {Node.class, String.class};
        set("tabPageXmlNs", call(plugin, "getPropertyValue", types, tabpage, "TABPAGE_XMLNS"));
        set("otherXmlNs", call(plugin, "getPropertyValue", types, tabpage, "OTHER_XMLNS"));
        set("jspFilterFlg", DOMTool.getSingleNodeValue(doc, "JSP_FILTER_FLG"));
        // The try ends in a finally that puts the three static fields back to null for the tests
        // that follow.
        try {
            MockHttpServletRequest request = new MockHttpServletRequest();
            request.setContextPath("/unieap");
            MockPageContext pc = new MockPageContext(new MockServletContext(), request);
            // no one signed in: the filter sends the page to the login page and stops it
            assertEquals(Tag.SKIP_PAGE, TldTags.create("filter", null, pc, null).doEndTag());
            // html is the parent of tabs, and tabs of page, so the tags open and close in that
            // nesting.
            Tag html = TldTags.create("taglibHtml", null, pc, null);
            html.doStartTag();
            Tag tabs = TldTags.create("tabPage", TldTags.attrs(new String[] {"id", "tabs", "style", "width:100%", "selectedIndex", "0"}), pc, html);
            tabs.doStartTag();
            Tag page = TldTags.create("taglibPage", TldTags.attrs(new String[] {"id", "p1", "tabText", "First"}), pc, tabs);
            page.doStartTag();
            page.doEndTag();
            tabs.doEndTag();
            html.doEndTag();
            String out = TldTags.output(pc);
            // The filter wrote to the same page context first, so its redirect script leads the
            // output.
            assertTrue(out, out.startsWith("<script language=\"JavaScript\">  top.location=\"/unieap/html/login.html\"</script>"));
            // The tabpage namespace and the htc behaviour printed by taglibHtml depend on the
            // values set above.
            assertTrue(out, out.indexOf("<HTML xmlns:tabpage >\n<STYLE>\ntabpage\\:TabPage,tabpage\\:Page{\nbehavior:url(/unieap/htc/unieap/TabPage.htc);") > 0);
            // The page element closes inside the tab page, which closes before html's closing tag.
            assertTrue(out, out.endsWith("<tabpage:TabPage id=\"tabs\" style=\"width:100%\" selectedIndex=\"0\">"
                    + "<tabpage:Page id=\"p1\" tabText=\"First\"></tabpage:Page></tabpage:TabPage></html>"));
        } finally {
            set("tabPageXmlNs", null);
            set("otherXmlNs", null);
            set("jspFilterFlg", null);
        }
    }

    /**
     * Looks up a declared method of EAPConfig by name and parameter types, makes it accessible and
     * invokes it on the given instance with exactly the two arguments a and b.
     */
    private static Object call(EAPConfig plugin, String name, Class[] types, Object a, Object b) throws Exception {
        Method m = EAPConfig.class.getDeclaredMethod(name, types);
        m.setAccessible(true);
        return m.invoke(plugin, new Object[] {a, b});
    }

    /**
     * Sets a declared field of EAPConfig on a null target, which works only for a static field;
     * null as value clears it.
     */
    private static void set(String name, Object value) throws Exception {
        Field f = EAPConfig.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
