/*
 * Gives default behaviour for the tree callback and part-tree interfaces, so a subclass overrides
 * only the hooks it supports. The query-style hooks return null and needModify returns false,
 * which signals that no customization is supplied. The search-relation, part-tree construction,
 * add, remove, save, part-load submit and drag hooks throw IllegalArgumentException. The class
 * holds no fields and declares Serializable, which its subclasses inherit.
 */
package com.neusoft.unieap.taglib.commontree.tree.impl;

import com.neusoft.unieap.taglib.commontree.tree.itf.ICommonTreeAdditionalCallBack;
import com.neusoft.unieap.taglib.commontree.tree.itf.IConstructPartTree;
import com.neusoft.unieap.taglib.commontree.tree.itf.ITree;
import com.neusoft.unieap.taglib.commontree.tree.itf.ITreeNode;
import com.neusoft.unieap.taglib.commontree.treeTag.TreeComp;
import com.neusoft.unieap.util.I18nUtil;
import com.neusoft.unieap.util.RequestUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * ICommonTreeAdditionalCallBack和IConstructPartTree的默认适配器实现：
 * 查询类方法返回空值，其余操作抛出IllegalArgumentException
 */
public abstract class CommonTreeUserInterfaceAbstractAdapter implements
		ICommonTreeAdditionalCallBack,IConstructPartTree,Serializable
{

	/**
	 * 默认不提供节点对象，返回null
	 */
	public Object getNodeObject(String objectString,
			HttpServletRequest request)
	{
		return null;
	}

	/**
	 * 默认不使用自定义的序列ID，返回null
	 */
	public String getCustomSequenceId()
	{
		return null;
	}

	/**
	 * 默认不进行displayName的转换，返回null
	 */
	public String getDisplayName(String displayname)
	{
		return null;
	}

	
	/**
	 * Returning false for every node type means that, under the interface contract, the null from
	 * getCustomTreeNodeForModify is not requested unless a subclass makes this return true.
	 */
	public boolean needModify(String nodetype)
	{
		return false;
	}

	public ITreeNode getCustomTreeNodeForModify(
			HttpServletRequest request)
	{
		return null;
	}
	
	/**
	 * Returns null, not an empty Map, so code using this default gets no grouping object at all.
	 */
	public Map getGroupInfos(String searchValue,
			TreeComp comp,ServletRequest request)
	{
		return null;
	}
	
	/**
	 * All four arguments are ignored, and null means no type information is supplied.
	 */
	public String getTypeInfo(String hidenParentId,String hidenParentType,String hidenNodeType,TreeComp comp)
	{
		return null;
	}
	
	/**
	 * Builds its message from the first localized fragment, then the literal method name, then the
	 * second fragment; for example, the text reads fragment1 + "getSearchRelation" + fragment2.
	 * Each throwing method below repeats this pattern with its own name.
	 */
	public List getSearchRelation(String searchLevel,
			TreeComp comp, String oper, String type, boolean getParent)
	{
		throw new IllegalArgumentException(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.taglib.commontree.impl.CommonTreeUserInterfaceAbstractAdapter1")+"getSearchRelation"+I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.taglib.commontree.impl.CommonTreeUserInterfaceAbstractAdapter2"));
	}
	
	/**
	 * 默认不支持构造部分树，抛出IllegalArgumentException
	 */
	public ITree constructPartTree(String appointRoot,String searchString,RequestUtil requestUtil)
	{
		throw new IllegalArgumentException(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.taglib.commontree.impl.CommonTreeUserInterfaceAbstractAdapter1")+"constructPartTree"+I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.taglib.commontree.impl.CommonTreeUserInterfaceAbstractAdapter2"));
	}

	/**
	 * Declared to throw Exception, but it throws the unchecked IllegalArgumentException. Overrides
	 * may therefore throw checked exceptions even though this default does not.
	 */
	public void addTreeNode(String nodeID,ITreeNode node,String parentID) throws Exception
	{
		throw new IllegalArgumentException(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.taglib.commontree.impl.CommonTreeUserInterfaceAbstractAdapter1")+"addTreeNode"+I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.taglib.commontree.impl.CommonTreeUserInterfaceAbstractAdapter2"));
	}
	
	
	/**
	 * Unsupported by default; the message names removeTreeNodeAndRelateNode between the two
	 * localized fragments.
	 */
	public void removeTreeNodeAndRelateNode(String someString,String id) throws Exception
	{
		throw new IllegalArgumentException(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.taglib.commontree.impl.CommonTreeUserInterfaceAbstractAdapter1")+"removeTreeNodeAndRelateNode"+I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.taglib.commontree.impl.CommonTreeUserInterfaceAbstractAdapter2"));
	}
	
	
	/**
	 * Unsupported by default; the exception is unchecked despite the broader throws clause.
	 */
	public void saveNode(String id, ITreeNode node,String FollowchildrenString) throws Exception
	{
		throw new IllegalArgumentException(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.taglib.commontree.impl.CommonTreeUserInterfaceAbstractAdapter1")+"saveNode"+I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.taglib.commontree.impl.CommonTreeUserInterfaceAbstractAdapter2"));
	}
	
	
	/**
	 * Throws instead of returning false, so a missing override surfaces as an exception rather
	 * than as an ordinary unsuccessful submit.
	 */
	public boolean partLoadSubmit(String followChildrenString, String[] ohtershow, String[] nochildrenshow, String[] childrenshow,HttpServletRequest request)
	{
		throw new IllegalArgumentException(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.taglib.commontree.impl.CommonTreeUserInterfaceAbstractAdapter1")+"partLoadSubmit"+I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.taglib.commontree.impl.CommonTreeUserInterfaceAbstractAdapter2"));
	}
	
	/**
	 * Throws instead of returning false, so a missing override is not confused with a drag that
	 * was simply rejected.
	 */
	public boolean doDragNode(String followchildren, String nowParentId, String originParent, String dragedNodeId,HttpServletRequest request)
	{
		throw new IllegalArgumentException(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.taglib.commontree.impl.CommonTreeUserInterfaceAbstractAdapter1")+"doDragNode"+I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.taglib.commontree.impl.CommonTreeUserInterfaceAbstractAdapter2"));
	}
}
