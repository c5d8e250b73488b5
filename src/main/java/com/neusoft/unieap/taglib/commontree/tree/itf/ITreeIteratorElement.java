/*
 * Read-only view of one node during tree iteration: the node, its id and name, and whether it is
 * expanded, selected and the last of its siblings.
 */
package com.neusoft.unieap.taglib.commontree.tree.itf;

import java.util.List;

/**
 * 树遍历时的元素：节点及其在树中的状态
 */
public interface ITreeIteratorElement
{
    public ITreeNode getNode();

    public String getId();

    public String getName();

    public boolean isExpanded();

    public boolean isSelected();

    /**
     * 是否是兄弟节点中的最后一个
     */
    public boolean isLastChild();

    /**
     * 各层上级节点是否是最后一个子节点(Boolean)，从上到下，用于画缩进
     */
    public List getIndendationProfile();
}
