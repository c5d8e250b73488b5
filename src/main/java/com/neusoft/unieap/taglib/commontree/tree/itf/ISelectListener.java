/*
 * Callback given the tree and the id of a node that was selected.
 */
package com.neusoft.unieap.taglib.commontree.tree.itf;

/**
 * 树节点选择事件的监听者
 */
public interface ISelectListener
{
    public void nodeSelected(ITree tree, String id);
}
