/*
 * Renders a button that opens a popup tree, split across the two tag callbacks. doStartTag writes
 * an `input` element up to an open value attribute, so the tag body becomes the button label.
 * doEndTag closes that attribute, adds an onclick call to the page function named showTree_ plus
 * the id, and appends the script read from SelectTreeData.treeScript. Every tag attribute held in
 * the fields is handed to SelectTreeData in doEndTag, together with optional Vectors looked up in
 * the session and the request. The element is only well formed when both callbacks run in order
 * for the same instance.
 */
package com.neusoft.unieap.taglib.innertree;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class SelectTree extends TagSupport {

	/**
	 * These four are the only values setPopupPos accepts; the match is case-sensitive, so a value
	 * such as "top" is ignored.
	 */
	public static final String POPUP_TOP = "TOP";

	public static final String POPUP_BOTTOM = "BOTTOM";

	public static final String POPUP_LEFT = "LEFT";

	public static final String POPUP_RIGHT = "RIGHT";

	/**
	 * Forms the suffix of the onclick function name showTree_<id> and is the first argument to
	 * SelectTreeData.
	 */
	private String id = null;

	/**
	 * 该属性是binding输入控件id,将选中结果显示在此控件中
	 */
	private String innerTreeID = null;

	/**
	 * 此按钮是否显示，为false时不显示
	 */
	private String display = "false";

	/**
	 * 选中文字放入的控件ID
	 */
	private String textBackInput = "NULL";

	/**
	 * valueBackInput 值反填控件id
	 */
	private String valueBackInput = "NULL";

	/**
	 * 是否初始完全展开
	 */
	private String expandAll = "false";

	/**
	 * 是否只能选择叶结点
	 */
	private String selectEndNode = "false";

	/**
	 * 树的宽度
	 */
	private int width = 200;

	/**
	 * 树的高度
	 */
	private int height = 200;

	/**
	 * 树的字体
	 */
	private String fontFamily = "NULL";

	/**
	 * 树字体大小
	 */
	private String fontSize = "2pt";

	/**
	 * 树字体颜色
	 */
	private String color = "#FFFFFF";

	/**
	 * 树背景颜色
	 */
	private String backgroundColor = "gray";

	/**
	 * 树当鼠标移过时的颜色
	 */
	private String focusColor = "#FF0000";

	/**
	 * Focus样式 1：加下划线；2：取消下划线
	 */
	private String focusStyle = "2";

	/**
	 * 选择前执行的函数
	 */
	private String beforeFunction = "NULL";

	/**
	 * 选择后执行的函数
	 */
	private String laterFunction = "NULL";

	/**
	 * 提供树数据的类名
	 */
	private String treeDataClassName = null;

	/**
	 * treeImagePath 传入树的图片相对路径,这个路径就是图片所在路径
	 */
	private String treeImagePath = "";

	/**
	 * buttonCssClass 树按钮的Css样式
	 */
	private String buttonCssClass = null;

	/**
	 * 弹出框的x位置
	 */
	private int popupX = 0;

	/**
	 * 弹出框的y位置
	 */
	private int popupY = 0;

	/**
	 * 弹出框相对于按钮的位置
	 */
	private String popupPos = POPUP_BOTTOM;

	/**
	 * Names a session attribute expected to hold a Vector; while null, doEndTag skips the session
	 * and passes null to SelectTreeData.
	 */
	private String sessionVectorName = null;

	/**
	 * 是否多选：true或false
	 */
	private String multiSelect = "false";

	/**
	 * Passed unchanged to SelectTreeData; defaults to a comma.
	 */
	private String splitText = ",";

	/**
	 * 返回按钮的文字
	 */
	private String backText = "返 回";

	/**
	 * 返回按钮的文字颜色
	 */
	private String backTextColor = "#000000";

	/**
	 * 返回按钮的文字大小
	 */
	private String backTextSize = "NULL";

	/**
	 * 返回按钮当鼠标移过的文字颜色
	 */
	private String backTextFocusColor = "#FF0000";

	/**
	 * 获取Request数据的ID
	 */
	private String requestid = null;

	/**
	 * 选择逻辑的标识 0:只选择叶子（按照节点显示） 1:只选择分类树（按照分类树显示） 2:不做限制
	 */
	private String checklogic = "0";

	/**
	 * 是否显示根目录
	 */
	private String showroot = "true";

	/**
	 * 是否可以新建
	 */
	private String createinput = "false";

	/**
	 * 是否允许值反填
	 */
	private String valueinput = "false";

	/**
	 * 树生成后的回调函数
	 */
	private String afterRenderFunction = null;

	/**
	 * 是否可以关闭
	 */
	private boolean closeAble = true;

	/**
	 * readonly 是否只读
	 */
	private boolean readonly = true;

	public String getShowroot() {
		return showroot;
	}

	public void setShowroot(final String showroot) {
		this.showroot = showroot;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public void setDisplay(final String display) {
		this.display = display;
	}

	public void setTextBackInput(final String textBackInput) {
		this.textBackInput = textBackInput;
	}

	public void setValueBackInput(final String valueBackInput) {
		this.valueBackInput = valueBackInput;
	}

	public void setExpandAll(final String expandAll) {
		this.expandAll = expandAll;
	}

	public void setSelectEndNode(final String selectEndNode) {
		this.selectEndNode = selectEndNode;
	}

	public void setWidth(final int width) {
		this.width = width;
	}

	public void setHeight(final int height) {
		this.height = height;
	}

	public void setFontFamily(final String fontFamily) {
		this.fontFamily = fontFamily;
	}

	public void setFontSize(final String fontSize) {
		this.fontSize = fontSize;
	}

	public void setColor(final String color) {
		this.color = color;
	}

	public void setBackgroundColor(final String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setFocusColor(final String focusColor) {
		this.focusColor = focusColor;
	}

	public void setBeforeFunction(final String beforeFunction) {
		this.beforeFunction = beforeFunction;
	}

	public void setLaterFunction(final String laterFunction) {
		this.laterFunction = laterFunction;
	}

	public void setTreeDataClassName(final String treeDataClassName) {
		this.treeDataClassName = treeDataClassName;
	}

	public void setTreeImagePath(final String treeImagePath) {
		this.treeImagePath = treeImagePath;
	}

	public void setButtonCssClass(final String buttonCssClass) {
		this.buttonCssClass = buttonCssClass;
	}

	public void setPopupX(final int popupX) {
		this.popupX = popupX;
	}

	public void setPopupY(final int popupY) {
		this.popupY = popupY;
	}

	/**
	 * The value must not be null, because equals is called on it. Anything other than the four
	 * constants leaves the current position, BOTTOM by default, unchanged.
	 */
	public void setPopupPos(final String popupPos) {
		if (popupPos.equals(POPUP_TOP) || popupPos.equals(POPUP_BOTTOM)
				|| popupPos.equals(POPUP_LEFT) || popupPos.equals(POPUP_RIGHT)) {
			this.popupPos = popupPos;
		}
	}

	public void setSessionVectorName(final String sessionVectorName) {
		this.sessionVectorName = sessionVectorName;
	}

	public void setMultiSelect(final String multiSelect) {
		this.multiSelect = multiSelect;
	}

	public void setSplitText(final String splitText) {
		this.splitText = splitText;
	}

	public void setBackText(final String backText) {
		this.backText = backText;
	}

	public void setBackTextColor(final String backTextColor) {
		this.backTextColor = backTextColor;
	}

	public void setBackTextSize(final String backTextSize) {
		this.backTextSize = backTextSize;
	}

	public void setBackTextFocusColor(final String backTextFocusColor) {
		this.backTextFocusColor = backTextFocusColor;
	}

	public void setFocusStyle(final String focusStyle) {
		this.focusStyle = focusStyle;
	}

	public int doAfterBody() throws JspException {
		return super.doAfterBody();
	}

	/**
	 * Finishes the markup that doStartTag left open. It closes the value attribute and the
	 * element, then emits the tree script built from this tag's settings.
	 */
	public int doEndTag() throws JspException {
		// 根据sessionVectorName从session获得Vector，如果未设置，则传空
		Vector sessionVector = null;
		// The cast assumes the session attribute is a Vector. An absent attribute yields null,
		// which is passed on as-is.
		if (sessionVectorName != null) {
			sessionVector = (Vector) pageContext.getSession().getAttribute(
					sessionVectorName);
		}
		JspWriter out = this.pageContext.getOut();
		StringBuffer sb = new StringBuffer();
		// The leading quote ends the value attribute opened in doStartTag. With id "dept",
		// textBackInput "txt" and valueBackInput "val", this builds `"
		// onclick="showTree_dept(this,'txt','val')" />`. When the inputs are never set, both
		// arguments are the literal text NULL.
		sb.append("\" onclick=\"showTree_");
		sb.append(this.id);
		sb.append("(this,'");
		sb.append(textBackInput);
		sb.append("','");
		sb.append(valueBackInput);
		sb.append("')\" />");
		// 获取传入的数据
		final HttpServletRequest request = (HttpServletRequest) pageContext
				.getRequest();
		Vector data = null;
		// The request lookup only happens when requestid is non-null and non-empty. Otherwise
		// customData stays null.
		Object customData = getRequestid() != null
				&& !"".equals(getRequestid()) ? request
				.getAttribute(getRequestid()) : null;
		// A request attribute of any other type is ignored rather than cast, leaving data null.
		if (customData != null && customData instanceof Vector) {
			data = (Vector) customData;
		}
		// The argument order here must match the SelectTreeData constructor exactly. Several
		// neighbouring parameters are Strings, so a swap would still compile.
		SelectTreeData std = new SelectTreeData(id, expandAll, selectEndNode,
				width, height, fontFamily, fontSize, color, backgroundColor,
				focusColor, focusStyle, beforeFunction, laterFunction,
				treeDataClassName, treeImagePath, popupX, popupY, popupPos,
				sessionVector, multiSelect, backText, backTextColor,
				backTextSize, backTextFocusColor, splitText, innerTreeID,
				checklogic, data, showroot, createinput, pageContext,
				closeAble, readonly, valueBackInput, afterRenderFunction);
		// The script is appended after the closed input element, so it follows the button in the
		// page.
		sb.append(std.treeScript);
		try {
			out.print(sb);
		} catch (Exception e) {
			throw new JspException(e);
		}
		// EVAL_PAGE lets the rest of the JSP render after the tag.
		return EVAL_PAGE;
	}

	/**
	 * Writes only the start of the button element and ends inside an open value attribute. It
	 * relies on doEndTag to close it.
	 */
	public int doStartTag() throws JspException {

		JspWriter out = this.pageContext.getOut();
		StringBuffer sb = new StringBuffer();
		sb.append("<input type=\"button\" ");
		// The class attribute is omitted when buttonCssClass is null or only whitespace.
		if (buttonCssClass != null && !buttonCssClass.trim().equals("")) {
			sb.append(" class=\"");
			sb.append(buttonCssClass);
			sb.append("\" ");
		}
		// The button is hidden only when display is exactly "false", which is the default. Setting
		// "true" or any other text, including "FALSE", shows it.
		if (display.equals("false")) {
			sb.append(" style=\"display:none\" ");
		}
		sb.append(" value=\"");
		try {
			out.print(sb);
		} catch (Exception e) {
			throw new JspException(e);
		}
		// EVAL_BODY_INCLUDE writes the body straight into the open value attribute. For example, a
		// body of Choose gives the button label Choose.
		return EVAL_BODY_INCLUDE;
	}

	public String getInnerTreeID() {
		return innerTreeID;
	}

	public void setInnerTreeID(final String innerTreeID) {
		this.innerTreeID = innerTreeID;
	}

	public String getRequestid() {
		return requestid;
	}

	public void setRequestid(final String requestid) {
		this.requestid = requestid;
	}

	public String getChecklogic() {
		return checklogic;
	}

	public void setChecklogic(final String checklogic) {
		this.checklogic = checklogic;
	}

	public String getCreateinput() {
		return createinput;
	}

	public void setCreateinput(final String createinput) {
		this.createinput = createinput;
	}

	public String getValueinput() {
		return valueinput;
	}

	public void setValueinput(final String valueinput) {
		this.valueinput = valueinput;
	}

	public String getAfterRenderFunction() {
		return afterRenderFunction;
	}

	public void setAfterRenderFunction(final String afterRenderFunction) {
		this.afterRenderFunction = afterRenderFunction;
	}

	public boolean isCloseAble() {
		return closeAble;
	}

	public void setCloseAble(final boolean closeAble) {
		this.closeAble = closeAble;
	}

	public boolean isReadonly() {
		return readonly;
	}

	public void setReadonly(final boolean readonly) {
		this.readonly = readonly;
	}
}
