/*
 * Checks the Tree model against a fixed tree built in setUp: root r with children a and b, where a
 * holds a1 and a2. JUnit 3 makes a new TestCase object for each test method, so every test starts
 * from a new Tree with that tree set as its root. The ids helper turns any tree iterator into a
 * list of node ids in visiting order. Those lists can then be compared with assertEquals.
 */
package com.neusoft.unieap.taglib.commontree.tree.impl;

import com.neusoft.unieap.taglib.commontree.tree.itf.ISelectListener;
import com.neusoft.unieap.taglib.commontree.tree.itf.ITree;
import com.neusoft.unieap.taglib.commontree.tree.itf.ITreeIteratorElement;
import com.neusoft.unieap.taglib.commontree.tree.itf.ITreeNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import junit.framework.TestCase;

import org.springframework.mock.web.MockHttpServletRequest;

/**
 * The tree model the tree tag draws: expansion and selection by node id, the relative
 * operations, the visiting order, and the update from request parameters.
 */
public class TreeTest extends TestCase {

    private Tree tree = new Tree();

    protected void setUp() {
        TreeNode root = new TreeNode("r", "Root");
        TreeNode a = new TreeNode("a", "A");
        TreeNode b = new TreeNode("b", "B");
        root.addChild(a);
        root.addChild(b);
        a.addChild(new TreeNode("a1", "A1"));
        a.addChild(new TreeNode("a2", "A2"));
        tree.setRoot(root);
    }

    /**
     * Drains the iterator, casting each element to ITreeIteratorElement, and keeps only its id, so
     * the order of the visit is preserved.
     */
    private List ids(Iterator it) {
        List ids = new ArrayList();
        while (it.hasNext())
            ids.add(((ITreeIteratorElement) it.next()).getId());
        return ids;
    }

    public void testIteratorEntersExpandedNodesOnly() {
        tree.expand("r");
        // The boolean decides whether the root itself is visited: true gives r, a, b. The false
        // call below starts at the root's children and gives a, a1, a2, b.
        assertEquals(Arrays.asList(new String[] {"r", "a", "b"}), ids(tree.iterator(true)));
        tree.expand("a");
        assertEquals(Arrays.asList(new String[] {"a", "a1", "a2", "b"}), ids(tree.iterator(false)));
        // Skipping r and a makes the third element a1, the first child of A.
        Iterator it = tree.iterator(true);
        it.next();
        it.next();
        ITreeIteratorElement a1 = (ITreeIteratorElement) it.next();
        // under the root (the only, so last, child) and A (not last): blank, then a line
        assertEquals(Arrays.asList(new Boolean[] {Boolean.TRUE, Boolean.FALSE}), a1.getIndendationProfile());
        // a1 has its sibling a2 after it, so it is not the last child.
        assertFalse(a1.isLastChild());
    }

    public void testRelativeOperations() {
        // Expands r and every node beneath it, leaves included, so the expanded set holds all five
        // ids.
        tree.expandDescendantsAndSelf("r");
        assertEquals(new HashSet(Arrays.asList(new String[] {"r", "a", "a1", "a2", "b"})), tree.getExpandedNodeIds());
        // Collapses the children of a but leaves a itself expanded, as the next two asserts check.
        tree.collapseChildren("a");
        assertFalse(tree.isExpanded("a1"));
        assertTrue(tree.isExpanded("a"));
        // Selects a2 and its ancestors a and r, but not the sibling b.
        tree.selectAncestorsAndSelf("a2");
        assertEquals(new HashSet(Arrays.asList(new String[] {"a2", "a", "r"})), tree.getSelectIds());
        // The path runs from the root down to the node, so for a2 it is r, a, a2.
        ITreeNode[] path = tree.getNodePath("a2");
        assertEquals("r", path[0].getId());
        assertEquals("a2", path[2].getId());
    }

    public void testSelectionModes() {
        final List events = new ArrayList();
        // Records each id the tree reports as selected, in the order reported.
        tree.addSelectListener(new ISelectListener() {
            public void nodeSelected(ITree t, String id) {
                events.add(id);
            }
        });
        tree.select(new String[] {"a", "b"});
        // a is already selected, so this call adds no event and the list stays a, b.
        tree.select("a");
        // only real changes are told by default
        assertEquals(Arrays.asList(new String[] {"a", "b"}), events);
        // selectOnly replaces the whole selection. Here a is dropped, b is kept and a1 is added.
        tree.selectOnly(new String[] {"b", "a1"});
        assertEquals(new HashSet(Arrays.asList(new String[] {"b", "a1"})), tree.getSelectIds());
        // In single selection mode a new selection drops the earlier ones, leaving only a2.
        tree.setSingleSelectionMode(true);
        tree.select("a2");
        assertEquals(new HashSet(Arrays.asList(new String[] {"a2"})), tree.getSelectIds());
    }

    public void testUpdateFromRequest() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        // Each parameter name starts with the prefix t. given to the updater, and expand=all opens
        // all five nodes.
        request.addParameter("t.expand", "all");
        request.addParameter("t.select", "a1");
        request.addParameter("t.unSelect", "b");
        // b is selected first so that t.unSelect has something to remove. After the update only a1
        // remains.
        tree.select("b");
        new TreeUpdater(request, tree, "t.").update();
        assertEquals(5, tree.getExpandedNodeIds().size());
        assertEquals(new HashSet(Arrays.asList(new String[] {"a1"})), tree.getSelectIds());
        // The updater stores itself as a request attribute named by the prefix plus .TreeUpdater,
        // which doubles the dot here.
        assertTrue(request.getAttribute("t..TreeUpdater") instanceof TreeUpdater);

        request = new MockHttpServletRequest();
        request.addParameter("collapse", "all");
        request.addParameter("select", "a2");
        // An empty prefix makes the updater read the bare parameter names collapse and select.
        TreeUpdater partial = new TreeUpdater(request, tree, "");
        // a partial refresh only expands; the rest of the request is left alone
        partial.setPartyFresh(true);
        partial.update();
        // The collapse and select parameters were not applied: all five nodes stay expanded and a2
        // is not selected.
        assertEquals(5, tree.getExpandedNodeIds().size());
        assertFalse(tree.isSelected("a2"));
        // A normal update of the same request collapses every node and selects a2.
        new TreeUpdater(request, tree, "").update();
        assertTrue(tree.getExpandedNodeIds().isEmpty());
        assertTrue(tree.isSelected("a2"));
    }
}
