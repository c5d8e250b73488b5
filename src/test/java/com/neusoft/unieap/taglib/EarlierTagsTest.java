package com.neusoft.unieap.taglib;

import com.neusoft.unieap.comp.tree.Trees;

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

    /** the tree tag prints the request's tree under its property, with the tree type set */
    public void testTree() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setContextPath("/unieap");
        MockPageContext pc = new MockPageContext(new MockServletContext(), request);
        Trees trees = new Trees("menu");
        trees.newTree("sys").newTreeNode("users");
        request.setAttribute("menu", trees);
        request.setAttribute("treeData", trees);
        String out = TldTags.run("taglibTree", TldTags.attrs(new String[] {"property", "menu", "type", "checkbox"}), pc);
        assertTrue(out, out.startsWith("<div id=\"div_tree_menu\" style=\"behavior:url(/unieap/htc/unieap/Tree.htc)\" class=\"BaseTree\"nowrap />"));
        assertTrue(out, out.indexOf("<xml id=\"menu\"><Trees id=\"menu\" type=\"checkbox\"><Tree id=\"sys\"><TreeNode id=\"users\"/></Tree></Trees></xml>") > 0);
        out = TldTags.run("taglibTreeData", null, new MockPageContext(new MockServletContext(), request));
        assertTrue(out, out.indexOf("<Tree id=\"sys\">") > 0);
    }
}
