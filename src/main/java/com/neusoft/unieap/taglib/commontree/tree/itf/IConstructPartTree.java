/*
 * Callbacks for partially loaded trees, keyed by a tree flag: build the part of the tree around a
 * node, and add, remove or save nodes, each of which may throw.
 */
package com.neusoft.unieap.taglib.commontree.tree.itf;

import com.neusoft.unieap.util.RequestUtil;

/**
 * 部分载入树的回调：构造部分树及节点的增删改
 */
public interface IConstructPartTree
{
    public ITree constructPartTree(String treeFlag, String nodeId, RequestUtil requestUtil);

    public void addTreeNode(String treeFlag, ITreeNode node, String parentId) throws Exception;

    public void removeTreeNodeAndRelateNode(String treeFlag, String id) throws Exception;

    public void saveNode(String treeFlag, ITreeNode node, String parentId) throws Exception;
}
