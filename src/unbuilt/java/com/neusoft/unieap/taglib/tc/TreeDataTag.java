/*
 * Renders a tree into the page when the custom tag ends. It builds a div whose style behavior
 * points to basetree.htc under the web app's context path, and adds a class attribute only when
 * styleClass is set. It then appends the markup printed by the Trees object held in the request
 * attribute "treeData" and writes the whole text to the response.
 */
package com.neusoft.unieap.taglib.tc;

import com.neusoft.unieap.comp.tree.Trees;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.ResponseUtils;

public class TreeDataTag extends TagSupport {
	private Trees trees;
	private String styleClass;

	public String getStyleClass() {
		return styleClass;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	public int doEndTag() throws JspException {
		Trees trees = (Trees) pageContext.getRequest().getAttribute(
				"treeData");
		String appPath = ((HttpServletRequest) pageContext.getRequest())
				.getContextPath();
		String htcPath = new StringBuffer().append(appPath).append(
				"/htc/basetree.htc").toString();
		StringBuffer output = new StringBuffer();
		output.append("<div id=\"divSysMenu\" style=\"behavior:url(");
		output.append(htcPath);
		output.append(")\"");
		output.append(" ");
		if (getStyleClass() != null) {
			output.append("class=\"");
			output.append(getStyleClass());
			output.append("\"");
			output.append(" ");
		}
		output.append("></div>\n");
		try {
			// If the attribute is absent or printing throws, the exception is dropped and only the
			// div is written.
			output.append(trees.print());
		} catch (Exception e) {
		}
		System.out.print(output.toString());
		ResponseUtils.write(pageContext, output.toString());
		return (EVAL_PAGE);
	}

	public void release() {
		super.release();
		trees = null;
		styleClass = null;
	}
}
