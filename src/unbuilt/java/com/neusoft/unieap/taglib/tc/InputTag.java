/*
 * Renders one form control as HTML for a JSP tag when the tag ends. It picks a textarea, select or
 * input element from tcname and applies a page-resource permission found through SecurityFactory.
 * It then appends the attributes collected by the TcTagSupport setters through outputProperties
 * and writes the markup to the page. The permission key comes from this tag's securityid or from
 * an enclosing SecurityContentTag. When the request carries actDefID, role permissions from
 * SEC_ROLE_PERMISSION_RESOURCE are merged in and writely, readonly, hidden and disabled are tried
 * in that order. A select body becomes option elements, either copied as written or built from a
 * code list catalog.
 */
package com.neusoft.unieap.taglib.tc;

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
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;

import org.apache.struts.util.ResponseUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class InputTag extends TcTagSupport {

	/**
	 * Chooses the element kind and the IME style; doEndTag calls equalsIgnoreCase on it, so it
	 * must be set before the tag ends.
	 */
	private String tcname = null;

	/**
	 * Used only for plain input elements; the Password kinds ignore it, and release resets it to
	 * "text".
	 */
	private String type = "text";

	/**
	 * When null, doEndTag falls back to the securityid of a parent SecurityContentTag.
	 */
	private String securityid = null;

	/**
	 * Written as a prePassword attribute only when tcname is PasswordConfirm.
	 */
	private String prePassword = null;

	private String tooltip = "";

	private String preDate = null;

	public String getTcname() {
		return tcname;
	}

	public void setTcname(String tcname) {
		this.tcname = tcname;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * imputTag增加ToolTip属性，用于显示css中width不足时的数据。须在css中加入相应class，例如：
	 * .NEUInputText{ border : none ; font-size : 12px ;text-align :
	 * left;width:89px;}
	 * 
	 * @param tooltip
	 */
	public void setTooltip(String tooltip) {
		// Stored as the HTML title attribute in the shared property set, so outputProperties emits
		// it like any other attribute.
		addProperty("title", tooltip);
	}

	public String getPreDate() {
		return preDate;
	}

	/**
	 * 设置允许的最小日期 由于使用rules下时间控件，没有相应的dts标签，所以提供preDate 属性，进行日期的校验。
	 * 
	 * @param preDate
	 *            exp:fromDate<toDate，则需要在toDate的控件中，于preDate中添加fromDate的变量名。
	 *            此时fromDate与toDate必须为同一类型。
	 */
	public void setPreDate(String preDate) {
		// The comparison is exact-case and needs tcname already set; otherwise the value is
		// dropped.
		if ("Date".equals(getTcname())) {
			addProperty("preDate", preDate);
		}
	}

	public int doEndTag() throws JspException {
		boolean show = true;
		boolean ishidden = false;
		StringBuffer strBuffer = new StringBuffer();
		// Computed first because the element kind tests below do not change it; a null tcname
		// throws here.
		String strIMEMode = getIMEMode(tcname);
		if (tcname.equalsIgnoreCase("textarea")) {
			strBuffer.append("<textarea ");
		} else if (tcname.equalsIgnoreCase("Select") || tcname.equalsIgnoreCase("QuickSelect")) {
			strBuffer.append("<select ");
		} else {
			strBuffer.append("<input ");
			// Both password kinds force type='password' no matter what the type attribute says.
			if (getTcname().equalsIgnoreCase("PasswordConfirm") || getTcname().equalsIgnoreCase("Password")) {
				strBuffer.append(" type='password' ");
				if (getTcname().equalsIgnoreCase("PasswordConfirm"))
					strBuffer.append(" prePassword=\"").append(getPrePassword()).append("\" ");
			} else {
				strBuffer.append(" type=\"").append(getType()).append("\" ");
			}
		}
		
		HttpServletRequest hsr = (HttpServletRequest) pageContext.getRequest();
		String activityid = hsr.getParameter("actDefID");
		String actor = hsr.getParameter("uid");
		String sid = securityid;
		// The tag's own securityid takes priority over the parent's.
		if (sid == null && getParent() instanceof SecurityContentTag) {
			sid = ((SecurityContentTag) getParent()).getSecurityid();
		}
		// 权限控制
		if (sid != null && sid.length() > 0) {
			Permission element = null; // 最终权限
			// Task-step branch: the resource key is servletPath:sid:actDefID, for example
			// "/a.jsp:f1:act2".
			if (activityid != null) {
				// 任务步相关

				element = SecurityFactory.getInstance().getResourceAdapterFactory().getAdapter(
						"page").getRoleUsingPermission(
						hsr.getServletPath() + ":" + sid + ":" + activityid);
				// 权限设置
				Vector vec = new Vector();
				// uid只取当前登录用户所拥有的角色
				String role = SecurityFactory.getInstance().isGrantedRole(actor) ? actor : null;
				// If uid is not a granted role, role is null; a null bound to ROLE_ID = ? matches
				// no rows under SQL comparison rules, so only the role-using permission counts.
				Object[] paraValues = {hsr.getServletPath() + ":" + sid + ":" + activityid, role, "page"};

				String sql = "select PERMISSION_ID from SEC_ROLE_PERMISSION_RESOURCE where RESOURCE_ID=? and ROLE_ID = ? and RESOURCETYPE_ID = ?";
				ValueDataSet ds = null;
				// A query failure is rethrown as a JspException that carries only the message.
				try {
					ds = CommonDataAccessApplogic.getInstance().executeQuery(
							new SQLQueryPara(null, sql, paraValues, 1, -1));
				} catch (EAPException e) {
					e.printStackTrace();
					throw new JspException(e.getMessage());
				}
				// Each PERMISSION_ID row is resolved to a Permission through the same "page"
				// adapter.
				if (ds != null) {
					ds.moveFirst();
					while (ds.next()) {
						vec.add(SecurityFactory.getInstance().getResourceAdapterFactory().getAdapter("page")
								.getPermissionByID(ds.getString("PERMISSION_ID")));
					}
				}

				// The role-using permission is added last; if it is null it is skipped when the
				// map is built.
				vec.add(element);
				// Keying by permission id collapses duplicates, so each id is tested once.
				Map hm = new HashMap();
				Iterator iter = vec.iterator();
				while (iter.hasNext()) {
					Permission element_temp = (Permission) iter.next();
					if (element_temp != null) {
						hm.put(element_temp.getID(), element_temp.getID());
					}

				}

				// Precedence is writely, readonly, hidden, then disabled, and tag marks a match.
				// Example: ids {hidden, readonly} give readonly. A writely match replaces element
				// with an id that none of the checks at the end acts on, so the control renders
				// normally.
				boolean tag = false;
				outer: {
					Iterator iter1 = hm.keySet().iterator();
					while (iter1.hasNext()) {
						String permis = iter1.next().toString();
						if (permis.equals("writely")) {
							element = new PermissionImpl("page",
									"writely", "可写");
							tag = true;
							break outer;
						}
					}
				}
				outer: {
					if (!tag) {
						Iterator iter1 = hm.keySet().iterator();
						while (iter1.hasNext()) {
							String permis = iter1.next().toString();
							if (permis.equals("readonly")) {
								element = new PermissionImpl("page",
										"readonly", "只读");
								tag = true;
								break outer;
							}
						}
					}
				}
				outer: {
					if (!tag) {
						Iterator iter1 = hm.keySet().iterator();
						while (iter1.hasNext()) {
							String permis = iter1.next().toString();
							if (permis.equals("hidden")) {
								element = new PermissionImpl("page",
										"hidden", "隐藏");
								tag = true;
								break outer;
							}
						}
					}
				}
				// Disabled is checked only when none of the other three ids is present. If no
				// known id is found, element keeps the role-using permission fetched above.
				if (!tag) {
					Iterator iter1 = hm.keySet().iterator();
					while (iter1.hasNext()) {
						String permis = iter1.next().toString();
						if (permis.equals("disabled")) {
							element = new PermissionImpl("page",
									"disabled", "不可见");
						}
					}
				}
			} else {
				// 非任务步相关
				element = SecurityFactory.getInstance().getResourceAdapterFactory().getAdapter(
						"page").getRoleUsingPermission(
						hsr.getServletPath() + ":" + sid);
			}
			// Disabled only sets show to false, so markup is still built but never written.
			// Readonly adds an attribute. Hidden discards the start tag built so far and restarts
			// as a hidden input.
			if (element != null) {
				if (element.getID().equals("disabled")) {
					show = false;
				} else if (element.getID().equals("readonly")) {
					// 填充只读的结尾
					strBuffer.append(" readonly=true ");
				} else if (element.getID().equals("hidden")) {
					// 只显示值 不显示框
					strBuffer.delete(0, strBuffer.length());
					ishidden = true;
					strBuffer.append("<input type=\"hidden\"");
				}
			}
		}
		// Attributes follow the permission handling, so a hidden input still carries name, value
		// and the other properties.
		strBuffer.append(outputProperties());
		strBuffer.append(strIMEMode);

		if (tcname.equalsIgnoreCase("textarea")) {
			// A textarea takes the value attribute as its body, using an empty string when the
			// value is absent.
			strBuffer.append(">").append(this.getValue() == null ? "" : this.getValue()).append("</textarea>");
		} else if (!ishidden && (tcname.equalsIgnoreCase("Select") || tcname.equalsIgnoreCase("QuickSelect"))){
			strBuffer.append(">").append(getCodeListData(bodyContent)).append("</select>");
		} else {
			strBuffer.append(" />");

		}

		if (show) {

			// Written only when show is true, which means a disabled permission emits nothing.
			ResponseUtils.write(pageContext, strBuffer.toString());

		}
		return EVAL_PAGE;
	}

	/**
	 * Restores tcname, securityid and type; the base class clears the attribute set.
	 */
	public void release() {
		super.release();
		tcname = null;
		securityid = null;
		type = "text";
	}

	/**
	 * 加入控件的中文时才能够将控件变成s简体
	 * 
	 * @param tcname
	 * @return strIMEMode
	 */
	private String getIMEMode(String tcname) {

		// IME input is disabled by default; only ReadOnly, Text and TextArea (any case) get an
		// empty style fragment.
		String strIMEMode = " style=\"ime-mode:disabled\"";

		if (tcname.equalsIgnoreCase("ReadOnly") || tcname.equalsIgnoreCase("Text")
				|| tcname.equalsIgnoreCase("TextArea")) {
			strIMEMode = "";
		}
		return strIMEMode;
	}

	/**
	 * @return Returns the securityid.
	 */
	public String getSecurityid() {
		return securityid;
	}

	/**
	 * @param id
	 *            The securityid to set.
	 */
	public void setSecurityid(String id) {
		this.securityid = id;
	}

	/**
	 * @return Returns the prePassword.
	 */
	public String getPrePassword() {
		return prePassword;
	}

	/**
	 * @param prePassword
	 *            The prePassword to set.
	 */
	public void setPrePassword(String prePassword) {
		this.prePassword = prePassword;
	}

	/**
	 * 返回select codelist的html代码
	 * 
	 * @param bodyContent
	 * @return code list html data
	 */
	private String getCodeListData(BodyContent bodyContent) {
		// Every result starts with the same placeholder option; a null body yields only that
		// option.
		if (bodyContent == null)
			return  "<option>" + "请选择" + "</option>\n";
		String codelistname = null;
		String catalog = null;
		String defaultshow = null;
		String selectedvalue = null;
		StringBuffer results = new StringBuffer("").append("<option>" + "请选择" + "</option>\n");
		try {
			String content = bodyContent.getString();
			if (content == null || content.trim().equals("")) {
				return results.toString();
			}
			// A body without "codeList" is parsed inside a select wrapper just to check that it is
			// well-formed, then copied as written after the placeholder.
			if (content.indexOf("codeList") == -1) {// 兼容原有的select标签
				Document doc = DOMTool.loadDocumentFromStr(new StringBuffer("<select>").append(content).append(
						"</select>").toString(), "UTF-8");
				if (doc == null) {
					throw new Exception("option format is wrong");
				}
				results.append(content);
				return results.toString();
			}
			// The select wrapper gives sibling elements a single root so the body parses as one
			// document.
			content = new StringBuffer("<select>").append(content).append("</select>").toString();
			Document doc = DOMTool.loadDocumentFromStr(content, "UTF-8");
			Node node_dataWindowCodeList = DOMTool.getSingleNode(doc, "codeList");

			// The catalog attribute of the codeList element names the code kind; if it is missing,
			// an exception reaches the catch below and only the placeholder is returned.
			Node codelistnameNode = node_dataWindowCodeList.getAttributes().getNamedItem("catalog");
			catalog = codelistnameNode.getNodeValue();
			Code code = null;
			OneKindCodes oneKindCodes = null;
			// codelistname is still null here, so the default cache lookup by catalog is used.
			if (codelistname == null || codelistname.length() == 0) {
				oneKindCodes = CodeListManager.getCodeListCache().getOneKindCodes(catalog);

			} else {
				oneKindCodes = CodeListManager.getCodeListCache().getCodeList_ByName(codelistname).getOneKindCodes(
						catalog);
			}

			Vector codeV = CodeListTool.converOneKindCodesToCodeV(oneKindCodes);
			// The codeListFilter node, if any, is passed to CodeListTool.filter to narrow the
			// codes.
			if (bodyContent != null && StrTool.isValid(bodyContent.getString())) {
				Node node_filter = DOMTool.getSingleNode(doc, "codeListFilter");
				codeV = CodeListTool.filter(codeV, node_filter);
			}
			for (int i = 0; i < codeV.size(); i++) {
				code = (Code) codeV.elementAt(i);
				// CodeListTool.isShowed decides visibility with a null defaultshow; no option is
				// marked selected while selectedvalue stays null.
				if (CodeListTool.isShowed(defaultshow, code.getCodeValue())) {
					results.append("<option value=\"").append(code.getCodeValue()).append("\"");
					if (selectedvalue != null && selectedvalue.equals(code.getCodeValue())) {
						results.append(" selected=true ");
					}
					results.append(">");
					results.append(code.getCodeName());
					results.append("</option>");
				}
			}
		} catch (Exception e) {
			// Any parse or lookup failure is logged and degrades to the placeholder alone, without
			// the trailing newline.
			e.printStackTrace();
			return "<option>" + "请选择" + "</option>";
		}
		return results.toString();
	}

	/**
	 * 修改标识符
	 * 
	 * @param dsNode
	 * @param tagName
	 * @return
	 */
	private String formatXmlTag(Node dsNode, String tagName) {
		// Serializes the node with DOMTool and reuses the string version.
		return formatXmlTag(DOMTool.domToString(dsNode), tagName);
	}

	private String formatXmlTag(String xmlStr, String tagName) {

		// Rebuilds the opening tag with two namespace declarations added, then appends everything
		// after the first "<tagName". Example: "<ds a='1'/>" with "ds" gives "<ds " plus the
		// declarations plus " a='1'/>".
		String newxml = (new StringBuffer("<")).append(tagName).append(" ").toString();

		newxml += new StringBuffer().append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"") //
				.append(" xmlns=\"http://www.neusoft.com/unieap/datawindow/metadata/xml\"").append(" ")//
				.toString(); //动态添上命名空间

		// If "<tagName" is absent, indexOf returns -1 and the copy starts one character before
		// that prefix's length.
		newxml += xmlStr.substring(xmlStr.indexOf(new StringBuffer("<").append(tagName).toString())
				+ (new StringBuffer("<").append(tagName).toString().length()));

		return newxml;
	}
}
