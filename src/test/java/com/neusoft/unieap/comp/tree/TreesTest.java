/*
 * Builds a Trees model with a labelled top tree, a linked node and a nested tree, and puts it on a
 * mock request. It then runs the taglibTree tag through TldTags and checks the HTML the tag
 * prints.
 */
package com.neusoft.unieap.comp.tree;

import com.neusoft.unieap.taglib.TldTags;

import junit.framework.TestCase;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

/**
 * A tree built as the tree actions build it, shown by the tree tag of WEB-INF/unieap.tld: the tag
 * prints the tree's container and the tree as an XML data island.
 */
public class TreesTest extends TestCase {

    public void testTreeTagPrintsTheBuiltTree() throws Exception {
        Trees trees = new Trees("tree1");
        Tree tree = trees.newTree("aa");
        // The angle brackets come out as &lt; and &gt; in the label attribute.
        tree.addLabel("Main <1>");
        TreeNode node = tree.newTreeNode("aa1");
        node.addLabel("Child");
        node.addLink("http://localhost/child");
        // A tree nested in aa. Its only node gets a title and no label, and only attributes that
        // were set are printed.
        tree.newTree("aa11").newTreeNode("aa111").addTitle("Deep");

        MockHttpServletRequest request = new MockHttpServletRequest();
        // The context path prefixes the Tree.htc behavior URL of the container div.
        request.setContextPath("/unieap");
        request.setAttribute("tree1", trees);
        MockPageContext pc = new MockPageContext(new MockServletContext(), request);
        // property names the request attribute that holds the Trees; type is copied onto the Trees
        // element.
        String out = TldTags.run("taglibTree", TldTags.attrs(new String[] {"property", "tree1", "type", "checkbox"}), pc);

        assertTrue(out, out.startsWith("<div id=\"div_tree_tree1\" style=\"behavior:url(/unieap/htc/unieap/Tree.htc)\""));
        // The index must be above 0 because the data island follows the opening div.
        assertTrue(out, out.indexOf("<xml id=\"tree1\"><Trees id=\"tree1\" type=\"checkbox\">"
                + "<Tree id=\"aa\" label=\"Main &lt;1&gt;\">"
                + "<TreeNode id=\"aa1\" label=\"Child\" link=\"http://localhost/child\"/>"
                + "<Tree id=\"aa11\"><TreeNode id=\"aa111\" title=\"Deep\"/></Tree></Tree></Trees></xml>") > 0);
        assertTrue(out, out.trim().endsWith("</Trees></xml>"));
    }
}
