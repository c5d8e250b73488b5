/*
 * Builds a tree of Ext tags by hand, as a JSP container would: start opens each tag under its
 * parent, and the test ends children before their parents. The output must be one script holding a
 * single Ext.onReady block with the grid, layout, tab and tree code. A second test checks how tab
 * text is escaped for the script.
 */
package com.neusoft.unieap.taglib.ext;

import com.neusoft.unieap.taglib.TldTags;

import javax.servlet.jsp.tagext.Tag;

import junit.framework.TestCase;

import org.springframework.mock.web.MockPageContext;

/**
 * The Ext tags nested in extScript, run by their names in WEB-INF/unieap.tld: each writes its
 * script into the enclosing extScript, which prints it in one Ext.onReady block.
 */
public class ExtTagsTest extends TestCase {

    /**
     * One page context is shared by every tag in a test, so all of them write into the output that
     * TldTags.output reads.
     */
    private MockPageContext pc = TldTags.pageContext();

    /**
     * Creates the named tag with its attributes and parent and calls doStartTag, but leaves
     * doEndTag to the caller so that children can be added first.
     */
    private Tag start(String name, String[] attrs, Tag parent) throws Exception {
        Tag tag = TldTags.create(name, TldTags.attrs(attrs), pc, parent);
        tag.doStartTag();
        return tag;
    }

    public void testGridLayoutTabsAndTree() throws Exception {
        Tag ext = start("extScript", new String[0], null);
        Tag grid = start("grid", new String[] {"gridID", "accounts", "url", "accounts.do", "pageSize", "10"}, ext);
        // The column model is ended straight away inside the grid, before the grid itself ends.
        start("columnModel", new String[] {"header", "Name", "dataIndex", "name", "width", "120"}, grid).doEndTag();
        grid.doEndTag();
        Tag layout = start("layout", new String[] {"id", "main"}, ext);
        Tag region = start("region", new String[] {"target", "center", "title", "Center"}, layout);
        start("contentPanel", new String[] {"id", "cp1", "title", "Panel", "content", "Body"}, region).doEndTag();
        region.doEndTag();
        layout.doEndTag();
        Tag tabs = start("tabPanel", new String[] {"id", "tabs"}, ext);
        start("tabPanelItem", new String[] {"panelItemID", "t1", "panelItemTitle", "First", "panelItemContent", "Hello"}, tabs).doEndTag();
        tabs.doEndTag();
        start("treePanel", new String[] {"id", "tree1", "dataUrl", "tree.do"}, ext).doEndTag();
        ext.doEndTag();
        String out = TldTags.output(pc);
        assertTrue(out, out.startsWith("<script type=\"text/javascript\">"));
        // All the tags' scripts share one Ext.onReady block, so its opening appears exactly once.
        assertEquals(out, 1, count(out, "Ext.onReady(function(){"));
        assertTrue(out, out.indexOf("var accounts_cm = new Ext.grid.ColumnModel(") > 0);
        assertTrue(out, out.indexOf("header : \"Name\",dataIndex : \"name\"") > 0);
        assertTrue(out, out.indexOf("url: 'accounts.do'") > 0);
        assertTrue(out, out.indexOf("pageSize: 10") > 0);
        assertTrue(out, out.indexOf("var main = new Ext.BorderLayout(document.body") > 0);
        // The panel id cp1 becomes the variable added to the center region of the layout main.
        assertTrue(out, out.indexOf("main.add('center',cp1)") > 0 && out.indexOf("cp1.setContent(\"Body\" )") > 0);
        assertTrue(out, out.indexOf("tabs") > 0 && out.indexOf("First") > 0);
        // the tree's loader asks dataUrl for the children of each node id
        assertTrue(out, out.indexOf("tree1.loader.dataUrl = 'tree.do?id='+node.id;") > 0);
        assertTrue(out, out.indexOf("new Ext.tree.AsyncTreeNode(") > 0);
        // its context menu (ext/menu)
        assertTrue(out, out.indexOf(" var menu = new Ext.menu.Menu({\nitems:[") > 0 && out.indexOf("tree1.on('contextmenu', showCtxMenu);") > 0);
    }

    /** an apostrophe or line break in a tab's title or content stays inside the script string */
    public void testTabTextIsEscapedForTheScript() throws Exception {
        Tag ext = start("extScript", new String[0], null);
        Tag tabs = start("tabPanel", new String[] {"id", "tabs"}, ext);
        start("tabPanelItem", new String[] {"panelItemID", "t1", "panelItemTitle", "Today's", "panelItemContent", "<p class='a'>\nHi</p>"}, tabs).doEndTag();
        tabs.doEndTag();
        ext.doEndTag();
        String out = TldTags.output(pc);
        // Each apostrophe is written as \', the line break as \n and </ as <\/, so the text stays
        // inside the quoted string and cannot end the script element.
        assertTrue(out, out.indexOf("tabs.addTab('t1','Today\\'s','<p class=\\'a\\'>\\nHi<\\/p>');") > 0);
    }

    /**
     * Counts occurrences of part, restarting each search one character after the previous match
     * start, so overlapping matches count too. It returns 0 when there is no match.
     */
    private static int count(String s, String part) {
        int n = 0;
        for (int i = s.indexOf(part); i >= 0; i = s.indexOf(part, i + 1))
            n++;
        return n;
    }
}
