package com.neusoft.unieap.taglib.commontree.tree.itf;

import com.neusoft.unieap.taglib.commontree.treeTag.TreeComp;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 树接口
 */

public interface ITree extends Serializable
{
    /**
     * 获得树的根节点。
     * 
     * @return 根节点
     */
    public ITreeNode getRoot();

    /**
     * 使用树标签的comp进行内部初始化。
     * 
     * @param comp
     */
    public void initInternal(TreeComp comp);
	
    /**
     * 设置树的根节点。
     * 
     * @param node
     */
    public void setRoot(ITreeNode node);

    /**
     * 根据ID查找节点。
     * 
     * @param id
     *            节点ID。
     * @return 节点。
     */
    public ITreeNode findNode(String id);

    /**
     * 根据ID集合，返回相应的节点集合
     * 
     * @param id_array
     * @return
     */
    public Set findNodes(Set id_array);
    
    /**
     * 节点是否展开
     * 
     * @param id
     * @return
     */
    public boolean isExpanded(String id);

    /**
     * 展开一个节点
     * 
     * @param id
     */
    public void expand(String id);

    /**
     * 展开所有节点
     */
    public void expandAll();

    /**
     * 收起一个节点
     * 
     * @param id
     */
    public void collapse(String id);

    /**
     * 收起所有节点
     */
    public void collapseAll();

    /**
     * 取得所有展开节点
     * 
     * @return
     */
    public Set getExpandedNodes();

    /**
     * 添加展开节点监听者。
     * 
     * @param listener
     */
    public void addExpandListener(IExpandListener listener);

    /**
     * 删除展开节点监听者。
     * 
     * @param listener
     */
    public void removeExpandListener(IExpandListener listener);

    /**
     * 添加收起节点监听者。
     * 
     * @param listener
     */
    public void addCollapseListener(ICollapseListener listener);

    /**
     * 删除收起节点监听者。
     * 
     * @param listener
     */
    public void removeCollapseListener(ICollapseListener listener);

    /**
     * 节点是否选择
     * 
     * @param id
     * @return
     */
    public boolean isSelected(String id);

    /**
     * 选择一个节点
     * 
     * @param id
     */
    public void select(String id);

    /**
     * 选择多个节点
     * 
     * @param ids
     */
    public void select(String[] ids);

    /**
     * 只选择这些节点，其余全部反选
     * 
     * @param ids
     */
    public void selectOnly(String[] ids);


    /**
     * 反选一个节点
     * 
     * @param id
     */
    public void unSelect(String id);

    /**
     * 反选所有节点
     */
    public void unSelectAll();

    /**
     * 取得所有选择节点
     * 
     * @return
     */
    public Set getSelectedNodes();

    /**
     * 添加选择节点监听者。
     * 
     * @param listener
     */
    public void addSelectListener(ISelectListener listener);

    /**
     * 删除选择节点监听者。
     * 
     * @param listener
     */
    public void removeSelectListener(ISelectListener listener);

    /**
     * 添加反选节点监听者。
     * 
     * @param listener
     */
    public void addUnSelectListener(IUnSelectListener listener);

    /**
     * 删除反选节点监听者。
     * 
     * @param listener
     */
    public void removeUnSelectListener(IUnSelectListener listener);

    /**
     * 设置单一选择。
     * 
     * @param singleselect
     */
    public void setSingleSelectionMode(boolean singleselect);

    /**
     * 是否单一选择。
     * 
     * @return
     */
    public boolean isSingleSelectionMode();

    // ////////////////////////// iterator /////////////////////////////////
    /**
     * 树深度优先遍历.
     * 
     * @param withroot
     *            是否遍历根节点
     * @return
     */
    public Iterator iterator(boolean withroot);

    // ////////////////// relative operate /////////////////////////////////
    /**
     * 对数组中节点分别展开
     * 
     * @param ids
     */
    public void expand(String[] ids);

    /**
     * 对数组中节点分别收起
     * 
     * @param ids
     */
    public void collapse(String[] ids);

    /**
     * 对集合中节点分别展开
     * @param ids
     */
    public void expand(Collection ids);

    /**
     * 对集合中节点分别收起
     * @param ids
     */
    public void collapse(Collection ids);
 
    /**
     * 展开亲节点
     * @param id
     */
    public void expandParent(String id);

    /**
     * 收起亲节点
     * @param id
     */
    public void collapseParent(String id);

    /**
     * 展开亲节点及自身
     * @param id
     */
    public void expandParentAndSelf(String id);

    /**
     * 收起亲节点及自身
     * @param id
     */
    public void collapseParentAndSelf(String id);

    /**
     * 展开下级节点
     * @param id
     */
    public void expandChildren(String id);

    /**
     * 收起下级节点
     * @param id
     */
    public void collapseChildren(String id);

    /**
     * 展开下级节点及自身
     * @param id
     */
    public void expandChildrenAndSelf(String id);

    /**
     * 收起下级节点及自身
     * @param id
     */
    public void collapseChildrenAndSelf(String id);

    /**
     * 展开上级节点（不包括自身）
     * @param id
     */
    public void expandAncestors(String id);

    /**
     * 收起上级节点（不包括自身）
     * @param id
     */
    public void collapseAncestors(String id);

    /**
     * 展开上级节点（包括自身）
     * @param id
     */
    public void expandAncestorsAndSelf(String id);

    /**
     * 收起上级节点（包括自身）
     * @param id
     */
    public void collapseAncestorsAndSelf(String id);

    /**
     * 展开所有下级节点（不包括自身）
     * @param id
     */
    public void expandDescendants(String id);

    /**
     * 收起下所有级节点（不包括自身）
     * @param id
     */
    public void collapseDescendants(String id);

    /**
     * 展开所有下级节点（包括自身）
     * @param id
     */
    public void expandDescendantsAndSelf(String id);

    /**
     * 收起所有下级节点（包括自身）
     * @param id
     */
    public void collapseDescendantsAndSelf(String id);

    // select

    /**
     * 对数组中节点分别反选
     * 
     * @param ids
     */
    public void unSelect(String[] ids);

    /**
     * 对集合中节点分别选择
     * @param ids
     */
    public void select(Collection ids);

    /**
     * 对集合中节点分别反选
     * @param ids
     */
    public void unSelect(Collection ids);

    /**
     * 选择所有节点
     */
    public void selectAll();

    /**
     * 选择所有下级节点（不包括自身）
     * @param id
     */
    public void selectDescendants(String id);

    /**
     * 反选所有下级节点（不包括自身）
     * @param id
     */
    public void unSelectDescendants(String id);

    /**
     * 选择所有下级节点（包括自身）
     * @param id
     */
    public void selectDescendantsAndSelf(String id);

    /**
     * 反选所有下级节点（包括自身）
     * @param id
     */
    public void unSelectDescendantsAndSelf(String id);

    /**
     * 选择亲节点
     * @param id
     */
    public void selectParent(String id);

    /**
     * 反选亲节点
     * @param id
     */
    public void unSelectParent(String id);

    /**
     * 选择亲节点及自身
     * @param id
     */
    public void selectParentAndSelf(String id);

    /**
     * 反选亲节点及自身
     * @param id
     */
    public void unSelectParentAndSelf(String id);

    /**
     * 选择上级节点（不包括自身）
     * @param id
     */
    public void selectAncestors(String id);

    /**
     * 反选上级节点（不包括自身）
     * @param id
     */
    public void unSelectAncestors(String id);

    /**
     * 选择上级节点（包括自身）
     * @param id
     */
    public void selectAncestorsAndSelf(String id);

    /**
     * 反选上级节点（包括自身）
     * @param id
     */
    public void unSelectAncestorsAndSelf(String id);

    /**
     * 选择下级节点（不包括自身）
     * @param id
     */
    public void selectChildren(String id);

    /**
     * 反选下级节点（不包括自身）
     * @param id
     */
    public void unSelectChildren(String id);

    /**
     * 选择下级节点（包括自身）
     * @param id
     */
    public void selectChildrenAndSelf(String id);

    /**
     * 反选下级节点（包括自身）
     * @param id
     */
    public void unSelectChildrenAndSelf(String id);

    // //////////////////////// get node path ////////////////////////////
    /**
     * 查找某节点的所有上级节点（包括自身）。
     * 
     * @param id
     * @return
     */
    public ITreeNode[] getNodePath(String id);

    // ////////////////////////// filter ////////////////////////////////////
    /**
     * 设置节点过滤器。
     * 
     * @param filter
     */
    public void setFilter(ITreeFilter filter);

    /**
     * 取得当前节点过滤器。
     * 
     * @return
     */
    public ITreeFilter getFilter();

    /**
     * 当调用节点相关方法时，只有 真正改变节点才fire事件 。
     * @param notifyOnChangeOnly
     */
    public void setNotifyOnChangeOnly(boolean notifyOnChangeOnly);

    /**
     * 返回是否是 真正只改变节点才fire事件。
     * @return
     */
    public boolean isNotifyOnChangeOnly();
    
    /**
     * 得到对应的树标签的comp
     * @return
     */
    public TreeComp getComp();
    
    /**
     * 将当前的comp设置到tree中
     * @param comp
     */
    public void setComp(TreeComp comp);
    
    /**
     * 设置通过类型得到是否是实体节点的信息
     * @param typemapinfo
     */
    public void setReadOnlyTypeMap(Map typemapinfo);
    
    /**
     * 通过type类型得到对应的类型是否是实体类的信息
     * @param type
     * @return
     */
    public Map getReadOnlyTypeMap(String type);
    
    /**
     * Raw Set with no declared element type, so callers must cast each element themselves.
     */
    public Set getSelectIds();
    
    /**
     * Raw Set like getSelectIds. The element type is not fixed by this signature.
     */
    public Set getExpandedNodeIds();
}
