package com.neusoft.unieap.taglib.commontab;

import com.neusoft.unieap.taglib.TldTags;

import java.io.File;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

import junit.framework.TestCase;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPageContext;

/**
 * The common tab tags, run by their names in WEB-INF/unieap.tld: each TabPage adds its tab to the
 * enclosing commonTab, which writes the script that creates them and the frame that shows them.
 */
public class CommonTabTagsTest extends TestCase {

    private MockPageContext pc = TldTags.pageContext();

    private void tab(Tag group, String[] attrs) throws Exception {
        Tag page = TldTags.create("TabPage", TldTags.attrs(attrs), pc, group);
        page.doStartTag();
        page.doEndTag();
    }

    public void testTabsOfAGroup() throws Exception {
        ((MockHttpServletRequest) pc.getRequest()).setContextPath("/unieap");
        Tag group = TldTags.create("commonTab", TldTags.attrs(new String[] {"name", "tabs", "width", "600"}), pc, null);
        group.doStartTag();
        tab(group, new String[] {"text", "First", "url", "/taglib/ext.jsp"});
        tab(group, new String[] {"text", "Second", "url", "about:blank", "enabled", "false"});
        group.doEndTag();
        String out = TldTags.output(pc);
        assertTrue(out, out.startsWith("<script type=\"text/javascript\">\nvar tabs;\nfunction tabCreatetabs(objTab,id){"));
        assertTrue(out, out.indexOf("\ttabs.width=600;") > 0);
        assertTrue(out, out.indexOf("\titem.text = \"First\";") > 0);
        assertTrue(out, out.indexOf("\titem.url = \"/unieap/taglib/ext.jsp\";") > 0);
        // a tab without a page keeps its content in the page itself
        assertTrue(out, out.indexOf("item.withoutURL=true;") > 0 && out.indexOf("item.enabled=false;") > 0);
        assertTrue(out, out.indexOf("<div id='temp_content_tabsSecond'  style='display:none;vertical-align:top'>") > 0);
        // the first group on a page starts the tab manager
        assertTrue(out, out.indexOf("tabs.sequence=1;\n\tmanager.addTab(tabs);\nmanager.launch();") > 0);
        assertTrue(out, out.indexOf("<iframe id=\"tabs\" name=\"tabs\"") > 0);
        // the frame's page ships with the web app
        String page = out.substring(out.indexOf("src=\"/unieap/") + 12, out.indexOf("?function=tabCreatetabs&id=tabs\""));
        assertTrue(page, new File("src/main/webapp" + page).isFile());
    }

    public void testGroupWithoutTabs() throws Exception {
        Tag group = TldTags.create("commonTab", TldTags.attrs(new String[] {"name", "tabs"}), pc, null);
        group.doStartTag();
        try {
            group.doEndTag();
            fail();
        } catch (JspException e) {
            assertEquals("TabpageTag:参数不正确!", e.getMessage());
        }
    }
}
