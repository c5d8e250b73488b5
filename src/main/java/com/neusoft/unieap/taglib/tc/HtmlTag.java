/*
 * Opens and closes the page's HTML element for tab pages: the start tag adds the namespace
 * declaration from TabpageConfig and a style rule binding that prefix's TabPage and Page elements
 * to TabPage.htc under the context path, and the end tag writes the closing html.
 */
package com.neusoft.unieap.taglib.tc;

import com.neusoft.unieap.config.TabpageConfig;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.ResponseUtils;

/**
 * <p>
 * Class Description: 创建XMLNS标签
 * </p>
 * 
 */
public class HtmlTag extends TagSupport {

	public int doStartTag() throws JspException {

		StringBuffer stringbuffer = new StringBuffer();
		String appPath = ((HttpServletRequest) pageContext.getRequest()).getContextPath();
		stringbuffer.append("<HTML ").append(TabpageConfig.getTabPageXmlNs()).append(">\n");
		stringbuffer.append("<STYLE>\n");
		// The backslash escapes the colon so CSS reads prefix:TabPage as one element name.
		stringbuffer.append(TabpageConfig.getPureTabPageXmlNs()).append("\\:TabPage,").append(
				TabpageConfig.getPureTabPageXmlNs()).append("\\:Page{\n");
		stringbuffer.append("behavior:url(").append(appPath).append("/unieap/js/TabPage.htc);\n");
		stringbuffer.append("}\n");
		stringbuffer.append("</STYLE>");
		ResponseUtils.write(pageContext, stringbuffer.toString());

		return EVAL_BODY_INCLUDE;
	}

	/**
	 * @return 返回 javax.servlet.jsp.tagext.Tag.EVAL_PAGE
	 */
	public int doEndTag() throws JspException {

		ResponseUtils.write(pageContext, "</html>");
		return EVAL_PAGE;
	}

}
