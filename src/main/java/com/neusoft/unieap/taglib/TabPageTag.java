/*
 * Custom tag that wraps its body in a TabPage element, using the namespace prefix from
 * EAPConfig.getPureTabPageXmlNs. doStartTag writes the opening element with its attributes and
 * includes the body as is. doEndTag closes the element with the same prefix, so the two calls must
 * pair up.
 */
package com.neusoft.unieap.taglib;

import com.neusoft.unieap.plugin.EAPConfig;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.ResponseUtils;

public class TabPageTag extends TagSupport {

	private String id = null;
	
	private String style = null;
	
	private String selectedIndex = null;
	
	private String maxShowPageNum = null;


	public String getId() {
		return this.id;
	}
	
	public String getStyle() {
		return this.style;
	}
	
	public String getSelectedIndex() {
		return this.selectedIndex;
	}
	
	public String getMaxShowPageNum() {
		return this.maxShowPageNum;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setStyle(String style) {
		this.style = style;
	}
	
	public void setSelectedIndex(String selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
	
	public void setMaxShowPageNum(String maxShowPageNum) {
		this.maxShowPageNum = maxShowPageNum;
	}

	public int doStartTag() throws JspException {
		StringBuffer output = new StringBuffer();
		


		output.append("<").append(EAPConfig.getPureTabPageXmlNs()).append(":TabPage");
		// id and style are always written, and a null value appears as the text null.
		// selectedIndex and maxShowPageNum appear only when set, so id t1 and style s gives
		// <tp:TabPage id="t1" style="s"> for prefix tp.
		output.append(" id=\"").append(getId()).append("\"");
		
		output.append(" style=\"").append(getStyle()).append("\"");
		
		if (getSelectedIndex() != null)
			output.append(" selectedIndex=\"").append(getSelectedIndex()).append("\"");
		
		if (getMaxShowPageNum() != null)
			output.append(" maxShowPageNum=\"").append(getMaxShowPageNum()).append("\"");

		output.append(">");
		
		ResponseUtils.write(super.pageContext, output.toString());
		
		// The body, normally the Page tags, is passed through unbuffered between the opening and
		// closing elements.
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {
		ResponseUtils.write(super.pageContext, "</".concat(EAPConfig.getPureTabPageXmlNs()).concat(":TabPage>"));
		
		return EVAL_PAGE;
	}

}
