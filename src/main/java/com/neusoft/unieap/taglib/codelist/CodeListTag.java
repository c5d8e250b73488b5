/*
 * Renders a JSP tag as an HTML select whose options come from a cached code list, chosen by
 * catalog and an optional list name, and optionally narrowed by an XML filter in the tag body. At
 * the end tag, the page permission for the tag's security id decides the output: the full select,
 * a hidden input carrying only the selected value, or nothing. Setters store attributes, and
 * several also register them through addProperty so that outputProperties writes them into the
 * opening tag. All markup is built in one StringBuffer and written once at the end.
 */
package com.neusoft.unieap.taglib.codelist;

import com.neusoft.unieap.comp.codelist.Code;
import com.neusoft.unieap.comp.codelist.CodeListManager;
import com.neusoft.unieap.comp.codelist.OneKindCodes;
import com.neusoft.unieap.comp.codelist.assistant.CodeListTool;
import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.misc.StrTool;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.authorization.Permission;
import com.neusoft.unieap.taglib.tc.SecurityContentTag;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.struts.util.ResponseUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class CodeListTag extends CodeListTagSupport {
	private String catalog = null;

	private String defaultshow = null;

	private String selectedvalue = null;

	private String codelistname = null;
	
	private String securityid = null;
	
	private boolean isShowPleaseSelect=false;
	
	/**
	 * Label of the extra first option added when isShowPleaseSelect is true; pleaseSelectValue is
	 * that option's value.
	 */
	private String pleaseSelectDisplayValue = "请选择"	;
		
	private String pleaseSelectValue = "";
	
	 /**
	  * 获取securityId.
	  * @return securityId the ID of security
	  *  
	  */
	
		public String getSecurityid() {
			return securityid;
		}
		
		private String tooltip = "";

		/**
	     * 设置tooltip
	     * 
	     * @param tooltip
	     *            java.lang.String
	     */
	    public void setTooltip(String tooltip) {
	       
	         // Only registers the value as the title attribute of the select.
	         addProperty("title", tooltip);
	    }
	    
	 
	    public void setSecurityid(String securityid) {
	    	this.securityid = securityid;
	    	 addProperty("securityid", securityid);
	    }

	    public void setDefaultshow(String newDefaultShow) {
		defaultshow = newDefaultShow;
		addProperty("defaultshow", newDefaultShow);
	}

	public String getDefaultshow() {
		return defaultshow;
	}

	public void setSelectedvalue(String selectedvalue) {
		this.selectedvalue = selectedvalue;
	}

	public String getSelectedvalue() {
		return selectedvalue;
	}

	public void setCatalog(String newCatalog) {
		catalog = newCatalog;
		addProperty("catalog", newCatalog);
	}

	public String getCatalog() {
		return catalog;
	}

	public String getHtcName() {
		return "QuickSelect";
	}
	public boolean getIsShowPleaseSelect() {
		return isShowPleaseSelect;
	}
	public void setIsShowPleaseSelect(boolean isShowPleaseSelect) {
		this.isShowPleaseSelect = isShowPleaseSelect;
	}
	public  String getPleaseSelectValue(){
		return pleaseSelectValue;
	}
	public void setPleaseSelectValue(String pleaseSelectValue) {
		this.pleaseSelectValue = pleaseSelectValue;
	}
	public String getPleaseSelectDisplayValue() {
		return pleaseSelectDisplayValue;
	}
	public void setPleaseSelectDisplayValue(String pleaseSelectDisplayValue) {
		this.pleaseSelectDisplayValue = pleaseSelectDisplayValue;
	}
	public String getCodelistname() {
		return codelistname;
	}

	public void setCodelistname(String codelistname) {
		this.codelistname = codelistname;
	}

	/**
	 * Override the <code>doEndTag()</code> method of the superclass, to render
	 * this select element to the output stream.
	 **/
	public int doEndTag() throws JspException {
		Code code = null;
		String security="disabled";
		StringBuffer hiddedResult=null; 
		StringBuffer results = new StringBuffer();
		results.append("<select ");
		// Runs right after "<select " so that any disabled attribute it appends lands inside the
		// opening tag; its result picks the output branch below.
		security=dealWithSecurityId(results);	
		results.append(outputProperties());
		results.append(">\n");
		try {
			Vector codeV = createCodeData();
			for (int i = 0; i < codeV.size(); i++) {
				// The prompt option goes in before the first code and only when the list is
				// non-empty, whether or not that first code passes the defaultshow check.
				if(i==0&&isShowPleaseSelect){
						results.append("<option prompt=\"test\" value=\"")
						.append(pleaseSelectValue).append("\">");
						results.append(pleaseSelectDisplayValue);
						results.append("</option>");
					}
				code = (Code) codeV.elementAt(i);
				if (CodeListTool.isShowed(defaultshow, code.getCodeValue())) {
					results.append("<option prompt=\"test\" value=\"").append(
							code.getCodeValue() == null ? "" : code
									.getCodeValue()).append("\"");
					// A null code value compares as the empty string, so a selectedvalue of ""
					// selects such codes.
					if (getSelectedvalue() != null
							&& getSelectedvalue().equals(
									code.getCodeValue() == null ? "" : code
											.getCodeValue())){
						 results.append(" selected=true ");
						 // Under hidden, each selected option rebuilds the hidden input, so the
						 // last match wins.
						 if(security.equals("hidden")){
						 hiddedResult=new StringBuffer();
						 hiddedResult.append("<input type=\"hidden\" value=\"")
								 .append(code.getCodeValue() == null ? "" : code.getCodeValue())
								 .append("\" />");
						 }
					}
					results.append(bulidExtAttr(code));
					results.append(">");
					results.append(code.getCodeName() == null ? "" : code
							.getCodeName());
					results.append("</option>");
				}
			}
			results.append("</select>");
			// Hidden writes only the hidden input, or nothing if no option matched; disabled
			// writes nothing; readonly and writely write the full select.
			if(security.equals("hidden")){
				// only the selected value is kept, as a hidden input
				if (hiddedResult != null) {
					ResponseUtils.write(pageContext,hiddedResult.toString());
				}
	    		return EVAL_PAGE;
	    	}
		    else if(security.equals("disabled"))
		    	;
		    else
		    	ResponseUtils.write(pageContext,results.toString());

		} catch (Exception ioException) {
			System.err.println("IO Exception thrown in TableTag.doEndTag():");
			// Any failure, including the code list lookup or filter parsing, becomes a
			// JspException carrying only the message.
			throw new JspException(ioException.getMessage());
		}
		return EVAL_PAGE;
	}

	/**
	 * Resets catalog, selectedvalue and codelistname for tag reuse; the security, defaultshow and
	 * prompt settings keep their values.
	 */
	public void release() {
		super.release();
		catalog = null;
		selectedvalue = null;
		codelistname = null;
	}

	/**
	 * Builds attribute text from the code's extension map in HashMap iteration order, casting each
	 * value to String; for example {color=red} gives "  color=\"red\" ". With no map or an empty
	 * one it returns a single space.
	 */
	private String bulidExtAttr(Code code) {
		HashMap extendAttrMap = code.getExtendAttrHashMap();
		if (extendAttrMap != null && !extendAttrMap.isEmpty()) {
			Iterator iterator = extendAttrMap.keySet().iterator();
			String attrs = " ";
			String name = null;
			while (iterator.hasNext()) {
				name = (String) iterator.next();
				attrs = attrs.concat(" ").concat(name).concat("=\"").concat(
						(String) extendAttrMap.get(name)).concat("\" ");
			}
			return attrs;
		} else {
			return " ";
		}
	}

	protected Vector createCodeData() throws Exception {
		OneKindCodes oneKindCodes = null;
		// No list name, or an empty one, reads the catalog from the default cache; otherwise the
		// named code list is looked up first.
		if (codelistname == null || codelistname.length() == 0) {
			oneKindCodes = CodeListManager.getCodeListCache().getOneKindCodes(
					catalog);
		} else {
			oneKindCodes = CodeListManager.getCodeListCache().getCodeList_ByName(
					codelistname).getOneKindCodes(catalog);
		}

		Vector codeV = CodeListTool.converOneKindCodesToCodeV(oneKindCodes);
		// Non-blank body content is parsed as UTF-8 XML, and its codeListFilter node narrows the
		// codes.
		if (bodyContent != null && StrTool.isValid(bodyContent.getString())) {
			Document doc = DOMTool.loadDocumentFromStr(bodyContent.getString(),
					"UTF-8");
			Node node_filter = DOMTool.getSingleNode(doc, "codeListFilter");
			codeV = CodeListTool.filter(codeV, node_filter);
		}
		return codeV;
	}
	
	 private String dealWithSecurityId(StringBuffer strBuffer){
			String show="disabled";
			HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
			// The tag's own securityid, else that of the security content tag around it; the
			// parent's is not kept on the tag.
			String securityid = this.securityid;
			if(securityid==null&&getParent()instanceof SecurityContentTag){
				securityid=((SecurityContentTag)getParent()).getSecurityid();
			}
			// With no security id at all, the select is rendered in full.
			if(securityid==null){
				show="writely";
		      return show;
		     }
			if (securityid != null) {
				// An empty id skips every check and leaves "disabled", so nothing is written.
				if (securityid.length() > 0) {
					// The resource id is the servlet path plus the security id; for example
					// "/emp/list.jsp" and "dept" give "/emp/list.jsp:dept".
					String resourceID = new StringBuffer().append(request.getServletPath()).append(":").append(securityid).toString();
					if (OrgnizationConfig.isEnabled) {				
						String[] authorityType = SecurityFactory.getInstance().getAuthorityManager().getAuthorityType(resourceID, "page");
						String permission = "disabled";
						// Precedence is writely over readonly over hidden over disabled: writely
						// stops the loop and hidden cannot replace readonly, so
						// {"hidden","readonly"} and {"readonly","hidden"} both give readonly.
						for (int i = 0; i < authorityType.length; i++) {									
							if (authorityType[i].equalsIgnoreCase("writely")) {
								permission = "writely";
								break;
							} else if (authorityType[i].equalsIgnoreCase("readonly")) {
								permission = "readonly";
							} else if (authorityType[i].equalsIgnoreCase("hidden")
									&& !permission.equalsIgnoreCase("readonly")) {
								permission = "hidden";
							}
						}
						if(permission.equals("disabled")){
							show="disabled";
							return show;
						}else if(permission.equals("readonly")){
							show="readonly";
						   return show;
						}
						else if(permission.equals("hidden")){
							show="hidden";
						   return show;
						}
						else if(permission.equals("writely")){
							show="writely";
							return show;
						}
					} else {
						// Only this branch adds disabled=true for readonly; a null permission
						// leaves "disabled".
						Permission element = SecurityFactory.getInstance().getResourceAdapterFactory().getAdapter("page")
								.getRoleUsingPermission(new StringBuffer().append(request.getServletPath()).append(":").append(securityid).toString());					
						if (element != null) {
							if (element.getID().equals("disabled")) {
								show="disabled";					
							} else if (element.getID().equals("readonly")){
								strBuffer.append(" disabled=true ");
								show="readonly";
							} else if (element.getID().equals("hidden")) {
								show="hidden";
							} else {
								// Any other permission id counts as writely.
								show="writely";
							}
						}
					}
				}
			} 
			return show;
		}
}
