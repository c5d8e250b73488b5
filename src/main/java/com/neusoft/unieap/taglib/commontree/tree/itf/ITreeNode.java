/*
 * Serializable tree node holding its id, previous id, display fields, an attached object, level,
 * parent and child list. The renderers read these to build each node's HTML attributes and icons.
 */
package com.neusoft.unieap.taglib.commontree.tree.itf;

import java.io.Serializable;
import java.util.List;

/**
 * 树节点接口
 */
public interface ITreeNode extends Serializable
{
    public String getId();

    public void setId(String id);

    /**
     * 节点修改前的ID
     */
    public String getOldId();

    public void setOldId(String oldId);

    public String getName();

    public void setName(String name);

    public String getValue();

    public void setValue(String value);

    public String getType();

    public void setType(String type);

    public String getToolTip();

    public void setToolTip(String toolTip);

    /**
     * 节点附带的对象
     */
    public Object getObject();

    public void setObject(Object object);

    /**
     * Written out as the level attribute of each rendered node div.
     */
    public int getLevel();

    public void setLevel(int level);

    /**
     * Null for the top node; the renderers then write "null" as the parent id.
     */
    public ITreeNode getParent();

    public void setParent(ITreeNode parent);

    /**
     * 子节点列表(ITreeNode)
     */
    public List getChildren();

    public void addChild(ITreeNode child);

    /**
     * 加为第一个子节点
     */
    public void addChildTOFirst(ITreeNode child);

    public void removeChild(ITreeNode child);

    /**
     * 有子节点，或由用户指定为有子节点(部分载入时)
     */
    public boolean hasChildren();

    public void setDefineHasChildrenByUser(boolean hasChildren);

    /**
     * When false, renderers still write the checkbox but disabled and hidden. When true, a
     * selected node's checkbox is pre-checked.
     */
    public boolean isNeedCheckBox();

    public void setNeedCheckBox(boolean needCheckBox);

    public boolean isCheckBoxReadOnly();

    public void setCheckBoxReadOnly(boolean readOnly);
}
