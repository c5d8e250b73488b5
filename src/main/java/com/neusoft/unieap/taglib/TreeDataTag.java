/*
 * Renders a menu tree placeholder div bound to the basetree.htc behaviour and appends the markup
 * of the Trees object stored under the request attribute treeData. The div is written in every
 * case. A failure while printing the tree, including a missing attribute, is logged to the servlet
 * context instead of failing the page.
 */
package com.neusoft.unieap.taglib;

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
		// This local variable shadows the trees field and is read from the request on each call.
		Trees trees = (Trees) super.pageContext.getRequest()
				.getAttribute("treeData");
		String appPath = ((HttpServletRequest) super.pageContext.getRequest())
				.getContextPath();
		String htcPath = appPath + "/htc/basetree.htc";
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

		// Catching Exception also covers a null trees attribute, so the page still gets the div
		// without tree data.
		try {
			output.append(trees.print());
		} catch (Exception ex) {
			super.pageContext.getServletContext().log("Tree data could not be printed", ex);
		}
		System.out.print(output.toString());

		ResponseUtils.write(super.pageContext, output.toString());

		return EVAL_PAGE;
	}

	public void release() {
		super.release();
		trees = null;
		styleClass = null;
	}
}
