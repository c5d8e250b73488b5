package com.neusoft.unieap.example.commontree;

import com.neusoft.unieap.taglib.TldTags;
import com.neusoft.unieap.test.EAPTestCase;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

/**
 * The view example/commontree/tree.jsp: the tree tag shows the root of COMMON_TREE_EXAMPLE and keeps
 * its settings (naming ConstructPartTreeCallBackImpl) in the session; expanding a node asks
 * /tree.do?method=partyFreshTree, which builds that node's children from the table.
 */
public class CommonTreeExampleTest extends EAPTestCase {

    public void testExpandingANodeReadsItsChildren() throws Exception {
        getActionServlet(); // the web app's start (EAPPlugin: the data source) before the view's query
        MockHttpServletRequest page = new MockHttpServletRequest();
        MockPageContext pc = new MockPageContext(new MockServletContext(), page, new MockHttpServletResponse());
        page.setAttribute("commontree", DataAccess.getRootOnly());
        String out = TldTags.run("tree", TldTags.attrs(new String[] {"tree", "commontree", "scope", "request",
                "mode", "PARTLOAD", "constructPartTreeImpl", ConstructPartTreeCallBackImpl.class.getName()}), pc);
        assertTrue(out, out.indexOf("id='commontreeroot'") > 0);
        getSession().setAttribute("commontree:comp", pc.getSession().getAttribute("commontree:comp"));

        setRequestPathInfo("/tree");
        addRequestParameter("method", "partyFreshTree");
        addRequestParameter("treeFlag", "commontree");
        addRequestParameter("expand", "sales");
        addRequestParameter("nodeDeepandSate", "commontreeroot;true"); // the parent of the expanded node, then its levels
        actionPerform();
        String written = takeWritten();
        assertTrue(written, written.indexOf("id='commontreenorth'") > 0);
    }
}
