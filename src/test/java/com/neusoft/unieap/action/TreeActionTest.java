/*
 * Calls the /tree action's removeTreeFromSession with treeFlag "t1!other", after putting a Tree
 * under t1 and a plain string under other in the session. It checks that the reply is "OK%" in
 * both cases. The two tests show that the session entry holding the Tree is dropped only when
 * remove is "true", and that the string entry is kept.
 */
package com.neusoft.unieap.action;

import com.neusoft.unieap.taglib.commontree.tree.impl.Tree;
import com.neusoft.unieap.test.EAPTestCase;

public class TreeActionTest extends EAPTestCase {

    private void removeTrees(String remove) {
        getSession().setAttribute("t1", new Tree());
        getSession().setAttribute("other", "kept");
        setRequestPathInfo("/tree");
        addRequestParameter("method", "removeTreeFromSession");
        addRequestParameter("remove", remove);
        addRequestParameter("treeFlag", "t1!other");
        actionPerform();
        getResponse();
        // The reply is the same whether or not anything was removed.
        assertEquals("OK%", getMockResponse().getWriterBuffer().toString());
    }

    public void testRemoveTreeFromSessionDropsOnlyTheTrees() {
        removeTrees("true");
        assertNull(getSession().getAttribute("t1"));
        assertEquals("kept", getSession().getAttribute("other"));
    }

    public void testTreesStayWhenRemoveIsNotTrue() {
        removeTrees("false");
        assertNotNull(getSession().getAttribute("t1"));
    }
}
