package com.neusoft.unieap.taglib.commontree.util;

import com.neusoft.unieap.taglib.commontree.tree.itf.ITree;
import com.neusoft.unieap.taglib.commontree.tree.itf.ITreeNode;
import com.neusoft.unieap.taglib.commontree.treeTag.TreeComp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpSession;

/**
 * <p>树工具类</p>
 * @see ITree
 * @see ITreeNode
 */
public class TreeUtil {

    private TreeUtil() {
    }

    /**
     * <p>清除session中TreeData.treeFlag对应的TreePo和TreeComp对象</p>
     * @param treeFlag 要清除树的标识
     * @param session
     */
    public static void clearSessionTreeDataAndCompInformation(String treeFlag, HttpSession session) {
        session.removeAttribute(treeFlag);
        // Tree data is stored under treeFlag and its component under treeFlag + ":comp". A null
        // flag maps to "null:comp".
        session.removeAttribute(new StringBuffer(String.valueOf(treeFlag)).append(":comp").toString());
    }

    /**
     * <p>获得树的的组件信息对象</p>
     * @param treeFlag 树标识
     * @param session 
     * @return TreeComp 树组件对象，包扩树的组件信息
     * @see TreeComp
     */
    public static TreeComp getTreeComp(String treeFlag, HttpSession session) {
        Object obj = session.getAttribute(new StringBuffer(String.valueOf(treeFlag)).append(":comp").toString());
        if (obj == null)
            return null;
        else {
            // A missing attribute or one of another type both give null.
            if (obj instanceof com.neusoft.unieap.taglib.commontree.treeTag.TreeComp)
                return (TreeComp) obj;
            return null;
        }
    }

    /**
     * 计算树的每个节点的深度
     * @param tree
     */
    public static void calculateEveryNodeLevel(ITree tree) {
        ITreeNode root = tree.getRoot();
        // The root is level 0 and its direct children are level 1.
        root.setLevel(0);
        Iterator children = root.getChildren().iterator();
        while (children.hasNext()) {
            ITreeNode node = (ITreeNode) children.next();
            node.setLevel(1);
            calculateAllChildren(node);
        }
    }

    /**
     * 递归计算出所有node下的改所有子孙的深度
     * @param node
     */
    private static void calculateAllChildren(ITreeNode node) {
        if (!node.hasChildren())
            return;
        // A child's level comes from its parent, so the parent's level must be set before it is
        // recursed into.
        int parentLevel = node.getLevel();
        Iterator children = node.getChildren().iterator();
        while (children.hasNext()) {
            ITreeNode nodeChild = (ITreeNode) children.next();
            nodeChild.setLevel(parentLevel + 1);

            calculateAllChildren(nodeChild);
        }
    }


    /**
     * <p>将树名称中的“ ”、“>”、“<”转换成“&nbsp”、“&gt”和“&lt”</p>
     * @param simple  要转化的树名
     * @return String  转化后的树名
     */
    public static String getConvertString(String simple) {
        // replaceAll takes a regex, but these three characters are literal there. The output has
        // no trailing ';', so "a<b" becomes "a&ltb". A null input throws.
        simple = simple.replaceAll(" ", "&nbsp");
        simple = simple.replaceAll(">", "&gt");
        simple = simple.replaceAll("<", "&lt");
        return simple;
    }

    /**
     * 得到所有unexpands节点的所有子孙；
     * isIncludeUnchecked == false，只包括选中的checked子孙;
     * isIncludeUnchecked == true，说明是所有的 选择的checked+未选择的unchecked;
     * @param unexpands
     * @param unList
     * @param tree
     * @param isIncludeUnchecked 是否包括非选中的节点
     */
    public static void getAllOffspring(String[] unexpands, List unList, ITree tree, boolean isIncludeUnchecked) {
        if (unexpands == null)
            return;
        for (int i = 0; i < unexpands.length; i++) {
            String id = unexpands[i];
            // Each listed id is added itself (isFirst is true), followed by its descendants. Ids
            // are never de-duplicated, so overlapping subtrees are collected more than once.
            getSingleOffspring(id, unList, tree, isIncludeUnchecked, true);
        }
    }

    /**
     * 得到一个unexpand节点的所有子孙；
     * isIncludeUnchecked == false，只包括选中的checked子孙;
     * isIncludeUnchecked == true，说明是所有的 选择的checked+未选择的unchecked;
     * @param id
     * @param unList
     * @param tree
     * @param isIncludeUnchecked
     * @param isFirst
     */
    public static void getSingleOffspring(String id, List unList, ITree tree, boolean isIncludeUnchecked, boolean isFirst) {
        Set selected = tree.getSelectIds();
        if (id == null || tree == null)
            return;
        //将第一层unexpands加入
        if (isFirst)
            unList.add(id);
        // An id not found in the tree still stays in the list when isFirst is true, but it
        // contributes no descendants.
        ITreeNode node = tree.findNode(id);
        if (node != null) {
            List children = node.getChildren();
            // Recursion runs through every child, even unselected ones that were not added. A
            // checked grandchild under an unchecked child is therefore still collected.
            for (int i = 0; i < children.size(); i++) {
                ITreeNode childNode = (ITreeNode) children.get(i);
                String tempid = childNode.getId();
                if (selected.contains(tempid))
                    unList.add(tempid);
                else if (isIncludeUnchecked)
                    unList.add(tempid);
                //递归调用，得到所有的子孙
                getSingleOffspring(tempid, unList, tree, isIncludeUnchecked, false);
            }
            return;
        }
    }

    /**
     * 得到并组装所有需要提交的节点ids
     * @param treeFlag
     * @param expands
     * @param unexpandsChanged
     * @param unexpandsUnChanged
     * @param tree
     * @return List
     */
    public static List getAllSubmitNodeIdListWithSomeChildrenSelected(String treeFlag, String expands[], String unexpandsUnChanged[], String unexpandsChanged[],
                                                                      ITree tree) {
        if (tree == null)
            return new ArrayList();
        List list = new ArrayList();
        //缓存中的unexpandsUnChanged的所有子孙中已选中的checked
        getAllOffspring(unexpandsUnChanged, list, tree, false);
        // 本次修改的unexpandsChanged的所有子孙checked+unchecked
        getAllOffspring(unexpandsChanged, list, tree, true);
        // With no expands, only the collected descendants are returned.
        if (expands == null)
            return list;
        for (int i = 0; i < expands.length; i++) {
            list.add(expands[i]);
        }
        return list;
    }

    /**
     * 找出所有新选中节点ID（页面上点击checkbox所有选中节点），即有几个是保存上一次没有被选中的
     * @param tree
     * @param submitlist
     * @return List
     */
    public static List getNewCheckedSubmitIds(ITree tree, List submitlist) {
        return getSomeSubmitIds(tree, submitlist, true);
    }

    /**
     * 找出所有新非选中节点ID（页面上点击checkbox所有非选中节点），即有几个是保存上一次被选中的
     * @param tree
     * @param submitlist
     * @return List
     */
    public static List getNewUnCheckedSubmitIds(ITree tree, List submitlist) {
        return getSomeSubmitIds(tree, submitlist, false);
    }

    /**
     * 比较树中已选中的节点ID与提交的节点ID
     * @param tree
     * @param submitlist
     * @param isNewChecked
     * @return isNewChecked为true时返回提交中原未选中的ID，否则返回原选中但未提交的ID
     */
    private static List getSomeSubmitIds(ITree tree, List submitlist, boolean isNewChecked) {
        Set selected = tree.getSelectIds();
        List clonelist = new ArrayList();
        // This is a plain list difference. For example, with selected {a, b} and submitted [b, c],
        // new checked is [c] and new unchecked is [a].
        if (!isNewChecked) {
            clonelist.addAll(selected);
            clonelist.removeAll(submitlist);
        } else {
            clonelist.addAll(submitlist);
            clonelist.removeAll(selected);

        }
        return clonelist;
    }

}
