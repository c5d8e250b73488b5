/*
 * Declares the callbacks through which a common tree tag customizes node objects, display names,
 * node modification, search grouping and relations, partial-load submission and drag-and-drop. It
 * also defines string keys shared with implementers. Its fields are implicitly public static final
 * and are inherited by any implementer, including the abstract adapter.
 */
package com.neusoft.unieap.taglib.commontree.tree.itf;

import com.neusoft.unieap.taglib.commontree.treeTag.TreeComp;

import java.util.List;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * Declares ten methods, all abstract. CommonTreeUserInterfaceAbstractAdapter supplies a default
 * for each one, so an implementer can extend that class rather than write all ten.
 */
public interface ICommonTreeAdditionalCallBack
{

	/**
	 * The five SEARCH_NODE_* values are plain lowercase attribute names. Anything matching against
	 * them depends on the exact text, so renaming a value changes every match.
	 */
	public final static String SEARCH_NODE_TYPE="nodetype";
	
	public final static String SEARCH_NODE_NAME="nodename";
	
	public final static String SEARCH_NODE_TOOLTIP="nodetooltip";
	
	public final static String SEARCH_NODE_VALUE="nodevalue";
	
	public final static String SEARCH_NODE_OBJECT="nodeobject";
	
	/**
	 * The four SPLIT* keys share the UNIEAP_COMMONTREE_ prefix and differ only in their suffix.
	 * SPLITOBJSKEYANDVALUE's text uses SPLITOBJ without the S.
	 */
	public final static String SPLITKEY="UNIEAP_COMMONTREE_SPLITKEY";
	
	public final static String SPLITCONTENT="UNIEAP_COMMONTREE_SPLITCONTENT";
	
	public final static String SPLITOBJS="UNIEAP_COMMONTREE_SPLITOBJS";
	
	public final static String SPLITOBJSKEYANDVALUE="UNIEAP_COMMONTREE_SPLITOBJ_KEYANDVALUE";

    /**
     * 得到节点的实际对象，参数为节点对象的序列化string
     * 
     * @return
     */
    public Object getNodeObject(String nodeObjectString,HttpServletRequest request);
   
    /**
     * 得到自定义的序列ID，若此方法返回为空，则认为不需要按照自定义的序列化ID来进行。
     * 
     * @return
     */
    public String getCustomSequenceId();
    
    /**
     * 得到转换之后的displayName，返回null表示不来进行转换
     * @param displayName
     * @return
     */
    public String getDisplayName(String displayName);
    
    /**
     * 判断是否需要定制，返回true，之后会调用getCustomTreeNodeForModify
     * @return
     */
    public boolean needModify(String nodetype);
    /**
     * 得到整合之后的tree节点，用来为了不同类型节点的相同类型的数据显示
     * @param serverRequest
     * @return
     */
    public ITreeNode getCustomTreeNodeForModify(HttpServletRequest serverRequest);
    
    /**
     * 搜索时得到分组情况
     * @param searchString
     * @param comp
     * @param request
     * @return
     */
    public Map getGroupInfos(String searchString,
			TreeComp comp,ServletRequest request);
    
    /**
     * 得到搜索时通过id 和 name得到的type的信息
     * @param orgid
     * @param orgname
     * @param type
     * @param comp
     * @return
     */
    public String getTypeInfo(String orgid,String orgname,String type,TreeComp comp);
    
    /**
	 * 得到搜索对应的节点以及对应的父子节点
	 * @return
	 */
	public List getSearchRelation(String searchString,TreeComp treecomp,String searchAttribute,String searchType,boolean searchAttr);
	
	/**
	 * 提交部分载入树中节点的展开与载入状态
	 * @param nodeToKey
	 * @param unloadOpenKey
	 * @param unloadCloseKey
	 * @param everOpendNodeKey
	 * @param request
	 * @return
	 */
	public boolean partLoadSubmit(String nodeToKey,String[] unloadOpenKey,String[] unloadCloseKey,String[] everOpendNodeKey,HttpServletRequest request);
	
	/**
	 * 拖拽节点时调用
	 */
	public boolean doDragNode(String followchildrenString,String dragParentId , String originParentId ,String dragedNodeId,HttpServletRequest request);
}
