/*
 * JSP tag that wraps its body and collected script in an Ext.onReady block. doStartTag writes the
 * opening script element, quick-tip setup and blank image URL, then lets the body render. doEndTag
 * writes extjsBuff's contents, closes the function and script, and resets the tag, so script must
 * reach extjsBuff before it runs.
 */
package com.neusoft.unieap.taglib.ext;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class ExtScriptTag extends TagSupport {

	private static final long serialVersionUID = -8029250115227903011L;
	
	/**
	 * Set by setPageContext below; both tag methods read the writer and request from here.
	 */
	private PageContext pageContext;

	private StringBuffer startExtScript = null;

	private StringBuffer endExtScript = null;

	private StringBuffer extjsBuff = new StringBuffer();

	public int doStartTag() throws JspException {
		JspWriter out = this.pageContext.getOut();
		startExtScript = new StringBuffer("<script type=\"text/javascript\"> \n")
				.append("Ext.onReady(function(){\n");

		startExtScript.append(" Ext.QuickTips.init(); \n");
		// Built from the context path, e.g. context /app gives
		// /app/unieap/js/ext/ext-1.1/resources/images/default/s.gif.
		String path = ((HttpServletRequest) this.pageContext.getRequest()).getContextPath()+"/unieap/js/ext/ext-1.1/resources/images/default/s.gif";
		startExtScript.append("Ext.BLANK_IMAGE_URL ='").append(path).append("';\n");
		try {
			out.print(startExtScript.toString());
		} catch (IOException e) {
			// Write failures are only printed; the tag still returns normally.
			e.printStackTrace();
		}
		return Tag.EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {

		JspWriter out = this.pageContext.getOut();
		endExtScript = new StringBuffer(" }); ").append("\n").append(
				" </script> ");

		try {
			out.print(extjsBuff.toString());//获得组件js代码
			out.print(endExtScript.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.release();
		return Tag.EVAL_PAGE;
	}

	public void release() {
		super.release();
		startExtScript = null;
		endExtScript = null;
		// A fresh buffer, so a reused tag instance does not write the previous page's script
		// again.
		extjsBuff = new StringBuffer(); 
	}

	public StringBuffer getExtjsBuff() {
		return extjsBuff;
	}

	public void setExtjsBuff(StringBuffer extjsBuff) {
		this.extjsBuff = extjsBuff;
	}
	
	
	public PageContext getPageContext() {
		return pageContext;
	}

	public void setPageContext(PageContext pageContext) {
		this.pageContext = pageContext;
	}

}
