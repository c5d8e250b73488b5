/*
 * Callback given the tree and the id of a node that was unselected.
 */
package com.neusoft.unieap.taglib.commontree.tree.itf;

/**
 * 树节点反选事件的监听者
 */
public interface IUnSelectListener
{
    public void nodeUnSelected(ITree tree, String id);
}
