package com.neusoft.unieap.taglib.innertree;

import com.neusoft.unieap.taglib.TldTags;

import java.util.Vector;

import javax.servlet.jsp.tagext.Tag;

import junit.framework.TestCase;

import org.springframework.mock.web.MockPageContext;

/**
 * The selectTree tag, run by its name in WEB-INF/unieap.tld, on tree data the page puts in the
 * request under requestid; the node with ID "root" is the root.
 */
public class SelectTreeTagTest extends TestCase {

    public void testTreeFromRequestData() throws Exception {
        MockPageContext pc = TldTags.pageContext();
        Vector data = new Vector();
        data.add(new TreeData("root", "", "Headquarters", "r", false));
        data.add(new TreeData("2", "root", "Sales", "s", true));
        pc.getRequest().setAttribute("depts", data);
        Tag tag = TldTags.create("selectTree", TldTags.attrs(new String[] {"id", "dept", "requestid", "depts",
                "textBackInput", "deptName", "valueBackInput", "deptId"}), pc, null);
        tag.doStartTag();
        tag.doEndTag();
        String out = TldTags.output(pc);
        assertTrue(out, out.indexOf("onclick=\"showTree_dept(this,'deptName','deptId')\"") > 0);
        // a folder with its one leaf, marked last ("l")
        assertTrue(out, out.indexOf("tree.addFolder(' ','Headquarters','r','0','r');tree.addNode(' ','Sales','s','0','l');tree.endFolder();") > 0);
    }
}
