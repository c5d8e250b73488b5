/*
 * Holds one set of optional "true"/"false" conditions and tests an iterated element against them.
 * TreeRender sets the conditions, calls matchForTree and then releases, reusing a single instance.
 */
package com.neusoft.unieap.taglib.commontree.treeTag;

import com.neusoft.unieap.taglib.commontree.tree.itf.ITreeIteratorElement;

import javax.servlet.ServletRequest;

/**
 * 判断树节点的状态是否符合给定条件("true"/"false"，未设置的条件不判断)，
 * 树的绘制据此选择节点的显示内容。
 */
public class TreeMatch
{
    private ITreeIteratorElement element;
    private ServletRequest request;
    private String matcherClass;
    private String matcherName;
    private String expanded;
    private String hasChildren;
    private String isLastChild;
    private String selected;

    public void setElement(ITreeIteratorElement element) { this.element = element; }

    public void setRequest(ServletRequest request) { this.request = request; }

    public void setMatcherClass(String matcherClass) { this.matcherClass = matcherClass; }

    public void setMatcherName(String matcherName) { this.matcherName = matcherName; }

    public void setExpanded(String expanded) { this.expanded = expanded; }

    public void setHasChildren(String hasChildren) { this.hasChildren = hasChildren; }

    public void setIsLastChild(String isLastChild) { this.isLastChild = isLastChild; }

    public void setSelected(String selected) { this.selected = selected; }

    /**
     * True only when every condition that is set equals the element's state. The checks run in
     * order and stop at the first mismatch, so expanded="true" with a collapsed node fails without
     * reading the other states.
     */
    public boolean matchForTree()
    {
        return matches(expanded, element.isExpanded())
                && matches(hasChildren, element.getNode().hasChildren())
                && matches(isLastChild, element.isLastChild())
                && matches(selected, element.isSelected());
    }

    /**
     * A null condition always passes. Otherwise Boolean.valueOf reads "true" in any letter case as
     * true and every other string, such as "yes", as false, and that result is compared with the
     * state.
     */
    private static boolean matches(String condition, boolean state)
    {
        return condition == null || Boolean.valueOf(condition).booleanValue() == state;
    }

    public void release()
    {
        element = null;
        request = null;
        matcherClass = null;
        matcherName = null;
        expanded = null;
        hasChildren = null;
        isLastChild = null;
        selected = null;
    }
}
