/*
 * Declares one hook that adjusts a tree node using a parameter map.
 */
package com.neusoft.unieap.taglib.commontree.tree.itf;

import java.util.Map;

public interface ITreeNodeDecorator 
{
    public void decoratorTreeNode(ITreeNode node,Map params);
}
