/*
 * Renders a two-list transfer widget: a left select, a right select and arrow buttons whose
 * handlers call the page's listBox_move and listBox_fullmove script functions. The tag body is
 * buffered, and doEndTag hands it to parseBodyContent, which wraps it as XML and calls
 * parseOptions once for the leftBox element and once for the rightBox element. parseOptions takes
 * each side's options from a code list, a ListBoxData class or static option elements. doEndTag
 * then builds the whole markup in one buffer and writes it at the end. Hidden inputs from
 * createStoreArray carry each side's values, and createAddFunc, createDelFunc and getFullMoveBtn
 * build the button handlers from the before and after attributes.
 */
package com.neusoft.unieap.taglib.listbox;

import com.neusoft.unieap.comp.codelist.Code;
import com.neusoft.unieap.comp.codelist.CodeListManager;
import com.neusoft.unieap.comp.codelist.OneKindCodes;
import com.neusoft.unieap.comp.codelist.assistant.CodeListTool;
import com.neusoft.unieap.comp.datawindow.OptionCell;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.misc.StrTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.struts.util.ResponseUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * With an empty tag body, bodyContent stays null and both lists are rendered empty.
 */
public class ListBoxTag extends BodyTagSupport {

	/**
	 * Joined with name to give the left select's name. getLoaction writes the same value into the
	 * location field's listbox attribute, so both stay in step through this one field.
	 */
	private final String leftName = "listBox_left_";

	/**
	 * Joined with name to give the right select's name.
	 */
	private final String rightName = "listBox_right_";
	
	/**
	 * Prefix of the hidden input names that carry each side's values. The public constants let
	 * other code build the same names.
	 */
	public static final String listBoxLeftStoreValue = "listBoxLeftStoreValue_";
	
	public static final String listBoxRightStoreValue = "listBoxRightStoreValue_";
	
	/**
	 * Used as the div id, as the suffix of every generated name and id, and as the first argument
	 * of the client move calls. Two tags with the same name on one page give duplicate ids.
	 */
	private String name;
	
	/**
	 * Only the exact string "true" counts as set. Any other value writes isPartRefresh=false and
	 * lets the move-all buttons appear.
	 */
	private String isPartRefresh = "false";
	
	/**
	 * A JavaScript expression. When it is not empty, the add call runs only if the expression is
	 * true.
	 */
	private String beforeAddFunc = "";

	private String beforeDelFunc = "";
	
	/**
	 * Appended after the move call and followed by ";". An empty value leaves a bare ";", which
	 * does nothing.
	 */
	private String afterAddFunc = "";
	
	private String afterDelFunc = "";

	/**
	 * Written to the div, together with actionMethod, only when isPartRefresh is "true".
	 */
	private String actionName = "";

	private String actionMethod = "";
	
	/**
	 * Stored as text but parsed as an int by getSelectStyle, so it must hold digits only.
	 */
	private String width = "400";

	private String height = "100";

	/**
	 * Visible rows of each select. When location is on, the left select gets one row fewer to
	 * leave room for the search field.
	 */
	private int size = 10;
	
	private String leftTip = "leftBox";

	private String rightTip = "rightBox";
	
	/**
	 * Only the exact string "true" adds the multiple attribute to both selects.
	 */
	private String multiple = "true";

	private String leftBtnTip = "";
	
	private String rightBtnTip = "";
	
	/**
	 * Suffix appended to every CSS class name. With "Def", for example, the selects get class
	 * ListBoxStyleDef.
	 */
	private String styleClass= "Def";
	
	private boolean location = false;
	
	private boolean fullmove = false;
	
	/**
	 * These prefixes are always combined with styleClass through concat.
	 */
	private final String ListBoxTabStyle = "ListBoxTabStyle";

	private final String ListBoxTitleStyle = "listBoxTitleStyle";
	
	private final String ListBoxStyle = "ListBoxStyle";
	
	private final String ListBoxLeftBtnStyle = "ListBoxLeftBtnStyle";
	
	private final String ListBoxRightBtnStyle = "ListBoxRightBtnStyle";
	
	public String getAfterAddFunc() {
		return afterAddFunc;
	}

	public void setAfterAddFunc(String afterAddFunc) {
		this.afterAddFunc = afterAddFunc;
	}

	public String getAfterDelFunc() {
		return afterDelFunc;
	}

	public void setAfterDelFunc(String afterDelFunc) {
		this.afterDelFunc = afterDelFunc;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIsPartRefresh() {
		return isPartRefresh;
	}

	public void setIsPartRefresh(String isPartRefresh) {
		this.isPartRefresh = isPartRefresh;
	}

	public String getActionMethod() {
		return actionMethod;
	}

	public void setActionMethod(String actionMethod) {
		this.actionMethod = actionMethod;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}
	
	public String getLeftTip() {
		return leftTip;
	}

	public void setLeftTip(String leftTip) {
		this.leftTip = leftTip;
	}

	public String getRightTip() {
		return rightTip;
	}

	public void setRightTip(String rightTip) {
		this.rightTip = rightTip;
	}
	
	public String getMultiple() {
		return multiple;
	}

	public void setMultiple(String multiple) {
		this.multiple = multiple;
	}

	public String getBeforeAddFunc() {
		return beforeAddFunc;
	}

	public void setBeforeAddFunc(String beforeAddFunc) {
		this.beforeAddFunc = beforeAddFunc;
	}

	public String getBeforeDelFunc() {
		return beforeDelFunc;
	}

	public void setBeforeDelFunc(String beforeDelFunc) {
		this.beforeDelFunc = beforeDelFunc;
	}
	public String getLeftBtnTip() {
		return leftBtnTip;
	}

	public void setLeftBtnTip(String leftBtnTip) {
		this.leftBtnTip = leftBtnTip;
	}

	public String getRightBtnTip() {
		return rightBtnTip;
	}

	public void setRightBtnTip(String rightBtnTip) {
		this.rightBtnTip = rightBtnTip;
	}
	
	public String getStyleClass() {
		return styleClass;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}
	
	public boolean isLocation() {
		return location;
	}

	public void setLocation(boolean location) {
		this.location = location;
	}

	public boolean isFullmove() {
		return fullmove;
	}

	public void setFullmove(boolean fullmove) {
		this.fullmove = fullmove;
	}
	
	/**
	 * BodyTagSupport returns EVAL_BODY_BUFFERED here, so the body goes into bodyContent instead of
	 * onto the page.
	 */
	public int doStartTag() throws JspException {
		return super.doStartTag();
	}

	public int doEndTag() throws JspException {
		StringBuffer buf = new StringBuffer("");
		Map mp = null;
		try {
			// Any parse or data-source failure is rethrown as a JspException, so nothing is
			// written for this tag.
			mp = parseBodyContent();
			// An empty map means there was no body. Both sides then get an empty option string and
			// an empty value list, so the list reads below never meet null.
			if (mp.isEmpty()) {
				mp.put("left", parseOptions(null, null));
				mp.put("right", parseOptions(null, null));
			}
		} catch (Exception e) {
			throw new JspException(e);
		}
		// Each side is [optionHtml, valueList]. The size of each value list decides whether that
		// side's buttons start enabled.
		List left = (List)mp.get("left");
		List right = (List)mp.get("right");
		// 在最外层添加属性信息
		buf.append("<div "+ getListBoxDivAttr() +" >\n");
		buf.append("<table border='1' cellpadding='2' cellspacing='0' class='")
		   .append(ListBoxTabStyle.concat(getStyleClass())).append(
				"'").append("><tr><td>");
		// 第二个外层table包住内容
		buf.append("<table border='0' width='").append(getWidth()).append("' height='")
		   .append(getHeight()).append("'>\n");
		// 添加title
		buf.append("<tr><td align='left'>&nbsp;<font class='").append(ListBoxTitleStyle.concat(getStyleClass()))
		   .append("'>").append(getLeftTip()).append("</font></td><td>&nbsp;</td><td align='left'>&nbsp;<font class='")
		   .append(ListBoxTitleStyle.concat(getStyleClass())).append("'>").append(getRightTip()).append("</font></td></tr>\n");
		// The left select comes first, preceded by the location field when location is on, in
		// which case onchange calls listBox_click. A double-click runs the add handler. The
		// right-arrow button adds and is enabled only when the left side has values; the
		// left-arrow button deletes and is enabled only when the right side has values. A disabled
		// button switches to the Disabled class: an empty left list with styleClass Def gives
		// ListBoxRightBtnDisabledStyleDef plus the disabled attribute.
		buf.append("<tr>\n");
		// 添加左边的select数据
		buf.append("<td align='left' valign='middle'>&nbsp;").append(
				getLoaction()).append(
				"<select name='").append(leftName).append(getName())
				.append("' ").append(getSelectStyle()).append(" class='").append(ListBoxStyle.concat(getStyleClass())).append("'")
				.append(" size='").append(isLocation()?getSize()-1:getSize()).append("' ").append(
						"true".equals(getMultiple())?" multiple ":" ")
				.append(isLocation()?new StringBuffer("onchange=listBox_click(this,'listBox_location_").append(getName()).append("') ").toString():" ")
				.append("ondblclick=if(listBox_dblclick(this)){").append(
						createAddFunc()).append("}").append(
						">").append((String)left.get(0)).append("</select>")
				.append(createStoreArray((List)left.get(1),listBoxLeftStoreValue))
				.append("</td>\n");
		// 添加两个按钮
		buf.append("\t<td align='center'>\n").append("\t <table width='100%'>").append("\t\t<tr><td align='center'>")
		   .append(getFullMoveBtn(true,((List)left.get(1)).size())).append(
				"<input id='listBox_rightBtn_").append(getName()).append("' type='button' class='")
				.append((((List)left.get(1)).size()!=0?"ListBoxRightBtnStyle":"ListBoxRightBtnDisabledStyle").concat(getStyleClass()))
				.append("' value='' title='").append(
						getRightBtnTip()).append(
						"' onclick=\"").append(createAddFunc()).append("\" ").append(((List)left.get(1)).size()==0?"disabled":"").append("></td></tr>\n")
		   .append("\t\t<tr><td align='center'>").append(
				"<input id='listBox_leftBtn_").append(getName()).append(
				"' type='button' class='").append((((List)right.get(1)).size()!=0?"ListBoxLeftBtnStyle":"ListBoxLeftBtnDisabledStyle").concat(getStyleClass()))
				.append("' value='' title='").append(
						getLeftBtnTip()).append(
						"' onclick=\"").append(createDelFunc()).append(
						"\" ").append(((List)right.get(1)).size()==0?"disabled":"").append("><br>").append(getFullMoveBtn(false,((List)right.get(1)).size()))
				.append("</td></tr>\n").append("\t </table>\n");
		// The right select that follows has no location field and keeps the full size. Both a
		// double-click and a key press for which listBox_onkeypress returns true run the delete
		// handler.
		buf.append("\t</td>\n");
		// 添加右边的select数据
		buf.append("<td align='left' valign='middle'>&nbsp;<select name='")
				.append(rightName).append(getName())
				.append("' ").append(getSelectStyle()).append(" class='").append(ListBoxStyle.concat(getStyleClass())).append("'")
				.append(" size='")
				.append(getSize()).append("' ")
				.append("true".equals(getMultiple())?" multiple ":" ")
				.append("ondblclick=if(listBox_dblclick(this)){").append(
						createDelFunc()).append("} onkeydown=").append(
						"if(listBox_onkeypress(this)){").append(
						createDelFunc()).append("}")
				.append(	">").append((String)right.get(0)).append("</select>")
				.append(createStoreArray((List)right.get(1),listBoxRightStoreValue))
				.append("</td>\n");
		buf.append("</tr>\n");
		buf.append("</table>\n");
		buf.append("</td></tr></table>");
		buf.append("</div>\n");
		// 输出
		ResponseUtils.write(pageContext,buf.toString());
		// The markup is written in one piece after the whole buffer is built. The rest of the page
		// is then processed.
		return EVAL_PAGE;
	}
	
	/**
	 * Empty unless location is set. Otherwise it emits the text field whose listbox attribute
	 * names the left select, which listBox_keyup works on.
	 */
	private String getLoaction() {
		if (!isLocation()) {
			return "";
		}
		StringBuffer buf = new StringBuffer();
		// The location field gets the same width style as the selects and the class
		// ListBoxLocationStyle plus styleClass.
		buf.append(
				"<input type='text' style='width:0px'><input type='text' name='listBox_location_").append(getName())
				.append("' ").append(
						"class='ListBoxLocationStyle").append(getStyleClass()).append("' ")
						.append(
						"onkeyup=listBox_keyup(this) listbox='")
						.append(leftName).append(getName()).append("' ")
						.append(getSelectStyle()).append(
				"><br>&nbsp;");
		return buf.toString();
	}
	
	/**
	 * orientation true builds the move-all-right (add) button, and false builds the move-all-left
	 * (del) one. It is drawn only when fullmove is set and isPartRefresh is not "true". number 0
	 * marks it disabled.
	 */
	private String getFullMoveBtn(boolean orientation,int number){
		String moveAllData = "";
		if(isFullmove() && !"true".equals(isPartRefresh)){
			StringBuffer func = new StringBuffer();
			// For name "a" this gives listBox_fullmove('a','add'); and the after-function is
			// appended next.
			func.append("listBox_fullmove('").append(getName()).append("','").append(orientation?"add":"del").append("');");
			StringBuffer buf = new StringBuffer();
			if(orientation){
				// add
				func.append(getAfterAddFunc()).append(";");
				// An empty before-function means the move is not guarded. Otherwise the move runs
				// only if that expression is true.
				if("".equals(getBeforeAddFunc())){
					moveAllData = func.toString();
				}else{
					moveAllData = "if(".concat(getBeforeAddFunc()).concat("){").concat(func.toString()).concat("}");
				}
				buf.append("<input title='向右全移' type='button' name='listBox_fullRightBtn_")
				   .append(getName()).append("' class='").append(number==0?"ListBoxFullRightBtnDisabledStyle":"ListBoxFullRightBtnStyle").append(getStyleClass())
				   .append("' onclick=").append(moveAllData).append(number==0?" disabled":" ");
			}else{
				// del
				func.append(getAfterDelFunc()).append(";");
				if("".equals(getBeforeDelFunc())){
					moveAllData = func.toString();
				}else{
					moveAllData = "if(".concat(getBeforeDelFunc()).concat("){").concat(func.toString()).concat("}");
				}
				buf.append("<input title='向左全移' type='button' name='listBox_fullLeftBtn_")
				.append(getName()).append("' class='").append(number==0?"ListBoxFullLeftBtnDisabledStyle":"ListBoxFullLeftBtnStyle").append(getStyleClass())
				.append("' onclick=").append(moveAllData).append(number==0?" disabled":" ");
			}
			buf.append("><br>");
			return buf.toString();
		}else{
			return "";
		}
	}

	/**
	 * width must parse as an int or a NumberFormatException follows. For example, width "400"
	 * gives (400-80)/2-4 = 156.
	 */
	private String getSelectStyle(){
		StringBuffer buf = new StringBuffer();
		// Integer division truncates, so width "401" also gives 156.
		int len = ((Integer.parseInt(getWidth())-80)/2-4);
		buf.append(" style='").append("width:").append(len).append("' ");
		return buf.toString();
	}
	
	/**
	 * Returns "left" and "right", each as parseOptions builds them. With no body the map is empty.
	 */
	private Map parseBodyContent() throws Exception {
		Map result = new HashMap();
		if (bodyContent == null) {
			return result;
		}
		// The body holds sibling leftBox and rightBox elements, so it is wrapped in one root to
		// parse as a single XML document.
		String content = new StringBuffer("<listBox>").append(
				bodyContent.getString()).append("</listBox>").toString();
		// 转换成document对象
		Document doc = DOMTool.loadDocumentFromStr(content, "UTF-8");
		// This cache is shared by both sides, so a dataOrigin class named on both is built once
		// per tag.
		Map listClassCache = new HashMap();
		// 解析左边列表信息
		Node left = DOMTool.getSingleNode(doc, "leftBox");
		result.put("left", parseOptions(left, listClassCache));
		// 解析右边列表信息
		Node right = DOMTool.getSingleNode(doc, "rightBox");
		result.put("right", parseOptions(right, listClassCache));
		return result;
	}

	/**
	 * isPartRefresh is written unquoted. actionName and actionMethod appear only when it is
	 * "true".
	 */
	private String getListBoxDivAttr() {
		StringBuffer buf = new StringBuffer("");
		buf.append("id='").append(getName()).append("' ").append("styleSubfix='").append(getStyleClass()).append("' ")
			.append("isPartRefresh=");
		// For name "lb" and styleClass Def with no partial refresh, this produces id='lb'
		// styleSubfix='Def' isPartRefresh=false.
		if ("true".equals(getIsPartRefresh())) {
			buf.append("true").append(" ")
			   .append("actionName='").append(getActionName()).append("' ")
			   .append("actionMethod='").append(getActionMethod()).append(
					"' ");
		} else {
			buf.append("false ");
		}
		return buf.toString();
	}

	/**
	 * Returns a two-item list: [0] the option HTML and [1] the option values. Callers read these
	 * by position. Only one source is used: codeList wins over dataOrigin, which wins over static
	 * option elements.
	 */
	private List parseOptions(Node node, Map cache) throws Exception {
		StringBuffer buf = new StringBuffer();
		List store_hidden = new ArrayList();
		Element origin = null;
		// A null node, meaning the side is missing from the body, leaves the option HTML empty and
		// the value list empty.
		if (node != null) {
			// 获取数据规则在唯一规则下
			if ((origin = DOMTool.getSingleElement(node, "codeList")) != null) {
				String catalog = origin.getAttribute("catalog");
				String codelistname = origin.getAttribute("codelistname");
				Code code = null;
	            OneKindCodes oneKindCodes = null;
	            // 按代码表名称或分类获取代码
				if(codelistname != null && codelistname.length() != 0)
	            	oneKindCodes = CodeListManager.getCodeListCache().getCodeList_ByName(codelistname).getOneKindCodes(catalog);
	            else
	            	oneKindCodes = CodeListManager.getCodeListCache().getOneKindCodes(catalog);
				Vector codeV = CodeListTool.converOneKindCodesToCodeV(oneKindCodes);
				// 是否需要使用过滤规则
				if (bodyContent != null && StrTool.isValid(bodyContent.getString())) {
					Node node_filter = DOMTool.getSingleNode(origin,
							"codeListFilter");
					codeV = CodeListTool.filter(codeV, node_filter);
				}
				// Each code gives one option with the code value as its value and the code name as
				// its text. Values go into the hidden list in the same order as the options.
				for (int i = 0; i < codeV.size(); i++) {
					code = (Code) codeV.elementAt(i);
					// 添加到隐藏值列表
					store_hidden.add(code.getCodeValue());
					// 拼到options
					buf.append("<option value=\"").append(code.getCodeValue())
							.append("\"");
					buf.append(">");
					buf.append(code.getCodeName());
					buf.append("</option>");
				}
			} // 通过常量实现类获取数据选项
			else if ((origin = DOMTool.getSingleElement(node, "dataOrigin")) != null) {
				String className = origin.getAttribute("className");
				ListBoxData listBox = null;
				// 从缓存取出对象
				if (cache.containsKey(className)) {
					listBox = (ListBoxData) cache.get(className);
					// 清空对象中保存的所有的值。
					listBox.getParams().clear();
				} else {
					// 没有从缓存中取出，需要创建该数据源对象，并且加入到缓存
					listBox = (ListBoxData) Thread.currentThread().getContextClassLoader().loadClass(
							className).newInstance();
					cache.put(className, listBox);
				}
				// 保存配置的参数
				NodeList params = DOMTool.getMultiNodes(origin, "param");
				// Each param element is passed to the data object in document order before
				// getOptionData runs, so the params are in place when it reads them.
				if (params != null) {
					for (int i = 0; i < params.getLength(); i++) {
						Element param = (Element) params.item(i);
						listBox.setParamByKey(param.getAttribute("name"),
								param.getAttribute("value"));
					}
				}
				// 获取传回的选项列表信息
				List optionList = listBox.getOptionData(
						(HttpServletRequest) pageContext.getRequest());
				// A null option list leaves this side empty.
				if (optionList != null) {
					for (int i = 0; i < optionList.size(); i++) {
						OptionCell cell = (OptionCell) optionList.get(i);
						buf.append(parseCell(cell));
						// 添加到隐藏值列表
						store_hidden.add(cell.getValue());
					}
				}
			} // 静态数据模式
			else {
				// Static options are copied as written. A missing value attribute is stored as "",
				// as DOM getAttribute gives.
				NodeList options = DOMTool.getMultiNodes(node, "option");
				if (options != null) {
					for (int i = 0; i < options.getLength(); i++) {
						buf.append(DOMTool.domToString(options.item(i))).append(
								"\n");
						Element element = (Element) options.item(i);
						// 添加到隐藏值列表
						store_hidden.add(element.getAttribute("value"));
					}
				}
			}
		}
		List l = new ArrayList();
		l.add(buf.toString());
		l.add(store_hidden);
		return l;
	}
	
	/**
	 * All hidden inputs share one name, so the form sends them as a multi-valued parameter. For
	 * example, prefix listBoxLeftStoreValue_ and name "a" give span id
	 * listBoxLeftStoreValue_hidden_span_a and inputs named listBoxLeftStoreValue_a.
	 */
	private String createStoreArray(List list,String prefix){
		StringBuffer buf = new StringBuffer("\n<span id='")
								.append(prefix).append("hidden_span_")
								.append(getName())
								.append("' style='display:none'>\n");
		// Each value is HTML-escaped with ResponseUtils.filter. An empty list produces only the
		// hidden span.
		for(int i=0;i<list.size();i++){
			buf.append("\t<input type='hidden' name='")
			   .append(prefix).append(getName()).append("'")
			   .append(" value=\"")
			   .append(ResponseUtils.filter(String.valueOf(list.get(i)))).append("\">\n");
		}
		buf.append("</span>\n");
		return buf.toString();
	}
	
	/**
	 * Each extended-info entry becomes one more attribute, in map iteration order.
	 */
	private String parseCell(OptionCell cell) {
		String result = "<option ";
		result = new StringBuffer(result).append("value='")
				.append(ResponseUtils.filter(String.valueOf(cell.getValue()))).append("' ").toString();
		Map mp = cell.getOthersExtendsInfo();
		if (mp != null) {
			Iterator items = mp.entrySet().iterator();
			while (items.hasNext()) {
				Map.Entry entry = (Map.Entry) items.next();
				result = new StringBuffer(result).append(ResponseUtils.filter(String.valueOf(entry.getKey()))).append(
						"='").append(ResponseUtils.filter(String.valueOf(entry.getValue()))).append("' ")
						.toString();
			}
		}
		// The value, the extended keys and values and the text are all HTML-escaped. Each option
		// ends with a newline.
		result = new StringBuffer(result).append(">").append(ResponseUtils.filter(String.valueOf(cell.getText())))
				.append("</option>\n").toString();
		return result;
	}

	/**
	 * For example, name "a", before "chk()" and after "done()" give
	 * if(chk()){listBox_move('a','add');done();}. With no before-function only the inner part is
	 * returned.
	 */
	private String createAddFunc() {
		StringBuffer func = new StringBuffer();
		func.append("listBox_move('").append(getName()).append("',").append(
				"'add');");
		func.append(getAfterAddFunc()).append(";");
		if("".equals(getBeforeAddFunc())){
			return func.toString();
		}
		return "if(".concat(getBeforeAddFunc()).concat("){").concat(func.toString()).concat("}");
	}

	/**
	 * Mirrors createAddFunc but uses 'del' and the delete before and after functions. The
	 * left-arrow button, the right select's double-click and its key handler all use it.
	 */
	private String createDelFunc() {
		StringBuffer func = new StringBuffer();
		func.append("listBox_move('").append(getName()).append("',").append(
				"'del');");
		func.append(getAfterDelFunc()).append(";");
		if("".equals(getBeforeDelFunc())){
			return func.toString();
		}
		return "if(".concat(getBeforeDelFunc()).concat("){").concat(func.toString()).concat("}");
	}

}
