/*
 * Renders an empty HTML textarea whose behaviour comes from two HTC files under the web
 * application's context path. doEndTag builds the element from whichever tag attributes are set,
 * plus a style that always names both behaviour files. release clears every attribute so a pooled
 * instance carries nothing into its next use.
 */
package com.neusoft.unieap.taglib;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.ResponseUtils;

public class TextAreaTag extends TagSupport {
	private String styleClass;

	private String property;

	private String styleId;

	private String isNullable;

	private String rows;

	private String cols;

	
	/**
	 * doStartTag is inherited from TagSupport and returns SKIP_BODY, so any body text is dropped
	 * and the textarea is always written empty.
	 */
	public int doEndTag() throws JspException {
		String appPath = ((HttpServletRequest) super.pageContext.getRequest()).getContextPath();
		StringBuffer htcPath = new StringBuffer();
		// The behaviour list is built from the context path, so for a context path of /app it
		// reads url(/app/htc/Base.htc) url(/app/htc/TextArea.htc).
		htcPath.append("url(");
		htcPath.append(appPath);
		htcPath.append("/htc/Base.htc)");
		htcPath.append(" ");
		htcPath.append("url(");
		htcPath.append(appPath);
		htcPath.append("/htc/TextArea.htc)");

		StringBuffer results = new StringBuffer();
		results.append("<textarea ");

		results.append(" ");
		
		// Each optional attribute is written only when its value is non-null, and each is followed
		// by a space so the next attribute stays separate.
		if (getProperty() != null) {
			results.append("name=\"");
			results.append(getProperty());
			results.append("\"");
			results.append(" ");
		}
		if (getStyleId() != null) {
			results.append("id=\"");
			results.append(getStyleId());
			results.append("\"");
			results.append(" ");
		}
		if (getIsNullable() != null) {
			results.append("isNullable=\"");
			results.append(getIsNullable());
			results.append("\"");
			results.append(" ");
		}
		if (getRows() != null) {
			results.append("rows=\"");
			results.append(getRows());
			results.append("\"");
			results.append(" ");
		}
		if (getCols() != null) {
			results.append("cols=\"");
			results.append(getCols());
			results.append("\"");
			results.append(" ");
		}
		// The style attribute is always written and holds only the behaviour list, so a caller
		// cannot add other inline styles through this tag.
		results.append("style=\"behavior:");
		results.append(htcPath.toString());
		results.append("\"");
		results.append(" ");
		if (getStyleClass() != null) {
			results.append("class=\"");
			results.append(getStyleClass());
			results.append("\"");
			results.append(" ");
		}
		
		results.append("></textarea>\n");
		
		ResponseUtils.write(super.pageContext, results.toString());
		return EVAL_PAGE;
	}

	/**
	 * Resetting to null matters because the null checks in doEndTag decide which attributes are
	 * written.
	 */
	public void release() {
		super.release();
		styleClass = null;
		property = null;
		styleId = null;
		isNullable = null;
		rows = null;
		cols = null;
	}

	public String getStyleClass() {
		return this.styleClass;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	public String getProperty() {
		return this.property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getStyleId() {
		return this.styleId;
	}

	public void setStyleId(String styleId) {
		this.styleId = styleId;
	}

	public String getIsNullable() {
		return this.isNullable;
	}

	public void setIsNullable(String isNullable) {
		this.isNullable = isNullable;
	}

	public String getRows() {
		return this.rows;
	}

	public void setRows(String rows) {
		this.rows = rows;
	}

	public String getCols() {
		return this.cols;
	}

	public void setCols(String cols) {
		this.cols = cols;
	}
}
