package com.neusoft.unieap.taglib.commontree.treeTag;

import com.neusoft.unieap.taglib.TldTags;
import com.neusoft.unieap.taglib.commontree.tree.impl.Tree;
import com.neusoft.unieap.taglib.commontree.tree.impl.TreeNode;

import junit.framework.TestCase;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

/**
 * The tree tag, run by its name in WEB-INF/unieap.tld, on a tree the page keeps in the session:
 * the request's expand/select parameters update it, then only expanded nodes' children are drawn.
 */
public class TreeTagTest extends TestCase {

    private Tree tree = new Tree();
    private MockHttpServletRequest request = new MockHttpServletRequest();
    private MockPageContext pc;

    protected void setUp() {
        TreeNode root = new TreeNode("r", "Root", "rv");
        TreeNode a = new TreeNode("a", "A", "av");
        root.addChild(a);
        root.addChild(new TreeNode("b", "B", "bv"));
        a.addChild(new TreeNode("c", "C", "cv"));
        tree.setRoot(root);
        tree.expand("r");
        request.setContextPath("/unieap");
        pc = new MockPageContext(new MockServletContext(), request, new MockHttpServletResponse());
        pc.getSession().setAttribute("org", tree);
    }

    private String render(String mode) throws Exception {
        return TldTags.run("tree", TldTags.attrs(new String[] {"tree", "org", "scope", "session", "mode", mode,
                "needCheckBox", "true", "jsMethodForOnclick", "clicked", "textOncontextmenu", "menu"}), pc);
    }

    public void testPartLoadDrawsExpandedNodes() throws Exception {
        request.addParameter("expand", "a");
        request.addParameter("select", "c");
        String out = render("PARTLOAD");
        assertTrue(out, out.startsWith("<table id=\"eaptreeforcomm:org\""));
        assertTrue(tree.isExpanded("a") && tree.isSelected("c"));
        // C is drawn under A: a blank column for the root (a last child), a line for A (not last)
        assertTrue(out, out.indexOf("<img border='0' src='/unieap/unieap/images/unieap/eaptree/blankSpace.gif'></td>"
                + "<td><img border='0' src='/unieap/unieap/images/unieap/eaptree/verticalLine.gif'></td><td id='imgNodeTd:orgc'>") > 0);
        assertTrue(out, out.indexOf("id='checkbox:orgc' name='checked_node_org' value='cv'") > 0);
        assertTrue(out, out.indexOf("onclick=baseLeftClick('org','c');clicked('org','c');") > 0);
        assertTrue(out, out.indexOf("<input id='orginitselect' type='hidden' value='c%'/>") > 0);
    }

    public void testCollapsedNodeHidesChildren() throws Exception {
        String out = render("PARTLOAD");
        assertTrue(out, out.indexOf("id='orga'") > 0);
        assertEquals(out, -1, out.indexOf("id='orgc'"));
    }

    public void testAllLoadExpandsEverything() throws Exception {
        String out = render("ALLLOAD");
        assertTrue(out, out.indexOf("id='orgc'") > 0);
        assertTrue(tree.isExpanded("a"));
        // the session keeps the tag's settings for the tree action
        assertNotNull(pc.getSession().getAttribute("org:comp"));
    }

    public void testWrongModeWritesNothing() throws Exception {
        assertEquals("", render("SOMELOAD"));
    }
}
