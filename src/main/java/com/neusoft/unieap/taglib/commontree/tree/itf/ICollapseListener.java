/*
 * Callback told the tree and the node id when a node collapses.
 */
package com.neusoft.unieap.taglib.commontree.tree.itf;

/**
 * 树节点收起事件的监听者
 */
public interface ICollapseListener
{
    public void nodeCollapsed(ITree tree, String id);
}
