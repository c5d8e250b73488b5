/*
 * Callback told the tree and the node id when a node is expanded.
 */
package com.neusoft.unieap.taglib.commontree.tree.itf;

/**
 * 树节点展开事件的监听者
 */
public interface IExpandListener
{
    public void nodeExpanded(ITree tree, String id);
}
