/*
 * Builds, at construction time, the complete HTML and JavaScript for a popup tree selector and
 * leaves it in treeScript for a tag to print. The constructor picks one data source: a request
 * vector, the InnerTreeConfig map, a session vector, a reflectively created CreateSelectTreeData,
 * or built-in sample data. It orders folders before leaves, walks the tree from the node whose ID
 * is "root" to give every node a position type and an indentation code, and keeps only the nodes
 * reached. One of two script builders then runs: a single-select version that reports one text and
 * value, or a multi-select version with checkboxes and a back bar that reports joined lists. Both
 * builders recurse through CreateNodeScript over the final list, so the ordering and formatting
 * steps must finish first.
 */
package com.neusoft.unieap.taglib.innertree;

import com.neusoft.unieap.config.InnerTreeConfig;

import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

/**
 * Holds the tag settings as fields; all work happens in the constructor, after which treeScript
 * and treeDataList are the results callers read.
 */
public class SelectTreeData {
    /**
     * Starts as the raw node vector from the chosen source and ends as the formatted, regrouped
     * list holding only nodes reachable from "root"; FindByNodeID and FindByParent scan it at
     * every stage.
     */
    public Vector treeDataList = null;

    /**
     * Generated markup and script, rebuilt from scratch by whichever InitScript method the
     * constructor calls.
     */
    public StringBuffer treeScript = null;

    private String id;

    /**
     * Key looked up in InnerTreeConfig.getTREE_MAP() when no request data is given; the mapped
     * value must be a Vector of TreeData.
     */
    private String innerTreeID;

    /**
     * Compared case-insensitively with "true": then every folder is opened after rendering,
     * otherwise only folder 0, the root.
     */
    private String expandTree;

    /**
     * Chooses between two folder-label templates: one whose label only highlights and toggles, and
     * one whose label also reports the folder as selected.
     */
    private String selectEndNode;

    /**
     * Popup width used when the anchor element passed to showTree is not a text input; a text
     * input's own offsetWidth wins.
     */
    private int width;

    /**
     * Popup height in pixels, also used as the upward offset for the TOP position.
     */
    private int height;

    private String fontFamily;

    private String fontSize;

    private String color;

    private String backgroundColor;

    private String focusColor;

    /**
     * "1" makes hover change the background to focusColor and restore backgroundColor; any other
     * value underlines and recolours the text instead.
     */
    private String focusStyle;

    /**
     * Script run at the start of each showTree call, already normalised by formatBeforeFunction.
     */
    private String beforeFunction;

    /**
     * Script run inside the popup's NodeClick after the values are written, already prefixed with
     * "parent." by formatLaterFunction.
     */
    private String laterFunction;

    /**
     * Fully qualified name of a CreateSelectTreeData class with a no-argument constructor, used
     * only when no other data source is set.
     */
    private String treeDataClassName;

    /**
     * Prefix put before every tree icon path in the generated imgPath array.
     */
    private String treeImagePath;

    /**
     * When either popupX or popupY is positive, the popup is shown at these fixed coordinates
     * instead of next to the anchor.
     */
    private int popupX;

    private int popupY;

    /**
     * Read only when both popup coordinates are zero or negative, and must then be TOP, BOTTOM,
     * LEFT or RIGHT, since only those branches emit the show call and the brace that closes
     * showTree.
     */
    private String popupPos;

    /**
     * Third-priority data source, used as is when present.
     */
    private Vector sessionVector;

    /**
     * Exactly "false" selects the single-select script; any other non-null value, including
     * "FALSE", selects the multi-select script.
     */
    private String multiSelect;

    /**
     * Separator that multiBack puts after every checked text and value in multi-select mode.
     */
    private String splitText;

    /**
     * Label shown in the multi-select back bar, whose click submits the checked items.
     */
    private String backText;

    private String backTextColor;

    private String backTextSize;

    private String backTextFocusColor;

    /**
     * "0" gives checkboxes with no click handler; any other value is passed as the second argument
     * to parent.selectNode on each click.
     */
    private String checklogic;

    /**
     * When "false" in any case, the root row is hidden and the first indentation slot under it is
     * dropped.
     */
    private String showroot;

    /**
     * Requests the text box and arrow image emitted ahead of the script; the box gets the ID show_
     * plus id.
     */
    private String createinput;

    /**
     * Name of the input that receives the selected value when the built-in text box is used; the
     * string "NULL" means none.
     */
    private String valueBackInput;

    /**
     * Used only to read the request's context path for the arrow image URL.
     */
    private PageContext pageContext;

    /**
     * Printed into each checkbox handler as multiBack's argument; true keeps the popup open after
     * a checkbox click.
     */
    private boolean closeAble;

    /**
     * Adds a readonly attribute to the generated text box.
     */
    private boolean readonly = true;
    
    /**
     * Collects nodes in depth-first order during formatTreeDataList; it only grows, so formatting
     * runs once per instance.
     */
    private Vector formatedTreeDataList = new Vector();
    
    /**
     * Name of a page function called with the id and the popup body after the tree HTML is set and
     * before the popup shows.
     */
    private String afterRenderFunction;

	/**
	 * Every step runs here in a fixed order: pick data, sort, format from "root", regroup, then
	 * generate script, so treeScript is ready when the constructor returns. multiSelect and the
	 * chosen data vector must be non-null, because both are used directly.
	 */
	public SelectTreeData(String id, String expandTree, String selectEndNode,
			int width, int height, String fontFamily, String fontSize,
			String color, String backgroundColor, String focusColor,
			String focusStyle, String beforeFunction, String laterFunction,
			String treeDataClassName, String treeImagePath, int popupX,
			int popupY, String popupPos, Vector sessionVector, 
			String multiSelect, String backText, String backTextColor,
			String backTextSize, String backTextFocusColor, String splitText,
			String innerTreeID, String checklogic, Vector requestData,
			String showroot, String createinput, PageContext pageContext,
			boolean closeAble, boolean readonly,String valueBackInput,String afterRenderFunction) {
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
        // Both hooks are normalised once, so the script builders can splice them in without null
        // or "NULL" checks.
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
        this.checklogic = checklogic;
        this.showroot = showroot;
        this.createinput = createinput;
        this.pageContext = pageContext;
        this.closeAble = closeAble;
        this.readonly = readonly;
        this.valueBackInput = valueBackInput;
        // Sources are tried in priority order: request data, then the InnerTreeConfig entry for
        // innerTreeID, then the session vector, then sample data when no class name is given, else
        // the class named by treeDataClassName.
        if (requestData != null) {
            this.treeDataList = requestData;
        } else if (innerTreeID != null) {
            // If innerTreeID is not a key of the map this yields null, which sortVector then
            // cannot iterate.
            this.treeDataList = (Vector) InnerTreeConfig.getTREE_MAP().get(
                    innerTreeID);
        } else if (sessionVector != null) {
            this.treeDataList = sessionVector;
        } else if (treeDataClassName == null) {
            InitData_default();
        } else {
            InitData();
        }
        // Folders go first so that, among siblings, leaves come last and formatTreeDataList marks
        // the final leaf as the last child. Example: siblings L1, F1, L2 become F1, L1, L2 and get
        // position types m, m, l.
        treeDataList = sortVector(treeDataList);
        // Walks from the node whose ID is exactly "root", setting position types and indentation
        // codes and filling formatedTreeDataList in depth-first order; nodes not reachable from it
        // are left out, and with no "root" node the list stays empty.
        formatTreeDataList("root");
        this.treeDataList = formatedTreeDataList;
        // Regrouping keeps each sibling set in the same relative order, because after the earlier
        // steps the group rank never drops along a sibling list; CreateNodeScript therefore emits
        // children in the order they were formatted.
        treeDataList = advanceSortVector(treeDataList);
        // Assigned before the builders run, because both read afterRenderFunction while writing
        // showTree.
        this.afterRenderFunction = afterRenderFunction;
        // Calling equals on a null multiSelect throws NullPointerException.
        if (this.multiSelect.equals("false")) {
            InitScript();
        } else {
            InitScript_multiSelect();
        }
    }
    
    /**
     * Stable two-pass partition: non-end nodes in their original order, then end nodes in theirs;
     * returns a new Vector and leaves the argument as it was.
     */
    private Vector sortVector(Vector vector){
        Vector newVector = new Vector();
		Iterator iterator = vector.iterator();
		TreeData treeData = null;
		while(iterator.hasNext()){
		    treeData = (TreeData) iterator.next();
		    if(!treeData.getEndNode()){
		        newVector.add(treeData);	
		    }
		}
		iterator = vector.iterator();
		treeData=null;
		while(iterator.hasNext()){
		    treeData = (TreeData) iterator.next();
		    if(treeData.getEndNode()){
		        newVector.add(treeData);	
		    }
		}
		return newVector;
    }
    
	/**
	 * Splits the list into four groups: folders not marked "l", folders marked "l", leaves not
	 * marked "l" and leaves marked "l". It concatenates them in that order, and each group keeps
	 * list order. The root, typed "r", lands in the first group. getPosType must be non-null for
	 * every node, which formatTreeDataList ensures for the nodes it kept.
	 */
	private Vector advanceSortVector(Vector vector){
		Vector newVector = new Vector();
		Vector v1 = new Vector();
		Vector v2 = new Vector();
		Vector v3 = new Vector();
		Vector v4 = new Vector();
		Iterator iterator = vector.iterator();
		TreeData treeData = null;
		while(iterator.hasNext()){
		    treeData = (TreeData) iterator.next();
		    if(!treeData.getEndNode()){
		        if(!treeData.getPosType().equals("l"))
		        	v1.add(treeData);	
		        else
		        	v2.add(treeData);
		    }else{
		        if(!treeData.getPosType().equals("l"))
		        	v3.add(treeData);	
		        else
		        	v4.add(treeData);
		    }
		}
		// Appending the groups in this order places a last-child node after its siblings of the
		// same kind.
		iterator = v1.iterator();
		while(iterator.hasNext()){
		    newVector.add(iterator.next());
		}
		iterator = v2.iterator();
		while(iterator.hasNext()){
		    newVector.add(iterator.next());
		}
		iterator = v3.iterator();
		while(iterator.hasNext()){
		    newVector.add(iterator.next());
		}
		iterator = v4.iterator();
		while(iterator.hasNext()){
		    newVector.add(iterator.next());
		}
		return newVector;
	}
    
    /**
     * Returns "" for null, the text "NULL" or blank input; otherwise appends a semicolon only if
     * none appears anywhere. Example: "check()" becomes "check();", while "a();b()" is returned
     * unchanged.
     */
    private String formatBeforeFunction(String beforeFunction){
        if(beforeFunction !=null && !beforeFunction.equals("NULL") && !beforeFunction.trim().equals("")){
            if(beforeFunction.indexOf(";") == -1)
                beforeFunction += ";";
            return beforeFunction;
        }else
            return "";
    }
    
    /**
     * Same normalisation as formatBeforeFunction, plus a "parent." prefix because the text runs
     * inside the popup's NodeClick, which reaches the page's setValue and closepopobj functions
     * the same way. Example: "done()" becomes "parent.done();".
     */
    private String formatLaterFunction(String laterFunction){
        if(laterFunction !=null && !laterFunction.equals("NULL") && !laterFunction.trim().equals("")){
            if(laterFunction.indexOf(";") == -1)
                laterFunction += ";";
            return "parent." + laterFunction;
        }else
            return "";
    }
    
    /**
     * Creates the named class by reflection and takes its vector. Any exception, including a
     * missing class, a failed cast to CreateSelectTreeData or an error inside getTreeDataVector,
     * is printed and answered with the sample data.
     */
    public void InitData() {
        CreateSelectTreeData createSelectTreeData = null;
        try {
            createSelectTreeData = (CreateSelectTreeData) Class.forName(
                    treeDataClassName).newInstance();
            treeDataList = createSelectTreeData.getTreeDataVector();
        } catch (Exception ex) {
            System.out.println("InstantiationException" + ex.getMessage());
            InitData_default();
        }
    }

    /**
     * Builds a nine-node sample tree under "root", but only when no list was set; a non-null
     * treeDataList is kept.
     */
    public void InitData_default() {
        if (treeDataList != null)
            return;
        treeDataList = new Vector();
        // The sample root has ID "root" and a null parent, which is what formatTreeDataList starts
        // from and what FindByParent skips.
        TreeData td = new TreeData("root", null, "China", "China", false);
        treeDataList.add(td);
        td = new TreeData("001", "root", "LiaoNing", "LiaoNing", false);
        treeDataList.add(td);
        td = new TreeData("002", "root", "HeiLongJiang", "HeiLongJiang", false);
        treeDataList.add(td);
        td = new TreeData("001001", "001", "ShenYang", "ShenYang", false);
        treeDataList.add(td);
        td = new TreeData("001001001", "001001", "Area1", "Area1", true);
        treeDataList.add(td);
        td = new TreeData("001001002", "001001", "Area2", "Area2", true);
        treeDataList.add(td);
        td = new TreeData("001001003", "001001", "Area3", "Area3", true);
        treeDataList.add(td);
        td = new TreeData("002001", "002", "HaErBin", "HaErBin", true);
        treeDataList.add(td);
        td = new TreeData("002002", "002", "MuDanJiang", "MuDanJiang", true);
        treeDataList.add(td);
    }

    /**
     * Writes the single-select output: an optional text box, then a script defining popupObj_,
     * closepopobj_, setValue_ and showTree_, each suffixed with id so several trees can share a
     * page. showTree_ builds the popup body each time it is called and embeds a second script as a
     * string; that inner script defines the dtree helpers, replays the node calls from
     * CreateNodeScript and renders.
     */
    private void InitScript() {

        treeScript = new StringBuffer();
        if(createinput.toLowerCase() == "true")
        {
			// The block emits a text box show_<id> and an arrow image. The image's click passes
			// the box as the anchor, 'show_<id>' as the text target, and valueBackInput or the
			// 'NULL' marker as the value target.
			HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
			// window.onload is assigned, not added to, so it replaces any handler set earlier on
			// the page.
			treeScript.append("<SCRIPT LANGUAGE='JavaScript'>window.onload = function(){var obj = document.all('show_"+id+"');document.all.image_"+id+".style.top=0;document.all.image_"+id+".style.right=0;}");
			treeScript.append("</SCRIPT>");
			treeScript.append("<div style='position:relative;width:200px'><input  id='show_"+id+"' type='text' name='showText' ");
			if(readonly)
			{
				treeScript.append("readonly='true'");
			}
			treeScript.append("style='width:199px'>");
			treeScript.append("<div id='image_"+id+"' style='border:0px solid #000;width:20px;position:absolute;right:0px;top:0px;z-indx:20;'>");
			treeScript.append("<img src='"+request.getContextPath()+"/unieap/images/combobox/arrow1.png' border='0' hspace='0' vspace='2'  style='height:18px' onclick=\"showTree_"+id);
			treeScript.append("(show_"+id+",");
			if(valueBackInput.equals("NULL"))
			{
				treeScript.append("'show_"+id+"',"); 
				treeScript.append("'NULL'"); 
				treeScript.append(")\"/>");
			}else
			{
				treeScript.append("'show_"+id+"','");
				treeScript.append(valueBackInput);
				treeScript.append("')\"/>");
			}
			treeScript.append("</div></div>");
        }
        // In the outer script every function name ends in id, so id must be valid inside a
        // JavaScript identifier.
        treeScript.append("\n<script language=\"JavaScript\" >\n");
        treeScript.append("var popupObj_");
        treeScript.append(id);
        treeScript.append(";\n");
        // Hides this tree's popup; the argument is ignored.
        treeScript.append(" function closepopobj_");
        treeScript.append(id);
        treeScript.append("(popupObj){popupObj_");
        treeScript.append(id);
        treeScript.append(".hide();}\n\n");
        // Writes nvalue into the element found by name or ID through document.all.
        treeScript.append("function setValue_");
        treeScript.append(id);
        treeScript.append("(setObjName,nvalue){document.all(setObjName).value=nvalue;}\n\n");
        // Entry point: linkObj anchors the popup, and the other two are names of inputs to fill,
        // with the string 'NULL' meaning skip.
        treeScript.append("function showTree_");
        treeScript.append(id);
        treeScript.append("(linkObj,textBackInputObjName,valueBackInputObjName) {\n");
        // beforeFunction runs first, before the popup exists.
        treeScript.append(beforeFunction + "\n");
        treeScript.append("    popupObj_");
        treeScript.append(id);
        // A new popup is created on every call, so no tree state survives between openings.
        treeScript.append("= window.createPopup();\n  ");
        treeScript.append("var popupBodyObj = popupObj_");
        treeScript.append(id);
        // The default NodeClick only closes; the four checks below replace it according to which
        // target names are 'NULL'.
        treeScript.append(".document.body;\n  var nodeClickScript=\"function NodeClick(backText,backValue){parent.closepopobj_");
        treeScript.append(id);
        treeScript.append("(); }\";\n ");
        treeScript.append("popupBodyObj.style.border = \"2px black ridge\";\n  popupBodyObj.style.overflow=\"auto\";\n");
        treeScript.append("popupObj_");
        treeScript.append(id);
        treeScript.append(".document.bgColor=\"");
        treeScript.append(backgroundColor);
        treeScript.append("\";\n  ");
        treeScript.append("popupBodyObj.style.paddingRight='0px'; popupBodyObj.style.paddingLeft='5px'; popupBodyObj.style.fontSize='12px'; popupBodyObj.style.paddingBottom='10px'; popupBodyObj.style.paddingTop='5px';\n  ");
        // Both targets given: the text and then the value are written, laterFunction runs and the
        // popup closes. The target names are concatenated in at call time, so the NodeClick source
        // holds them as literals.
        treeScript.append("if(textBackInputObjName!='NULL' && valueBackInputObjName!='NULL') nodeClickScript=\"function NodeClick(backText,backValue){ parent.setValue_");
        treeScript.append(id);
        treeScript.append("('\"  +textBackInputObjName+ \"',backText);parent.setValue_");
        treeScript.append(id);
        treeScript.append("('\"  +valueBackInputObjName+ \"',backValue);");
        treeScript.append(laterFunction);
        treeScript.append(" parent.closepopobj_");
        treeScript.append(id);
        treeScript.append("(); }\"\n ");
        treeScript.append("if(textBackInputObjName!='NULL' && valueBackInputObjName=='NULL') nodeClickScript=\"function NodeClick(backText,backValue){ parent.setValue_");
        treeScript.append(id);
        treeScript.append("('\"  +textBackInputObjName+ \"',backText);");
        treeScript.append(laterFunction);
        treeScript.append(" parent.closepopobj_");
        treeScript.append(id);
        treeScript.append("(); }\"\n ");
        treeScript.append("if(textBackInputObjName=='NULL' && valueBackInputObjName!='NULL') nodeClickScript=\"function NodeClick(backText,backValue){ parent.setValue_");
        treeScript.append(id);
        treeScript.append("('\"  +valueBackInputObjName+ \"',backValue);");
        treeScript.append(laterFunction);
        treeScript.append(" parent.closepopobj_");
        treeScript.append(id);
        treeScript.append("(); }\"\n ");
        // Neither target given: only laterFunction runs before the popup closes.
        treeScript.append("if(textBackInputObjName=='NULL' && valueBackInputObjName=='NULL') nodeClickScript=\"function NodeClick(backText,backValue){ ");
        treeScript.append(laterFunction);
        treeScript.append(" parent.closepopobj_");
        treeScript.append(id);
        treeScript.append("(); }\"\n ");
        // The popup body is one long string expression: styles, a hidden button, and TreeDiv
        // holding a deferred script whose source is concatenated line by line below.
        treeScript
                .append("popupBodyObj.innerHTML =\"<style>BODY {PADDING-RIGHT: 0px; PADDING-LEFT: 5px; FONT-SIZE: 12px; PADDING-BOTTOM: 10px; PADDING-TOP: 5px; BACKGROUND-COLOR: #f2f2f2}\"\n");
        treeScript
                .append("    +\"TD.node {FONT-SIZE: 12px; VERTICAL-ALIGN: middle; FONT-FAMILY: verdana; HEIGHT: 22px; BACKGROUND-COLOR: #f2f2f2}\"\n");
        treeScript
                .append("    +\"SPAN {BORDER-RIGHT: #f2f2f2 1px solid; PADDING-RIGHT: 4px; BORDER-TOP: #f2f2f2 1px solid; PADDING-LEFT: 4px; FONT-SIZE: 12px; PADDING-BOTTOM: 2px; MARGIN-LEFT: 3px; BORDER-LEFT: #f2f2f2 1px solid; CURSOR: hand; PADDING-TOP: 2px; BORDER-BOTTOM: #f2f2f2 1px solid; FONT-FAMILY: verdana; HEIGHT: 20px; BACKGROUND-COLOR: #f2f2f2}\"\n");
        treeScript
                .append("    +\"SPAN.NodeOver {BORDER-RIGHT: #999999 1px solid; BORDER-TOP: #999999 1px solid; BORDER-LEFT: #999999 1px solid; BORDER-BOTTOM: #999999 1px solid; BACKGROUND-COLOR: #cccccc}\"\n");
        treeScript
                .append("    +\"SPAN.NodeFocus {BORDER-RIGHT: #999999 1px solid; BORDER-TOP: #999999 1px solid; BORDER-LEFT: #999999 1px solid; BORDER-BOTTOM: #999999 1px solid; BACKGROUND-COLOR: #ffffff}\"\n");
        treeScript.append("    +\".innerTree {overflow: yes;}\"\n");
        treeScript.append("    +\"</style>\"\n");
        treeScript
                .append("    +\"<input type='button' value='click' style='display:none'/><div id='TreeDiv' class='innerTree'><script language='JavaScript'  defer=true>\"\n");
        // Each inner line is a double-quoted string in the outer script. The sequence "+'"'+" ends
        // that string, adds a literal double quote and resumes it, so the inner script receives
        // double quotes without ending the outer string.
        treeScript
                .append("    +\"var imgPath=[\" +'\"'+ \"");
        // imgPath order fixes the icon indexes used later: 0 and 1 are branch unselected and
        // selected, 2 is the leaf, 3 and 4 single open and close, 7 and 8 open and close, 9 and 10
        // last open and close, 11 to 13 connectors, 14 blank and 15 the vertical line.
        treeScript
        .append(treeImagePath);
        treeScript.append("/unieap/images/unieap/selecttree/tree_branch_unselect.gif\"+'\"' + ',\"' + \"");
        treeScript
        .append(treeImagePath);
		treeScript.append("/unieap/images/unieap/selecttree/tree_branch_select.gif\"+'\"' + ',\"' + \"");

		treeScript
        .append(treeImagePath);
		treeScript.append("/unieap/images/unieap/selecttree/tree_leaf_select.gif\"+'\"' + ',\"' + \"");

		treeScript
        .append(treeImagePath);
		treeScript.append("/unieap/images/unieap/selecttree/tree_single_open.gif\"+'\"' + ',\"' + \"");

		treeScript
        .append(treeImagePath);
		treeScript.append("/unieap/images/unieap/selecttree/tree_single_close.gif\"+'\"' + ',\"' + \"");

		treeScript
        .append(treeImagePath);
		treeScript.append("/unieap/images/unieap/selecttree/tree_first_open.gif\"+'\"' + ',\"' + \"");

		treeScript
        .append(treeImagePath);
		treeScript.append("/unieap/images/unieap/selecttree/tree_first_close.gif\"+'\"' + ',\"' + \"");

		treeScript
        .append(treeImagePath);
		treeScript.append("/unieap/images/unieap/selecttree/tree_open.gif\"+'\"' + ',\"' + \"");

		treeScript
        .append(treeImagePath);
		treeScript.append("/unieap/images/unieap/selecttree/tree_close.gif\"+'\"' + ',\"' + \"");

		treeScript
        .append(treeImagePath);
		treeScript.append("/unieap/images/unieap/selecttree/tree_last_open.gif\"+'\"' + ',\"' + \"");

		treeScript
        .append(treeImagePath);
		treeScript.append("/unieap/images/unieap/selecttree/tree_last_close.gif\"+'\"' + ',\"' + \"");

		treeScript
        .append(treeImagePath);
		treeScript.append("/unieap/images/unieap/selecttree/tree_connect_single_child.gif\"+'\"' + ',\"' + \"");

		treeScript
        .append(treeImagePath);
		treeScript.append("/unieap/images/unieap/selecttree/tree_connect_child.gif\"+'\"' + ',\"' + \"");

		treeScript
        .append(treeImagePath);
		treeScript.append("/unieap/images/unieap/selecttree/tree_connect_last_child.gif\"+'\"' + ',\"' + \"");

		treeScript
        .append(treeImagePath);
		treeScript.append("/unieap/images/unieap/selecttree/tree_blank.gif\"+'\"' + ',\"' + \"");

		treeScript
        .append(treeImagePath);
		treeScript.append("/unieap/images/unieap/selecttree/vline.gif\" + '\"' + \"];\"\n");

        // encHtml turns &, <, >, ' and the double quote (x22) into numeric entities for attribute
        // and text output, e.g. "<" becomes "&#60;"; the doubled backslashes survive two levels of
        // string literals.
        treeScript.append("    +\"function encHtml(s){return String(s).replace(/[&<>'\\\\x22]/g,function(c){return '&#'+c.charCodeAt(0)+';';});}\"\n");
        treeScript.append("    +\"function encJs(s){return String(s).replace(/\\\\W/g,function(c){return '\\\\\\\\u'+('000'+c.charCodeAt(0).toString(16)).slice(-4);});}\"\n");
        // dtree stores the object name used in generated handlers, resets the folder counter child
        // and the entry counter node, opens the table in TreeDiv.html and preloads imgPath into
        // TreeDiv.icon. All state lives on the TreeDiv element, so there is one tree per popup.
        treeScript
                .append("    +\"function dtree(obj){  TreeDiv.obj=obj;  TreeDiv.child=0;  TreeDiv.node=0;  TreeDiv.href=[];  TreeDiv.icon=[];  TreeDiv.html=\" +'\"'+ \"<table cellspacing=0 cellpadding=0 border=0 style='color:");
        treeScript.append(color);
        treeScript
                .append("'>\" + '\"' +\";  for(i=0;i<imgPath.length;i++){    var tem=new Image();TreeDiv.icon[i]=tem.src=imgPath[i];  }}\"\n");
        // Splices the NodeClick source chosen in showTree into the inner script so it is defined
        // inside the popup.
        treeScript.append("    +nodeClickScript+\"\"\n");
        // addFolder records the link for this entry, then writes a hidden input folderflag<child>
        // that keeps folderType for expand and expandAll. With the five arguments CreateNodeScript
        // passes, link and show are undefined, so href stays empty and the folder starts
        // collapsed.
        treeScript
                .append("    +\"dtree.prototype.addFolder=function(checkboxEnabled,txt,backValue,imageGrade,folderType,link,show){  TreeDiv.href[TreeDiv.node]=link?link:'';  TreeDiv.html+=\" +'\"'+ \"<tr><td class='node'><input type='hidden' id='folderflag\" +'\"' +\"+TreeDiv.child+\" + '\"'+ \"' value='\"+'\"'+\"+folderType+\"+'\"'+\"'/>\"+'\"'+\";\"\n");
        // One indentation image per code digit except the last: '0' gives a blank with ID
        // blank<child>, and anything else gives the vertical line. Example: code "010" gives
        // blank, then line.
        treeScript
                .append("    +\"for(i=0;i<imageGrade.length-1;i++){if(imageGrade.substring(i,i+1)=='0'){TreeDiv.html+=\" +'\"'+ \"<img id='blank\" +'\"' +\"+TreeDiv.child+\" + '\"'+ \"' src='\" +'\"'+ \"+TreeDiv.icon[14]+\" +'\"'+ \"' border=0 align='absmiddle'>\" +'\"'+ \";}else{TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+TreeDiv.icon[15]+\" +'\"'+ \"' border=0 align='absmiddle'>\" +'\"'+ \";}}\"\n");
        // Expand handle chosen by position type r, m or l, with ID h_img<child>; clicking it
        // toggles this folder.
        treeScript
                .append("    +\"if(folderType=='r'){TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+ (show?TreeDiv.icon[3]:TreeDiv.icon[4]) +\" +'\"'+ \"' id='h_img\" +'\"' +\"+TreeDiv.child+\" + '\"'+ \"' border=0 align='absmiddle' onclick='\" +'\"'+\"+TreeDiv.obj+\" + '\"'+ \".expand(\"+ '\"'+ \"+TreeDiv.child+\"+ '\"'+ \")'>\"+ '\"'+ \";}\"\n");
        treeScript
                .append("    +\"if(folderType=='m'){TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+ (show?TreeDiv.icon[7]:TreeDiv.icon[8]) +\" +'\"'+ \"' id='h_img\" +'\"' +\"+TreeDiv.child+\" + '\"'+ \"' border=0 align='absmiddle' onclick='\" +'\"'+\"+TreeDiv.obj+\" + '\"'+ \".expand(\"+ '\"'+ \"+TreeDiv.child+\"+ '\"'+ \")'>\"+ '\"'+ \";}\"\n");
        treeScript
                .append("    +\"if(folderType=='l'){TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+ (show?TreeDiv.icon[9]:TreeDiv.icon[10]) +\" +'\"'+ \"' id='h_img\" +'\"' +\"+TreeDiv.child+\" + '\"'+ \"' border=0 align='absmiddle' onclick='\" +'\"'+\"+TreeDiv.obj+\" + '\"'+ \".expand(\"+ '\"'+ \"+TreeDiv.child+\"+ '\"'+ \")'>\"+ '\"'+ \";}\"\n");
        if(selectEndNode.toLowerCase()=="true")
        {
	        // Template where a folder label only highlights and toggles on mouse-down and reports
	        // nothing.
	        treeScript
	                .append("    +\"TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+ (show?TreeDiv.icon[1]:TreeDiv.icon[0]) +\" +'\"'+ \"' id='img\" +'\"' +\"+TreeDiv.child+\" + '\"'+ \"' border=0 align='absmiddle' onclick='\" +'\"'+\"+TreeDiv.obj+\" + '\"'+ \".expand(\"+ '\"'+ \"+TreeDiv.child+\"+ '\"'+ \")'><span onmouseover='doOver(this)' onmouseout='doOut(this)' onmousedown='\"+ '\"'+ \"+TreeDiv.obj+\"+ '\"' +\".Light(TreeDiv,\"+'\"'+\"+TreeDiv.node+\"+'\"'+\");\"+'\"'+\"+TreeDiv.obj+\"+'\"'+\".expand(\"+'\"'+\"+TreeDiv.child+\"+'\"'+\")' title='\"+'\"'+\"+encHtml(txt)+\"+'\"'+\"' >");
        }else
        {
	        // Template where a folder label also calls NodeClick with its text and value, so
	        // folders can be chosen too.
	        treeScript
	            .append("    +\"TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+ (show?TreeDiv.icon[1]:TreeDiv.icon[0]) +\" +'\"'+ \"' id='img\" +'\"' +\"+TreeDiv.child+\" + '\"'+ \"' border=0 align='absmiddle' onclick='\" +'\"'+\"+TreeDiv.obj+\" + '\"'+ \".expand(\"+ '\"'+ \"+TreeDiv.child+\"+ '\"'+ \")'><span onmouseover='doOver(this)' onmouseout='doOut(this)' onclick=\" + '\"' + \"+'\" + '\"' + \"'+\" + '\"' + \"NodeClick('\" + '\"' + \"+encJs(txt)+\" + '\"'+ \"','\"  + '\"' + \"+encJs(backValue)+\" + '\"'+ \"');\" + '\"' + \"+'\" + '\"' +\"'\"+ \"+\" +'\"' +\" onmousedown='\"+ '\"'+ \"+TreeDiv.obj+\"+ '\"' +\".Light(TreeDiv,\"+'\"'+\"+TreeDiv.node+\"+'\"'+\");\"+'\"'+\"+TreeDiv.obj+\"+'\"'+\".expand(\"+'\"'+\"+TreeDiv.child+\"+'\"'+\")' title='\"+'\"'+\"+encHtml(txt)+\"+'\"'+\"'>");
        }
        // Font wrapper shared by folder and leaf labels; the label text itself goes through
        // encHtml at render time.
        String fontScript = "<nobr><font ";
        if (fontFamily != "NULL") {
            fontScript += " face='" + fontFamily + "'";
        }
        if (fontSize != "NULL") {
            fontScript += " size='" + fontSize + "'";
        }
        fontScript += ">";
        treeScript.append(fontScript);
        treeScript.append("\"+'\"'+\"+encHtml(txt)+\"+'\"'+\"");
        treeScript.append("</font></nobr>");
        // The row child<child> holds a nested table for the folder's entries, shown or hidden by
        // show; endFolder closes it. child counts folders only, while node counts every entry.
        treeScript
                .append("</span></td></tr><tr id='child\"+'\"'+\"+TreeDiv.child+\"+'\"'+\"' style='display:\"+'\"'+\"+(show?'':'none')+\"+'\"'+\"'>");
        treeScript
                .append("<td class='node'>\"+'\"'+\";  TreeDiv.html+=\"+'\"'+\"<table cellspacing=0 cellpadding=0 border=0 style='margin-left:0;color:");
        treeScript.append(color);
        treeScript
                .append("'>\"+'\"'+\";  TreeDiv.child++;  TreeDiv.node++;};\"\n");
        // addNode writes a leaf row, with the same link handling as addFolder.
        treeScript
                .append("    +\"dtree.prototype.addNode=function(checkboxEnabled,txt,backValue,imageGrade,nodeType,link){  TreeDiv.href[TreeDiv.node]=link?link:'';  TreeDiv.html+=\" +'\"'+ \"<tr><td class='node'>\"+'\"'+\";\"\n");

        // Leaves loop over every digit of their code, which equals the parent folder's code, so a
        // leaf gets as many indentation images as a sibling folder. Example: under the root, a
        // leaf's code "0" gives one blank, and a sibling folder's "01" also gives one.
        treeScript
        .append("    +\"for(i=0;i<imageGrade.length;i++){if(imageGrade.substring(i,i+1)=='0')\" ");
        // With the root hidden, the first slot is skipped for leaves; for folders, showRoot
        // shrinks the first blank later instead.
        if(showroot.toLowerCase().equals("false"))
        {
	        treeScript
	        .append("    +\"{if(i!=0){TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+TreeDiv.icon[14]+\" +'\"'+ \"' border=0 align='absmiddle'>\" +'\"'+ \";}}\" ");
        }
        else
        {
        	treeScript
	        .append("    +\"{TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+TreeDiv.icon[14]+\" +'\"'+ \"' border=0 align='absmiddle'>\" +'\"'+ \";}\" ");
        }
        treeScript
        .append("   +\"else{TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+TreeDiv.icon[15]+\" +'\"'+ \"' border=0 align='absmiddle'>\" +'\"'+ \";}}\"\n");
        // Connector image by position type: r single child, m middle, l last child (icons 11 to
        // 13).
        treeScript
                .append("    +\"if(nodeType=='r'){TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+TreeDiv.icon[11]+\" +'\"'+ \"' border=0 align='absmiddle'>\" +'\"'+ \";}\"\n");
        treeScript
                .append("    +\"if(nodeType=='m'){TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+TreeDiv.icon[12]+\" +'\"'+ \"' border=0 align='absmiddle'>\" +'\"'+ \";}\"\n");
        treeScript
                .append("    +\"if(nodeType=='l'){TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+TreeDiv.icon[13]+\" +'\"'+ \"' border=0 align='absmiddle'>\" +'\"'+ \";}\"\n");
        // Leaf icon, then the label span, whose click calls NodeClick with encJs-escaped text and
        // value and whose mouse-down highlights it.
        treeScript
                .append("    +\"TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+TreeDiv.icon[2]+\" +'\"'+ \"' align='absmiddle'  ><span onmouseover='doOver(this)' onmouseout='doOut(this)' onclick=\" + '\"' + \"+'\" + '\"' + \"'+\" + '\"' + \"NodeClick('\" + '\"' + \"+encJs(txt)+\" + '\"'+ \"','\"  + '\"' + \"+encJs(backValue)+\" + '\"'+ \"');\" + '\"' + \"+'\" + '\"' +\"'\"+ \"+\" +'\"' +\" onmousedown='\" +'\"'+ \"+TreeDiv.obj+\" +'\"'+ \".Light(TreeDiv,\" +'\"'+ \"+TreeDiv.node+\" +'\"'+ \")' title='\" +'\"'+ \"+encHtml(txt)+\" +'\"'+ \"'><nobr>");
        treeScript.append(fontScript);
        treeScript.append("\"+'\"'+\"+encHtml(txt)+\"+'\"'+\"");
        treeScript.append("</font></nobr>");
        // node counts every entry, so href indexes line up with the nodeNum passed to Light.
        treeScript
                .append("</span></td></tr>\" +'\"'+ \";  TreeDiv.node++;};\"\n");
        // endFolder closes the nested table opened by addFolder; CreateNodeScript emits one after
        // each folder's children.
        treeScript
                .append("    +\"dtree.prototype.endFolder=function(){  TreeDiv.html+=\" +'\"'+ \"</table></td></tr>\" +'\"'+ \";};\"\n");
        // expand toggles child<childNum> and swaps the folder icon (0 or 1) and, according to
        // folderflag, the handle icon pair for r, m or l.
        treeScript
                .append("    +\"dtree.prototype.expand=function(childNum,flag){  var isExpand=document.getElementById(\" +'\"'+ \"child\" +'\"'+ \"+childNum).style.display;  document.getElementById(\" +'\"'+ \"img\" +'\"'+ \"+childNum).src=isExpand=='none'?TreeDiv.icon[1]:TreeDiv.icon[0];\"\n");
        treeScript
                .append("    +\"var folderflag=document.getElementById('folderflag'+childNum).value;\"\n");
        treeScript
                .append("    +\"if(folderflag=='r'){document.getElementById(\" +'\"'+ \"h_img\" +'\"'+ \"+childNum).src=isExpand=='none'?TreeDiv.icon[3]:TreeDiv.icon[4];}\"\n");
        treeScript
                .append("    +\"if(folderflag=='m'){document.getElementById(\" +'\"'+ \"h_img\" +'\"'+ \"+childNum).src=isExpand=='none'?TreeDiv.icon[7]:TreeDiv.icon[8];}\"\n");
        treeScript
                .append("    +\"if(folderflag=='l'){document.getElementById(\" +'\"'+ \"h_img\" +'\"'+ \"+childNum).src=isExpand=='none'?TreeDiv.icon[9]:TreeDiv.icon[10];}\"\n");
        treeScript
                .append("    +\"document.getElementById(\" +'\"'+ \"child\" +'\"'+ \"+childNum).style.display=isExpand=='none'?'':'none';};\"\n");
        // expandAll applies the same icon and display changes to every folder from 0 to child-1,
        // opening them when flag is true.
        treeScript
                .append("    +\"dtree.prototype.expandAll=function(flag){  if(TreeDiv.child>0)    for(i=0;i<TreeDiv.child;i++){      document.getElementById(\" +'\"'+ \"img\" +'\"'+ \"+i).src=flag?TreeDiv.icon[1]:TreeDiv.icon[0];\"\n");
        treeScript
                .append("    +\"var folderflag=document.getElementById('folderflag'+i).value;\"\n");
        treeScript
                .append("    +\"if(folderflag=='r'){document.getElementById(\" +'\"'+ \"h_img\" +'\"'+ \"+i).src=flag?TreeDiv.icon[3]:TreeDiv.icon[4];}\"\n");
        treeScript
                .append("    +\"if(folderflag=='m'){document.getElementById(\" +'\"'+ \"h_img\" +'\"'+ \"+i).src=flag?TreeDiv.icon[7]:TreeDiv.icon[8];}\"\n");
        treeScript
                .append("    +\"if(folderflag=='l'){document.getElementById(\" +'\"'+ \"h_img\" +'\"'+ \"+i).src=flag?TreeDiv.icon[9]:TreeDiv.icon[10];}\"\n");
        treeScript
                .append("    +\"document.getElementById(\" +'\"'+ \"child\" +'\"'+ \"+i).style.display=flag?'':'none';}};\"\n");
        // init closes the table, adding a placeholder message row when no entry was added, and
        // writes the HTML into TreeDiv in one assignment.
        treeScript
                .append("    +\"dtree.prototype.init=function(){  TreeDiv.html+=(TreeDiv.node>0?\" +'\"' +'\"'+ \":\" +'\"'+ \"<tr><td>暂时没有数据</td></tr>\" +'\"'+ \")+\" +'\"'+ \"</table>\" +'\"'+ \";  TreeDiv.innerHTML=TreeDiv.html;};\"\n");
        treeScript.append("    +\"var tem=null;\"\n");
        // With focusStyle "1", hover works by background colour; with anything else it works by
        // underline and text colour, and doOut undoes the same property.
        if (focusStyle.equals("1"))
            treeScript
                    .append("    +\"function doOver(o){o.className='NodeOver';o.style.cursor='hand';o.style.backgroundColor='");
        else
            treeScript
                    .append("    +\"function doOver(o){o.className='NodeOver';o.style.cursor='hand';o.style.textDecoration='underline';o.style.color='");
        treeScript.append(focusColor);
        treeScript.append("';}\"\n");
        // doOut keeps NodeFocus on the element remembered in tem, so the lit entry stays marked
        // after the pointer leaves.
        if (focusStyle.equals("1")) {
            treeScript
                    .append("    +\"function doOut(o){o.className=(tem==o?'NodeFocus':'');o.style.backgroundColor='");
            treeScript.append(backgroundColor);
        } else {
            treeScript
                    .append("    +\"function doOut(o){o.className=(tem==o?'NodeFocus':'');o.style.textDecoration='none';o.style.color='");
            treeScript.append(color);
        }
        treeScript.append("';}\"\n");
        // Light clears the class of the element remembered in tem, marks the one passed in with
        // NodeFocus, and opens href[nodeNum] in a new window when it is non-empty.
        treeScript
                .append("    +\"dtree.prototype.Light=function(o,nodeNum){  if(!tem)tem=o;  tem.className='';  o.className='NodeFocus';  tem=o;  if(TreeDiv.href[nodeNum])window.open(TreeDiv.href[nodeNum],'_blank');};\"\n");
        // expandRoot opens or closes folder 0 only, guarding each lookup so a tree with no folders
        // does not fail; folder 0 is the root because CreateNodeScript starts there.
        treeScript
                .append("    +\"function expandRoot(flag){var i=0;if(document.getElementById('img'+i)){document.getElementById('img'+i).src=flag?TreeDiv.icon[1]:TreeDiv.icon[0];}if(document.getElementById('h_img'+i)){document.getElementById('h_img'+i).src=flag?TreeDiv.icon[3]:TreeDiv.icon[4];}if(document.getElementById('child'+i)){document.getElementById('child'+i).style.display=flag?'':'none';}};\"\n");

        // showRoot hides the first row of TreeDiv's table, which is the root, and zeroes the width
        // of the first blank image of every other folder, pulling the tree left by one slot.
        treeScript.append("   +\"function showRoot(){document.getElementById('TreeDiv').firstChild.rows[0].style.display='none';var i=1;for(i=1;i<TreeDiv.child;i++){  document.getElementById('blank'+i).width=0;}}\"\n");

        // The object name 'tree' matches the tree. prefix of the calls from CreateNodeScript and
        // the handlers built from TreeDiv.obj.
        treeScript.append("    +\"var tree=new dtree('tree');\"\n");
        treeScript.append("    +\"");
        // All node calls go on one line inside the string; toScriptText escaping keeps quotes in
        // labels from breaking it.
        treeScript.append(CreateNodeScript("root"));
        treeScript.append("\"\n");
        treeScript.append("    +\"tree.init();\"\n");
        // Expansion runs after init because it looks up the elements init has just written.
        if (expandTree.toLowerCase().equals("true")) {
            treeScript.append("    +\"tree.expandAll(true);\"\n");
        } else {
            treeScript.append("    +\"expandRoot(true);\"\n");
        }
        if(showroot.toLowerCase().equals("false"))
            treeScript.append("    +\"showRoot();\"\n");
        // The closing script tag is split across two strings so the page's HTML parser does not
        // end the outer script at it.
        treeScript.append("    +\"</scr\"\n");
        treeScript.append("    +\"ipt></div>\";\n\n");
        // Width comes from the anchor when it is a text box, else from the configured width.
        treeScript
                .append("if(linkObj.type=='text') width=linkObj.offsetWidth;");
        treeScript.append("else width=" + width + ";");
        // afterRenderFunction receives the id and the filled popup body before the popup is shown.
        if(afterRenderFunction != null && !afterRenderFunction.trim().equals(""))
        	treeScript.append(afterRenderFunction + "('"+id+"',popupBodyObj); \n");
        // Both coordinates zero or negative means the popup is placed relative to linkObj by
        // popupPos; otherwise popupX and popupY are used with no anchor. Each branch also closes
        // showTree.
        if (popupX <= 0 && popupY <= 0) {
            if (popupPos.equals("TOP")) {
                treeScript.append("\n popupObj_");
                treeScript.append(id);
                // TOP shifts the popup up by its own height. Example: height 200 gives
                // show(0,-200,width,200,linkObj).
                treeScript.append(".show(0," + (-height) + ",");
                treeScript.append("width");
                treeScript.append("," + height + ",linkObj);\n}\n\n ");
            }
            if (popupPos.equals("BOTTOM")) {
                treeScript.append("\n popupObj_");
                treeScript.append(id);
                // BOTTOM places it just below the anchor.
                treeScript.append(".show(0,linkObj.offsetHeight,");
                treeScript.append("width");
                treeScript.append("," + height + ",linkObj);\n}\n\n ");
            }
            if (popupPos.equals("LEFT")) {
                treeScript.append("\n popupObj_");
                treeScript.append(id);
                // LEFT places it its own width to the left of the anchor.
                treeScript.append(".show(");
                treeScript.append("-width");
                treeScript.append(",0,");
                treeScript.append("width");
                treeScript.append("," + height + ",linkObj);\n}\n\n ");
            }
            if (popupPos.equals("RIGHT")) {
                treeScript.append("\n popupObj_");
                treeScript.append(id);
                // RIGHT places it just after the anchor's right edge.
                treeScript.append(".show(linkObj.offsetWidth,0,");
                treeScript.append("width");
                treeScript.append("," + height + ",linkObj);\n }\n\n ");
            }
        } else {
            // Fixed position: e.g. popupX 100 and popupY 50 give show(100,50,width,height) with no
            // anchor.
            treeScript.append("\n popupObj_");
            treeScript.append(id);
            treeScript.append(".show(" + popupX + "," + popupY + ",");
            treeScript.append("width");
            treeScript.append("," + height + ");\n}\n\n ");
        }
        treeScript.append("</script>\n");

    }

    /**
     * Writes the multi-select output with the same outer structure as InitScript. In this version
     * NodeClick usually takes a closeAble flag, and each entry carries a checkbox from
     * buildCheckbox plus hidden text_ and value_ inputs. A back bar at the top submits the checked
     * entries through multiBack, and TextClick lets a label click toggle its checkbox.
     */
    private void InitScript_multiSelect() {

        treeScript = new StringBuffer();
        if(createinput.toLowerCase() == "true")
        {
			HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
			treeScript.append("<SCRIPT LANGUAGE='JavaScript'>window.onload = function(){var obj = document.all('show_"+id+"');document.all.image_"+id+".style.top=0;document.all.image_"+id+".style.right=0;}");
			treeScript.append("</SCRIPT>");
			treeScript.append("<div style='position:relative;width:200px'><input  id='show_"+id+"' type='text' name='showText' style='width:199px'");
			if(readonly)
			{
				treeScript.append(" readonly='true'");
			}
			treeScript.append(">");
			treeScript.append("<div id='image_"+id+"' style='border:0px solid #000;width:20px;position:absolute;right:0px;top:0px;z-indx:20;'>");
			
			treeScript.append("<img src='"+request.getContextPath()+"/unieap/images/combobox/arrow1.png' border='0' hspace='0' vspace='2'  style='height:18px' onclick=\"showTree_"+id);
			treeScript.append("(show_"+id+",");
			if(valueBackInput.equals("NULL"))
			{
				treeScript.append("'show_"+id+"',"); 
				treeScript.append("'NULL'"); 
				treeScript.append(")\"/>");
			}else
			{
				treeScript.append("'show_"+id+"','");
				treeScript.append(valueBackInput);
				treeScript.append("')\"/>");
			}
			treeScript.append("</div></div>");
        }
        treeScript.append("\n<script language=\"JavaScript\" >\n");
        treeScript.append("var popupObj_");
        treeScript.append(id);
        treeScript.append(";\n");
        treeScript.append(" function closepopobj_");
        treeScript.append(id);
        treeScript.append("(popupObj){popupObj_");
        treeScript.append(id);
        treeScript.append(".hide();}\n\n");
        treeScript.append("function setValue_");
        treeScript.append(id);
        treeScript.append("(setObjName,nvalue){document.all(setObjName).value=nvalue;}\n\n");
        treeScript.append("function showTree_");
        treeScript.append(id);
        treeScript.append("(linkObj,textBackInputObjName,valueBackInputObjName) {\n");
        treeScript.append(beforeFunction + "\n");
        treeScript.append("    popupObj_");
        treeScript.append(id);
        treeScript.append("= window.createPopup();\n  var popupBodyObj = popupObj_");
        treeScript.append(id);
        treeScript
                .append(".document.body;\n  var nodeClickScript=\"function NodeClick(backText,backValue){parent.closepopobj_");
        treeScript.append(id);
        treeScript.append("(); }\";\n ");
        treeScript
                .append("popupBodyObj.style.border = \"2px black ridge\";\n  popupBodyObj.style.overflow=\"auto\";\n");
        treeScript.append("popupObj_");
        treeScript.append(id);
        treeScript.append(".document.bgColor=\"");
        treeScript.append(backgroundColor);
        treeScript.append("\";\n  ");
        treeScript
                .append("popupBodyObj.style.paddingRight='0px'; popupBodyObj.style.paddingLeft='5px'; popupBodyObj.style.fontSize='12px'; \n  ");

        // With both targets set, NodeClick writes the joined texts and values, runs laterFunction,
        // and closes the popup unless closeAble is true.
        treeScript
                .append("if(textBackInputObjName!='NULL' && valueBackInputObjName!='NULL') nodeClickScript=\"function NodeClick(backText,backValue,closeAble){ parent.setValue_");
        treeScript.append(id);
        treeScript
                .append("('\"  +textBackInputObjName+ \"',backText);parent.setValue_");
        treeScript.append(id);
        treeScript.append("('\"  +valueBackInputObjName+ \"',backValue);");
        treeScript.append(laterFunction);
        treeScript.append("if(!closeAble)");
        treeScript.append(" parent.closepopobj_");
        treeScript.append(id);
        treeScript.append("(); }\"\n ");
        treeScript
                .append("if(textBackInputObjName!='NULL' && valueBackInputObjName=='NULL') nodeClickScript=\"function NodeClick(backText,backValue,closeAble){  alert('test2');parent.setValue_");
        treeScript.append(id);
        treeScript.append("('\"  +textBackInputObjName+ \"',backText);");
        treeScript.append(laterFunction);
        treeScript.append("if(!closeAble)");
        treeScript.append(" parent.closepopobj_");
        treeScript.append(id);
        treeScript.append("(); }\"\n ");
        // This variant has no closeAble parameter and closes after every call.
        treeScript
                .append("if(textBackInputObjName=='NULL' && valueBackInputObjName!='NULL') nodeClickScript=\"function NodeClick(backText,backValue){ alert('test1');parent.setValue_");
        treeScript.append(id);
        treeScript.append("('\"  +valueBackInputObjName+ \"',backValue);");
        treeScript.append(laterFunction);
        treeScript.append(" parent.closepopobj_");
        treeScript.append(id);
        treeScript.append("(); }\"\n ");
        treeScript
                .append("if(textBackInputObjName=='NULL' && valueBackInputObjName=='NULL'){ nodeClickScript=\"function NodeClick(backText,backValue,closeAble){ ");
        treeScript.append(laterFunction);
        treeScript.append("'alert(closeAble is '+closeAble)");
	    treeScript.append("if(!closeAble)");
		treeScript.append(" parent.closepopobj_");
		treeScript.append(id);
		treeScript.append("(); }\"}\n ");
        treeScript
                .append("popupBodyObj.innerHTML =\"<style>BODY {PADDING-RIGHT: 0px; PADDING-LEFT: 5px; FONT-SIZE: 12px; PADDING-BOTTOM: 10px; PADDING-TOP: 5px; BACKGROUND-COLOR: #f2f2f2}\"\n");
        treeScript
                .append("    +\"TD.node {FONT-SIZE: 12px; VERTICAL-ALIGN: middle; FONT-FAMILY: verdana; HEIGHT: 22px; BACKGROUND-COLOR: #f2f2f2}\"\n");
        treeScript
                .append("    +\"SPAN {BORDER-RIGHT: #f2f2f2 1px solid; PADDING-RIGHT: 4px; BORDER-TOP: #f2f2f2 1px solid; PADDING-LEFT: 4px; FONT-SIZE: 12px; PADDING-BOTTOM: 2px; MARGIN-LEFT: 3px; BORDER-LEFT: #f2f2f2 1px solid; CURSOR: hand; PADDING-TOP: 2px; BORDER-BOTTOM: #f2f2f2 1px solid; FONT-FAMILY: verdana; HEIGHT: 20px; BACKGROUND-COLOR: #f2f2f2}\"\n");
        treeScript
                .append("    +\"SPAN.NodeOver {BORDER-RIGHT: #999999 1px solid; BORDER-TOP: #999999 1px solid; BORDER-LEFT: #999999 1px solid; BORDER-BOTTOM: #999999 1px solid; BACKGROUND-COLOR: #cccccc}\"\n");
        treeScript
                .append("    +\"SPAN.NodeFocus {BORDER-RIGHT: #999999 1px solid; BORDER-TOP: #999999 1px solid; BORDER-LEFT: #999999 1px solid; BORDER-BOTTOM: #999999 1px solid; BACKGROUND-COLOR: #ffffff}\"\n");
        treeScript.append("    +\"</style>\"\n");
        // TreeDiv is relatively positioned with hidden overflow, so the absolutely placed back bar
        // sits at its top.
        treeScript
                .append("    +\"<input type='button' value='click' style='display:none'/><div id='TreeDiv' style='font-size:12px;position:relative;overflow:hidden'><script language='JavaScript'  defer=true>\"\n");
        treeScript
                .append("    +\"var imgPath=[\" +'\"'+ \"");
        treeScript
        .append(treeImagePath);
		treeScript.append("/unieap/images/unieap/selecttree/tree_branch_unselect.gif\"+'\"' + ',\"' + \"");


		treeScript
        .append(treeImagePath);
		treeScript.append("/unieap/images/unieap/selecttree/tree_branch_select.gif\"+'\"' + ',\"' + \"");


		treeScript
        .append(treeImagePath);
		treeScript.append("/unieap/images/unieap/selecttree/tree_leaf_select.gif\"+'\"' + ',\"' + \"");


		treeScript
        .append(treeImagePath);
		treeScript.append("/unieap/images/unieap/selecttree/tree_single_open.gif\"+'\"' + ',\"' + \"");


		treeScript
        .append(treeImagePath);
		treeScript.append("/unieap/images/unieap/selecttree/tree_single_close.gif\"+'\"' + ',\"' + \"");


		treeScript
        .append(treeImagePath);
		treeScript.append("/unieap/images/unieap/selecttree/tree_first_open.gif\"+'\"' + ',\"' + \"");



		treeScript
        .append(treeImagePath);
		treeScript.append("/unieap/images/unieap/selecttree/tree_first_close.gif\"+'\"' + ',\"' + \"");



		treeScript
        .append(treeImagePath);
		treeScript.append("/unieap/images/unieap/selecttree/tree_open.gif\"+'\"' + ',\"' + \"");



		treeScript
        .append(treeImagePath);
		treeScript.append("/unieap/images/unieap/selecttree/tree_close.gif\"+'\"' + ',\"' + \"");



		treeScript
        .append(treeImagePath);
		treeScript.append("/unieap/images/unieap/selecttree/tree_last_open.gif\"+'\"' + ',\"' + \"");



		treeScript
        .append(treeImagePath);
		treeScript.append("/unieap/images/unieap/selecttree/tree_last_close.gif\"+'\"' + ',\"' + \"");



		treeScript
        .append(treeImagePath);
		treeScript.append("/unieap/images/unieap/selecttree/tree_connect_single_child.gif\"+'\"' + ',\"' + \"");



		treeScript
        .append(treeImagePath);
		treeScript.append("/unieap/images/unieap/selecttree/tree_connect_child.gif\"+'\"' + ',\"' + \"");


		treeScript
        .append(treeImagePath);
		treeScript.append("/unieap/images/unieap/selecttree/tree_connect_last_child.gif\"+'\"' + ',\"' + \"");



		treeScript
        .append(treeImagePath);
		treeScript.append("/unieap/images/unieap/selecttree/tree_blank.gif\"+'\"' + ',\"' + \"");


		treeScript
        .append(treeImagePath);
		treeScript.append("/unieap/images/unieap/selecttree/vline.gif\"+'\"' + ',\"' + \"");


		treeScript
        .append(treeImagePath);
		// back.gif is the extra seventeenth entry, index 16, used by the back bar.
		treeScript.append("/unieap/images/unieap/selecttree/back.gif\" + '\"' + \"];\"\n");

        treeScript.append("    +\"function encHtml(s){return String(s).replace(/[&<>'\\\\x22]/g,function(c){return '&#'+c.charCodeAt(0)+';';});}\"\n");
        treeScript.append("    +\"function encJs(s){return String(s).replace(/\\\\W/g,function(c){return '\\\\\\\\u'+('000'+c.charCodeAt(0).toString(16)).slice(-4);});}\"\n");
        // TextClick clicks the checkbox ck_<value>, so a label click behaves like a checkbox
        // click.
        treeScript
                .append("    +\"function TextClick(backText,backValue){document.all('ck_'+backValue).click();}\"\n");
        // Font wrapper for the back bar, carrying fontFamily, a pixel size from backTextSize or a
        // fixed 12px, and backTextColor.
        String backTextfontScript = "<font ";
        if (fontFamily != "NULL") {
            backTextfontScript += " face='" + fontFamily + "'";
        }
        if (backTextSize != "NULL") {
            backTextfontScript += " style='font-size:" + backTextSize
                    + "px'";
        } else if (fontSize != "NULL") {
            backTextfontScript += " style='font-size:12px;'";
        }
        backTextfontScript += " color='" + backTextColor + "'";
        backTextfontScript += ">";
        // In this version dtree also opens the back bar and a downward-offset div before the
        // table, so init must close both.
        treeScript
                .append("    +\"function dtree(obj){  TreeDiv.obj=obj;  TreeDiv.child=0;  TreeDiv.node=0;  TreeDiv.href=[];  TreeDiv.icon=[];for(i=0;i<imgPath.length;i++){var tem=new Image();TreeDiv.icon[i]=tem.src=imgPath[i]; }  TreeDiv.html=\" +'\"'+ \"");
        treeScript.append(backTextfontScript);
        // Back bar: hovering colours it with backTextFocusColor and underlines it, leaving
        // restores backTextColor, and a click calls multiBack with no argument, so closeAble is
        // undefined and the popup closes.
        treeScript
                .append("<div style='width:100%;height:30px;position:absolute;top:0px;left:0px;'  onMouseOver=\" + '\"' + \"+'\" + '\"' + \"'+\" + '\"' + \"this.style.color='");
        treeScript.append(backTextFocusColor);
        treeScript
                .append("';this.style.cursor='hand';this.style.textDecoration='underline';\" + '\"' + \"+'\" + '\"' +\"'\"+ \"+\" +'\"'+ \" onMouseOut=\" + '\"' + \"+'\" + '\"' + \"'+\" + '\"' + \"this.style.color='");
        treeScript.append(backTextColor);
        treeScript
                .append("';this.style.textDecoration='none';\"+ '\"' + \"+'\" + '\"' +\"'\"+ \"+\" +'\"'+\" onClick='multiBack();'>");
        treeScript
                .append("<img style='width:16px;height:16px;' src='\" +'\"'+ \"+ TreeDiv.icon[16] +\" +'\"'+ \"'><div style='color:white;font-size:12px;DISPLAY: inline;vertical-align:middle;line-height:16px;padding-left:2px;'>");
        treeScript.append(backText);
        treeScript
                .append("</div></div></font>");
        // The entries' table sits in a div pushed 5px down below the bar.
        treeScript
                .append("<div style='position:relative;top:5px'><br><table  cellspacing=0 cellpadding=0 border=0 style='color:");
        treeScript.append(color);
        treeScript
                .append("'>\" + '\"' +\";  }\"\n");
        treeScript.append("    +nodeClickScript+\"\"\n");
        treeScript
                .append("    +\"dtree.prototype.addFolder=function(checkboxEnabled,txt,backValue,imageGrade,folderType,link,show){  TreeDiv.href[TreeDiv.node]=link?link:'';  TreeDiv.html+=\" +'\"'+ \"<tr><td class='node'><input type='hidden' id='folderflag\" +'\"' +\"+TreeDiv.child+\" + '\"'+ \"' value='\"+'\"'+\"+folderType+\"+'\"'+\"'/>\"+'\"'+\";\"\n");
        treeScript
                .append("    +\"for(i=0;i<imageGrade.length-1;i++){if(imageGrade.substring(i,i+1)=='0'){TreeDiv.html+=\" +'\"'+ \"<img  id='blank\" +'\"' +\"+TreeDiv.child+\" + '\"'+ \"' src='\" +'\"'+ \"+TreeDiv.icon[14]+\" +'\"'+ \"' border=0 align='absmiddle'>\" +'\"'+ \";}else{TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+TreeDiv.icon[15]+\" +'\"'+ \"' border=0 align='absmiddle'>\" +'\"'+ \";}}\"\n");
        treeScript
                .append("    +\"if(folderType=='r'){TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+ (show?TreeDiv.icon[3]:TreeDiv.icon[4]) +\" +'\"'+ \"' id='h_img\" +'\"' +\"+TreeDiv.child+\" + '\"'+ \"' border=0 align='absmiddle' onclick='\" +'\"'+\"+TreeDiv.obj+\" + '\"'+ \".expand(\"+ '\"'+ \"+TreeDiv.child+\"+ '\"'+ \")'>\"+ '\"'+ \";}\"\n");
        treeScript
                .append("    +\"if(folderType=='m'){TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+ (show?TreeDiv.icon[7]:TreeDiv.icon[8]) +\" +'\"'+ \"' id='h_img\" +'\"' +\"+TreeDiv.child+\" + '\"'+ \"' border=0 align='absmiddle' onclick='\" +'\"'+\"+TreeDiv.obj+\" + '\"'+ \".expand(\"+ '\"'+ \"+TreeDiv.child+\"+ '\"'+ \")'>\"+ '\"'+ \";}\"\n");
        treeScript
                .append("    +\"if(folderType=='l'){TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+ (show?TreeDiv.icon[9]:TreeDiv.icon[10]) +\" +'\"'+ \"' id='h_img\" +'\"' +\"+TreeDiv.child+\" + '\"'+ \"' border=0 align='absmiddle' onclick='\" +'\"'+\"+TreeDiv.obj+\" + '\"'+ \".expand(\"+ '\"'+ \"+TreeDiv.child+\"+ '\"'+ \")'>\"+ '\"'+ \";}\"\n");
        if(selectEndNode.toLowerCase()=="true")
        {
	        treeScript
	                .append("    +\"TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+ (show?TreeDiv.icon[1]:TreeDiv.icon[0]) +\" +'\"'+ \"' id='img\" +'\"' +\"+TreeDiv.child+\" + '\"'+ \"' border=0 align='absmiddle' onclick='\" +'\"'+\"+TreeDiv.obj+\" + '\"'+ \".expand(\"+ '\"'+ \"+TreeDiv.child+\"+ '\"'+ \")'><span onmouseover='doOver(this)' onmouseout='doOut(this)' onmousedown='\"+ '\"'+ \"+TreeDiv.obj+\"+ '\"' +\".Light(TreeDiv,\"+'\"'+\"+TreeDiv.node+\"+'\"'+\");\"+'\"'+\"+TreeDiv.obj+\"+'\"'+\".expand(\"+'\"'+\"+TreeDiv.child+\"+'\"'+\")' title='\"+'\"'+\"+encHtml(txt)+\"+'\"'+\"' >");
        }else
        {
	        // Multi-select folder template for selectable folders: a checkbox, hidden text_ and
	        // value_ inputs named by the escaped value, and a label whose click goes through
	        // TextClick.
	        treeScript
	        .append("    +\"TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+ (show?TreeDiv.icon[1]:TreeDiv.icon[0]) +\" +'\"'+ \"' id='img\" +'\"' +\"+TreeDiv.child+\" + '\"'+ \"' border=0 align='absmiddle' onclick='\" +'\"'+\"+TreeDiv.obj+\" + '\"'+ \".expand(\"+ '\"'+ \"+TreeDiv.child+\"+ '\"'+ \")'>" + buildCheckbox() + 
	    	"<input type='text' style='display:none' id='text_\" + '\"' + \"+encHtml(backValue)+\" + '\"'+ \"' value='\" + '\"' + \"+encHtml(txt)+\" + '\"'+ \"'><input type='text' style='display:none' id='value_\" + '\"' + \"+encHtml(backValue)+\" + '\"'+ \"' value='\" + '\"' + \"+encHtml(backValue)+\" + '\"'+ \"'><span onmouseover='doOver(this)' onmouseout='doOut(this)' onclick=\" + '\"' + \"+'\" + '\"' + \"'+\" + '\"' + \"TextClick('\" + '\"' + \"+encJs(txt)+\" + '\"'+ \"','\"  + '\"' + \"+encJs(backValue)+\" + '\"'+ \"');\" + '\"' + \"+'\" + '\"' +\"'\"+ \"+\" +'\"'  +\">");
        }
        String fontScript = "<nobr><font ";
        if (fontFamily != "NULL") {
            fontScript += " face='" + fontFamily + "'";
        }
        if (fontSize != "NULL") {
            fontScript += " size='" + fontSize + "'";
        }
        fontScript += ">";
        treeScript.append(fontScript);
        treeScript.append("\"+'\"'+\"+encHtml(txt)+\"+'\"'+\"");
        treeScript.append("</font></nobr>");
        treeScript
                .append("</span></td></tr><tr id='child\"+'\"'+\"+TreeDiv.child+\"+'\"'+\"' style='display:\"+'\"'+\"+(show?'':'none')+\"+'\"'+\"'>");
        treeScript
                .append("<td class='node'>\"+'\"'+\";  TreeDiv.html+=\"+'\"'+\"<table cellspacing=0 cellpadding=0 border=0 style='margin-left:0;color:");
        treeScript.append(color);
        treeScript
                .append("'>\"+'\"'+\";  TreeDiv.child++;  TreeDiv.node++;};\"\n");
        treeScript
                .append("    +\"dtree.prototype.addNode=function(checkboxEnabled,txt,backValue,imageGrade,nodeType,link){  TreeDiv.href[TreeDiv.node]=link?link:'';  TreeDiv.html+=\" +'\"'+ \"<tr><td class='node'>\"+'\"'+\";\"\n");

        treeScript
        .append("    +\"for(i=0;i<imageGrade.length;i++){if(imageGrade.substring(i,i+1)=='0')\" ");
        if(showroot.toLowerCase().equals("false"))
        {
	        treeScript
	        .append("    +\"{if(i!=0){TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+TreeDiv.icon[14]+\" +'\"'+ \"' border=0 align='absmiddle'>\" +'\"'+ \";}}\" ");
        }
        else
        {
        	treeScript
	        .append("    +\"{TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+TreeDiv.icon[14]+\" +'\"'+ \"' border=0 align='absmiddle'>\" +'\"'+ \";}\" ");
        }
        treeScript
        .append("   +\"else{TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+TreeDiv.icon[15]+\" +'\"'+ \"' border=0 align='absmiddle'>\" +'\"'+ \";}}\"\n");

        treeScript
                .append("    +\"if(nodeType=='r'){TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+TreeDiv.icon[11]+\" +'\"'+ \"' border=0 align='absmiddle'>\" +'\"'+ \";}\"\n");
        treeScript
                .append("    +\"if(nodeType=='m'){TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+TreeDiv.icon[12]+\" +'\"'+ \"' border=0 align='absmiddle'>\" +'\"'+ \";}\"\n");
        treeScript
                .append("    +\"if(nodeType=='l'){TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+TreeDiv.icon[13]+\" +'\"'+ \"' border=0 align='absmiddle'>\" +'\"'+ \";}\"\n");

        // Leaf row: icon, checkbox, hidden inputs keyed by the escaped value, and a label whose
        // click calls TextClick; mouse-down highlights it as in single-select mode.
        treeScript.append("    +\"TreeDiv.html+=\" +'\"'+ \"<img src='\" +'\"'+ \"+TreeDiv.icon[2]+\" +'\"'+ \"' align='absmiddle'  >" + 
        		buildCheckbox() + 
        		"<input type='text' style='display:none' value='ck_\" + '\"' + \"+encHtml(backValue)+\" + '\"'+ \"'><input type='text' style='display:none' id='text_\" + '\"' + \"+encHtml(backValue)+\" + '\"'+ \"' value='\" + '\"' + \"+encHtml(txt)+\" + '\"'+ \"'><input type='text' style='display:none' id='value_\" + '\"' + \"+encHtml(backValue)+\" + '\"'+ \"' value='\" + '\"' + \"+encHtml(backValue)+\" + '\"'+ \"'><span onmouseover='doOver(this)' onmouseout='doOut(this)' onclick=\" + '\"' + \"+'\" + '\"' + \"'+\" + '\"' + \"TextClick('\" + '\"' + \"+encJs(txt)+\" + '\"'+ \"','\"  + '\"' + \"+encJs(backValue)+\" + '\"'+ \"');\" + '\"' + \"+'\" + '\"' +\"'\"+ \"+\" +'\"' +\" onmousedown='\" +'\"'+ \"+TreeDiv.obj+\" +'\"'+ \".Light(TreeDiv,\" +'\"'+ \"+TreeDiv.node+\" +'\"'+ \")' title='\" +'\"'+ \"+encHtml(txt)+\" +'\"'+ \"'><nobr>");
        treeScript.append(fontScript);
        treeScript.append("\"+'\"'+\"+encHtml(txt)+\"+'\"'+\"");
        treeScript.append("</font></nobr>");
        treeScript
                .append("</span></td></tr>\" +'\"'+ \";  TreeDiv.node++;};\"\n");
        treeScript
                .append("    +\"dtree.prototype.endFolder=function(){  TreeDiv.html+=\" +'\"'+ \"</table></td></tr>\" +'\"'+ \";};\"\n");
        treeScript
                .append("    +\"dtree.prototype.expand=function(childNum,flag){  var isExpand=document.getElementById(\" +'\"'+ \"child\" +'\"'+ \"+childNum).style.display;  document.getElementById(\" +'\"'+ \"img\" +'\"'+ \"+childNum).src=isExpand=='none'?TreeDiv.icon[1]:TreeDiv.icon[0];\"\n");
        treeScript
                .append("    +\"var folderflag=document.getElementById('folderflag'+childNum).value;\"\n");
        treeScript
                .append("    +\"if(folderflag=='r'){document.getElementById(\" +'\"'+ \"h_img\" +'\"'+ \"+childNum).src=isExpand=='none'?TreeDiv.icon[3]:TreeDiv.icon[4];}\"\n");
        treeScript
                .append("    +\"if(folderflag=='m'){document.getElementById(\" +'\"'+ \"h_img\" +'\"'+ \"+childNum).src=isExpand=='none'?TreeDiv.icon[7]:TreeDiv.icon[8];}\"\n");
        treeScript
                .append("    +\"if(folderflag=='l'){document.getElementById(\" +'\"'+ \"h_img\" +'\"'+ \"+childNum).src=isExpand=='none'?TreeDiv.icon[9]:TreeDiv.icon[10];}\"\n");
        treeScript
                .append("    +\"document.getElementById(\" +'\"'+ \"child\" +'\"'+ \"+childNum).style.display=isExpand=='none'?'':'none';};\"\n");
        treeScript
                .append("    +\"dtree.prototype.expandAll=function(flag){  if(TreeDiv.child>0)    for(i=0;i<TreeDiv.child;i++){      document.getElementById(\" +'\"'+ \"img\" +'\"'+ \"+i).src=flag?TreeDiv.icon[1]:TreeDiv.icon[0];\"\n");
        treeScript
                .append("    +\"var folderflag=document.getElementById('folderflag'+i).value;\"\n");
        treeScript
                .append("    +\"if(folderflag=='r'){document.getElementById(\" +'\"'+ \"h_img\" +'\"'+ \"+i).src=flag?TreeDiv.icon[3]:TreeDiv.icon[4];}\"\n");
        treeScript
                .append("    +\"if(folderflag=='m'){document.getElementById(\" +'\"'+ \"h_img\" +'\"'+ \"+i).src=flag?TreeDiv.icon[7]:TreeDiv.icon[8];}\"\n");
        treeScript
                .append("    +\"if(folderflag=='l'){document.getElementById(\" +'\"'+ \"h_img\" +'\"'+ \"+i).src=flag?TreeDiv.icon[9]:TreeDiv.icon[10];}\"\n");
        treeScript
                .append("    +\"document.getElementById(\" +'\"'+ \"child\" +'\"'+ \"+i).style.display=flag?'':'none';}};\"\n");
        // In this version init also adds a 20px spacer row and closes the offset div opened by
        // dtree.
        treeScript
                .append("    +\"dtree.prototype.init=function(){  TreeDiv.html+=(TreeDiv.node>0?\" +'\"' +'\"'+ \":\" +'\"'+ \"<tr><td>暂时没有数据</td></tr>\" +'\"'+ \")+\" +'\"'+ \"<tr height='20'><td></td></tr></table></div>");
        treeScript.append("\" +'\"'+ \";  TreeDiv.innerHTML=TreeDiv.html;};\"\n");
        treeScript.append("    +\"var tem=null;\"\n");
        if (focusStyle.equals("1"))
            treeScript
                    .append("    +\"function doOver(o){o.className='NodeOver';o.style.cursor='hand';o.style.backgroundColor='");
        else
            treeScript
                    .append("    +\"function doOver(o){o.className='NodeOver';o.style.cursor='hand';o.style.textDecoration='underline';o.style.color='");
        treeScript.append(focusColor);
        treeScript.append("';}\"\n");
        if (focusStyle.equals("1")) {
            treeScript
                    .append("    +\"function doOut(o){o.className=(tem==o?'NodeFocus':'');o.style.backgroundColor='");
            treeScript.append(backgroundColor);
        } else {
            treeScript
                    .append("    +\"function doOut(o){o.className=(tem==o?'NodeFocus':'');o.style.textDecoration='none';o.style.color='");
            treeScript.append(color);
        }
        treeScript.append("';}\"\n");
        treeScript
                .append("    +\"dtree.prototype.Light=function(o,nodeNum){  if(!tem)tem=o;  tem.className='';  o.className='NodeFocus';  tem=o;  if(TreeDiv.href[nodeNum])window.open(TreeDiv.href[nodeNum],'_blank');};\"\n");
        treeScript
                .append("    +\"function expandRoot(flag){var i=0;if(document.getElementById('img'+i)){ document.getElementById('img'+i).src=flag?TreeDiv.icon[1]:TreeDiv.icon[0];}if(document.getElementById('h_img'+i)){document.getElementById('h_img'+i).src=flag?TreeDiv.icon[3]:TreeDiv.icon[4];}if(document.getElementById('child'+i)){document.getElementById('child'+i).style.display=flag?'':'none';}};\"\n");

        // In this version showRoot hides the cell holding folderflag0, the root folder's cell,
        // when it exists, then shrinks the first blank of later folders as in single-select mode.
        treeScript.append("   +\"function showRoot(){if(document.getElementById('folderflag0')){document.getElementById('folderflag0').parentNode.style.display='none';}var i=1;for(i=1;i<TreeDiv.child;i++){  document.getElementById('blank'+i).width=0;}}\"\n");

        treeScript.append("    +\"var tree=new dtree('tree');\"\n");
        treeScript.append("    +\"");
        treeScript.append(CreateNodeScript("root"));
        treeScript.append("\"\n");
        treeScript.append("    +\"tree.init();\"\n");

        if (expandTree.toLowerCase().equals("true")) {
            treeScript.append("    +\"tree.expandAll(true);\"\n");
        } else {
            treeScript.append("    +\"expandRoot(true);\"\n");
        }

        if(showroot.toLowerCase().equals("false"))
            treeScript.append("    +\"showRoot();\"\n");
        // multiBack scans every element whose ID contains 'ck_'. For each checked one it takes the
        // ID after those three characters as the key and appends the text_<key> and value_<key>
        // values, each followed by splitText.
        treeScript
                .append("    +\"function multiBack(closeAble){var texts='';var values='';var cid;for(var i=0;i<document.all.length;i++){if(document.all(i).id.indexOf('ck_',0)>=0){if(document.all(i).checked==true) {cid=document.all(i).id.substring(3,document.all(i).id.length);texts=texts + document.all('text_'+cid).value + '");
        treeScript.append(splitText);
        treeScript
                .append("';values=values + document.all('value_'+cid).value + '");
        treeScript.append(splitText);
        treeScript
                .append("';}}}\"\n");
        // The last character of each list is removed and NodeClick receives both. Example:
        // splitText "," with A/1 and B/2 checked builds "A,B,", which is sent as "A,B", along with
        // "1,2".
        treeScript
                .append("    +\"if(texts.length>0) {texts=texts.substring(0,texts.length - 1);} if(values.length>0) {values=values.substring(0,values.length - 1);} NodeClick(texts,values,closeAble);}\"\n");
        treeScript
                .append("    +\"function checkSelect(){var values='\"+ \"document.all(valueBackInputObjName).value\" +\"';if(values==''){return};var valueArray=values.split('");
        treeScript.append(splitText);
        treeScript
                .append("');var cid;for(var i=0;i<document.all.length;i++){if(document.all(i).id.indexOf('ck_',0)>=0){cid=document.all(i).id.substring(3,document.all(i).id.length);for(var j=0;j<valueArray.length;j++){if(valueArray[j]==document.all('value_'+cid).value){document.all(i).checked=true;}}}}}\"\n");
        treeScript.append("    +\"checkSelect();\"\n");
        treeScript.append("    +\"</scr\"\n");
        treeScript.append("    +\"ipt>\"\n");
        treeScript.append("    +\"</div>\"\n");
        // Width is chosen from the anchor as in InitScript.
        treeScript
        .append("if(linkObj.type=='text') {width=linkObj.offsetWidth;linkObj.readonly='readonly';}");
        treeScript.append("else width=" + width + ";\n");
        if(afterRenderFunction != null && !afterRenderFunction.trim().equals(""))
        	treeScript.append(afterRenderFunction + "('"+id+"',popupBodyObj); \n");
        // Positioning is the same as in the single-select script.
        if (popupX <= 0 && popupY <= 0) {
            if (popupPos.equals("TOP")) {
                treeScript.append("\n popupObj_");
                treeScript.append(id);
                treeScript.append(".show(0," + (-height) + ",");
                treeScript.append("width");
                treeScript.append("," + height + ",linkObj);\n}\n\n ");
            }
            if (popupPos.equals("BOTTOM")) {
                treeScript.append("\n popupObj_");
                treeScript.append(id);
                treeScript.append(".show(0,linkObj.offsetHeight,");
                treeScript.append("width");
                treeScript.append("," + height + ",linkObj);\n}\n\n ");
            }
            if (popupPos.equals("LEFT")) {
                treeScript.append("\n popupObj_");
                treeScript.append(id);
                treeScript.append(".show(");
                treeScript.append("-width");
                treeScript.append(",0,");
                treeScript.append("width");
                treeScript.append("," + height + ",linkObj);\n}\n\n ");
            }
            if (popupPos.equals("RIGHT")) {
                treeScript.append("\n popupObj_");
                treeScript.append(id);
                treeScript.append(".show(linkObj.offsetWidth,0,");
                treeScript.append("width");
                treeScript.append("," + height + ",linkObj);\n}\n\n ");
            }
        } else {
            treeScript.append("\n popupObj_");
            treeScript.append(id);
            treeScript.append(".show(" + popupX + "," + popupY + ",");
            treeScript.append("width");
            treeScript.append("," + height + ");\n}\n\n ");
        }
        treeScript.append("</script>\n");
    }

    /**
     * Emits, depth-first, one tree.addNode or tree.addFolder call for nodeID and each of its
     * descendants, each call with five quoted arguments: checkbox flag, escaped text, escaped
     * value, indentation code and position type. Folders get a trailing tree.endFolder() after
     * their children. An unknown ID yields an empty buffer. Each level rescans the whole list for
     * children.
     */
    private StringBuffer CreateNodeScript(String nodeID) {
        StringBuffer nodeScript = new StringBuffer();

        TreeData node = FindByNodeID(nodeID);
        if (node == null)
            return nodeScript;
        // Text and value go through toScriptText; the other three arguments are spliced in raw.
        if (node.getEndNode())
            nodeScript.append("tree.addNode('".concat(
                            node.getCheckboxEnabled()).concat("','").concat(
                            toScriptText(node.getText())).concat("','").concat(toScriptText(node.getValue()))
                            .concat("','").concat(node.getImageCode()).concat("','")
                            .concat(node.getPosType()).concat("');"));
        else
            nodeScript.append("tree.addFolder('".concat(
                            node.getCheckboxEnabled()).concat("','").concat(
                            toScriptText(node.getText())).concat("','").concat(toScriptText(node.getValue()))
                            .concat("','").concat(node.getImageCode()).concat("','")
                            .concat(node.getPosType()).concat("');"));

        // FindByParent returns children in list order, which advanceSortVector arranged.
        Vector v = FindByParent(nodeID);
        if (v != null) {
            Iterator iterator = v.iterator();
            while (iterator.hasNext()) {
                nodeScript.append(CreateNodeScript(((TreeData) iterator.next())
                        .getNodeID()));
            }

        }
        if (!node.getEndNode())
            nodeScript.append("tree.endFolder();");
        return nodeScript;
    }

    /**
     * Keeps letters and digits, including non-Latin ones, and turns every other char into two
     * backslashes, a u and four hex digits. The outer script's string reduces the pair to one
     * backslash, and the inner script decodes the escape. Example: "A B" becomes A, two
     * backslashes, u0020, B. A null value throws NullPointerException.
     */
    private String toScriptText(String value) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (Character.isLetterOrDigit(c)) {
                buf.append(c);
            } else {
                String hex = Integer.toHexString(c);
                buf.append("\\\\u");
                // Pads the hex to four digits; a char never needs more than four.
                for (int j = hex.length(); j < 4; j++)
                    buf.append('0');
                buf.append(hex);
            }
        }
        return buf.toString();
    }

    /**
     * Linear scan returning the first node with an equal ID, or null; getNodeID must be non-null
     * for every entry.
     */
    private TreeData FindByNodeID(String nodeID) {
        Iterator datalist = this.treeDataList.iterator();
        while (datalist.hasNext()) {
            TreeData td = (TreeData) (datalist.next());
            if (td.getNodeID().equals(nodeID))
                return td;
        }
        return null;
    }

    /**
     * Collects, in list order, all nodes whose parent ID equals the argument, skipping null
     * parents such as the root; returns an empty Vector rather than null when none match.
     */
    private Vector FindByParent(String parentNodeID) {
        Iterator datalist = this.treeDataList.iterator();
        Vector v = new Vector();
        while (datalist.hasNext()) {
            TreeData td = (TreeData) (datalist.next());
            if (td.getParentID() != null
                    && td.getParentID().equals(parentNodeID))
                v.add(td);
        }
        return v;
    }
    
    /**
     * Pre-order walk that gives each child a position type ("m", or "l" for the last) and an image
     * code. A leaf copies its parent's code; a folder appends "1" if more siblings follow or "0"
     * if it is last. With the sample data, the root is "0", LiaoNing "01", HeiLongJiang "00",
     * ShenYang, an only child, "010", and its Area leaves "010".
     */
    private void formatTreeDataList(String nodeID){
		TreeData parentTD = FindByNodeID(nodeID);
		TreeData childTD = null;
        if (parentTD == null)
            return;
        // Only the top call adds the root; it gets type "r" and code "0", so its children inherit
        // a one-digit code.
        if(nodeID.toUpperCase().equals("ROOT")){
			parentTD.setPosType("r");
			parentTD.setImageCode("0");
			formatedTreeDataList.add(parentTD);
        }
		Vector vec = FindByParent(nodeID);
		int dataCount = vec.size();
		for(int i=0;i<dataCount;i++){
			childTD = (TreeData)vec.get(i);
			// The last child in list order gets "l"; sortVector made that a leaf whenever the
			// parent has any leaves.
			if(i==dataCount-1){
				childTD.setPosType("l");
				if(childTD.getEndNode())
					childTD.setImageCode(parentTD.getImageCode());
				else
					childTD.setImageCode(parentTD.getImageCode()+"0");
			}else{
				childTD.setPosType("m");
				if(childTD.getEndNode())
					childTD.setImageCode(parentTD.getImageCode());
				else
					childTD.setImageCode(parentTD.getImageCode()+"1");
			}
			formatedTreeDataList.add(childTD);
			// Recursing right after appending keeps formatedTreeDataList in pre-order.
			formatTreeDataList(childTD.getNodeID());
		}
    }

	/**
	 * Returns checkbox markup as text to splice into the inner script string, with the ID ck_ plus
	 * the encHtml-escaped value.
	 */
	private String buildCheckbox() {
		// For "0", the checkbox gets no click handler, and the node's checkboxEnabled argument is
		// written into the tag as raw attribute text.
		if("0".equals(checklogic)){
			return "<input type='checkbox' onclick='' \"+ '\"' +\"+checkboxEnabled+\"  +'\"'+ \" id='ck_\" + '\"' + \"+encHtml(backValue)+\" + '\"'+ \"'>";
		}
		// Otherwise each click calls parent.selectNode with the box and checklogic, then multiBack
		// with closeAble printed as true or false, so each change is reported at once. A null
		// checklogic lands here and prints as null.
		return "<input type='checkbox' onclick='parent.selectNode(this," + 
			checklogic + ");multiBack(" + closeAble + ");' id='ck_\" + '\"' + \"+encHtml(backValue)+\" + '\"'+ \"'>";
	}
}
