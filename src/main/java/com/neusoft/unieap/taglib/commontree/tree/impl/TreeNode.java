/*
 * Mutable tree node that keeps a parent link and an ordered child list in step. addChild detaches
 * a child from its previous parent before adding it, and removeChild clears the link only when it
 * points here. The tooltip and the attached object never hold null, since null is stored as an
 * empty string instead. Level is a plain stored value that linking does not update.
 */
package com.neusoft.unieap.taglib.commontree.tree.impl;

import com.neusoft.unieap.taglib.commontree.tree.itf.ITreeNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 树节点的实现
 */
public class TreeNode implements ITreeNode
{
    private String id;
    private String oldId;
    private String name;
    private String value;
    private String type;
    private String toolTip = "";
    private Object object = "";
    private int level;
    private ITreeNode parent;
    private List children = new ArrayList();
    /**
     * Lets hasChildren report true while the child list is still empty.
     */
    private boolean definedHasChildren = false;
    private boolean needCheckBox = true;
    private boolean checkBoxReadOnly = false;

    public TreeNode()
    {
    }

    public TreeNode(String id, String name)
    {
        // The value defaults to the id.
        this(id, name, id);
    }

    public TreeNode(String id, String name, String value)
    {
        this.id = id;
        this.name = name;
        this.value = value;
    }

    public TreeNode(String id, String name, String value, String type, String toolTip)
    {
        this(id, name, value);
        this.type = type;
        // Goes through setToolTip so that a null tooltip is stored as an empty string.
        setToolTip(toolTip);
    }

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getOldId() { return oldId; }

    public void setOldId(String oldId) { this.oldId = oldId; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getValue() { return value; }

    public void setValue(String value) { this.value = value; }

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    public String getToolTip() { return toolTip; }

    /**
     * null作为""保存，显示时不需再判断
     */
    public void setToolTip(String toolTip) { this.toolTip = toolTip == null ? "" : toolTip; }

    public Object getObject() { return object; }

    public void setObject(Object object) { this.object = object == null ? "" : object; }

    public int getLevel() { return level; }

    public void setLevel(int level) { this.level = level; }

    public ITreeNode getParent() { return parent; }

    public void setParent(ITreeNode parent) { this.parent = parent; }

    public List getChildren() { return children; }

    /**
     * 加入子节点，并从原父节点中移出
     */
    public void addChild(ITreeNode child)
    {
        // Detaching from the old parent first means a node built only through addChild sits in at
        // most one parent's list.
        if (child.getParent() != null && child.getParent() != this)
            child.getParent().removeChild(child);
        // Adding an existing child again neither duplicates nor moves it.
        if (!children.contains(child))
            children.add(child);
        child.setParent(this);
    }

    public void addChildTOFirst(ITreeNode child)
    {
        // After the usual attach, the node is moved to index 0, so an existing child moves to the
        // front rather than being duplicated.
        addChild(child);
        children.remove(child);
        children.add(0, child);
    }

    public void removeChild(ITreeNode child)
    {
        // The parent link is cleared only if the child was in this list and still points here;
        // removing a node that is not in the list leaves its parent untouched.
        if (children.remove(child) && child.getParent() == this)
            child.setParent(null);
    }

    public boolean hasChildren()
    {
        return !children.isEmpty() || definedHasChildren;
    }

    public void setDefineHasChildrenByUser(boolean hasChildren) { this.definedHasChildren = hasChildren; }

    public boolean isNeedCheckBox() { return needCheckBox; }

    public void setNeedCheckBox(boolean needCheckBox) { this.needCheckBox = needCheckBox; }

    public boolean isCheckBoxReadOnly() { return checkBoxReadOnly; }

    public void setCheckBoxReadOnly(boolean readOnly) { this.checkBoxReadOnly = readOnly; }

    public String toString() { return name; }
}
