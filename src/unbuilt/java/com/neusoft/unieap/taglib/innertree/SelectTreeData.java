/*
 * Builds, once, in the constructor, a block of page script that opens a popup tree from which the
 * user picks one value, or several values with checkboxes, and copies the choice into named input
 * fields. The constructor takes the node list from the first available source and puts folders
 * ahead of end nodes. It then walks the list from the node "root", giving each node a position
 * type ("r", "m" or "l") and an image code string, and keeps only the nodes it reaches. Finally it
 * renders either the single-select or the multi-select script into treeScript. Both renderers call
 * CreateNodeScript, which recurses over the formatted list through FindByNodeID and FindByParent,
 * so treeDataList must hold the final list before rendering starts.
 */
package com.neusoft.unieap.taglib.innertree;

import com.neusoft.unieap.config.InnerTreeConfig;

import java.util.Iterator;
import java.util.Vector;

/**
 * 做用:用于生成选择树的脚本信息。根据传入的参数组织成选择树的脚本，对树的显示方式和一些交互操作要求在这里定义
 */
public class SelectTreeData {

	/**
	 * The constructor replaces this list step by step: first the raw source list, then a copy with
	 * folders ahead of end nodes, then the depth-first list of nodes reachable from "root", and
	 * last that list regrouped by advanceSortVector. Only the last version is read by
	 * CreateNodeScript.
	 */
	public Vector treeDataList = null; // 存放树的数据节点信息

	/**
	 * Holds the finished script after construction. Whichever of the two script generators runs
	 * creates a new buffer, so the text never carries output from an earlier build.
	 */
	public StringBuffer treeScript = null; // 用于最后输出树到页面的脚本信息

	/**
	 * Appended to every global name the outer script defines (popupObj_, closepopobj_, setValue_,
	 * showTree_). Each tree on a page gets its own set of functions as long as the ids differ.
	 */
	private String id; // 组件的id

	/**
	 * Key looked up in InnerTreeConfig.getTREE_MAP(). It is the second data source, used only when
	 * no request data is given.
	 */
	private String innerTreeID; // 内置树的ID

	/**
	 * Compared to "true" ignoring case, so it must not be null. "true" emits tree.expandAll(true).
	 * Any other value opens only folder 0 through expandRoot.
	 */
	private String expandTree; // 树在展开时，是否要把所有节点都展开

	/**
	 * Compared to "true" ignoring case, so it must not be null. When it is "true", folder labels
	 * only highlight and toggle; they get no NodeClick in single mode and no checkbox in multi
	 * mode.
	 */
	private String selectEndNode; // 是否可以单选末结点

	/**
	 * Popup size passed to show. TOP negates height and LEFT negates width to place the popup
	 * above or left of the link.
	 */
	private int width; // 树的宽度
	private int height; // 树的高度

	/**
	 * Face and size for the label font tag built in both generators; fontFamily also applies to
	 * the back link in multi mode.
	 */
	private String fontFamily;
	private String fontSize;
	/**
	 * Text color of every tree table. With any focusStyle other than "1", doOut restores label
	 * text to this color.
	 */
	private String color;
	/**
	 * Used as the popup document bgColor. With focusStyle "1", doOut restores a label's background
	 * to this color.
	 */
	private String backgroundColor;
	/**
	 * Written into doOver, as the hover background when focusStyle is "1" and as the hover text
	 * color otherwise.
	 */
	private String focusColor;
	/**
	 * "1" gives hover by background color; any other value gives underline plus text color. equals
	 * is called on it, so it must not be null.
	 */
	private String focusStyle;

	/**
	 * Stored in the form produced by formatBeforeFunction: either empty or a statement ending in a
	 * semicolon, placed first inside showTree_<id>.
	 */
	private String beforeFunction;
	/**
	 * Stored with a "parent." prefix by formatLaterFunction, because it runs inside NodeClick in
	 * the popup document just before the popup closes.
	 */
	private String laterFunction;

	/**
	 * Name of a class loaded by reflection in InitData. It must have a no-argument constructor and
	 * implement CreateSelectTreeData.
	 */
	private String treeDataClassName; //用户定义的获取树手段类名
	/**
	 * Prefix put before each icon path in the generated imgPath array.
	 */
	private String treeImagePath; //树上图标的Context path

	/**
	 * When popupX or popupY is above zero, show gets these two numbers without linkObj and
	 * popupPos is ignored. When both are zero or below, popupPos picks a side relative to linkObj.
	 */
	private int popupX;
	private int popupY;
	/**
	 * Matched case-sensitively against TOP, BOTTOM, LEFT and RIGHT.
	 */
	private String popupPos;

	/**
	 * Third data source, used as given when neither request data nor an inner tree id is supplied.
	 */
	private Vector sessionVector;

	/**
	 * Exactly "false" selects the single-select generator; any other value selects the checkbox
	 * generator. It must not be null.
	 */
	private String multiSelect;
	/**
	 * Separator that multiBack appends after each chosen text and value, and that checkSelect uses
	 * to split the value already in the return field.
	 */
	private String splitText;

	/**
	 * Label of the return link in multi mode. backTextColor, backTextSize and backTextFocusColor
	 * style that link and its hover state.
	 */
	private String backText;
	private String backTextColor;
	private String backTextSize;
	private String backTextFocusColor;

	/**
	 * Filled by formatTreeDataList in depth-first order; each node is added just before its own
	 * children. It starts empty, and the constructor fills it with a single call.
	 */
	private Vector formatedTreeDataList = new Vector(); //格式化后的树的数据节点信息

	/**
	 * All the work happens here: load, sort, format, regroup and render. Changing a field
	 * afterwards does not change treeScript.
	 */
	public SelectTreeData(String id, String expandTree, String selectEndNode,
			int width, int height, String fontFamily, String fontSize,
			String color, String backgroundColor, String focusColor,
			String focusStyle, String beforeFunction, String laterFunction,
			String treeDataClassName, String treeImagePath, int popupX,
			int popupY, String popupPos, Vector sessionVector,
			String multiSelect, String backText, String backTextColor,
			String backTextSize, String backTextFocusColor, String splitText,
			String innerTreeID, Vector requestData) {
		this.id = id;
		this.innerTreeID = innerTreeID;
		this.expandTree = expandTree;
		this.selectEndNode = selectEndNode;
		this.width = width;
		this.height = height;
		this.fontFamily = fontFamily;
		this.fontSize = fontSize;
		this.color = color;
		this.backgroundColor = backgroundColor;
		this.focusColor = focusColor;
		this.focusStyle = focusStyle;
		// Normalised once here, so both generators can append these two strings with no null
		// checks.
		this.beforeFunction = formatBeforeFunction(beforeFunction);
		this.laterFunction = formatLaterFunction(laterFunction);
		this.treeDataClassName = treeDataClassName;
		this.treeImagePath = treeImagePath;
		this.popupX = popupX;
		this.popupY = popupY;
		this.popupPos = popupPos;
		this.sessionVector = sessionVector;
		this.multiSelect = multiSelect;
		this.splitText = splitText;
		this.backTextColor = backTextColor;
		this.backTextSize = backTextSize;
		this.backTextFocusColor = backTextFocusColor;
		this.backText = backText;
		// Sources in order of precedence: request data, the inner tree map entry, the session
		// vector, the reflective class, and last the built-in sample. Only the first non-null
		// option is used.
		if (requestData != null) {
			this.treeDataList = requestData;	
		} else if (innerTreeID != null) {
			this.treeDataList = (Vector) InnerTreeConfig.getTREE_MAP().get(innerTreeID);
		} else if (sessionVector != null) {
			this.treeDataList = sessionVector;
		} else if (treeDataClassName == null) {
			InitData_default();
		} else {
			InitData();
		}
		// Putting folders first means FindByParent returns each parent's folder children before
		// its end-node children during formatting. As a result the "l" (last) position goes to an
		// end node whenever a parent has one.
		this.treeDataList = sortVector(this.treeDataList);
		// The walk starts at the node whose id is exactly "root". Nodes that cannot be reached
		// from it through parent ids are left out of the formatted list and never rendered.
		formatTreeDataList("root");
		// From here on, FindByNodeID and FindByParent search only reachable nodes, already
		// carrying their position type and image code.
		this.treeDataList = this.formatedTreeDataList;
		// Within any one parent, the children already run folders first with the "l" child last,
		// so this regrouping keeps each sibling order. CreateNodeScript depends only on sibling
		// order, not on global order.
		this.treeDataList = advanceSortVector(this.treeDataList);
		// The comparison is case-sensitive, so "False" selects the multi-select script.
		if (multiSelect.equals("false")) {
			InitScript();
		} else {
			InitScript_multiSelect();
		}
	}
	
	/**
	 * 预排序，使非末结点在上，末结点在下
	 * @param vector
	 * @return
	 */
	private Vector sortVector(Vector vector) {
		// Two stable passes keep the input order inside each group, and the input vector itself is
		// not changed. Example: [A leaf, B folder, C leaf, D folder] becomes [B, D, A, C]. Every
		// element must be a TreeData or the cast fails.
		Vector tempVector = new Vector();
		Iterator iterator = vector.iterator();
		TreeData treeData;
		while(iterator.hasNext()){
			treeData = (TreeData) iterator.next();
			if(!treeData.getEndNode()){
				tempVector.add(treeData);
			}
		}
		iterator = vector.iterator();
		while(iterator.hasNext()){
			treeData = (TreeData) iterator.next();
			if(treeData.getEndNode()){
				tempVector.add(treeData);
			}
		}
		return tempVector;
	}
	
	/**
	 * Splits nodes into four stable buckets by end-node flag and by whether the position type is
	 * "l", then joins them as folders, last folders, leaves, last leaves. Example: [root r, F1 m,
	 * L1 m, F2 l, L2 l] gives [root, F1, F2, L1, L2]. Every node needs a position type, which
	 * formatTreeDataList sets on each node it adds.
	 */
	private Vector advanceSortVector(Vector vector) {
		Vector tempVector = new Vector();
		Vector folderVector = new Vector();
		Vector lastFolderVector = new Vector();
		Vector leafVector = new Vector();
		Vector lastLeafVector = new Vector();
		Iterator iterator = vector.iterator();
		TreeData treeData;
		while(iterator.hasNext()){
			treeData = (TreeData) iterator.next();
			if(!treeData.getEndNode()) {
				if(!treeData.getPosType().equals("l")) {
					folderVector.add(treeData);
				} else {
					lastFolderVector.add(treeData);
				}
			} else {
				if(!treeData.getPosType().equals("l")) {
					leafVector.add(treeData);
				} else {
					lastLeafVector.add(treeData);
				}
			}
		}
		iterator = folderVector.iterator();
		while(iterator.hasNext()){
			tempVector.add(iterator.next());
		}
		iterator = lastFolderVector.iterator();
		while(iterator.hasNext()){
			tempVector.add(iterator.next());
		}
		iterator = leafVector.iterator();
		while(iterator.hasNext()){
			tempVector.add(iterator.next());
		}
		iterator = lastLeafVector.iterator();
		while(iterator.hasNext()){
			tempVector.add(iterator.next());
		}
		return tempVector;
	}
	
	private String formatBeforeFunction(String beforeFunction) {
		// null, the literal "NULL" and whitespace-only text all give an empty string, so
		// showTree_<id> gets no extra statement.
		if(beforeFunction==null || beforeFunction.equals("NULL") || beforeFunction.trim().equals("")) {
			return "";
		}
		// A semicolon is added only when the text contains none anywhere. "check()" becomes
		// "check();", while "a();b()" stays as it is.
		if(beforeFunction.indexOf(";")==-1) {
			beforeFunction +=";";
		}
		return beforeFunction;
	}
	
	private String formatLaterFunction(String laterFunction) {
		// Empty handling and semicolon rule are the same as formatBeforeFunction. The result gets
		// "parent." in front, so "done()" becomes "parent.done();". Only the start of the text is
		// prefixed, so "a();b()" becomes "parent.a();b()".
		if(laterFunction==null || laterFunction.equals("NULL") || laterFunction.trim().equals("")) {
			return "";
		}
		if(laterFunction.indexOf(";")==-1) {
			laterFunction +=";";
		}
		return "parent.".concat(laterFunction);
	}
	/**
	 * 通过反射方法，初始化要显示的树的数据
	 */
	public void InitData(){
		// Catching Exception covers a missing class, a failed cast, a failing constructor and an
		// error in getTreeDataVector. Each case prints the message and falls back to the sample
		// data.
		CreateSelectTreeData createSelectTreeData = null;
		try {
			createSelectTreeData = (CreateSelectTreeData) Class.forName(treeDataClassName).newInstance();
			treeDataList = createSelectTreeData.getTreeDataVector();
		} catch (Exception ex) {
			System.out.println("InstantiationException" + ex.getMessage());
			InitData_default();
		} 
	}
	/**
	 * 如果用户不指定要显示的树的类名，或者要显示的树的类不存在，则显示此树
	 */
	public void InitData_default() {
		// Returns at once when a list is already present, so the sample never overwrites loaded
		// data.
		if(treeDataList != null) {
			return;
		}
		treeDataList = new Vector();
		// Fixed sample tree under a folder with id "root": two folders below it, one of which
		// holds another folder with three end nodes. It gives formatTreeDataList its required
		// starting node.
		TreeData td = new TreeData("root", null, "China", "China" ,false);
		treeDataList.add(td);
		td = new TreeData("001", "root", "LiaoNing", "LiaoNing" ,false);
		treeDataList.add(td);
		td = new TreeData("002", "root", "HeiLongJiang", "HeiLongJiang" ,false);
		treeDataList.add(td);
		td = new TreeData("001001", "001", "ShenYang", "ShenYang" ,false);
		treeDataList.add(td);
		td = new TreeData("001001001", "001001", "Area1", "Area1" ,true);
		treeDataList.add(td);		
		td = new TreeData("001001002", "001001", "Area2", "Area2" ,true);
		treeDataList.add(td);
		td = new TreeData("001001003", "001001", "Area3", "Area3" ,true);
		treeDataList.add(td);		
		td = new TreeData("002001", "002", "HaErBin", "HaErBin" ,true);
		treeDataList.add(td);
		td = new TreeData("002002", "002", "MuDanJiang", "MuDanJiang" ,true);
		treeDataList.add(td);		
	}

	/** 初始化要输出到页面的树的脚本信息 */
	private void InitScript() {
		// The outer script defines a popup handle, a hide function, a field setter and
		// showTree_<id>. Calling showTree_<id> creates the popup and fills its body with HTML that
		// holds an inner deferred script, which defines dtree and then adds every node.
		treeScript = new StringBuffer();
		treeScript.append("\n<script language=\"JavaScript\" >\n");
		// A single global popup per id, shared by showTree_<id> and closepopobj_<id>.
		// closepopobj_<id> ignores its argument and hides this global.
		treeScript.append("var popupObj_").append(id).append(";\n");
		treeScript.append(" function closepopobj_").append(id).append(
				"(popupObj){popupObj_").append(id).append(".hide();}\n\n");
		// Writes a value into the element found by name or id through document.all in the page
		// that owns the popup.
		treeScript.append(
				"function setValue_")
				.append(id)
				.append(
						"(setObjName,nvalue){document.all(setObjName).value=nvalue;}\n\n");
		// 显示树，(相对对象，文本返回框的名称，值返回框的名称)
		treeScript
				.append(
						"function showTree_")
				.append(id)
				.append(
						"(linkObj,textBackInputObjName,valueBackInputObjName) {\n");
		
		// Placed first, so it runs on every showTree call before the popup is created.
		treeScript.append(beforeFunction).append("\n");
		
		// 创建弹出对象
		treeScript.append("    popupObj_").append(id).append(
				"= window.createPopup();\n").append("  var popupBodyObj = popupObj_")
		.append(id).append(
				".document.body;\n").append(
						"  var nodeClickScript=\"function NodeClick(backText,backValue){parent.closepopobj_").append(id).append(
				"(); }\";\n ");
		// 设置弹出对象的样式
		treeScript
				.append(
						"popupBodyObj.style.border = \"2px black ridge\";\n  popupBodyObj.style.overflow=\"auto\";\n")
				.append("popupObj_").append(id).append(".document.bgColor=\"")
				.append(backgroundColor)
				.append("\";\n  ");
		// The body gets the same padding again in the style block injected below.
		treeScript
				.append(
						"popupBodyObj.style.paddingRight='0px'; popupBodyObj.style.paddingLeft='5px'; popupBodyObj.style.fontSize='12px'; popupBodyObj.style.paddingBottom='10px'; popupBodyObj.style.paddingTop='5px';\n  ");
		// Four mutually exclusive run-time tests choose the body of NodeClick, depending on which
		// of the two field names is the string 'NULL'. Both given: write text and value. Only the
		// text field: write text. Only the value field: write value. Neither: only run
		// laterFunction. Every variant then closes the popup. NodeClick is kept as a string and
		// spliced into the inner script, which is why it reaches the page functions through
		// parent.
		treeScript
				.append(
						"if(textBackInputObjName!='NULL' && valueBackInputObjName!='NULL') nodeClickScript=\"function NodeClick(backText,backValue){ parent.setValue_").append(
						id).append("('\"  +textBackInputObjName+ \"',backText);parent.setValue_").append(id).append(
						"('\"  +valueBackInputObjName+ \"',backValue);").append(laterFunction).append(" parent.closepopobj_")
		.append(id).append("(); }\"\n ");
		treeScript
				.append(
						"if(textBackInputObjName!='NULL' && valueBackInputObjName=='NULL') nodeClickScript=\"function NodeClick(backText,backValue){ parent.setValue_").append(
						id).append("('\"  +textBackInputObjName+ \"',backText);").append(laterFunction).append(
						" parent.closepopobj_").append(id).append("(); }\"\n ");
		treeScript
				.append(
						"if(textBackInputObjName=='NULL' && valueBackInputObjName!='NULL') nodeClickScript=\"function NodeClick(backText,backValue){ parent.setValue_").append(
						id).append("('\"  +valueBackInputObjName+ \"',backValue);").append(laterFunction).append(
						" parent.closepopobj_").append(id).append("(); }\"\n ");
		treeScript.append("if(textBackInputObjName=='NULL' && valueBackInputObjName=='NULL') nodeClickScript=\"function NodeClick(backText,backValue){ ").append(
				laterFunction)
			.append(" parent.closepopobj_").append(id).append("(); }\"\n ");
		// The popup body is one outer double-quoted script string. Each Java piece "\" +'\"'+ \""
		// ends that string, adds a double-quote character and reopens it, so the inner script
		// receives real double quotes. imgPath lists icons 0 to 15 in a fixed order, and the inner
		// functions refer to them by index, so reordering the list changes every image.
		treeScript
				.append(
						"popupBodyObj.innerHTML =\"<style>BODY {PADDING-RIGHT: 0px; PADDING-LEFT: 5px; FONT-SIZE: 12px; PADDING-BOTTOM: 10px; PADDING-TOP: 5px; BACKGROUND-COLOR: #f2f2f2}\"\n")
				.append(
						"    +\"TD.node {FONT-SIZE: 12px; VERTICAL-ALIGN: middle; FONT-FAMILY: verdana; HEIGHT: 22px; BACKGROUND-COLOR: #f2f2f2}\"\n")
				.append(
						"    +\"SPAN {BORDER-RIGHT: #f2f2f2 1px solid; PADDING-RIGHT: 4px; BORDER-TOP: #f2f2f2 1px solid; PADDING-LEFT: 4px; FONT-SIZE: 12px; PADDING-BOTTOM: 2px; MARGIN-LEFT: 3px; BORDER-LEFT: #f2f2f2 1px solid; CURSOR: hand; PADDING-TOP: 2px; BORDER-BOTTOM: #f2f2f2 1px solid; FONT-FAMILY: verdana; HEIGHT: 20px; BACKGROUND-COLOR: #f2f2f2}\"\n")
				.append(
						"    +\"SPAN.NodeOver {BORDER-RIGHT: #999999 1px solid; BORDER-TOP: #999999 1px solid; BORDER-LEFT: #999999 1px solid; BORDER-BOTTOM: #999999 1px solid; BACKGROUND-COLOR: #cccccc}\"\n")
				.append(
						"    +\"SPAN.NodeFocus {BORDER-RIGHT: #999999 1px solid; BORDER-TOP: #999999 1px solid; BORDER-LEFT: #999999 1px solid; BORDER-BOTTOM: #999999 1px solid; BACKGROUND-COLOR: #ffffff}\"\n")
				.append("    +\"</style>\"\n")
				.append(
						"    +\"<input type='button' value='click' style='display:none'/><div id='TreeDiv'><script language='JavaScript'  defer=true>\"\n");

		// 定义树的数据及格式
		treeScript
				.append(
						"    +\"var imgPath=[\" +'\"'+ \"")
				// 0 不选择child
				.append(treeImagePath).append(
						"/unieap/images/unieap/selecttree/tree_branch_unselect.gif\"+'\"' + ',\"' + \"")
				// 1 选择child 
				.append(treeImagePath).append(
						"/unieap/images/unieap/selecttree/tree_branch_select.gif\"+'\"' + ',\"' + \"")
				// 2 叶节点
				.append(treeImagePath).append(
						"/unieap/images/unieap/selecttree/tree_leaf_select.gif\"+'\"' + ',\"' + \"")
				// 3 单节点选择 +
				.append(treeImagePath)
				.append(
						"/unieap/images/unieap/selecttree/tree_single_open.gif\"+'\"' + ',\"' + \"")
				// 4 单节点非选择 -
				.append(treeImagePath).append(
						"/unieap/images/unieap/selecttree/tree_single_close.gif\"+'\"' + ',\"' + \"")
				// 5 根节点字母L 展开的
				.append(treeImagePath).append(
						"/unieap/images/unieap/selecttree/tree_first_open.gif\"+'\"' + ',\"' + \"")
				// 6 根节点字母L 闭合的
				.append(treeImagePath).append(
						"/unieap/images/unieap/selecttree/tree_first_close.gif\"+'\"' + ',\"' + \"")
				// 7 节点+展开的
				.append(treeImagePath).append(
						"/unieap/images/unieap/selecttree/tree_open.gif\"+'\"' + ',\"' + \"")
				// 8 节点+闭合的
				.append(treeImagePath).append(
						"/unieap/images/unieap/selecttree/tree_close.gif\"+'\"' + ',\"' + \"")
				// 9 末学点字母L展开的
				.append(treeImagePath).append(
						"/unieap/images/unieap/selecttree/tree_last_open.gif\"+'\"' + ',\"' + \"")
				// 10 字母L末展示的闭合图片
				.append(treeImagePath).append(
						"/unieap/images/unieap/selecttree/tree_last_close.gif\"+'\"' + ',\"' + \"")
				// 11 根节点 没有+和-
				.append(treeImagePath).append(
						"/unieap/images/unieap/selecttree/tree_connect_single_child.gif\"+'\"' + ',\"' + \"")
				// 12 非末节点空格
				.append(treeImagePath)
				.append(
						"/unieap/images/unieap/selecttree/tree_connect_child.gif\"+'\"' + ',\"' + \"")
				// 13 末节点
				.append(treeImagePath).append(
						"/unieap/images/unieap/selecttree/tree_connect_last_child.gif\"+'\"' + ',\"' + \"")
				// 14 空格图片
				.append(treeImagePath)
				.append(
						"/unieap/images/unieap/selecttree/tree_blank.gif\"+'\"' + ',\"' + \"")
				// 15 根节点字母 '|'
				.append(treeImagePath)
				.append("/unieap/images/unieap/selecttree/vline.gif\" + '\"' + \"];\"\n")
				.append(
						"    +\"function dtree(obj){  TreeDiv.obj=obj;  TreeDiv.child=0;  TreeDiv.node=0;  TreeDiv.href=[];  TreeDiv.icon=[];  TreeDiv.html=\" +'\"'+ \"<table cellspacing=0 cellpadding=0 border=0 style='color:").append(color).append("'>\" + '\"' +\";  for(i=0;i<imgPath.length;i++){    var tem=new Image();TreeDiv.icon[i]=tem.src=imgPath[i];  }}\"\n")
				.append("    +nodeClickScript+\"\"\n")
				.append(
						"    +\"dtree.prototype.addFolder=function(txt,backValue,imageGrade,folderType,link,show){  TreeDiv.href[TreeDiv.node]=link?link:'';  TreeDiv.html+=\" +'\"'+ \"<tr><td class='node'><input type='hidden' id='folderflag\" +'\"' +\"+TreeDiv.child+\" + '\"'+ \"' value='\"+'\"'+\"+folderType+\"+'\"'+\"'/>\"+'\"'+\";\"\n")
				.append(
						"    +\"for(i=0;i<imageGrade.length-1;i++){if(imageGrade.substring(i,i+1)=='0'){TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+TreeDiv.icon[14]+\" +'\"'+ \"' border=0 align='absmiddle'>\" +'\"'+ \";}else{TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+TreeDiv.icon[15]+\" +'\"'+ \"' border=0 align='absmiddle'>\" +'\"'+ \";}}\"\n")
				.append(
						"    +\"if(folderType=='r'){TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+ (show?TreeDiv.icon[3]:TreeDiv.icon[4]) +\" +'\"'+ \"' id='h_img\" +'\"' +\"+TreeDiv.child+\" + '\"'+ \"' border=0 align='absmiddle' onclick='\" +'\"'+\"+TreeDiv.obj+\" + '\"'+ \".expand(\"+ '\"'+ \"+TreeDiv.child+\"+ '\"'+ \")'>\"+ '\"'+ \";}\"\n")
				.append(
						"    +\"if(folderType=='m'){TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+ (show?TreeDiv.icon[7]:TreeDiv.icon[8]) +\" +'\"'+ \"' id='h_img\" +'\"' +\"+TreeDiv.child+\" + '\"'+ \"' border=0 align='absmiddle' onclick='\" +'\"'+\"+TreeDiv.obj+\" + '\"'+ \".expand(\"+ '\"'+ \"+TreeDiv.child+\"+ '\"'+ \")'>\"+ '\"'+ \";}\"\n")
				.append(
						"    +\"if(folderType=='l'){TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+ (show?TreeDiv.icon[9]:TreeDiv.icon[10]) +\" +'\"'+ \"' id='h_img\" +'\"' +\"+TreeDiv.child+\" + '\"'+ \"' border=0 align='absmiddle' onclick='\" +'\"'+\"+TreeDiv.obj+\" + '\"'+ \".expand(\"+ '\"'+ \"+TreeDiv.child+\"+ '\"'+ \")'>\"+ '\"'+ \";}\"\n");
		// 只能选择末结点时,文件夹的span只负责展开,不加onclick事件
		if (selectEndNode.toLowerCase().equals("true")) {
			// Only end nodes may be picked here: the folder label gets a mousedown that highlights
			// and toggles it, and no NodeClick. Before this, addFolder draws one image per
			// image-code digit except the last (0 gives blank icon 14, 1 gives line icon 15), then
			// a connector chosen by type. Example: code "010" with type 'm' draws blank, line,
			// then icon 7 or 8.
			treeScript
					.append(
							"    +\"TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+ (show?TreeDiv.icon[1]:TreeDiv.icon[0]) +\" +'\"'+ \"' id='img\" +'\"' +\"+TreeDiv.child+\" + '\"'+ \"' border=0 align='absmiddle' onclick='\" +'\"'+\"+TreeDiv.obj+\" + '\"'+ \".expand(\"+ '\"'+ \"+TreeDiv.child+\"+ '\"'+ \")'><span onmouseover='doOver(this)' onmouseout='doOut(this)' onmousedown='\"+ '\"'+ \"+TreeDiv.obj+\"+ '\"' +\".Light(TreeDiv,\"+'\"'+\"+TreeDiv.node+\"+'\"'+\");\"+'\"'+\"+TreeDiv.obj+\"+'\"'+\".expand(\"+'\"'+\"+TreeDiv.child+\"+'\"'+\")' title='\"+'\"'+\"+txt+\"+'\"'+\"' >");
		} else { // 文件夹也可选择,为span加上NodeClick事件
			// Folders can be picked too: a click on the label calls NodeClick with its text and
			// value, while mousedown still highlights the label and toggles the folder.
			treeScript
					.append(
							"    +\"TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+ (show?TreeDiv.icon[1]:TreeDiv.icon[0]) +\" +'\"'+ \"' id='img\" +'\"' +\"+TreeDiv.child+\" + '\"'+ \"' border=0 align='absmiddle' onclick='\" +'\"'+\"+TreeDiv.obj+\" + '\"'+ \".expand(\"+ '\"'+ \"+TreeDiv.child+\"+ '\"'+ \")'><span onmouseover='doOver(this)' onmouseout='doOut(this)' onclick=\" + '\"' + \"+'\" + '\"' + \"'+\" + '\"' + \"NodeClick('\" + '\"' + \"+txt+\" + '\"'+ \"','\"  + '\"' + \"+backValue+\" + '\"'+ \"');\" + '\"' + \"+'\" + '\"' +\"'\"+ \"+\" +'\"' +\" onmousedown='\"+ '\"'+ \"+TreeDiv.obj+\"+ '\"' +\".Light(TreeDiv,\"+'\"'+\"+TreeDiv.node+\"+'\"'+\");\"+'\"'+\"+TreeDiv.obj+\"+'\"'+\".expand(\"+'\"'+\"+TreeDiv.child+\"+'\"'+\")' title='\"+'\"'+\"+txt+\"+'\"'+\"'>");
		}
		// 加上字体设置，颜色，大小等
		String fontScript = "<nobr><font ";
		// Built once and reused for end-node labels below, so folder and end-node text share the
		// same face and size.
		if (fontFamily != "NULL")
			fontScript += " face='" + fontFamily + "'";
		if (fontSize != "NULL")
			fontScript += " size='" + fontSize + "'";
		fontScript += ">";
		treeScript.append(fontScript);
		// The inner script adds txt at run time rather than the Java side inserting a fixed label.
		treeScript.append("\"+'\"'+\"+txt+\"+'\"'+\"");
		treeScript.append("</font></nobr>");
		// After the label, addFolder opens row child<n>, hidden unless show is true, with a nested
		// table that endFolder closes. Its ids child<n>, img<n>, h_img<n> and folderflag<n> share
		// the counter TreeDiv.child, which lets expand(n) find all four. TreeDiv.node counts every
		// node.
		treeScript
				.append(
						"</span></td></tr><tr id='child\"+'\"'+\"+TreeDiv.child+\"+'\"'+\"' style='display:\"+'\"'+\"+(show?'':'none')+\"+'\"'+\"'>")
				.append(
						"<td class='node'>\"+'\"'+\";  TreeDiv.html+=\"+'\"'+\"<table cellspacing=0 cellpadding=0 border=0 style='margin-left:0;color:").append(color).append("'>\"+'\"'+\";  TreeDiv.child++;  TreeDiv.node++;};\"\n");

		// 加末节点点定义
		treeScript
				.append(
						"    +\"dtree.prototype.addNode=function(txt,backValue,imageGrade,nodeType,link){  TreeDiv.href[TreeDiv.node]=link?link:'';  TreeDiv.html+=\" +'\"'+ \"<tr><td class='node'>\"+'\"'+\";\"\n")
				.append(
						"    +\"for(i=0;i<imageGrade.length;i++){if(imageGrade.substring(i,i+1)=='0'){TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+TreeDiv.icon[14]+\" +'\"'+ \"' border=0 align='absmiddle'>\" +'\"'+ \";}else{TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+TreeDiv.icon[15]+\" +'\"'+ \"' border=0 align='absmiddle'>\" +'\"'+ \";}}\"\n")
				.append(
						"    +\"if(nodeType=='r'){TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+TreeDiv.icon[11]+\" +'\"'+ \"' border=0 align='absmiddle'>\" +'\"'+ \";}\"\n")
				.append(
						"    +\"if(nodeType=='m'){TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+TreeDiv.icon[12]+\" +'\"'+ \"' border=0 align='absmiddle'>\" +'\"'+ \";}\"\n")
				.append(
						"    +\"if(nodeType=='l'){TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+TreeDiv.icon[13]+\" +'\"'+ \"' border=0 align='absmiddle'>\" +'\"'+ \";}\"\n")
				.append(
						"    +\"TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+TreeDiv.icon[2]+\" +'\"'+ \"' align='absmiddle'  ><span onmouseover='doOver(this)' onmouseout='doOut(this)' onclick=\" + '\"' + \"+'\" + '\"' + \"'+\" + '\"' + \"NodeClick('\" + '\"' + \"+txt+\" + '\"'+ \"','\"  + '\"' + \"+backValue+\" + '\"'+ \"');\" + '\"' + \"+'\" + '\"' +\"'\"+ \"+\" +'\"' +\" onmousedown='\" +'\"'+ \"+TreeDiv.obj+\" +'\"'+ \".Light(TreeDiv,\" +'\"'+ \"+TreeDiv.node+\" +'\"'+ \")' title='\" +'\"'+ \"+txt+\" +'\"'+ \"'><nobr>");
		// addNode, defined just above, draws one image for every digit of imageGrade, unlike
		// addFolder, then connector 11, 12 or 13 for type r, m or l, then leaf icon 2. Its span
		// calls NodeClick on click and highlights on mousedown.
		treeScript.append(fontScript);
		treeScript.append("\"+'\"'+\"+txt+\"+'\"'+\"");
		treeScript.append("</font></nobr>");
		// Only TreeDiv.node increases for an end node, so the folder numbers behind child<n> stay
		// dense from 0 to child-1. expandAll loops over exactly that range.
		treeScript
				.append(
						"</span></td></tr>\" +'\"'+ \";  TreeDiv.node++;};\"\n");

		// expand reads the current display of child<n>, swaps img<n> between icons 1 and 0, and
		// swaps h_img<n> between the open and closed icon for its r, m or l flag before toggling
		// display. init adds a placeholder row when no node was added, closes the table, and
		// writes the html into TreeDiv.
		treeScript
				.append(
						"    +\"dtree.prototype.endFolder=function(){  TreeDiv.html+=\" +'\"'+ \"</table></td></tr>\" +'\"'+ \";};\"\n")
				.append(
						"    +\"dtree.prototype.expand=function(childNum,flag){  var isExpand=document.getElementById(\" +'\"'+ \"child\" +'\"'+ \"+childNum).style.display;  document.getElementById(\" +'\"'+ \"img\" +'\"'+ \"+childNum).src=isExpand=='none'?TreeDiv.icon[1]:TreeDiv.icon[0];\"\n")
				.append(
						"    +\"var folderflag=document.getElementById('folderflag'+childNum).value;\"\n")
				.append(
						"    +\"if(folderflag=='r'){document.getElementById(\" +'\"'+ \"h_img\" +'\"'+ \"+childNum).src=isExpand=='none'?TreeDiv.icon[3]:TreeDiv.icon[4];}\"\n")
				.append(
						"    +\"if(folderflag=='m'){document.getElementById(\" +'\"'+ \"h_img\" +'\"'+ \"+childNum).src=isExpand=='none'?TreeDiv.icon[7]:TreeDiv.icon[8];}\"\n")
				.append(
						"    +\"if(folderflag=='l'){document.getElementById(\" +'\"'+ \"h_img\" +'\"'+ \"+childNum).src=isExpand=='none'?TreeDiv.icon[9]:TreeDiv.icon[10];}\"\n")
				.append(
						"    +\"document.getElementById(\" +'\"'+ \"child\" +'\"'+ \"+childNum).style.display=isExpand=='none'?'':'none';};\"\n")
				.append(
						"    +\"dtree.prototype.expandAll=function(flag){  if(TreeDiv.child>0)    for(i=0;i<TreeDiv.child;i++){      document.getElementById(\" +'\"'+ \"img\" +'\"'+ \"+i).src=flag?TreeDiv.icon[1]:TreeDiv.icon[0];\"\n")
				.append(
						"    +\"var folderflag=document.getElementById('folderflag'+i).value;\"\n")
				.append(
						"    +\"if(folderflag=='r'){document.getElementById(\" +'\"'+ \"h_img\" +'\"'+ \"+i).src=flag?TreeDiv.icon[3]:TreeDiv.icon[4];}\"\n")
				.append(
						"    +\"if(folderflag=='m'){document.getElementById(\" +'\"'+ \"h_img\" +'\"'+ \"+i).src=flag?TreeDiv.icon[7]:TreeDiv.icon[8];}\"\n")
				.append(
						"    +\"if(folderflag=='l'){document.getElementById(\" +'\"'+ \"h_img\" +'\"'+ \"+i).src=flag?TreeDiv.icon[9]:TreeDiv.icon[10];}\"\n")
				.append(
						"    +\"document.getElementById(\" +'\"'+ \"child\" +'\"'+ \"+i).style.display=flag?'':'none';}};\"\n")
				.append(
						"    +\"dtree.prototype.init=function(){  TreeDiv.html+=(TreeDiv.node>0?\" +'\"' +'\"'+ \":\" +'\"'+ \"<tr><td>暂时没有数据</td></tr>\" +'\"'+ \")+\" +'\"'+ \"</table>\" +'\"'+ \";  TreeDiv.innerHTML=TreeDiv.html;};\"\n");
		// 鼠标移入移出时的焦点样式
		treeScript.append("    +\"var tem=null;\"\n");
		
		// focusStyle "1" makes hover change the background; any other value underlines the text
		// and recolors it. doOut restores the matching property, and it keeps class NodeFocus on
		// the span stored in tem.
		if(focusStyle.equals("1")) {
			treeScript.append("    +\"function doOver(o){o.className='NodeOver';o.style.cursor='hand';o.style.backgroundColor='");
		} else {
			treeScript.append("    +\"function doOver(o){o.className='NodeOver';o.style.cursor='hand';o.style.textDecoration='underline';o.style.color='");
		}
		treeScript.append(	focusColor).append( "';}\"\n");
		
		if(focusStyle.equals("1")) {
			treeScript.append( "    +\"function doOut(o){o.className=(tem==o?'NodeFocus':'');o.style.backgroundColor='").append(backgroundColor);
		} else {
			treeScript.append( "    +\"function doOut(o){o.className=(tem==o?'NodeFocus':'');o.style.textDecoration='none';o.style.color='").append(color);
		}
		treeScript.append( "';}\"\n");
				
		// Light moves NodeFocus from the span held in tem to the span just pressed. The first call
		// seeds tem with o so that clearing it works. It opens a new window only when href holds a
		// link at that node index. expandRoot opens folder 0, the first folder added.
		treeScript
				.append(
						"    +\"dtree.prototype.Light=function(o,nodeNum){  if(!tem)tem=o;  tem.className='';  o.className='NodeFocus';  tem=o;  if(TreeDiv.href[nodeNum])window.open(TreeDiv.href[nodeNum],'_blank');};\"\n")
				.append(
						"    +\"function expandRoot(flag){var i=0;"
								+ "if(document.getElementById('img'+i)){document.getElementById('img'+i).src=flag?TreeDiv.icon[1]:TreeDiv.icon[0];}"
								+ "if(document.getElementById('h_img'+i)){document.getElementById('h_img'+i).src=flag?TreeDiv.icon[3]:TreeDiv.icon[4];}"
								+ "if(document.getElementById('child'+i)){document.getElementById('child'+i).style.display=flag?'':'none';}};\"\n")
				.append("    +\"var tree=new dtree('tree');\"\n");
		// The node calls are spliced into the outer string. They quote their arguments with single
		// quotes, which is why escapeNodeText escapes text and value first.
		treeScript.append("    +\"").append(
				CreateNodeScript("root")).append("\"\n").append("    +\"tree.init();\"\n");
		// 如果默认要把整个树展开全部
		if (expandTree.toLowerCase().equals("true"))
			treeScript.append("    +\"tree.expandAll(true);\"\n");
		else
			treeScript.append("    +\"expandRoot(true);\"\n");
		// The closing tag is split into "</scr" and "ipt>" so the page parser does not end the
		// outer script element at this point.
		treeScript.append("    +\"</scr\"\n").append("    +\"ipt></div>\";\n\n");
		// Each show call below also appends the closing brace of showTree_<id>. Example with width
		// 300 and height 200: LEFT gives show(-300,0,300,200,linkObj), which places the popup
		// directly left of linkObj.
		if (popupX <= 0 && popupY <= 0) {
			// 设置弹出对象的位置
			if (popupPos.equals("TOP")) {
				// With height 200, this gives show(0,-200,width,200,linkObj), so the popup sits
				// directly above the link.
				treeScript.append(
						"\n popupObj_").append(id).append(".show(0,").append(
						-height).append(",").append(width).append(",").append(
						height).append(",linkObj);\n}\n\n ");
			}
			// The y offset is the link's own height, so the popup starts just below it.
			if (popupPos.equals("BOTTOM")) {
				treeScript.append(
						"\n popupObj_").append(id).append(
						".show(0,linkObj.offsetHeight,").append(width).append(
						",").append(height).append(",linkObj);\n}\n\n ");
			}
			if (popupPos.equals("LEFT")) {
				treeScript.append(
						"\n popupObj_").append(id).append(".show(")
						.append(-width).append(",0,").append(width).append(
								",").append(height).append(
								",linkObj);\n}\n\n ");
			}
			// The x offset is the link's own width, so the popup starts at its right edge.
			if (popupPos.equals("RIGHT")) {
				treeScript.append(
						"\n popupObj_").append(id).append(
						".show(linkObj.offsetWidth,0,").append(width).append(
						",").append(height).append(",linkObj);\n}\n\n ");
			}
		} else {
			// Fixed coordinates are passed without linkObj, so they do not depend on where the
			// link is.
			treeScript.append(
					"\n popupObj_").append(id).append(".show(").append(popupX)
					.append(",").append(popupY).append(",").append(width)
					.append(",").append(height).append(
							");\n}\n\n ");

		}
		treeScript.append("</script>\n");
	}

	// 显示多选框的脚本生成
	private void InitScript_multiSelect() {

		// Mirrors InitScript up to the popup body. The differences are icon 16 for the return
		// link, checkboxes in place of NodeClick on labels, a return link above and below the
		// tree, and the multiBack and checkSelect handlers.
		treeScript = new StringBuffer();
		treeScript.append("\n<script language=\"JavaScript\" >\n");
		treeScript.append("var popupObj_").append(id).append(";\n");
		treeScript.append(" function closepopobj_").append(id).append(
				"(popupObj){popupObj_").append(id).append(".hide();}\n\n");
		treeScript.append(
				"function setValue_")
				.append(id)
				.append(
						"(setObjName,nvalue){document.all(setObjName).value=nvalue;}\n\n");
		// 显示树，(相对对象，文本返回框的名称，值返回框的名称)
		treeScript
				.append(
						"function showTree_")
				.append(id)
				.append(
						"(linkObj,textBackInputObjName,valueBackInputObjName) {\n");
		// Runs first on every showTree call, as in single-select mode.
		treeScript.append(beforeFunction).append("\n");
		// 创建弹出对象
		treeScript.append("    popupObj_").append(id).append(
				"= window.createPopup();\n").append("  var popupBodyObj = popupObj_")
		.append(id).append(
				".document.body;\n").append(
						"  var nodeClickScript=\"function NodeClick(backText,backValue){parent.closepopobj_").append(id).append(
				"(); }\";\n ");
		// 设置弹出对象的样式
		treeScript
				.append(
						"popupBodyObj.style.border = \"2px black ridge\";\n  popupBodyObj.style.overflow=\"auto\";\n")
				.append("popupObj_").append(id).append(".document.bgColor=\"")
				.append(backgroundColor)
				.append("\";\n  ");
		treeScript
				.append(
						"popupBodyObj.style.paddingRight='0px'; popupBodyObj.style.paddingLeft='5px'; popupBodyObj.style.fontSize='12px'; popupBodyObj.style.paddingBottom='10px'; popupBodyObj.style.paddingTop='5px';\n  ");
		// Same four-way choice of NodeClick as in single-select mode; here multiBack calls
		// NodeClick once with the joined texts and values.
		treeScript
				.append(
						"if(textBackInputObjName!='NULL' && valueBackInputObjName!='NULL') nodeClickScript=\"function NodeClick(backText,backValue){ parent.setValue_").append(
						id).append("('\"  +textBackInputObjName+ \"',backText);parent.setValue_").append(id).append(
						"('\"  +valueBackInputObjName+ \"',backValue);").append(laterFunction).append(" parent.closepopobj_")
		.append(id).append("(); }\"\n ");
		treeScript
				.append(
						"if(textBackInputObjName!='NULL' && valueBackInputObjName=='NULL') nodeClickScript=\"function NodeClick(backText,backValue){ parent.setValue_").append(
						id).append("('\"  +textBackInputObjName+ \"',backText);").append(laterFunction).append(" parent.closepopobj_").append(
						id).append("(); }\"\n ");
		treeScript
				.append(
						"if(textBackInputObjName=='NULL' && valueBackInputObjName!='NULL') nodeClickScript=\"function NodeClick(backText,backValue){ parent.setValue_").append(
						id).append("('\"  +valueBackInputObjName+ \"',backValue);").append(laterFunction).append(" parent.closepopobj_").append(
						id).append("(); }\"\n ");
		treeScript.append("if(textBackInputObjName=='NULL' && valueBackInputObjName=='NULL') nodeClickScript=\"function NodeClick(backText,backValue){ ").append(
				laterFunction).append(" parent.closepopobj_").append(id).append("(); }\"\n ");
		// Same style block and inner-script opening as in single-select mode. The imgPath that
		// follows adds bullet icon 16, and TextClick toggles the checkbox ck_<value> when a label
		// is clicked.
		treeScript
				.append(
						"popupBodyObj.innerHTML =\"<style>BODY {PADDING-RIGHT: 0px; PADDING-LEFT: 5px; FONT-SIZE: 12px; PADDING-BOTTOM: 10px; PADDING-TOP: 5px; BACKGROUND-COLOR: #f2f2f2}\"\n")
				.append(
						"    +\"TD.node {FONT-SIZE: 12px; VERTICAL-ALIGN: middle; FONT-FAMILY: verdana; HEIGHT: 22px; BACKGROUND-COLOR: #f2f2f2}\"\n")
				.append(
						"    +\"SPAN {BORDER-RIGHT: #f2f2f2 1px solid; PADDING-RIGHT: 4px; BORDER-TOP: #f2f2f2 1px solid; PADDING-LEFT: 4px; FONT-SIZE: 12px; PADDING-BOTTOM: 2px; MARGIN-LEFT: 3px; BORDER-LEFT: #f2f2f2 1px solid; CURSOR: hand; PADDING-TOP: 2px; BORDER-BOTTOM: #f2f2f2 1px solid; FONT-FAMILY: verdana; HEIGHT: 20px; BACKGROUND-COLOR: #f2f2f2}\"\n")
				.append(
						"    +\"SPAN.NodeOver {BORDER-RIGHT: #999999 1px solid; BORDER-TOP: #999999 1px solid; BORDER-LEFT: #999999 1px solid; BORDER-BOTTOM: #999999 1px solid; BACKGROUND-COLOR: #cccccc}\"\n")
				.append(
						"    +\"SPAN.NodeFocus {BORDER-RIGHT: #999999 1px solid; BORDER-TOP: #999999 1px solid; BORDER-LEFT: #999999 1px solid; BORDER-BOTTOM: #999999 1px solid; BACKGROUND-COLOR: #ffffff}\"\n")
				.append("    +\"</style>\"\n")
				.append(
						"    +\"<input type='button' value='click' style='display:none'/><div id='TreeDiv'><script language='JavaScript'  defer=true>\"\n");

		// 定义树的数据及格式
		treeScript
				.append(
						"    +\"var imgPath=[\" +'\"'+ \"")
				// 0 不选择child
				.append(treeImagePath).append(
						"/unieap/images/unieap/selecttree/tree_branch_unselect.gif\"+'\"' + ',\"' + \"")
				// 1 选择child
				.append(treeImagePath).append(
						"/unieap/images/unieap/selecttree/tree_branch_select.gif\"+'\"' + ',\"' + \"")
				// 2 叶节点
				.append(treeImagePath).append(
						"/unieap/images/unieap/selecttree/tree_leaf_select.gif\"+'\"' + ',\"' + \"")
				// 3 单节点选择 +
				.append(treeImagePath)
				.append(
						"/unieap/images/unieap/selecttree/tree_single_open.gif\"+'\"' + ',\"' + \"")
				// 4 单节点非选择 -
				.append(treeImagePath).append(
						"/unieap/images/unieap/selecttree/tree_single_close.gif\"+'\"' + ',\"' + \"")
				// 5 根节点字母L 展开的
				.append(treeImagePath).append(
						"/unieap/images/unieap/selecttree/tree_first_open.gif\"+'\"' + ',\"' + \"")
				// 6 根节点字母L 闭合的
				.append(treeImagePath).append(
						"/unieap/images/unieap/selecttree/tree_first_close.gif\"+'\"' + ',\"' + \"")
				// 7 节点+展开的
				.append(treeImagePath).append(
						"/unieap/images/unieap/selecttree/tree_open.gif\"+'\"' + ',\"' + \"")
				// 8 节点+闭合的
				.append(treeImagePath).append(
						"/unieap/images/unieap/selecttree/tree_close.gif\"+'\"' + ',\"' + \"")
				// 9 末学点字母L展开的
				.append(treeImagePath).append(
						"/unieap/images/unieap/selecttree/tree_last_open.gif\"+'\"' + ',\"' + \"")
				// 10 字母L末展示的闭合图片
				.append(treeImagePath).append(
						"/unieap/images/unieap/selecttree/tree_last_close.gif\"+'\"' + ',\"' + \"")
				// 11 根节点 没有+和-
				.append(treeImagePath).append(
						"/unieap/images/unieap/selecttree/tree_connect_single_child.gif\"+'\"' + ',\"' + \"")
				// 12 非末节点空格
				.append(treeImagePath)
				.append(
						"/unieap/images/unieap/selecttree/tree_connect_child.gif\"+'\"' + ',\"' + \"")
				// 13 末节点
				.append(treeImagePath).append(
						"/unieap/images/unieap/selecttree/tree_connect_last_child.gif\"+'\"' + ',\"' + \"")
				// 14 空格图片
				.append(treeImagePath)
				.append(
						"/unieap/images/unieap/selecttree/tree_blank.gif\"+'\"' + ',\"' + \"")
				// 15 根节点字母 '|'
				.append(treeImagePath).append(
						"/unieap/images/unieap/selecttree/vline.gif\"+'\"' + ',\"' + \"")
				// 16 返回按钮前的项目符号图片
				.append(treeImagePath)
				.append("/unieap/images/unieap/selecttree/bullet.gif\" + '\"' + \"];\"\n");

		// 增加点击text,控制节点选择
		treeScript
				.append(
						"    +\"function TextClick(backText,backValue){if(document.all('ck_'+backValue).checked==true){document.all('ck_'+backValue).checked=false;} else {document.all('ck_'+backValue).checked=true;}}\"\n");

		// Size comes from backTextSize when given, otherwise from fontSize. Color is always
		// backTextColor. Example: backTextSize "2" with fontSize "3" produces size='2'.
		String backTextfontScript = "<font ";
		if (fontFamily != "NULL")
			backTextfontScript += " face='" + fontFamily + "'";
		if (backTextSize != "NULL")
			backTextfontScript += " size='" + backTextSize + "'";
		else if (fontSize != "NULL") {
			backTextfontScript += " size='" + fontSize + "'";
		}
		backTextfontScript += " color='" + backTextColor + "'";
		backTextfontScript += ">";

		// In this mode the dtree constructor writes the return link, bullet icon 16 and backText,
		// before the table. It turns the link backTextFocusColor with underline on hover and back
		// to backTextColor, and its click runs multiBack.
		treeScript
				.append(
						"    +\"function dtree(obj){  TreeDiv.obj=obj;  TreeDiv.child=0;  TreeDiv.node=0;  TreeDiv.href=[];  TreeDiv.icon=[];")
				.append(
						"for(i=0;i<imgPath.length;i++){var tem=new Image();TreeDiv.icon[i]=tem.src=imgPath[i]; }")
				.append(
						"  TreeDiv.html=\" +'\"'+ \"").append(backTextfontScript).append(
						"<div onMouseOver=\" + '\"' + \"+'\" + '\"' + \"'+\" + '\"' + \"this.style.color='")
		.append(backTextFocusColor)		
		.append(
						"';this.style.cursor='hand';this.style.textDecoration='underline';\" + '\"' + \"+'\" + '\"' +\"'\"+ \"+\" +'\"'")
		.append(
						"+ \" onMouseOut=\" + '\"' + \"+'\" + '\"' + \"'+\" + '\"' + \"this.style.color='")
		.append(backTextColor)
		.append(
						"';this.style.textDecoration='none';\"")
		.append(
						"+ '\"' + \""
						+ "+'\" + '\"' +\"'\"+ \"+\" +'\"'"
						+ "+\" onClick='multiBack();'>")
		.append(
						"<img src='\" +'\"'+ \"+ TreeDiv.icon[16] +\" +'\"'+ \"'>").append(backText).append("</div></font>")
								.append("<br><table cellspacing=0 cellpadding=0 border=0 style='color:").append(color).append("'>\" + '\"' +\";  }\"\n")
				.append("    +nodeClickScript+\"\"\n")
				.append(
						"    +\"dtree.prototype.addFolder=function(txt,backValue,imageGrade,folderType,link,show){  TreeDiv.href[TreeDiv.node]=link?link:'';  TreeDiv.html+=\" +'\"'+ \"<tr><td class='node'><input type='hidden' id='folderflag\" +'\"' +\"+TreeDiv.child+\" + '\"'+ \"' value='\"+'\"'+\"+folderType+\"+'\"'+\"'/>\"+'\"'+\";\"\n")
				.append(
						"    +\"for(i=0;i<imageGrade.length-1;i++){if(imageGrade.substring(i,i+1)=='0'){TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+TreeDiv.icon[14]+\" +'\"'+ \"' border=0 align='absmiddle'>\" +'\"'+ \";}else{TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+TreeDiv.icon[15]+\" +'\"'+ \"' border=0 align='absmiddle'>\" +'\"'+ \";}}\"\n")
				.append(
						"    +\"if(folderType=='r'){TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+ (show?TreeDiv.icon[3]:TreeDiv.icon[4]) +\" +'\"'+ \"' id='h_img\" +'\"' +\"+TreeDiv.child+\" + '\"'+ \"' border=0 align='absmiddle' onclick='\" +'\"'+\"+TreeDiv.obj+\" + '\"'+ \".expand(\"+ '\"'+ \"+TreeDiv.child+\"+ '\"'+ \")'>\"+ '\"'+ \";}\"\n")
				.append(
						"    +\"if(folderType=='m'){TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+ (show?TreeDiv.icon[7]:TreeDiv.icon[8]) +\" +'\"'+ \"' id='h_img\" +'\"' +\"+TreeDiv.child+\" + '\"'+ \"' border=0 align='absmiddle' onclick='\" +'\"'+\"+TreeDiv.obj+\" + '\"'+ \".expand(\"+ '\"'+ \"+TreeDiv.child+\"+ '\"'+ \")'>\"+ '\"'+ \";}\"\n")
				.append(
						"    +\"if(folderType=='l'){TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+ (show?TreeDiv.icon[9]:TreeDiv.icon[10]) +\" +'\"'+ \"' id='h_img\" +'\"' +\"+TreeDiv.child+\" + '\"'+ \"' border=0 align='absmiddle' onclick='\" +'\"'+\"+TreeDiv.obj+\" + '\"'+ \".expand(\"+ '\"'+ \"+TreeDiv.child+\"+ '\"'+ \")'>\"+ '\"'+ \";}\"\n");

		// 只能选择末结点时,文件夹不显示checkbox,span只负责展开
		if (selectEndNode.toLowerCase().equals("true")) {
			// Only end nodes may be picked here, so folders get no checkbox, and multiBack can
			// only collect end nodes.
			treeScript
					.append(
							"    +\"TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+ (show?TreeDiv.icon[1]:TreeDiv.icon[0]) +\" +'\"'+ \"' id='img\" +'\"' +\"+TreeDiv.child+\" + '\"'+ \"' border=0 align='absmiddle' onclick='\" +'\"'+\"+TreeDiv.obj+\" + '\"'+ \".expand(\"+ '\"'+ \"+TreeDiv.child+\"+ '\"'+ \")'><span onmouseover='doOver(this)' onmouseout='doOut(this)' onmousedown='\"+ '\"'+ \"+TreeDiv.obj+\"+ '\"' +\".Light(TreeDiv,\"+'\"'+\"+TreeDiv.node+\"+'\"'+\");\"+'\"'+\"+TreeDiv.obj+\"+'\"'+\".expand(\"+'\"'+\"+TreeDiv.child+\"+'\"'+\")' title='\"+'\"'+\"+txt+\"+'\"'+\"' >");
		} else { // 文件夹也可选择,为其加上checkbox
			// Folders get checkbox ck_<value> and two hidden inputs, text_<value> and
			// value_<value>, which multiBack reads. A label click toggles the checkbox through
			// TextClick. All these ids come from backValue, so nodes with the same value share
			// them.
			treeScript
					.append(
							"    +\"TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+ (show?TreeDiv.icon[1]:TreeDiv.icon[0]) +\" +'\"'+ \"' id='img\" +'\"' +\"+TreeDiv.child+\" + '\"'+ \"' border=0 align='absmiddle' onclick='\" +'\"'+\"+TreeDiv.obj+\" + '\"'+ \".expand(\"+ '\"'+ \"+TreeDiv.child+\"+ '\"'+ \")'>")
					.append(
							"<input type='checkbox' id='ck_\" + '\"' + \"+backValue+\" + '\"'+ \"'>")
					.append(
							"<input type='text' style='display:none' id='text_\" + '\"' + \"+backValue+\" + '\"'+ \"' value='\" + '\"' + \"+txt+\" + '\"'+ \"'>")
					.append(
							"<input type='text' style='display:none' id='value_\" + '\"' + \"+backValue+\" + '\"'+ \"' value='\" + '\"' + \"+backValue+\" + '\"'+ \"'>")
				.append(
						"<span onmouseover='doOver(this)' onmouseout='doOut(this)' onclick=\" + '\"' + \"+'\" + '\"' + \"'+\" + '\"' + \"TextClick('\" + '\"' + \"+txt+\" + '\"'+ \"','\"  + '\"' + \"+backValue+\" + '\"'+ \"');\" + '\"' + \"+'\" + '\"' +\"'\"+ \"+\" +'\"'  +\">");
		}
		// Same label font as the folder label above, reused for end nodes.
		String fontScript = "<nobr><font ";
		if (fontFamily != "NULL")
			fontScript += " face='" + fontFamily + "'";
		if (fontSize != "NULL")
			fontScript += " size='" + fontSize + "'";
		fontScript += ">";
		treeScript.append(fontScript);
		treeScript.append("\"+'\"'+\"+txt+\"+'\"'+\"");
		treeScript.append("</font></nobr>");
		treeScript
				.append(
						"</span></td></tr><tr id='child\"+'\"'+\"+TreeDiv.child+\"+'\"'+\"' style='display:\"+'\"'+\"+(show?'':'none')+\"+'\"'+\"'>")
				.append(
						"<td class='node'>\"+'\"'+\";  TreeDiv.html+=\"+'\"'+\"<table cellspacing=0 cellpadding=0 border=0 style='margin-left:0;color:").append(color).append("'>\"+'\"'+\";  TreeDiv.child++;  TreeDiv.node++;};\"\n");

		// 加末节点点定义
		treeScript
				.append(
						"    +\"dtree.prototype.addNode=function(txt,backValue,imageGrade,nodeType,link){  TreeDiv.href[TreeDiv.node]=link?link:'';  TreeDiv.html+=\" +'\"'+ \"<tr><td class='node'>\"+'\"'+\";\"\n")
				.append(
						"    +\"for(i=0;i<imageGrade.length;i++){if(imageGrade.substring(i,i+1)=='0'){TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+TreeDiv.icon[14]+\" +'\"'+ \"' border=0 align='absmiddle'>\" +'\"'+ \";}else{TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+TreeDiv.icon[15]+\" +'\"'+ \"' border=0 align='absmiddle'>\" +'\"'+ \";}}\"\n")
				.append(
						"    +\"if(nodeType=='r'){TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+TreeDiv.icon[11]+\" +'\"'+ \"' border=0 align='absmiddle'>\" +'\"'+ \";}\"\n")
				.append(
						"    +\"if(nodeType=='m'){TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+TreeDiv.icon[12]+\" +'\"'+ \"' border=0 align='absmiddle'>\" +'\"'+ \";}\"\n")
				.append(
						"    +\"if(nodeType=='l'){TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+TreeDiv.icon[13]+\" +'\"'+ \"' border=0 align='absmiddle'>\" +'\"'+ \";}\"\n")
				.append(
						"    +\"TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+TreeDiv.icon[2]+\" +'\"'+ \"' align='absmiddle'  >")
					
				.append(
						"<input type='checkbox' id='ck_\" + '\"' + \"+backValue+\" + '\"'+ \"'>")
				.append(
						"<input type='text' style='display:none' value='ck_\" + '\"' + \"+backValue+\" + '\"'+ \"'>")
				.append(
						"<input type='text' style='display:none' id='text_\" + '\"' + \"+backValue+\" + '\"'+ \"' value='\" + '\"' + \"+txt+\" + '\"'+ \"'>")
				.append(
						"<input type='text' style='display:none' id='value_\" + '\"' + \"+backValue+\" + '\"'+ \"' value='\" + '\"' + \"+backValue+\" + '\"'+ \"'>")
					
				.append(
						"<span onmouseover='doOver(this)' onmouseout='doOut(this)' onclick=\" + '\"' + \"+'\" + '\"' + \"'+\" + '\"' + \"TextClick('\" + '\"' + \"+txt+\" + '\"'+ \"','\"  + '\"' + \"+backValue+\" + '\"'+ \"');\" + '\"' + \"+'\" + '\"' +\"'\"+ \"+\" +'\"' +\" onmousedown='\" +'\"'+ \"+TreeDiv.obj+\" +'\"'+ \".Light(TreeDiv,\" +'\"'+ \"+TreeDiv.node+\" +'\"'+ \")' title='\" +'\"'+ \"+txt+\" +'\"'+ \"'>")
				
				.append("<nobr>");
		// End-node label inside a span that follows its checkbox and hidden inputs. A click
		// toggles the checkbox, and mousedown highlights the label through Light.
		treeScript.append(fontScript);
		treeScript.append("\"+'\"'+\"+txt+\"+'\"'+\"");
		treeScript.append("</font></nobr>");
		// Only TreeDiv.node increases, the same as in single-select mode.
		treeScript
				.append(
						"</span></td></tr>\" +'\"'+ \";  TreeDiv.node++;};\"\n");
		// init here also adds a spacer row and a second return link after the tree, so the link
		// appears both above and below it.
		treeScript
				.append(
						"    +\"dtree.prototype.endFolder=function(){  TreeDiv.html+=\" +'\"'+ \"</table></td></tr>\" +'\"'+ \";};\"\n")
				.append(
						"    +\"dtree.prototype.expand=function(childNum,flag){  var isExpand=document.getElementById(\" +'\"'+ \"child\" +'\"'+ \"+childNum).style.display;  document.getElementById(\" +'\"'+ \"img\" +'\"'+ \"+childNum).src=isExpand=='none'?TreeDiv.icon[1]:TreeDiv.icon[0];\"\n")
				.append(
						"    +\"var folderflag=document.getElementById('folderflag'+childNum).value;\"\n")
				.append(
						"    +\"if(folderflag=='r'){document.getElementById(\" +'\"'+ \"h_img\" +'\"'+ \"+childNum).src=isExpand=='none'?TreeDiv.icon[3]:TreeDiv.icon[4];}\"\n")
				.append(
						"    +\"if(folderflag=='m'){document.getElementById(\" +'\"'+ \"h_img\" +'\"'+ \"+childNum).src=isExpand=='none'?TreeDiv.icon[7]:TreeDiv.icon[8];}\"\n")
				.append(
						"    +\"if(folderflag=='l'){document.getElementById(\" +'\"'+ \"h_img\" +'\"'+ \"+childNum).src=isExpand=='none'?TreeDiv.icon[9]:TreeDiv.icon[10];}\"\n")
				.append(
						"    +\"document.getElementById(\" +'\"'+ \"child\" +'\"'+ \"+childNum).style.display=isExpand=='none'?'':'none';};\"\n")
				.append(
						"    +\"dtree.prototype.expandAll=function(flag){  if(TreeDiv.child>0)    for(i=0;i<TreeDiv.child;i++){      document.getElementById(\" +'\"'+ \"img\" +'\"'+ \"+i).src=flag?TreeDiv.icon[1]:TreeDiv.icon[0];\"\n")
				.append(
						"    +\"var folderflag=document.getElementById('folderflag'+i).value;\"\n")
				.append(
						"    +\"if(folderflag=='r'){document.getElementById(\" +'\"'+ \"h_img\" +'\"'+ \"+i).src=flag?TreeDiv.icon[3]:TreeDiv.icon[4];}\"\n")
				.append(
						"    +\"if(folderflag=='m'){document.getElementById(\" +'\"'+ \"h_img\" +'\"'+ \"+i).src=flag?TreeDiv.icon[7]:TreeDiv.icon[8];}\"\n")
				.append(
						"    +\"if(folderflag=='l'){document.getElementById(\" +'\"'+ \"h_img\" +'\"'+ \"+i).src=flag?TreeDiv.icon[9]:TreeDiv.icon[10];}\"\n")
				.append(
						"    +\"document.getElementById(\" +'\"'+ \"child\" +'\"'+ \"+i).style.display=flag?'':'none';}};\"\n")
				.append(
						"    +\"dtree.prototype.init=function(){  TreeDiv.html+=(TreeDiv.node>0?\" +'\"' +'\"'+ \":\" +'\"'+ \"<tr><td>暂时没有数据</td></tr>\" +'\"'+ \")+\" +'\"'+ \"<tr height='20'><td></td></tr><tr><td>").append(backTextfontScript).append("<div onMouseOver=\" + '\"' + \"+'\" + '\"' + \"'+\" + '\"' + \"this.style.color='").append(backTextFocusColor).append("';this.style.cursor='hand';this.style.textDecoration='underline';\" + '\"' + \"+'\" + '\"' +\"'\"+ \"+\" +'\"'").append("+ \" onMouseOut=\" + '\"' + \"+'\" + '\"' + \"'+\" + '\"' + \"this.style.color='").append(backTextColor).append("';this.style.textDecoration='none';\"").append("+ '\"' + \"").append("+'\" + '\"' +\"'\"+ \"+\" +'\"'").append("+\" onClick='multiBack();'>").append("<img src='\" +'\"'+ \"+ TreeDiv.icon[16] +\" +'\"'+ \"'>").append(backText).append("</div></font>")
				.append("</td></tr></table>\" +'\"'+ \";  TreeDiv.innerHTML=TreeDiv.html;};\"\n").append("    +\"var tem=null;\"\n");

		// Hover styling is the same as in single-select mode.
		if(focusStyle.equals("1")) {
			treeScript.append("    +\"function doOver(o){o.className='NodeOver';o.style.cursor='hand';o.style.backgroundColor='");
		} else {
			treeScript.append("    +\"function doOver(o){o.className='NodeOver';o.style.cursor='hand';o.style.textDecoration='underline';o.style.color='");
		}
		treeScript.append(	focusColor).append( "';}\"\n");
		
		if(focusStyle.equals("1")) {
			treeScript.append( "    +\"function doOut(o){o.className=(tem==o?'NodeFocus':'');o.style.backgroundColor='").append(backgroundColor);
		} else {
			treeScript.append( "    +\"function doOut(o){o.className=(tem==o?'NodeFocus':'');o.style.textDecoration='none';o.style.color='").append(color);
		}
		treeScript.append( "';}\"\n");
				
		treeScript
				.append(
						"    +\"dtree.prototype.Light=function(o,nodeNum){  if(!tem)tem=o;  tem.className='';  o.className='NodeFocus';  tem=o;  if(TreeDiv.href[nodeNum])window.open(TreeDiv.href[nodeNum],'_blank');};\"\n")
				.append(
						"    +\"function expandRoot(flag){var i=0;"
								+ "if(document.getElementById('img'+i)){ document.getElementById('img'+i).src=flag?TreeDiv.icon[1]:TreeDiv.icon[0];}"
								+ "if(document.getElementById('h_img'+i)){document.getElementById('h_img'+i).src=flag?TreeDiv.icon[3]:TreeDiv.icon[4];}"
								+ "if(document.getElementById('child'+i)){document.getElementById('child'+i).style.display=flag?'':'none';}};\"\n")
				.append("    +\"var tree=new dtree('tree');\"\n");
		// Node calls and the initial expansion work as in single-select mode, and the handlers
		// appended next go into the same inner script.
		treeScript.append("    +\"").append(
				CreateNodeScript("root")).append("\"\n").append("    +\"tree.init();\"\n");
		// 如果默认要把整个树展开全部
		if (expandTree.toLowerCase().equals("true"))
			treeScript.append("    +\"tree.expandAll(true);\"\n");
		else
			treeScript.append("    +\"expandRoot(true);\"\n");
		
		// 增加脚本处理,在页面初始化时,要从valueBackObjName对象中取得已经选择了的数据，
		// 然后与新装入的树的val比较，属于已经选择了的就打上去
		treeScript
				.append(
						"    +\"function multiBack(){var texts='';var values='';var cid;for(var i=0;i<document.all.length;i++){if(document.all(i).id.indexOf('ck_',0)>=0){if(document.all(i).checked==true) {cid=document.all(i).id.substring(3,document.all(i).id.length);texts=texts + document.all('text_'+cid).value + '").append(splitText).append("';")
		.append(
						"values=values + document.all('value_'+cid).value + '").append(splitText).append(
								"';}}}\"\n")
		.append(
						"    +\"if(texts.length>0) {texts=texts.substring(0,texts.length - 1);} if(values.length>0) {values=values.substring(0,values.length - 1);} NodeClick(texts,values);}\"\n")
		.append(
						"    +\"function checkSelect(){var values='\"+ document.all(valueBackInputObjName).value +\"';if(values==''){return};var valueArray=values.split('").append(splitText).append("');")
		.append(
						"var cid;for(var i=0;i<document.all.length;i++){if(document.all(i).id.indexOf('ck_',0)>=0){cid=document.all(i).id.substring(3,document.all(i).id.length);")
		.append(
						"for(var j=0;j<valueArray.length;j++){if(valueArray[j]==document.all('value_'+cid).value){document.all(i).checked=true;}}}}}\"\n")
		.append("    +\"checkSelect();\"\n");
		// multiBack scans every element whose id contains 'ck_', takes the id after its first
		// three characters as the key, and joins the text_ and value_ entries of checked boxes. It
		// drops one trailing character from each string and then calls NodeClick. With splitText
		// "," and A and B checked, "A,B," becomes "A,B". checkSelect's preset list is read from
		// the value field when showTree runs and is fixed into the inner script.
		treeScript.append("    +\"</scr\"\n").append("    +\"ipt>\"\n").append(
				"    +\"</div>\"\n");
		// Placement rules match the single-select generator, including the closing brace of
		// showTree_<id> that comes with each show call.
		if (popupX <= 0 && popupY <= 0) {
			// 设置弹出对象的位置
			if (popupPos.equals("TOP")) {
				treeScript.append(
						"\n popupObj_").append(id).append(".show(0,").append(
						-height).append(",").append(width).append(",").append(
						height).append(",linkObj);\n}\n\n ");
			}
			if (popupPos.equals("BOTTOM")) {
				treeScript.append(
						"\n popupObj_").append(id).append(
						".show(0,linkObj.offsetHeight,").append(width).append(
						",").append(height).append(",linkObj);\n}\n\n ");
			}
			if (popupPos.equals("LEFT")) {
				treeScript.append(
						"\n popupObj_").append(id).append(".show(")
						.append(-width).append(",0,").append(width).append(
								",").append(height).append(
								",linkObj);\n}\n\n ");
			}
			if (popupPos.equals("RIGHT")) {
				treeScript.append(
						"\n popupObj_").append(id).append(
						".show(linkObj.offsetWidth,0,").append(width).append(
						",").append(height).append(",linkObj);\n}\n\n ");
			}
		} else {
			treeScript.append(
					"\n popupObj_").append(id).append(".show(").append(popupX)
					.append(",").append(popupY).append(",").append(width)
					.append(",").append(height).append(
							");\n}\n\n ");

		}
		treeScript.append("</script>\n");
	}

	/** 生成节点的脚本 */
	private StringBuffer CreateNodeScript(String nodeID) {
		// Emits the node's own call, then recurses into its children in FindByParent order, then
		// calls endFolder for a folder, giving preorder output. For the sample data: addFolder
		// root '0' r, addFolder 001 '01' m, addFolder 001001 '010' l, three addNode calls '010',
		// endFolder twice, then 002 '00' l with its two end nodes. An id that is not found yields
		// an empty buffer.
		StringBuffer nodeScript = new StringBuffer();
		TreeData node = FindByNodeID(nodeID);
		if (node == null)
			return nodeScript;
		if (node.getEndNode())
			// 末节点
			nodeScript
					.append("tree.addNode('".concat(escapeNodeText(node.getText())).concat(
							"','").concat(escapeNodeText(node.getValue())).concat("','")
							.concat(node.getImageCode()).concat("','").concat(
									node.getPosType()).concat("');"));
		else
			// 非末节点
			nodeScript
					.append("tree.addFolder('".concat(escapeNodeText(node.getText())).concat(
							"','").concat(escapeNodeText(node.getValue())).concat("','")
							.concat(node.getImageCode()).concat("','").concat(
									node.getPosType()).concat("');"));
		// 查找所有子节点
		Vector v = FindByParent(nodeID);

		// 如果有子节点,为子节点定义
		if (v != null) {
			Iterator iterator = v.iterator();
			while (iterator.hasNext()) {
				nodeScript.append(CreateNodeScript(((TreeData) iterator.next())
						.getNodeID()));
			}

		}
		// 如果是非末节点
		if (!node.getEndNode()) {
			// 加上封闭文件夹节点的脚本
			nodeScript.append("tree.endFolder();");
		}
		return nodeScript;
	}

	/**
	 * 将节点文本编码为可放入节点脚本字符串中的形式
	 */
	private static String escapeNodeText(String text) {
		if (text == null) {
			return null;
		}
		StringBuffer js = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '\\': js.append("\\\\"); break;
			case '\'': js.append("\\'"); break;
			case '\n': js.append("\\n"); break;
			case '\r': js.append("\\r"); break;
			default:
				if (c == 0x2028 || c == 0x2029) {
					js.append("\\u").append(Integer.toHexString(c));
				} else {
					js.append(c);
				}
			}
		}
		// Pass two HTML-encodes the result and turns every backslash into four, including those
		// pass one added. Worked example: one backslash in the text becomes 8 backslashes. A
		// single quote becomes 4 backslashes followed by &#39;. A double quote, untouched by pass
		// one, becomes &quot;.
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < js.length(); i++) {
			char c = js.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			case '\\': out.append("\\\\\\\\"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * 根据nodeId获得对应树数据
	 * 
	 * @param nodeID
	 * @return
	 */
	private TreeData FindByNodeID(String nodeID) {
		// Linear scan that returns the first node whose id matches, so with duplicate ids later
		// nodes are never found. It returns null when there is no match. Every node needs a
		// non-null id.
		Iterator datalist = treeDataList.iterator();
		TreeData td;
		while (datalist.hasNext()) {
			td = (TreeData) datalist.next();
			if (td.getNodeID().equals(nodeID))
				return td;
		}
		return null;
	}

	/**
	 * 根据父节点ID，获得所有子节点数据
	 * 
	 * @param parentNodeID
	 * @return
	 */
	private Vector FindByParent(String parentNodeID) {
		// Linear scan over the current treeDataList, keeping list order, so formatting and
		// rendering take time that grows with the square of the node count. Nodes with a null
		// parent id are never anyone's child. The result is an empty vector, never null, when
		// nothing matches.
		Iterator datalist = treeDataList.iterator();
		Vector v = new Vector();
		while (datalist.hasNext()) {
			TreeData td = (TreeData) datalist.next();
			if (td.getParentID() != null && td.getParentID().equals(parentNodeID))
				v.add(td);
		}
		return v;
	}
	
	/**
	 * 格式化树节点数据，
	 * @param nodeID 当前父节点
	 */
	private void formatTreeDataList(String nodeID) {
		// Assigns position and image code depth-first and writes them onto the TreeData objects
		// themselves, so a list taken from the session or the inner tree map keeps these values
		// afterwards. A folder's code is its parent's code plus "0" if it is the last child and
		// "1" otherwise, where 1 means a line continues under later siblings. An end node copies
		// its parent's code. Example: root "0", non-last folder 001 "01", last folder 002 "00".
		TreeData parentTD = FindByNodeID(nodeID);
		TreeData childTD = null;
		// Only the starting node gets type "r" and code "0". The check ignores case, but
		// FindByNodeID matches exactly, so the node's id must match the argument.
		if(nodeID.toUpperCase().equals("ROOT")) {
			parentTD.setPosType("r");
			parentTD.setImageCode("0");
			formatedTreeDataList.add(parentTD);
		}
		Vector vec = FindByParent(nodeID);
		int dataCount = vec.size();
		for(int i=0; i<dataCount; i++) {
			childTD = (TreeData) vec.get(i);
			if(i == (dataCount-1)){//此节点是父节点的最后一个节点
				childTD.setPosType("l");
				if(childTD.getEndNode()){
					childTD.setImageCode(parentTD.getImageCode());
				} else{
					childTD.setImageCode(parentTD.getImageCode().concat("0"));
				}
			} else { //此节点不是父节点的最后一个节点
				childTD.setPosType("m");
				if(childTD.getEndNode()){
					childTD.setImageCode(parentTD.getImageCode());
				} else {
					childTD.setImageCode(parentTD.getImageCode().concat("1"));
				}				
			}
			// Each child is added before its subtree is walked, which keeps the list in preorder
			// and gives the child its code before its own children read it.
			formatedTreeDataList.add(childTD);
			formatTreeDataList(childTD.getNodeID());
		}
	}
}
