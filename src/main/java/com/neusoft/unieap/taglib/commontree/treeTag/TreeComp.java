/*
 * Captures a tree tag's attributes in a serializable settings object that rendering code reads for
 * each node. The constructor copies the attributes, then tries to instantiate the class named by
 * constructPartTreeImpl, first as a construct callback and then as an additional callback. When
 * the additional callback exists, it supplies a map of GroupInfo entries keyed by node id or node
 * type. The per-node folder getters consult that map first and fall back to the tag-wide strings
 * when it gives nothing. getTextClass can swap the text class for a read-only class looked up from
 * the tree.
 */
package com.neusoft.unieap.taglib.commontree.treeTag;

import com.neusoft.unieap.taglib.commontree.tree.itf.ICommonTreeAdditionalCallBack;
import com.neusoft.unieap.taglib.commontree.tree.itf.IConstructPartTree;
import com.neusoft.unieap.taglib.commontree.tree.itf.ITree;
import com.neusoft.unieap.taglib.commontree.tree.itf.ITreeNode;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletRequest;


public class TreeComp implements Serializable {

	
	public String getConstructPartTreeImpl() {
		return constructPartTreeImpl;
	}
	public void setConstructPartTreeImpl(String constructPartTree) {
		this.constructPartTreeImpl = constructPartTree;
	}
	
	/**
	 * All attributes are copied before getGroupInfos is called, so the callback receives this
	 * object with its fields already filled even though construction has not finished.
	 */
	public TreeComp(TreeTag tag, ServletRequest request) {
		tree=tag.getTree();
		mode=tag.getMode();
		node=tag.getNode();
		paramPrefix=tag.getParamPrefix();
		readOnly=tag.getReadOnly();
		expandParam = tag.getExpandParam();
		collapseParam=tag.getCollapseParam();
		expandAllParam=tag.getExpandAllParam();
		collapseAllParam=tag.getCollapseAllParam();
		selectParam=tag.getSelectParam();
		selectOnlyParam=tag.getSelectOnlyParam();
		unselectParam=tag.getUnselectParam();
		includeRootNode=tag.getIncludeRootNode();
		scope = tag.getScope();
		needCheckBox = tag.getNeedCheckBox();		
		verticalLineContent = tag.getVerticalLineContent();
		blankSpaceContent = tag.getBlankSpaceContent();
		closedFolderContent = tag.getClosedFolderContent();
		openFolderContent = tag.getOpenFolderContent();
		collapsedMidNodeContent = tag.getCollapsedMidNodeContent();		
		expandedMidNodeContent = tag.getExpandedMidNodeContent();
		noChildrenMidNodeContent = tag.getNoChildrenMidNodeContent();
		noChildrenLastNodeContent = tag.getNoChildrenLastNodeContent();
		nonFolderContent = tag.getNonFolderContent();
		collapsedLastNodeContent = tag.getCollapsedLastNodeContent();
		expandedLastNodeContent = tag.getExpandedLastNodeContent();
		style = tag.getStyle();
		textClass = tag.getTextClass();
		textOncontextmenu=tag.getTextOncontextmenu();
		constructPartTreeImpl=tag.getConstructPartTreeImpl();
		treeWidth=tag.getTreeWidth();
		treeHeight=tag.getTreeHeight();
		jsMethodForOnclick=tag.getJsMethodForOnclick();
		checkboxLoagical=tag.getCheckboxLogical();
		construct=createCallBackImp(tag.getConstructPartTreeImpl());
		// This call must come after construct is assigned on the previous line, because
		// createadditionalCallBackImp reuses that instance when it also implements the additional
		// interface; swapped, the reuse check would see null and a second instance would be
		// created.
		this.additionalConstruct=createadditionalCallBackImp(tag.getConstructPartTreeImpl());
		this.needCalculateLevel=tag.isNeedCalculateLevel();
		// groupInfos stays null when no additional callback could be created.
		if(this.additionalConstruct!=null){
			groupInfos=this.additionalConstruct.getGroupInfos(tree,this,request);
		}
	}

	/**
	 * Keys are node ids or node types. Only values that are GroupInfo are used by
	 * getAvailableGroupInfo; other value types are ignored.
	 */
	private Map groupInfos=null;
	public Map getGroupInfos() {
		// A new empty map is returned on each call in this case, so entries put into it are not
		// kept.
		if(groupInfos==null) return new HashMap();
		return groupInfos;
	}

	private ICommonTreeAdditionalCallBack additionalConstruct=null;
	/**
	 * When construct also implements ICommonTreeAdditionalCallBack, that same object is returned.
	 * Otherwise a new instance of the class is created. A null or unknown class name, a failing
	 * constructor or a failed cast all give null, because every exception is caught.
	 */
	private ICommonTreeAdditionalCallBack createadditionalCallBackImp(String classname){
		if(construct!=null && construct instanceof ICommonTreeAdditionalCallBack){
			return (ICommonTreeAdditionalCallBack)construct;
		}
		try{
			return (ICommonTreeAdditionalCallBack)Class.forName(classname).newInstance();
		}catch(Exception e){
			return null;
		}
	}
	private IConstructPartTree createCallBackImp(String classname){
		// A null name returns null directly. Any reflection or cast failure also returns null, so
		// a callback that cannot be created produces no error.
		if(classname==null) return null;
		try{
			return (IConstructPartTree)Class.forName(classname).newInstance();
		}catch(Exception e){
			return null;
		}
		
	}
	
	protected boolean needCalculateLevel=false;
	private IConstructPartTree construct=null;
	private String constructPartTreeImpl=null;
	private String tree = "";

	private String readOnly = null;	
	private String node = null;

	private String mode = null;
	/**
	 * Not filled by the constructor; it stays null until setSelectForModel2 is called.
	 */
	private Map selectForModel2 = null;
	private String paramPrefix = null;

	
	private String expandParam  = null;
	private String collapseParam   = null;
	private String expandAllParam   = null;
	private String collapseAllParam   = null;
	
	private String selectParam   = null;

	private String selectOnlyParam   = null;

	private String unselectParam   = null;
	private String includeRootNode  =  null;
	private String scope  = null;
	/**
	 * matcherClass and matcherName are not copied from the tag; only their setters fill them.
	 */
	private String matcherClass  = null;
	private String matcherName  = null;
	private String needCheckBox = null;
	private String verticalLineContent = null; 
	private String blankSpaceContent = null;
	private String closedFolderContent = null;
	private String openFolderContent = null;
	private String collapsedMidNodeContent = null;
	private String expandedMidNodeContent = null;
	private String noChildrenMidNodeContent = null;
	private String noChildrenLastNodeContent = null;
	private String nonFolderContent = null;
	private String collapsedLastNodeContent = null;
	private String expandedLastNodeContent = null;

	private String style  = null;
	private String textClass  = null;
	/**
	 * Unlike textOncontextmenu, this field is not copied from the tag in the constructor.
	 */
	private String textOnclick  = null;
	private String textOncontextmenu  = null;
	private String treeWidth = null;
	private String treeHeight = null;
	private String jsMethodForOnclick=null;
	private String checkboxLoagical=null;
	
	
	public String getBlankSpaceContent() {
		return blankSpaceContent;
	}
	public void setBlankSpaceContent(String blankSpaceContent) {
		this.blankSpaceContent = blankSpaceContent;
	}
	/**
	 * Maps a GroupInfo content-type constant to the matching string of the node's GroupInfo.
	 * Returns null when no GroupInfo applies or when contentType is none of the three constants. A
	 * GroupInfo whose string was never set gives an empty string rather than null.
	 */
	private String getSomeContentFromGroupInfos(ITreeNode node,int contentType){
		GroupInfo groupinfo=getAvailableGroupInfo(node);
		if(groupinfo!=null){
			switch(contentType){
				case GroupInfo.CONTENTTYPE_CLOSEFOLDER:
					return groupinfo.getCloseFoler();
				case GroupInfo.CONTENTTYPE_NONEFOLDER:
					return groupinfo.getNoneFolder();
				case GroupInfo.CONTENTTYPE_OPENFOLDER:
					return groupinfo.getOpenFolder();
			}
		}
		return null;
	}
	/**
	 * An entry keyed by the node's id takes priority over one keyed by its type. Example: with
	 * entries for id "n1" and type "dept", node n1 of type dept gets the id entry, while node n2
	 * of type dept gets the type entry. The type lookup is skipped when the node's type is null.
	 */
	private GroupInfo getAvailableGroupInfo(ITreeNode node){
		if(groupInfos==null) return null;
		Object obj_ID=groupInfos.get(node.getId());
		Object obj_TYPE=null;
		if(node.getType()!=null) obj_TYPE=groupInfos.get(node.getType());
		if(obj_ID!=null && obj_ID instanceof GroupInfo)
			return (GroupInfo)obj_ID;
		if(obj_TYPE!=null && obj_TYPE instanceof GroupInfo)
			return (GroupInfo)obj_TYPE;
		return null;
		
	}
	/**
	 * Both a null and an empty group string fall back to the tag-wide closedFolderContent, so a
	 * GroupInfo can override only some of its three icons.
	 */
	public String getClosedFolderContent(ITreeNode node) {
		String content=getSomeContentFromGroupInfos(node,GroupInfo.CONTENTTYPE_CLOSEFOLDER);
		if(content!=null && !content.equals("")){
			return content;
		}else{
			return closedFolderContent;
		}
	}

	public void setClosedFolderContent(String closedFolderContent) {
		this.closedFolderContent = closedFolderContent;
	}

	public String getCollapseAllParam() {
		return collapseAllParam;
	}

	public void setCollapseAllParam(String collapseAllParam) {
		this.collapseAllParam = collapseAllParam;
	}

	/**
	 * Unlike the three folder getters, this getter ignores GroupInfo and always returns the tag
	 * value.
	 */
	public String getCollapsedLastNodeContent() {
		return collapsedLastNodeContent;
	}

	public void setCollapsedLastNodeContent(String collapsedLastNodeContent) {
		this.collapsedLastNodeContent = collapsedLastNodeContent;
	}

	public String getCollapsedMidNodeContent() {
		return collapsedMidNodeContent;
	}

	public void setCollapsedMidNodeContent(String collapsedMidNodeContent) {
		this.collapsedMidNodeContent = collapsedMidNodeContent;
	}

	public String getCollapseParam() {
		return collapseParam;
	}

	public void setCollapseParam(String collapseParam) {
		this.collapseParam = collapseParam;
	}

	public String getExpandAllParam() {
		return expandAllParam;
	}

	public void setExpandAllParam(String expandAllParam) {
		this.expandAllParam = expandAllParam;
	}

	public String getExpandedLastNodeContent() {
		return expandedLastNodeContent;
	}

	public void setExpandedLastNodeContent(String expandedLastNodeContent) {
		this.expandedLastNodeContent = expandedLastNodeContent;
	}

	public String getExpandedMidNodeContent() {
		return expandedMidNodeContent;
	}

	public void setExpandedMidNodeContent(String expandedMidNodeContent) {
		this.expandedMidNodeContent = expandedMidNodeContent;
	}

	public String getExpandParam() {
		return expandParam;
	}

	public void setExpandParam(String expandParam) {
		this.expandParam = expandParam;
	}

	public String getIncludeRootNode() {
		return includeRootNode;
	}

	public void setIncludeRootNode(String includeRootNode) {
		this.includeRootNode = includeRootNode;
	}

	public String getJsMethodForOnclick() {
		return jsMethodForOnclick;
	}

	public void setJsMethodForOnclick(String jsMethodForOnclick) {
		this.jsMethodForOnclick = jsMethodForOnclick;
	}

	public String getNeedCheckBox() {
		return needCheckBox;
	}

	public void setNeedCheckBox(String needCheckBox) {
		this.needCheckBox = needCheckBox;
	}

	public String getNoChildrenLastNodeContent() {
		return noChildrenLastNodeContent;
	}

	public void setNoChildrenLastNodeContent(String noChildrenLastNodeContent) {
		this.noChildrenLastNodeContent = noChildrenLastNodeContent;
	}

	public String getNoChildrenMidNodeContent() {
		return noChildrenMidNodeContent;
	}

	public void setNoChildrenMidNodeContent(String noChildrenMidNodeContent) {
		this.noChildrenMidNodeContent = noChildrenMidNodeContent;
	}

	public String getNode() {
		return node;
	}

	public void setNode(String node) {
		this.node = node;
	}

	/**
	 * Follows the same fallback rule as getClosedFolderContent, using the non-folder string.
	 */
	public String getNonFolderContent(ITreeNode node) {
		String content=getSomeContentFromGroupInfos(node,GroupInfo.CONTENTTYPE_NONEFOLDER);
		if(content!=null && !content.equals("")){
			return content;
		}else{
			return nonFolderContent;
		}
	}

	public void setNonFolderContent(String nonFolderContent) {
		this.nonFolderContent = nonFolderContent;
	}

	/**
	 * Follows the same fallback rule as getClosedFolderContent, using the open-folder string.
	 */
	public String getOpenFolderContent(ITreeNode node) {
		String content=getSomeContentFromGroupInfos(node,GroupInfo.CONTENTTYPE_OPENFOLDER);
		if(content!=null && !content.equals("")){
			return content;
		}else{
			return openFolderContent;
		}
	}

	public void setOpenFolderContent(String openFolderContent) {
		this.openFolderContent = openFolderContent;
	}

	public String getParamPrefix() {
		return paramPrefix;
	}

	public void setParamPrefix(String paramPrefix) {
		this.paramPrefix = paramPrefix;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public String getSelectOnlyParam() {
		return selectOnlyParam;
	}

	public void setSelectOnlyParam(String selectOnlyParam) {
		this.selectOnlyParam = selectOnlyParam;
	}

	public String getSelectParam() {
		return selectParam;
	}

	public void setSelectParam(String selectParam) {
		this.selectParam = selectParam;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	/**
	 * Returns the tag-wide textClass unless three conditions hold: userAuthority is non-blank,
	 * readOnly equals "true" ignoring case, and the tree's read-only map has an entry for that
	 * authority. In that case the entry's string form is returned. readOnly must be non-null
	 * whenever userAuthority is non-blank, because equalsIgnoreCase is called on it.
	 */
	public String getTextClass(ITree tree,String userAuthority) {
		if(userAuthority==null || userAuthority.trim().equals("")) return textClass;
		else{
			if(getReadOnly().equalsIgnoreCase("true")){
				// The map is fetched for the authority and then read with that same authority as
				// its key.
				Map readOnlyTypes=tree.getReadOnlyTypeMap(userAuthority);
				if(readOnlyTypes!=null && readOnlyTypes.get(userAuthority)!=null){
						return readOnlyTypes.get(userAuthority).toString(); 
				}else return textClass;
			}else return textClass;
		}
	}
	public void setTextClass(String textClass) {
		this.textClass = textClass;
	}

	public String getTextOnclick() {
		return textOnclick;
	}

	public void setTextOnclick(String textOnclick) {
		this.textOnclick = textOnclick;
	}

	public String getTextOncontextmenu() {
		return textOncontextmenu;
	}

	public void setTextOncontextmenu(String textOncontextmenu) {
		this.textOncontextmenu = textOncontextmenu;
	}

	public String getTree() {
		return tree;
	}

	public void setTree(String tree) {
		this.tree = tree;
	}


	public String getTreeHeight() {
		return treeHeight;
	}

	public void setTreeHeight(String treeHeight) {
		this.treeHeight = treeHeight;
	}

	public String getTreeWidth() {
		return treeWidth;
	}

	public void setTreeWidth(String treeWidth) {
		this.treeWidth = treeWidth;
	}


	public String getUnselectParam() {
		return unselectParam;
	}

	public void setUnselectParam(String unselectParam) {
		this.unselectParam = unselectParam;
	}

	public String getVerticalLineContent() {
		return verticalLineContent;
	}

	public void setVerticalLineContent(String verticalLineContent) {
		this.verticalLineContent = verticalLineContent;
	}
	public Map getSelectForModel2() {
		return selectForModel2;
	}

	public void setSelectForModel2(Map selectForModel2) {
		this.selectForModel2 = selectForModel2;
	}
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public String getReadOnly() {
		return readOnly;
	}
	public void setReadOnly(String readOnly) {
		this.readOnly = readOnly;
	}
	public String getCheckboxLoagical() {
		return checkboxLoagical;
	}
	public void setCheckboxLoagical(String checkboxLoagical) {
		this.checkboxLoagical = checkboxLoagical;
	}
	public String getMatcherClass() {
		return matcherClass;
	}

	public void setMatcherClass(String matcherClass) {
		this.matcherClass = matcherClass;
	}

	public String getMatcherName() {
		return matcherName;
	}

	public void setMatcherName(String matcherName) {
		this.matcherName = matcherName;
	}

	/**
	 * Null when constructPartTreeImpl was null or could not be instantiated as IConstructPartTree.
	 */
	public IConstructPartTree getCallBackMethodForConstruct() {
		return construct;
	}
	
	/**
	 * May be the same object that getCallBackMethodForConstruct returns, when that class
	 * implements both interfaces.
	 */
	public ICommonTreeAdditionalCallBack getAdditionalCallBackMethodForConstruct(){
		return additionalConstruct;
	}
	public boolean isNeedCalculateLevel() {
		return needCalculateLevel;
	}
	public void setNeedCalculateLevel(boolean needCalculateLevel) {
		this.needCalculateLevel = needCalculateLevel;
	}
}
