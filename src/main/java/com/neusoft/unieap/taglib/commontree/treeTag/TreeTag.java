/*
 * A JSP tag that finds a tree model by the key in tree and the scope in scope, and writes it out
 * as HTML. doStartTag fills in default image paths from the context path and checks that mode is
 * ALLLOAD or PARTLOAD. It then applies the request to the tree through TreeUpdater, unless a
 * TreeUpdater is already stored in the request for this prefix, and opens a table. doEndTag
 * attaches a TreeComp to the tree, expands the whole tree in ALLLOAD mode and renders it with
 * TreeRender. It then writes hidden inputs and a script block, each named with the tree key, for
 * page scripts to read the settings.
 */
package com.neusoft.unieap.taglib.commontree.treeTag;

import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.taglib.commontree.base.NamePropertyTag;
import com.neusoft.unieap.taglib.commontree.tree.impl.TreeUpdater;
import com.neusoft.unieap.taglib.commontree.tree.itf.ICommonTreeAdditionalCallBack;
import com.neusoft.unieap.taglib.commontree.tree.itf.ITree;
import com.neusoft.unieap.taglib.commontree.tree.itf.ITreeNode;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

/**
 * eap tree tag
 */
public class TreeTag extends NamePropertyTag implements Serializable {

	/**
	 * Key of the tree model, looked up through getBean. The same string prefixes every hidden
	 * input id and script variable, and names the session attributes that doEndTag reads and
	 * writes.
	 */
	protected String tree = "";
	protected String node = null;
	protected String level = null;
	/**
	 * Only read and written through its accessors here.
	 */
	protected String constructPartTreeImpl = null;
	/**
	 * Left null unless set; getParamPrefix turns null into an empty string so the prefix can be
	 * joined into keys.
	 */
	protected String paramPrefix = null;
	/**
	 * Each of these parameter-name fields stays null unless set, and its getter then returns a
	 * fixed default name.
	 */
	protected String expandParam = null;
	protected String collapseParam = null;
	protected String expandAllParam = null;
	protected String collapseAllParam = null;
	protected String selectParam = null;
	protected String selectOnlyParam = null;
	protected String unselectParam = null;
	protected String includeRootNode = null;
	protected String scope = null;
	/**
	 * Only read and written through its accessors here.
	 */
	protected boolean needCalculateLevel = false;

	/**
	 * Passed to the page unchanged through the rightDisplayColor and leftDisplayColor hidden
	 * inputs.
	 */
	protected String rightDisplayColor = "";
	protected String leftDisplayColor = "";
	/**
	 * Joined to the context path in doStartTag to build every default image path.
	 */
	protected String defaultImgFolder = "/unieap/images/unieap/eaptree";

	public String getConstructPartTreeImpl() {
		return constructPartTreeImpl;
	}

	public void setConstructPartTreeImpl(String constructPartTree) {
		this.constructPartTreeImpl = constructPartTree;
	}

	public String getParamPrefix() {
		if (this.paramPrefix == null) {
			return "";
		} else {
			return this.paramPrefix;
		}
	}

	public void setParamPrefix(String paramPrefix) {
		this.paramPrefix = paramPrefix;
	}

	public String getSelectParam() {
		if (this.selectParam == null) {
			return "select";
		} else {
			return this.selectParam;
		}
	}

	public void setSelectParam(String selectParam) {
		this.selectParam = selectParam;
	}

	public String getSelectOnlyParam() {
		if (this.selectOnlyParam == null) {
			return "selectOnly";
		} else {
			return this.selectOnlyParam;
		}
	}

	public void setSelectOnlyParam(String selectOnlyParam) {
		this.selectOnlyParam = selectOnlyParam;
	}

	public String getUnselectParam() {
		if (this.unselectParam == null) {
			return "unSelect";
		} else {
			return this.unselectParam;
		}
	}

	public void setUnselectParam(String unselectParam) {
		this.unselectParam = unselectParam;
	}

	public String getTree() {
		return this.tree;
	}

	public void setTree(String tree) {
		this.tree = tree;
	}

	public String getNode() {
		return this.node;
	}

	public void setNode(String node) {
		this.node = node;
	}

	public String getExpandParam() {
		if (this.expandParam == null) {
			return "expand";
		} else {
			return this.expandParam;
		}
	}

	public void setExpandParam(String expandParam) {
		this.expandParam = expandParam;
	}

	public String getCollapseParam() {
		if (this.collapseParam == null) {
			return "collapse";
		} else {
			return this.collapseParam;
		}
	}

	public void setCollapseParam(String collapseParam) {
		this.collapseParam = collapseParam;
	}

	/**
	 * The expand-all and collapse-all names share the same default, "all".
	 */
	public String getExpandAllParam() {
		if (this.expandAllParam == null) {
			return "all";
		} else {
			return this.expandAllParam;
		}
	}

	public void setExpandAllParam(String expandAllParam) {
		this.expandAllParam = expandAllParam;
	}

	public String getCollapseAllParam() {
		if (this.collapseAllParam == null) {
			return "all";
		} else {
			return this.collapseAllParam;
		}
	}

	public void setCollapseAllParam(String collapseAllParam) {
		this.collapseAllParam = collapseAllParam;
	}

	/**
	 * A string flag, not a boolean; unset means "true".
	 */
	public String getIncludeRootNode() {
		if (this.includeRootNode == null) {
			return "true";
		} else {
			return this.includeRootNode;
		}
	}

	public void setIncludeRootNode(String includeRootNode) {
		this.includeRootNode = includeRootNode;
	}

	public String getScope() {
		return this.scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	/**
	 * Hook for validating the tag's attributes; does nothing by default.
	 *
	 * @throws JspException
	 */
	protected void validateAttributes() throws JspException {
	}

	/**
	 * Rebuilt on every doStartTag as context path plus defaultImgFolder, and used only to fill
	 * image paths that are still null.
	 */
	private String defaultPath = null;

	/**
	 * Never returns false: it either returns true or throws a JspException that names the key and
	 * the scope that were searched.
	 */
	protected boolean isTreeAvailable() throws JspException {
		// check that the tree model can be found
		ITree tree = findTree();
		if (tree == null) {
			throw new JspException(new StringBuffer(
					"There was no tree model found by key ").append(getTree())
					.append(". Scope was ").append(this.scope).append(
					". You must supply a valid tree model for the tree tags to work.")
					.toString());
		}
		return true;
	}

	/**
	 * Responsible for locating the tree model.
	 *
	 * @return treemodel the model
	 * @throws JspException
	 */
	protected ITree findTree() throws JspException {
		// getBean's result is cast straight to ITree, so a bean of another type under this key
		// fails with a ClassCastException.
		return (ITree) getBean(tree, null, this.scope);
	}

	/**
	 * Updates the tree from the request and writes the opening table markup.
	 *
	 * @see javax.servlet.jsp.tagext.Tag#doStartTag()
	 */

	public int doStartTag() throws JspException {
		// ContextPath
		String webpath = EAPConfigHelper.getContextPath((HttpServletRequest)super.pageContext.getRequest());
		// With context path "/app" and the default folder this gives
		// "/app/unieap/images/unieap/eaptree", so the vertical line image becomes
		// "/app/unieap/images/unieap/eaptree/verticalLine.gif".
		this.defaultPath = webpath + this.defaultImgFolder;
		// Only null fields are filled, so paths set as tag attributes win. A filled value stays on
		// this instance for later calls.
		if (this.verticalLineContent == null) {
			this.verticalLineContent = this.defaultPath + "/verticalLine.gif";
		}
		if (this.blankSpaceContent == null) {
			this.blankSpaceContent = this.defaultPath + "/blankSpace.gif";
		}
		if (this.closedFolderContent == null) {
			this.closedFolderContent = this.defaultPath + "/closedFolder.gif";
		}
		if(this.openFolderContent == null)
		{
			this.openFolderContent = this.defaultPath + "/openFolder.gif";
		}
		if (this.collapsedMidNodeContent == null) {
			this.collapsedMidNodeContent = this.defaultPath
					+ "/collapsedMidNode.gif";
		}
		if (this.expandedMidNodeContent == null) {
			this.expandedMidNodeContent = this.defaultPath
					+ "/expandedMidNode.gif";
		}
		if (this.noChildrenMidNodeContent == null) {
			this.noChildrenMidNodeContent = this.defaultPath
					+ "/noChildrenMidNode.gif";
		}
		if (this.noChildrenLastNodeContent == null) {
			this.noChildrenLastNodeContent = this.defaultPath
					+ "/noChildrenLastNode.gif";
		}
		if (this.nonFolderContent == null) {
			this.nonFolderContent = this.defaultPath + "/nonFolder.gif";
		}
		if (this.collapsedLastNodeContent == null) {
			this.collapsedLastNodeContent = this.defaultPath
					+ "/collapsedLastNode.gif";
		}
		if (this.expandedLastNodeContent == null) {
			this.expandedLastNodeContent = this.defaultPath
					+ "/expandedLastNode.gif";
		}
		// Runs after the defaults are filled, so an override sees complete image paths.
		this.validateAttributes();
		// The mode test ignores case. Any other value is reported on stderr and writes nothing,
		// not even the table opening.
		if (!this.getMode().equalsIgnoreCase("ALLLOAD")
				&& !this.getMode().equalsIgnoreCase("PARTLOAD")) {
			System.err.println("EAPTree mode is configed wrong!");
			return SKIP_BODY;
		}

		// get the tree
		if (!isTreeAvailable()) {
			return SKIP_BODY;
		}

		// update the tree object from the request
		ITree tree = findTree();
		// The updater reads the request and changes the tree before anything is written. It is
		// skipped when the request already holds a TreeUpdater under "<prefix>.TreeUpdater".
		if (!isTreeAlreadyUpdated()) {
			new com.neusoft.unieap.taglib.commontree.tree.impl.TreeUpdater(
					(HttpServletRequest) pageContext.getRequest(), tree,
					getParamPrefix()).update();
		}
		// The table id is "eaptreeforcomm:" plus the tree key, and its class is textClass. An
		// IOException is printed and not rethrown, so the tag still goes on.
		try {
			pageContext.getOut().print(
					new StringBuffer().append(
							"<table id=\"eaptreeforcomm:").append(getTree())
							.append("\"  class=\"")
							.append(this.getTextClass())
							.append(
									"\" border='0' cellspacing='0' cellpadding='0'><tr><td valign='top'>")
							.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The body is never evaluated. The rendered tree and the rest of the markup come from
		// doEndTag.
		return SKIP_BODY;
	}

	/**
	 * Builds the key from the prefix. An unset prefix gives ".TreeUpdater", and prefix "left"
	 * gives "left.TreeUpdater". The test passes only when the stored object is a TreeUpdater.
	 */
	private boolean isTreeAlreadyUpdated() {
		if (pageContext
				.getRequest()
				.getAttribute(
						new StringBuffer(String.valueOf(getParamPrefix()))
								.append(".TreeUpdater").toString()) instanceof TreeUpdater) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * render text tree
	 *
	 * @see javax.servlet.jsp.tagext.Tag#doEndTag()
	 */
	public int doEndTag() throws JspException {
		// Repeats the mode test from doStartTag. EVAL_PAGE lets the rest of the page run even
		// though no tree is written.
		if (!this.getMode().equalsIgnoreCase("ALLLOAD")
				&& !this.getMode().equalsIgnoreCase("PARTLOAD")) {
			System.err.println("EAPTree mode is configed wrong!");
			return EVAL_PAGE;
		}
		String result = "";
		TreeRender render = new TreeRender();
		// TreeComp is built from this tag and the request, and is set on the tree before any
		// rendering, so the renderer and tree see the same comp.
		TreeComp comp = new TreeComp(this, pageContext.getRequest());
		this.findTree().setComp(comp);
		// With tree key "orgTree", the comp is stored as "orgTree:comp". This happens when the
		// session has nothing under "orgTree", and always in ALLLOAD mode.
		if (pageContext.getSession().getAttribute(this.getTree()) == null
				|| this.getMode().equalsIgnoreCase("ALLLOAD")) {
			pageContext.getSession().setAttribute(
					new StringBuffer(String.valueOf(this.getTree())).append(
							":comp").toString(), comp);
		}
		// In ALLLOAD mode the selection paths are gathered before expandAll, so they reflect the
		// tree's current selections.
		if (this.getMode().equalsIgnoreCase("ALLLOAD")) {
			comp.setSelectForModel2(getExpandForModle2());
			this.findTree().expandAll();
		}
		// The renderer gets the tree, now holding the comp and, in ALLLOAD mode, fully expanded,
		// and returns the tree's markup as one string.
		result = render.render(findTree(), comp, pageContext
				.getRequest());
		render = null;
		// Hidden input ids are the tree key plus a fixed suffix. For "orgTree" the closed folder
		// icon goes in "orgTreeclosedFolderContent".
		StringBuffer hidden = new StringBuffer("");
		// This id has no tree prefix. Its value is the tree key itself.
		hidden
				.append(new StringBuffer("<input type=\"hidden\" id=\"removeflags\" value=\"").append(
						getTree()).append("\">").toString());
		hidden
				.append(new StringBuffer("<input type=\"hidden\" id=\"").append(
						getTree()).append("closedFolderContent\" value=\"")
						.append(this.getClosedFolderContent()).append(
								"\">").toString());
		hidden
				.append(new StringBuffer("<input type=\"hidden\" id=\"").append(
						getTree()).append("openFolderContent\" value=\"")
						.append(this.getOpenFolderContent()).append(
								"\">").toString());
		hidden
				.append(new StringBuffer("<input type=\"hidden\" id=\"").append(
						getTree()).append("collapsedMidNodeContent\" value=\"")
						.append(this.getCollapsedMidNodeContent()).append(
								"\">").toString());
		hidden
				.append(new StringBuffer("<input type=\"hidden\" id=\"").append(
						getTree()).append("expandedMidNodeContent\" value=\"")
						.append(this.getExpandedMidNodeContent()).append(
								"\">").toString());
		hidden
				.append(new StringBuffer("<input type=\"hidden\" id=\"").append(
						getTree()).append("collapsedLastNodeContent\" value=\"")
						.append(this.getCollapsedLastNodeContent()).append(
								"\">").toString());
		hidden
				.append(new StringBuffer("<input type=\"hidden\" id=\"").append(
						getTree()).append("expandedLastNodeContent\" value=\"")
						.append(this.getExpandedLastNodeContent()).append(
								"\">").toString());
		hidden
				.append(new StringBuffer("<input type=\"hidden\" id=\"").append(
						getTree()).append("noChildrenMidNodeContent\" value=\"")
						.append(this.getNoChildrenMidNodeContent()).append(
								"\">").toString());
		hidden
				.append(new StringBuffer("<input type=\"hidden\" id=\"").append(
						getTree()).append("noChildrenLastNodeContent\" value=\"")
						.append(this.getNoChildrenLastNodeContent()).append(
								"\">").toString());
		hidden
				.append(new StringBuffer("<input type=\"hidden\" id=\"").append(
						getTree()).append("nonFolderContent\" value=\"").append(
						this.getNonFolderContent()).append("\">").toString());
		hidden.append(new StringBuffer("<input type=\"hidden\" id=\"").append(
				getTree()).append("treestyle\" value=\"").append(
				this.getStyle()).append("\">").toString());
		// Always written with an empty value.
		hidden.append(new StringBuffer("<input type=\"hidden\" id=\"").append(
				getTree()).append("textonclick\" value=\"").append("\">")
				.toString());
		hidden.append(new StringBuffer("<input type=\"hidden\" id=\"").append(
				getTree()).append("mode\" value=\"").append(this.getMode())
				.append("\">").toString());
		hidden.append(new StringBuffer("<input type=\"hidden\" id=\"").append(
				getTree()).append("verticalLineContent\" value=\"").append(
				this.getVerticalLineContent()).append("\">").toString());
		hidden.append(new StringBuffer("<input type=\"hidden\" id=\"").append(
				getTree()).append("blankSpaceContent\" value=\"").append(
				this.getBlankSpaceContent()).append("\">").toString());
		// The value joins the tree key and the root node id: key "orgTree" and root id "001" give
		// "orgTree001".
		hidden.append(new StringBuffer("<input type=\"hidden\" id=\"").append(
				getTree()).append("root\" value=\"").append(getTree()).append(
				findTree().getRoot().getId()).append("\">").toString());
		hidden.append(new StringBuffer("<input type=\"hidden\" id=\"").append(
				getTree()).append("readOnly\" value=\"").append(
				this.getReadOnly()).append("\">").toString());
		hidden.append(new StringBuffer("<input type=\"hidden\" id=\"").append(
				getTree()).append("checkboxLogical\" value=\"").append(
				this.getCheckboxLogical()).append("\">").toString());
		hidden
				.append(new StringBuffer("<input type=\"hidden\" id=\"")
						.append(getTree())
						.append("jsMethodForOnclick\" value=\"")
						.append(this.getJsMethodForOnclick()).append("\">")
						.toString());
		hidden.append(new StringBuffer("<input type=\"hidden\" id=\"").append(
				getTree()).append("rightDisplayColor\" value=\"").append(
				this.getRightDisplayColor()).append("\">").toString());
		hidden.append(new StringBuffer("<input type=\"hidden\" id=\"").append(
				getTree()).append("leftDisplayColor\" value=\"").append(
				this.getLeftDisplayColor()).append("\">").toString());
		// fwLoadMenus() is called only when readOnly is not "true", ignoring case.
		String js = "<script language='javascript'>";
		if (!this.getReadOnly().equalsIgnoreCase("true")) {
			js = new StringBuffer(String.valueOf(js)).append("fwLoadMenus();")
					.toString();
		}
		// Declares two variables per tree, for example orgTreeoriginIDRight and
		// orgTreeoriginIDLeft, both starting as null. They are followed by the group map from
		// getGroupJS.
		js = new StringBuffer(String.valueOf(js)).append("var ").append(
				getTree()).append("originIDRight=null;  var ").append(getTree())
				.append("originIDLeft=null;\n").append(
						this.getGroupJS(comp)).append("\n</script>").toString();
		// In ALLLOAD mode the session attribute named by the tree key is removed after rendering.
		// This affects the session test above on the next request.
		if (this.getMode().equalsIgnoreCase("ALLLOAD")) {
			pageContext.getSession().removeAttribute(getTree());
		}
		// Output order is the rendered tree, then the hidden inputs, then the script. IOExceptions
		// are printed, and EVAL_PAGE is still returned.
		try {
			pageContext.getOut().print(result);
			pageContext.getOut().print(
					new StringBuffer("\n").append(hidden.toString())
							.append("\n").append(js).toString());
		} catch (IOException e) {
			e.printStackTrace();
		}

		return EVAL_PAGE;
	}

	/**
	 * Returns "" when the comp has no construct callback and null when it has one.
	 */
	private String getobjectDefaultValue(TreeComp comp) {
		String value = "";
		ICommonTreeAdditionalCallBack callBack = comp
				.getAdditionalCallBackMethodForConstruct();
		if (callBack == null) {
			value = "";
		} else {

			return null;
		}

		return value;
	}

	/**
	 * Builds a script object literal named "<tree>GroupMap" from the comp's group infos. A null or
	 * empty map gives "var orgTreeGroupMap=\n{\n}".
	 */
	private String getGroupJS(TreeComp comp) {
		String methodName = new StringBuffer(String.valueOf(this.tree))
				.append("GroupMap").toString();
		StringBuffer js = new StringBuffer(new StringBuffer("var ").append(
				methodName).append("=\n{").toString());
		Map groupInfos = comp.getGroupInfos();
		if (groupInfos == null || groupInfos.isEmpty()) {
			js.append("\n}");
			return js.toString();
		} else {
			// Keys come out in the map's own iteration order. Only values that are GroupInfo are
			// written, and each is written through its toString.
			Iterator keys = groupInfos.keySet().iterator();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				Object value = groupInfos.get(key);
				if (value instanceof GroupInfo) {
					// A comma follows an entry while more keys remain. Groups a and b give "\n a:
					// <a>,\n b: <b> ".
					if (keys.hasNext()) {
						js
								.append(new StringBuffer("\n ").append(key)
										.append(": ").append(value).append(",")
										.toString());
					} else {
						js.append(new StringBuffer("\n ").append(key).append(
								": ").append(value).append(" ").toString());
					}
				}
			}
			js.append("\n}");
			return js.toString();
		}
	}

	/**
	 * Builds the map that doEndTag passes to setSelectForModel2 in ALLLOAD mode. "select" holds
	 * the ids on each path from a selected node up to the root. "exSelect" holds the child ids of
	 * every non-root node on those paths.
	 */
	private Map getExpandForModle2() {
		Set select = new HashSet();
		Set exSelect = new HashSet();
		ITree tree = null;
		try {
			tree = this.findTree();
			Set nodeSet = tree.getSelectedNodes();
			Iterator it = nodeSet.iterator();
			while (it.hasNext()) {
				ITreeNode node = (ITreeNode) it.next();
				// Walks up by getParent until the node's id equals the root's id. The root is
				// added once after the loop, not inside it.
				while (!tree.getRoot().getId().equals(node.getId())) {
					select.add(node.getId());
					// Take root R, node B under R, and selected node C under B. The walk adds C
					// and B to select. It adds C's children and B's children, which include C
					// itself, to exSelect. select ends as {C, B, R}.
					for (int i = 0; i < node.getChildren().size(); i++) {
						exSelect.add(((ITreeNode) node.getChildren().get(i))
								.getId());
					}
					node = node.getParent();
				}
			}
			select.add(tree.getRoot().getId());
		} catch (JspException e) {
			e.printStackTrace();
		}
		Map map = new HashMap();
		map.put("select", select);
		map.put("exSelect", exSelect);
		return map;
	}

	/**
	 * A string flag with default "false".
	 */
	private String needCheckBox = "false";
	private String verticalLineContent = null;
	private String blankSpaceContent = null;
	private String closedFolderContent = null;
	private String openFolderContent = null;
	private String collapsedMidNodeContent = null;
	private String expandedMidNodeContent = null;
	/**
	 * A string compared to "true" ignoring case when the script is built, and written into the
	 * readOnly hidden input.
	 */
	private String readOnly = "false";
	private String noChildrenMidNodeContent = null;

	private String noChildrenLastNodeContent = null;

	private String nonFolderContent = null;

	/**
	 * 最后节点折叠时的展开图标
	 */
	private String collapsedLastNodeContent = null;

	/**
	 * 最后节点展开的图标
	 */
	private String expandedLastNodeContent = null;

	/**
	 * Default inline style, written into the "treestyle" hidden input.
	 */
	private String style = "Font-Size: 12px;";

	private String textClass = "";

	/**
	 * Default "rightClick"; only its accessors read or write it here.
	 */
	private String textOncontextmenu = "rightClick";

	private String treeWidth = "";

	private String treeHeight = "";

	/**
	 * Default name written into the jsMethodForOnclick hidden input.
	 */
	private String jsMethodForOnclick = "jsmethodforonclick";

	/**
	 * Default mode. Only ALLLOAD and PARTLOAD, in any case, let the tag render.
	 */
	private String mode = "PARTLOAD";

	/**
	 * Written unchanged into the checkboxLogical hidden input.
	 */
	private String checkboxLogical = "2";

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getTextClass() {
		return textClass;
	}

	/**
	 * Sets the same field as setTextClass, so either attribute name sets the table's class.
	 */
	public void setTreeClass(String textClass) {
		this.textClass = textClass;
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

	public String getNonFolderContent() {
		return nonFolderContent;
	}

	public void setNonFolderContent(String nonFolderContent) {
		this.nonFolderContent = nonFolderContent;
	}

	public String getCollapsedMidNodeContent() {
		return collapsedMidNodeContent;
	}

	public void setCollapsedMidNodeContent(String collapsedMidNodeContent) {
		this.collapsedMidNodeContent = collapsedMidNodeContent;
	}

	public String getExpandedMidNodeContent() {
		return expandedMidNodeContent;
	}

	public void setExpandedMidNodeContent(String expandedMidNodeContent) {
		this.expandedMidNodeContent = expandedMidNodeContent;
	}

	public String getBlankSpaceContent() {
		return blankSpaceContent;
	}

	public void setBlankSpaceContent(String blankSpaceContent) {
		this.blankSpaceContent = blankSpaceContent;
	}

	public String getNeedCheckBox() {
		return needCheckBox;
	}

	public void setNeedCheckBox(String needCheckBox) {
		this.needCheckBox = needCheckBox;
	}

	public String getVerticalLineContent() {
		return verticalLineContent;
	}

	public void setVerticalLineContent(String verticalLineContent) {
		this.verticalLineContent = verticalLineContent;
	}

	public String getClosedFolderContent() {
		return closedFolderContent;
	}

	public void setClosedFolderContent(String closedFolderContent) {
		this.closedFolderContent = closedFolderContent;
	}

	public String getOpenFolderContent() {
		return openFolderContent;
	}

	public void setOpenFolderContent(String openFolderContent) {
		this.openFolderContent = openFolderContent;
	}

	public String getCollapsedLastNodeContent() {
		return collapsedLastNodeContent;
	}

	public void setCollapsedLastNodeContent(String collapsedLastNodeContent) {
		this.collapsedLastNodeContent = collapsedLastNodeContent;
	}

	public String getExpandedLastNodeContent() {
		return expandedLastNodeContent;
	}

	public void setExpandedLastNodeContent(String expandedLastNodeContent) {
		this.expandedLastNodeContent = expandedLastNodeContent;
	}

	public String getTextOncontextmenu() {
		return textOncontextmenu;
	}

	public void setTextOncontextmenu(String textOncontextmenu) {
		this.textOncontextmenu = textOncontextmenu;
	}

	/**
	 * Sets the same field as setTreeClass; whichever setter runs last wins.
	 */
	public void setTextClass(String textClass) {
		this.textClass = textClass;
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

	public String getJsMethodForOnclick() {
		return jsMethodForOnclick;
	}

	public void setJsMethodForOnclick(String jsMethodForOnclick) {
		this.jsMethodForOnclick = jsMethodForOnclick;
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

	public String getCheckboxLogical() {
		return checkboxLogical;
	}

	public void setCheckboxLogical(String checkboxLogical) {
		this.checkboxLogical = checkboxLogical;
	}

	public boolean isNeedCalculateLevel() {
		return needCalculateLevel;
	}

	public void setNeedCalculateLevel(boolean needCalculateLevel) {
		this.needCalculateLevel = needCalculateLevel;
	}

	public String getDefaultImgFolder() {
		return defaultImgFolder;
	}

	public void setDefaultImgFolder(String defaultImgFolder) {
		this.defaultImgFolder = defaultImgFolder;
	}

	public String getLeftDisplayColor() {
		return leftDisplayColor;
	}

	public void setLeftDisplayColor(String leftDisplayColor) {
		this.leftDisplayColor = leftDisplayColor;
	}

	public String getRightDisplayColor() {
		return rightDisplayColor;
	}

	public void setRightDisplayColor(String rightDisplayColor) {
		this.rightDisplayColor = rightDisplayColor;
	}

}
