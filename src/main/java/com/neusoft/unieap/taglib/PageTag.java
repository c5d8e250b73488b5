/*
 * Custom tag that wraps its body in a Page element whose namespace prefix comes from
 * EAPConfig.getPureTabPageXmlNs. doStartTag writes the opening element and lets the body through
 * unchanged, and doEndTag closes the element with the same prefix.
 */
package com.neusoft.unieap.taglib;

import com.neusoft.unieap.plugin.EAPConfig;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.ResponseUtils;

public class PageTag extends TagSupport {

	private String id = null;

	private String tabTitle = null;

	private String tabText = null;

	private String beforeLoad = null;

	private String afterLoad = null;

	public String getId() {
		return this.id;
	}

	public String getTabTitle() {
		return this.tabTitle;
	}

	public String getTabText() {
		return this.tabText;
	}

	public String getBeforeLoad() {
		return this.beforeLoad;
	}

	public String getAfterLoad() {
		return this.afterLoad;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTabTitle(String tabTitle) {
		this.tabTitle = tabTitle;
	}

	public void setTabText(String tabText) {
		this.tabText = tabText;
	}

	public void setBeforeLoad(String beforeLoad) {
		this.beforeLoad = beforeLoad;
	}

	public void setAfterLoad(String afterLoad) {
		this.afterLoad = afterLoad;
	}

	public int doStartTag() throws JspException {
		StringBuffer output = new StringBuffer();
		output.append("<").append(EAPConfig.getPureTabPageXmlNs()).append(":Page");
		// id and tabText are always written, and StringBuffer writes a null value as the text
		// null. tabTitle is added only when set, so prefix tp, id p1 and tabText Home give
		// <tp:Page id="p1" tabText="Home">.
		output.append(" id=\"").append(getId()).append("\"");

		if (getTabTitle() != null)
			output.append(" tabTitle=\"").append(getTabTitle()).append("\"");
		
		output.append(" tabText=\"").append(getTabText()).append("\"");

		output.append(">");

		ResponseUtils.write(super.pageContext, output.toString());

		// EVAL_BODY_INCLUDE sends the body straight to the output, so it lands between the tags
		// written here and in doEndTag.
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {
		ResponseUtils.write(super.pageContext, "</".concat(EAPConfig.getPureTabPageXmlNs()).concat(":Page>"));

		return EVAL_PAGE;
	}
}
