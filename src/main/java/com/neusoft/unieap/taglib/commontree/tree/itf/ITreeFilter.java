/*
 * Decides for each iterated element whether the renderer shows it; rejected elements are skipped.
 */
package com.neusoft.unieap.taglib.commontree.tree.itf;

/**
 * 树节点过滤器，不接受的节点不显示
 */
public interface ITreeFilter
{
    public boolean accept(ITree tree, ITreeIteratorElement element);
}
