/*
 * Renders a form field as a textarea, a select or an input, chosen from tcname ignoring case.
 * Password kinds are forced to type password, and a confirm field carries the prePassword value.
 * If a securityid is given on the tag or on an enclosing SecurityContentTag, page-resource
 * permissions can drop the field, mark it readonly or replace it with a hidden input. Properties
 * collected through addProperty are written by outputProperties, followed by an IME style. Select
 * options come from the body, either as literal option markup or as a codeList entry resolved from
 * the code list cache.
 */
package com.neusoft.unieap.taglib.tc;

import com.neusoft.unieap.comp.codelist.Code;
import com.neusoft.unieap.comp.codelist.CodeListManager;
import com.neusoft.unieap.comp.codelist.OneKindCodes;
import com.neusoft.unieap.comp.codelist.assistant.CodeListTool;
import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.misc.StrTool;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.authorization.Permission;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;

import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.ResponseUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * 输入组件标签,分为密码、密码确认、文本框几个种类型
 */

public class InputTag extends TcTagSupport {

	/**
	 * Must be set before doEndTag, which calls methods on it directly; it also selects the element
	 * kind.
	 */
	private String tcname = null;

	private String type = "text";
	private String securityid = null;
	private String prePassword = null;
	private String tooltip = "";
	private String preDate = null;
	/**
	 * @return Returns the tcname.
	 */
	public String getTcname() {
		return tcname;
	}

	/**
	 * @param tcname
	 *            The tcname to set.
	 */
	public void setTcname(String tcname) {
		this.tcname = tcname;
	}

	/**
	 * @return Returns the type.
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type
	 *            The type to set.
	 */
	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * Stored only as a title property; the tooltip field itself is not changed.
	 */
	public void setTooltip(String tooltip) {
		this.addProperty("title", tooltip);
	}
	
	public String getPreDate() {
		return preDate;
	}

	/**
	 * Recorded only when tcname is already exactly "Date", so tcname has to be set first.
	 */
	public void setPreDate(String preDate) {
		if("Date".equals(getTcname())){
			this.addProperty("preDate", preDate);
		}			
	}
	
	
	public int doEndTag() throws JspException {

		boolean show = true;
		boolean ishidden = false;
		StringBuffer strBuffer = new StringBuffer();

		String strIMEMode = getIMEMode(tcname);

		if (tcname.equalsIgnoreCase("textarea"))
			strBuffer.append("<textarea ");
		else if (tcname.equalsIgnoreCase("Select")||tcname.equalsIgnoreCase("QuickSelect")) {
			strBuffer.append("<select ");
		} else {
			strBuffer.append("<input ");
			if (getTcname().equalsIgnoreCase("PasswordConfirm")
					|| getTcname().equalsIgnoreCase("Password")) {
				strBuffer.append(" type='password' ");
				if (getTcname().equalsIgnoreCase("PasswordConfirm")) {
					 
					strBuffer.append(" prePassword=\"")
							.append(getPrePassword()).append("\" ");
				}

			}else {
				strBuffer.append(" type=\"").append(getType()).append("\" ");
			}

		}

		HttpServletRequest hsr = (HttpServletRequest) pageContext.getRequest();
		
		// securityid存在于单独Input标签，或者SecurityContentTag标签中。
		String sid = securityid;
		// The tag's own securityid takes priority; the parent's is used only when this one is
		// null.
		if (sid == null && getParent() instanceof SecurityContentTag)
			sid = ((SecurityContentTag) getParent()).getSecurityid();

		if (sid != null && sid.length() > 0) {
			// Example: servlet path "/order/edit.jsp" and securityid "btnSave" give the resource
			// ID "/order/edit.jsp:btnSave".
			String resourceID = new StringBuffer(String.valueOf(hsr.getServletPath()))
					.append(":").append(sid).toString();
			
			if (OrgnizationConfig.isEnabled) {
				String[] authorityType = SecurityFactory.getInstance()
						.getAuthorityManager().getAuthorityType(resourceID,
								"page");
				// The strongest grant wins. writely ends the scan, readonly beats hidden in either
				// order, and no matching type leaves disabled. E.g. {"hidden","readonly"} yields
				// readonly, and an empty array yields disabled, so nothing is written.
				String permission = "disabled";
				for (int i = 0; i < authorityType.length; i++) {
					if (authorityType[i]
							.equalsIgnoreCase("writely")) {
						permission = "writely";
						break;
					} else if (authorityType[i]
							.equalsIgnoreCase("readonly")) {
						permission = "readonly";
					} else if (authorityType[i]
							.equalsIgnoreCase("hidden")
							&& !permission.equalsIgnoreCase("readonly")) {
						permission = "hidden";
					}
				}
				if (permission.equals("disabled"))
					show = false;
				else if (permission.equals("readonly"))
					strBuffer.append(" readonly=true ");
				else if (permission.equals("hidden")) {
					// Everything built so far is discarded and restarted as a hidden input;
					// ishidden then stops select markup from being added.
					strBuffer.delete(0, strBuffer.length());
					ishidden = true;
					strBuffer.append("<input type=\"hidden\"");
				}	
			} else {
				// Without organization config, a single permission from the page adapter decides;
				// a null result leaves the field unrestricted.
				Permission element = null;
				element = SecurityFactory.getInstance()
						.getResourceAdapterFactory().getAdapter("page")
						.getRoleUsingPermission(resourceID);
				if (element != null) {
					if (element.getID().equals("disabled"))
						show = false;
					else if (element.getID().equals("readonly"))
						strBuffer.append(" readonly=true ");
					else if (element.getID().equals("hidden")){
						strBuffer.delete(0, strBuffer.length());
						ishidden = true;
						strBuffer.append("<input type=\"hidden\"");
					}
				}
			}
		}
		
		strBuffer.append(outputProperties()); 
		strBuffer.append(strIMEMode);

		// Textarea content is the escaped value from getValue, with null written as an empty
		// string.
		if (tcname.equalsIgnoreCase("textarea"))
			strBuffer.append(">").append(
					(this.getValue() == null ? "" : ResponseUtils.filter(String.valueOf(this.getValue())))).append(
					"</textarea>");
		else if (!ishidden && (tcname.equalsIgnoreCase("Select")||tcname.equalsIgnoreCase("QuickSelect")))
			strBuffer.append(">").append(getCodeListData(bodyContent))
					.append("</select>");
		else
			strBuffer.append(" />");
		
		// A suppressed field writes nothing, and the rest of the page is still evaluated.
		if(show)
			ResponseUtils.write(pageContext, strBuffer.toString());
		return EVAL_PAGE;
	}

	/**
	 * Only these three fields return to their defaults; prePassword keeps its last value.
	 */
	public void release() {
		super.release();
		tcname = null;
		securityid = null;
		type = "text";
	}

	/**
	 * IME is disabled for every kind except ReadOnly, Text and TextArea, compared ignoring case.
	 */
	private String getIMEMode(String tcname) {
		// 禁止使用输入法干预
		String strIMEMode = " style=\"ime-mode:disabled\"";
		if (tcname.equalsIgnoreCase("ReadOnly")
				|| tcname.equalsIgnoreCase("Text")
				|| tcname.equalsIgnoreCase("TextArea"))

			strIMEMode = "";

		return strIMEMode;
	}
	
	public String getSecurityid() {
		return securityid;
	}

	public void setSecurityid(String id) {
		this.securityid = id;
	}

	public String getPrePassword() {
		return prePassword;
	}

	public void setPrePassword(String prePassword) {
		this.prePassword = prePassword;
	}

	/**
	 * A missing or blank body returns only the placeholder option. Any failure is logged and
	 * replaced by a single fallback option.
	 */
	private String getCodeListData(BodyContent bodyContent) {

		if (bodyContent == null)
			return new StringBuffer("<option>").append("请选择").append(
					"</option>\n").toString();

		String codelistname = null;
		String catalog = null;
		String defaultshow = null;
		String selectedvalue = null;

		Code code;
		StringBuffer results = new StringBuffer("")// 请选择
				.append("<option>").append("请选择").append("</option>\n");
		try {
			String content = bodyContent.getString();
			if (content == null || content.trim().equals("")) {
				return results.toString();
			} else if (content.indexOf("codeList") == -1) {
				String selectStr = "<select>" + content + "</select>";
				Document doc = DOMTool.loadDocumentFromStr(selectStr, "UTF-8");
				if (doc == null)
					throw new Exception("option format is wrong");
				// 直接输出原始option格式
				results.append(content);
				return results.toString();
			}
			
			content = new StringBuffer("<select>").append(content).append("</select>").toString();
			Document doc = DOMTool.loadDocumentFromStr(content, "UTF-8");
			// Reads the catalog attribute of the codeList element; a missing element or attribute
			// fails into the catch below.
			Node node_dataWindowCodeList = DOMTool.getSingleNode(doc, "codeList");
			Node codelistnameNode = node_dataWindowCodeList.getAttributes()
					.getNamedItem("catalog");
			catalog = codelistnameNode.getNodeValue();
			OneKindCodes oneKindCodes = null;
			// codelistname is still null here, so the catalog is always read directly from the
			// cache.
			if (codelistname == null || codelistname.length() == 0) {
				// 直接检索cache中缓存的相应的CodeList并封装在OneKindCodes中
				oneKindCodes = CodeListManager.getCodeListCache().getOneKindCodes(catalog);
			} else {
				// 检索cache中缓存的相应的CodeList(封装在指定codelistname的CodeList中)并封装在OneKindCodes中
				oneKindCodes = CodeListManager.getCodeListCache().getCodeList_ByName(codelistname).getOneKindCodes(catalog);
			}

			Vector codeV = CodeListTool.converOneKindCodesToCodeV(oneKindCodes);

			// 过滤
			if (bodyContent != null
					&& StrTool.isValid(bodyContent.getString())) {
				// The codeListFilter element from the same body narrows the codes; the body is
				// known to be non-blank here, so this always runs.
				Node node_filter = DOMTool.getSingleNode(doc, "codeListFilter");
				codeV = CodeListTool.filter(codeV, node_filter);
			}

			for (int i = 0; i < codeV.size(); i++) {
				code = (Code) codeV.elementAt(i);
				// defaultshow and selectedvalue stay null in this method, so no option is marked
				// selected.
				if (CodeListTool
						.isShowed(defaultshow, code.getCodeValue())) {
					results.append("<option value=\"").append(code.getCodeValue()).append("\"");
																							
					if (selectedvalue != null
							&& selectedvalue.equals(code.getCodeValue()))
						results.append(" selected=true ");

					results.append(">");
					results.append(code.getCodeName());
					results.append("</option>");
				}
			}
		} catch (Exception e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			return new StringBuffer("<option>").append("--请选择--").append(
					"</option>").toString();
		}
		return results.toString(); 

	}
	
	/**
	 * Serializes the node and hands the text to the string overload.
	 */
	private String formatXmlTag(Node dsNode, String tagName) {
		return formatXmlTag(DOMTool.domToString(dsNode), tagName);
	}

	/**
	 * Rebuilds the opening tag with the XML Schema namespace and a default namespace declared,
	 * then appends everything after the first "<tagName" in xmlStr; e.g. "<ds a='1'/>" with
	 * tagName "ds" becomes "<ds  xmlns:xsd=... xmlns=...  a='1'/>".
	 */
	private String formatXmlTag(String xmlStr, String tagName) {
		String newxml = new StringBuffer("<").append(tagName).append(" ").toString();
		newxml = new StringBuffer(newxml)
				.append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns=\"http://www.neusoft.com/unieap/datawindow/metadata/xml\" ")
				.toString();
		newxml = new StringBuffer(newxml)
				.append(
						xmlStr
								.substring(
										xmlStr.indexOf(new StringBuffer("<")
												.append(tagName).toString())
												+ new StringBuffer("<").append(
														tagName).toString()
														.length())).toString();

		return newxml;
	}
	
}
