/*
 * Renders a combo box as HTML plus an inline script that builds a client-side ComboBox object from
 * parallel text and value arrays. At the end tag, doEndTag first runs parseSecurityId, which looks
 * up the page permission for the current servlet path and security id and may mark the box
 * disabled, in which case nothing is written, or read-only. The item data comes either from a code
 * list, optionally filtered by XML in the tag body, or from a Map stored under the name attribute;
 * both use the keys defined in ComboBoxUtil. The lists are then sorted by display text, with the
 * value and match lists kept aligned by index, and written out as escaped JavaScript array
 * literals.
 */
package com.neusoft.unieap.taglib.combobox;

import com.neusoft.unieap.comp.codelist.Code;
import com.neusoft.unieap.comp.codelist.CodeListManager;
import com.neusoft.unieap.comp.codelist.OneKindCodes;
import com.neusoft.unieap.comp.codelist.assistant.CodeListTool;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.misc.StrTool;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.authorization.Permission;
import com.neusoft.unieap.service.security.resource.impl.PermissionImpl;
import com.neusoft.unieap.taglib.TagUtils;
import com.neusoft.unieap.taglib.tc.SecurityContentTag;
import com.neusoft.unieap.util.CnToSpell;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * combobox标签
 */

public class ComboBoxTag extends BodyTagSupport {

	private static final long serialVersionUID = 1L;

	/**
	 * Attribute value for the permission lookup; it may be left null when an enclosing
	 * SecurityContentTag supplies one.
	 */
	private String securityid;

	// 不显示组件
	private String disable = null;

	// 只读组件
	private String readonly = null;

	/**
	 * Written into the options object as matchAnyWhere:true only when true; false leaves the key
	 * out, and ignoreCase below works the same way.
	 */
	private boolean matchAnyWhere = false; // 是否匹配输入值在文本的任何位置，默认从头比较

	private boolean ignoreCase = false; // 是否忽略大小写，默认区分大小写

	/**
	 * When true, createOptions writes checkbox:'true' as a quoted string, not as a boolean.
	 */
	private boolean checkbox = false; // 是否采用多选,默认为单选

	/**
	 * 代码表的名称
	 */
	private String codelistname = null;

	/**
	 * 代码表类别名称
	 */
	private String catalog = null;

	/*
	 * 自定义样式列表
	 */
	private String itemOddClass;

	private String itemEvenClass;

	private String selectionColor;

	private String multiSelectionColor;// 勾选所选项的颜色
	
	/**
	 * Written without quotes as multiDealFun, so the attribute text goes into the script as a
	 * JavaScript expression, such as a function name.
	 */
	private String multiSelectionFun;// 勾选所选项的处理函数

	private String listClass;

	private String comboBoxClass;

	private String matchClass;

	/**
	 * Used only when arrowIcon is empty; if this is empty too, the button span gets the class
	 * arrowButton.
	 */
	private String arrowButtonClass;

	/*
	 * 是否高亮匹配文本
	 */
	private boolean highlightMatch = false;

	/*
	 * 默认选择项
	 */
	private String defaultValue;

	/**
	 * 默认展现的数据选取规则
	 */
	private String defaultshow;

	/*
	 * 下拉列表高度
	 */
	private String height;

	/*
	 * 是否popdiv,弹出div下拉列表
	 */
	private boolean popwin = false;

	/*
	 * popdiv时下拉列表div的宽度
	 */
	private String popDivWidth;

	/* 
	 *当选项改变时触发的函数
	 */
	private String onchange;

	/**
	 * Prefix of every generated element id, and the first argument of the ComboBox constructor in
	 * the script.
	 */
	private String id;

	/**
	 * Used both as the CSS width of the outer div and as the width entry of the options object.
	 */
	private String width = "150px";

	// 显示几行
	private int capacity = 10;

	/**
	 * False makes the text input read-only even when the permission check allows writing.
	 */
	private boolean editable = true;

	/**
	 * When set, the arrow button is an img with this src instead of a styled span.
	 */
	private String arrowIcon;

	/**
	 * When set, the items come from the Map that TagUtils.retrieve returns for this name, instead
	 * of from the code list.
	 */
	private String name;

	private String value;

	/*
	 * 结束标签
	 */
	public int doEndTag() throws JspException {
		// Runs first so that disable and readonly reflect the current request's permissions before
		// anything is written.
		parseSecurityId();
		// A disabled box writes no markup and no script; the page just continues.
		if (disable != null && disable.equals("disabled")) {

		} else {
			JspWriter out = pageContext.getOut();
			// 创建数据
			Map elements = null;
			try {
                // Without a name, the items come from the code list chosen by codelistname and
                // catalog; any failure there or in the lookup by name is rethrown as a
                // JspException.
                if (name == null) {
					elements = createCodeData();
				} else {
					elements = (Map) TagUtils.retrieve(pageContext, name, null);
					// A missing map becomes two empty lists, so the script still creates a
					// ComboBox with no items; the map has no match key, so optionMatch is passed
					// as null.
					if (elements == null) {
						elements = new HashMap();
						elements.put(ComboBoxUtil.COMBOBOX_VALUE,
								new ArrayList());
						elements.put(ComboBoxUtil.COMBOBOX_SHOWDATA,
								new ArrayList());
					}
				}

			} catch (Exception e) {
				throw new JspException(e);
			}
			try {
				// The HTML is written before sorting, which touches only the data; sort puts new
				// lists into the map, and a map taken by name is changed in place.
				out.print(renderComboBox());
				elements = sort(elements);
			    out.print(createComboBoxScript(elements));
				return EVAL_PAGE;
			} catch (IOException e) {
				throw new JspException(e);
			}
		}
		return EVAL_PAGE;
	}
	
	/*
	 * 释放标签
	 */
	public void release() {
		// Only these fields and the state held by the superclass are reset; the other attribute
		// fields keep the values from the last use of this instance.
		id = null;
		this.arrowIcon = null;
		this.disable = null;
		this.readonly = null;
		itemOddClass = null;
		itemEvenClass = null;
		selectionColor = null;
		listClass = null;
		comboBoxClass = null;
		matchClass = null;
		matchAnyWhere = false;
		ignoreCase = false;
		super.release();
	}

	/*
	 * 转成script标签输出js脚本
	 */
	private String createComboBoxScript(Map elements) throws JspException {
		// The top-level var names options, data, value and optionMatch are global and are
		// reassigned by the script of every other box on the page, so each block passes them to
		// its constructor right after setting them.
		StringBuffer buf = new StringBuffer();
		buf.append("<script language=\"javascript\">");
		buf.append(new StringBuffer(" var options=").append(createOptions(elements)).append(";").toString());// 构造options数组
		buf.append(new StringBuffer(" var data=").append(
				createComboBoxShowData(elements)).append(";").toString());// 构造data数组
		buf.append(new StringBuffer(" var value=").append(
				createComboBoxValue(elements)).append(";").toString());// 构造value数组
		// Null only when the map has no match key, as with a map built by
		// ComboBoxUtil.createComboBoxData.
		String optionMatch = createComboBoxOptionMatch(elements);
		if (optionMatch == null) {
			buf.append(new StringBuffer("new ComboBox('").append(id)
					.append("',").append("data,value,options,null);")
					.toString());// 创建ComboBox
		} else {
			buf.append(new StringBuffer(" var optionMatch=").append(
					optionMatch).append(";").toString());// 输入字母匹配数组
			buf.append(new StringBuffer("new ComboBox('").append(id)
					.append("',").append("data,value,options,optionMatch);")
					.toString());// 创建ComboBox
		}
		buf.append("</script>");
		return buf.toString();
	}

	/*
	 * 从tag标签带来的属性构造ComboBox
	 */
	private String renderComboBox() {
		// Every element id is derived from id: the table gets id itself, and its parts get
		// id_textInput, id_hideValue, id_arrowButton and id_listDiv.
		StringBuffer buf = new StringBuffer();
		buf.append(new StringBuffer("<div style='width:").append(width).append(
				";'>").toString());
		buf.append(new StringBuffer("<table id=").append(id).append(
				" cellspacing='0' cellpadding='0'>\n").toString());
		buf.append("<tr valign='center'>\n");
		buf.append("<td width='100%'>\n");
		buf.append(renderInput());// 输入文本域组件
		buf.append("</td>\n");
		buf.append("<td>");
		buf.append(this.renderArrowIcon());
		buf.append("</td>\n");
		buf.append("</tr>\n");
		buf.append("</table>\n");
		buf.append(this.renderDisplayList());
		buf.append("</div>");
		return buf.toString();
	}

	/*
	 * 输入框的组件
	 */
	private String renderInput() {
		// The visible field is submitted as id_text and the hidden one as id_value; the field is
		// read-only when the permission check set readonly or when editable is false.
		StringBuffer buf = new StringBuffer();
		buf.append(new StringBuffer("<input type=\"text\" id=").append(id)
				.append("_textInput name=").append(id).append("_text")
				.toString());
		if (readonly != null && readonly.endsWith("readonly")) {
			buf.append(" readonly=\"readonly\"");
		} else if (!editable) {
			buf.append(" readonly=\"readonly\"");
		}
		buf.append(" style=\"border: 0px;width:100%;\" />");
		buf.append(new StringBuffer("<input type=\"hidden\" id=").append(id)
				.append("_hideValue name=").append(id).append("_value />")
				.toString());
		return buf.toString();
	}

	/*
	 * 图片或span的箭头按钮
	 */
	private String renderArrowIcon() {
		StringBuffer buf = new StringBuffer();
		// An image takes precedence over arrowButtonClass.
		if (arrowIcon != null && arrowIcon.length() > 0) {
			// 如果有这个属性，设置背景图片
			buf.append(new StringBuffer("<img id=").append(id).append(
					"_arrowButton").toString());
			buf.append(new StringBuffer(" src='").append(arrowIcon).append("'")
					.toString());
			buf.append(" border='0' hspace='0' vspace='0'>");
			buf.append("</img>");
		} else {
			if (arrowButtonClass != null && arrowButtonClass.length() > 0) {
				buf.append(new StringBuffer("<span id=").append(id).append(
						"_arrowButton class='").append(arrowButtonClass)
						.append("'></span>").toString());
			} else {
				buf.append(new StringBuffer("<span id=").append(id).append(
						"_arrowButton class='arrowButton'></span>").toString());
			}
		}
		return buf.toString();
	}

	/*
	 * 显示的下拉列表组件
	 */
	private String renderDisplayList() {
		StringBuffer buf = new StringBuffer();
		// The wrapper is absolutely positioned with z-index 1000 so the list can lie over later
		// content; the inner id_listDiv starts empty and hidden.
		buf.append("<div  style='position: absolute;z-index: 1000;' >\n");
		buf.append(new StringBuffer("<div id=").append(id).append("_listDiv")
				.append(" style='display:none;'  >\n")
				.toString());
		buf.append("</div>\n");
		buf.append("</div>\n");
		return buf.toString();
	}

	/*
	 * 构造ComboBox选项
	 */
	private String createOptions(Map elements) {
		// Builds a JavaScript object literal in which each optional entry ends in a comma and
		// count always comes last, so no trailing comma is left. Example: matchAnyWhere true,
		// width 150px, capacity 10, no match key and nothing else set gives
		// {matchAnyWhere:true,width:'150px',count:10}.
		StringBuffer options = new StringBuffer();
		options.append("{");
		if (this.isMatchAnyWhere()) {
			options.append("matchAnyWhere:true,");
		}
		if (this.isIgnoreCase()) {
			options.append("ignoreCase:true,");
		}
		if (this.isHighlightMatch()) {
			options.append("highlightMatch:true,");
		}
		if (this.isPopwin()) {
			options.append("popwin:true,");
		}

		if (this.itemOddClass != null && this.itemOddClass.length() > 0) {
			options.append(new StringBuffer("itemOddClassName:'").append(
					this.itemOddClass).append("',").toString());
		}
		if (this.height != null && this.height.length() > 0) {
			options.append(new StringBuffer("height:'").append(this.height)
					.append("',").toString());
		}
		if (this.itemEvenClass != null && this.itemEvenClass.length() > 0) {
			options.append(new StringBuffer("itemEvenClassName:'").append(
					this.itemEvenClass).append("',").toString());
		}
		if (this.listClass != null && this.listClass.length() > 0) {
			options.append(new StringBuffer("listDivClassName:'").append(
					this.listClass).append("',").toString());
		}
		if (this.comboBoxClass != null && this.comboBoxClass.length() > 0) {
			options.append(new StringBuffer("comboBoxClassName:'").append(
					this.comboBoxClass).append("',").toString());
		}
		if (this.matchClass != null && this.matchClass.length() > 0) {
			options.append(new StringBuffer("matchClassName:'").append(
					this.matchClass).append("',").toString());
		}
		if (this.selectionColor != null && this.selectionColor.length() > 0) {
			options.append(new StringBuffer("selectionColor:'").append(
					this.selectionColor).append("',").toString());
		}
		if (this.popDivWidth != null && this.popDivWidth.length() > 0) {
			options.append(new StringBuffer("popDivWidth:'").append(
					this.popDivWidth).append("',").toString());
		}
		if (this.defaultValue != null && this.defaultValue.length() > 0) {
			options.append(new StringBuffer("defaultValue:'").append(
					this.defaultValue).append("',").toString());
		}
		// The code-list path always adds the match key, so those boxes always get
		// multiMatch:'true'.
		if (elements.containsKey(ComboBoxUtil.COMBOBOX_OPTIONMATCH)) {
			options.append("multiMatch:'true',");
		}
		if (checkbox) {
			options.append(new StringBuffer("checkbox:'").append(checkbox)
					.append("',").toString());
		}
		if (this.width != null && this.width.length() > 0) {
			options
					.append(new StringBuffer("width:'").append(this.width)
							.append("',").toString());
		}
		// onchange and multiSelectionFun are written without quotes, so their text becomes an
		// expression in the script; the other string options are placed inside single quotes.
		if (this.onchange != null && this.onchange.length() > 0) {
			options.append(new StringBuffer("onchange:").append(this.onchange)
					.append(",").toString());
		} 
		if(this.multiSelectionColor != null && this.multiSelectionColor.length() > 0){
			options
			.append(new StringBuffer("multiSelectionColor:'").append(this.multiSelectionColor)
					.append("',").toString());
		}
		if(this.multiSelectionFun != null && this.multiSelectionFun.length() > 0){
			options
			.append(new StringBuffer("multiDealFun:").append(this.multiSelectionFun)
					.append(",").toString());
		}
		// capacity is written as given, with no range check.
		options.append(new StringBuffer("count:").append(capacity).append("}")
				.toString());
		return options.toString();
	}

	// 根据activityid , servletpath 判断是否显示
	private void parseSecurityId() throws JspException {
		// Both flags are cleared first, so each doEndTag starts from a visible, editable box, and
		// a reused instance keeps no result from an earlier request.
		disable = null;
		readonly = null;
		HttpServletRequest hsr = (HttpServletRequest) pageContext.getRequest();
		// actDefID selects the per-activity lookup; uid names the role whose stored permission
		// rows are read.
		String activityid = hsr.getParameter("actDefID");
		String actor = hsr.getParameter("uid");
		// 本次所用的securityid，取自外层SecurityContentTag时不留在标签上
		String securityid = this.securityid;

		if (securityid == null && this.getParent() instanceof SecurityContentTag) {
			SecurityContentTag sct = (SecurityContentTag) getParent();
			securityid = sct.getSecurityid();
		}
		// With no security id from either source, no check is made and the box stays visible and
		// editable.
		if (securityid != null && securityid.length() > 0) {

			Permission element = null;

			if (activityid != null) {

				element = SecurityFactory.getInstance()
						.getResourceAdapterFactory().getAdapter("page")
						.getRoleUsingPermission(
								hsr.getServletPath() + ":" + securityid + ":"
										+ activityid);

				Vector vec = new Vector();
				// uid只取当前登录用户所拥有的角色
				String role = SecurityFactory.getInstance().isGrantedRole(actor) ? actor : null;
				// The resource key is servletPath:securityid:activityid; role is null when uid is
				// not a granted role.
				Object[] paraValues = {hsr.getServletPath() + ":" + securityid
						+ ":" + activityid, role, "page"}; // 设置SQL一般的传参
				String sql = "select PERMISSION_ID from SEC_ROLE_PERMISSION_RESOURCE where RESOURCE_ID=? and ROLE_ID = ? and RESOURCETYPE_ID = ?";
				ValueDataSet ds = null;

				try {
					ds = CommonDataAccessApplogic.getInstance()
							.executeQuery(
									new SQLQueryPara(null, sql, paraValues, 1,
											-1));
				} catch (EAPException e) {
					throw new JspException(e);

				}
				// Each PERMISSION_ID row is resolved through the page adapter, and the role-using
				// permission is added after them if there is one.
				ds.moveFirst();
				while (ds.next()) {
					vec.add(SecurityFactory.getInstance()
							.getResourceAdapterFactory().getAdapter("page")
							.getPermissionByID(ds.getString("PERMISSION_ID")));
				}
				if (element != null) {
					vec.add(element);
				}

				// The map keys remove duplicate permission ids; only the keys are read afterwards.
				Map hm = new HashMap();
				Iterator iter = vec.iterator();
				while (iter.hasNext()) {
					Permission element_temp = (Permission) iter.next();
					hm.put(element_temp.getID(), element_temp.getID());
				}
				// Picks one id by priority: writely, then readonly, hidden, disabled. Example: the
				// ids {disabled, readonly} give readonly. If none of the four is present, element
				// stays the role-using permission, which may be null.
				boolean tag = false;
				Iterator iter1 = hm.keySet().iterator();
				while (iter1.hasNext()) {

					String permis = iter1.next().toString();
					if (permis.equals("writely")) {
						element = new PermissionImpl("page", "writely",
								"可写");
						tag = true;
						break;
					}
				}
				if (!tag) {
					iter1 = hm.keySet().iterator();
					while (iter1.hasNext()) {
						String permis = iter1.next().toString();
						if (permis.equals("readonly")) {
							element = new PermissionImpl("page", "readonly",
									"只读");
							tag = true;
							break;
						}
					}
				}
				if (!tag) {
					iter1 = hm.keySet().iterator();
					while (iter1.hasNext()) {
						String permis = iter1.next().toString();
						if (permis.equals("hidden")) {
							element = new PermissionImpl("page", "hidden",
									"隐藏");
							tag = true;
							break;
						}
					}
				}
				if (!tag) {
					iter1 = hm.keySet().iterator();
					while (iter1.hasNext()) {
						String permis = iter1.next().toString();
						if (permis.equals("disabled")) {
							element = new PermissionImpl("page", "disabled",
									"不可见");

						}
					}
				}

			} else {
				// Without an activity, only the permission for servletPath:securityid is used.
				element = SecurityFactory.getInstance()
						.getResourceAdapterFactory().getAdapter("page")
						.getRoleUsingPermission(
								hsr.getServletPath() + ":" + securityid);
			}
			// Only disabled and readonly change the output; writely, hidden or any other id leaves
			// both flags null.
			if (element != null) {
				if (element.getID().equals("disabled")) {
					disable = "disabled";
				} else if (element.getID().equals("readonly")) {
					readonly = "readonly";
				}
			}

		}
	}

	/*
	 * 取出所有的code
	 */
	protected Map createCodeData() throws Exception {
		// An empty codelistname reads catalog from the default code list cache; otherwise catalog
		// is looked up inside the named code list.
		OneKindCodes oneKindCodes = null;
		if (this.codelistname == null || this.codelistname.length() == 0) {
			oneKindCodes = CodeListManager.getCodeListCache()
					.getOneKindCodes(this.catalog);
		} else {
			oneKindCodes = CodeListManager.getCodeListCache().getCodeList_ByName(this.codelistname).getOneKindCodes(this.catalog);
		}
		Vector codeV = CodeListTool.converOneKindCodesToCodeV(oneKindCodes);

		// 代码表过滤功能
		if (bodyContent != null && StrTool.isValid(bodyContent.getString())) {
			Document doc = DOMTool.loadDocumentFromStr(bodyContent.getString(),
					"UTF-8");
			Node node_filter = DOMTool.getSingleNode(doc, "codeListFilter");
			codeV = CodeListTool.filter(codeV, node_filter);
		}

		List textlist = new ArrayList(); // 显示文本
		List valuelist = new ArrayList(); // 代码值
		List spelllist = new ArrayList(); // 显示文本的拼音首字母
		List matchlist = new ArrayList(); // 用于处理多字段匹配
		// Codes that CodeListTool.isShowed rejects for defaultshow are left out of all three
		// lists, so index i refers to the same code in each.
		for (int i = 0; i < codeV.size(); i++) {
			Code code = (Code) codeV.elementAt(i);

			if (CodeListTool.isShowed(this.defaultshow, code.getCodeValue())) {
				textlist.add(code.getCodeName());
				valuelist.add(code.getCodeValue());
				spelllist.add(CnToSpell.getFirstSpell(code.getCodeName()));
			}
		}
		// The order text, value, spelling initials is the order of the inner arrays in
		// optionMatch.
		matchlist.add(textlist);
		matchlist.add(valuelist);
		matchlist.add(spelllist);

		Map dataMap = new HashMap();
		dataMap.put(ComboBoxUtil.COMBOBOX_SHOWDATA, textlist);
		dataMap.put(ComboBoxUtil.COMBOBOX_VALUE, valuelist);
		dataMap.put(ComboBoxUtil.COMBOBOX_OPTIONMATCH, matchlist);

		return dataMap;
	}

	/*
	 * 构造ComboBox所使用的可显示数据列表
	 */
	private String createComboBoxShowData(Map dataMap) {
		List showData = (List) dataMap.get(ComboBoxUtil.COMBOBOX_SHOWDATA);
		StringBuffer data = listToJSArray(showData);
		return data.toString();
	}

	/*
	 * 构造ComboBox所使用的value列表
	 */
	private String createComboBoxValue(Map dataMap) {
		List value = (List) dataMap.get(ComboBoxUtil.COMBOBOX_VALUE);
		StringBuffer data = listToJSArray(value);
		return data.toString();
	}

	/*
	 * 构造ComboBox的匹配数组
	 */
	private String createComboBoxOptionMatch(Map dataMap) {
		// Produces an array of arrays, one per match list; for the code-list path that is
		// [[texts],[values],[spelling initials]], already sorted.
		if (!dataMap.containsKey(ComboBoxUtil.COMBOBOX_OPTIONMATCH)) {
			return null;
		}
		List optionMatch = (List) dataMap.get(ComboBoxUtil.COMBOBOX_OPTIONMATCH);
		Iterator iter = optionMatch.iterator();
		StringBuffer data = new StringBuffer();
		data.append("[");
		while (iter.hasNext()) {
			List match = (List) iter.next();
			data.append(new StringBuffer(listToJSArray(match).toString())
					.append(",").toString());
		}
		if (optionMatch.size() > 1) {
			data.deleteCharAt(data.length() - 1);
		}
		data.append("]");
		return data.toString();
	}

	/*
	 * 将list对象转成js数组脚本
	 */
	private StringBuffer listToJSArray(List list) {
		// Each element must be a String, otherwise a ClassCastException is thrown; it is escaped
		// and single-quoted. Example: [a, b'c] becomes ['a','b\'c'], and an empty list gives []. A
		// null element becomes 'null', because StringBuffer appends null as that text.
		Iterator iter = list.iterator();
		StringBuffer data = new StringBuffer();
		data.append("[");
		while (iter.hasNext()) {
			String currentData = (String) iter.next();
			data.append(new StringBuffer("'").append(escapeJS(currentData)).append("',")
					.toString());
		}
		if (list.size() >= 1) {
			// 去掉最后的逗号
			data.deleteCharAt(data.length() - 1);
		}
		data.append("]");
		return data;
	}

	/*
	 * 转义js单引号字符串中的特殊字符
	 */
	private String escapeJS(String text) {
		// Keeps the value inside one single-quoted literal by escaping backslash, quote, CR and
		// LF; < becomes \x3c so that text containing </script> cannot end the enclosing script
		// element. Other characters, double quotes among them, pass through unchanged.
		if (text == null) {
			return null;
		}
		StringBuffer escaped = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '\\':
				escaped.append("\\\\");
				break;
			case '\'':
				escaped.append("\\'");
				break;
			case '\r':
				escaped.append("\\r");
				break;
			case '\n':
				escaped.append("\\n");
				break;
			case '<':
				escaped.append("\\x3c");
				break;
			default:
				escaped.append(c);
			}
		}
		return escaped.toString();
	}

	/*
	 * 对showData和value和optionMatch进行重新排序
	 */
	private Map sort(Map elements) {
		// 复制后排序，原列表保持原顺序以便按原下标取值
		List data = new ArrayList((List) elements.get(ComboBoxUtil.COMBOBOX_SHOWDATA));
		// value must have at least as many entries as the text list, because it is read at the
		// original positions.
		List value = (List) elements.get(ComboBoxUtil.COMBOBOX_VALUE);
		// Maps each text to a queue of its original indices, so duplicate texts each keep their
		// own position. Example: texts [b, a, b] with values [1, 2, 3] give b→[0, 2] and a→[1];
		// the sorted texts [a, b, b] take the indices 1, 0, 2, so the values become [2, 1, 3].
		Map sort = new HashMap();
		for (int i = 0; i < data.size(); i++) {
			List idx = (List) sort.get(data.get(i));
			if (idx == null) {
				idx = new ArrayList();
				sort.put(data.get(i), idx);
			}
			idx.add(new Integer(i));
		}
		// Natural String order, case-sensitive by char value; a null text would throw a
		// NullPointerException.
		Collections.sort(data);
		List order = new ArrayList();
		for (int j = 0; j < data.size(); j++) {
			// remove(0) takes the smallest unused index, so equal texts keep their original
			// relative order.
			order.add(((List) sort.get(data.get(j))).remove(0));
		}
		if(data != value){
			List sortvalue = new ArrayList();
			for (int j = 0; j < data.size(); j++) {
				sortvalue.add(value.get(((Integer) order.get(j))
						.intValue()));
			}
			elements.put(ComboBoxUtil.COMBOBOX_VALUE, sortvalue);
		}else{
			elements.put(ComboBoxUtil.COMBOBOX_VALUE, data);
		}
		List option = null;
		List sortoption = null;
		// Every match list is reordered with the same index order, so the text, value and spelling
		// lists stay aligned; each must be at least as long as the text list.
		if (elements.get(ComboBoxUtil.COMBOBOX_OPTIONMATCH) != null) {
			option = (List) elements.get(ComboBoxUtil.COMBOBOX_OPTIONMATCH);
			sortoption = new ArrayList();
			for (int m = 0; m < option.size(); m++) {
				List newmatch = new ArrayList();
				List match = (List) option.get(m);
				for (int j = 0; j < data.size(); j++) {
					newmatch.add(match.get(((Integer) order.get(j))
							.intValue()));
				}
				sortoption.add(newmatch);
			}
		}
		elements.put(ComboBoxUtil.COMBOBOX_SHOWDATA, data);
		if (option != null) {
			elements.put(ComboBoxUtil.COMBOBOX_OPTIONMATCH, sortoption);
		}
		return elements;
	}

	/**
	 * @return Returns the arrowIcon.
	 */
	public String getArrowIcon() {
		return arrowIcon;
	}

	/**
	 * @param arrowIcon
	 *            The arrowIcon to set.
	 */
	public void setArrowIcon(String arrowIcon) {
		this.arrowIcon = arrowIcon;
	}

	/**
	 * @return Returns the editable.
	 */
	public boolean isEditable() {
		return editable;
	}

	/**
	 * @param editable
	 *            The editable to set.
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/**
	 * @return Returns the id.
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            The id to set.
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return Returns the capacity.
	 */
	public int getCapacity() {
		return capacity;
	}

	/**
	 * @param capacity
	 *            The capacity to set.
	 */
	public void setCapacity(int capacity) {
		// Written as the count entry of the options object.
		this.capacity = capacity;
	}

	/**
	 * @return Returns the value.
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value
	 *            The value to set.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getSecurityid() {
		return securityid;
	}

	public void setSecurityid(String securityid) {
		this.securityid = securityid;
	}

	public String getComboBoxClass() {
		return comboBoxClass;
	}

	public void setComboBoxClass(String comboBoxClass) {
		this.comboBoxClass = comboBoxClass;
	}

	public boolean isHighlightMatch() {
		return highlightMatch;
	}

	public void setHighlightMatch(boolean highlightMatch) {
		this.highlightMatch = highlightMatch;
	}

	public boolean isIgnoreCase() {
		return ignoreCase;
	}

	public void setIgnoreCase(boolean ignoreCase) {
		this.ignoreCase = ignoreCase;
	}

	public String getItemEvenClass() {
		return itemEvenClass;
	}

	public void setItemEvenClass(String itemEvenClass) {
		this.itemEvenClass = itemEvenClass;
	}

	public String getItemOddClass() {
		return itemOddClass;
	}

	public void setItemOddClass(String itemOddClass) {
		this.itemOddClass = itemOddClass;
	}

	public String getListClass() {
		return listClass;
	}

	public void setListClass(String listClass) {
		this.listClass = listClass;
	}

	public boolean isMatchAnyWhere() {
		return matchAnyWhere;
	}

	public void setMatchAnyWhere(boolean matchAnyWhere) {
		this.matchAnyWhere = matchAnyWhere;
	}

	public String getMatchClass() {
		return matchClass;
	}

	public void setMatchClass(String matchClass) {
		this.matchClass = matchClass;
	}

	public String getSelectionColor() {
		return selectionColor;
	}

	public void setSelectionColor(String selectionColor) {
		this.selectionColor = selectionColor;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getCatalog() {
		return catalog;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	public String getCodelistname() {
		return codelistname;
	}

	public void setCodelistname(String codelistname) {
		this.codelistname = codelistname;
	}

	public String getDefaultshow() {
		return this.defaultshow;
	}

	public void setDefaultshow(String defaultshow) {
		this.defaultshow = defaultshow;
	}

	public String getMultiSelectionColor() {
		return multiSelectionColor;
	}

	public void setMultiSelectionColor(String multiselectionColor) {
		this.multiSelectionColor = multiselectionColor;
	}
	
	public String getMultiSelectionFun() {
		return multiSelectionFun;
	}

	public void setMultiSelectionFun(String multiselectionFun) {
		this.multiSelectionFun = multiselectionFun;
	}
	
	public boolean isCheckbox() {
		return checkbox;
	}

	public void setCheckbox(boolean checkbox) {
		this.checkbox = checkbox;
	}
	public String getArrowButtonClass() {
		return arrowButtonClass;
	}

	public void setArrowButtonClass(String arrowButtonClass) {
		this.arrowButtonClass = arrowButtonClass;
	}
	public boolean isPopwin() {
		return popwin;
	}

	public void setPopwin(boolean popwin) {
		this.popwin = popwin;
	}

	public String getPopDivWidth() {
		return popDivWidth;
	}

	public void setPopDivWidth(String popDivWidth) {
		this.popDivWidth = popDivWidth;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	/**
	 * @return the onchange
	 */
	public String getOnchange() {
		return onchange;
	}

	/**
	 * @param onchange the onchange to set
	 */
	public void setOnchange(String onchange) {
		this.onchange = onchange;
	}
}
