/*
 * Supplies the data for one listbox tree and renders it as nested HTML DIVs. A subclass builds the
 * tree inside setTreeData by queuing nodes with addTreeNode, and can also set images with
 * setLogoType and read params. createTree(name) then links the queued nodes under a lazily created
 * root by matching each node's parent to a node id. It then walks the root's children recursively
 * to emit the markup. Rendering reads the shared mode, image map and root, so setMode and
 * setTreeData have to run before createTree.
 */
package com.neusoft.unieap.taglib.listbox;

import com.neusoft.unieap.config.SystemConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.util.ResponseUtils;

/**
 * 数据类，获取listbox需要的数据，可以有两种形式：
 * 
 * <br>
 * 如果所要返回的是简单形式数据，可以重写 List getOptionData(HttpServletRequest request)，返回OptionCell列表！
 * <br>
 * 如果是树结构，可以重写 void setTreeData(HttpServletRequest request)，通过addTreeNode添加TreeNode到ListBox进行处理！
 * 
 * 
 * @see ListBoxTag 使用该类作为入参处理
 */
public abstract class ListBoxData {
	/**
	 * Filled by ListBoxTag from param elements before it calls setTreeData, so a subclass can read
	 * these values while building its tree.
	 */
	private Map params = new HashMap();//扩充参数
	
	/**
	 * 如果是返回结构数据，应该重写
	 * @param request 请求
	 * @return List of OptionCell
	 */
	public List getOptionData(HttpServletRequest request){
		// The default is a new empty list, so a subclass that only builds a tree supplies no
		// options.
		return new ArrayList();
	}
	
	/**
	 * 设置树数据，应该重写
	 * @param request 请求
	 */
	public void setTreeData(HttpServletRequest request){
	}
	
	/**
	 * 根据key值获取参数列表中对应的value值
	 * @param key String
	 * @return String
	 */
	public final String getParamByKey(String key){
		// Returns null for a key that was never set; the cast expects the String values that
		// setParamByKey stores.
		return (String)params.get(key);
	}
	
	/**
	 * 设置参数
	 * @param key String
	 * @param value String
	 */
	public final void setParamByKey(String key,String value){
		params.put(key,value);
	}
	
	/**
	 * 获取参数包
	 * @return Map
	 */
	public final Map getParams(){
		// Returns the live map itself, so anything put through it is seen by getParamByKey.
		return params;
	}
	
	/**
	 * 生成树，为ListBox服务，子节点的状态初始化完成！
	 * @param name String 树节点所在listbox树的名字
	 * @return 树的html文本
	 */
	String createTree(String name){
		// initTree removes every node it attaches from the queue. A second call therefore finds
		// fewer or no queued nodes and renders the tree already built under the root.
		if(!treeNodeContainer.isEmpty())
			initTree(getRootNode());
		
		//如果没有指定图标，那么设置一个默认的图标！
		if(getLogoType(0) == null)
			setLogoType(0, "leaf.gif");
		// Each slot is checked on its own, so a subclass that set only type 0 still gets
		// parent.gif for type 1. Calls made in setTreeData win because they happen before this.
		if(getLogoType(1) == null)
			setLogoType(1, "parent.gif");
	
		StringBuffer buf = new StringBuffer();
		// The root itself is never rendered. Each of its children becomes a top-level entry at
		// layer 0, in the order initTree found them in the queue.
		List children = getRootNode().getChildren();
		if(children != null){
			for(int i = 0;i < children.size();i++){
				buf.append(createTree(name,(TreeNode)(children.get(i)),0));
			}
		}
		return buf.toString();
	}
	
	/**
	 * 生成以某一个树节点为根的文本
	 * @param name String 树节点所在listbox的名字
	 * @param node TreeNode
	 * @return 以node为根的文本
	 */
	String createTree(String name,TreeNode node,int layer){
		// 未定义类型时，按是否有孩子决定：0 - 叶子，1 - 非叶子
		if(node.getType() == -1){
			// The resolved type is written back into the node before prefixTreeNode and the
			// onclick arguments read it, so both see 0 or 1.
			if(node.getChildren() == null || node.getChildren().isEmpty())
				node.setType(0);
			else
				node.setType(1);
		}
		
		StringBuffer buf = new StringBuffer();
		buf.append("<DIV ").append(parseProperties(name,node)).append(">");
		buf.append("<DIV>");
		buf.append(prefixTreeNode(name,node,layer));
		buf.append("<span style=\"height:16px;padding-bottom:4px;padding-left:4px\">");
		// Ids go through script and then html. The JS escaping must come first because the browser
		// decodes the attribute entities before running the handler. For example, a'b becomes
		// a\'b, then a\&#39;b.
		buf.append("<a href=\"#\" onclick=\"listBox_treeNodeClick(this,'").append(getPrefixDIV(name)).append(script(node.getId())).append("',")
		  .append(node.getType()).append(");\" ondblclick=\"listBox_treeNodedblClick(this,'").append(getPrefixDIV(name)).append(script(node.getId())).append("',").append(node.getType())
		  .append(");\" class=\"treeNodeStyle\" title=\"").append(html(node.getTitle())).append("\" value=\"").append(html(node.getId()))
		  .append("\" id=\"treeNodeSingleID_").append(name).append("_").append(html(node.getId())).append("\">").append(html(node.getText())).append("</a></span></DIV>\n");
		// Children go one layer deeper, inside a DIV that starts hidden because getTreeNodeStyle
		// returns display:none for any node with children.
		if(node.getChildren() != null && !node.getChildren().isEmpty()){
			buf.append("<DIV ").append(getTreeNodeStyle(node)).append(">");
			for(int i = 0;i < node.getChildren().size();i++){
				TreeNode child = (TreeNode)node.getChildren().get(i);
				// Each child's parent is overwritten with this node's id before the child is
				// rendered, so the parent attribute names the DIV that actually contains it.
				// Top-level nodes keep the parent they were added with.
				child.setParent(node.getId());
				buf.append(createTree(name,child, layer + 1));
			}
			buf.append("</DIV>");
		}
		buf.append("</DIV>\n");
		return buf.toString();
	}
	
	private String html(Object value){
		// String.valueOf turns null into the text null; Struts filter then replaces the HTML
		// special characters with entities.
		return ResponseUtils.filter(String.valueOf(value));
	}
	
	/**
	 * Prepares a value for a single-quoted JavaScript string inside a double-quoted attribute. For
	 * example, a line break becomes a backslash followed by n, and a"b becomes a\"b, then
	 * a\&quot;b after html.
	 */
	private String script(Object value){
		String text = String.valueOf(value);
		StringBuffer buf = new StringBuffer(text.length());
		for(int i = 0;i < text.length();i++){
			char c = text.charAt(i);
			if(c == '\n')
				buf.append("\\n");
			else if(c == '\r')
				buf.append("\\r");
			else{
				if(c == '\\' || c == '\'' || c == '"')
					buf.append('\\');
				buf.append(c);
			}
		}
		return html(buf.toString());
	}
	
	private String prefixDIV = "listBoxTreeNodeDIV_";
	private String getPrefixDIV(String name){
		// Builds the id prefix for every DIV of one tree; for example, the name dept gives
		// listBoxTreeNodeDIV_dept_. Ids from two listboxes therefore differ when their names
		// differ.
		return prefixDIV.concat(name).concat("_");
	}
	
	private String prefixCheckBox = "listBoxTreeNodeCheckBox_";
	private String getPrefixCheckBox(String name){
		return prefixCheckBox.concat(name).concat("_");
	}
	
	/**
	 * 获取节点的DIV块的默认Style属性
	 * @param node
	 * @return
	 */
	private String getTreeNodeStyle(TreeNode node){
		if(node.getChildren() != null && !node.getChildren().isEmpty())
			return " style=\"display:none\"";
		return " style=\"display:block\"";
	}
	
	/**
	 * 将html节点的属性解析为串
	 * @param node TreeNode
	 * @return String
	 */
	private String parseProperties(String name, TreeNode node) {
		StringBuffer buf = new StringBuffer();
		// The parent attribute uses the same DIV prefix as id, so its value is the id of the
		// parent's DIV.
		buf.append(" id=\"").append(getPrefixDIV(name)).append(html(node.getId()))
			.append("\" value=\"").append(html(node.getId()))
			.append("\" text=\"").append(html(node.getText()))
			.append("\" parent=\"").append(getPrefixDIV(name)).append(html(node.getParent()))
			.append("\" alt=\"").append(html(node.getTitle())).append("\"");
		if(node.getProperties() != null){
			Iterator item = node.getProperties().entrySet().iterator();
			while(item.hasNext()){
				Map.Entry entry = (Map.Entry) item.next();
				buf.append(" ").append(entry.getKey())
					.append("=\"").append(html(entry.getValue())).append("\"");
			}
		}
		buf.append(" ");
		return buf.toString();
	}
	
	/**
	 * 把node节点的头部进行解析，返回文本
	 * @param node TreeNode
	 * @param layer 树的层次，从0开始，负责决定头部的缩进！
	 * @return String
	 */
	private String prefixTreeNode(String name,TreeNode node,int layer){
		StringBuffer buf = new StringBuffer();
		// Each layer adds one 16-pixel blank image of indentation; a node at layer 2 gets two
		// blanks before its own images.
		for(int i = 0;i < layer;i++){
			buf.append("<img border=0 width=16 height=16 src=\"").append(ImageLocation).append("blank.gif\"/>");
		}
		
		//如果有孩子的话
		if(node.getChildren() != null && !node.getChildren().isEmpty()){
			buf.append("<img border=0 width=16 height=16 src=\"").append(ImageLocation).append("add.gif\" onclick=\"listBox_expandSubTree(this,'").append(getPrefixDIV(name)).append(script(node.getId())).append("')\"/>");
			buf.append("<img borer=0 width=16 height=16 src=\"").append(ImageLocation).append(getLogoType(node.getType())).append("\"/>");
			// In mode 1 a node with children gets a checkbox, and in modes 2 and 3 it gets none.
			// All checkboxes of one tree share the name listBoxTreeGroup_ followed by the tree
			// name.
			if(mode == 1)
				// 单选或复选树处理
				buf.append("<span style=\"width:15px;height:16px;padding-bottom:2px;padding-left:3px;\">")
					.append("<input type=\"checkbox\" style=\"width:12px\" name=\"listBoxTreeGroup_").append(name).append("\" id=\"").append(getPrefixCheckBox(name)).append(html(node.getId()))
					.append("\" value=\"").append(html(node.getId())).append("\" onclick=\"listBox_chooseTreeNode(this,'")
					.append(getPrefixDIV(name)).append(script(node.getId())).append("')\"/></span>");
		//否则，是叶子
		}else{
			buf.append("<img border=0 width=16 height=16 src=\"").append(ImageLocation).append("blank.gif\"/>");
			buf.append("<img borer=0 width=16 height=16 src=\"").append(ImageLocation).append(getLogoType(node.getType())).append("\"/>");
			// A childless node gets a checkbox only when mode is not 3 and its type is 0, so a
			// childless node its builder gave type 1 gets none in any mode.
			if(mode != 3 && node.getType() == 0)
				buf.append("<span style=\"width:15px;height:16px;padding-bottom:2px;padding-left:3px;\">")
					.append("<input type=\"checkbox\" style=\"width:12px\" name=\"listBoxTreeGroup_").append(name).append("\" id=\"").append(getPrefixCheckBox(name)).append(html(node.getId()))
					.append("\" value=\"").append(html(node.getId())).append("\" onclick=\"listBox_chooseTreeNode(this,'")
					.append(getPrefixDIV(name)).append(script(node.getId())).append("')\"/></span>");
		}
		return buf.toString();
	}
	
	private int mode = 1;//树的模式，默认是单选或复选框项
	/**
	 * 设置树的类型，有3个类型：
	 * 1 - 可以复选模式，那么叶子和非叶子节点会有树喜爱的CheckBox，表示该树既可以单选，也可以复选
	 * 2 - 复选模式，那么只有叶子节点会有CheckBox，不叶子节点只能进行展开
	 * 3 - 单选模式，那么叶子和非叶子节点都不会有CheckBox
	 * @param mode int
	 */
	void setMode(int mode) {
		this.mode = mode;
	}
	
	
	//图片的位置
	private String ImageLocation = "/".concat(SystemConfig.webAppName.concat("/unieap/css/listbox/images/tree/"));
	
	
	//存储家谱TreeNode
	private List treeNodeContainer = new ArrayList();
	
	/**
	 * 提供给用户增加数节点的方法，子类可以调用此方法对树进行动态的声明
	 * @param node TreeNode
	 */
	protected final void addTreeNode(TreeNode node){
		// Nodes may be added in any order, because linking happens later in initTree by matching
		// parent ids.
		treeNodeContainer.add(node);
	}
	
	private TreeNode root = null;
	/**
	 * 返回树的根节点，如果不存在，那么就创建会一个根节点，子节点应该都是该节点的子或是孙节点
	 * @return TreeNode
	 */
	protected final TreeNode getRootNode(){
		// Created once and then reused; top-level nodes are those whose parent equals this root's
		// id.
		if(root == null)
			root = new TreeNode("","","");
		return root;
	}
	
	/**
	 * 递归进行root化
	 */
	private void initTree(TreeNode parent){
		// Moves each queued node whose parent equals this node's id into its children. After each
		// remove, i steps back so that the element shifted into slot i is not skipped. Nodes whose
		// parent is never found stay queued and are not rendered.
		for(int i = 0;i < treeNodeContainer.size();i++){
			TreeNode node = (TreeNode)treeNodeContainer.get(i);
			if(node.getParent().equals(parent.getId())){
				parent.addChild(node);
				treeNodeContainer.remove(i);
				i--;
			}
		}
		
		// Recursion attaches grandchildren depth first. With A (parent root) and B (parent A), the
		// root pass takes A and the pass for A takes B.
		if(parent.getChildren() != null){
			for(int i = 0;i < parent.getChildren().size();i++){
				initTree((TreeNode) (parent.getChildren().get(i)));
			}
		}
	}
	
	//存储图片
	private Map imgContainer = new HashMap();
	
	/**
	 * 给某种类型的节点设置一个图标，注意：如果不设置，那么叶子节点会显示一个默认的图片，非叶子节点也显示一个默认的图片
	 * @param type int
	 * @param img String 图片的名字
	 */
	protected final void setLogoType(int type,String img){
		// Keys are the type as a string, for example type 1 under "1"; a later call for the same
		// type replaces the image.
		imgContainer.put(String.valueOf(type),img);
	}
	
	/**
	 * 获取某种类型节点的图标的名字
	 * @param type int
	 * @return String
	 */
	private String getLogoType(int type){
		return (String)imgContainer.get(String.valueOf(type));
	}
}
