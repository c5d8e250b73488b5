/*
 * Keeps the expand and select state of a tree of ITreeNode objects as two ordered sets of node
 * ids, held apart from the nodes themselves. Each bulk operation resolves a node by id and
 * collects related nodes (parent, ancestors, children, descendants or all). It turns them into ids
 * and feeds them one by one to expand, collapse, select or unSelect, which update a set and notify
 * the matching listeners. The iterator walks only into expanded nodes and yields Element views
 * that read the live state. TreeUpdater reads parameter names from the TreeComp held in comp.
 */
package com.neusoft.unieap.taglib.commontree.tree.impl;

import com.neusoft.unieap.taglib.commontree.tree.itf.ICollapseListener;
import com.neusoft.unieap.taglib.commontree.tree.itf.IExpandListener;
import com.neusoft.unieap.taglib.commontree.tree.itf.ISelectListener;
import com.neusoft.unieap.taglib.commontree.tree.itf.ITree;
import com.neusoft.unieap.taglib.commontree.tree.itf.ITreeFilter;
import com.neusoft.unieap.taglib.commontree.tree.itf.ITreeIteratorElement;
import com.neusoft.unieap.taglib.commontree.tree.itf.ITreeNode;
import com.neusoft.unieap.taglib.commontree.tree.itf.IUnSelectListener;
import com.neusoft.unieap.taglib.commontree.treeTag.TreeComp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 树的实现：节点的展开与选择状态按节点ID保存
 */
public class Tree implements ITree
{
    private ITreeNode root;
    /**
     * Holds ids, not nodes, in insertion order; findNodes turns them back into nodes when needed.
     */
    private Set expanded = new LinkedHashSet();
    /**
     * Selected node ids, kept in the same way as expanded.
     */
    private Set selected = new LinkedHashSet();
    private List expandListeners = new ArrayList();
    private List collapseListeners = new ArrayList();
    private List selectListeners = new ArrayList();
    private List unSelectListeners = new ArrayList();
    private boolean singleSelectionMode = false;
    /**
     * When true, which is the default, listeners fire only if a set actually changed. When false,
     * every call with a non-null id fires them, even for a node that is already expanded or
     * selected.
     */
    private boolean notifyOnChangeOnly = true;
    private ITreeFilter filter;
    private TreeComp comp;
    private Map readOnlyTypeMap = new HashMap();

    public ITreeNode getRoot() { return root; }

    public void setRoot(ITreeNode node) { this.root = node; }

    public void initInternal(TreeComp comp) { this.comp = comp; }

    public TreeComp getComp() { return comp; }

    public void setComp(TreeComp comp) { this.comp = comp; }

    public ITreeNode findNode(String id)
    {
        // A null id returns null before the search, since find calls id.equals.
        return id == null ? null : find(root, id);
    }

    /**
     * Searches depth-first, visiting a parent before its children, and returns the first node
     * whose id matches. With duplicate ids the node met first wins, and a null root yields null.
     */
    private ITreeNode find(ITreeNode node, String id)
    {
        if (node == null) return null;
        if (id.equals(node.getId())) return node;
        for (Iterator it = node.getChildren().iterator(); it.hasNext();)
        {
            ITreeNode found = find((ITreeNode) it.next(), id);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Ids with no matching node are skipped, so the result may be smaller than the input; order
     * follows the input set's iteration order.
     */
    public Set findNodes(Set ids)
    {
        Set result = new LinkedHashSet();
        for (Iterator it = ids.iterator(); it.hasNext();)
        {
            ITreeNode node = findNode((String) it.next());
            if (node != null) result.add(node);
        }
        return result;
    }

    // ////////////////////////// expand / collapse //////////////////////////

    public boolean isExpanded(String id) { return expanded.contains(id); }

    public void expand(String id)
    {
        if (id == null) return;
        // add returns false for an id already present, which suppresses the event under
        // notifyOnChangeOnly; remove in collapse works the same way.
        boolean changed = expanded.add(id);
        if (changed || !notifyOnChangeOnly)
            for (Iterator it = expandListeners.iterator(); it.hasNext();)
                ((IExpandListener) it.next()).nodeExpanded(this, id);
    }

    public void collapse(String id)
    {
        if (id == null) return;
        boolean changed = expanded.remove(id);
        if (changed || !notifyOnChangeOnly)
            for (Iterator it = collapseListeners.iterator(); it.hasNext();)
                ((ICollapseListener) it.next()).nodeCollapsed(this, id);
    }

    public void expandAll() { expand(ids(all())); }

    /**
     * Iterates over a copy because collapse removes each id from expanded while it loops.
     */
    public void collapseAll() { collapse(new ArrayList(expanded)); }

    public Set getExpandedNodes() { return findNodes(expanded); }

    /**
     * Returns the internal set itself, so a caller that changes it changes the tree's state
     * without any listener being told.
     */
    public Set getExpandedNodeIds() { return expanded; }

    public void expand(String[] ids) { if (ids != null) expand(Arrays.asList(ids)); }

    public void collapse(String[] ids) { if (ids != null) collapse(Arrays.asList(ids)); }

    public void expand(Collection ids) { for (Iterator it = ids.iterator(); it.hasNext();) expand((String) it.next()); }

    public void collapse(Collection ids) { for (Iterator it = ids.iterator(); it.hasNext();) collapse((String) it.next()); }

    public void expandParent(String id) { expand(ids(parent(id))); }

    public void collapseParent(String id) { collapse(ids(parent(id))); }

    /**
     * Example: for node C with parent B, the ids passed are [C, B], because self puts the node
     * before its parent.
     */
    public void expandParentAndSelf(String id) { expand(ids(self(id, parent(id)))); }

    public void collapseParentAndSelf(String id) { collapse(ids(self(id, parent(id)))); }

    public void expandChildren(String id) { expand(ids(children(id))); }

    public void collapseChildren(String id) { collapse(ids(children(id))); }

    public void expandChildrenAndSelf(String id) { expand(ids(self(id, children(id)))); }

    public void collapseChildrenAndSelf(String id) { collapse(ids(self(id, children(id)))); }

    /**
     * Ancestors run from the nearest parent up to the root.
     */
    public void expandAncestors(String id) { expand(ids(ancestors(id))); }

    public void collapseAncestors(String id) { collapse(ids(ancestors(id))); }

    public void expandAncestorsAndSelf(String id) { expand(ids(self(id, ancestors(id)))); }

    public void collapseAncestorsAndSelf(String id) { collapse(ids(self(id, ancestors(id)))); }

    /**
     * Descendants exclude the node itself and come in depth-first order.
     */
    public void expandDescendants(String id) { expand(ids(descendants(id))); }

    public void collapseDescendants(String id) { collapse(ids(descendants(id))); }

    public void expandDescendantsAndSelf(String id) { expand(ids(self(id, descendants(id)))); }

    public void collapseDescendantsAndSelf(String id) { collapse(ids(self(id, descendants(id)))); }

    public void addExpandListener(IExpandListener listener) { expandListeners.add(listener); }

    public void removeExpandListener(IExpandListener listener) { expandListeners.remove(listener); }

    public void addCollapseListener(ICollapseListener listener) { collapseListeners.add(listener); }

    public void removeCollapseListener(ICollapseListener listener) { collapseListeners.remove(listener); }

    // ////////////////////////// select //////////////////////////

    public boolean isSelected(String id) { return selected.contains(id); }

    /**
     * 单选模式下先反选其余节点
     */
    public void select(String id)
    {
        if (id == null) return;
        // Every other selected id is unselected first, so unselect listeners fire before the
        // select listener. For example, with {a, b} selected, select(c) unselects a, then b, then
        // selects c.
        if (singleSelectionMode)
        {
            List others = new ArrayList(selected);
            others.remove(id);
            unSelect(others);
        }
        boolean changed = selected.add(id);
        if (changed || !notifyOnChangeOnly)
            for (Iterator it = selectListeners.iterator(); it.hasNext();)
                ((ISelectListener) it.next()).nodeSelected(this, id);
    }

    public void unSelect(String id)
    {
        if (id == null) return;
        boolean changed = selected.remove(id);
        if (changed || !notifyOnChangeOnly)
            for (Iterator it = unSelectListeners.iterator(); it.hasNext();)
                ((IUnSelectListener) it.next()).nodeUnSelected(this, id);
    }

    public void select(String[] ids) { if (ids != null) select(Arrays.asList(ids)); }

    public void unSelect(String[] ids) { if (ids != null) unSelect(Arrays.asList(ids)); }

    public void select(Collection ids) { for (Iterator it = ids.iterator(); it.hasNext();) select((String) it.next()); }

    /**
     * Iterates over a copy, so passing the selected set itself, as getSelectIds returns it, does
     * not change the collection being looped over.
     */
    public void unSelect(Collection ids) { for (Iterator it = new ArrayList(ids).iterator(); it.hasNext();) unSelect((String) it.next()); }

    /**
     * Example: with {a, b} selected, selectOnly([b, c]) unselects a, then selects b (no event
     * under notifyOnChangeOnly, since b is already in) and then c. A null array clears the whole
     * selection.
     */
    public void selectOnly(String[] ids)
    {
        List keep = ids == null ? Collections.EMPTY_LIST : Arrays.asList(ids);
        List others = new ArrayList(selected);
        others.removeAll(keep);
        unSelect(others);
        select(keep);
    }

    /**
     * In single selection mode each select drops the one before, so only the last node of all()
     * (root first, then depth-first) stays selected.
     */
    public void selectAll() { select(ids(all())); }

    public void unSelectAll() { unSelect(new ArrayList(selected)); }

    public Set getSelectedNodes() { return findNodes(selected); }

    /**
     * The live internal set, as with getExpandedNodeIds.
     */
    public Set getSelectIds() { return selected; }

    public void selectDescendants(String id) { select(ids(descendants(id))); }

    public void unSelectDescendants(String id) { unSelect(ids(descendants(id))); }

    public void selectDescendantsAndSelf(String id) { select(ids(self(id, descendants(id)))); }

    public void unSelectDescendantsAndSelf(String id) { unSelect(ids(self(id, descendants(id)))); }

    public void selectParent(String id) { select(ids(parent(id))); }

    public void unSelectParent(String id) { unSelect(ids(parent(id))); }

    public void selectParentAndSelf(String id) { select(ids(self(id, parent(id)))); }

    public void unSelectParentAndSelf(String id) { unSelect(ids(self(id, parent(id)))); }

    public void selectAncestors(String id) { select(ids(ancestors(id))); }

    public void unSelectAncestors(String id) { unSelect(ids(ancestors(id))); }

    public void selectAncestorsAndSelf(String id) { select(ids(self(id, ancestors(id)))); }

    public void unSelectAncestorsAndSelf(String id) { unSelect(ids(self(id, ancestors(id)))); }

    public void selectChildren(String id) { select(ids(children(id))); }

    public void unSelectChildren(String id) { unSelect(ids(children(id))); }

    public void selectChildrenAndSelf(String id) { select(ids(self(id, children(id)))); }

    public void unSelectChildrenAndSelf(String id) { unSelect(ids(self(id, children(id)))); }

    public void addSelectListener(ISelectListener listener) { selectListeners.add(listener); }

    public void removeSelectListener(ISelectListener listener) { selectListeners.remove(listener); }

    public void addUnSelectListener(IUnSelectListener listener) { unSelectListeners.add(listener); }

    public void removeUnSelectListener(IUnSelectListener listener) { unSelectListeners.remove(listener); }

    public void setSingleSelectionMode(boolean singleselect) { this.singleSelectionMode = singleselect; }

    public boolean isSingleSelectionMode() { return singleSelectionMode; }

    // ////////////////////////// iterator //////////////////////////

    /**
     * 深度优先遍历，只进入展开节点的子节点
     */
    public Iterator iterator(boolean withroot)
    {
        // Builds the whole list on each call, so the returned iterator does not follow later
        // expand or collapse calls, though each Element reads its state live.
        List elements = new ArrayList();
        if (root == null) return elements.iterator();
        // Without the root, the root's children are listed even when the root is not expanded,
        // starting with an empty profile.
        if (withroot)
            visit(root, true, new ArrayList(), elements);
        else
            visitChildren(root, new ArrayList(), elements);
        return elements.iterator();
    }

    private void visit(ITreeNode node, boolean last, List profile, List elements)
    {
        // The node is always listed; only whether its children are listed depends on its expand
        // state.
        elements.add(new Element(node, last, profile));
        if (!isExpanded(node.getId())) return;
        // Each child level gets a copy of the profile plus one Boolean telling whether this node
        // was a last child. Example: root R with children A and B, with R and A expanded and A
        // holding A1, walked with the root, yields R [], A [true], A1 [true, false], B [true].
        List childProfile = new ArrayList(profile);
        childProfile.add(Boolean.valueOf(last));
        visitChildren(node, childProfile, elements);
    }

    private void visitChildren(ITreeNode node, List profile, List elements)
    {
        List children = node.getChildren();
        // Siblings share one profile list instance, so changing it through one Element would
        // change it for all of them.
        for (int i = 0; i < children.size(); i++)
            visit((ITreeNode) children.get(i), i == children.size() - 1, profile, elements);
    }

    /**
     * Gives one iterator position; isExpanded and isSelected ask the tree at call time rather than
     * at iteration time.
     */
    private class Element implements ITreeIteratorElement
    {
        private ITreeNode node;
        private boolean last;
        private List profile;

        Element(ITreeNode node, boolean last, List profile)
        {
            this.node = node;
            this.last = last;
            this.profile = profile;
        }

        public ITreeNode getNode() { return node; }

        public String getId() { return node.getId(); }

        public String getName() { return node.getName(); }

        public boolean isExpanded() { return Tree.this.isExpanded(node.getId()); }

        public boolean isSelected() { return Tree.this.isSelected(node.getId()); }

        public boolean isLastChild() { return last; }

        public List getIndendationProfile() { return profile; }
    }

    // ////////////////////////// path / filter //////////////////////////

    public ITreeNode[] getNodePath(String id)
    {
        // self gives the node followed by its ancestors up to the root. Reversing puts the root
        // first and the node last, and an unknown id gives an empty array.
        List path = self(id, ancestors(id));
        Collections.reverse(path);
        return (ITreeNode[]) path.toArray(new ITreeNode[path.size()]);
    }

    public void setFilter(ITreeFilter filter) { this.filter = filter; }

    public ITreeFilter getFilter() { return filter; }

    public void setNotifyOnChangeOnly(boolean notifyOnChangeOnly) { this.notifyOnChangeOnly = notifyOnChangeOnly; }

    public boolean isNotifyOnChangeOnly() { return notifyOnChangeOnly; }

    public void setReadOnlyTypeMap(Map typemapinfo) { this.readOnlyTypeMap = typemapinfo; }

    public Map getReadOnlyTypeMap(String type) { return readOnlyTypeMap; }

    // ////////////////////////// helpers: node lists //////////////////////////

    private List parent(String id)
    {
        // Holds at most one node, and is empty for an unknown id or for the root.
        List list = new ArrayList();
        ITreeNode node = findNode(id);
        if (node != null && node.getParent() != null) list.add(node.getParent());
        return list;
    }

    private List ancestors(String id)
    {
        List list = new ArrayList();
        ITreeNode node = findNode(id);
        for (ITreeNode p = node == null ? null : node.getParent(); p != null; p = p.getParent())
            list.add(p);
        return list;
    }

    private List children(String id)
    {
        ITreeNode node = findNode(id);
        // Copies the list, so later changes to the node's own child list do not reach callers.
        return node == null ? new ArrayList() : new ArrayList(node.getChildren());
    }

    private List descendants(String id)
    {
        List list = new ArrayList();
        collect(findNode(id), list);
        return list;
    }

    /**
     * Root first, then every other node depth-first; empty when there is no root.
     */
    private List all()
    {
        List list = new ArrayList();
        if (root != null)
        {
            list.add(root);
            collect(root, list);
        }
        return list;
    }

    private void collect(ITreeNode node, List list)
    {
        if (node == null) return;
        for (Iterator it = node.getChildren().iterator(); it.hasNext();)
        {
            ITreeNode child = (ITreeNode) it.next();
            list.add(child);
            collect(child, list);
        }
    }

    /**
     * 节点自身加在列表最前
     */
    private List self(String id, List nodes)
    {
        // Prepends to the given list and returns that same list, changing the caller's list in
        // place.
        ITreeNode node = findNode(id);
        if (node != null) nodes.add(0, node);
        return nodes;
    }

    private static List ids(List nodes)
    {
        // Keeps node order, so ids reach expand or select in the order the nodes were collected.
        List ids = new ArrayList();
        for (Iterator it = nodes.iterator(); it.hasNext();)
            ids.add(((ITreeNode) it.next()).getId());
        return ids;
    }
}
